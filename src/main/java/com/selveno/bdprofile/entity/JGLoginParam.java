/*
 * Wraps the one-click login token as the single field of a request body.
 */
package com.selveno.bdprofile.entity;

/**
 * JiGuang one-click login token.
 */
public class JGLoginParam {
    private String loginToken;

    public JGLoginParam(String loginToken) {
        this.loginToken = loginToken;
    }
}
