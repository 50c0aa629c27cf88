/*
 * Holds stream addresses in three formats (flv, m3u8 and rtm), each with an optional hd-domain
 * variant, as a Parcelable. Each hd getter falls back to the plain field when its hd field is
 * null. writeToParcel and the Parcel constructor move the same six strings in the same order.
 */
package com.selveno.bdlive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PullObj implements Parcelable {

    private String hdDomainFlv;
    private String flv;
    private String hdDomainM3u8;
    private String hdDomainRtmp;
    private String rtm;
    private String m3u8;

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field means changing
     * both at the same position, or values land in the wrong fields.
     */
    public PullObj(Parcel parcel) {
        hdDomainFlv = parcel.readString();
        flv = parcel.readString();
        hdDomainM3u8 = parcel.readString();
        hdDomainRtmp = parcel.readString();
        rtm = parcel.readString();
        m3u8 = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getFlv() {
        return flv;
    }

    public String getHdDomainFlv() {
        // The fallback applies only to null: with hdDomainFlv null and flv "x" the result is "x",
        // but an empty hdDomainFlv comes back as "".
        return hdDomainFlv == null ? flv : hdDomainFlv;
    }

    public String getHdDomainM3u8() {
        return hdDomainM3u8 == null ? m3u8 : hdDomainM3u8;
    }

    public String getHdDomainRtmp() {
        return hdDomainRtmp == null ? rtm : hdDomainRtmp;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getRtm() {
        return rtm;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setHdDomainFlv(String hdDomainFlv) {
        this.hdDomainFlv = hdDomainFlv;
    }

    public void setHdDomainM3u8(String hdDomainM3u8) {
        this.hdDomainM3u8 = hdDomainM3u8;
    }

    public void setHdDomainRtmp(String hdDomainRtmp) {
        this.hdDomainRtmp = hdDomainRtmp;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setRtm(String rtm) {
        this.rtm = rtm;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(hdDomainFlv);
        dest.writeString(flv);
        dest.writeString(hdDomainM3u8);
        dest.writeString(hdDomainRtmp);
        dest.writeString(rtm);
        dest.writeString(m3u8);
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<PullObj> CREATOR = new Creator<PullObj>() {
        @Override
        public PullObj createFromParcel(Parcel source) {
            return new PullObj(source);
        }

        @Override
        public PullObj[] newArray(int size) {
            return new PullObj[size];
        }
    };
}
