/*
 * Controls one link-mic video zone. It binds its views from a layout, switches between the
 * linking, live, finished and waiting-for-next screens as the base component's lifecycle callbacks
 * arrive, and forwards clicks to the ILinkMicBiz it is given. attachLayout must run first, because
 * every other method reads the views it binds; getPosition() 0 takes the anchor branch and 1 the
 * audience branch, and each binds its own extra views. setBiz, setUserInfo and setUserId supply
 * the business object, the current linked user and the slot length, and getUserRole compares that
 * user with the logged-in account. Flags such as animReady, isRequesting, isAnimRunning and
 * isNextCountDownStarted keep the Lottie countdown, frame animations and timers from starting
 * twice, and onClose cancels timers and animations and clears posted tasks.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.MainThreadCountDownTimer;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.misc.widget.VoiceLinkMicEffect;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.music.view.MusicSettingView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.RetryGetListEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.CountDownTimer;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.NumToImage;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.RoundBackView;
import com.tencent.now.app.videoroom.LinkMicLikeUnlikeCountEvent;
import com.tencent.now.app.videoroom.rocket.adapter.AnimatorAdapter;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

/**
 * Implements ThreadCenter.HandlerKeyable so delayed UI tasks can be posted and removed with this
 * component as their key, as updateUserInfo, onResume and onClose do.
 */
public class LimitLinkVideoZoneComponent extends BaseLinkMicViewComponent implements ThreadCenter.HandlerKeyable {
    /**
     * Callback for the slot timer started by startTiming. onLowTime fires on every seconds tick
     * whose value is 30 or less, so a listener set with setLeftTimeListener is called repeatedly,
     * not once.
     */
    public static interface LeftTimeListener {
        public void onLowTime();
    }

    private static final String TAG = "LimitLinkVideoZoneComponent";

    /**
     * Placeholder backgrounds. One of the two is picked by defaultBgIndex and used as the
     * background image, as the image loader's placeholder, and whenever no push URL is known.
     */
    protected static final int[] defaultBackgrounds =
            {com.tencent.av.R.drawable.room_default_bkg_1, com.tencent.av.R.drawable.room_default_bkg_2};
    /**
     * Computed once when the class loads. Math.random() lies in [0, 1), so adding 0.5 gives [0.5,
     * 1.5), and the cast truncates to 0 or 1 with about equal odds. For example, 0.3 gives 0.8 and
     * index 0, while 0.7 gives 1.2 and index 1. Every instance in the process then shares that
     * choice.
     */
    protected static final int defaultBgIndex = (int) (Math.random() * 1.0 + 0.5);
    /**
     * True while the countdown animation may be played. playCountDownAnim clears it when it starts
     * the animation, and resetCountDownAnim sets it again. The animation end listeners return
     * early while it is true, so an end that follows a reset does not change the UI.
     */
    protected boolean animReady = true;
    /**
     * Time in milliseconds of the last accepted tap on the close text. -1 means no tap yet; taps
     * within 2000 ms of it are ignored.
     */
    protected long lastCloseTime = -1;

    private LinearLayout attachedLayout;
    protected FrameLayout videoContainer;
    protected LinearLayout topBar;
    protected TextView timingText;
    protected TextView closeText;
    protected ImageView cameraIcon;
    protected ImageView giftIcon;
    protected TextView nextButton;
    protected LinearLayout bottomBar;
    protected TextView userNameText;
    protected ImageView settingIcon;
    protected MusicSettingView musicSettingView;
    protected FrameLayout bgContainer;
    private View countDownContainer;
    protected ImageView bgImage;
    protected RoundBackView bgMask;
    protected TextView descText;
    protected RelativeLayout errorContainer;
    protected TextView errorTipsText;
    protected View loadingView;
    protected LinearLayout nextLayout;
    protected ImageView nextAnimView;
    protected CircleImageView nextHeadView;
    protected TextView nextText;
    protected VoiceLinkMicEffect voiceEffect;
    protected LinearLayout operateLayout;
    protected ImageView continueAvatar;
    protected TextView operateButton;
    protected TextView operateCountText;
    protected LinearLayout countDownLayout;
    protected CircleImageView countDownHeadView;
    protected TextView anchorCountText;
    protected TextView anchorInfoText;
    protected RelativeLayout linkingContainer;
    protected LottieAnimationView countdownAnim;
    private View likeUnlikeContent;
    private ImageView likeUnlikeIcon;
    private TextView likeUnlikeCount;

    /**
     * Options for loading the linked user's push URL into bgImage. The chosen default background
     * is shown while loading, on failure and for an empty URI. Results are cached in memory and on
     * disk and decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    protected DisplayImageOptions bgImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(defaultBackgrounds[defaultBgIndex]).showImageOnLoading(defaultBackgrounds[defaultBgIndex])
            .showImageOnFail(defaultBackgrounds[defaultBgIndex]).build();

    /**
     * Same caching for head images, with the default head drawable as the placeholder in all three
     * cases.
     */
    protected DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(com.tencent.av.R.drawable.default_head_img).showImageOnLoading(com.tencent.av.R.drawable.default_head_img)
            .showImageOnFail(com.tencent.av.R.drawable.default_head_img)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Current linked user, set by setUserInfo. Many branches read micIndex, uin, nickName and
     * pushUrl from it, and getUserRole treats null as another user.
     */
    protected LinkUserInfo linkUserInfo;
    protected ILinkMicBiz linkMicBiz;
    /**
     * Slot countdown started by startTiming and cancelled by stopTiming or by the next
     * startTiming.
     */
    protected MainThreadCountDownTimer countDownTimer;
    protected boolean isPending = false;
    /**
     * Set by onStop and cleared by onPause and updateUserInfo; onAttach sends the user_success
     * report only while it is true.
     */
    private boolean isRequesting = false;
    private LeftTimeListener leftTimeListener;

    /**
     * Registered with eventor only for the audience position in initViews, and removed by
     * eventor.removeAll in onClose. It updates the like/unlike badge and plays its float-up
     * animation.
     */
    private OnEvent<LinkMicLikeUnlikeCountEvent> likeUnlikeEvent = new OnEvent<LinkMicLikeUnlikeCountEvent>() {
        @Override
        public void onRecv(LinkMicLikeUnlikeCountEvent linkMicLikeUnlikeEvent) {
            handleEvent(linkMicLikeUnlikeEvent);
        }

        public void handleEvent(LinkMicLikeUnlikeCountEvent event) {
            // The badge views are bound only in initAudienceViews, so on any other position they
            // are null and the event is dropped here.
            if (event == null || likeUnlikeIcon == null || likeUnlikeCount == null) {
                return;
            }
            LogUtil.i(TAG, "into LinkMicLikeUnlikeCountEvent: likeCount is " +
                    event.likeCount + ", unlikeCount is " + event.unlikeCount);
            // Likes take precedence. With likeCount 3 and unlikeCount 5, only the like icon and
            // the number 3 are shown; the unlike icon and count appear only when likeCount is 0 or
            // less and unlikeCount is positive. The boolean passed to createNumberSpan is true for
            // likes and false for unlikes.
            if (event.likeCount > 0) {
                likeUnlikeIcon.setImageResource(R.drawable.ic_link_mic_like);
                likeUnlikeCount.setText(NumToImage.createNumberSpan(AppRuntime.getContext(),
                        event.likeCount, true, 12, 20));
            } else if (event.unlikeCount > 0) {
                likeUnlikeIcon.setImageResource(R.drawable.ic_link_mic_unlike);
                likeUnlikeCount.setText(NumToImage.createNumberSpan(AppRuntime.getContext(),
                        event.unlikeCount, false, 12, 20));
            }
            // The animation runs only when one of the counts is positive, which is exactly when
            // one branch above changed the badge. An event with both counts at 0 changes nothing.
            if (event.likeCount > 0 || event.unlikeCount > 0) {
                playLikeUnlikeAnim();
            }
        }
    };

