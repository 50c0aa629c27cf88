/*
 * Holds one file's fields behind plain getters and setters, with no checks or derived values;
 * every field is read and written on its own. Numbers start at 0 and local at false, so an item
 * counts as a library picture until fileType or local is set.
 */
package com.selveno.bdfiles.entity;

/**
 * A file of the user's library (upload/api/file/list) or of the device (local, url then a content or file address): fileType 0 picture, 1 video; cover/mcover are the video's covers.
 */
public class FileItem {
    private String id;
    private String name;
    private String url;
    private String cover;
    private String mcover;
    private int fileType;
    /**
     * Tells which kind of address url holds: false for a library address, true for a device one.
     */
    private boolean local;
    /**
     * Width and height stay 0 until set; nothing here fills them from the file.
     */
    private int imgWidth;
    private int imgHeight;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMcover() {
        return mcover;
    }

    public void setMcover(String mcover) {
        this.mcover = mcover;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
