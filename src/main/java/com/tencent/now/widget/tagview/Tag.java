/*
 * Holds one tag's text and display settings in public, mutable fields that callers read and change
 * directly. The only constructor fills them through init with defaults taken from Constants, and
 * icon is never set, so it stays null until assigned.
 */
package com.tencent.now.widget.tagview;

import android.graphics.drawable.Drawable;

public class Tag {

  /**
   * Defaults: id 0, text size 14, unselected, horizontal padding 14, max width 100, close text "×"
   * with margin 0; the white stroke colour doubles as the selected colour.
   */
  public Tag(String text){
    init(0, text, Constants.textColor, 14, Constants.greenColor, Constants.translucentGrayColor,
        false, Constants.strokeColor, 14, 100, "×", 0, Constants.iconColor);
  }

  /**
   * icon is never set here.
   */
  private void init(int id, String text, int textColor, float textSize,
      int backgroundColor, int borderColor, boolean isSelected, int selectedColor,
      float paddingHorizontal, float maxWidth, String deleteIcon, float closeMargin, int deleteIndicatorColor) {

    this.tagId = id;
    this.text = text;

    this.textColor = textColor;
    this.textSize = textSize;
    this.backgroundColor = backgroundColor;
    this.borderColor = borderColor;

    this.selected = isSelected;
    this.selectedColor = selectedColor;

    this.paddingHorizontal = paddingHorizontal;
    this.maxWidth = maxWidth;

    this.closeText = deleteIcon;
    this.closeMargin = closeMargin;
    this.closeColor = deleteIndicatorColor;
  }

  /**
   * id
   */
  public int tagId;

  /**
   * 文字
   */
  public String text;

  /**
   * 文字颜色
   */
  public int textColor;

  /**
   * 文字大小
   */
  public float textSize;

  /**
   * 背景颜色
   */
  public int backgroundColor;

  /**
   * 边框颜色
   */
  public int borderColor;

  /**
   * 是否被选中
   */
  public boolean selected;

  /**
   * 选中后背景色
   */
  public int selectedColor;

  /**
   * 水平padding
   */
  public float paddingHorizontal;
  /**
   * 最大长度
   */
  public float maxWidth;

  /**
   * 关闭按钮文字显示
   */
  public String closeText;
  /**
   * 关闭按钮边距
   */
  public float closeMargin;
  /**
   * 关闭按钮叉叉颜色
   */
  public int closeColor;
  /**
   * 图标
   */
  public Drawable icon;
}
