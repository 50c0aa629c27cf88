/*
 * Wraps a single reporter id string, null until set.
 */
package com.selveno.bdarticles.entity;

public class SavaParam {
    private String reporterId;

    public String getReporterId() {
        return this.reporterId;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }
}
