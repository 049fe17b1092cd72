/*
 * Drives the audience-side link-mic panel in a live room: it inflates the panel into a host
 * layout, moves it between idle, requesting, linked and closing states, and chains the view
 * animations for each change. The ILinkMicViewPresent lifecycle callbacks set the visible state,
 * and user actions go back to the ILinkMicBiz given through setBiz. State is shared between
 * callbacks through flags such as linkSwitchOn, linkRequesting, countdownPending and
 * closeRequested, and through linkUserInfo. attachLayout must run before the other callbacks,
 * because most of them touch inflated views without checking for null. Delayed work is posted to
 * ThreadCenter with this view as the key, so onClose can drop all of it at once.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.misc.widget.VoiceLinkMicEffect;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.view.MusicSettingView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.LinkMicVideoRenderComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist.INormalLinkMic;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist.LinkListAudienceDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.CameraSwitchEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ClipImageView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.RoundBackView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ViewDragProxy;
import com.tencent.now.app.start.widget.bubbleview.BubbleTextVew;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.rocket.adapter.AnimatorAdapter;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalAudienceLinkMicView implements ThreadCenter.HandlerKeyable, ILinkMicViewPresent {
    /**
     * Resolved once, when the class loads, from the application context, so AppRuntime's context
     * must already exist by then. Index 0 is the video mode and index 1 the voice mode;
     * showLinkModeDialog turns the picked index into media_type 0 or 1.
     */
    private static final String[] chatModelNames = {
            AppRuntime.getContext().getString(com.tencent.nowod.R.string.chat_model_video),
            AppRuntime.getContext().getString(com.tencent.nowod.R.string.chat_model_voice)
    };
    protected String linkMicTitle = AppRuntime.getContext().getString(com.tencent.nowod.R.string.normal_link_mic);
    private Context context;
    private LinkListAudienceDialog linkListDialog;
    private SlidingDialogHelper slidingDialogHelper;
    private ILinkMicBiz linkMicBiz;
    private LinkUserInfo linkUserInfo;
    private DisplayImageOptions backgroundOptions;
    /**
     * Avatar loads show the default head image while loading, on failure and for an empty URL, and
     * they are cached in memory and on disk as RGB_565 bitmaps to halve memory use.
     */
    protected DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(com.tencent.av.R.drawable.default_head_img).showImageOnLoading(com.tencent.av.R.drawable.default_head_img)
            .showImageOnFail(com.tencent.av.R.drawable.default_head_img).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private PopupWindow popupWindow;
    private View linkMicView;
    private TextView linkModelText;
    private TextView requestTopText;
    private TextView requestBottomText;
    private ImageView waitImage;
    private View settingButton;
    private View cameraButton;
    private View loadingView;
    private ClipImageView bgImageView;
    private RoundBackView mongoliaLayer;
    private ObjectAnimator rotateAnimator;
    private View videoContainer;
    private View bgContainer;
    private View requestContainer;
    private View startRequestContainer;
    private TextView startLinkMicText;
    private View settingContainer;
    private View linkingContainer;
    private View linkingAudienceContainer;
    private ImageView nextAudienceHead;
    private TextView audienceNameText;
    private View closeButton;
    private LottieAnimationView countdownAnim;
    private View spaceView;

    /**
     * Child components that own part of the panel (video rendering here). Lifecycle calls such as
     * attachLayout, onHide and onClose fan out to every non-null entry, and the rect getters
     * return the first non-null answer.
     */
    protected List<BaseLinkMicViewComponent> components = new ArrayList<>();
    /**
     * Set when the user confirms "end link" in the close dialog. updateUserInfo reads it and
     * clears it, then hides the panel at once instead of after the 3.5 s delay.
     */
    private boolean closeRequested = false;
    /**
     * Guards initLinkMicView so the layout is inflated at most once, even if attachLayout is
     * called again.
     */
    private boolean viewInitialized = false;
    /**
     * True between onStart and onHide. setSelected only shows a request entry while this is true.
     */
    private boolean linkSwitchOn = false;
    /**
     * True from onStop until onPause or updateUserInfo (for the current user). It decides which
     * entry setSelected shows and whether onAttach reports a success.
     */
    private boolean linkRequesting = false;
    /**
     * Armed at construction and again in updateUserInfo, and cleared when the countdown plays. The
     * countdown and the success report therefore fire at most once per link session.
     */
    private boolean countdownPending = true;
    private ViewDragProxy dragProxy;
    private View giftIcon;
    private MusicSettingView musicSettingView;
    private View errorContainer;
    private TextView errorTips;
    /**
     * The offsets and Y bounds below set the start and end points of the request, linking and
     * hide-panel slide animations.
     */
    private int requestBaseOffset;
    private int requestMaxOffset;
    private int linkingBaseY;
    private int linkingMaxY;
    private int requestViewWidth;

    CallBack callBack;
    VoiceLinkMicEffect voiceEffect;
    TextView limitNextText;
    ImageView limitNextHeadView;

    /**
     * Only LinkMicVideoRenderComponent is registered. Every component gets position 1 before any
     * other callback can reach it.
     */
    public NormalAudienceLinkMicView() {
        components.add(new LinkMicVideoRenderComponent());
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setPosition(1);
            }
        }
    }

    @Override
    public void setCallBack(CallBack callBack) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setCallBack(callBack);
            }
        }
        this.callBack = callBack;
    }

    @Override
    public void setUserId(long peerId) {

    }

    @Override
    public void setTitle(String title) {
        linkMicTitle = AppRuntime.getContext().getString(com.tencent.nowod.R.string.normal_link_mic);
        linkModelText.setText(linkMicTitle);
    }

    @Override
    public void reset() {
        if (null != linkListDialog)
        {
            linkListDialog.dismiss();
        }
    }

    @Override
    public void release() {
        final Context context = AppRuntime.getContext();
        View contentView = LayoutInflater.from(context).inflate(com.tencent.nowod.R.layout.layout_popup_text, null);
        ((BubbleTextVew) contentView.findViewById(com.tencent.room.R.id.bubble_tv)).setText(
                AppRuntime.getContext().getString(com.tencent.nowod.R.string.link_popup_find_other_anchor));
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        if ( null == requestContainer )
        {
            LogUtil.e("NormalAudienceLinkMicView", "showPopupOnLinkEnter parent view is null, don't show popup window");
        }
        else
        {
            Activity currentAct = AppRuntime.getActivityMgr().getTopVisibleActivity();
            // Shows the popup only when the top activity is the room screen, or when none is
            // known, so the hint never appears over another screen.
            if ( currentAct == null || currentAct instanceof RoomActivity )
            {
                // The negative offsets move the popup up and left of its anchor. For example, if
                // dip2px(155) returns 465 and the container is 200 px wide and 120 px tall, with
                // dip2px(72) at 216, then xOffset = 465 - 100 = 365 and yOffset = 120 + 216 = 336.
                int xOffset = DeviceManager.dip2px(context, 155) - requestContainer.getWidth() / 2;
                int yOffset = requestContainer.getHeight() + DeviceManager.dip2px(context, 72);
                // showAsDropDown can throw if the anchor's window is gone. The exception is logged
                // so that the popup failure does not break the caller.
                try
                {
                    popupWindow.showAsDropDown(requestContainer, -xOffset, -yOffset);
                    ThreadCenter.postDelayedUITask(this, dismissPopupTask, 3000);
                }
                catch ( Exception e )
                {
                    LogUtil.e("NormalAudienceLinkMicView", "show popup exception: " + e.getMessage());
                }
            }
        }

    }

    @Override
    public void attachLayout(LinearLayout linkMicViewStub) {
        if ( null != linkMicViewStub )
        {
            for (BaseLinkMicViewComponent component : components) {
                if (component != null) {
                    component.attachLayout(linkMicViewStub);
                }
            }
            context = linkMicViewStub.getContext();
            initLinkMicView(linkMicViewStub);
            if ( linkMicView != null )
            {
                final int[] bkgIds = new int[]{
                        com.tencent.av.R.drawable.room_default_bkg_1,
                        com.tencent.av.R.drawable.room_default_bkg_2
                };
                // Math.random() is in [0, 1), so the sum is in [0.5, 1.5) and the cast gives 0 or
                // 1 with about equal odds. For example, 0.3 gives 0.8, then 0, then the first
                // background, and 0.7 gives 1.2, then 1, then the second. The clamp below leaves
                // these values unchanged.
                int random = (int) (Math.random() * 1.0 + 0.5);
                if ( random >= 1 )
                {
                    random = 1;
                }
                else
                {
                    random = 0;
                }
                // The randomly chosen default background is shown while the linked user's avatar
                // loads, when it fails, or when the URL is empty. onResume uses these options for
                // both the background and the next-audience head.
                backgroundOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(bkgIds[random])
                        .showImageOnLoading(bkgIds[random])
                        .showImageOnFail(bkgIds[random]).build();
            }

        }
    }

    @Override
    public void setProtoUserInfo(LinkMicProto.LinkUserInfo linkUserInfo) {

    }


    @Override
    public void setStatus(int status) {

    }


    @Override
    public void setSelected(boolean select) {
        if (linkSwitchOn && !select && (linkUserInfo == null || linkUserInfo.uin != AppRuntime.getAccountInfo().getUid())) {
            View viewShowing = linkRequesting ? requestContainer : startRequestContainer;
            viewShowing.setVisibility(View.VISIBLE);
        } else {
            requestContainer.setVisibility(View.GONE);
            startRequestContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public Rect getVideoRect() {
        for (BaseLinkMicViewComponent component : components) {
            if (component == null) {
                continue;
            }
            Rect videoRect = component.getVideoRect();
            if (videoRect != null) {
                return videoRect;
            }
        }
        return null;
    }

    @Override
    public Rect getInfoRect() {
        for (BaseLinkMicViewComponent component : components) {
            if (component == null) {
                continue;
            }
            Rect infoRect = component.getInfoRect();
            if (infoRect != null) {
                return infoRect;
            }
        }
        return null;
    }

    @Override
    public Rect getClipRect(float screenRatio) {
        for (BaseLinkMicViewComponent component : components) {
            if (component == null) {
                continue;
            }
            Rect clipRect = component.getClipRect(screenRatio);
            if (clipRect != null) {
                return clipRect;
            }
        }
        return null;
    }

    @Override
    public void updateState(boolean show, int keyboardHeight, boolean popup) {
        LogUtil.i("NormalAudienceLinkMicView", "moveUpView:show=" + show + ",height=" + keyboardHeight + ",isPopup=" + popup);
        // A panel that was never inflated has nothing to move.
        if (linkMicView == null || (popup && requestContainer.getVisibility() != View.VISIBLE)) return;
        if (show) {
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(2, keyboardHeight));
        } else {
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setUserInfo(LinkUserInfo userInfo) {
        linkUserInfo = userInfo;
    }

    @Override
    public void showTip(int type, String errMsg) {
        if (linkMicView != null) {
            LogUtil.e("LinkMic", "audinecView:showErrorView，type:" + type + ",errMsg:" + errMsg);
            switch (type) {
                case 4:
                    errorContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    break;
                case 5:
                    break;
                case 860001:

                    errorContainer.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    errorTips.setText(errMsg);
                    errorTips.setVisibility(View.VISIBLE);
                    break;
                default:
                    errorContainer.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(errMsg)) {
                        errorTips.setText(errMsg);
                        errorTips.setVisibility(View.VISIBLE);
                    } else {
                        errorTips.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }


    @Override
    public void onStart() {
        LogUtil.e("LinkMic", "audinecView:linkSwitchOn");
        linkSwitchOn = true;
        linkMicView.setVisibility(View.VISIBLE);
        startRequestContainer.setVisibility(View.VISIBLE);
        requestContainer.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        LogUtil.e("LinkMic", "audinecView:linkSwitchOff");
        linkSwitchOn = false;

        if (linkListDialog != null) {
            linkListDialog.dismiss();
        }

        if (linkMicView != null) {
            linkMicView.setVisibility(View.GONE);
            startRequestContainer.setVisibility(View.GONE);
        }
        for (BaseLinkMicViewComponent component : components) {
            if (component != null)
            {
                component.onHide();
            }
        }
    }


    /**
     * Passed to the ViewDragProxy on the request container. It overrides nothing.
     */
    private ViewDragProxy.ScrollTrigger scrollTrigger = new ViewDragProxy.ScrollTrigger() {
    };

    @Override
    public void onStop() {
        if (linkMicView != null) {
            linkRequesting = true;
            LogUtil.e("LinkMic", "audinecView:linkRequesting");
            linkMicView.setVisibility(View.VISIBLE);
            requestViewWidth = DeviceManager.dip2px(linkMicView.getContext(), 120);
            requestContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the list only if no fragment tagged "normal_link_dialog" exists yet,
                    // so repeated taps do not stack dialogs. The tag matches the one used in
                    // show() below.
                    if (((FragmentActivity) linkMicView.getContext()).getFragmentManager()
                            .findFragmentByTag("normal_link_dialog") == null) {
                        linkListDialog = new LinkListAudienceDialog();
                        linkListDialog.setViewModel(linkMicBiz.getLinkViewModel());
                        linkListDialog.setLinkMic(new INormalLinkMic() {
                            // Callback from the list dialog: this one clears the biz's link user
                            // and drops the dialog reference, so the next tap builds a new dialog.
                            @Override
                            public void show() {
                                if (null != linkMicBiz) {
                                    linkMicBiz.clearLinkUser();
                                }
                                linkListDialog = null;
                            }

                            @Override
                            public void showWithTimeout(long uid) {
                                if ( null != linkMicBiz )
                                {
                                    linkMicBiz.onLinkUserJoin(uid);
                                }
                                if ( null != linkMicBiz && null != linkMicBiz.getRoomContext() )
                                {
                                    new ReportTask().setModule("video").setAction("user_listclick")
                                            .put("obj1", 4).put("obj2", 0)
                                            .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                            .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                            .send();
                                }
                            }

                            @Override
                            public void hide() {
                                if (null != linkMicBiz) {
                                    boolean networkStatus = linkMicBiz.getLinkViewModel().netEnabled;
                                    if (!networkStatus) {
                                        LogUtil.d("linkmic", "audienceCancel  network unavailable");
                                        UIUtil.showToast( "网络异常，请稍候重试", true, 0);

                                    } else {
                                        LogUtil.d("linkmic", "audienceCancel  network available");
                                        linkMicBiz.setRefuseState(false);
                                        if (null != linkMicBiz && null != linkMicBiz.getRoomContext()) {
                                            new ReportTask().setModule("video").setAction("user_listclick")
                                                    .put("obj1", 4).put("obj2", 1)
                                                    .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                                    .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                                    .send();
                                        }
                                    }
                                }
                            }
                        });
                        linkListDialog.show(((RoomActivity) getContext()).getFragmentManager(), "normal_link_dialog");

                        if (null != linkMicBiz && null != linkMicBiz.getRoomContext()) {
                            new ReportTask()
                                    .setModule("video")
                                    .setAction("user_listview")
                                    .put("obj1", 4)
                                    .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                    .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                    .send();
                        }
                    }
                }
            });
            startRequestContainer.setVisibility(View.GONE);
            requestTopText.setVisibility(View.VISIBLE);
            requestTopText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            requestTopText.setTextColor(Color.WHITE);
            requestTopText.setText(linkMicView.getResources().getText(com.tencent.nowod.R.string.linkmic_request));
            requestBottomText.setVisibility(View.VISIBLE);
            requestBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            requestBottomText.setText(linkMicView.getResources().getText(com.tencent.nowod.R.string.linkmic_requesting));

            // INVISIBLE keeps the container laid out but not drawn until animateRequestIn's start
            // listener shows it. Without this it would flash at its final spot before sliding in.
            requestContainer.setVisibility(View.INVISIBLE);
            animateRequestIn();
            // The report needs both the room context and the link config. obj2 is 1 for media type
            // 1 and 0 otherwise.
            if ( null != linkMicBiz && linkMicBiz.getRoomContext() != null && linkMicBiz.getLinkConfig() != null )
            {
                new ReportTask().setModule("video").setAction("user_apply")
                        .put("obj1", linkMicBiz.getLinkConfig().business.business_id.get())
                        .put("obj2", linkMicBiz.getLinkConfig().media_type.get() == 1 ? 1 : 0)
                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                        .put("obj3", linkMicBiz.getRoomContext().liveMode)
                        .send();
            }
        }
    }

    private void initLinkMicView(LinearLayout linkMicViewStub) {
        // viewInitialized is set before the existing-view check, so any second call returns early
        // at one of the two guards.
        if (linkMicViewStub == null || viewInitialized) {
            return;
        }
        LogUtil.e("LinkMic", "audinecView:initLinkMicView");
        viewInitialized = true;
        if (this.linkMicView != null) {
            LogUtil.i("NormalAudienceLinkMicView", "mLinkMicView is not null, just return");
            return;
        }

        // A missing or non-ViewGroup parent is only logged. Inflation goes ahead because it
        // inflates into the stub itself, not into its parent.
        ViewParent viewParent = linkMicViewStub.getParent();
        if (viewParent == null) {
            LogUtil.i("NormalAudienceLinkMicView", "viewStub parent is null");
        }
        if (!(viewParent instanceof ViewGroup)) {
            LogUtil.i("NormalAudienceLinkMicView", "viewStub parent is not ViewGroup");
        }
        linkMicViewStub.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(linkMicViewStub.getContext());
        // Inflated with attachToRoot true, so the host LinearLayout becomes linkMicView. The panel
        // starts GONE until a lifecycle callback shows it.
        inflater.inflate(com.tencent.nowod.R.layout.layout_audience_linkmic, linkMicViewStub, true);
        linkMicView = linkMicViewStub;
        linkMicView.setVisibility(View.VISIBLE);

        linkMicView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.i("LinkMic", "audience detach from window");
                if (cameraEventor != null) {
                    cameraEventor.removeAll();
                    cameraEventor = null;
                }
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                ThreadCenter.removeUITask(NormalAudienceLinkMicView.this,
                        startAnimTask);
                startAnimTask = null;
            }
        });
        linkMicView.setVisibility(View.GONE);
        requestTopText = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_request_top_wording);
        requestBottomText = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_request_bottom_wording);
        requestContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_request_container);
        waitImage = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.link_mic_audience_wait);
        startRequestContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_start_request_container);
        linkModelText = (TextView)linkMicView.findViewById(com.tencent.nowod.R.id.link_mic_model_text);
        startLinkMicText = (TextView)linkMicView.findViewById(com.tencent.nowod.R.id.start_linkmic_text);
        startRequestContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkMicBiz is read without a null check, so setBiz must come before the first
                // tap. Room mode 5 gets a toast saying linking is not supported; any other mode
                // opens the media-mode picker.
                RoomContext roomContext = linkMicBiz.getRoomContext();
                if ( roomContext != null && roomContext.roomContext != null && roomContext.roomContext.avInfo != null
                        && roomContext.roomContext.avInfo.roomMode == 5 )
                {
                    UIUtil.showToast("全景直播房间不支持连麦", false);
                }
                else
                {
                    showLinkModeDialog();
                }
            }
        });
        // Lets the request container be dragged. The trigger passed in overrides nothing.
        dragProxy = new ViewDragProxy(requestContainer, context, scrollTrigger);
        videoContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_video_container);
        bgContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_bg_container);
        settingContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_setting_container);
        linkingContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_linking_container);
        linkingAudienceContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_linking_audience_container);
        nextAudienceHead = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_next_audience_headview);
        bgImageView = (ClipImageView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_bg);
        mongoliaLayer = (RoundBackView) linkMicView.findViewById(com.tencent.nowod.R.id.link_mic_mongolia_layer_bg);

        audienceNameText = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_audience_name);
        closeButton = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_close);
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button while pressed and restores it on release or cancel. Returning
                // true takes every touch event, so the confirm dialog here is the button's only
                // action.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);

                        // Asks for confirmation before ending the link. The first button only
                        // dismisses the dialog. The second records closeRequested and tells the
                        // biz the link finished with the current user.
                        if (((FragmentActivity) context).getFragmentManager()
                                .findFragmentByTag("audience_close") == null) {
                            NowDialogUtil.createDialog(context,
                                    null,
                                    "确定结束连麦？", "取消",
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (linkMicBiz != null) {
                                                closeRequested = true;

                                                linkMicBiz.onLinkFinished(linkUserInfo, true);
                                            }
                                        }
                                    }).show();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        countdownAnim = (LottieAnimationView) linkMicView.findViewById(com.tencent.nowod.R.id.link_mic_countdown_anim);
        // The countdown plays from the bundled asset, starting at progress 0 and hidden. onAttach
        // starts it for the current user, at most once per session through countdownPending.
        countdownAnim.setAnimation("link_mic_countdown.json");
        countdownAnim.setProgress(0.0f);
        countdownAnim.setVisibility(View.GONE);
        countdownAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (countdownAnim != null) {
                    countdownAnim.setVisibility(View.VISIBLE);
                }
                linkingContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (countdownAnim != null) {
                    countdownAnim.setVisibility(View.GONE);
                }
                linkingContainer.setVisibility(View.GONE);

                updateSettingVisibility(true);
                musicSettingView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.GONE);

                animateLinkingOut();
            }
        });

        cameraButton = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button and cameraEventor both end in the biz's onLinkFinish.
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkFinish();
                }
            }
        });

        giftIcon = linkMicView.findViewById(com.tencent.nowod.R.id.normal_linkmic_gift_icon);
        giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkMicBiz != null) {
                    linkMicBiz.hideLinkView();
                }
            }
        });

        settingButton = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });
        musicSettingView = (MusicSettingView) linkMicView.findViewById(com.tencent.nowod.R.id.music_setting_view);
        // Mode 3 is passed as it stands. A tap forwards to the biz's onLinkViewAttach.
        musicSettingView.setMode(3);
        musicSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != linkMicBiz) {
                    linkMicBiz.onLinkViewAttach();
                }
            }
        });
        errorContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_error_container);
        errorTips = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_error_tips);
        loadingView = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_loading_ani);
        spaceView = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_space);
        voiceEffect = (VoiceLinkMicEffect)linkMicView.findViewById(com.tencent.nowod.R.id.rl_voice_effect);
        limitNextText = (TextView)linkMicView.findViewById(com.tencent.nowod.R.id.limit_link_mic_next_text);
        limitNextHeadView = (ImageView)linkMicView.findViewById(com.tencent.nowod.R.id.limit_next_prepare_headview);
        // The voice ripple view starts hidden. updateNextLinkAvatar and the voice branches of
        // onAttach show it.
        voiceEffect.setVisibility(View.GONE);
    }



    /**
     * Uses the settings button's visibility as the panel's open or closed state. Closing hides the
     * controls only when the media type is not 1, but always calls onLinkViewDetach. Opening shows
     * close, settings and music, hides the camera button, and calls the biz's onLinkError.
     */
    public void toggleSettingPanel() {
        if (linkMicView != null) {
            if (settingButton.getVisibility() == View.VISIBLE) {
                if (linkUserInfo != null && linkUserInfo.mediaType != 1) {
                    closeButton.setVisibility(View.GONE);
                    updateSettingVisibility(false);
                    musicSettingView.setVisibility(View.GONE);
                }
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkViewDetach();
                }
            } else {
                closeButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.GONE);

                updateSettingVisibility(true);
                musicSettingView.setVisibility(View.VISIBLE);
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkError();
                }
            }
        }
    }

    /**
     * Runs 3 s after the hint popup is shown, and runs directly from onClose. It does nothing if
     * the popup is already gone.
     */
    private Runnable dismissPopupTask = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };


    /**
     * 展示申请连麦的连麦方式
     */
    private void showLinkModeDialog() {
        // Guests are sent to the login page through the app's URI dispatcher, and no dialog is
        // shown.
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        // One helper is kept and reused. Any dialog it is still showing is dismissed before a new
        // one opens.
        if (slidingDialogHelper == null)
        {
            slidingDialogHelper = new SlidingDialogHelper();
        }
        else
        {
            slidingDialogHelper.dismissDialog();
        }

        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        // The picker needs a FragmentActivity's fragment manager. With any other top activity, or
        // none, nothing is shown.
        if (activity != null && activity instanceof FragmentActivity)
        {
            slidingDialogHelper.createAndShowDialog(activity.getFragmentManager(), chatModelNames, new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 asks for media type 0 and position 1 for media type 1, matching
                    // chatModelNames. Any other position sets the config to null, so no request is
                    // sent.
                    LinkMicProto.LinkConfig linkConfig = new LinkMicProto.LinkConfig();
                    switch (position) {
                        case 0:
                            linkConfig.media_type.set(0);
                            break;
                        case 1:
                            linkConfig.media_type.set(1);
                            break;
                        default:
                            linkConfig = null;
                            break;
                    }
                    if (linkMicBiz != null && linkConfig != null)
                    {
                        linkMicBiz.requestLink(false, linkConfig);
                    }
                }
            }, new BaseViewInterface.ShowDialogFinish() {
                @Override
                public void onFinishShow(SparseArray<TextView> textViewSparseArray) {

                }
            });
        }
    }



    @Override
    public void onPause() {
        LogUtil.e("LinkMic", "audinecView:linkCancelRequest");
        linkRequesting = false;

        if (linkListDialog != null) {
            linkListDialog.dismiss();
        }

        if (linkMicView != null) {
            requestContainer.setVisibility(View.GONE);
            startRequestContainer.setVisibility(View.VISIBLE);
        }
        // Cancelling an Android animator also fires its end callback, and here that posts
        // startAnimTask again. The removeUITask call after cancel clears that post, and setting
        // the field to null makes any task that still runs do nothing.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        ThreadCenter.removeUITask(this, startAnimTask);
    }


    @Override
    public void onResume() {
        if (linkMicView != null) {
            LogUtil.e("LinkMic",
                    "audinecView:linking,LinkUser:" +
                            (linkUserInfo == null ? -1L : linkUserInfo.uin));
            ThreadCenter.removeUITask(this, startAnimTask);
            ThreadCenter.removeUITask(this, hidePanelTask);
            linkMicView.setVisibility(View.VISIBLE);
            // Another user, or no known user, is linked: a tap on the video hides the link view
            // and is reported, and settings stay hidden.
            if (linkUserInfo == null
                    || linkUserInfo.uin != AppRuntime.getAccountInfo().getUid()) {
                giftIcon.setVisibility(View.VISIBLE);
                settingContainer.setVisibility(View.GONE);

                videoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linkMicBiz != null) {
                            linkMicBiz.hideLinkView();
                            if ( null != linkMicBiz && null != linkMicBiz.getRoomContext() ) {
                                new ReportTask().setModule("video").setAction("user_click")
                                        .put("obj1", "1").put("obj2", "1")
                                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                        .send();
                            }
                        }
                    }
                });
            } else {
                // The current account is linked: the request spinner and both entry containers go
                // away, and a tap on the settings area toggles the control panel.
                if ( null != rotateAnimator )
                {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }

                if ( null != requestContainer ) {
                    requestContainer.setVisibility(View.GONE);
                }
                if ( null != startRequestContainer )
                {
                    startRequestContainer.setVisibility(View.GONE);
                }

                settingContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSettingPanel();

                        if (null != linkMicBiz && null != linkMicBiz.getRoomContext()) {
                            new ReportTask().setModule("video").setAction("user_click")
                                    .put("obj1", "1").put("obj2", "2")
                                    .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                    .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                    .send();
                        }
                    }
                });
            }
            // Resets the slide-down left by hideLinkPanel so the video area is back in place
            // before the reveal.
            videoContainer.setTranslationY(0);
            videoContainer.setVisibility(View.VISIBLE);
            bgContainer.setVisibility(View.VISIBLE);
            // The linked user's avatar is both the background being revealed and the next-audience
            // head. With no avatar URL, the random default background from backgroundOptions
            // stays.
            if ( linkUserInfo != null && !TextUtils.isEmpty(linkUserInfo.avatarUrl))
            {
                ImageLoader.getInstance().displayImage(linkUserInfo.avatarUrl, bgImageView, backgroundOptions);
                ImageLoader.getInstance().displayImage(linkUserInfo.avatarUrl, nextAudienceHead, backgroundOptions);
                linkingAudienceContainer.setVisibility(View.VISIBLE);
            }
            animateVideoReveal();
        }
    }


    @Override
    public void onAttach() {
        if (linkMicView != null) {
            LogUtil.e("LinkMic", "audinecView:showLinkVideo");
            linkMicView.setVisibility(View.VISIBLE);
            linkingAudienceContainer.setVisibility(View.GONE);

            // The report is sent only while both countdownPending and linkRequesting hold, so it
            // fires once per requested link. The identity mapping returns -1 for businesses that
            // are not reported.
            if ( null != linkMicBiz && linkUserInfo != null && linkUserInfo.uin == AppRuntime.getAccountInfo().getUid()
                    && countdownPending && linkRequesting)
            {
                int action = LinkMicUtils.identity(linkMicBiz.getLinkConfig().business.business_id.get());
                if ( action != -1 && null != linkMicBiz.getRoomContext() )
                {
                    new ReportTask().setModule("video").setAction("user_success")
                            .put("obj1", action)
                            .put("obj2", linkUserInfo.mediaType == 1 ? 1 : 0)
                            .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                            .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                            .put("obj3", linkMicBiz.getRoomContext().liveMode)
                            .send();
                }

            }

            if ( linkUserInfo != null && linkUserInfo.mediaType == 0 )
            {
                if ( bgImageView != null )
                {
                    fadeOutBackground();
                }

                // The name label is cleared for the current account and shows the peer's nickname
                // otherwise.
                if ( linkUserInfo != null && !TextUtils.isEmpty(linkUserInfo.nickName) ) {
                    audienceNameText.setVisibility(View.VISIBLE);
                    if (AppRuntime.getAccountInfo().getUid() != linkUserInfo.uin)
                    {
                        audienceNameText.setText(linkUserInfo.nickName);
                    }
                    else
                    {
                        audienceNameText.setText("");
                    }
                }
                if ( linkUserInfo != null && linkUserInfo.uin == AppRuntime.getAccountInfo().getUid() ) {
                    if ( countdownAnim != null && countdownPending )
                    {
                        countdownPending = false;
                        countdownAnim.playAnimation();
                    }
                }
                else
                {

                    // For another user the "linking" intro is removed 1 s later and the overlay is
                    // hidden at once, so the video shows through without the countdown.
                    ThreadCenter.postDelayedUITask(this, new Runnable() {
                        @Override
                        public void run() {
                            linkingContainer.setVisibility(View.GONE);
                        }
                    }, 1000);
                    mongoliaLayer.setVisibility(View.GONE);
                }
            }
            else if ( linkUserInfo != null && linkUserInfo.mediaType == 1 )
            {
                linkingContainer.setVisibility(View.GONE);
                audienceNameText.setVisibility(View.VISIBLE);
                audienceNameText.setText("");
                // For media type 1, viewers see the peer's avatar and ripple at once. The linked
                // user sees the ripple view and an empty name, then gets the countdown; the head
                // view and nickname appear only after animateLinkingOut.
                if (linkUserInfo.uin != AppRuntime.getAccountInfo().getUid())
                {
                    updateNextLinkAvatar(true, linkUserInfo.nickName);
                    startVoiceRipple();
                }
                else
                {
                    voiceEffect.setVisibility(View.VISIBLE);
                    limitNextHeadView.setVisibility(View.GONE);
                    limitNextText.setVisibility(View.VISIBLE);
                    if ( linkUserInfo != null )
                    {
                        ImageLoader.getInstance().displayImage(linkUserInfo.avatarUrl, limitNextHeadView, avatarOptions);
                        limitNextText.setText("");
                    }
                    if ( countdownAnim != null && countdownPending )
                    {
                        countdownPending = false;
                        countdownAnim.playAnimation();
                    }
                }
            }
        }
    }

    /**
     * Restarts the spinner if it is not already running. createRotateAnimator's end listener posts
     * this 1 s after each turn, so each cycle is a 1 s spin and then a 1 s pause.
     */
    private Runnable startAnimTask = new Runnable() {
        @Override
        public void run() {
            if (rotateAnimator != null && !rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        }
    };

    /**
     * Posted 3.5 s after a normal link close and cancelled by onResume if a new link opens first.
     */
    private Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            hideLinkPanel();
        }
    };


    @Override
    public void onDetach() {
        LogUtil.e("LinkMic", "audinecView:linkVideoPause");
        linkingAudienceContainer.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        bgContainer.setVisibility(View.VISIBLE);
        bgImageView.setAlpha(1.0f);
        bgImageView.setVisibility(View.VISIBLE);
        settingContainer.setVisibility(View.GONE);
        updateNextLinkAvatar(false, null);
        stopVoiceRipple();
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void updateUserInfo(LinkUserInfo userInfo, boolean reset) {
        if (linkMicView != null) {
            LogUtil.e("LinkMic", "audinecView:linkClose");
            linkingAudienceContainer.setVisibility(View.GONE);
            if (linkUserInfo != null && linkUserInfo.uin == AppRuntime.getAccountInfo().getUid()) {
                linkRequesting = false;
                startRequestContainer.setVisibility(View.VISIBLE);
                requestContainer.setVisibility(View.GONE);
            }
            updateNextLinkAvatar(false, null);
            stopVoiceRipple();
            linkMicView.setVisibility(View.VISIBLE);

            bgContainer.setVisibility(View.VISIBLE);
            bgImageView.setAlpha(1.0f);
            bgImageView.setVisibility(View.VISIBLE);
            mongoliaLayer.reset();
            mongoliaLayer.setVisibility(View.VISIBLE);
            settingContainer.setVisibility(View.GONE);
            audienceNameText.setVisibility(View.GONE);

            giftIcon.setVisibility(View.GONE);
            countdownPending = true;
            if (closeRequested) {
                closeRequested = false;
                hideLinkPanel();
            } else {
                ThreadCenter.postDelayedUITask(this, hidePanelTask, 3500);
            }

            // Cleared last, because the checks above and the delayed hide read who was linked.
            linkUserInfo = null;
        }
    }

    @Override
    public void setBiz(ILinkMicBiz linkMicBiz) {
        this.linkMicBiz = linkMicBiz;
    }

    @Override
    public void onClose() {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onClose();
            }
        }
        if (countdownAnim != null) {
            countdownAnim.removeAllAnimatorListeners();
            countdownAnim.clearAnimation();
            countdownAnim = null;
        }
        stopVoiceRipple();
        dismissPopupTask.run();
        ThreadCenter.clear(this);
    }

    /**
     * Hides the background and overlay, then drives the ClipImageView progress from 0 to 1 over
     * 700 ms. 200 ms after the start, the linking intro begins and both layers become visible
     * again.
     */
    private void animateVideoReveal() {
        bgImageView.setVisibility(View.INVISIBLE);
        mongoliaLayer.setVisibility(View.INVISIBLE);
        ValueAnimator animatorC = ValueAnimator.ofFloat(0.0f, 1.0f);
        animatorC.setDuration(700);
        animatorC.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float)valueAnimator.getAnimatedValue();
                bgImageView.setProgress(value);
            }
        });
        animatorC.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                mongoliaLayer.reset();
                ThreadCenter.postDelayedUITask(NormalAudienceLinkMicView.this, new Runnable() {
                    @Override
                    public void run() {
                        animateLinkingIn();
                        bgImageView.setVisibility(View.VISIBLE);
                        mongoliaLayer.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorC.start();
    }

    /**
     * Runs the overlay progress only to 0.75 over 500 ms, then removes the overlay and slides the
     * settings row in.
     */
    private void animateMongoliaHide() {
        ValueAnimator animatorC = ValueAnimator.ofFloat(0, 0.75f);
        animatorC.setDuration(500);
        animatorC.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                mongoliaLayer.setProgress(value);
            }
        });
        animatorC.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                mongoliaLayer.setVisibility(View.GONE);
                animateSettingIn();
            }
        });
        animatorC.start();
    }


    private void animateRequestIn() {
        // Slides the request container horizontally from (requestMaxOffset - requestBaseOffset)
        // back to 0 over 350 ms. The overshoot tension of 0.85 gives a small bounce past 0.
        ObjectAnimator animatorHide = ObjectAnimator.ofFloat(requestContainer, "translationX", requestMaxOffset -requestBaseOffset, 0);
        animatorHide.setDuration(350);
        animatorHide.setInterpolator(new OvershootInterpolator(0.85f));
        animatorHide.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                requestContainer.setVisibility(View.VISIBLE);
                // The spinner is built lazily and reused across requests until onPause, onResume
                // or detach drops it.
                if (rotateAnimator == null)
                {
                    rotateAnimator = createRotateAnimator();
                }
                rotateAnimator.start();
            }
        });
        animatorHide.start();
    }

    private ObjectAnimator createRotateAnimator() {
        // One full turn of the wait icon per second. The cubic-bezier curve (0.645, 0.045, 0.355,
        // 1) eases in and out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(waitImage, "rotation", 0, 360);
        animator.setDuration(1000);
        animator.setInterpolator(PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1.000f));
        animator.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                ThreadCenter.postDelayedUITask(NormalAudienceLinkMicView.this, startAnimTask, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ThreadCenter.removeUITask(NormalAudienceLinkMicView.this, startAnimTask);
            }
        });
        return animator;
    }

    private void animateSettingIn() {
        // Fades the settings row from 0 to 1 while it slides down 40 px into place over 500 ms. It
        // stays INVISIBLE until the set starts, so it does not show before the fade.
        settingContainer.setVisibility(View.INVISIBLE);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(
                settingContainer, "alpha", 0, 1.0f);
        ObjectAnimator animatorSlide = ObjectAnimator.
                ofFloat(settingContainer, "translationY", -40, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorAlpha, animatorSlide);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                settingContainer.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void animateLinkingIn() {
        // Runs only when no user is known or the current account is linked. For another user the
        // intro container is left as it is, and onAttach removes it.
        if (linkUserInfo == null || linkUserInfo.uin == AppRuntime.getAccountInfo().getUid()) {
            linkingContainer.setVisibility(View.INVISIBLE);
            ObjectAnimator animatorScaledY = ObjectAnimator.ofFloat(linkingContainer, "scaleY", 0.6f, 1f);
            ObjectAnimator animatorScaledX = ObjectAnimator.ofFloat(linkingContainer, "scaleX", 0.6f, 1f);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(
                    linkingContainer, "alpha", 0.5f, 1.0f);
            // Starts 100 px above the bottom bound (linkingMaxY - linkingBaseY - 100) and rises to
            // 0 while it scales from 0.6 and fades in from 0.5 alpha over 700 ms.
            ObjectAnimator animatorSlidUp = ObjectAnimator.
                    ofFloat(linkingContainer, "translationY", linkingMaxY - linkingBaseY - 100, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorAlpha, animatorSlidUp, animatorScaledY, animatorScaledX);
            animatorSet.setDuration(700);
            animatorSet.addListener(new AnimatorAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation) {
                    linkingContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            animatorSet.start();
        }
    }

    private void animateLinkingOut() {
        // Fades the intro out over 300 ms. For media type 1 it then shows the settings row, the
        // nickname, the head and the ripple directly; otherwise it hides the overlay, which then
        // slides the settings row in.
        ObjectAnimator animatorIntroOut = ObjectAnimator.ofFloat(linkingContainer, "alpha", 1.0f, 0);
        animatorIntroOut.setDuration(300);
        animatorIntroOut.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                if ( null != linkUserInfo && linkUserInfo.mediaType == 1 )
                {
                    settingContainer.setVisibility(View.VISIBLE);
                    limitNextText.setText(linkUserInfo.nickName);
                    limitNextHeadView.setVisibility(View.VISIBLE);
                    startVoiceRipple();
                }
                else
                {
                    animateMongoliaHide();
                }
            }
        });
        animatorIntroOut.start();
    }

    private void hideLinkPanel() {
        // The background comes back to full opacity before the slide, so the panel leaves with its
        // background and not the fading video.
        bgImageView.setAlpha(1.0f);
        bgImageView.setVisibility(View.VISIBLE);

        // Slides the video area down by (linkingMaxY - linkingBaseY) over 500 ms, then hides the
        // background, settings, video and error views. onResume resets the translation for the
        // next link.
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(videoContainer,
                "translationY", 0, linkingMaxY - linkingBaseY);
        animatorDown.setDuration(500);
        animatorDown.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                bgContainer.setVisibility(View.GONE);
                settingContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.GONE);
            }
        });
        animatorDown.start();
    }

    private void fadeOutBackground() {
        // For video links the avatar background fades over 1 s and is then removed so the live
        // video shows. onDetach and updateUserInfo restore its alpha.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(bgImageView, "alpha", 1.0f, 0.0f);
        animatorAlpha.setDuration(1000);
        animatorAlpha.addListener(new AnimatorAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                bgImageView.setVisibility(View.GONE);
            }
        });
        animatorAlpha.start();
    }

    /**
     * The settings button shows only for a known user whose media type is not 1. Asking to hide
     * always hides it.
     */
    private void updateSettingVisibility(final boolean visible) {
        if (visible) {
            if ( linkUserInfo != null && linkUserInfo.mediaType != 1)
            {
                settingButton.setVisibility(View.VISIBLE);
            }
            else
            {
                settingButton.setVisibility(View.GONE);
            }
        } else {
            settingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Public so other code can deliver events to it. Each event is cast to CameraSwitchEvent, so
     * any other type would throw. Both the cast and the biz call end in onLinkFinish. The detach
     * listener removes the handlers and drops this reference.
     */
    public Eventor cameraEventor = new Eventor()
            .addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object ev) {
                    onCameraSwitch((CameraSwitchEvent) ev);
                }

                public void onCameraSwitch(CameraSwitchEvent event) {
                    if (linkMicBiz != null)
                    {
                        linkMicBiz.onLinkFinish();
                    }
                }
            });

    /**
     * Shows or hides the voice-link avatar block. When shown with a known user it loads that
     * user's avatar and shows the given name. Hiding blanks the name but leaves the name view's
     * visibility as it is.
     */
    private void updateNextLinkAvatar(boolean visible, String nickName) {
        voiceEffect.setVisibility(visible?View.VISIBLE:View.GONE);
        if ( visible )
        {
            limitNextHeadView.setVisibility(View.VISIBLE);
            limitNextText.setVisibility(View.VISIBLE);
            if ( linkUserInfo != null )
            {
                ImageLoader.getInstance().displayImage(linkUserInfo.avatarUrl, limitNextHeadView, avatarOptions);
                limitNextText.setText(nickName);
            }
        }
        else
        {
            limitNextHeadView.setVisibility(View.GONE);
            limitNextText.setText("");
        }

    }

    /**
     * Starting while the ripple is running would restart it, so a running animation is only
     * logged.
     */
    private void startVoiceRipple()
    {
        if ( voiceEffect.isRippleAnimationRunning() )
        {
            LogUtil.i("NormalAudienceLinkMicView", "voice anim is playing");
        }
        else
        {
            voiceEffect.startRippleAnimation();
        }

    }

    /**
     * Called from detach, close and teardown paths whether or not the ripple is running.
     */
    private void stopVoiceRipple()
    {
        LogUtil.i("NormalAudienceLinkMicView", "voice anim has stopped");
        voiceEffect.stopRippleAnimation();
    }
}
