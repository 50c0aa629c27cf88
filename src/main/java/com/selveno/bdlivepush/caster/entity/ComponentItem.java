/*
 * Plain data holder for one overlay component; its getters and setters pass values through
 * unchanged, with no checks or conversion. Every numeric field is a boxed Integer, so each may be
 * null when unset.
 */
package com.selveno.bdlivepush.caster.entity;

/**
 * A caster overlay component: type 0 is text, 1 a picture. width and height hold the
 * x and y position on the 1280-wide canvas; imgWidth/imgHeight the picture size.
 */
public class ComponentItem {

    /**
     * A null type is neither text nor picture, so code that branches on 0 and 1 must handle it.
     */
    private Integer type;
    private String name;
    private Integer width;
    private Integer height;
    /**
     * The picture's size is kept in this pair, apart from width and height, so the two pairs can
     * be set independently.
     */
    private Integer imgWidth;
    private Integer imgHeight;
    private String myUploadId;
    private String myUploadDivcol;
    private String content;
    private String effect;
    private String fontName;
    private String color;
    /**
     * Boxed like the other numbers; unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer fontSize;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(Integer imgWidth) {
        this.imgWidth = imgWidth;
    }

    public Integer getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(Integer imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getMyUploadId() {
        return myUploadId;
    }

    public void setMyUploadId(String myUploadId) {
        this.myUploadId = myUploadId;
    }

    public String getMyUploadDivcol() {
        return myUploadDivcol;
    }

    public void setMyUploadDivcol(String myUploadDivcol) {
        this.myUploadDivcol = myUploadDivcol;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }
}
