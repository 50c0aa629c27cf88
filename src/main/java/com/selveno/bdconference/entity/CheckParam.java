/*
 * Mutable holder for five values: an id, a sign, content text, an opinion number and a process id.
 * Each is set and read through plain accessors with no checks.
 */
package com.selveno.bdconference.entity;

public class CheckParam {
    private String id;
    private String sign;
    private String content;
    /**
     * Boxed Integer, so an opinion that was never set reads back as null, not 0. Unboxing it
     * without a null check throws NullPointerException.
     */
    private Integer opinion;
    private String processId;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public Integer getOpinion() {
        return opinion;
    }

    public String getProcessId() {
        return processId;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpinion(Integer opinion) {
        this.opinion = opinion;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
