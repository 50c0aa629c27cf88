/*
 * Holds one comment as the comment list returns it. children uses the same class, so replies nest
 * to any depth. childrenCount is stored separately from children and is not computed from that
 * list. createtime is a raw long and is never converted here. All strings are null until set.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * A comment of an article, with its replies in children.
 */
public class Comment {
    private String id;
    private String divcol;
    private String headpic;
    private String uname;
    private String userid;
    private String content;
    private String location;
    private long createtime;
    /**
     * Read as given; it can differ from children.size(), because neither is updated from the
     * other.
     */
    private int childrenCount;
    private List<Comment> children;
    /**
     * A separate field from uname; nothing here sets it.
     */
    private String replyUname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    public List<Comment> getChildren() {
        return children;
    }

    public void setChildren(List<Comment> children) {
        this.children = children;
    }

    public String getReplyUname() {
        return replyUname;
    }

    public void setReplyUname(String replyUname) {
        this.replyUname = replyUname;
    }
}