    /**
     * The base class receives the container first. Then the container is kept for findViewById and
     * all views are bound. Calling any show or lifecycle method before this leaves the view fields
     * null.
     */
    @Override
    public void attachLayout(LinearLayout rootContainer) {
        super.attachLayout(rootContainer);
        attachedLayout = rootContainer;
        initViews();
    }

    /**
     * Holds this component's event subscriptions so onClose can drop them with one removeAll call.
     */
    private Eventor eventor = new Eventor();

    /**
     * Shared views are bound before the position-specific ones. Positions other than 0 and 1 bind
     * neither set, which leaves operateLayout, countdownAnim and the other role views null.
     */
    private void initViews() {
        initVideoContainer();
        initTopBar();
        initBottomBar();
        initBgContainer();
        initErrorViews();
        initNextViews();
        // Only the audience side listens for like/unlike counts, because only its layout binds the
        // badge views.
        if (getPosition() == 1) { // audience
            initAudienceViews();
            eventor.addOnEvent(likeUnlikeEvent);
        } else if (getPosition() == 0) { // anchor
            initAnchorViews();
        }
    }

    /**
     * Binds the shared next-user row: a head image, a frame animation, a text line and the voice
     * ripple effect. The row and both images start hidden; the show...UI helpers later decide
     * whether the head or the animation is visible.
     */
    private void initNextViews() {
        nextLayout = (LinearLayout) attachedLayout.findViewById(R.id.link_mic_next_layout);
        nextHeadView = (CircleImageView) attachedLayout.findViewById(R.id.limit_next_prepare_headview);
        nextAnimView = (ImageView) attachedLayout.findViewById(R.id.limit_next_prepare_anim_view);
        nextText = (TextView) attachedLayout.findViewById(R.id.limit_link_mic_next_text);
        voiceEffect = (VoiceLinkMicEffect) attachedLayout.findViewById(R.id.rl_voice_effect);
        nextHeadView.setVisibility(View.GONE);
        nextAnimView.setVisibility(View.GONE);
        nextLayout.setVisibility(View.GONE);
    }

