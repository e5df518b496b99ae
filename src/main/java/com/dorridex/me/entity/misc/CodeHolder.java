/*
 * Wraps one int code, set at construction and read through getCode.
 */
package com.dorridex.me.entity.misc;

public class CodeHolder {
    int code;


    public CodeHolder(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }
}
