/*
 * Holds a group's id and name and implements Parcelable so it can travel in a Bundle or Intent.
 * writeToParcel and the Parcel constructor used by CREATOR must write and read the fields in the
 * same order.
 */
package com.selveno.bdarticles.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group (or city) of media accounts in the media directory.
 */
public class MediaTypeGroup implements Parcelable {
    private String id;
    private String name;

    /**
     * This no-argument constructor is for code that fills the object through its setters.
     */
    public MediaTypeGroup() {
    }

    /**
     * Reads id and then name, the order writeToParcel writes them. Changing only one side would
     * swap the two values.
     */
    protected MediaTypeGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<MediaTypeGroup> CREATOR = new Creator<MediaTypeGroup>() {
        @Override
        public MediaTypeGroup createFromParcel(Parcel in) {
            return new MediaTypeGroup(in);
        }

        @Override
        public MediaTypeGroup[] newArray(int size) {
            return new MediaTypeGroup[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
