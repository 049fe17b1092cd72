/*
 * Builds the strip shown above the gift dialog's pager. The strip holds a fragment-collection
 * panel with a count, an icon, a synthesis button and a rotating list of lottery win notices. When
 * launchFrom is 1 it also holds a row naming the link-mic gift recipient. setupFromBundle reads
 * the launch arguments and should run before initTopView, which reads launchFrom and
 * giveGiftUserName. initTopView inflates and attaches the views, requests exchange info from the
 * server and starts a timer that cycles the notices, while handlers on eventor update the
 * recipient, the panel visibility and the notice queue. destroy unsubscribes, clears eventor and
 * stops the timer, and it also runs when a GiftDialogStatusEvent reports that the dialog is
 * hidden.
 */
package com.tencent.now.app.videoroom;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.ilive_open_express.GiftOpenExpressProtocol;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.events.UnpackageGiftEvent;
import com.tencent.now.app.videoroom.Event.GiftDialogStatusEvent;
import com.tencent.now.app.videoroom.Event.ReceiveGiftUserInfoChangeEvent;
import com.tencent.now.app.videoroom.logic.LinkHalfSizeWebviewDialog;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.protobuf.iliveExpressTreasureLotterySvr.OpenExpressProtocol;
import com.tencent.room.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class GiftDialogTopComponent extends LinearLayout
{
    public static final String TAG = GiftDialogTopComponent.class.getSimpleName();
    private TextView giveGiftUserNameView;
    private ViewGroup fragmentPanel;
    private ViewGroup giftViewPager;
    private ViewGroup receiverInfoContainer;
    private View topSpace;
    /**
     * Fragments the user holds: 0 until the server's user_item_num replaces it, then raised by
     * each fragment-type lottery win in addLotteryNotice.
     */
    private long ownedFragmentCount = 0L;
    /**
     * Fragments needed for one exchange, shown as the second number of the count text; 20 until
     * the server's goods_num replaces it.
     */
    private long requiredFragmentCount = 20L;
    /**
     * Text shown in lotteryNoticeView while no notices are queued; loaded from a string resource
     * when null or blank, or replaced by the server's tips.
     */
    private String collectionHint;
    /**
     * Default label of the synthesis button, replaced by the server's oper_name when present.
     */
    private String synthesisText = "合成";
    /**
     * Null until the server sends item_url; the image loader then shows the fragment placeholder
     * from fragmentIconOptions.
     */
    private String fragmentIconUrl;
    /**
     * Default fragment name used in the count text, replaced by the server's item_name.
     */
    private String fragmentName = "碎片";
    /**
     * Lets setFragmentPanel start one exchange-info request at a time; cleared on timeout, error,
     * non-zero result or parse failure so a later setFragmentPanel call retries.
     */
    private boolean exchangeInfoRequested = false;
    private ViewFlipper lotteryNoticeFlipper;
    private TextView lotteryNoticeView;
    private ImageView fragmentIconView;
    /**
     * Launch arguments copied from the bundle; launchFrom 1 adds the recipient row and roomType
     * decides both the link-state handling and which click reports are sent.
     */
    public int launchFrom = 0;
    public int roomType = 0;
    public boolean linkMicTopicQuestionShow = false;
    /**
     * Whether a link-mic session is active: first from the bundle, then switched by
     * LinkStateChangeEvent only when roomType is 6001.
     */
    public boolean linkMicState = false;
    public long giveGiftUserUin;
    public String giveGiftUserName;
    public int linkMicBizId;
    private TextView synthesisView;
    /**
     * Subscription of the notice timer, disposed before a restart and in destroy.
     */
    private Disposable noticeDisposable;
    /**
     * Called whenever a LinkStateChangeEvent reports unlinked, in any room type; cleared in
     * destroy.
     */
    private GiftDialogTopComponent.OnLinkMicClose onLinkMicClose;
    /**
     * Two handlers are registered here at construction and initTopView adds a third for unpacked
     * gifts; destroy sets this to null, so nothing may register or remove handlers afterwards.
     */
    public Eventor eventor = new Eventor()
        .addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object object)
            {
                handleLinkStateChange((GiftDialogTopComponent.LinkStateChangeEvent)object);
            }

            // Outside room type 6001 only the close callback can run. Inside it: linked while
            // already linked only swaps in a different recipient; unlinked while linked ends the
            // session; linked while not linked starts one with the event's user; unlinked while
            // not linked changes nothing.
            public void handleLinkStateChange(GiftDialogTopComponent.LinkStateChangeEvent event)
            {
                if (event != null)
                {
                    if ((!event.linked) && (GiftDialogTopComponent.this.onLinkMicClose != null))
                        GiftDialogTopComponent.this.onLinkMicClose.onClose();
                    if (GiftDialogTopComponent.this.roomType == 6001)
                    {
                        if ((event.linked) && (GiftDialogTopComponent.this.linkMicState))
                        {
                            if (GiftDialogTopComponent.this.giveGiftUserUin != event.userUin)
                            {
                                GiftDialogTopComponent.this.giveGiftUserName = event.userName;
                                GiftDialogTopComponent.this.giveGiftUserUin = event.userUin;
                            }
                        }
                        else if ((!event.linked) && (GiftDialogTopComponent.this.linkMicState))
                            GiftDialogTopComponent.this.linkMicState = false;
                        else if (event.linked)
                        {
                            GiftDialogTopComponent.this.linkMicState = true;
                            GiftDialogTopComponent.this.giveGiftUserName = event.userName;
                            GiftDialogTopComponent.this.giveGiftUserUin = event.userUin;
                        }
                        LogUtil.e(GiftDialogTopComponent.TAG, " NAME=" + GiftDialogTopComponent.this.giveGiftUserName);
                        // Posted after every event in this room type, even one that changed
                        // nothing, carrying the current state, name and uin.
                        NotificationCenter.getInstance().post(new ReceiveGiftUserInfoChangeEvent(GiftDialogTopComponent.this.linkMicState, GiftDialogTopComponent.this.giveGiftUserName, GiftDialogTopComponent.this.giveGiftUserUin));
                    }
                }
            }
        }).addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object object)
            {
                handleOperatorEvent((OperatorEvent)object);
            }

            // Only operator events of type 20 act here, and only after initTopView has built the
            // panel. switchOn shows the panel and anything else hides it; the background is then
            // recomputed because it depends on that visibility.
            public void handleOperatorEvent(OperatorEvent event)
            {
                if ((event.type == 20) && (GiftDialogTopComponent.this.fragmentPanel != null))
                {
                    GiftDialogTopComponent.this.fragmentPanel.setVisibility(event.switchOn ? View.VISIBLE : View.GONE);
                    GiftDialogTopComponent.this.updateBackground();
                }
            }
        });
    /**
     * Notice icons show the default gift icon while loading, for an empty URI and on failure, and
     * are cached in memory and on disk.
     */
    DisplayImageOptions giftIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.comb_gift_icon_default).showImageForEmptyUri(R.drawable.comb_gift_icon_default).showImageOnFail(R.drawable.comb_gift_icon_default).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Same fallbacks and caching as giftIconOptions, but with the fragment drawable for the panel
     * icon.
     */
    DisplayImageOptions fragmentIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_gift_fragment).showImageForEmptyUri(R.drawable.ic_gift_fragment).showImageOnFail(R.drawable.ic_gift_fragment).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 40dp in pixels, added by adjustButtonMargins to the bottom margins of the send button and
     * balance container when the recipient row is shown.
     */
    @Px
    private int linkMicMarginOffset = DeviceManager.dip2px(AppRuntime.getContext(), 40.0F);
    /**
     * Subscribed in setupFromBundle only when a bundle is given.
     */
    private Subscriber<GiftDialogStatusEvent> dialogStatusSubscriber = new Subscriber<GiftDialogStatusEvent>()
    {
        @Override
        public void onEvent(GiftDialogStatusEvent event)
        {
            if (!event.showing)
                GiftDialogTopComponent.this.destroy();
        }
    };

    public GiftDialogTopComponent(Context context)
    {
        super(context);
    }

    public GiftDialogTopComponent(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GiftDialogTopComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the close callback even for a null bundle. A null bundle leaves every launch field at
     * its default and skips both the status subscription and the first
     * ReceiveGiftUserInfoChangeEvent. Missing keys read as 0, false or null.
     */
    public void setupFromBundle(Bundle bundle, GiftDialogTopComponent.OnLinkMicClose onClose)
    {
        this.onLinkMicClose = onClose;
        if (bundle != null)
        {
            this.launchFrom = bundle.getInt("gift_dialog_launch_from", 0);
            this.roomType = bundle.getInt("gift_dialog_room_type", 0);
            this.giveGiftUserName = bundle.getString("give_gift_user_name");
            this.giveGiftUserUin = bundle.getLong("give_gift_user_uin");
            this.linkMicBizId = bundle.getInt("link_mic_biz_id");
            this.linkMicState = bundle.getBoolean("link_mic_state", false);
            this.linkMicTopicQuestionShow = bundle.getBoolean("link_mic_topic_question_show", false);
            NotificationCenter.getInstance().subscribe(GiftDialogStatusEvent.class, this.dialogStatusSubscriber);
            // Broadcasts the launch recipient so listeners start from the same values this
            // component holds.
            NotificationCenter.getInstance().post(new ReceiveGiftUserInfoChangeEvent(this.linkMicState, this.giveGiftUserName, this.giveGiftUserUin));
        }
    }

    /**
     * The dialog view must contain gift_view_pager, dgg_receiver_info_container_ll and top_space,
     * and send_btn when launchFrom is 1. Any exception, such as a missing view, is logged and the
     * remaining steps are skipped, so the timer or background may not be set.
     */
    public void initTopView(ViewGroup dialogView)
    {
        try
        {
            // Inflated without a parent and added to receiverInfoContainer before any link-mic
            // row; updateBackground inspects that container's first child and child count, so the
            // order of addView calls matters.
            this.fragmentPanel = ((ViewGroup)inflate(getContext(), R.layout.gift_top_component_gift_unpack_fragment, null));
            this.giftViewPager = ((ViewGroup)dialogView.findViewById(R.id.gift_view_pager));
            this.receiverInfoContainer = ((ViewGroup)dialogView.findViewById(R.id.dgg_receiver_info_container_ll));
            this.topSpace = dialogView.findViewById(R.id.top_space);
            // These four lookups must come before setFragmentPanel, which writes to
            // lotteryNoticeView, fragmentIconView and synthesisView.
            this.lotteryNoticeFlipper = ((ViewFlipper)this.fragmentPanel.findViewById(R.id.lottery_gift_gain_notice));
            this.lotteryNoticeView = ((TextView)this.fragmentPanel.findViewById(R.id.lottery_notice));
            this.fragmentIconView = ((ImageView)this.fragmentPanel.findViewById(R.id.fragment_icon));
            this.synthesisView = ((TextView)this.fragmentPanel.findViewById(R.id.fragment_synthesis));
            // First render with default values, which also starts the exchange-info request.
            setFragmentPanel(this.fragmentPanel);
            this.receiverInfoContainer.addView(this.fragmentPanel);
            // Starts hidden; only an operator event of type 20 with switchOn shows it.
            this.fragmentPanel.setVisibility(View.GONE);
            this.eventor.addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object object)
                {
                    handleUnpackageGift((UnpackageGiftEvent)object);
                }

                public void handleUnpackageGift(UnpackageGiftEvent event)
                {
                    // Each lottery result in the unpacked gift becomes one queued notice, and
                    // fragment wins also raise the owned count.
                    Iterator<OpenExpressProtocol.LotteryInfo> iterator = event.giftInfo.lottery_info.get().iterator();
                    while (iterator.hasNext())
                    {
                        OpenExpressProtocol.LotteryInfo lotteryInfo = iterator.next();
                        GiftDialogTopComponent.this.addLotteryNotice(lotteryInfo);
                    }
                }
            });
            startFlipperTimer();
            // launchFrom 1 adds the recipient row below the fragment panel and raises the buttons
            // to make room for it.
            if (this.launchFrom == 1)
            {
                ViewGroup linkMicView = (ViewGroup)inflate(getContext(), R.layout.gift_top_component_link_mic, null);
                this.receiverInfoContainer.addView(linkMicView);
                adjustButtonMargins(dialogView);
                this.giveGiftUserNameView = ((TextView)linkMicView.findViewById(R.id.give_gift_user_name));
                this.giveGiftUserNameView.setText(this.giveGiftUserName);
                LogUtil.i("GiftDialogTopComponent", "mGiveGiftUserName is " + this.giveGiftUserName);
                // Acts only in portrait. It posts OpenMiniCardEvent with the recipient read at
                // click time, then sends a report only for room type 0, or for 4 with res2 set to
                // 4.
                this.giveGiftUserNameView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (com.tencent.misc.utils.DeviceManager.isScreenPortrait(AppRuntime.getContext()))
                        {
                            GiftDialogTopComponent.OpenMiniCardEvent openMiniCardEvent = new GiftDialogTopComponent.OpenMiniCardEvent();
                            openMiniCardEvent.roomType = GiftDialogTopComponent.this.roomType;
                            openMiniCardEvent.userUin = GiftDialogTopComponent.this.giveGiftUserUin;
                            openMiniCardEvent.userName = GiftDialogTopComponent.this.giveGiftUserName;
                            EventCenter.post(openMiniCardEvent);
                            if (GiftDialogTopComponent.this.roomType == 0)
                                new ReportTask().setAction("gift_information").setModule("video").send();
                            else if (GiftDialogTopComponent.this.roomType == 4)
                                new ReportTask().setAction("gift_information").setModule("video").put("res2", 4).send();
                        }
                    }
                });
            }
            // Run after the optional row is added, so the child count it checks is final.
            updateBackground();
            return;
        }
        catch (Exception exception)
        {
            LogUtil.e(TAG, "initTopView error." + exception.toString());
        }
    }

    /**
     * Ticks first after 1 second and then every 3 seconds on the main thread; any earlier timer is
     * disposed so only one runs. With several notices each tick shows the next and removes the
     * previous, so each appears once. For example, queue A, B, C: the first tick reveals A, the
     * next shows B and drops A, the next shows C and drops B, and the one after fades C out.
     */
    private void startFlipperTimer()
    {
        if (this.noticeDisposable != null)
            this.noticeDisposable.dispose();
        this.noticeDisposable = Observable.interval(1L, 3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick ->
        {
            if (this.lotteryNoticeFlipper.getChildCount() > 0)
            {
                // A hidden flipper with queued notices is revealed in place of the hint, and its
                // first child animates in without advancing.
                if (this.lotteryNoticeFlipper.getVisibility() == View.GONE)
                {
                    this.lotteryNoticeFlipper.setVisibility(View.VISIBLE);
                    this.lotteryNoticeView.setVisibility(View.GONE);
                    this.lotteryNoticeFlipper.getChildAt(0).startAnimation(this.lotteryNoticeFlipper.getInAnimation());
                }
                else if (this.lotteryNoticeFlipper.getChildCount() == 1)
                {
                    // Let the last notice animate out before removing it
                    this.lotteryNoticeFlipper.getChildAt(0).startAnimation(this.lotteryNoticeFlipper.getOutAnimation());
                    // The one-second delay lets the out animation play. The count is checked again
                    // because addLotteryNotice may add notices meanwhile; then only the faded
                    // first child is removed and the flipper stays visible.
                    Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(delay ->
                    {
                        if (this.lotteryNoticeFlipper != null)
                        {
                            if (this.lotteryNoticeFlipper.getChildCount() > 0)
                                this.lotteryNoticeFlipper.removeViewAt(0);
                            if (this.lotteryNoticeFlipper.getChildCount() == 0)
                            {
                                this.lotteryNoticeFlipper.setVisibility(View.GONE);
                                this.lotteryNoticeView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                else
                {
                    this.lotteryNoticeFlipper.showNext();
                    this.lotteryNoticeFlipper.removeViewAt(0);
                }
            }
            else
            {
                // With nothing queued each tick keeps the hint visible.
                this.lotteryNoticeFlipper.setVisibility(View.GONE);
                this.lotteryNoticeView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called at init, after each successful exchange-info response and after each fragment win;
     * every call rewrites the texts, icon and click listeners from the current fields.
     */
    private void setFragmentPanel(ViewGroup panel)
    {
        if ((this.collectionHint == null) || (this.collectionHint.trim().length() == 0))
            this.collectionHint = panel.getContext().getString(R.string.gift_unpack_fragment_collection_hint);
        // The resource string is formatted with name, owned and required counts, which are 0 and
        // 20 with the defaults.
        String countText = panel.getContext().getString(R.string.gift_unpack_fragment_count, this.fragmentName, Long.valueOf(this.ownedFragmentCount), Long.valueOf(this.requiredFragmentCount));
        ((TextView)panel.findViewById(R.id.fragment_count)).setText(countText);
        this.lotteryNoticeView.setText(this.collectionHint);
        // A successful response calls back into this method with the flag already true, so it does
        // not send again.
        if (!this.exchangeInfoRequested)
        {
            this.exchangeInfoRequested = true;
            requestExchangeInfo(panel);
        }
        // A click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        this.fragmentPanel.setOnClickListener(view -> {});
        ImageLoader.getInstance().displayImage(this.fragmentIconUrl, this.fragmentIconView, this.fragmentIconOptions);
        this.synthesisView.setText(this.synthesisText);
        // Opens a half-height web dialog, with the room id appended when RoomReportMgr reports
        // being in a room, then dismisses the gift dialog.
        this.synthesisView.setOnClickListener(view ->
        {
            Bundle bundle = new Bundle();
            String url = AppRuntime.getComponent(RoomReportMgr.class).isInRoom()
                    ? "https://lottery.example/app/room-duobao-lottery/index.html?_bid=4145&_wv=16778245&roomid=" + AppRuntime.getComponent(RoomReportMgr.class).getRoomId()
                    : "https://lottery.example/app/room-duobao-lottery/index.html?_bid=4145&_wv=16778245";
            bundle.putString("url", url);
            // Percentage of screen height that 296dp fills: density 3 on a 2340-pixel-tall screen
            // gives 3*296*100/2340 = 37 after truncation, and 35 is kept if reading the metrics
            // throws.
            int heightPercent = 35;
            try
            {
                int heightPixels = AppUtils.ui.getDisplayMetrics().heightPixels;
                heightPercent = (int)(AppUtils.ui.getDensity() * 296.0F * 100.0F / heightPixels);
            }
            catch (Exception exception)
            {
                // keep the default height
            }
            bundle.putString("height", heightPercent + "");
            bundle.putString("withDismiss", "");
            bundle.putBoolean("showTitleBar", false);
            LinkHalfSizeWebviewDialog webviewDialog = new LinkHalfSizeWebviewDialog();
            webviewDialog.setArguments(bundle);
            // With no visible activity or fragment manager, nothing is shown and the gift dialog
            // stays open.
            if ((AppRuntime.getActivityMgr().getTopVisibleActivity() != null) && (AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager() != null))
            {
                webviewDialog.show(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "fromWebHalfWeb");
                EventCenter.post(new GiftDialog.DismissGiftDialogEvent());
            }
        });
    }

    /**
     * Sends GetExchangeInfoReq with command 1562, sub-command 1 and no fields set. On a zero
     * result, each field the response carries replaces the current value and absent ones are kept;
     * then the panel is redrawn. Every failure path clears exchangeInfoRequested.
     */
    private void requestExchangeInfo(ViewGroup panel)
    {
        GiftOpenExpressProtocol.GetExchangeInfoReq exchangeInfoReq = new GiftOpenExpressProtocol.GetExchangeInfoReq();
        new CsTask().setCmd(1562).setSubCmd(1).setTimeoutCallback(() -> { this.exchangeInfoRequested = false; LogUtil.i(TAG, "GetExchangeInfoReq time out"); }).setErrorCallback((code, message) -> { this.exchangeInfoRequested = false; LogUtil.i(TAG, "GetExchangeInfoReq in error !!" + message + " code=" + code); }).setRecvCallback(data ->
        {
            GiftOpenExpressProtocol.GetExchangeInfoRsp exchangeInfoRsp = new GiftOpenExpressProtocol.GetExchangeInfoRsp();
            try
            {
                exchangeInfoRsp.mergeFrom(data);
                if (exchangeInfoRsp.result.get() == 0)
                {
                    this.exchangeInfoRequested = true;
                    if (exchangeInfoRsp.user_item_num.has())
                        this.ownedFragmentCount = exchangeInfoRsp.user_item_num.get();
                    if ((exchangeInfoRsp.exchange_goods.has()) && (exchangeInfoRsp.exchange_goods.get().goods_num.has()))
                        this.requiredFragmentCount = exchangeInfoRsp.exchange_goods.get().goods_num.get();
                    if (exchangeInfoRsp.extend_info.has())
                    {
                        if (exchangeInfoRsp.extend_info.get().oper_name.has())
                            this.synthesisText = exchangeInfoRsp.extend_info.get().oper_name.get();
                        if (exchangeInfoRsp.extend_info.get().tips.has())
                            this.collectionHint = exchangeInfoRsp.extend_info.get().tips.get();
                    }
                    if ((exchangeInfoRsp.exchange_info.has()) && (exchangeInfoRsp.exchange_info.get().exchange_item.has()))
                    {
                        if (exchangeInfoRsp.exchange_info.get().exchange_item.get().item_name.has())
                            this.fragmentName = exchangeInfoRsp.exchange_info.get().exchange_item.get().item_name.get();
                        if (exchangeInfoRsp.exchange_info.get().exchange_item.get().item_url.has())
                            this.fragmentIconUrl = exchangeInfoRsp.exchange_info.get().exchange_item.get().item_url.get();
                    }
                    // Redraws only when initTopView has created the panel.
                    if (this.fragmentPanel != null)
                        setFragmentPanel(this.fragmentPanel);
                }
                else
                {
                    this.exchangeInfoRequested = false;
                    LogUtil.i(TAG, "GetExchangeInfoReq result code error !!" + exchangeInfoRsp.msg.get());
                }
            }
            catch (InvalidProtocolBufferMicroException exception)
            {
                this.exchangeInfoRequested = false;
                LogUtil.w(TAG, "parse GetExchangeInfoRsp data error." + exception.toString());
            }
        }).sendMessage(exchangeInfoReq);
    }

    /**
     * Skips null entries. Entries with gift_type 1 add gift_num to the owned count and redraw the
     * panel, so 5 owned plus a win of 3 shows 8. Every non-null entry is also queued as a flipper
     * item showing the icon and text such as name x3; the timer later displays and removes it.
     */
    private void addLotteryNotice(OpenExpressProtocol.LotteryInfo lotteryInfo)
    {
        if (lotteryInfo != null)
        {
            if (lotteryInfo.gift_type.get() == 1)
            {
                this.ownedFragmentCount += lotteryInfo.gift_num.get();
                setFragmentPanel(this.fragmentPanel);
            }
            ViewGroup noticeItem = (ViewGroup)inflate(getContext(), R.layout.flipper_item_lottery_notice, null);
            ImageView giftIconView = (ImageView)noticeItem.findViewById(R.id.lottery_gain_gift_icon);
            TextView giftTextView = (TextView)noticeItem.findViewById(R.id.lottery_gain_gift_text);
            ImageLoader.getInstance().displayImage(lotteryInfo.gift_icon.get(), giftIconView, this.giftIconOptions);
            giftTextView.setText(lotteryInfo.gift_name.get() + " x" + lotteryInfo.gift_num.get());
            this.lotteryNoticeFlipper.addView(noticeItem);
        }
    }

    /**
     * Chooses one of two looks. If the receiver container has a visible first child or more than
     * one child, the pager gets a fixed colour, top_space shows and the container takes the dialog
     * background; otherwise the pager takes it and top_space hides. For example, a hidden panel
     * alone gives the second look, while adding the link-mic row gives the first.
     */
    private void updateBackground()
    {
        if ((this.receiverInfoContainer != null) && (this.receiverInfoContainer.getChildCount() > 0) && ((this.receiverInfoContainer.getChildAt(0).getVisibility() == View.VISIBLE) || (this.receiverInfoContainer.getChildCount() > 1)))
        {
            if (this.giftViewPager != null)
                this.giftViewPager.setBackgroundColor(-872415232);
            if (this.topSpace != null)
                this.topSpace.setVisibility(View.VISIBLE);
            this.receiverInfoContainer.setBackgroundResource(R.drawable.gift_dialog_bg);
        }
        else
        {
            if (this.giftViewPager != null)
                this.giftViewPager.setBackgroundResource(R.drawable.gift_dialog_bg);
            if (this.topSpace != null)
                this.topSpace.setVisibility(View.GONE);
        }
    }

    /**
     * send_btn must exist and both views must use FrameLayout.LayoutParams. The offset is added to
     * the current margins, so each call raises them by another 40dp.
     */
    private void adjustButtonMargins(View dialogView)
    {
        View view = dialogView.findViewById(R.id.send_btn);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        layoutParams.bottomMargin += this.linkMicMarginOffset;
        view.setLayoutParams(layoutParams);
        view = dialogView.findViewById(R.id.used_balance_container);
        if (view != null)
        {
            layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.bottomMargin += this.linkMicMarginOffset;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unsubscribes the status listener, drops all handlers and the close callback, and stops the
     * notice timer.
     */
    public void destroy()
    {
        NotificationCenter.getInstance().unsubscribe(GiftDialogStatusEvent.class, this.dialogStatusSubscriber);
        this.eventor.removeAll();
        this.onLinkMicClose = null;
        this.eventor = null;
        if (this.noticeDisposable != null)
            this.noticeDisposable.dispose();
    }

    /**
     * Called from the link-state handler whenever an unlinked event arrives.
     */
    public static abstract interface OnLinkMicClose
    {
        public abstract void onClose();
    }

    /**
     * Posted through EventCenter when the recipient name is tapped in portrait.
     */
    public static class OpenMiniCardEvent
    {
        public int roomType;
        public long userUin;
        public String userName;
    }

    /**
     * Handled by eventor's first handler; linked false also fires the close callback.
     */
    public static class LinkStateChangeEvent
    {
        public boolean linked;
        public String userName;
        public long userUin;
    }

    public static class CloseUserCardEvent
    {
    }
}
