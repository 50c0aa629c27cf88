/*
 * Carries a title and an abstract as a Parcelable, so lists of them can go into an Intent or
 * Bundle. writeToParcel and the Parcel constructor must keep the same order, title first, or the
 * two strings swap on the receiving side.
 */
package com.selveno.bdelements.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot-news item read aloud by HotVoiceReadActivity.
 */
public class DigitalServices implements Parcelable {

    private String articleTitle;
    private String abstracts;

    public DigitalServices() {
    }

    protected DigitalServices(Parcel in) {
        articleTitle = in.readString();
        abstracts = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleTitle);
        dest.writeString(abstracts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays when
     * unparceling.
     */
    public static final Creator<DigitalServices> CREATOR = new Creator<DigitalServices>() {
        @Override
        public DigitalServices createFromParcel(Parcel in) {
            return new DigitalServices(in);
        }

        @Override
        public DigitalServices[] newArray(int size) {
            return new DigitalServices[size];
        }
    };

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }
}
