/*
 * Data for one grid cell. redDotText is shown only when hasRedDot is set.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

/**
 * 每个item包含的信息
 */
public class ItemModel {
  public String text;
  public int iconRes;
  public String redDotText;
  public boolean hasRedDot;
}
