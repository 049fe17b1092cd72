/*
 * Builds and drives the small floating video window an audience member sees during a cross-room
 * link-mic session, as an ILinkMicViewPresent. attachLayout computes a 120x160 dp resting
 * rectangle near the bottom-right of the window and a copy raised by 74 dp, then inflates the
 * layout into the given LinearLayout once. The lifecycle callbacks toggle the loading mask, error
 * area, name label and setting area, and getVideoRect and getInfoRect resize a spacer view.
 * userInfo from setUserInfo is read by onAttach and onResume to show the name, wire the setting
 * area and set up the jump to the linked room. Child view fields stay null until attachLayout has
 * inflated the layout.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.acrossroom;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.CameraSwitchEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * 跨房连麦 连麦观众端 View
 *
 */
public class AcrossAudienceLinkMicView implements  ThreadCenter.HandlerKeyable,
        ILinkMicViewPresent {

    private static final String TAG = "AcrossAudienceLinkMicView";
    private View linkMicView;
    private ILinkMicBiz linkMicBiz;
    private int popupOffset;// 往上移动的偏移量，所有弹起高度都通过此值
    private Rect originRect;// 原始态的位置
    private Rect popupRect;// 弹起态的位置
    /**
     * Edges in pixels of the resting rectangle. attachLayout computes them once and then copies
     * them into originRect and popupRect.
     */
    private int rectLeft;
    private int rectTop;
    private int rectRight;
    private int rectBottom;
    private Context context;
    private View videoContainer;// 视频承载区域
    private View bgContainer;// 加载区域
    private View settingContainer;// 设置区域
    private TextView audienceNameView;// 观众名字
    private View closeView;// 关闭按钮
    private View cameraView;// 摄像头按钮
    private View settingView;// 设置按钮
    private View errorContainer;// 失败区域
    private TextView errorTipsView;// 错误提示信息
    private View loadingView;    // loading

    /**
     * Set to true by onAttach. Once it is true, showTip no longer brings back the loading mask.
     */
    private boolean isVideoShowing;// 记录视频的显示状态

    private View spaceView; // view utilized to update video view verticall location

    /**
     * Receives onProgress from the layout listener installed in attachLayout.
     */
    ILinkMicViewPresent.CallBack callBack;

    @Override
    public void setCallBack(ILinkMicViewPresent.CallBack callBack) {
        LogUtil.i(TAG, "setCallBack:callBack=" + callBack);
        this.callBack = callBack;
    }

    @Override
    public void setUserId(long uid) {

    }

    @Override
    public void setProtoUserInfo(LinkMicProto.LinkUserInfo userInfo) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void attachLayout(LinearLayout layout) {
        LogUtil.i(TAG, "initView rootView=" + layout);
        if (layout == null) {
            return;
        }
        context = layout.getContext();
        // The layout's context is cast directly, so the layout must live in an Activity or a
        // ClassCastException is thrown.
        Activity aty = (Activity) context;
        Window window = aty.getWindow();
        // With a notch or a navigation bar, the navigation bar height is taken off the decor
        // height. getHeight is 0 until the decor view has been laid out, so the result depends on
        // when this runs.
        boolean fullScreen = NotchUtil.hasNotch() || AppUtils.ui.hasNavigationBar(aty, NotchUtil.hasNotch());
        int decorHeight = fullScreen ? window.getDecorView().getHeight() - AppUtils.ui.getNavigationBarHeight()
                : window.getDecorView().getHeight();
        // The right edge sits 10 dp in from the screen width: at 1080 px wide and density 3 that
        // is 1080 - 30 = 1050, so the left edge is 1050 - 360 = 690.
        rectRight = AppUtils.ui.getDisplayMetrics().widthPixels - AppUtils.ui.dp2px(10.0F);
        // The status bar height is subtracted only when there is no notch. In both cases the
        // bottom edge sits 56 dp above the computed decor height.
        if (NotchUtil.hasNotch()) {
            rectBottom = decorHeight - AppUtils.ui.dp2px(56.0F);
        } else {
            rectBottom = decorHeight - AppUtils.ui.getStatusBarHeight() - AppUtils.ui.dp2px(56.0F);
        }
        // 设置大小为宽120dp，高160dp的手机竖屏尺寸大小
        rectLeft = rectRight - AppUtils.ui.dp2px(120.0F);
        rectTop = rectBottom - AppUtils.ui.dp2px(160.0F);
        popupOffset = AppUtils.ui.dp2px(74.0F);
        // Example at density 3 with a notch and decor height 2000: bottom 2000 - 168 = 1832, top
        // 1832 - 480 = 1352, popupOffset 222, so popupRect spans 1130 to 1610.
        originRect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
        popupRect = new Rect(rectLeft, rectTop - popupOffset, rectRight, rectBottom - popupOffset);

        // initLinkMicView can return early, for example on a repeat call, so linkMicView may still
        // be null here.
        initLinkMicView(layout);
        if (linkMicView != null) {
            linkMicView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                        int bottom, int oldLeft, int oldTop, int oldRight,
                        int oldBottom) {
                    // Only a shrinking bottom edge is reported. For example, oldBottom 1800 and
                    // bottom 1500 gives 300 px, which is 100 dp at density 3, passed to
                    // onProgress. A growing or unchanged bottom is ignored.
                    if ((oldBottom - bottom) > 0) {
                        int heightDiff = oldBottom - bottom;
                        heightDiff = DeviceManager.px2dip(getContext(), heightDiff);
                        if (callBack != null) {
                            callBack.onProgress(heightDiff);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Rect getVideoRect() {
        // Besides returning the rectangle, this collapses the spacer to 0x0. It returns null if
        // attachLayout never computed originRect.
        updateState(false, 0, false);
        return originRect;
    }

    @Override
    public Rect getInfoRect() {
        // Sets the spacer height to popupOffset before returning the raised rectangle.
        updateState(true, popupOffset, false);
        return popupRect;
    }

    @Override
    public Rect getClipRect(float layoutOffseyDP) {
        // The dp offset becomes pixels and the resting rectangle is moved up by it. For example,
        // 10 dp at density 3 is 30 px, so top 1352 becomes 1322 and bottom 1832 becomes 1802.
        int clipOffset = DeviceManager.dip2px(getContext(), layoutOffseyDP);
        Rect clipRect;
        if (originRect == null) {
            LogUtil.i(TAG, "wtf, mOriginRect is null");
            clipRect = null;
        } else {
            clipRect = new Rect(originRect.left, originRect.top - clipOffset, originRect.right,
                    originRect.bottom - clipOffset);
        }
        return clipRect;
    }

    @Override
    public void updateState(boolean show, int height, boolean animEnable) {
        LogUtil.i(TAG, "moveUpView:show=" + show + ",height=" + height + ",isPopup=" + animEnable);
        // When animEnable is true nothing changes. Otherwise the spacer gets a width of 2 px and
        // the given height in pixels, or 0x0 when show is false.
        if (linkMicView == null || animEnable) {
            return;
        }

        if (show) {
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(2, height));
        } else {
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    private LinkUserInfo userInfo;
    private boolean showSettingEnabled = true;

    @Override
    public void setUserInfo(LinkUserInfo userInfoList) {
        userInfo = userInfoList;
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void showTip(int errCode, String errMsg) {
        LogUtil.i(TAG, "showErrorView，type:" + errCode + ",errMsg:" + errMsg + ",mLinkMicView:" + linkMicView);
        if (linkMicView == null) {
            return;
        }

        // The mask is made fully opaque again, because onAttach hides it and other paths may have
        // changed its alpha.
        if (!isVideoShowing) {// 视频没有开始显示前，重新显示加载遮罩
            bgContainer.setAlpha(1.0f);
            bgContainer.setVisibility(View.VISIBLE);
        }

        // Code 4 hides both the error area and the loading animation. Code 5 leaves them as they
        // are. Code 860001 shows the error area and the text without the loading animation, even
        // when the text is empty. Any other code shows both, and shows the tip only for non-empty
        // text.
        switch (errCode) {
            case 4:
                errorContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case 5:
                break;
            case 860001:
                errorContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorTipsView.setText(errMsg);
                errorTipsView.setVisibility(View.VISIBLE);
                break;
            default:
                errorContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(errMsg)) {
                    errorTipsView.setText(errMsg);
                    errorTipsView.setVisibility(View.VISIBLE);
                } else {
                    errorTipsView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        LogUtil.i(TAG, "audinecView:linkSwitchOn");
        // Unlike the other callbacks there is no null check, so attachLayout must already have
        // inflated the view.
        linkMicView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Hides the whole window and its parts. The mask alpha is reset to 1 so that it is opaque the
     * next time it is shown.
     */
    @Override
    public void onHide() {
        LogUtil.i(TAG, "audinecView:linkSwitchOff");
        if (linkMicView != null) {
            linkMicView.setVisibility(View.GONE);
        }

        settingContainer.setVisibility(View.GONE);
        bgContainer.setAlpha(1.0f);
        bgContainer.setVisibility(View.GONE);
        audienceNameView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        if (linkMicView != null) {
            LogUtil.i(TAG, "audinecView:linkRequesting");
            linkMicView.setVisibility(View.VISIBLE);
        }
    }

    private boolean viewInited = false;

    private void initLinkMicView(LinearLayout viewStub) {
        if (viewStub == null) {
            return;
        }
        // The flag is set before inflating, so later calls with another layout are ignored, even
        // if this call returns early below.
        if (viewInited) {
            return;
        }
        LogUtil.i(TAG, "audinecView:initLinkMicView");
        viewInited = true;
        if (this.linkMicView != null) {
            LogUtil.i(TAG, "mLinkMicView is not null, just return");
            return;
        }
        // The parent checks only log; inflation continues whatever they find.
        ViewParent viewParent = viewStub.getParent();
        if (viewParent == null) {
            LogUtil.i(TAG, "viewStub parent is null");
        }
        if (!(viewParent instanceof ViewGroup)) {
            LogUtil.i(TAG, "viewStub parent is not ViewGroup");
        }

        // Old children are removed first. Because inflate attaches to the root, the LinearLayout
        // itself becomes linkMicView and holds the inflated content.
        viewStub.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(viewStub.getContext());
        inflater.inflate(R.layout.layout_across_audience_linkmic, viewStub, true);

        linkMicView = viewStub;
        linkMicView.setVisibility(View.VISIBLE);

        // On detach this drops the event listeners, cancels the animator and removes the pending
        // start task. startAnimTask is then nulled, so later removeUITask calls receive null.
        linkMicView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.i(TAG, "audience detach from window");
                if (eventor != null) {
                    eventor.removeAll();
                    eventor = null;
                }
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                ThreadCenter.removeUITask(AcrossAudienceLinkMicView.this, startAnimTask);
                startAnimTask = null;
            }
        });
        // The view stays hidden until a callback such as onStart, onAttach or onResume shows it.
        linkMicView.setVisibility(View.GONE);

        videoContainer = linkMicView.findViewById(R.id.linkmic_video_container);
        bgContainer = linkMicView.findViewById(R.id.linkmic_bg_container);
        settingContainer = linkMicView.findViewById(R.id.linkmic_setting_container);
        audienceNameView = (TextView) linkMicView.findViewById(R.id.linkmic_audience_name);
        closeView = linkMicView.findViewById(R.id.linkmic_close);
        cameraView = linkMicView.findViewById(R.id.linkmic_camera);
        // A camera button click ends the link through linkMicBiz.onLinkFinish.
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkFinish();
                }
            }
        });
        settingView = linkMicView.findViewById(R.id.linkmic_setting);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCameraSetting();
            }
        });
        errorContainer = linkMicView.findViewById(R.id.linkmic_error_container);
        errorTipsView = (TextView) linkMicView.findViewById(R.id.linkmic_error_tips);
        loadingView = linkMicView.findViewById(R.id.linkmic_loading_ani);
        spaceView = linkMicView.findViewById(R.id.linkmic_space);
    }

    /**
     * 切换摄像头设置区域的显示
     */
    public void toggleCameraSetting() {
        if (linkMicView == null) {
            return;
        }
        // The camera button's visibility is the toggle state. When it is GONE, the camera button
        // is shown, close and setting are hidden, and onLinkViewDetach is called. Otherwise the
        // buttons swap back and onLinkError is called.
        if (cameraView.getVisibility() == View.GONE) {
            closeView.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
            if (linkMicBiz != null) {
                linkMicBiz.onLinkViewDetach();
            }
        } else {
            closeView.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            if (linkMicBiz != null) {
                linkMicBiz.onLinkError();
            }
        }
    }

    @Override
    public void onAttach() {
        LogUtil.i(TAG, "audinecView:showLinkVideo,mLinkMicView=" + linkMicView);
        if (linkMicView == null) {
            return;
        }

        // Hides the loading mask and shows the window. The name label is shown only when a
        // non-empty nickname is known.
        isVideoShowing = true;

        bgContainer.setVisibility(View.GONE);
        linkMicView.setVisibility(View.VISIBLE);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {
            audienceNameView.setVisibility(View.VISIBLE);
            audienceNameView.setText(userInfo.nickName);
        }
        // For the current account the flag is cleared. updateUserInfo sets it back to true.
        if (userInfo != null && userInfo.uin == AppRuntime.getAccountInfo().getUid()) {
            if (showSettingEnabled) {
                showSettingEnabled = false;
            }
        }
        // roomId is also what the click scheme below sends as roomid.
        LogUtil.i(TAG, " user info room id=" + (userInfo != null ? userInfo.roomId : 0));
    }

    @Override
    public void onDetach() {
        LogUtil.i(TAG, "audinecView:linkVideoPause");
        // Brings back the opaque mask over the video and hides the setting area, but leaves the
        // video container visible.
        videoContainer.setVisibility(View.VISIBLE);
        bgContainer.setAlpha(1.0f);
        bgContainer.setVisibility(View.VISIBLE);
        settingContainer.setVisibility(View.GONE);
    }

    @Override
    public void updateUserInfo(LinkUserInfo info, boolean animEnable) {
        // The info and animEnable arguments are not stored; userInfo changes only through
        // setUserInfo. This restores the mask, hides the name and re-enables the setting flag.
        LogUtil.i(TAG, "audinecView:linkClose,mLinkMicView=" + linkMicView);
        if (linkMicView != null) {
            linkMicView.setVisibility(View.VISIBLE);
            bgContainer.setVisibility(View.VISIBLE);
            settingContainer.setVisibility(View.GONE);
            audienceNameView.setVisibility(View.GONE);
            showSettingEnabled = true;
        }
    }

    @Override
    public void setBiz(ILinkMicBiz biz) {
        LogUtil.i(TAG, "setLinkMicBiz:linkMicBiz=" + biz);
        linkMicBiz = biz;
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "audinecView:linkCancelRequest");

        // Cancels the animator and any queued start. Unlike detach, it keeps startAnimTask so that
        // it can be posted again.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        ThreadCenter.removeUITask(AcrossAudienceLinkMicView.this, startAnimTask);
    }

    @Override
    public void onResume() {
        if (linkMicView != null) {
            LogUtil.i(TAG, "audinecView:linking");

            // 取消待执行的动画任务
            ThreadCenter.removeUITask(AcrossAudienceLinkMicView.this, startAnimTask);
            linkMicView.setVisibility(View.VISIBLE);
            // Only the current account's own window gets a click handler on the setting area;
            // other users' windows hide it. The setting area is not made visible here.
            if (userInfo != null && userInfo.uin == AppRuntime.getAccountInfo().getUid()) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                settingContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCameraSetting();
                        // Reports the click with the main room's anchor uid and room id, and only
                        // when a room context exists.
                        if (linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                            new ReportTask().setModule("video").setAction("user_click")
                                    .put("obj1", "1").put("obj2", "2")
                                    .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                    .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                    .send();
                        }
                    }
                });
            } else {
                settingContainer.setVisibility(View.GONE);
            }
            // 清除视频区域的位移
            videoContainer.setTranslationY(0f);
            videoContainer.setVisibility(View.VISIBLE);
            // Click-through is set only when roomId is non-zero. The handler reads
            // userInfo when clicked, so a later setLinkUserInfo changes the target.
            if (userInfo != null && userInfo.roomId != 0) {
                videoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scheme takes roomid from roomId and anchorId from uin.
                        // videosource is passed as -1 in the bundle.
                        String scheme =
                                "tnow://openpage/anchor?roomid=" + userInfo.roomId;
                        // The anchorId comes from the linked user's uin, and the value 21 is sent
                        // as type.
                        scheme += "&type=21&anchorId=" + userInfo.uin;
                        Bundle bundle = new Bundle();
                        bundle.putInt("videosource", -1);
                        LogUtil.i(TAG, " start to room = " + scheme);
                        // The parsed URI and the bundle are dispatched through the app's Now
                        // handler.
                        AppRuntime.getNowHandler().dispatch(Uri.parse(scheme), bundle);
                        // The report carries the target room in res1 alongside the current room's
                        // anchor and room id.
                        if (linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                            new ReportTask().setModule("video").setAction("user_click")
                                    .put("obj1", "0").put("obj2", "0").put("obj3", "2")
                                    .put("res1", userInfo.roomId)
                                    .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                    .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                    .put("platform", "Android")
                                    .send();
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancelled and cleared by onPause, onResume and detach. startAnimTask starts it only when it
     * is set and not yet started.
     */
    private ObjectAnimator animator;

    @Override
    public void onClose() {
        // Removes every task queued on ThreadCenter under this object as its key, which includes
        // startAnimTask.
        ThreadCenter.clear(this);
    }

    /**
     * Each received event is cast to CameraSwitchEvent, so any other event type would throw.
     * Handling one ends the link through onLinkFinish. The detach listener clears this field.
     */
    public Eventor eventor = new Eventor()
            .addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object event) {
                    handleCameraSwitch((CameraSwitchEvent) event);
                }

                public void handleCameraSwitch(CameraSwitchEvent event) {
                    LogUtil.i(TAG, "mEventor onRecv:event=" + event);
                    if (linkMicBiz != null) {
                        linkMicBiz.onLinkFinish();
                    }
                }
            });

    /**
     * Posted under this object as key, so the removeUITask and clear calls above can drop it
     * before it runs.
     */
    private Runnable startAnimTask = new Runnable() {
        @Override
        public void run() {
            if (animator != null && !animator.isStarted()) {
                animator.start();
            }
        }
    };
}
