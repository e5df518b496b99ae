// Stand-in for the maker's HTTP library (com.base.net): thrown when a request parameter is missing or invalid.
package com.base.net.exception;

public class ParamException extends Exception {

    public ParamException(String message) {
        super(message);
    }
}
