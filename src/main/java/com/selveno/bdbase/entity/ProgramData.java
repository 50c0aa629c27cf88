/*
 * Describes one program entry: its live state, a time string, a name, a pull domain, start and end
 * timestamps, and the owning domain's id, name and cover. It is parcelable so it can be passed
 * between Android components. The constructor and writeToParcel must handle the same nine fields
 * in the same order, starting with the live boolean.
 */
package com.selveno.bdbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ProgramData implements Parcelable {

    private boolean live;
    private String time;
    private String name;
    private String pullDomain;
    /**
     * Both timestamps are kept as strings; the class never parses or compares them.
     */
    private String startTimeStamp;
    private String endTimeStamp;
    /**
     * These three fields copy details of the owning domain, so the entry can be shown without a
     * separate Domain object.
     */
    private String domainId;
    private String domainName;
    private String domainCover;


    public String getDomainCover() {
        return domainCover;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public String getName() {
        return name;
    }

    public String getPullDomain() {
        return pullDomain;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getTime() {
        return time;
    }

    public boolean isLive() {
        return live;
    }

    public void setDomainCover(String domainCover) {
        this.domainCover = domainCover;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPullDomain(String pullDomain) {
        this.pullDomain = pullDomain;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Found by name through the Parcelable mechanism; newArray only allocates, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ProgramData> CREATOR = new Creator<ProgramData>() {
        @Override
        public ProgramData createFromParcel(Parcel in) {
            return new ProgramData(in);
        }

        @Override
        public ProgramData[] newArray(int size) {
            return new ProgramData[size];
        }
    };

    public ProgramData() {
    }

    public ProgramData(Parcel in) {
        // Parcel.readBoolean and writeBoolean exist only from Android API level 29, so this round
        // trip needs that level at runtime.
        live = in.readBoolean();
        // The string reads follow the write order exactly; a mismatch would shift every later
        // field.
        time = in.readString();
        name = in.readString();
        pullDomain = in.readString();
        startTimeStamp = in.readString();
        endTimeStamp = in.readString();
        domainId = in.readString();
        domainName = in.readString();
        domainCover = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here is the format the Parcel constructor expects; change both together.
        dest.writeBoolean(live);
        dest.writeString(time);
        dest.writeString(name);
        dest.writeString(pullDomain);
        dest.writeString(startTimeStamp);
        dest.writeString(endTimeStamp);
        dest.writeString(domainId);
        dest.writeString(domainName);
        dest.writeString(domainCover);
    }
}
