/*
 * Wires a FocusAnimateView for touch and focus requests. init shows the view, attaches the touch
 * and focus-request listeners and enables focus. release hides the view, detaches both listeners
 * and drops the view and callback references.
 */
package com.tencent.extroom.room.service.logic.avmgr;

import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.FocusAnimateView;

public class AVTouchAndFocusMgr {
    private FocusAnimateView focusView;
    private boolean initialized;
    private FocusCallback callback;

    interface FocusCallback {

    }

    /**
     * focusView must be non-null, since it is used right away. Listeners are attached before focus
     * is enabled.
     */
    public void init(FocusAnimateView focusView) {
        LogUtil.e("AVTouchAndFocusMgr", "AVTouchAndFocusMgr-----init");
        this.focusView = focusView;
        this.focusView.setVisibility(View.VISIBLE);
        this.focusView.setOnTouchListener(touchListener);
        this.focusView.setOnRequestFocusListener(focusListener);
        this.focusView.setEnableFocus(true);
        initialized = true;
    }

    /**
     * A second call, or a call before init, does nothing because focusView is null then.
     */
    public void release() {
        if (focusView != null) {
            focusView.setVisibility(View.GONE);
            focusView.setOnTouchListener(null);
            focusView.setOnRequestFocusListener(null);
            focusView = null;
            callback = null;
        }
    }

    private View.OnTouchListener touchListener;

    private FocusAnimateView.OnRequestFocusListener focusListener;
}
