/*
 * Holds two strings, stored in the order they are given to the constructor.
 */
package com.dorridex.me.entity.misc.pair;

/**
 * Pair class which contains 2 Strings
 */
public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
