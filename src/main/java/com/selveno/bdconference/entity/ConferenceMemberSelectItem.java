/*
 * Builds one row of a selectable member list, from either an OrgItem (type 0) or a UserItem (type
 * 1), and carries it between Android components as a Parcelable. The two converting constructors
 * fill the fields, and the setters then toggle selection state. writeToParcel and the Parcel
 * constructor must stay in exact field order.
 */
package com.selveno.bdconference.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.selveno.bdrtc.entity.OrgItem;
import com.selveno.bdrtc.entity.UserItem;

public class ConferenceMemberSelectItem implements Parcelable {
    private String id;
    /**
     * Set to 0 by the OrgItem constructor and to 1 by the UserItem constructor; other values
     * appear only through setType.
     */
    private int type = 0;
    private String name;
    private String pic;
    private boolean hasChildren = false;
    private boolean selected = false;
    /**
     * From OrgItem.getNum when it is non-null, else left at 0. A UserItem always gives 1.
     */
    private int count = 0;
    private String depId;
    private String depName;
    private boolean self;
    /**
     * Defaults to true, and neither converting constructor changes it; only setCancelable clears
     * it.
     */
    private boolean cancelable = true;

    public ConferenceMemberSelectItem() {
    }

    /**
     * Copies fields from the org item. If getNum returns null, count keeps its default 0 instead
     * of throwing on unboxing.
     */
    public ConferenceMemberSelectItem(OrgItem orgItem) {
        this.id = orgItem.getId();
        this.type = 0;
        this.hasChildren = orgItem.isHaveChile();
        this.name = orgItem.getName();
        this.pic = orgItem.getPhoto();
        if (orgItem.getNum() != null) {
            count = orgItem.getNum();
        }
    }

    /**
     * depId and depName are filled only on this path; an org-built item leaves both null.
     */
    public ConferenceMemberSelectItem(UserItem userItem) {
        this.id = userItem.getId();
        this.type = 1;
        String realName = userItem.getRealName();
        // TextUtils.isEmpty is true for null or "", so in either case the display name falls back
        // to getName. For example, realName "" with name "amy" gives "amy".
        this.name = android.text.TextUtils.isEmpty(realName) ? userItem.getName() : realName;
        this.pic = userItem.getPhoto();
        this.hasChildren = false;
        this.count = 1;
        this.depId = userItem.getDepartmentId();
        this.depName = userItem.getDepartmentName();
    }

    public int getCount() {
        return count;
    }

    public String getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSelf() {
        return self;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeByte(this.hasChildren ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
        dest.writeString(this.depId);
        dest.writeString(this.depName);
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cancelable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch shifts every later field. Any
     * non-zero byte becomes true.
     */
    public ConferenceMemberSelectItem(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.pic = in.readString();
        this.hasChildren = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.count = in.readInt();
        this.depId = in.readString();
        this.depName = in.readString();
        this.self = in.readByte() != 0;
        this.cancelable = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR for the platform to rebuild instances from a Parcel.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ConferenceMemberSelectItem> CREATOR = new Creator<ConferenceMemberSelectItem>() {
        @Override
        public ConferenceMemberSelectItem createFromParcel(Parcel source) {
            return new ConferenceMemberSelectItem(source);
        }

        @Override
        public ConferenceMemberSelectItem[] newArray(int size) {
            return new ConferenceMemberSelectItem[size];
        }
    };
}
