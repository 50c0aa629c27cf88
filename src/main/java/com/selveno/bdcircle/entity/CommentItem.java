/*
 * Plain model of one comment: its author, reply target, like state, and a nested list of child
 * CommentItem objects. It is not Parcelable. Its only logic is lazy creation of the child list and
 * a childrenPage value that starts at 1 and changes only through setChildrenPage.
 */
package com.selveno.bdcircle.entity;

import java.util.ArrayList;
import java.util.List;

public class CommentItem {
    private String address;
    private int childNum;
    /**
     * Created empty on the first getChildren call if still null.
     */
    private List<CommentItem> children;
    private String content;
    private long createTime;
    private String divcol;
    private String id;
    /**
     * A long, unlike the int counters.
     */
    private long likeCount;
    private long modifyTime;
    private String parentId;
    private String parentDivcol;
    private int isReply;
    private String replyComment;
    private String replyUserId;
    private String replyUserName;
    private int status;
    private String themeId;
    // 评论的用户
    private String userId;
    private String userName;
    private int isLike;
    private String userPhoto;

    /**
     * Starts at 1, not 0.
     */
    private int childrenPage = 1;

    public String getAddress() {
        // Always an empty string; the address set by setAddress is not returned.
        return "";
    }

    public int getChildNum() {
        return childNum;
    }

    public List<CommentItem> getChildren() {
        // Callers never get null. A missing list is replaced by a new empty one that is kept, so
        // items added to the returned list stay on this comment.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public int getChildrenPage() {
        return childrenPage;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsReply() {
        return isReply;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getParentDivcol() {
        return parentDivcol;
    }

    public String getParentId() {
        return parentId;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public int getStatus() {
        return status;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public void setChildren(List<CommentItem> children) {
        // Passing null here makes the next getChildren call create a fresh empty list.
        this.children = children;
    }

    public void setChildrenPage(int page) {
        childrenPage = page;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setParentDivcol(String parentDivcol) {
        this.parentDivcol = parentDivcol;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
