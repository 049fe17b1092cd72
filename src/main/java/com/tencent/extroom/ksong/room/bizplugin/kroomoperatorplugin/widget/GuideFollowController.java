/*
 * Shows a popup bubble above an anchor view when GuideFollowPresenter reports that guidance is
 * due, and closes it on a timer. When viewCallback.render gets a model with guideEnabled and
 * showGuide both true, it posts showRunnable after delayShowTime seconds. That runnable calls show
 * and then popupAction.onPopupShow. show schedules dismissRunnable 3000 ms later, which closes the
 * window and calls onPopupDismiss another 550 ms on. Every delayed task is posted with this object
 * as its ThreadCenter key.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.now.app.videoroom.guide.follow.DismissEvent;
import com.tencent.now.app.videoroom.guide.follow.GuideFollowPresenter;
import com.tencent.now.app.videoroom.guide.follow.GuideModel;
import com.tencent.now.app.videoroom.guide.follow.IView;
import com.tencent.now.app.videoroom.guide.follow.OnFollowPopupAction;

import java.util.concurrent.atomic.AtomicInteger;

public class GuideFollowController implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "GuideFollowController";

    private PopupWindow popupWindow;
    private Context context;
    private View anchorView;
    private OnFollowPopupAction popupAction;
    private GuideFollowPresenter presenter;
    // 房间id
    private long roomId;

    // popup window showing offset
    private int offsetX;
    /**
     * offsetX and offsetY go to showAtLocation with BOTTOM | RIGHT gravity, so they shift the
     * popup from the parent's bottom-right corner.
     */
    private int offsetY;

    // 当前是否显示
    private boolean popupShown = false;

    /**
     * dismiss事件的计数
     */
    private AtomicInteger dismissCount = new AtomicInteger(0);

    public GuideFollowController(long roomId, Context context, View anchorView, OnFollowPopupAction action, int offsetX, int offsetY) {
        this.roomId = roomId;
        this.context = context;
        this.anchorView = anchorView;
        // viewCallback is a field initializer, so it is already set when the presenter receives it
        // here.
        presenter = new GuideFollowPresenter(this.roomId, viewCallback);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        popupAction = action;
        // initPopup inflates with context, so it must run after context is assigned above.
        initPopup();
    }

    /**
     * 销毁弹框
     */
    public void destroy() {
        // dismiss runs first, while popupWindow and the presenter are still intact; then the
        // references are dropped and ThreadCenter is cleared for this key.
        dismiss();
        context = null;
        anchorView = null;
        popupAction = null;
        presenter.release();
        eventor.removeAll();
        ThreadCenter.clear(this);
    }

    /**
     * 隐藏气泡
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                // An IllegalArgumentException from dismiss is ignored, so the pending tasks below
                // are still removed.
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        // Removing showRunnable stops a queued delayed show from reopening the popup. The 550 ms
        // dismiss callback is a separate anonymous Runnable and is not removed here.
        ThreadCenter.removeUITask(this, dismissRunnable);
        ThreadCenter.removeUITask(this, showRunnable);
    }

    private void initPopup() {
        View popup = LayoutInflater.from(context).inflate(R.layout.cs_follow_popup_layout, null);
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable, together with the background drawable set below, let a
        // touch outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupFadeInOutAnim);
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void show() {
        try {
            if (popupWindow != null) {
                // The anchor's parent is passed as the location parent. Any failure here,
                // including a null anchorView after destroy, is caught and printed.
                popupWindow.showAtLocation((View) anchorView.getParent(), Gravity.BOTTOM | Gravity.RIGHT, offsetX, offsetY);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // These lines run even when showing failed, so the auto-dismiss is still scheduled 3000 ms
        // out.
        recordPopupTime();
        ThreadCenter.postDelayedUITask(this, dismissRunnable, 3000);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "mDismissRunnable");
            if (null != popupWindow && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }
            // popupAction is checked before the delayed onPopupDismiss call is posted 550 ms after
            // the window closes.
            if (popupAction != null) {
                ThreadCenter.postDelayedUITask(GuideFollowController.this, new Runnable() {
                    @Override
                    public void run() {
                        popupAction.onPopupDismiss();
                    }
                }, 550);
            }
        }
    };

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "mShowRunnable");
            show();

            // onPopupShow is called after show returns, whether or not the window actually
            // appeared.
            if (popupAction != null) {
                popupAction.onPopupShow();
            }
        }
    };

    private IView viewCallback = new IView() {
        @Override
        public void render(GuideModel roomFollowMode) {
            // 必须完整的配置属性
            if (roomFollowMode != null && roomFollowMode.guideEnabled && roomFollowMode.showGuide) {
                LogUtil.e(TAG, "showPopupWindow");
                // 延迟delayShowTime秒后显示
                ThreadCenter.postDelayedUITask(GuideFollowController.this, showRunnable, roomFollowMode.delayShowTime * 1000);
            }
        }
    };

    /**
     * onRecv casts every received object to DismissEvent; destroy removes this handler through
     * removeAll.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent() {

        @Override
        public void onRecv(Object e) {
            DismissEvent dismissEvent = (DismissEvent) e;
            handleDismiss(dismissEvent);
        }

        public void handleDismiss(DismissEvent dismissEvent) {
            if (dismissEvent == null) {
                return;
            }

            // A dismissed event counts up, and any other event counts down with a floor of zero:
            // from 0, a non-dismissed event gives -1, which is reset to 0.
            if (dismissEvent.dismissed) {
                dismissCount.getAndIncrement();
            } else {
                dismissCount.getAndDecrement();
                if (dismissCount.get() < 0) {
                    dismissCount.set(0);
                }
            }
        }
    });

    /**
     * Only writes a log line; nothing is stored.
     */
    private void recordPopupTime() {
        LogUtil.i(TAG, "record popup time");
    }
}
