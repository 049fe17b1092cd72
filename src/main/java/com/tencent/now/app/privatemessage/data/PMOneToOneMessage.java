/*
 * One-to-one card message whose fields are public and set directly by callers. The preview is the
 * content, falling back to summary when content is null or empty.
 */
package com.tencent.now.app.privatemessage.data;

import android.text.SpannableString;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 1-1小卡片消息
 */
public class PMOneToOneMessage extends PMCustomMessage {
    public String summary;
    public String content;
    public int type;
    public long chatId;
    /**
     * Starts as an empty list so callers can append buttons directly.
     */
    public List<ButtonContent> buttons = new ArrayList<ButtonContent>();
    public String extraUrl;
    public String avatarUrl;
    public long peerUid2;
    //卡片是否可点击
    public boolean clickable = true;

    @Override public String getDisplayText() {
        return !TextUtils.isEmpty(content) ? content : summary;
    }

    @Override public SpannableString getSpannableText() {
        return null;
    }

    /**
     * button的结构
     */
    public static class ButtonContent {
        public String label;
        public String url;
    }
}
