/*
 * Drives the top info bar of a link-mic request zone in one of two roles picked by getPosition().
 * Position 1 lets a viewer request a link or open the waiting-list dialog. Position 0 opens the
 * anchor's queue dialog and plays a rotating banner of nobility users. attachLayout must run
 * before any lifecycle callback, because it binds the views that onStart, onStop, onPause, onHide,
 * updateUserInfo and setSelected then show or hide, and setBiz must supply the ILinkMicBiz that
 * every click handler uses. Both dialogs share the fragment tag "limit_link_dialog", so a tap
 * while one is open does nothing. Nobility users go into a bounded queue guarded by queueLock and
 * are drained by a chain of delayed UI tasks keyed on this component, which onClose clears.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.ILimitLinkMicAnchor;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.ILimitLinkMicAudience;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.LimitLinkListAnchorDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.LimitLinkListAudienceDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ProtoHelper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.start.widget.bubbleview.BubbleTextVew;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements HandlerKeyable so every delayed task posted with this component as key (popup
 * dismissal, next nobility banner) can be dropped at once by ThreadCenter.clear(this).
 */
public class LimitLinkVideoRequestZoneComponent extends BaseLinkMicViewComponent implements ThreadCenter.HandlerKeyable
{
    /**
     * Index order matters: the model selector's onItemClick maps index 0 to media_type 0 and index
     * 1 to media_type 1, so reordering these labels changes which media type is requested. The
     * labels are resolved once, from the application context, when the class loads.
     */
    private static final String[] chatModelNames = new String[] {
            AppRuntime.getContext().getString(R.string.chat_model_video),
            AppRuntime.getContext().getString(R.string.chat_model_voice)
    };
    /**
     * The layout handed to attachLayout; every view below is looked up beneath it.
     */
    protected LinearLayout linkContainer;
    protected FrameLayout topContainer;
    protected TextView modelText;
    protected TextView waitingCountText;
    /**
     * Bound only at position 1 and left null at position 0. Its visibility doubles as state:
     * onLinkRequestClick opens the model selector only while this prompt is visible.
     */
    protected TextView startLinkText;
    /**
     * The nobility views are bound only at position 0 and swap visibility with
     * limitLinkInfoContainer while a nobility user is on show.
     */
    protected View nobilityContainer;
    protected ImageView nobilityHead;
    protected TextView nobilityName;
    protected ImageView nobilityMedal;
    protected View limitLinkInfoContainer;
    protected LimitLinkListAudienceDialog audienceDialog;
    protected LimitLinkListAnchorDialog anchorDialog;
    /**
     * Created lazily by release on first use and reused after that; dismissPopupTask hides it.
     */
    protected PopupWindow popupWindow;
    protected ILinkMicBiz linkMicBiz;
    /**
     * Set by setUserInfo and cleared by updateUserInfo; getCurrentUserLinkState compares its uin
     * with the logged-in uid.
     */
    protected LinkUserInfo currentLinkUser;
    private SlidingDialogHelper slidingDialogHelper;
    // 贵族席
    protected ArrayList<LinkMicProto.LinkUserInfo> nobilityQueue = new ArrayList<>();
    /**
     * Guards both nobilityQueue and isShowingNobility, so the check in setProtoUserInfo and the
     * pop in showNextNobility see one consistent state.
     */
    protected ReentrantLock queueLock = new ReentrantLock();
    /**
     * True while a banner chain is running. setProtoUserInfo starts a new chain only when this is
     * false, so at most one chain of delayed showNextNobility tasks is active at a time.
     */
    protected boolean isShowingNobility = false;
    /**
     * Posted by release to hide the bubble popup 3000 ms after it is shown; onClose removes it if
     * it has not yet run.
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
     * The same default head image covers empty URIs, loading and failure, so the avatar slot never
     * shows a stale or blank image. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    protected DisplayImageOptions avatarOptions =
            new DisplayImageOptions.Builder().showImageForEmptyUri(com.tencent.av.R.drawable.default_head_img)
                    .showImageOnLoading(com.tencent.av.R.drawable.default_head_img).showImageOnFail(com.tencent.av.R.drawable.default_head_img)
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Set true by onStop and false by onPause. onStart reads it through isRequesting to choose
     * between the waiting count and the start prompt.
     */
    boolean requesting = false;

