/*
 * Plain holder with no logic; a view can size the picture before it loads as width times ratio,
 * e.g. 1080 × 0.5 gives 540.
 */
package com.selveno.bdregion.entity;

/**
 * A banner picture with its link and height/width ratio.
 */
public class LinePic {
    private String pic;
    private String link;
    private double ratio;

    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public double getRatio() { return ratio; }
    public void setRatio(double ratio) { this.ratio = ratio; }
}
