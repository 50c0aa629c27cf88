/*
 * Holds the body of a new comment, with one getter and setter per field. The three reply fields
 * are separate strings, and nothing here checks that they are set together or match each other.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of a new comment or reply (cms-kafka/app/acitve/comment).
 */
public class CommentUserParam {
    private String artid;
    private String divcol;
    private String content;
    /**
     * Null until it is set.
     */
    private String replyid;
    private String replyUid;
    private String replyUname;

    public String getArtid() {
        return artid;
    }

    public void setArtid(String artid) {
        this.artid = artid;
    }

    public String getDivcol() {
        return divcol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyUname() {
        return replyUname;
    }

    public void setReplyUname(String replyUname) {
        this.replyUname = replyUname;
    }
}
