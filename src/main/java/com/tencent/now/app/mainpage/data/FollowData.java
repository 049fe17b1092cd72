/*
 * Followed-anchor row of type 2, loaded. It lazily parses the uid and builds display text from
 * rich title elements. Type-2 elements become wrapped, clickable link spans, and other elements
 * are plain text. Both results are cached, so later changes to uidString, richTitles or plainText
 * are not reflected.
 */
package com.tencent.now.app.mainpage.data;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.tencent.livetopic.livetopic;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.common.widget.link.LinkSpan;

import java.util.List;

public class FollowData extends BaseHomepageData {

  public FollowData() {
    type = 2;
    loadState = 1;
  }

  public String uidString;
  /**
   * -1 marks not parsed. A uid equal to -1 is reparsed on every call, and null or non-numeric
   * input caches 0.
   */
  private long cachedUid = -1;

  public String nickname;
  public boolean visible = true;
  public int sortIndex = -1;

  public String avatarUrl;

  public String title;
  public String subtitle;

  public int level;
  public String medalUrl;

  public List<livetopic.RichTitleElement> richTitles;

  public String plainText;
  private CharSequence cachedContent = null;

  public VipInfo vipInfo;

  public String showId;

  public long getUid() {
    if (cachedUid == -1) {
      try {
        cachedUid = Long.parseLong(uidString);
      } catch (NumberFormatException e) {
        cachedUid = 0;
      }
    }
    return cachedUid;
  }

  /**
   * Without rich titles, the result is plainText, or "" when that is null.
   */
  public CharSequence getContent() {
    if (cachedContent == null) {
      if (richTitles == null || richTitles.size() == 0) {
        cachedContent = plainText == null ? "" : plainText;
      } else {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0, len = richTitles.size(); i < len; ++i) {
          livetopic.RichTitleElement element = richTitles.get(i);
          String text = element.string_text.get();
          // For ["Hi ", type 2 "t"], the span starts at 3 and ends at 3 plus the length of the
          // wrapped text, covering only that text.
          if (element.uint32_type.get() == 2) {
            // anchorText
            int anchorStart = builder.length();
            if (anchorStart < 0) {
              anchorStart = 0;
            }
            text = TopicUtil.wrapTopic(text);
            if (anchorStart < 0) {
              anchorStart = 0;
            }
            builder.append(text);
            int anchorEnd = builder.length();
            LinkSpan span = new LinkSpan(element.string_url.get());
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the link.
            builder.setSpan(span, anchorStart, anchorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } else {
            builder.append(text);
          }
        }
        cachedContent = builder;
      }
    }
    return cachedContent;
  }
}
