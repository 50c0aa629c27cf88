package com.selveno.bdconnector.entity;

/**
 * The body of an HTTP error reply; only its message is read.
 */
public class ErrResult {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
