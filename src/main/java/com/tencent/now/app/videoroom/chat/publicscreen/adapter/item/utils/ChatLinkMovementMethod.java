/*
 * Lets chat TextViews pass taps to clickable spans while catching any exception thrown during that
 * handling.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;

public class ChatLinkMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance serves every TextView, since the class keeps no per-view state.
     */
    private static ChatLinkMovementMethod INSTANCE =new ChatLinkMovementMethod();

    public static MovementMethod getInstance() {
        return INSTANCE;
    }
    
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = false;
        try {
            // A thrown exception is logged, and the touch is reported as unhandled.
            result = super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return result;
    }
}
