/*
 * Data holder for a multi-advertisement float: the advertisement list, an alignment code, a
 * useMultiple flag and a showTabs string, read and written through plain getters and setters.
 */
package com.selveno.bdadvertise.entity;

import java.util.List;

// 多广告
public class FloatListResult {
  /**
   * Defaults to 0, so a result that never sets an alignment falls to AdvMultiFloatView's bottom
   * branch instead of failing when the value is unboxed.
   */
  private Integer alignType = 0;

  private Integer useMultiple = 0;

  // 广告列表
  private List<FloatAdvertise> randomAdvertiseList;

  // 显示的tab页
  private String showTabs;

  public Integer getAlignType() {
    return alignType;
  }

  /**
   * Null until set; AdvMultiFloatView skips layout when this is null or empty.
   */
  public List<FloatAdvertise> getRandomAdvertiseList() {
    return randomAdvertiseList;
  }

  public String getShowTabs() {
    return showTabs;
  }

  public Integer getUseMultiple() {
    return useMultiple;
  }

  public void setAlignType(Integer alignType) {
    this.alignType = alignType;
  }

  public void setRandomAdvertiseList(List<FloatAdvertise> randomAdvertiseList) {
    this.randomAdvertiseList = randomAdvertiseList;
  }

  public void setShowTabs(String showTabs) {
    this.showTabs = showTabs;
  }

  public void setUseMultiple(Integer useMultiple) {
    this.useMultiple = useMultiple;
  }
}
