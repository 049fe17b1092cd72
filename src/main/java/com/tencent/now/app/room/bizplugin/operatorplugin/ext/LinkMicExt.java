/*
 * Shows a link-mic button in a room's bottom bar that stays hidden until an "open" action zooms it
 * in and a "close" action zooms it out again. process keeps one LinkMicExtImpl per ExtensionData
 * under "impl". cmd 0 builds the button and reads the activity, click listener and popup flag; cmd
 * 1000 runs the open/close animation; cmd 10000 attaches a spacer that follows the container's
 * visibility; cmd -1 releases. A tip popup appears three seconds after the zoom-in, is remembered
 * for the user it was last shown to in StoreMgr, and closes after another three seconds.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.Account;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorLogic;
import com.tencent.nowod.R;

import java.util.Map;

public class LinkMicExt implements IExtension {
    Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void process(ExtensionData extensionData) {
        LinkMicExtImpl impl = (LinkMicExtImpl) extensionData.get("impl");
        if (impl == null) {
            impl = new LinkMicExtImpl();
            extensionData.putObject("impl", impl);
        }

        impl.handleCommand(this.context, extensionData);
    }

    /**
     * Implements HandlerKeyable so the impl can key its delayed UI tasks; release removes tasks
     * under this key.
     */
    public static class LinkMicExtImpl implements View.OnClickListener, ThreadCenter.HandlerKeyable {
        Activity activity;

        private OperatorLogic.OperationListener operationListener;
        private PopupWindow popupWindow;
        private FrameLayout container;
        /**
         * Set from "is_show_linkmic_popup" at cmd 0; while false, open and close actions are
         * ignored.
         */
        private boolean showLinkMicPopup = false;
        /**
         * 36dp in pixels, computed once from the app context when the impl is created.
         */
        private int buttonSize = DeviceManager.dip2px(AppRuntime.getContext(), 36);
        private YoYo.YoYoString zoomInAnim;
        private YoYo.YoYoString zoomOutAnim;

        private View linkMicButton;
        private View spaceView;

        /**
         * True while the container is detached from its window; showStartTip refuses to show then.
         */
        private boolean isDetached = false;

        @Override
        public void onClick(View v) {
            if (operationListener != null) {
                // Passes the linkmic menu layout id to the listener taken at cmd 0; with no
                // listener a click does nothing.
                operationListener.onOperate(R.id.linkmic_menu_layout);
            }
        }

        public void handleCommand(Context context, ExtensionData extensionData) {
            int cmd = extensionData.getInt("cmd", 0xFFFF);
            if (cmd == -1) {
                // With activity cleared, a tip task that still runs returns early in showStartTip.
                activity = null;
                release();
            } else if (cmd == 1000) {
                String action = (String) extensionData.get("action");
                LogUtil.i("LinkMicExt", "receive link mic open/close action, action = " + action);
                // Both actions need the button from cmd 0 and the popup flag; any action other
                // than "open" or "close" is only logged.
                if (showLinkMicPopup && linkMicButton != null) {

                    if (action != null && action.equals("open")) {      // 接收到开麦信号
                        // The container and spacer become visible first; the button stays
                        // INVISIBLE until the zoom-in starts.
                        container.setVisibility(View.VISIBLE);
                        if (spaceView != null) {
                            spaceView.setVisibility(View.VISIBLE);
                        }

                        // The zoom-in starts 50 ms later and is posted without this impl's key.
                        ThreadCenter.postDelayedUITask(null, new Runnable() {
                            @Override
                            public void run() {
                                zoomInAnim = YoYo.with(Techniques.ZoomIn)
                                        .duration(500)
                                        .onStart(new YoYo.AnimatorCallback() {
                                            @Override
                                            public void call(android.animation.Animator animator) {
                                                if (linkMicButton != null) {
                                                    linkMicButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        })
                                        .onEnd(new YoYo.AnimatorCallback() {
                                            @Override
                                            public void call(android.animation.Animator animator) {
                                                // The tip check runs 3000 ms after the zoom-in ends,
                                                // keyed to this impl so release can cancel it.
                                                ThreadCenter.postDelayedUITask(LinkMicExtImpl.this, showTipTask, 3000);
                                            }
                                        })
                                        .playOn(linkMicButton);
                            }
                        }, 50);
                    } else if (action != null && action.equals("close")) {      // 接收到关麦信号
                        // Disabled during the zoom-out and enabled again in onEnd once everything
                        // is hidden.
                        linkMicButton.setEnabled(false);  // 动画中不允许操作
                        zoomOutAnim = YoYo.with(Techniques.ZoomOut)
                                .duration(500)
                                .onEnd(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(android.animation.Animator animator) {
                                        // The container and spacer are set to GONE only after the
                                        // zoom-out finishes, so the bar does not collapse
                                        // mid-animation.
                                        container.setVisibility(View.GONE);
                                        if (spaceView != null) {
                                            spaceView.setVisibility(View.GONE);
                                        }
                                        if (linkMicButton != null) {
                                            linkMicButton.setEnabled(true);
                                            linkMicButton.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                })
                                .playOn(linkMicButton);
                    }
                }
            } else if (cmd == 100) {

            } else if (cmd == 0) {
                // create view
                Map<String, Object> extra = (Map<String, Object>) extensionData.get("extra");
                if (extra != null) {
                    // The activity from extra is checked later before the tip is shown.
                    activity = (Activity) extra.get("activity");
                }
                operationListener = (OperatorLogic.OperationListener) extensionData.get("click_listener");
                try {
                    // Unboxing a missing value throws, which is caught and logged, leaving
                    // showLinkMicPopup false.
                    showLinkMicPopup = (Boolean) extensionData.get("is_show_linkmic_popup");
                } catch (Exception e) {
                    LogUtil.e("LinkMicExt", "is_show_linkmic_popup is null!!");
                }
                container = (FrameLayout) extensionData.get("container");
                // Attaching again restores the click listener that release removed; detaching
                // marks the impl detached and releases animations, tasks and the tip.
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LogUtil.i("LinkMicExt", "view attach root");
                        isDetached = false;
                        if (linkMicButton != null) {
                            linkMicButton.setOnClickListener(LinkMicExtImpl.this);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        LogUtil.i("LinkMicExt", "view detach root");
                        isDetached = true;
                        release();
                    }
                });

                linkMicButton = new View(context);

                linkMicButton.setBackgroundResource(R.drawable.bg_btn_room_linkmic);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                lp.gravity = Gravity.CENTER;
                linkMicButton.setLayoutParams(lp);
                linkMicButton.setOnClickListener(this);
                container.addView(linkMicButton);

                // Hidden until an open action zooms it in.
                linkMicButton.setVisibility(View.INVISIBLE);

                // 在 init 的时候, 设置为空.
                container.setVisibility(View.GONE);
                // spaceView is set only by cmd 10000, so on a first cmd 0 this is skipped.
                if (spaceView != null) {
                    spaceView.setVisibility(View.GONE);
                }

                extensionData.putBoolean("view_added", true);

            } else if (cmd == 10000) {
                // The spacer arrives separately and copies the container's current state, GONE or
                // VISIBLE; the open and close paths keep it in step afterwards.
                spaceView = (View) extensionData.get("spaceView");
                if (container.getVisibility() == View.GONE) {
                    spaceView.setVisibility(View.GONE);
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Called on cmd -1 and on detach. Stops both animations, cancels this impl's pending tip
         * tasks, closes a showing tip, removes the click listener and drops the popup, so the next
         * tip builds a new one.
         */
        private void release() {
            if (zoomInAnim != null) {
                zoomInAnim.stop(false);
            }
            if (zoomOutAnim != null) {
                zoomOutAnim.stop(false);
            }

            ThreadCenter.removeUITask(this, showTipTask);
            ThreadCenter.removeUITask(this, dismissTipTask);
            // Run directly so a tip already on screen closes now rather than at its timer.
            dismissTipTask.run();

            if (linkMicButton != null) {
                linkMicButton.setOnClickListener(null);

                popupWindow = null;
            }
        }


        /*-------------------------
    |   连麦Tip相关逻辑
    \------------------------*/
        private Runnable showTipTask = new Runnable() {
            @Override
            public void run() {
                // 如果已显示过, 则不显示
                boolean show = StoreMgr.getBoolean("anchor_link_start_show", false);
                // The tip is skipped only if it was already shown to the current uid; the default
                // -1 means no user was recorded.
                long acc = StoreMgr.getLong("anchor_link_start_show_user", -1);
                if (show && acc == Account.getCurrentUid()) {
                    return;
                }
                showStartTip();
            }
        };
        private Runnable dismissTipTask = new Runnable() {
            @Override
            public void run() {
                // dismiss can throw IllegalArgumentException here; it is caught and logged.
                if (popupWindow != null && popupWindow.isShowing()) {
                    try {
                        popupWindow.dismiss();
                    } catch (IllegalArgumentException e) {
                        LogUtil.logException(e);
                    }
                }
            }
        };

        private void showStartTip() {
            // If the activity is gone or finishing, no tip is shown.
            if (activity == null || activity.isFinishing()) {
                LogUtil.e("LinkMicExt", "destroyed!");
                return;
            }
            Context ctx = AppRuntime.getContext();
            // Inflated on every call but used only when the popup is created, since an existing
            // popup keeps its first view.
            View contentView = LayoutInflater.from(ctx).inflate(R.layout.anchor_start_link_popup_layout, null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
            }
            if (linkMicButton == null || isDetached) {
                LogUtil.e("LinkMicExt", "parent view is null, don't show popup window");
                return;
            }
            // Moves the tip up and left of the button. At density 3 with a 108 px button, x = 486
            // - 108 = 378 and y = 108 + 120 = 228, so the drop-down is shifted 378 px left and 228
            // px up.
            int xoffset = DeviceManager.dip2px(ctx, 162) - linkMicButton.getWidth();
            int yoffset = linkMicButton.getHeight() + DeviceManager.dip2px(AppRuntime.getContext(), 40);
            try {
                popupWindow.showAsDropDown(linkMicButton, -xoffset, -yoffset);
                // The shown flag and uid are saved only after showAsDropDown succeeds, so a
                // BadTokenException leaves the tip eligible to show next time.
                ThreadCenter.postDelayedUITask(this, dismissTipTask, 3000);
                StoreMgr.saveBoolean("anchor_link_start_show", true);
                StoreMgr.saveLong("anchor_link_start_show_user", Account.getCurrentUid());

            } catch (WindowManager.BadTokenException e) {
                LogUtil.e("LinkMicExt", e.getMessage());
            }
        }

    }
}
