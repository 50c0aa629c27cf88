/*
 * Holds two SignMemberItem lists, sign and notSign. Both are stored and returned by reference with
 * no copying, and each is null until set.
 */
package com.selveno.bdconference.entity;

import java.util.List;

public class SignMemberList {
    private List<SignMemberItem> notSign;
    private List<SignMemberItem> sign;

    public List<SignMemberItem> getNotSign() {
        return notSign;
    }

    public List<SignMemberItem> getSign() {
        return sign;
    }

    public void setNotSign(List<SignMemberItem> notSign) {
        this.notSign = notSign;
    }

    public void setSign(List<SignMemberItem> sign) {
        this.sign = sign;
    }
}
