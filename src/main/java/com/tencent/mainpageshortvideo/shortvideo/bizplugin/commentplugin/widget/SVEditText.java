/*
 * An EditText that reports the back key to one optional listener, seeing the key before the input
 * method handles it.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** The comment input of the short-video sheet: tells its listener when back is pressed while it has the keyboard. */
public class SVEditText extends EditText {

    /**
     * Null until set; while it is null, back presses pass on without a callback.
     */
    private View.OnClickListener backKeyListener;

    public SVEditText(Context context) {
        super(context);
    }

    public SVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking ACTION_UP calls the listener once per press, instead of on both the down and
        // the up event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backKeyListener != null) {
            backKeyListener.onClick(this);
        }
        // The event still continues to the default handling after the listener runs.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackKeyPressedListener(View.OnClickListener backKeyListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.backKeyListener = backKeyListener;
    }
}
