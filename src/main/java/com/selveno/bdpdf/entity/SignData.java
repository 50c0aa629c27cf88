package com.selveno.bdpdf.entity;

/**
 * The signature the user saved for approvals (picture address), shown before signing again.
 */
public class SignData {
    private String id;
    private String sign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
