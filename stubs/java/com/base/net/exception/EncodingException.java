// Stand-in for the maker's HTTP library (com.base.net): thrown when a request parameter could not be encoded.
package com.base.net.exception;

public class EncodingException extends Exception {

    public EncodingException(String message) {
        super(message);
    }
}
