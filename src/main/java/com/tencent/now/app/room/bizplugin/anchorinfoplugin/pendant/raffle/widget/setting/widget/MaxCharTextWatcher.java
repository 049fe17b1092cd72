/*
 * Trims an EditText's text after each edit until its weighted length fits maxLength, where
 * characters 1 to 126 weigh one and all others, including 0 and 127, weigh two.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget;

import android.support.annotation.CallSuper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 按长度限制输入，ASCII字符计1，其他字符计2
 */
public class MaxCharTextWatcher implements TextWatcher{
    private final int maxLength;
    private final EditText editText;
    private int selectionStart;
    private int selectionEnd;

    public MaxCharTextWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @CallSuper
    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // The watcher detaches itself while deleting because each delete fires text watchers
        // again, then reattaches. Example: limit 4, text "ab中" weighs 4; typing c at the end gives
        // 5 with cursor 4, so delete(3,4) removes c and the cursor returns to 3.
        editText.removeTextChangedListener(this);
        while (getByteLength(s.toString()) > maxLength) {
            if (selectionStart > 0) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            } else {
                s.delete(s.length() - 1, s.length());
            }
        }
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
    }

    private long getByteLength(CharSequence s) {
        long length = 0;
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (c > 0 && c < 127) {
                length += 1;
            } else {
                length += 2;
            }
        }
        return length;
    }
}
