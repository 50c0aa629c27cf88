/*
 * Describes one playable live or replay entry and carries it across processes as a Parcelable.
 * getPlayInfo builds the LiveStreamUrl lazily from resource, start and end, and caches it with the
 * auth key it was built with. The parcel holds every field except the cached playInfo, so a copy
 * rebuilds it on the first call with a non-null auth.
 */
package com.selveno.bdlive.serviceplayer;

import android.os.Parcel;
import android.os.Parcelable;

import app.live.LiveStreamUrl;

import model.ContentItem;

public class LivePlayItem implements ContentItem,Parcelable {
    public LivePlayItem(){}
    /**
     * A null auth returns the cache as is, which is null if nothing was built yet. A new auth key,
     * or an empty cache, rebuilds the URL and adopts the item's name as its title.
     */
    public LiveStreamUrl  getPlayInfo(String auth){
        if(auth ==null) return playInfo;
        if(playInfo ==null || !auth.equals(authKey)){
            authKey = auth;
            playInfo=new LiveStreamUrl(resource,start,end, auth );
            playInfo.setTitle(getName());
        }
        return playInfo;
    }

    public  LiveStreamUrl playInfo;
    public  String authKey;
    public  String  name;
    public String  pic;
    public String  resource;
    public long start;
    public long end;
    public boolean live;
    public boolean isLive() {
        return live;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPic() {
        return pic;
    }

    public String getResource() {
        return resource;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeString(resource);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeString(authKey);
    }
    
    public LivePlayItem(Parcel in) {
        name = in.readString();
        pic = in.readString();
        resource = in.readString();
        start = in.readLong();
        end = in.readLong();
        this.live = in.readByte() != 0;
        authKey = in.readString();
    }

    public static final Parcelable.Creator<LivePlayItem> CREATOR = new Parcelable.Creator<LivePlayItem>() {
        @Override
        public LivePlayItem createFromParcel(Parcel source) {
            return new LivePlayItem(source);
        }

        @Override
        public LivePlayItem[] newArray(int size) {
            return new LivePlayItem[size];
        }
    };
}
