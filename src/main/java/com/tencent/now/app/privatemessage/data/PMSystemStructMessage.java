/*
 * Structured system message with title, remark, date text, content, footer, extra string, priority
 * and an optional image. The date text is derived from a millisecond timestamp by setDateFromTime.
 * The preview shows the title, or the content when the title is null or empty.
 */
package com.tencent.now.app.privatemessage.data;

import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 系统消息类
 */
public class PMSystemStructMessage extends PMCustomMessage {
  private String title;
  /**
   * Only remark starts as an empty string; the other text fields start null.
   */
  private String remark="";
  private String dateText;
  private String content;
  private String footer;
  private String extra;
  /**
   * Stays -1 until setPriority is called.
   */
  private int priority = -1;
  private ImageInfo image;



  public PMSystemStructMessage() {
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Treats the argument as milliseconds and reads month and day in the device's default time zone.
   * Calendar months are zero-based, hence the +1: for example, MONTH 0 with DAY_OF_MONTH 5 gives
   * 1, the month suffix, 5, and the day suffix.
   */
  public void setDateFromTime(long timeStamp) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(timeStamp));
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    dateText = month + "月" + day + "日";
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setFooter(String footer) {
    this.footer = footer;
  }

  public void setImage(ImageInfo image) {
    this.image = image;
  }

  public String getTitle() {
    return title;
  }

  public String getDateText() {
    return dateText;
  }

  public String getContent() {
    return content;
  }

  public String getFooter() {
    return footer;
  }

  public String getExtra() {
    return extra;
  }

  public ImageInfo getImage() {
    return image;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  @Override public String getDisplayText() {
    return !TextUtils.isEmpty(title) ? title : content;
  }

  @Override public SpannableString getSpannableText() {
    return null;
  }

  public static class ImageInfo {
    public String url;
    public float scale;
  }
}
