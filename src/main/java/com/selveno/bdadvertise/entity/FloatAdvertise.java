package com.selveno.bdadvertise.entity;

/**
 * One floating ad: its picture (picType 1 APNG, 2 SVGA, else image), link, vertical slot
 * (alignType 1 top, 2 centre, else bottom) and whether it enters big (bigStart 1).
 */
public class FloatAdvertise {

  private Integer alignType = 0;

  private Integer bigStart = 0;

  private Integer picType = 0;

  private String pic;

  private String link;

  public Integer getAlignType() {
    return alignType;
  }

  public Integer getBigStart() {
    return bigStart;
  }

  public Integer getPicType() {
    return picType;
  }

  public String getPic() {
    return pic;
  }

  public String getLink() {
    return link;
  }
}
