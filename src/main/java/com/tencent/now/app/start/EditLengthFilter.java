/*
 * Caps an EditText at maxLength as measured by EditorUtil.getTextLength, trimming or rejecting
 * typed or pasted text that would pass it and telling an optional listener when that happens.
 */
package com.tencent.now.app.start;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.now.app.userinfomation.logic.EditorUtil;

/**
 * 字数限制
 */

public class EditLengthFilter implements InputFilter {
    private int maxLength;

    public void setExceedListener(OnExceedMaxLengthListener exceedListener) {
        this.exceedListener = exceedListener;
    }

    public interface OnExceedMaxLengthListener {
        void onExceed();
    }

    private OnExceedMaxLengthListener exceedListener;

    public EditLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Room left is maxLength minus the measured text kept before dstart and after dend. With max
     * 20, kept text 18 and an insert measuring 5, room is 2, so the listener fires and truncate
     * gets 2. null keeps the input; "" drops it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence destHead = dest.subSequence(0, dstart);
        CharSequence destTail = dest.subSequence(dend, dest.length());
        int restCharLen = maxLength - EditorUtil.getTextLength(destHead) - EditorUtil.getTextLength(destTail);
        if (!TextUtils.isEmpty(source) && restCharLen < EditorUtil.getTextLength(source.subSequence(start, end))) {
            if (exceedListener != null) {
                exceedListener.onExceed();
            }
        }
        if (restCharLen <= 0) {
            return "";
        } else if (restCharLen >= EditorUtil.getTextLength(source.subSequence(start, end))) {
            return null;
        } else {
            return EditorUtil.truncate(source, start, restCharLen);
        }
    }
}