    /**
     * Tap handling on the video area depends on the viewer's position from getPosition() and on
     * the role from getUserRole().
     */
    private void initVideoContainer() {
        videoContainer = (FrameLayout) attachedLayout.findViewById(R.id.linkmic_video_container);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPosition() == 1) { // audience
                    // The linked user is this account: taps toggle its own control bars, but only
                    // once the room context's gameStartTime flag is true.
                    if (getUserRole() == 1) { // myself
                        if (linkMicBiz != null && linkMicBiz.getRoomContext() != null &&
                                linkMicBiz.getRoomContext().roomContext != null &&
                                linkMicBiz.getRoomContext().roomContext.gameStartTime) {
                            toggleVideoBars();
                        }
                    } else { // other user
                        // Viewer of someone else's link: with gameStartTime true, a tap hides the
                        // link view. When the business id maps to a link type, it also sends a
                        // user_click report.
                        if (linkMicBiz != null && linkMicBiz.getRoomContext() != null &&
                                linkMicBiz.getRoomContext().roomContext != null &&
                                linkMicBiz.getRoomContext().roomContext.gameStartTime) {
                            linkMicBiz.hideLinkView();
                            // LinkMicUtils.identity returns -1 for a business id it does not map,
                            // and the report is skipped in that case.
                            int linkType = LinkMicUtils.identity(
                                    linkMicBiz.getLinkConfig().business.business_id.get());
                            if (linkType != -1 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                                new ReportTask().setModule("video").setAction("user_click")
                                        .put("obj1", 0)
                                        .put("obj2", 1)
                                        .put("obj3", linkType)
                                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                        .send();
                            }
                        }
                    }
                } else if (getPosition() == 0) { // anchor
                    // On the anchor side, a tap is passed to onUserLinking with 0 and false,
                    // whoever is linked.
                    if (linkMicBiz != null) {
                        linkMicBiz.onUserLinking(0, false);
                    }
                }
            }
        });
    }

    /**
     * Binds the top bar and its buttons and wires each handler. All of them start hidden, and
     * showVideoTopBar reveals the set that fits the viewer.
     */
    private void initTopBar() {
        topBar = (LinearLayout) attachedLayout.findViewById(R.id.top_bar);
        timingText = (TextView) topBar.findViewById(R.id.timing_textview);
        closeText = (TextView) topBar.findViewById(R.id.linkmic_close);
        cameraIcon = (ImageView) topBar.findViewById(R.id.limit_linkmic_camera);
        giftIcon = (ImageView) topBar.findViewById(R.id.limit_linkmic_give_gift);
        nextButton = (TextView) topBar.findViewById(R.id.limit_linkmic_next_btn);
        // Next button, made visible only for the anchor. It sets the link speaker flag, ends the
        // current link for linkUserInfo, then sends a next report and a close report.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkMicBiz != null) {
                    linkMicBiz.setLinkSpeaker(true);
                    linkMicBiz.onLinkFinished(linkUserInfo, true); // 结束连线
                    int linkType = LinkMicUtils.identity(
                            linkMicBiz.getLinkConfig().business.business_id.get());
                    if (linkType != -1 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                        new ReportTask().setModule("video").setAction("next")
                                .put("obj1", linkType)
                                .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                .put("roomid", linkMicBiz.getRoomContext().getMainRoomId()).send();
                        // obj3 records whether a link request was still pending when next was
                        // tapped: 0 if isLinkRequesting() is true, 1 otherwise.
                        new ReportTask().setModule("video").setAction("close")
                                .put("obj1", linkType)
                                .put("obj2", 1)
                                .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                .put("obj3", linkMicBiz.isLinkRequesting() ? 0 : 1).send();
                    }
                }
            }
        });
        // Tapping anywhere on the top bar toggles the bars and reports with obj2 set to 2, the
        // same values the setting icon sends.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideoBars();
                int linkType = LinkMicUtils.identity(
                        linkMicBiz.getLinkConfig().business.business_id.get());
                if (linkType != -1 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                    new ReportTask().setModule("video").setAction("user_click")
                            .put("obj1", 0)
                            .put("obj2", 2)
                            .put("obj3", linkType)
                            .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                            .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                            .send();
                }
            }
        });
        // Every branch of showVideoTopBar and toggleVideoBars hides the camera icon. When the icon
        // is shown and tapped, it calls onLinkFinish.
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkFinish();
                }
            }
        });
        // The gift icon hides the link view, but only after gameStartTime is set, matching the
        // viewer tap rule on the video container.
        giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkMicBiz != null && linkMicBiz.getRoomContext() != null &&
                        linkMicBiz.getRoomContext().roomContext != null &&
                        linkMicBiz.getRoomContext().roomContext.gameStartTime) {
                    linkMicBiz.hideLinkView();
                }
            }
        });
        // The close text handles raw touches itself to give press feedback and to debounce. Every
        // action returns true, so this view keeps the whole gesture.
        closeText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Dims to half opacity while pressed; ACTION_UP or ACTION_CANCEL restores
                        // full opacity.
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        long curTimeStamp = System.currentTimeMillis();
                        // Debounce: a tap counts only if there was none before or if 2000 ms or
                        // more have passed. For example, an accepted tap at 10000 ms sets
                        // lastCloseTime; a tap at 11500 (1500 ms later) is swallowed, and one at
                        // 12100 proceeds. The timestamp is updated before the fragment check, so a
                        // tap stopped by that check still starts a new window.
                        if (lastCloseTime == -1 || curTimeStamp - lastCloseTime >= 2000) {
                            lastCloseTime = curTimeStamp;
                        } else {
                            return true;
                        }
                        // The context must be a FragmentActivity, or the cast throws. The lookup
                        // uses the platform fragment manager, not the support one.
                        FragmentActivity activity = ((FragmentActivity) getContext());
                        // If a fragment tagged audience_close is present, no confirmation dialog
                        // is opened, so this prompt does not stack on top of it.
                        Fragment fragment = activity.getFragmentManager().findFragmentByTag("audience_close");
                        if(fragment !=null ){
                            return true;
                        }
                        // Confirmation dialog. The first button only dismisses it; the second ends
                        // the link for linkUserInfo and sends a user_close report.
                        NowDialogUtil.createDialog(getContext(), null,
                                "确定结束连线？",
                                "取消", "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (linkMicBiz != null) {
                                            linkMicBiz.onLinkFinished(linkUserInfo, true); // 结束连线
                                            int linkType = LinkMicUtils.identity(
                                                    linkMicBiz.getLinkConfig().business.business_id.get());
                                            if (linkType != -1 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                                                new ReportTask().setModule("video").setAction("user_close")
                                                        .put("obj1", 1)
                                                        .put("obj2", linkType)
                                                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                                        .send();
                                            }
                                        }
                                    }
                                }).show();
                        break;
                }
                return true;
            }
        });
        // Hidden until showVideoTopBar or toggleVideoBars shows them.
        topBar.setVisibility(View.GONE);
        closeText.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.GONE);
        giftIcon.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Binds the bottom bar with the linked user's name, the setting icon and the music setting
     * view. The bar starts hidden.
     */
    private void initBottomBar() {
        bottomBar = (LinearLayout) attachedLayout.findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);
        userNameText = (TextView) bottomBar.findViewById(R.id.link_mic_user_name);
        settingIcon = (ImageView) bottomBar.findViewById(R.id.linkmic_setting);
        // Goes through showSettingIcon so the micIndex rule applies from the start.
        showSettingIcon(false);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideoBars();
                int linkType = LinkMicUtils.identity(
                        linkMicBiz.getLinkConfig().business.business_id.get());
                if (linkType != -1 && linkMicBiz != null && linkMicBiz.getRoomContext() != null) {
                    new ReportTask().setModule("video").setAction("user_click")
                            .put("obj1", 0)
                            .put("obj2", 2)
                            .put("obj3", linkType)
                            .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                            .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                            .send();
                }
            }
        });
        musicSettingView = (MusicSettingView) bottomBar.findViewById(R.id.music_setting_view);
        // Positions other than the anchor put the music setting view into mode 3. This reads the
        // base class position field directly rather than calling getPosition().
        if (position != 0) {
            musicSettingView.setMode(3);
        }
        musicSettingView.setVisibility(View.GONE);
        // Tapping the music setting view forwards to onLinkViewAttach on the business object.
        musicSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkViewAttach();
                }
            }
        });
    }

    /**
     * Background layer used when no video is shown: an image, a rounded mask and a description
     * line, plus the anchor's countdown container. Only the outer container is hidden here;
     * showBgView controls the rest.
     */
    private void initBgContainer() {
        bgContainer = (FrameLayout) attachedLayout.findViewById(R.id.link_mic_bg_container);
        countDownContainer = attachedLayout.findViewById(R.id.linkmic_countdown_container);
        bgImage = (ImageView) attachedLayout.findViewById(R.id.link_mic_bg_container_image);
        bgMask = (RoundBackView) attachedLayout.findViewById(R.id.link_mic_bg_container_mask);
        descText = (TextView) attachedLayout.findViewById(R.id.link_mic_desc);
        bgContainer.setVisibility(View.GONE);
    }

    private void initErrorViews() {
        errorContainer = (RelativeLayout) attachedLayout.findViewById(R.id.linkmic_error_container);
        errorTipsText = (TextView) attachedLayout.findViewById(R.id.linkmic_error_tips);
        loadingView = attachedLayout.findViewById(R.id.linkmic_loading_ani);
        errorContainer.setVisibility(View.GONE);
    }

    /**
     * Anchor-only views: the pause/continue row with its own countdown text, the count-down row,
     * and the Lottie countdown in the anchor layout.
     */
    private void initAnchorViews() {
        operateLayout = (LinearLayout) attachedLayout.findViewById(R.id.limit_link_mic_operate);
        operateButton = (TextView) attachedLayout.findViewById(R.id.limit_linkmic_anchor_operate_btn);
        continueAvatar = (ImageView) attachedLayout.findViewById(R.id.limit_linkmic_continue_avatar);
        operateCountText = (TextView) attachedLayout.findViewById(R.id.limit_linkmic_operate_anchor_count);
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text holds the pause/continue state. Showing the pause
                // string means the link is running and a tap pauses it; showing the continue
                // string means it is paused and a tap resumes it. If both string resources had the
                // same text, the second branch could never be reached.
                if (AppRuntime.getContext().getString(R.string.limit_link_mic_pause).equals(operateButton.getText().toString())) {
                    if (linkMicBiz != null) {
                        // Pausing runs through runOnLinkThread. The button flips to continue, the
                        // business object pauses, a pause report is sent, and the 5-second
                        // next-user countdown is stopped so it cannot start the next link while
                        // paused.
                        linkMicBiz.runOnLinkThread(new Runnable() {
                            @Override
                            public void run() {
                                operateButton.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_continue));
                                if (linkMicBiz != null) {
                                    linkMicBiz.pause();
                                    int linkType = LinkMicUtils.identity(
                                            linkMicBiz.getLinkConfig().business.business_id.get());
                                    if (linkType != -1 && linkMicBiz.getRoomContext() != null) {
                                        new ReportTask().setModule("video").setAction("pause")
                                                .put("obj1", linkType)
                                                .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                                .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                                .send();
                                    }
                                }
                                stopNextUserCountDown();
                            }
                        });
                    }
                } else if (AppRuntime.getContext().getString(R.string.limit_link_mic_continue).equals(operateButton.getText().toString())) {
                    operateButton.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_pause));
                    if (linkMicBiz != null) {
                        linkMicBiz.resume();
                        if (linkMicBiz.getLinkViewModel().getLinkUserList().size() > 0) {
                            startNextLink();
                        } else {
                            showRootVideoZone(false);
                        }
                    }
                }
            }
        });
        // The pause/continue row and the anchor count-down row start hidden.
        operateLayout.setVisibility(View.GONE);
        countDownLayout = (LinearLayout) attachedLayout.findViewById(R.id.limit_link_count_down);
        countDownHeadView = (CircleImageView) attachedLayout.findViewById(R.id.limit_link_mic_count_down_headview);
        anchorCountText = (TextView) attachedLayout.findViewById(R.id.limit_linkmic_anchor_count);
        anchorInfoText = (TextView) attachedLayout.findViewById(R.id.limit_linkmic_anchor_info_text);
        countDownLayout.setVisibility(View.GONE);

        // Anchor Lottie countdown. The audience branch binds a different view id with the same
        // asset, so countdownAnim points to whichever view matches this position.
        countdownAnim = (LottieAnimationView) attachedLayout.findViewById(R.id.linkmic_countdown_anim);
        countdownAnim.setAnimation("link_mic_countdown.json");
        countdownAnim.setProgress(0);
        countdownAnim.setVisibility(View.GONE);
        // Anchor listener: on end it hides the countdown container and, for a micIndex 1 user,
        // shows the nickname, head image and voice ripple.
        countdownAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (countdownAnim != null) {
                    countdownAnim.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // animReady true here means resetCountDownAnim ran after the play started, so an
                // end reported after the reset must not reveal the next user.
                if (animReady) {
                    LogUtil.e(TAG, "lottie is not allowed to play");
                    return;
                }
                if (countDownContainer != null) {
                    countDownContainer.setVisibility(View.GONE);
                }
                if (linkUserInfo != null && linkUserInfo.micIndex == 1) {
                    nextText.setText(linkUserInfo.nickName);
                    nextHeadView.setVisibility(View.VISIBLE);
                    startVoiceAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Audience-only views: the linking overlay, the Lottie countdown and the like/unlike badge.
     */
    private void initAudienceViews() {
        linkingContainer = (RelativeLayout) attachedLayout.findViewById(R.id.linkmic_linking_container);
        linkingContainer.setVisibility(View.GONE);

        countdownAnim = (LottieAnimationView) attachedLayout.findViewById(R.id.link_mic_countdown_anim);
        countdownAnim.setAnimation("link_mic_countdown.json");
        countdownAnim.setProgress(0);
        countdownAnim.setVisibility(View.GONE);
        // Audience listener. The start shows the overlay, a normal end switches to the live video
        // with both bars, and a cancel only hides the overlay.
        countdownAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                showAudienceCountDownUI(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animReady) {
                    LogUtil.e(TAG, "lottie is not allowed to play");
                    return;
                }
                // After the countdown, the video zone and both bars become visible and the overlay
                // is removed. A micIndex 1 user also gets the nickname, head and voice ripple in
                // the next row.
                showRootVideoZone(true);
                showAudienceCountDownUI(false);
                showVideoTopBar(true);
                showVideoBottomBar(true);
                if (linkUserInfo != null && linkUserInfo.micIndex == 1) {
                    nextText.setText(linkUserInfo.nickName);
                    nextHeadView.setVisibility(View.VISIBLE);
                    startVoiceAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel hides the overlay and rewinds the animation to progress 0; the live
                // video is not shown.
                showAudienceCountDownUI(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Badge views used by the like/unlike event handler.
        likeUnlikeContent = attachedLayout.findViewById(R.id.limit_link_mic_like_unlike_anim_content);
        likeUnlikeIcon = (ImageView) attachedLayout.findViewById(R.id.limit_link_mic_like_unlike_anim_image);
        likeUnlikeCount = (TextView) attachedLayout.findViewById(R.id.limit_link_mic_like_unlike_anim_count);
    }

    /**
     * Chooses the error and loading overlay by code. 860001 shows the message with the loading
     * view hidden, 4 hides the overlay, 5 leaves everything as it is, and any other code shows the
     * overlay with the loading view and the message if one is given.
     */
    @Override
    public void showTip(int code, String errMsg) {
        super.showTip(code, errMsg);
        LogUtil.e(TAG, "showErrorView:" + code + ",errMsg:" + errMsg);
        switch (code) {
            case 860001:
                errorContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorTipsText.setText(errMsg);
                errorTipsText.setVisibility(View.VISIBLE);
                break;
            // Code 4 is used throughout this class to clear the overlay before a new state is
            // shown.
            case 4:
                errorContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case 5:
                break;
            default:
                errorContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                // An empty or null message hides the text line instead of leaving earlier text
                // visible.
                if (!TextUtils.isEmpty(errMsg)) {
                    errorTipsText.setText(errMsg);
                    errorTipsText.setVisibility(View.VISIBLE);
                } else {
                    errorTipsText.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Teardown: drops event subscriptions and this component's posted UI tasks, cancels the slot
     * timer and the next-user countdown, stops the frame animation, resets the Lottie countdown,
     * and then releases it.
     */
    @Override
    public void onClose() {
        super.onClose();
        eventor.removeAll();
        ThreadCenter.clear(this);
        stopTiming();
        stopNextUserCountDown();
        stopDrawableAnim();
        resetCountDownAnim();
        // Cleared after the reset so the cancel above still reaches the view. The listeners,
        // playCountDownAnim and showAudienceCountDownUI all check for null afterwards.
        countdownAnim = null;
    }

    /**
     * Resets the zone only when the business object's current link user has uin 0; any other uin
     * leaves the views untouched.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        LogUtil.i(TAG, "hideVideoViewArea");
        if (linkMicBiz != null) {
            LogUtil.i(TAG, "hideVideo user uin: " + linkMicBiz.getLinkUserInfo().uin);
        }
        // Hides every next-user row variant, the overlay and the frame animation, then the whole
        // zone.
        if (linkMicBiz != null && linkMicBiz.getLinkUserInfo().uin == 0) {
            showNextReadyingMicLinkingMicUI(false);
            showTip(4, "");
            stopDrawableAnim();
            showImmediatelyLinkingMicUI(false);
            showRootVideoZone(false);
        }
    }

    /**
     * The parameter is the slot length for the countdown. It is stored in countDownTotalTime, and
     * the slot timer restarts with it, replacing any timer already running.
     */
    @Override
    public void setUserId(long countDownTime){
        super.setUserId(countDownTime);
        LogUtil.e(TAG, "startCountDown:" + countDownTime);
        countDownTotalTime = countDownTime;
        startTiming();
    }

    /**
     * Keeps its own reference because the click handlers and callbacks all read linkMicBiz.
     */
    @Override
    public void setBiz(ILinkMicBiz linkMicBiz) {
        super.setBiz(linkMicBiz);
        this.linkMicBiz = linkMicBiz;
    }

    /**
     * Replaces the user that the role checks and the next-user row read; the views are not
     * refreshed here.
     */
    @Override
    public void setUserInfo(LinkUserInfo protoUserInfo) {
        super.setUserInfo(protoUserInfo);
        this.linkUserInfo = protoUserInfo;
    }

    /**
     * onHide and onStart both just hide the whole video zone after the base call.
     */
    @Override
    public void onHide() {
        super.onHide();
        LogUtil.i(TAG, "linkSwitchOn");
        showRootVideoZone(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "linkSwitchOff");
        showRootVideoZone(false);
    }

    /**
     * Marks a request as in progress; onAttach reads this to decide whether to send user_success.
     */
    @Override
    public void onStop() {
        super.onStop();
        isRequesting = true;
        LogUtil.i(TAG, "linkRequesting");
    }

    /**
     * Clears the request flag so a later onAttach sends no user_success report.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRequesting = false;
        LogUtil.i(TAG, "linkCancelRequest");
    }

    /**
     * Enters the linking state. The waiting flag is cleared, any pending finish tasks are
     * cancelled, and the zone shows the background with the user's image and the linking row
     * instead of live video.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "linking");
        // Reads through getRoomContext().roomContext without null checks, so setBiz must already
        // have supplied a business object whose room context is ready.
        linkMicBiz.getRoomContext().roomContext.waitingNextUser.set(false);
        showTip(4, "");
        // nextReadyRunnable and hideVideoRunnable are the delayed tasks queued by updateUserInfo.
        // Removing them here stops a previous finish from hiding or replacing this link's UI 3000
        // ms later.
        ThreadCenter.removeUITask(this, hideVideoRunnable);
        ThreadCenter.removeUITask(this, nextReadyRunnable);
        stopDrawableAnim();
        showRootVideoZone(true);
        showVideoTopBar(false);
        showVideoBottomBar(false);
        showBgView(true);
        showBackground(linkUserInfo == null ? "" : linkUserInfo.pushUrl);
        // The audience first drops the next row and the anchor first drops the pause/continue row;
        // then both show the linking row.
        if (getPosition() == 1) {
            showNextReadyingMicLinkingMicUI(false);
            showImmediatelyLinkingMicUI(true);
        } else if (getPosition() == 0) {
            showAnchorLinkingMicPauseOrContinueUI(false);
            showImmediatelyLinkingMicUI(true);
        }
    }

    /**
     * Live state. Hides the linking row, shows the bottom bar, picks background or video by
     * micIndex, and then sets up the bars and the countdown by position and role.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        LogUtil.i(TAG, "showLinkVideo");
        showImmediatelyLinkingMicUI(false);
        showVideoBottomBar(true);

        // micIndex 0 hides the background so the video shows through. micIndex 1 keeps the
        // background with the user's image and a next-user row. Other values leave the background
        // as it was.
        if (linkUserInfo.micIndex == 0) {
            showBgView(false);
        } else if (linkUserInfo.micIndex == 1) {
            showBgView(true);
            showBackground(linkUserInfo == null ? "" : linkUserInfo.pushUrl);
            // For this account or the anchor, the row is shown with empty text and a hidden head
            // whose image is loaded now. The countdown end listeners later fill in the nickname
            // and show the head.
            if (getUserRole() == 1 || getPosition() == 0) {
                nextLayout.setVisibility(View.VISIBLE);
                nextHeadView.setVisibility(View.GONE);
                nextAnimView.setVisibility(View.GONE);
                if (linkUserInfo != null) {
                    ImageLoader.getInstance().displayImage(linkUserInfo.pushUrl, nextHeadView, headImageOptions);
                    nextText.setText("");
                }
                userNameText.setVisibility(View.GONE);
            } else if (getUserRole() == 0) {
                showWaitingUser(true, linkUserInfo.nickName);
                startVoiceAnimation();
            }
        }

        // Audience viewers of someone else get the top bar immediately; the linked user gets it
        // only when the countdown ends.
        if (getPosition() == 1) {
            // audience
            if (getUserRole() == 0) {
                // watcher
                showVideoTopBar(true);
            } else if (getUserRole() == 1) {
                // user_success is reported only while a request is in progress and the countdown
                // has not played since the last reset. A repeated onAttach therefore does not
                // report twice. obj2 is 1 for micIndex 1, else 0.
                if (linkMicBiz != null && linkUserInfo != null &&
                        animReady && isRequesting) {
                    int linkType = LinkMicUtils.identity(
                            linkMicBiz.getLinkConfig().business.business_id.get());
                    if (linkType != -1 && linkMicBiz.getRoomContext() != null) {
                        new ReportTask().setModule("video").setAction("user_success")
                                .put("obj1", linkType)
                                .put("obj2", linkUserInfo.micIndex == 1 ? 1 : 0)
                                .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                .put("obj3", linkMicBiz.getRoomContext().linkMicTime)
                                .send();
                    }
                }
                // Does nothing when animReady is already false.
                playCountDownAnim();
            }
        } else if (getPosition() == 0) { // anchor
            // Anchor: the speaker flag is cleared, the top bar with the next button is shown, and
            // the pause/continue row is hidden.
            if (linkMicBiz != null) {
                linkMicBiz.setLinkSpeaker(false);
            }
            showVideoTopBar(true);
            showAnchorLinkingMicPauseOrContinueUI(false);
            if(null != linkMicBiz) {
                // The anchor countdown depends on the request timeout. A positive value, say 10,
                // sets animReady true, and the container and animation are shown. A value of 0 or
                // less sets it false, so the else branch shows the next user directly.
                animReady = linkMicBiz.getRequestTimeout() > 0;
            }
            // Nothing in this block runs when the layout has no countdown container.
            if (countDownContainer != null) {
                if (animReady) {
                    countDownContainer.setVisibility(View.VISIBLE);
                    playCountDownAnim();
                } else {
                    // Without a countdown, a micIndex 1 user's nickname, head and ripple are shown
                    // straight away, the same result the end listener gives.
                    if (linkUserInfo.micIndex == 1) {
                        nextText.setText(linkUserInfo.nickName);
                        nextHeadView.setVisibility(View.VISIBLE);
                        startVoiceAnimation();
                    }
                }
            }
        }
    }

    /**
     * Paused state. The background with the user's image replaces the video; the top bar, next row
     * and voice ripple go away; and the position's frame animation or next-user countdown is
     * stopped.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "linkVideoPause");
        showBgView(true);
        showBackground(linkUserInfo == null ? "" : linkUserInfo.pushUrl);
        showVideoTopBar(false);
        showWaitingUser(false, null);
        stopVoiceAnimation();
        if (getPosition() == 1) {
            stopDrawableAnim();
        } else if (getPosition() == 0) {
            stopNextUserCountDown();
        }
        // Removes the countdown listeners that initViews added. They are added again only through
        // attachLayout, so later plays of this animation no longer update the UI.
        if(null != countdownAnim) {
            countdownAnim.removeAllAnimatorListeners();
            countdownAnim.clearAnimation();
        }
        // Sets fallback text only if none is set and the network is down; the overlay's visibility
        // is not changed here.
        if (TextUtils.isEmpty(errorTipsText.getText().toString()) && !NetworkUtil.isNetworkAvailable()) {
            errorTipsText.setText("网络异常");
        }
    }

    /**
     * Only logs after the base call.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        LogUtil.i(TAG, "linkAnchorPause");
    }

    /**
     * Finish state. When isNetWorkReCover is true and a user is already known, nothing changes, so
     * a network recovery leaves the running link alone. Otherwise the timer, bars, next row and
     * countdown are reset, and the follow-up depends on isLinkEnabled, position and role. Most
     * follow-ups run 3000 ms after the finished tip is shown.
     */
    @Override
    public void updateUserInfo(LinkUserInfo userInfo, boolean isNetWorkReCover) {
        super.updateUserInfo(userInfo, isNetWorkReCover);
        if (isNetWorkReCover && linkUserInfo != null) {
            LogUtil.i(TAG, "linkClose: isNetWorkRecovery donothing!");
            return;
        }
        LogUtil.i(TAG, "linkClose");
        isRequesting = false;
        stopTiming();
        showVideoBottomBar(false);
        showVideoTopBar(false);
        showWaitingUser(false, null);
        stopVoiceAnimation();
        showBgView(true);
        showBackground(linkUserInfo == null ? "" : linkUserInfo.pushUrl);
        if (countDownContainer != null) {
            countDownContainer.setVisibility(View.GONE);
        }
        // Sets animReady back to true so the next onAttach can play the countdown again.
        resetCountDownAnim();
        if (linkMicBiz.isLinkEnabled()) {
            LogUtil.i(TAG, "has waiting user");
            // Audience viewer: goes straight to the next row with its frame animation. Linked
            // user: shows the finished tip first, then runs nextReadyRunnable after 3000 ms.
            if (getPosition() == 1) { // audience
                if (getUserRole() == 0) { // watcher
                    LogUtil.e(TAG, "linkClose--watcher");
                    showTip(4, "");
                    showNextReadyingMicLinkingMicUI(true);
                    startDrawableAnim();
                } else if (getUserRole() == 1) { // performer
                    showTip(860001, AppRuntime.getContext().getString(R.string.limit_link_mic_finished));
                    ThreadCenter.postDelayedUITask(this, nextReadyRunnable, 3000);
                    LogUtil.e(TAG, "linkClose--performer");
                }
            } else if (getPosition() == 0) {
                // Anchor: sets the waiting flag, shows the finished tip, and decides what to do
                // 3000 ms later.
                linkMicBiz.getRoomContext().roomContext.waitingNextUser.set(true);
                showTip(860001, AppRuntime.getContext().getString(R.string.limit_link_mic_finished));
                ThreadCenter.postDelayedUITask(this, new Runnable() {
                    @Override
                    public void run() {
                        // If the link is still connected at that point, the next link starts at
                        // once. Otherwise the pause/continue row appears with its frame animation
                        // and the 5-second countdown, whose end either starts the next link or
                        // gives up.
                        if (linkMicBiz.isLinkConnected()) {
                            LogUtil.i(TAG, "anchor manual next user");
                            stopDrawableAnim();
                            showAnchorLinkingMicPauseOrContinueUI(false);
                            showImmediatelyLinkingMicUI(true);
                            startNextLink();
                        } else {
                            showRootVideoZone(true);
                            showImmediatelyLinkingMicUI(false);
                            showAnchorLinkingMicPauseOrContinueUI(true);
                            startDrawableAnim();
                            startNextUserCountDown();
                        }
                        showTip(4, "");
                    }
                }, 3000);
            }
        } else {
            // Linking is not enabled: 3000 ms after the finished tip, hideVideoRunnable clears the
            // tip and hides the zone.
            LogUtil.e(TAG, "linkClose--no waiting user.");
            showTip(860001, AppRuntime.getContext().getString(R.string.limit_link_mic_finished));
            ThreadCenter.postDelayedUITask(this, hideVideoRunnable, 3000);
        }
    }

    private void showRootVideoZone(boolean isShow) {// videoContainer：视频根布局
        LogUtil.d(TAG, "showRootVideoZone: isShow:" + isShow);
        videoContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the bar fills in the name only when the linked user is not this account, so one's
     * own name is not set. Hiding clears both the name and the timer text.
     */
    private void showVideoBottomBar(boolean isShow) {
        LogUtil.i(TAG, "showVideoBottomBar: " + isShow);
        bottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            if (linkUserInfo != null) {
                if (AppRuntime.getAccountInfo().getUin() != linkUserInfo.uin) {
                    userNameText.setText(linkUserInfo.nickName);
                }
                timingText.setText("");
            }
        } else {
            userNameText.setText("");
            timingText.setText("");
        }
    }

    /**
     * Showing picks buttons by position and role. The linked user gets close, settings and music;
     * other viewers get only the gift icon; the anchor's next button is made visible, and its
     * other buttons keep their visibility. Hiding clears all of them.
     */
    private void showVideoTopBar(boolean isShow) {
        LogUtil.i(TAG, "showVideoTopBar: " + isShow);
        topBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            if (getPosition() == 1) { // audience
                if (getUserRole() == 1) { // myself
                    closeText.setVisibility(View.VISIBLE);
                    showSettingIcon(true);
                    musicSettingView.setVisibility(View.VISIBLE);

                    cameraIcon.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                } else { // other user
                    showSettingIcon(false);
                    musicSettingView.setVisibility(View.GONE);

                    closeText.setVisibility(View.GONE);
                    cameraIcon.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    giftIcon.setVisibility(View.VISIBLE);
                }
            } else if (getPosition() == 0) { // anchor
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            showSettingIcon(false);
            musicSettingView.setVisibility(View.GONE);

            closeText.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            giftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Showing resets the image to the default background; every caller that shows it then calls
     * showBackground to load the user's image over it. Hiding also clears the description.
     */
    private void showBgView(boolean isShow) {
        if (isShow) {
            bgImage.setImageResource(defaultBackgrounds[defaultBgIndex]);
            bgContainer.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
            bgMask.setVisibility(View.VISIBLE);
        } else {
            bgContainer.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
            bgMask.setVisibility(View.GONE);
            descText.setText("");
        }
    }

    /**
     * An empty or null URL keeps the default background. Otherwise the loader shows that default
     * while loading or on failure, through bgImageOptions.
     */
    private void showBackground(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            bgImage.setImageResource(defaultBackgrounds[defaultBgIndex]);
        } else {
            ImageLoader.getInstance().displayImage(pushUrl, bgImage, bgImageOptions);
        }
    }

    // for watcher waiting UI
    private void showWaitingUser(boolean isShow, String micName) {
        // Shows the linked user's head and the given name and hides the bottom bar's user name
        // meanwhile; hiding restores the name line.
        nextLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            nextHeadView.setVisibility(View.VISIBLE);
            nextAnimView.setVisibility(View.GONE);
            if (linkUserInfo != null) {
                ImageLoader.getInstance().displayImage(linkUserInfo.pushUrl, nextHeadView, headImageOptions);
                nextText.setText(micName);
            }
            userNameText.setVisibility(View.GONE);
        } else {
            nextLayout.setVisibility(View.GONE);
            nextHeadView.setVisibility(View.GONE);
            nextText.setText("");
            userNameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded so a ripple that is already running is not restarted.
     */
    private void startVoiceAnimation() {
        if (voiceEffect.isRippleAnimationRunning()) {
            LogUtil.i(TAG, "voice anim is playing");
        } else {
            voiceEffect.startRippleAnimation();
        }
    }

    private void stopVoiceAnimation() {
        LogUtil.i(TAG, "voice anim has stopped");
        voiceEffect.stopRippleAnimation();
    }

    /**
     * Linking row: the head with the user's image and a fixed string, with the frame animation
     * hidden.
     */
    private void showImmediatelyLinkingMicUI(boolean isShow) {
        LogUtil.i(TAG, "showImmediatelyLinkingMicUI: " + isShow);
        nextLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            nextHeadView.setVisibility(View.VISIBLE);
            nextAnimView.setVisibility(View.GONE);
            nextText.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_immediately));
            if (linkUserInfo != null) {
                ImageLoader.getInstance().displayImage(linkUserInfo.pushUrl, nextHeadView, headImageOptions);
            }
        } else {
            nextLayout.setVisibility(View.GONE);
            nextHeadView.setVisibility(View.GONE);
            nextText.setText("");
        }
    }

    /**
     * Queued by updateUserInfo for the linked user, 3000 ms after the finish. It clears the tip
     * and shows the next row with its frame animation.
     */
    private Runnable nextReadyRunnable = new Runnable() {
        @Override
        public void run() {
            showTip(4, "");
            showNextReadyingMicLinkingMicUI(true);
            startDrawableAnim();
        }
    };

    /**
     * Queued 3000 ms after a finish when linking is not enabled. It clears the tip and hides the
     * zone.
     */
    private Runnable hideVideoRunnable = new Runnable() {
        @Override
        public void run() {
            showTip(4, "");
            showRootVideoZone(false);
        }
    };

    /**
     * Next row: the frame animation replaces the head and a fixed string is shown.
     */
    private void showNextReadyingMicLinkingMicUI(boolean isShow) {
        LogUtil.i(TAG, "showNextReadyingMicLinkingMicUI: " + isShow);
        nextLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            nextAnimView.setVisibility(View.VISIBLE);
            nextHeadView.setVisibility(View.GONE);
            nextText.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_next));
        } else {
            nextLayout.setVisibility(View.GONE);
            nextHeadView.setVisibility(View.GONE);
            nextText.setText("");
        }
    }

    /**
     * Showing resets the button text to the pause string, so the next tap on it pauses. Hiding
     * clears the countdown text.
     */
    private void showAnchorLinkingMicPauseOrContinueUI(boolean isShow) { // anchor
        LogUtil.i(TAG, "showAnchorLinkingMicPauseOrContinueUI: " + isShow);
        operateLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            operateButton.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_pause));
        } else {
            operateCountText.setText("");
        }
    }

    /**
     * Audience countdown overlay; it does nothing once onClose has released countdownAnim. Hiding
     * rewinds the animation to progress 0 so the next play starts from the beginning.
     */
    private void showAudienceCountDownUI(boolean isShow) { // audience
        LogUtil.i(TAG, "showAudienceCountDownUI: " + isShow);
        if (countdownAnim != null) {
            countdownAnim.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                linkingContainer.setVisibility(View.VISIBLE);
                linkingContainer.setAlpha(1f);
            } else {
                countdownAnim.setProgress(0);
                linkingContainer.setVisibility(View.GONE);
                linkingContainer.setAlpha(1f);
            }
        }
    }

    /**
     * Only the linked user's own view reacts. The setting icon's visibility serves as the bars'
     * open state: visible means open, so a tap closes and calls onLinkViewDetach; otherwise a tap
     * opens and calls onLinkError.
     */
    public void toggleVideoBars() {
        if (getUserRole() == 1) { // myself
            if (settingIcon.getVisibility() == View.VISIBLE) { // stop
                // For a micIndex 1 user, closing leaves the bar buttons as they are.
                // showSettingIcon never shows the icon for such a user, so this branch is reached
                // only if the icon became visible while linkUserInfo had another micIndex.
                if (linkUserInfo.micIndex != 1) {
                    closeText.setVisibility(View.GONE);
                    showSettingIcon(false);
                    musicSettingView.setVisibility(View.GONE);
                }
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkViewDetach();
                }
            } else { // start
                closeText.setVisibility(View.VISIBLE);

                cameraIcon.setVisibility(View.GONE);
                showSettingIcon(true);
                musicSettingView.setVisibility(View.VISIBLE);
                if (linkMicBiz != null) {
                    linkMicBiz.onLinkError();
                }
            }
        }
    }

    /**
     * Plays the countdown at most once per reset. The first call plays it and clears animReady;
     * later calls return until resetCountDownAnim runs. animReady is cleared even when
     * countdownAnim is null.
     */
    private void playCountDownAnim() {
        if (!animReady) {
            LogUtil.e(TAG, "playAudienceLinkedMicCountDownAnim is running");
            return;
        }
        if (countdownAnim != null) {
            countdownAnim.playAnimation();
        }
        animReady = false;
    }

    /**
     * animReady is set before cancelling, so if the cancel delivers an end callback, the listeners
     * see true and return early.
     */
    private void resetCountDownAnim() {
        animReady = true;
        if (countdownAnim != null) {
            countdownAnim.cancelAnimation();
            countdownAnim.clearAnimation();
        }
    }

    /**
     * Shared by start and stop for whichever frame animation this position uses.
     */
    private boolean isAnimRunning = false;

    /**
     * Picks the anchor's continue avatar or the audience's next-row animation. The image's
     * drawable must be an AnimationDrawable, or the cast throws.
     */
    private void startDrawableAnim() {
        ImageView imageView = null;
        if (getPosition() == 0) { // anchor
            imageView = continueAvatar;
        } else if (getPosition() == 1){ // audience
            imageView = nextAnimView;
        }
        if (imageView != null) {
            AnimationDrawable animDrawable = (AnimationDrawable) imageView.getDrawable();
            if(animDrawable != null) {
                // AnimationDrawable.start does nothing while the animation is already running, so
                // stopping first makes a repeated call restart from the first frame.
                if (isAnimRunning) {
                    animDrawable.stop();
                }
                animDrawable.start();
                isAnimRunning = true;
            }
        }
    }

    /**
     * Stops the same drawable that startDrawableAnim used and clears the running flag.
     */
    private void stopDrawableAnim() {
        ImageView imageView = null;
        if (getPosition() == 0) { // anchor
            imageView = continueAvatar;
        } else if (getPosition() == 1){ // audience
            imageView = nextAnimView;
        }
        AnimationDrawable animDrawable = (AnimationDrawable) imageView.getDrawable();
        if(animDrawable != null) {
            if (isAnimRunning) {
                animDrawable.stop();
            }
            isAnimRunning = false;
        }
    }

    private void playLikeUnlikeAnim() {
        if (likeUnlikeContent != null) {
            // INVISIBLE keeps the view's layout space until the animator's start
            // callback shows it.
            likeUnlikeContent.setVisibility(View.INVISIBLE);
            // Four evenly spaced keyframes over 900 ms give three 300 ms phases. The badge fades
            // in while rising 80 px, holds fully visible at -80, then fades out while rising to
            // -200.
            ObjectAnimator aphlaAnim = ObjectAnimator.ofFloat(likeUnlikeContent, "alpha", 0f, 1f, 1f, 0f);
            ObjectAnimator tranAnim = ObjectAnimator.ofFloat(likeUnlikeContent, "translationY", 0f, -80f, -80f, -200f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(aphlaAnim, tranAnim);
            animatorSet.setDuration(900);
            animatorSet.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    likeUnlikeContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Translation is reset for the next run. Alpha ends at 0, and the next run
                    // starts from 0 anyway.
                    likeUnlikeContent.setVisibility(View.INVISIBLE);
                    likeUnlikeContent.setTranslationY(0);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * The anchor's 5-second wait before the next link; isNextCountDownStarted blocks a second
     * start.
     */
    private CountDownTimer nextUserTimer;
    private boolean isNextCountDownStarted = false;

    private void startNextUserCountDown() {
        // A second start while the flag is set returns here, so the first timer keeps running.
        if (isNextCountDownStarted) {
            LogUtil.i(TAG, "startNextUserCountDown has started");
            return;
        }
        nextUserTimer = new CountDownTimer();
        // 5000 ms in 1000 ms steps.
        nextUserTimer.setTotalTime(5 * 1000);
        nextUserTimer.setIntervalTime(1 * 1000);
        nextUserTimer.setTimeListener(new CountDownTimer.TimeListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 4300 ms shows 5, and 3000 ms
                // shows 3.
                operateCountText.setText(String.valueOf((int) Math.ceil(millisUntilFinished * 1.0f / 1000)));
            }

            @Override
            public void onFinish() {
                // If users are queued, the next link starts. Otherwise the waiting flag is
                // cleared, a RetryGetListEvent is posted, and the zone is hidden unless
                // gameStartTime is true.
                if(linkMicBiz.getLinkViewModel().getLinkUserList().size() > 0) {
                    startNextLink();
                } else {
                    linkMicBiz.getRoomContext().roomContext.waitingNextUser.set(false);
                    EventCenter.post(new RetryGetListEvent());
                    LogUtil.d(TAG, "startNextUserCountDown: may hide VideoZone!");
                    if (!linkMicBiz.getRoomContext().roomContext.gameStartTime) {
                        showRootVideoZone(false);
                    }
                }
                // Clears isNextCountDownStarted, but only when the timer does not already report
                // itself stopped.
                stopNextUserCountDown();
            }
        });
        nextUserTimer.start();
        isNextCountDownStarted = true;
    }

    /**
     * isNextCountDownStarted is reset only when stop() is actually called on a timer that is not
     * stopped.
     */
    private void stopNextUserCountDown() {
        if (nextUserTimer != null) {
            if (nextUserTimer.isStopped()) {
                LogUtil.i(TAG, "stopNextUserCountDown has stoped");
            } else {
                nextUserTimer.stop();
                isNextCountDownStarted = false;
            }
        }
    }

    /**
     * Slot length passed to MainThreadCountDownTimer, set by setUserId.
     */
    protected long countDownTotalTime = 0;
    protected boolean isTimerRunning = false;

    private void startTiming() {
        timingText.setText("");
        if (isTimerRunning) {// cancel all previous start timer
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isTimerRunning = false;
            if (timingText != null) {
                timingText.setText("");
            }
        }
        // tick is treated as whole seconds and scaled by 1000 for StringUtil.formatTime. From 30
        // downward, the low-time listener is told on every tick, for example at 30, 29, 28 and so
        // on.
        countDownTimer = new MainThreadCountDownTimer(countDownTotalTime, 1) {
            @Override
            public void onSecondsTick(long tick) {
                timingText.setText(StringUtil.formatTime(tick * 1000));
                if (tick <= 30 && leftTimeListener != null) {
                    leftTimeListener.onLowTime();
                }
            }

            @Override
            public void onFinish() {
                // The timer text is cleared when the slot ends.
                timingText.setText("");
            }
        };
        countDownTimer.start();
        isTimerRunning = true;
    }

    /**
     * Also works when no timer has started: the cancel is skipped, and the text and audience
     * overlay are still cleared.
     */
    private void stopTiming() {
        LogUtil.e(TAG, "stopTiming");
        if (isTimerRunning && countDownTimer != null) {
            countDownTimer.cancel();
        }
        // linkingContainer is bound only on the audience side.
        if (linkingContainer != null) {
            linkingContainer.setVisibility(View.GONE);
        }
        isTimerRunning = false;
        if (timingText != null) {
            timingText.setText("");
        }
    }

    /**
     * Delegates to the business object; linkMicBiz must be set.
     */
    private void startNextLink(){
        linkMicBiz.startNextLink();
    }

    /**
     * Returns 1 when the linked user's uin equals the logged-in account's uin, and 0 otherwise,
     * including when no user has been set.
     */
    private int getUserRole() {
        int role = 0; // watcher
        if (linkUserInfo != null && linkUserInfo.uin == AppRuntime.getAccountInfo().getUin()) {
            role = 1; // myself
        }
        return role;
    }

    /**
     * Replaces any earlier listener; null turns the low-time callback off.
     */
    public void setLeftTimeListener(LeftTimeListener listener) {
        this.leftTimeListener = listener;
    }

    /**
     * The icon shows only when asked and the linked user is known with a micIndex other than 1.
     * micIndex 1, or no user at all, keeps it hidden.
     */
    private void showSettingIcon(boolean isShow) {
        if (isShow) {
            if((linkUserInfo != null) && (linkUserInfo.micIndex != 1)) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }
        } else {
            settingIcon.setVisibility(View.GONE);
        }
    }
}
