package com.selveno.bdreport.entity;

import java.io.Serializable;

/**
 * One report reason of the server's reason list: code is sent with a report, name is shown.
 */
public class ReportType implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
