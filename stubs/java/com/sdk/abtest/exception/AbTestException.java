// Stand-in for the maker's A/B test SDK (com.sdk.abtest): thrown when a config request lacks what it needs.
package com.sdk.abtest.exception;

public class AbTestException extends Exception {

    public AbTestException(String message) {
        super(message);
    }
}
