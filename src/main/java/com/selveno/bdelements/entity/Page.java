/*
 * Holds a page's id, type, raw config string, text fields and int flags, and is Parcelable so it
 * can pass between components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them: id, type, config, title, intro, closeShare, commended, position.
 * Adding or reordering a field means changing both places, or every later field is read wrong.
 * intro and closeShare have getters only.
 */
package com.selveno.bdelements.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A configured page (channel): PageRouter builds its fragment from id, type and config.
 */
public class Page implements Parcelable {

    private long id;
    private int type;
    private String config;
    private String title;
    private String intro;
    private int closeShare;
    /**
     * 2 marks a recommended channel that stays in my channels.
     */
    private int commended;
    private int position;

    /**
     * The no-arg constructor leaves defaults: id and ints 0, strings null.
     */
    public Page() {
    }

    protected Page(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        config = in.readString();
        title = in.readString();
        intro = in.readString();
        closeShare = in.readInt();
        commended = in.readInt();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(config);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeInt(closeShare);
        dest.writeInt(commended);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel both Page objects and Page arrays.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public int getCloseShare() {
        return closeShare;
    }

    public int getCommended() {
        return commended;
    }

    public void setCommended(int commended) {
        this.commended = commended;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
