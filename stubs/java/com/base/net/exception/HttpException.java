// Stand-in for the maker's HTTP library (com.base.net): thrown when the request could not be made.
package com.base.net.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
