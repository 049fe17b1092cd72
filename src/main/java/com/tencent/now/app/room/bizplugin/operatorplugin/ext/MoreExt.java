/*
 * Adds a "more" button to a room and drives it from integer commands carried in an ExtensionData.
 * MoreExt.process fetches or creates one MoreExtImpl cached in that same ExtensionData under
 * "impl", so every command for a given data object reaches the same instance and its views.
 * Command 0 must come first: it receives the container, the click listener and the host activity,
 * and builds the icon and Lottie views. Most other commands do nothing until container is set. The
 * later commands show a red badge, show bubble tips, or play and stop the link-mic animation, and
 * -1 releases the views.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.Account;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorLogic;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.room.bizplugin.operatorplugin.RedDotLayout;
import com.tencent.now.app.room.events.AudioChatChangeCmd;
import com.tencent.now.app.start.widget.bubbleview.BubbleTextVew;
import com.tencent.nowod.R;

import java.util.Map;

public class MoreExt implements IExtension {

    public static final String TAG = MoreExt.class.getSimpleName();
    /**
     * Set in onCreate and passed to every dispatch; cmd 0 builds the icon and Lottie views with
     * it.
     */
    Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    //插件被调用后会调用此方法
    @Override
    public void process(ExtensionData extData) {
        MoreExtImpl impl;//这里只用声明impl，不用new

        // A value of another type is logged and not cast, so a foreign object under "impl" is
        // replaced below by a new MoreExtImpl.
        Object object = extData.getObject("impl");
        if (object instanceof MoreExtImpl) {
            impl = (MoreExtImpl)object;
        } else {
            LogUtil.e(TAG, "错误 : 该对象非MoreExtImpl类型，无法强转!");
            impl = null;
        }

        if (impl == null) {
            // Storing the new impl back under "impl" lets later process calls with this extData
            // find the same instance and its views.
            impl = new MoreExtImpl();
            extData.putObject("impl", impl);
        }
        impl.dispatch(context, extData);
    }

    /**
     * Holds the per-room state of the button, and implements HandlerKeyable so it can be the key
     * under which its delayed UI tasks are posted to and removed from ThreadCenter.
     */
    public static class MoreExtImpl implements View.OnClickListener, ThreadCenter.HandlerKeyable {

        private PopupWindow menuPopup;//弹窗
        private PopupWindow tipPopup;//气泡弹出窗
        private LottieAnimationView lottieView;//动画view
        private View iconView;//普通到 "更多" 图标view
        private FrameLayout container;//装载按钮的父view
        private OperatorLogic.OperationListener operationListener;//点击更多后的回调
        Activity activity;//宿主activity

        private ExtensionData extData;//缓存下来，后续使用

        private boolean isAnchor = false;//是否是主播，暂时用不到
        private boolean hasNobility = false;//是否为贵族
        private boolean showLinkMicPopup = false;//是否显示连麦弹窗

        public void dispatch(Context context, ExtensionData extData) {
            // Kept so onClick can fall back to the "click_listener" stored in this data after
            // operationListener has been cleared on detach.
            this.extData = extData;
            // A missing cmd yields 0xffff, which matches no branch, so the call only refreshes
            // extData. A given cmd matches at most one block, so the mix of else-if and separate
            // if blocks acts as one switch.
            int cmd = extData.getInt("cmd", 0xffff);
            if (cmd == -1) {
                //销毁
                activity = null;

                // Cancels a pending 3 s link-mic animation so it cannot fire after teardown.
                ThreadCenter.removeUITask(this, startLinkPopupTask);

                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }

                // Views and the listener are released only if cmd 0 ran. Clearing the click
                // listener drops the container's reference back to this impl.
                if (container != null) {
                    container.setOnClickListener(null);
                    container = null;
                    menuPopup = null;
                    tipPopup = null;
                    lottieView = null;
                    iconView = null;
                    operationListener = null;
                }
            } else if (cmd == 1000) {
                String action = (String) extData.getObject("action");
                LogUtil.i("show_more", "receive link mic open/close action, action = " + action);
                if (action != null && action.equals("open")) {
                    if (container != null) {
                        // With container set, "open" waits 3000 ms before startLinkPopupTask plays
                        // the animation and may show the first-time tip. "close" restores the
                        // normal icon at once.
                        ThreadCenter.postDelayedUITask(this, startLinkPopupTask, 3000);//3s后播放动画
                    }
                } else if (action != null && action.equals("close")) {
                    stopLottieAnimation();
                }
            } else if (cmd == 100) {
                Boolean hasNobilityObj = (Boolean) extData.getObject("nobility");
                if (hasNobilityObj && container != null) {
                    hasNobility = true;
                }
            }

            //显示红点
            if (cmd == 50) {
                final AudioChatChangeCmd audioChatChangeCmd = (AudioChatChangeCmd) extData
                    .getObject("audio_chat");
                // The badge shows only when the camera is enabled. The container from cmd 0 must
                // be a RedDotLayout, or the cast throws ClassCastException.
                if (null != audioChatChangeCmd && container != null) {
                    if (audioChatChangeCmd.cameraEnabled) {
                        // The badge gets an 8 dp offset on both axes, converted to pixels for the
                        // screen density.
                        int padd = DeviceManager.dip2px(8.0f);
                        ((RedDotLayout)container).showBadge(padd, padd);
                    }
                }
            }

            if(cmd == 51){
                // Same badge as cmd 50, but driven by an explicit "is_show" flag that defaults to
                // false.
                boolean isShow = extData.getBoolean("is_show", false) ;
                if(container != null && isShow){
                    int padd = DeviceManager.dip2px(8.0f);
                    ((RedDotLayout)container).showBadge(padd, padd);
                }
            }

            //显示连麦相关的气泡提示
            if (cmd == 10) {
                // Tip codes 10, 100 and 1000 each pick one string. The default -1, or any other
                // code, shows nothing.
                int type = extData.getInt("show_popup",-1);
                if(type == 10){
                    showPopup(AppRuntime.getContext().getString(R.string.link_popup_try_other_type_link_mic));
                }else if(type == 100){
                    showPopup(AppRuntime.getContext().getString(R.string.link_popup_share_moment));
                }else if(type == 1000){
                    showPopup(AppRuntime.getContext().getString(R.string.link_popup_lead_to_link_mic));
                }
            }

            //初始化更多按钮及动画view
            if (cmd == 0) {
                Map<String, Object> extParams = (Map<String, Object>) extData.getObject("extra");
                if (null != extParams) {
                    // showPopup needs the host activity and refuses to show tips while it is null
                    // or finishing.
                    activity = (Activity) extParams.get("activity");
                }

                extData.getInt("room_type", 0);
                isAnchor = (Boolean) extData.getObject("is_anchor");
                operationListener = (OperatorLogic.OperationListener) extData.getObject("click_listener");
                showLinkMicPopup = (Boolean) extData.getObject("is_show_linkmic_popup");
                // The container must be non-null, since it is used directly below.
                container = (FrameLayout) extData.getObject("container");

                container.setOnClickListener(this);
                // On detach, pending tasks and the tip are cleared, and the Lottie view and
                // listener are dropped. Container and iconView are kept, so onClick still works
                // through the listener stored in extData.
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LogUtil.i("show_more", "view attach root");
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        LogUtil.i("show_more", "view detach root");
                        //清理一些没有执行的操作
                        ThreadCenter.removeUITask(MoreExtImpl.this, startLinkPopupTask);
                        ThreadCenter.removeUITask(MoreExtImpl.this, dismissPopupTask);
                        // Run directly rather than posted, so a visible tip goes away at once
                        // instead of after its 3 s timer.
                        dismissPopupTask.run();
                        if (lottieView != null) {
                            lottieView.removeAllAnimatorListeners();
                            lottieView.clearAnimation();
                            lottieView = null;
                        }
                        operationListener = null;
                    }
                });

                // The icon is a 36 dp square centred in the container. The 45 dp Lottie view added
                // next is centred on the same point, and the two take turns being visible.
                int size = DeviceManager.dip2px(context, 36.0f);
                FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(size, size);
                iparams.gravity = Gravity.CENTER;
                iconView = new View(context);
                iconView.setBackgroundResource(R.drawable.bg_btn_room_more);
                iconView.setLayoutParams(iparams);
                container.addView(iconView);
                PictureWord.over(iconView, R.string.story_more, 0xFF222222);

                size = DeviceManager.dip2px(context, 45.0f);
                FrameLayout.LayoutParams lpararms = new FrameLayout.LayoutParams(size, size);
                lpararms.gravity = Gravity.CENTER;
                lottieView = new LottieAnimationView(context);
                lottieView.setLayoutParams(lpararms);
                // setAnimation with a file name loads the JSON from the app's assets. Progress 0,
                // no looping and GONE keep the view idle until startLottieAnimation.
                String lottieName = "link_mic_anchor_start_link.json";
                lottieView.setAnimation(lottieName);
                lottieView.setProgress(0);
                lottieView.loop(false);
                lottieView.setVisibility(View.GONE);
                lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (lottieView != null) {
                            lottieView.cancelAnimation();
                            lottieView.setVisibility(View.GONE);
                        }
                        if (iconView != null) {
                            iconView.setBackgroundResource(R.drawable.link_mic_open_more_icon);
                            iconView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                container.addView(lottieView);

                // This second detach listener asks ThreadCenter to clear the tasks keyed to this
                // impl.
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ThreadCenter.clear(MoreExtImpl.this);
                    }
                });

                // Tells the caller, through the same data object, that the views are now in the
                // container.
                extData.putBoolean("view_added", true);
            }
        }

        /**
         * Dismisses the tip if it is still showing. It is posted 3 s after each tip and also run
         * directly on detach.
         */
        private Runnable dismissPopupTask = new Runnable() {
            @Override
            public void run() {
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            }
        };

        /**
         * Runs 3 s after an "open" action. The stored flag and uid are a single pair: after user A
         * sees the tip (flag true, uid A), user B still gets it because the uid differs. The
         * stored uid then becomes B, so A would see the tip again.
         */
        private Runnable startLinkPopupTask = new Runnable() {
            @Override
            public void run() {
                startLottieAnimation();
                boolean hadShow = StoreMgr.getBoolean("anchor_link_start_show", false);
                long uid = StoreMgr.getLong("anchor_link_start_show_user", -1);
                //当前用户还没显示过提示
                if (!hadShow || uid != Account.getCurrentUid()) {
                    showAnchorStartPopup();
                }
            }
        };

        @Override
        public void onClick(View v) {
            //防止多次快速点击按钮。。
            if (System.currentTimeMillis() - lastClickTime < 400) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // Prefers the listener from cmd 0. After detach nulls it, the one still in the cached
            // extData is used if it has the right type.
            if (operationListener != null) {
                operationListener.onDismiss();
            } else {
                if (extData != null) {
                    Object o = extData.getObject("click_listener");
                    if (o != null && o instanceof OperatorLogic.OperationListener) {
                        ((OperatorLogic.OperationListener)o).onDismiss();
                    }
                }
            }
            // Any accepted click hides the badge shown by cmd 50 or 51.
            if (container != null) {
                ((RedDotLayout)container).hideBadge();
            }
        }

        private long lastClickTime = 0;

        private void showPopup(String msg) {
            if (activity == null || activity.isFinishing()) {
                LogUtil.e("MoreExt", "destroyed!");
                return;
            }
            // Only one tip exists at a time; the old one is dismissed before tipPopup is replaced.
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            Context context = AppRuntime.getContext();
            View root = LayoutInflater.from(context).inflate(R.layout.layout_popup_text, null);
            BubbleTextVew textView = (BubbleTextVew)root.findViewById(com.tencent.room.R.id.bubble_tv);
            textView.setText(msg);
            tipPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setFocusable(true);
            tipPopup.setOutsideTouchable(true);
            // This check comes after the popup is built, so with no container the new tipPopup is
            // kept but never shown.
            if (container == null) {
                LogUtil.e("MoreExt", "parent view is null, don't show popup window");
                return;
            }
            // showAsDropDown puts the popup's top-left at the anchor's bottom-left plus the
            // offsets, so negating both moves it up and left. Take a density of 2 and an 80 px
            // wide, 60 px high container. startX = 310 - 40 = 270, so the left edge sits 155 dp
            // left of the container's centre. startY = 60 + 144 = 204, so the top sits 72 dp above
            // the container's top.
            int startX = DeviceManager.dip2px(context, 155) - container.getWidth() / 2;
            int startY = container.getHeight() + DeviceManager.dip2px(context, 72);
            try {
                tipPopup.showAsDropDown(container, -startX, -startY);
                ThreadCenter.postDelayedUITask(this, dismissPopupTask, 3000);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.e("MoreExt", e.getMessage());
            }
        }

        private void showAnchorStartPopup() {
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            Context context = AppRuntime.getContext();
            View root = LayoutInflater.from(context).inflate(R.layout.anchor_start_link_popup_layout, null);
            tipPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setFocusable(true);
            tipPopup.setOutsideTouchable(true);
            if (container == null) {
                LogUtil.e("MoreExt", "parent view is null, don't show popup window");
                return;
            }
            // Same offsets as showPopup, but measured from the right edge: the popup's left edge
            // lands 169 dp left of the container's right edge, and its top 40 dp above the
            // container's top.
            int startX = DeviceManager.dip2px(context, 169.0f) - container.getWidth();
            int startY = container.getHeight() + DeviceManager.dip2px(AppRuntime.getContext(), 40.0f);
            try {
                tipPopup.showAsDropDown(container, -startX, -startY);
                ThreadCenter.postDelayedUITask(this, dismissPopupTask, 3000);
                // The flags are saved only after a successful show. A BadTokenException leaves
                // them unset, so the tip is tried again on the next "open".
                StoreMgr.saveBoolean("anchor_link_start_show", true);
                StoreMgr.saveLong("anchor_link_start_show_user", Account.getCurrentUid());
            } catch (WindowManager.BadTokenException e) {
                LogUtil.e("MoreExt", e.getMessage());
            }
        }

        private void startLottieAnimation() {
            if (lottieView != null) {
                // cmd 0 and -1 set and clear iconView together with lottieView, and detach clears
                // only lottieView. So a non-null lottieView here means iconView is set.
                iconView.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);
                lottieView.playAnimation();
            }
        }

        private void stopLottieAnimation() {
            // Cancels the animation only if it is visible, but always restores the default icon,
            // undoing the link_mic_open_more_icon set when an animation ends.
            if (lottieView != null && lottieView.getVisibility() == View.VISIBLE) {
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
            }
            if (iconView != null) {
                iconView.setBackgroundResource(R.drawable.bg_btn_room_more);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }
}
