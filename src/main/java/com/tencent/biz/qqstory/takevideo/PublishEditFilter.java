package com.tencent.biz.qqstory.takevideo;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a feed's text within max (counted by PublishEditUtil.getLength): input that would pass it is refused.
 * from (1 the text of an edited video, 2 of photos) is the same rule for both.
 */
public class PublishEditFilter implements InputFilter {

    private final int max;

    public PublishEditFilter(int max, int from) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (PublishEditUtil.getLength(result) <= max) {
            return null;
        }
        return "";
    }
}
