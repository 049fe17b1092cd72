/*
 * EditText that moves the caret to the end of its text the first time a collapsed selection is
 * reported, leaving later cursor moves alone.
 */
package com.tencent.now.app.start;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 设置光标默认到文字末尾
 */

public class LastCursorEditView extends EditText {
    private boolean cursorInitialized = false;

    public LastCursorEditView(Context context) {
        super(context);
    }

    public LastCursorEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastCursorEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            // The flag makes this run once, so the user can still place the caret elsewhere; it
            // also stops the re-entry that setSelection causes.
            if (!cursorInitialized) {
                setSelection(getText().length());
                cursorInitialized = true;
            }
        }
    }
}
