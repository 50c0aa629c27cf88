package com.selveno.fileselector.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of the device's media store: its content Uri, file path, type (1 picture,
 * 2 video) and, for a video, its length in ms.
 */
public class LocalFile implements Parcelable {
    private Uri uri;
    private String path;
    private int type;
    private long duration;

    public LocalFile(Uri uri, String path, int type, long duration) {
        this.uri = uri;
        this.path = path;
        this.type = type;
        this.duration = duration;
    }

    protected LocalFile(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        type = in.readInt();
        duration = in.readLong();
    }

    public static final Creator<LocalFile> CREATOR = new Creator<LocalFile>() {
        @Override
        public LocalFile createFromParcel(Parcel in) {
            return new LocalFile(in);
        }

        @Override
        public LocalFile[] newArray(int size) {
            return new LocalFile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two entries are the same file when their Uris are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LocalFile && uri.equals(((LocalFile) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
