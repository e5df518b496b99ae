package com.dorridex.me.entity.model;

/**
 * Status of a resource.
 */
public enum Status {
    /**
     * Only Resource factories set a status; ERROR is the one that carries an ErrorType.
     */
    SUCCESS,
    ERROR,
    LOADING,
}
