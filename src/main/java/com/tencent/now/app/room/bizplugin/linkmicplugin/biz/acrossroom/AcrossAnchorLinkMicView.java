/*
 * Shows the linked anchor's small video box in a cross-room link-mic session, pinned near the
 * bottom-right corner of the screen. attachLayout must run first: it measures the window, works
 * out originRect and expandedRect, inflates the layout into the given LinearLayout and caches the
 * child views that the other callbacks use. The lifecycle callbacks (onStart, onResume, onAttach,
 * onDetach, onHide) switch the video, background, settings and name views on and off. showTip maps
 * link events to error and loading states, and updateState and getInfoRect resize the spacer view.
 * A layout-change listener reports how far the view's bottom moved up, in dp, to the CallBack.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.acrossroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.nowod.R;

//跨房连麦下方主播
public class AcrossAnchorLinkMicView implements ILinkMicViewPresent, ThreadCenter.HandlerKeyable
{
    private static final String TAG = "AcrossAnchorLinkMicView";
    private View linkMicView;
    private Context context;
    private View videoContainer;

    private View bgContainer;
    private View settingContainer;
    private TextView audienceName;
    private View errorContainer;
    private TextView errorTips;
    private View loadingAnimation;
    private View SpaceView;

    private CallBack callBack;
    /**
     * Edges of the video box in pixels, set once by attachLayout.
     */
    private int rectRight;
    private int rectTop;
    private int rectLeft;
    private int rectBottom;

    /**
     * The 120dp x 160dp video box; stays null until attachLayout runs.
     */
    private Rect originRect;
    /**
     * originRect grown by expandHeight both above and below.
     */
    private Rect expandedRect;
    /**
     * Makes sure initLinkMicView inflates the layout at most once.
     */
    private boolean viewInflated = false;
    private ILinkMicBiz linkMicBiz;
    private LinkUserInfo linkUserInfo;
    /**
     * Set to true by onAttach and never cleared here; once it is true, showTip no longer brings
     * the background forward.
     */
    private boolean linkVideoShown;
    private int expandHeight;

    public AcrossAnchorLinkMicView()
    {
    }


    @Override
    public void setUserId(long userId)
    {
    }

    @Override
    public void setTitle(String title)
    {
    }

    @Override
    public void setProtoUserInfo(LinkMicProto.LinkUserInfo info)
    {
    }

    @Override
    public void setStatus(int mode)
    {
    }


    @Override
    public void reset()
    {
    }

    @Override
    public Rect getVideoRect()
    {
        // Returns null if attachLayout has not run yet.
        return originRect;
    }

    @Override
    public Rect getInfoRect()
    {
        // As a side effect, gives the spacer zero width and expandHeight of height, so the layout
        // grows to match the returned expanded rect.
        SpaceView.setLayoutParams(new LinearLayout.LayoutParams(0, expandHeight));
        return expandedRect;
    }

    @Override
    public Rect getClipRect(float radius)
    {
        Rect rect = null;


        // Converts radius from dp to px. The box is moved up by that amount, and its height stays
        // the same.
        int dip = DeviceManager.dip2px(getContext(), radius);
        if (originRect == null)
        {
            LogUtil.i(TAG, "wtf, mOriginRect is null");
        }
        else
        {
            // Example at density 3 with radius 10: dip is 30, so a box with top 1620 and bottom
            // 2100 becomes top 1590 and bottom 2070.
            rect = new Rect(originRect.left, originRect.top - dip, originRect.right, originRect.bottom - dip);
        }
        return rect;
    }

    @Override
    public void release()
    {
    }

    @Override
    public void setSelected(boolean select)
    {
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void attachLayout(LinearLayout rootView)
    {
        LogUtil.i(TAG, "initView:rootView=" + rootView);
        if (rootView != null)
        {
            context = rootView.getContext();
            // The root view's context must be an Activity, or this cast throws.
            Window window = ((Activity) context).getWindow();
            int screenHeight = 0;
            // Only on notched devices that also have a navigation bar is the bar's height taken
            // off the decor view height.
            if (NotchUtil.hasNotch() && AppUtils.ui.hasNavigationBar((Activity) context, NotchUtil.hasNotch()))
            {
                screenHeight = window.getDecorView().getHeight() - AppUtils.ui.getNavigationBarHeight();
            }
            else
            {
                screenHeight = window.getDecorView().getHeight();
            }
            rectRight = AppUtils.ui.getDisplayMetrics().widthPixels - AppUtils.ui.dp2px(10);
            // On notched devices the status bar is not subtracted, so the box sits 56dp (2+54)
            // above the measured bottom. Otherwise the status bar height is also taken off.
            if (NotchUtil.hasNotch())
            {
                rectBottom = screenHeight - AppUtils.ui.dp2px(2 + 54);
            }
            else
            {
                rectBottom = screenHeight - AppUtils.ui.getStatusBarHeight() - AppUtils.ui.dp2px(2 + 54);
            }
            // Example at density 3 with width 1080, a decor height of 2340 and a 72px status bar
            // on a device without a notch: right 1050, left 690, bottom 2100, top 1620.
            rectLeft = rectRight - AppUtils.ui.dp2px(120);
            rectTop = rectBottom - AppUtils.ui.dp2px(160);
            expandHeight = AppUtils.ui.dp2px(180);
            originRect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
            // With expandHeight at 540px in that example, expandedRect spans from 1080 to 2640.
            expandedRect = new Rect(rectLeft, rectTop - expandHeight, rectRight, rectBottom + expandHeight);
            // Inflation comes after the rects are computed, so getVideoRect and getClipRect can
            // rely on them once attachLayout returns.
            initLinkMicView(rootView);
            if (linkMicView != null)
            {
                linkMicView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                               int oldTop,
                                               int oldRight, int oldBottom)
                    {
                        // Only upward moves of the bottom edge (the view shrinking from below) are
                        // reported. Growth or no change is ignored.
                        if ((oldBottom - bottom) > 0)
                        {
                            int dip = DeviceManager.px2dip(getContext(), oldBottom - bottom);
                            if (callBack != null)
                            {
                                callBack.onProgress(dip);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setCallBack(CallBack callBack)
    {
        this.callBack = callBack;
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @Override
    public void setUserInfo(LinkUserInfo info)
    {
        linkUserInfo = info;
    }

    @Override
    public void showTip(int linkEvent, String errMsg)
    {
        LogUtil.i(TAG, "showErrorView:" + linkEvent + ";errMsg:" + errMsg + ";mLinkMicView:" + linkMicView);
        if (linkMicView == null)
        {
            return;
        }
        // The opaque background covers the box only until video has been attached once.
        if (!linkVideoShown)
        {
            bgContainer.setAlpha(1f);
            bgContainer.setVisibility(View.VISIBLE);
        }
        // Event 4 hides both the error and the loading views, and 5 leaves everything as it is.
        // 860001 shows errMsg with no spinner. Any other event shows the spinner, and shows the
        // text only when errMsg is non-empty.
        switch (linkEvent)
        {
            case 4:
            {
                errorContainer.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.GONE);
                break;
            }
            case 5:
            {
                break;
            }
            case 860001:
            {
                errorContainer.setVisibility(View.VISIBLE);
                loadingAnimation.setVisibility(View.GONE);
                // Unlike the default branch, this sets the text and shows it even when errMsg is
                // empty.
                errorTips.setText(errMsg);
                errorTips.setVisibility(View.VISIBLE);
                break;
            }
            default:
            {
                errorContainer.setVisibility(View.VISIBLE);
                loadingAnimation.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(errMsg))
                {
                    errorTips.setText(errMsg);
                    errorTips.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorTips.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void onStart()
    {
        LogUtil.i(TAG, "linkSwitchOn:mLinkMicView=" + linkMicView);
        if (linkMicView != null)
        {
            // The root becomes visible but the video stays hidden until onResume or onDetach shows
            // it.
            linkMicView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        }
    }

    private void initLinkMicView(LinearLayout rootView)
    {
        LogUtil.i(TAG, "initLinkMicView:linearLayout=" + rootView + ",mIsViewInflate=" + viewInflated);
        // Only the first call with a non-null root does any work. Later calls do nothing.
        if (rootView != null && !viewInflated)
        {
            viewInflated = true;
            if (linkMicView != null)
            {
                LogUtil.i(TAG, "mLinkMicView is not null, just return");
                return;
            }

            // Clears the root's old children, then inflates with attachToRoot true, so the root
            // itself becomes linkMicView.
            rootView.removeAllViews();
            LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_across_anchor_linkmic, rootView, true);
            // The parent checks only log; setup goes on whatever the parent is.
            ViewParent parent = rootView.getParent();
            if (parent == null)
            {
                Log.i(TAG, "viewStub parent is null");
            }
            if (!(parent instanceof ViewGroup))
            {
                Log.i(TAG, "viewStub parent is not ViewGroup");
            }

            linkMicView = rootView;
            // Stays hidden until onStart, onResume or onAttach shows it.
            linkMicView.setVisibility(View.GONE);
            videoContainer = linkMicView.findViewById(R.id.linkmic_video_container);

            bgContainer = linkMicView.findViewById(R.id.linkmic_bg_container);
            settingContainer = linkMicView.findViewById(R.id.linkmic_setting_container);
            audienceName = (TextView) linkMicView.findViewById(R.id.linkmic_audience_name);

            errorContainer = linkMicView.findViewById(R.id.linkmic_error_container);
            errorTips = (TextView) linkMicView.findViewById(R.id.linkmic_error_tips);
            loadingAnimation = linkMicView.findViewById(R.id.linkmic_loading_ani);
            SpaceView = linkMicView.findViewById(R.id.linkmic_space);
        }
    }

    @Override
    public void onHide()
    {
        LogUtil.i(TAG, "linkSwitchOff");
        // Uses the cached views without a null check, so attachLayout must have inflated them.
        settingContainer.setVisibility(View.GONE);
        bgContainer.setAlpha(1f);
        bgContainer.setVisibility(View.GONE);
        audienceName.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh()
    {
        LogUtil.i(TAG, "linkRequesting");
    }

    @Override
    public void onClose()
    {
        LogUtil.i(TAG, "linkCancelRequest");
    }

    @Override
    public void onResume()
    {
        LogUtil.i(TAG, "linking:mLinkMicView=" + linkMicView);
        if (linkMicView != null)
        {
            linkMicView.setVisibility(View.VISIBLE);
            // Cancels any running animation on the video container before it is shown.
            videoContainer.clearAnimation();
            videoContainer.setVisibility(View.VISIBLE);
            bgContainer.setVisibility(View.GONE);
            bgContainer.setAlpha(1f);
            if (linkUserInfo != null)
            {
                // A click handler that calls linkMicBiz.onUserLinking(uin, false) is installed
                // only when the linked user is not the current account. Otherwise any earlier
                // listener is left in place.
                if (linkUserInfo.uin != AppRuntime.getAccountInfo().getUin())
                {
                    LogUtil.i(TAG, "linking uin:" + linkUserInfo.uin);
                    settingContainer.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            LogUtil.i(TAG, "mVideoSettingContainer click");
                            if (linkMicBiz != null)
                            {
                                LogUtil.i(TAG, "mVideoSettingContainer uin:" + linkUserInfo.uin);
                                linkMicBiz.onUserLinking(linkUserInfo.uin, false);
                            }
                        }
                    });
                }
            }
            LogUtil.i(TAG, "anchorlinkmic logourl:" + (linkUserInfo != null ? linkUserInfo.pushUrl : null));
        }
    }

    @Override
    public void onAttach()
    {
        LogUtil.i(TAG, "showLinkVideo:mLinkMicView=" + linkMicView);
        if (linkMicView == null)
        {
            return;
        }
        // From here on, showTip skips raising the background.
        linkVideoShown = true;
        bgContainer.setVisibility(View.GONE);
        linkMicView.setVisibility(View.VISIBLE);
        settingContainer.setVisibility(View.VISIBLE);
        if (linkUserInfo != null)
        {
            // The name is shown only when the nickname is non-empty. Otherwise its earlier
            // visibility is kept.
            if (!TextUtils.isEmpty(linkUserInfo.nickName))
            {
                audienceName.setVisibility(View.VISIBLE);
                audienceName.setText(linkUserInfo.nickName);
            }
        }
    }

    @Override
    public void onDetach()
    {
        LogUtil.i(TAG, "linkVideoPause");
        // Puts the fully opaque background back over the video while keeping the settings entry
        // visible.
        videoContainer.setVisibility(View.VISIBLE);
        bgContainer.setAlpha(1f);
        bgContainer.setVisibility(View.VISIBLE);
        settingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop()
    {
        LogUtil.i(TAG, "release");
        // Drops ThreadCenter work registered under this instance as its HandlerKeyable key.
        ThreadCenter.clear(this);
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void updateUserInfo(LinkUserInfo roomUserId, boolean isMultiTeacher)
    {
        LogUtil.i(TAG, "linkClose:mLinkMicView=" + linkMicView);
        if (linkMicView != null)
        {
            // Both arguments are ignored. The call only hides the settings entry and the name.
            settingContainer.setVisibility(View.GONE);
            bgContainer.setAlpha(1f);
            audienceName.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateState(boolean requesting, int layoutId, boolean linkVideoExist)
    {
        LogUtil.i(TAG, "moveUpView:show=" + requesting + ",height=" + layoutId + ",isPopup=" + linkVideoExist);
        // Does nothing while a link video is present or before the view has been inflated.
        if (linkMicView == null || linkVideoExist)
        {
            return;
        }
        if (requesting)
        {
            // layoutId is used as the spacer height in pixels, with a width of 2.
            SpaceView.setLayoutParams(new LinearLayout.LayoutParams(2, layoutId));
        }
        else
        {
            SpaceView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }

    @Override
    public void setBiz(ILinkMicBiz biz)
    {
        LogUtil.i(TAG, "setLinkMicBiz:linkMicBiz=" + biz);
        // This stored biz is what the settings click handler in onResume calls.
        this.linkMicBiz = biz;
    }
}
