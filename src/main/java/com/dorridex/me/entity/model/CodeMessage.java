/*
 * Pairs an int code with text; only the code has a getter.
 */
package com.dorridex.me.entity.model;

public class CodeMessage {
    private int code;
    private String text;


    public CodeMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }


    public int getCode() {
        return code;
    }
}