    /**
     * True between onStart and onHide; setSelected keeps the bar hidden while this is false.
     */
    boolean isShown = false;

    /**
     * super.attachLayout runs first so the base class holds the layout before views are bound. A
     * position other than 0 or 1 binds nothing, and later callbacks that touch topContainer would
     * then fail.
     */
    @Override
    public void attachLayout(LinearLayout layout)
    {
        super.attachLayout(layout);
        linkContainer = layout;
        if (getPosition() == 1)
        {
            initAudienceViews();
        }
        else if (getPosition() == 0)
        {
            initAnchorViews();
        }
    }

    /**
     * Everything starts hidden. onStart later reveals the bar together with exactly one of the
     * waiting count or the start prompt.
     */
    private void initAudienceViews()
    {
        topContainer = (FrameLayout) linkContainer.findViewById(R.id.linkmic_info_top_container);
        modelText = (TextView) topContainer.findViewById(R.id.link_mic_model_text);
        waitingCountText = (TextView) topContainer.findViewById(R.id.waiting_count_text);
        startLinkText = (TextView) topContainer.findViewById(R.id.start_linkmic_text);
        topContainer.setVisibility(View.GONE);
        waitingCountText.setVisibility(View.GONE);
        startLinkText.setVisibility(View.GONE);
        topContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onLinkRequestClick();
            }
        });
    }

    /**
     * The checks run in order: guests are sent to the login page, a null context is logged, room
     * mode 5 is refused with a toast, and an open dialog blocks the tap. After that, a visible
     * start prompt opens the model selector, an existing link shows a toast, and otherwise the
     * audience queue dialog opens.
     */
    void onLinkRequestClick()
    {
        // 未登录需要登陆
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(
                    Uri.parse("tnow://openpage/login"), null);
            return;
        }
        else if (getContext() == null)
        {
            LogUtil.e("LinkMicAutoVideoRequest", "mLinkRequsetContainer,onClick: null");
            return;
        }

        // 禁止全景直播房间互动
        RoomContext liveRoomContext = linkMicBiz.getRoomContext();
        if (liveRoomContext != null && liveRoomContext.roomContext != null
                && liveRoomContext.roomContext.avInfo != null)
        {
            if (liveRoomContext.roomContext.avInfo.roomMode == 5)
            {
                UIUtil.showToast("全景直播房间不支持连麦", false);
                return;
            }
        }

        // Looking the tag up on the platform fragment manager stops repeated taps from stacking a
        // second dialog; both roles use the same tag.
        Fragment dialog = ((FragmentActivity) getContext()).getFragmentManager()
                .findFragmentByTag("limit_link_dialog");
        if (dialog != null)
        {
            return;
        }
        // The start prompt is visible only when no request is pending (see onStart, onPause,
        // updateUserInfo), so a tap in that state begins a new request by choosing a media type.
        if (startLinkText.getVisibility() == View.VISIBLE)
        {
            showModelSelector();
        }
        else if (linkMicBiz.getLinkViewModel().isLinked())
        {
            UIUtil.showToast("您正在麦上", false);
        }
        else
        {
            if (UserManager.getInstance().getCurrentUser() == null)
            {
                LogUtil.e("LinkMicAutoVideoRequest", "User is null!! can't go to listDialog!");
                return;
            }
            // A fresh dialog is built on every tap. The queue refresh is requested before the
            // dialog is shown, and the dialog then fills itself from the view model it was given.
            audienceDialog = LimitLinkListAudienceDialog.newInstance();
            audienceDialog.setViewModel(linkMicBiz.getLinkViewModel());
            linkMicBiz.getLinkViewModel().refreshAudienceQueue();
            audienceDialog.setAudienceListener(new ILimitLinkMicAudience()
            {
                @Override
                public void showEmpty()
                {
                    if (linkMicBiz != null)
                    {
                        if (!linkMicBiz.getLinkViewModel().netEnabled)
                        {
                            LogUtil.i("LinkMicAutoVideoRequest", "audienceCancel  network unavailable");
                            UIUtil.showToast("网络异常，请稍候重试", true, 0);
                        }
                        else
                        {
                            // LinkMicUtils.identity yields -1 for a business id it does not
                            // accept, and in that case no report is sent while the refuse state is
                            // still reset.
                            int businessId = LinkMicUtils.identity(linkMicBiz.getLinkConfig().business.business_id.get());
                            if ((businessId != -1) && (linkMicBiz != null)
                                    && (linkMicBiz.getRoomContext() != null))
                            {
                                // 取消上报
                                new ReportTask().setModule("video").setAction("user_click")
                                        .put("obj1", businessId)
                                        .put("obj2", 1)
                                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                                        .send();
                            }
                            linkMicBiz.setRefuseState(false);
                        }
                    }
                }

                @Override
                public void showNetworkError()
                {
                }

                @Override
                public void clearView()
                {
                    if (linkMicBiz != null)
                    {
                        linkMicBiz.clearLinkUser();
                    }
                    audienceDialog = null;
                }

                @Override
                public void startCountDown(long countdown)
                {
                    if (linkMicBiz != null)
                    {
                        linkMicBiz.onLinkUserJoin(countdown);
                    }
                }
            });
            // The context is cast to RoomActivity here, so this path requires the component to be
            // hosted by a RoomActivity.
            audienceDialog.show(((RoomActivity) getContext()).getFragmentManager(), "limit_link_dialog");
        }
    }

    /**
     * The anchor side never shows the start prompt; it is hidden through a local variable and
     * startLinkText stays null at this position.
     */
    private void initAnchorViews()
    {
        topContainer = (FrameLayout) linkContainer.findViewById(R.id.linkmic_info_top_container);
        limitLinkInfoContainer = topContainer.findViewById(R.id.limit_linkmic_info_container);
        modelText = (TextView) topContainer.findViewById(R.id.link_mic_model_text);
        waitingCountText = (TextView) topContainer.findViewById(R.id.waiting_count_text);
        TextView linkPromptText = (TextView) topContainer.findViewById(R.id.start_linkmic_text);
        linkPromptText.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        waitingCountText.setVisibility(View.GONE);

        topContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same guards as the audience click: a null context is logged, and an already open
                // "limit_link_dialog" ignores the tap.
                if (getContext() == null)
                {
                    LogUtil.e("LinkMicAutoVideoRequest", "mLinkRequsetContainer,onClick: null");
                    return;
                }
                Fragment dialog = ((FragmentActivity) getContext()).getFragmentManager()
                        .findFragmentByTag("limit_link_dialog");
                if (dialog != null)
                {
                    return;
                }
                anchorDialog = LimitLinkListAnchorDialog.newInstance();
                anchorDialog.setLinkViewModel(linkMicBiz.getLinkViewModel());
                anchorDialog.setRoomContext(linkMicBiz.getRoomContext());
                // A new anchor dialog is wired to the view model and the room context, and its
                // queue refresh is requested before the dialog is shown.
                linkMicBiz.getLinkViewModel().refreshAnchorQueue();
                anchorDialog.setAnchor(new ILimitLinkMicAnchor()
                {
                    @Override
                    public void showEmpty()
                    {
                        if (linkMicBiz != null)
                        {
                            linkMicBiz.setLinkSpeaker(true);
                            linkMicBiz.onLinkFinished(currentLinkUser, true);
                        }
                        if (anchorDialog != null)
                        {
                            anchorDialog.dismiss();
                        }
                    }

                    @Override
                    public void showNetworkError()
                    {
                        // 如果正在连麦的用户不为空，弹提示dialog
                        showCancelLinkDialog();
                    }

                    @Override
                    public void addUserWithCallback(LinkUserInfo user, Runnable callback)
                    {
                        if (user != null)
                        {
                            ProtoHelper.refuseLinkMic(user.uin, 300L, callback);
                        }
                    }

                    @Override
                    public void clearView()
                    {
                        if (linkMicBiz != null)
                        {
                            linkMicBiz.clearLinkUser();
                        }
                        anchorDialog = null;
                    }

                    @Override
                    public void startCountDown(long countdown)
                    {
                        if (linkMicBiz != null)
                        {
                            linkMicBiz.onLinkUserJoin(countdown);
                        }
                    }
                });
                anchorDialog.show(((RoomActivity) getContext()).getFragmentManager(), "limit_link_dialog");
            }
        });

        nobilityContainer = topContainer.findViewById(R.id.linkmic_nobility_container);
        nobilityHead = (ImageView) nobilityContainer.findViewById(R.id.linkmic_nobility_head);
        nobilityName = (TextView) nobilityContainer.findViewById(R.id.linkmic_nobility_name);
        nobilityMedal = (ImageView) nobilityContainer.findViewById(R.id.linkmic_nobility_medal);
    }

    /**
     * While a link user exists (uin other than 0), the anchor must confirm first: "确定" calls
     * updateLinkConfig and "取消" does nothing. With no link user, updateLinkConfig is called
     * straight away.
     */
    private void showCancelLinkDialog()
    {
        if (linkMicBiz.getLinkUserInfo().uin != 0)
        {
            String tip = getContext().getResources().getString(R.string.limit_link_cancel_tiptext);
            Dialog mDialog = NowDialogUtil.createDialog(getContext(), null, tip, "取消", "确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {

                }
            }, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    if (linkMicBiz != null)
                    {
                        LogUtil.i("LinkMicAutoVideoRequest", "anchor force close!");
                        linkMicBiz.updateLinkConfig();
                    }
                }
            });
            mDialog.show();
        }
        else
        {
            if (linkMicBiz != null)
            {
                linkMicBiz.updateLinkConfig();
            }
        }
    }

    /**
     * One SlidingDialogHelper is kept and reused, and any dialog it is already showing is
     * dismissed before a new one opens. The selector appears only when the top alive activity is a
     * FragmentActivity; otherwise the tap has no effect.
     */
    private void showModelSelector()
    {
        if (slidingDialogHelper == null)
        {
            slidingDialogHelper = new SlidingDialogHelper();
        }
        else
        {
            slidingDialogHelper.dismissDialog();
        }

        Activity currentActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (currentActivity != null && currentActivity instanceof FragmentActivity)
        {
            slidingDialogHelper.createAndShowDialog(currentActivity.getFragmentManager(),
                    chatModelNames, new BaseViewInterface.ItemClick()
                    {
                        @Override
                        public void onItemClick(int selectedIndex)
                        {
                            LinkMicProto.LinkConfig linkConfig = new LinkMicProto.LinkConfig();
                            // Index 0 requests media_type 0 and index 1 requests media_type 1. Any
                            // other index sets the config to null, so no request is sent.
                            switch (selectedIndex)
                            {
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
                    }, new BaseViewInterface.ShowDialogFinish()
                    {
                        @Override
                        public void onFinishShow(SparseArray<TextView> lists)
                        {

                        }
                    });
        }
    }

    @Override
    public void setBiz(ILinkMicBiz bizController)
    {
        super.setBiz(bizController);
        linkMicBiz = bizController;
    }

    /**
     * Clearing ThreadCenter tasks keyed on this stops both a pending popup dismissal and the
     * self-reposting nobility chain from touching views after close.
     */
    @Override
    public void onClose()
    {
        super.onClose();
        ThreadCenter.clear(this);
    }

    /**
     * modelText is bound by attachLayout at both positions, so calling this before attachLayout
     * fails.
     */
    @Override
    public void setTitle(String title)
    {
        modelText.setText(title);
    }

    /**
     * Only the audience dialog is dismissed here; an open anchor dialog is left as it is.
     */
    @Override
    public void reset()
    {
        // 若排队dialog还在，移除
        if (audienceDialog != null)
        {
            audienceDialog.dismiss();
        }
    }

    /**
     * The status value is read as a rank only at position 0. At position 1 updateWaitingText
     * ignores it and asks the view model for the wait position.
     */
    @Override
    public void setStatus(int status)
    {
        updateWaitingText(status);
    }

    @Override
    public void setUserInfo(LinkUserInfo userInfo)
    {
        super.setUserInfo(userInfo);
        currentLinkUser = userInfo;
    }

    /**
     * Shows the bar and marks it shown. On the audience side the pending-request flag decides
     * which text is visible. On the anchor side a fixed waiting text appears until setStatus
     * replaces it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        topContainer.setVisibility(View.VISIBLE);
        isShown = true;
        if (getPosition() == 1)
        {
            if (isRequesting())
            {
                waitingCountText.setVisibility(View.VISIBLE);
                startLinkText.setVisibility(View.GONE);
            }
            else
            {
                waitingCountText.setVisibility(View.GONE);
                startLinkText.setVisibility(View.VISIBLE);
            }
        }
        else if (getPosition() == 0)
        {
            topContainer.setVisibility(View.VISIBLE);
            waitingCountText.setVisibility(View.VISIBLE);
            waitingCountText.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_wait_audience));
        }
    }

    /**
     * Closes whichever role's dialog is open, then hides the bar. Because isShown becomes false,
     * setSelected cannot reveal the bar again until the next onStart.
     */
    @Override
    public void onHide()
    {
        super.onHide();
        if (getPosition() == 0)
        {
            if (anchorDialog != null)
            {
                anchorDialog.dismiss();
            }
        }
        if (getPosition() == 1)
        {
            if (audienceDialog != null)
            {
                audienceDialog.dismiss();
            }
        }
        isShown = false;
        topContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * When the current user is already the linked user, the audience bar stays hidden so the user
     * cannot request again.
     */
    @Override
    public void onAttach()
    {
        super.onAttach();
        if (getPosition() == 1)
        {
            if (getCurrentUserLinkState() == 1)
            {
                topContainer.setVisibility(View.GONE);
            }
        }
        else if (getPosition() == 0)
        {
        }
    }

    /**
     * At position 1, a null user or a user matching the logged-in uid means the current user's
     * link state changed, so the start prompt returns. currentLinkUser is cleared in every case,
     * so getCurrentUserLinkState then returns 0.
     */
    @Override
    public void updateUserInfo(LinkUserInfo user, boolean isFinishLink)
    {
        super.updateUserInfo(user, isFinishLink);
        if (getPosition() == 1)
        {
            if (user == null || ((user != null) && (user.uin == AppRuntime.getAccountInfo().getUid())))
            {
                topContainer.setVisibility(View.VISIBLE);
                waitingCountText.setVisibility(View.GONE);
                startLinkText.setVisibility(View.VISIBLE);
            }
        }
        else if (getPosition() == 0)
        {
        }
        currentLinkUser = null;
    }

    /**
     * Marks a request as pending so a later onStart shows the waiting count. On the audience side
     * it swaps in the waiting text and sends an apply report, where obj2 is 1 for media_type 1 and
     * 0 for anything else.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        requesting = true;
        if (getPosition() == 1)
        {
            waitingCountText.setVisibility(View.VISIBLE);
            startLinkText.setVisibility(View.GONE);
            if (linkMicBiz != null && linkMicBiz.getRoomContext() != null && linkMicBiz.getLinkConfig() != null)
            {
                // 申请上报
                new ReportTask().setModule("video").setAction("user_apply")
                        .put("obj1", linkMicBiz.getLinkConfig().business.business_id.get())
                        .put("obj2", linkMicBiz.getLinkConfig().media_type.get() == 1 ? 1 : 0)
                        .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                        .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                        .put("obj3", linkMicBiz.getRoomContext().liveMode)
                        .send();
            }
        }
        else if (getPosition() == 0)
        {
        }
    }

    /**
     * Clears the pending flag. On the audience side it also closes the queue dialog and brings
     * back the start prompt, the reverse of onStop.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        requesting = false;
        if (getPosition() == 1)
        {
            if (audienceDialog != null)
            {
                audienceDialog.dismiss();
            }
            waitingCountText.setVisibility(View.GONE);
            startLinkText.setVisibility(View.VISIBLE);
        }
        else if (getPosition() == 0)
        {
        }
    }

    private boolean isRequesting()
    {
        return requesting;
    }

    /**
     * Audience side: -99 is a sentinel for "no view model", which shows the error text. A positive
     * position p is formatted as p - 1, so position 3 formats with 2, and zero or below is only
     * logged. Anchor side: 0 shows the zero text and 4 shows "4" followed by the suffix string,
     * while a negative rank leaves the text unchanged.
     */
    private void updateWaitingText(int rank)
    {
        if (getPosition() == 1)
        {
            int limitLinkMicRank = -99;
            if (linkMicBiz != null && linkMicBiz.getLinkViewModel() != null)
            {
                limitLinkMicRank = linkMicBiz.getLinkViewModel().getWaitPosition();
            }
            if (limitLinkMicRank == -99)
            {
                waitingCountText.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_error_msg));
            }
            else if (limitLinkMicRank > 0)
            {
                waitingCountText.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_wait_audience_num, limitLinkMicRank - 1));
            }
            else
            {
                LogUtil.e("LinkMicAutoVideoRequest", "rank can't < 0");
            }
        }
        else if (getPosition() == 0)
        {
            if (rank == 0)
            {
                waitingCountText.setText(AppRuntime.getContext().getString(R.string.limit_link_mic_anchor_wait_audience_num_zero));
            }
            if (rank > 0)
            {
                waitingCountText.setText(rank + AppRuntime.getContext().getString(R.string.limit_link_mic_anchor_wait_audience_num));
            }
        }
    }

    /**
     * The audience side ignores nobility users. On the anchor side, entries with no uid, no
     * nobility id or a nobility level of 0 or below are dropped, and an entry arriving while 10
     * are already queued is dropped rather than queued.
     */
    @Override
    public void setProtoUserInfo(LinkMicProto.LinkUserInfo user)
    {
        if (getPosition() == 1)
        {
            return;
        }
        else if (getPosition() == 0)
        {
            // 条件判断
            if (user == null || user.get() == null || user.uid.get() == 0
                    || user.nobility_level.get() <= 0 || user.nobility_id.get() == 0)
            {
                return;
            }
            try
            {
                queueLock.lock();
                if (nobilityQueue.size() < 10)
                {
                    nobilityQueue.add(user);

                    if (!isShowingNobility)
                    {
                        // showNextNobility takes queueLock again on this same thread while the
                        // lock is held here; ReentrantLock allows that re-entry.
                        showNextNobility();
                    }
                }
            }
            finally
            {
                queueLock.unlock();
            }
        }
    }

    /**
     * Returns 1 when currentLinkUser is the logged-in account and 0 otherwise, including when no
     * link user is set.
     */
    private int getCurrentUserLinkState()
    {
        if (currentLinkUser != null && currentLinkUser.uin == AppRuntime.getAccountInfo().getUid())
        {
            return 1;
        }
        return 0;
    }

    /**
     * Shows a bubble popup relative to topContainer and schedules its dismissal 3000 ms later. It
     * shows only when the top alive activity is a RoomActivity or there is none.
     */
    @Override
    public void release()
    {
        Context context = AppRuntime.getContext();
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.layout_popup_text, null);
        BubbleTextVew textVew = (BubbleTextVew) popupWindowView.findViewById(com.tencent.room.R.id.bubble_tv);
        textVew.setText(AppRuntime.getContext().getString(R.string.link_popup_find_other_anchor));
        if (popupWindow == null)
        {
            popupWindow =
                    new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        if (topContainer == null)
        {
            LogUtil.e("LinkMicAutoVideoRequest",
                    "showPopupOnLinkEnter parent view is null, don't show popup window");
            return;
        }
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity == null || activity instanceof RoomActivity)
        {
            // For example, at density 2 with a 200 px wide bar, xOffset = 310 - 100 = 210, and the
            // negative offset shifts the popup 210 px to the left of the bar's left edge.
            int xOffset =
                    DeviceManager.dip2px(context, 155) -
                            topContainer.getWidth() / 2;
            int height = topContainer.getHeight();
            // At density 2 with an 80 px tall bar, yOffset = 144 + 80 = 224; showAsDropDown
            // measures from the bar's bottom, so the popup sits 144 px above the bar's top.
            int yOffset = DeviceManager.dip2px(context, 72) + height;
            popupWindow.showAsDropDown(topContainer, -xOffset, -yOffset);
            ThreadCenter.postDelayedUITask(this, dismissPopupTask, 3000);
        }
    }

    /**
     * The head of the queue is popped under the lock and the flag is updated in the same critical
     * section. An empty queue restores the info container and ends the chain. Otherwise the user
     * is shown, and once the bounce animation ends the next call is posted 5 s later, so each user
     * stays up for the animation plus 5 s.
     */
    private void showNextNobility()
    {
        // 取出队列待展示元素
        LinkMicProto.LinkUserInfo showingUserInfo = null;
        try
        {
            queueLock.lock();
            if (nobilityQueue.size() > 0)
            {
                showingUserInfo = nobilityQueue.get(0);
                nobilityQueue.remove(0);
                isShowingNobility = true;
            }
            else
            {
                isShowingNobility = false;
            }
        }
        finally
        {
            queueLock.unlock();
        }
        // 处理动画
        if (showingUserInfo == null)
        {
            nobilityContainer.setVisibility(View.GONE);
            limitLinkInfoContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            ImageLoader.getInstance().displayImage(showingUserInfo.logo_url.get().toString(), nobilityHead, avatarOptions);
            // The medal URL is built from the "medal_pic" domain, the nobility id and the
            // "_30.png" suffix; the medal is loaded with the loader's default options.
            ImageLoader.getInstance().displayImage(AppRuntime.getDomain("medal_pic") + showingUserInfo.nobility_id.get() + "_30.png", nobilityMedal);
            nobilityName.setText(showingUserInfo.nick_name.get().toString());
            nobilityContainer.setVisibility(View.VISIBLE);
            limitLinkInfoContainer.setVisibility(View.GONE);
            YoYo.with(Techniques.BounceInRight)
                    .onEnd(new YoYo.AnimatorCallback()
                    {
                        @Override
                        public void call(android.animation.Animator animator)
                        {
                            ThreadCenter.postDelayedUITask(LimitLinkVideoRequestZoneComponent.this, new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showNextNobility();
                                }
                            }, 5 * 1000);
                        }
                    })
                    .playOn(nobilityContainer);
        }
    }

    /**
     * The bar is visible only while it is shown (between onStart and onHide), not selected, and
     * the current user is not the linked user; any one of these failing hides it.
     */
    @Override
    public void setSelected(boolean isSelected)
    {
        if (topContainer == null)
        {
            LogUtil.e("LinkMicAutoVideoRequest", "linkRequestContainer is null!");
            return;
        }
        boolean show = true;
        if (!isShown || isSelected || getCurrentUserLinkState() == 1)
        {
            show = false;
        }
        topContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
