package com.selveno.bdintegral.entity;

/**
 * One day of the seven-day sign-in round.
 */
public class SignItem {
    private boolean signed;

    public boolean getSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
