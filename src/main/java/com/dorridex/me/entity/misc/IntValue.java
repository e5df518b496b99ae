/*
 * Holds one int fixed at construction; no setter changes it.
 */
package com.dorridex.me.entity.misc;

public class IntValue {

    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
