/*
 * Holds three strings, rtm, flv and m3u8, each null until set. ConferenceItem keeps one of these
 * alongside its raw domainJson text.
 */
package com.selveno.bdconference.entity;

public class DomainObj {
    private String rtm;
    private String flv;
    private String m3u8;

    public String getFlv() {
        return flv;
    }

    public String getRtm() {
        return rtm;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setRtm(String rtm) {
        this.rtm = rtm;
    }
}
