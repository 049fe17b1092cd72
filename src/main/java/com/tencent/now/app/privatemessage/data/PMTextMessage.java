/*
 * Plain text chat message whose text can be built piece by piece with addText and is returned
 * unchanged as its preview.
 */
package com.tencent.now.app.privatemessage.data;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字消息
 */
public class PMTextMessage extends PMChatMessage {
  private String text;
  private boolean highlighted = false;

  public PMTextMessage() {
  }

  /** Appends the text of one more text element of the same IM message. */
  public void addText(String text) {
    // The first piece replaces null, and later pieces append. For example, null then "ab" then "c"
    // gives "abc".
    this.text = this.text == null ? text : this.text + text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override public String getDisplayText() {
    return text;
  }

  /**
   * Ignores the message text and the highlighted flag, and always returns the tag string coloured
   * red across its full length.
   */
  @Override public SpannableString getSpannableText() {
    SpannableString content = new SpannableString("[新礼物]");
    content.setSpan(new ForegroundColorSpan(Color.RED), 0, "[新礼物]".length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return content;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }
}
