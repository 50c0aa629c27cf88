package com.selveno.bdelements.entity;

/**
 * A face-swap task; also the query (type, paging) and the submit body (sourceImg, target, cover).
 * status: 0 converting, 1 done, 2 failed; info holds the result URL.
 */
public class Faceswap {

    private String id;
    private int type;
    private int status;
    private String info;
    private String cover;
    private String sourceImg;
    private String target;
    private Integer pageNum;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    /**
     * The picture or video the face goes onto; a template's own picture or video.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
