package com.tencent.shortvideoplayer.comments;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.StringUtil;

/**
 * Text helpers of the comment views: relative times, short counts (1.2万) and the length limit
 * of the comment input, counted in characters (code points).
 */
public class CommentsUtil {

    public static String formatTime(long timeMillis) {
        return BasicUtils.formatTimeAgo(timeMillis);
    }

    public static String formatCount(long count) {
        return StringUtil.formatCount(count);
    }

    public static String formatViewCount(long count) {
        return StringUtil.formatCount(count);
    }

    public static int getTextCount(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** The part of text from the start-th to before the end-th character; count is the length just typed. */
    public static CharSequence subText(String text, int start, int end, int count) {
        int total = getTextCount(text);
        int from = text.offsetByCodePoints(0, Math.min(start, total));
        int to = text.offsetByCodePoints(0, Math.min(end, total));
        return text.subSequence(from, to);
    }
}
