/*
 * Plain holder for one danmaku item. Public fields carry drawing inputs, while position, size,
 * speed, kind, priority and lifecycle flags sit behind getters and setters. DanMuView reads
 * priority and display type to queue and place it, measures its width from the avatar, badge,
 * margin, padding and text fields when width is 0, and drops it once alive is false.
 */
package com.tencent.danmaku.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One danmaku item: what the painters draw (text, avatar, badge, tag, icon, background) and where
 * it is (x, y, speed). DanMuView places it in a channel and a painter moves and draws it each frame.
 */
public class DanMuModel {

  /**
   * DanMuView special-cases only L2R and B2T when picking a painter and only L2R when placing an
   * item; any other value is handled like R2L.
   */
  public static final int DISPLAY_R2L = 1;
  public static final int DISPLAY_L2R = 2;
  public static final int DISPLAY_B2T = 3;

  public CharSequence text;
  public float textSize;
  public int textColor;
  public int textMargin;
  public int shadowColor = -1;
  public int maxTextWidth;
  /**
   * Used by DanMuView to size the lanes when no lane height is set, taking precedence over height.
   */
  public int itemHeight;
  public int paddingLeft;

  public float offsetX;
  public float offsetY;

  public Bitmap avatar;
  public int avatarWidth;
  public int avatarHeight;
  public boolean showAvatarBorder;

  public Bitmap badgeBitmap;
  public int badgeWidth;
  public int badgeHeight;
  public int badgeMargin;
  public CharSequence badgeText;
  public float badgeTextSize;
  public int badgeTextColor;

  public Bitmap tagBitmap;
  public int tagWidth;
  public int tagHeight;
  public Bitmap iconBitmap;
  public int iconWidth;
  public int iconHeight;

  public Drawable background;
  public int backgroundPaddingLeft;
  public int backgroundPaddingRight;
  public int backgroundPaddingTop;
  public int backgroundPaddingBottom;

  /**
   * y is set to the top of the item's lane and is how DanMuView finds that lane again each frame;
   * x is the left edge.
   */
  private float x;
  private float y;
  private float speed;
  /**
   * A width of 0 means not yet measured, and a height of 0 takes the lane's height on placement.
   */
  private int width;
  private int height;
  private int type;
  private int displayType = DISPLAY_R2L;
  /**
   * Higher values are placed in lanes first; equal values keep their order of arrival.
   */
  private int priority;
  private int duration;
  /**
   * Once false, DanMuView removes the item after drawing it, and its lane counts as free for the
   * next item.
   */
  private boolean alive = true;
  private boolean visible = true;
  private boolean clickEnable;
  private boolean enableTouch;

  public float getX() {
    return x;
  }

  public void setX(float x) {
    this.x = x;
  }

  public float getY() {
    return y;
  }

  public void setY(float y) {
    this.y = y;
  }

  public float getSpeed() {
    return speed;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getDisplayType() {
    return displayType;
  }

  public void setDisplayType(int displayType) {
    this.displayType = displayType;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public boolean isAlive() {
    return alive;
  }

  public void setAlive(boolean alive) {
    this.alive = alive;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isClickEnable() {
    return clickEnable;
  }

  public void setClickEnable(boolean clickEnable) {
    this.clickEnable = clickEnable;
  }

  public boolean isEnableTouch() {
    return enableTouch;
  }

  public void setEnableTouch(boolean enableTouch) {
    this.enableTouch = enableTouch;
  }
}
