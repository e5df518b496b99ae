// Stand-in for the maker's HTTP library (com.base.net): thrown when parameters could not be encrypted.
package com.base.net.exception;

public class AesException extends Exception {

    public AesException(String message) {
        super(message);
    }
}
