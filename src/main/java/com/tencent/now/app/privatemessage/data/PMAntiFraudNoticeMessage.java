/*
 * Holds an anti-fraud notice as a custom chat message: a tip title, tip body, action label with
 * its colour string, and a jump URL, each set and read through plain accessors. The conversation
 * preview never shows these fields. It returns a fixed summary text instead, and no styled text is
 * built.
 */
package com.tencent.now.app.privatemessage.data;

import android.text.SpannableString;

public class PMAntiFraudNoticeMessage extends PMCustomMessage {
  private String tipTitle;
  private String tipContent;
  private String actionText;
  private String actionTextColor;
  private String jumpUrl;

  public PMAntiFraudNoticeMessage() {
  }

  public String getTipTitle() {
    return tipTitle;
  }

  public void setTipTitle(String tipTitle) {
    this.tipTitle = tipTitle;
  }

  public String getTipContent() {
    return tipContent;
  }

  public void setTipContent(String tipContent) {
    this.tipContent = tipContent;
  }

  public String getActionText() {
    return actionText;
  }

  public void setActionText(String actionText) {
    this.actionText = actionText;
  }

  public String getActionTextColor() {
    return actionTextColor;
  }

  public void setActionTextColor(String actionTextColor) {
    this.actionTextColor = actionTextColor;
  }

  public String getJumpUrl() {
    return jumpUrl;
  }

  public void setJumpUrl(String jumpUrl) {
    this.jumpUrl = jumpUrl;
  }

  @Override public String getDisplayText() {
    return "你收到一条提醒消息";
  }

  /**
   * No styled variant exists, so null here means only the plain preview from getDisplayText is
   * available.
   */
  @Override public SpannableString getSpannableText() {
    return null;
  }
}
