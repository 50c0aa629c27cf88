/*
 * Models one node of a department and user selection tree. Department nodes (type 0) hold
 * sub-department nodes in orgs and user nodes in users; user nodes (type 1) are built from a user
 * record or a meeting member. A root is filled by calling setOrgs and setUsers with the id of the
 * department being loaded, and each call recurses until it reaches that node. getShowList and
 * getChildren search the tree the same way, to list one department's direct entries or to collect
 * every user id beneath it.
 */
package com.selveno.bdrtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConferenceMemberSelectItem implements Parcelable {

  private String id;//用户ID或部门ID
  private int type = 0;//如果是部门则 = 0，如果是用户则 = 1
  private String name;//用户或者部门的名字
  private String pic;//图标地址
  private boolean hasChildren = false;//是否有下级
  private boolean selected = false;//是否选中
  private int count = 0;//部门下的用户数量，用户为1
  private String depId;//用户所在部门ID
  private String depName;//用户的所在部门名字
  private boolean self;//是否是自己
  private boolean cancelable = true;//是否可以取消选中

  /**
   * Null until setOrgs reaches this node; every tree walk below treats null as having no
   * sub-departments.
   */
  private List<ConferenceMemberSelectItem> orgs;//下级部门
  private List<ConferenceMemberSelectItem> users;//用户

  public ConferenceMemberSelectItem() {
  }

  /**
   * count stays 0 when the org reports no number, since getNum is boxed and unboxing null would
   * throw.
   */
  public ConferenceMemberSelectItem(OrgItem org) {
    this.id = org.getId();
    this.type = 0;
    this.hasChildren = org.isHaveChile();
    this.name = org.getName();
    this.pic = org.getPhoto();
    if (org.getNum() != null) {
      this.count = org.getNum();
    }
  }

  public ConferenceMemberSelectItem(UserItem user) {
    this.id = user.getId();
    this.type = 1;
    // Prefers the real name; a null or empty real name falls back to the account name.
    this.name = !TextUtils.isEmpty(user.getRealName()) ? user.getRealName() : user.getName();
    this.pic = user.getPhoto();
    this.hasChildren = false;
    this.count = 1;
    this.depId = user.getDepartmentId();
    this.depName = user.getDepartmentName();
  }

  /**
   * Unlike the UserItem constructor, this one leaves depId and depName null.
   */
  public ConferenceMemberSelectItem(MeetingMember user) {
    this.id = user.getUserId();
    this.type = 1;
    this.name = user.getShowName();
    this.pic = user.getPhoto();
    this.hasChildren = false;
    this.count = 1;
  }

  /**
   * Returns the ids of users under the department whose id is orgId, or under this node when orgId
   * is null. On a match it adds the direct users' ids, then calls itself with null on each
   * sub-department so the whole subtree is gathered; otherwise it searches the sub-departments for
   * the match. Department ids are never added, and the Set merges repeats. Example: root R with
   * user u1 and sub-department A holding u2 gives {u1, u2} for null or R's id, {u2} for A's id,
   * and an empty set for an unknown id.
   */
  public Set<String> getChildren(String orgId) {
    Set<String> userIdSet = new HashSet<>();
    if (orgId == null || orgId.equals(this.id)) {
      if (this.users != null) {
        for (ConferenceMemberSelectItem user : this.users) {
          userIdSet.add(user.getId());
        }
      }
      if (this.orgs != null) {
        for (ConferenceMemberSelectItem org : this.orgs) {
          userIdSet.addAll(org.getChildren(null));
        }
      }
    } else {
      if (this.orgs != null) {
        for (ConferenceMemberSelectItem org : this.orgs) {
          userIdSet.addAll(org.getChildren(orgId));
        }
      }
    }
    return userIdSet;
  }

  /**
   * Returns only the direct entries of the matched department, sub-departments first and users
   * after; nested lists are not expanded. A non-matching id is searched for down the orgs lists,
   * and if nothing matches the list is empty.
   */
  public List<ConferenceMemberSelectItem> getShowList(String orgId) {
    List<ConferenceMemberSelectItem> showList = new ArrayList<>();
    if (orgId == null || orgId.equals(this.id)) {
      if (this.orgs != null) {
        showList.addAll(this.orgs);
      }
      if (this.users != null) {
        showList.addAll(this.users);
      }
    } else {
      if (this.orgs != null) {
        for (ConferenceMemberSelectItem org : this.orgs) {
          showList.addAll(org.getShowList(orgId));
        }
      }
    }
    return showList;
  }

  /**
   * Stores the given list reference on the matched node, or on this node when orgId is null; with
   * no match nothing changes. Unlike setOrgs it does not check type.
   */
  public void setUsers(List<ConferenceMemberSelectItem> users, String orgId) {
    if (orgId != null && !orgId.equals(this.id)) {
      if (this.orgs != null) {
        for (ConferenceMemberSelectItem org : this.orgs) {
          org.setUsers(users, orgId);
        }
      }
    } else {
      this.users = users;
    }
  }

  /**
   * Ignored on user nodes (type 1), so a user never gains sub-departments; otherwise it attaches
   * the list at the matched node, searching down the existing orgs.
   */
  public void setOrgs(List<ConferenceMemberSelectItem> orgs, String orgId) {
    if (this.type == 0) {
      if (orgId == null || orgId.equals(this.id)) {
        this.orgs = orgs;
      } else {
        if (this.orgs != null) {
          for (ConferenceMemberSelectItem org : this.orgs) {
            org.setOrgs(orgs, orgId);
          }
        }
      }
    }
  }

  public String getId() {
    return id;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getPic() {
    return pic;
  }

  public boolean isHasChildren() {
    return hasChildren;
  }

  public boolean isSelected() {
    return selected;
  }

  public int getCount() {
    return count;
  }

  public List<ConferenceMemberSelectItem> getOrgs() {
    return orgs;
  }

  public List<ConferenceMemberSelectItem> getUsers() {
    return users;
  }

  public String getDepId() {
    return depId;
  }

  public String getDepName() {
    return depName;
  }

  public boolean isSelf() {
    return self;
  }

  public boolean isCancelable() {
    return cancelable;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setHasChildren(boolean hasChildren) {
    this.hasChildren = hasChildren;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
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

  public void setSelf(boolean self) {
    this.self = self;
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Field order must match the Parcel constructor read for read. Booleans go out as one byte, 1 or
   * 0, and orgs and users are not written, so an instance rebuilt from the parcel has no children.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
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
   * Any byte other than 0 reads back as true.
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

  public static final Creator<ConferenceMemberSelectItem> CREATOR =
      new Creator<ConferenceMemberSelectItem>() {
        @Override public ConferenceMemberSelectItem createFromParcel(Parcel source) {
          return new ConferenceMemberSelectItem(source);
        }

        @Override public ConferenceMemberSelectItem[] newArray(int size) {
          return new ConferenceMemberSelectItem[size];
        }
      };
}
