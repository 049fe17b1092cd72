/*
 * Holds one video item and builds its display text. Successful items return text or a freshly
 * built record phrase on every call, while failed items cache their result on first call. Equality
 * compares videoKey only and ignores state and every other field.
 */
package com.tencent.now.app.mainpage.data;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class VideoData {
    public int type;
    public int flag;

    public String coverUrl;        // 封面
    public String nickname;
    public String title;
    public String videoKey;
    public String videoId;
    public int viewCount;       // 浏览量
    public String jumpUrl;        // 点击跳转链接
    public String playUrl;        // 回放地址
    public State state = State.SUC;

    /**
     * Starts at -1 until something assigns a position.
     */
    public int position = -1;   // 位置矫正

    /**
     * Only the FAIL branch uses this cache. The SUC branch builds or returns its text anew on
     * every call.
     */
    private CharSequence cachedText;


    public VideoData(){

    }

    public enum State {
        SUC, FAIL
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoData) {
            String key = ((VideoData)o).videoKey;
            // A null key here never matches anything, not even another item whose key is also
            // null.
            if(this.videoKey == null) {
                return false;
            }
            if(this.videoKey.equals(key)) {
                return true;
            }
        }

        return false;
    }

    public long liveEndTime;
    public long recordStartTime;
    public long recordEndTime;

    public String shareUrl;
    public String description;
    public String imageUrl;
    public String authorName;

    public String text;

    /**
     * Side effect: null nickname and description are replaced with a single space, so later reads
     * of those fields see a space instead of null.
     */
    public CharSequence getDisplayText() {
        if (nickname == null) {
            nickname = " ";
        }
        boolean hasDescription = !TextUtils.isEmpty(description);
        if (description == null) {
            description = " ";
        }
        if (state == State.SUC) {
            // For SUC, flag 3 with empty text builds the record phrase on every call. Every other
            // SUC case returns text as is, which may be null or empty.
            if (TextUtils.isEmpty(text) && flag == 3) {
                return buildRecordText(nickname,description);
            } else {
                return text;
            }
        } else {

            if (cachedText == null) {
                if (TextUtils.isEmpty(text)) {
                    // A description that was null is now a single space, so this check uses
                    // whether it was empty before that replacement.
                    if (recordStartTime != 0 && recordStartTime != liveEndTime && hasDescription) {
                        cachedText = buildRecordText(nickname,description);
                    } else {
                        // Fallback when the timing or description check fails: the nickname
                        // followed by one grey phrase, which starts at a single space if the
                        // nickname was null.
                        SpannableStringBuilder builder = new SpannableStringBuilder(nickname);
                        int len = builder.length();
                        builder.append("录制的小视频");
                        builder.setSpan(new ForegroundColorSpan(0xff777777),
                                len < 0 ? 0 : len,
                                builder.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cachedText = builder;
                    }
                } else {
                    // In the FAIL branch, nonempty text wins and is cached just like the built
                    // forms.
                    cachedText = text;
                }
            }
            return cachedText;
        }
    }

    /**
     * Colors only the two fixed phrases grey. With nickname "A" and description "B", the first
     * span covers 1 to 4 and the second covers 5 to 8, since each phrase is three chars.
     */
    private CharSequence buildRecordText(String nickname,String description) {
        SpannableStringBuilder builder = new SpannableStringBuilder(nickname);
        int len = builder.length();
        builder.append("录制了");
        builder.setSpan(new ForegroundColorSpan(0xff777777),
                len < 0 ? 0 : len,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(description);
        len = builder.length();
        builder.append("的直播");
        builder.setSpan(new ForegroundColorSpan(0xff777777),
                len < 0 ? 0 : len,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
