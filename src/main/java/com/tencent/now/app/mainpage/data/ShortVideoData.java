/*
 * Holds one short video record and derives display values from it lazily. The display text,
 * duration text and sized cover link are each computed on first call and cached in private fields,
 * so changing the source fields afterwards does not update them. The share link is rebuilt on
 * every call. Equality depends on state: successful items compare by videoId, failed ones by
 * title. NickSpan is a clickable span that opens the user page for its stored id.
 */
package com.tencent.now.app.mainpage.data;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;

import java.util.List;

public class ShortVideoData {

    public String coverUrl;
    public String title;
    public String nickname;
    public String videoId;
    //duration of record
    public int duration;
    public int type;
    public List<ByteStringMicro> tags;
    public String shareUrl;
    public String playUrl;
    public long startTime;
    public long createTime;
    public String recordName;
    public String description;
    public String subtitle;
    public String text;
    public int index;
    public long recordEndTime;

    /**
     * Selects which field equals compares. It defaults to success.
     */
    public State state = State.SUC;

    /**
     * These three caches stay null until first use and are never reset here.
     */
    private CharSequence cachedText;
    private String cachedTime;
    private String cachedUrl;

    /**
     * Evaluated once, when the class initializes, as the screen width minus dip2px of 120. Later
     * screen changes do not update it.
     */
    static final int textMaxWidth = (DeviceManager
        .getScreenWidth(AppRuntime.getContext()) - DeviceManager
        .dip2px((Application) AppRuntime.getContext(), 120.0F));

    /**
     * Returns description whenever it is nonempty. Otherwise it builds text followed by grey fixed
     * phrases. With text "Ann" and recordName "Show", the result is Ann, a grey phrase, Show, then
     * a grey suffix, with only the two fixed phrases colored.
     */
    public CharSequence getDisplayText() {
        if (cachedText == null) {
            if (!TextUtils.isEmpty(description)) {
                cachedText = description;
            } else {
                // The SpannableStringBuilder constructor reads the length of its argument, so a
                // null text throws here.
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // A zero createTime, a createTime equal to recordEndTime, or an empty recordName
                // all fall through to the single-phrase branch.
                if (createTime != 0 && createTime != recordEndTime && !TextUtils.isEmpty(recordName)) {
                    // len marks where the appended phrase starts, so the grey span covers the
                    // phrase only and leaves text in its default color.
                    int len = builder.length();
                    builder.append("录制了");
                    builder.setSpan(new ForegroundColorSpan(0xff777777),
                            len < 0 ? 0 : len,
                            builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(recordName);

                    len = builder.length();
                    builder.append("的直播");
                    builder.setSpan(new ForegroundColorSpan(0xff777777),
                            len < 0 ? 0 : len,
                            builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    int len = builder.length();
                    builder.append("录制的视频");
                    builder.setSpan(new ForegroundColorSpan(0xff777777),
                            len < 0 ? 0 : len,
                            builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                cachedText = builder;
            }
        }
        return cachedText;
    }

    public String getTimeText() {
        if (cachedTime == null) {
            // duration is widened to long before the multiply, so values above 2147483 cannot
            // overflow int. For example, 90 becomes 90000.
            cachedTime = BasicUtils.formatChatTime((long) duration * 1000);
        }
        return cachedTime;
    }

    public String getCoverUrl() {
        if (cachedUrl == null) {
            // Computed from coverUrl once, so a later change to coverUrl is not reflected.
            cachedUrl = UrlConfig.getHeadUrl(coverUrl, 80);
        }

        return cachedUrl;
    }

    public String getShareUrl() {
        // Not cached. With videoId "v1", index 2 and startTime 100, it appends
        // current=v1&start=2&time=100 to playUrl.
        return UrlConfig.appendQueryParam(playUrl, "current=" + videoId + "&start=" + index + "&time=" + startTime);
    }

    public enum State {
        SUC,
        FAIL
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Objects match only when both have the same state. SUC items need an equal non-null
        // videoId and FAIL items need an equal non-null title, so two SUC items with null ids are
        // unequal unless they are the same instance.
        boolean result = true;
        if (o instanceof ShortVideoData && state == ((ShortVideoData) o).state) {
            if (state == State.SUC) {
                result = videoId != null && videoId.equals(((ShortVideoData) o).videoId);
            } else {
                if (title != null && title.equals(((ShortVideoData) o).title)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    public static class NickSpan extends ClickableSpan {
        /**
         * This field is package-private, so only code in this package can set the id.
         */
        long userId;

        @Override
        public void onClick(View widget) {
            // Opens the user page for userId using the clicked view's context.
            BaseUserCenterActivity.show(widget.getContext(), userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Always uses opaque black. Because super is not called, the default link color and
            // underline are not applied.
            ds.setColor(0xff000000);
        }
    }
}
