/*
 * Shows a room badge that alternates between the number of nobles present and the size of the
 * anchor's contribution ranking. The noble count first comes from a count-only request at init and
 * then from type-78 room pushes for this sub-room. The ranking count comes from RankDataFetcher,
 * first requested one second after init and reported back through dataListener. Both paths end in
 * refreshUI, which sets visibility and then chooses between flipping, a single fixed page, or
 * nothing. Tapping opens either a web ranking dialog or the native noble dialog, depending on
 * RankInfoConfig.rankEnabled, and sends a click report.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.rxviews.RxView;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.noble.NobleSeat;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.data.RankDataFetcher;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.data.RankInfoConfig;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.event.NobleSeatShowMiniEvent;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget.NobleInfoDialog;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget.RankInfoWebDialog;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.ranknum.RankUserNumView;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 室内贵族信息逻辑控制类
 * 展示贵族和贡献榜数据
 */
public class NobleAndRankInfoLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable
{
    private TextView     numText; //房间内贵族数量
    private LinearLayout infoLayout;
    /**
     * -1 means no count is known yet. fetchOnlyCount applies its answer only while the value is
     * still negative, so a count that came by push first is kept.
     */
    private int          nobleNum      = -1;

    /**
     * Child 0 is expected to be nobleNumView and child 1 rankInfoView; refreshUI and startFlip
     * switch pages by these indexes.
     */
    ViewFlipper flipper;//贵族及贡献榜信息轮播头
    private RoomPushReceiver pushReceiver;
    /**
     * forceHidden is set by the plugin on record commands. showing becomes true once data has
     * displayed the badge. rollingStarted stops repeated refreshes from posting more delayed flip
     * starts. hideScheduled is true while hideTask is pending.
     */
    private boolean forceHidden  = false;
    private boolean showing      = false;
    private boolean rollingStarted      = false;
    private boolean hideScheduled        = false;
    private Eventor eventor;
    private CompositeDisposable disposables = new CompositeDisposable();
    RankDataFetcher rankDataFetcher;
    /**
     * Becomes 1 only when a click lands on a stopped flipper showing the ranking page, otherwise
     * 0; it is sent as the tab parameter of the web dialog.
     */
    int currentTab;
    private RankUserNumView nobleNumView;
    private RankUserNumView rankInfoView;

    public NobleAndRankInfoLogic()
    {
        // The fetcher is created here rather than in init, so unInit can always call stopRankFetch
        // on it.
        rankDataFetcher = new RankDataFetcher();
        currentTab = 0;
    }

    @Override
    public void init(Context activity, RoomContext roomContext)
    {
        super.init(activity, roomContext);

        bindViews();//检索并绑定xml中的view
        registerPush();
        setupEventor();

        // Gives the badge its starting count before any push arrives.
        fetchOnlyCount();//请求房间内贵族数的初始值

        startRankFetch();//开始拉取贡献榜

    }

    private void bindViews() {
        findViews();//绑定view

        // Unless all four views are found, no click handler is attached.
        if(numText == null || infoLayout == null ||
                nobleNumView == null || rankInfoView == null){
            return;
        }

        Disposable disposable = RxView.clicks(infoLayout).
                throttleFirst(1L, TimeUnit.SECONDS).//1秒之内只取一个点击事件，防抖动
                        subscribe(aVoid ->
                        {
                            if (roomContext == null)
                            {
                                return;
                            }

                            LogUtil.i("NobleSeat", "num:" + nobleNum);
                            if (RankInfoConfig.rankEnabled){
                                RankInfoWebDialog webDialog = new RankInfoWebDialog();
                                Bundle bundle = new Bundle();
                                // While the flipper is moving, tab 0 is sent even if the ranking
                                // page is on screen.
                                if (flipper.getCurrentView() == rankInfoView &&
                                        !flipper.isFlipping()){
                                    currentTab = 1;
                                }else {
                                    currentTab = 0;
                                }
                                long anchorNowId = roomContext.getAnchorInfo().explicitUid;
                                boolean isAnchor = AppRuntime.getAccountInfo().getUid() == roomContext.getAnchorUid();
                                // Each placeholder is replaced literally. For example, anchor id
                                // 123 on tab 1, viewed by someone other than the anchor, yields
                                // now_id=123, tab=1 and is_anchor=0.
                                String url = "https://live.example/app/room-noble/index.html?now_id=$ANCHOR_NOW_ID$&tab=$TAB$&_bid=4203&is_anchor=$IS_ANCHOR$"
                                        .replace("$ANCHOR_NOW_ID$", String.valueOf(anchorNowId))
                                        .replace("$TAB$", String.valueOf(currentTab))
                                        .replace("$IS_ANCHOR$", isAnchor ? "1" : "0");
                                bundle.putString("url",url);

                                webDialog.setArguments(bundle);
                                LogUtil.i("NobleSeat","RankInfoWebDialog url ="+url);
                                webDialog.show(getFragmentManager2(), "noble_and_rank_web_dialog");
                            }else {
                                NobleInfoDialog.showDialog(getFragmentManager2(), roomContext.getAnchorUid(), roomContext.getMainRoomId(), roomContext.roomType);
                            }
                            int obj1;
                            // The report's obj1 is 1 when the noble page is current and 2 for any
                            // other page.
                            if (flipper.getCurrentView() != nobleNumView){
                                obj1 = 2;
                            }else {
                                obj1 = 1;
                            }

                            new ReportTask()
                                    .setModule("vip_room")
                                    .setAction("click")
                                    .put("anchor", roomContext.getAnchorUid())
                                    .put("roomid", roomContext.getMainRoomId())
                                    .put("obj1", obj1)
                                    .send();
                        });
        // Collected so that disposables.dispose in unInit ends the click subscription.
        disposables.add(disposable);
    }

    @Override
    public void unInit()
    {
        if (pushReceiver != null)
        {
            pushReceiver.removeAllListeners();
        }
        if (eventor != null)
        {
            eventor.removeAll();
        }

        // hideTask and the tasks keyed to this object are removed so they cannot run against this logic after teardown.
        ThreadCenter.removeUITask(hideTask);
        ThreadCenter.clear(this);
        disposables.dispose();
        // Stops RankDataFetcher; after this no more rank results reach dataListener.
        stopRankFetch();
        super.unInit();
    }

    private void setupEventor()
    {
        // onRecv casts every received object to NobleSeatShowMiniEvent and opens the mini card for
        // that uid, but only while an activity and room context exist.
        eventor = new Eventor();
        eventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object o)
            {
                onShowMiniEvent((NobleSeatShowMiniEvent) o);
            }

            public void onShowMiniEvent(NobleSeatShowMiniEvent event)
            {
                if (getActivity() != null && roomContext != null)
                {
                    CommonMiniUserDialogHandle.showMiniCard(event.uid, AppConfig.getCardType(), roomContext);
                }
                new ReportTask()
                        .setModule("vip_room_page")
                        .setAction("click")
                        .put("obj1", event.uid)
                        .put("anchor", roomContext.getAnchorUid())
                        .put("roomid", roomContext.getMainRoomId())
                        .send();
            }
        });
    }

    private void registerPush()
    {
        // Push type 78 carries a RoomNobleInfo. A payload that fails to parse is logged and
        // dropped.
        pushReceiver = new RoomPushReceiver().addListener(78, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] msg, Bundle extras)
            {
                NobleSeat.RoomNobleInfo info = new NobleSeat.RoomNobleInfo();
                try
                {
                    info.mergeFrom(msg);
                }
                catch (Exception e)
                {
                    LogUtil.logException("NobleSeat", e);
                    return;
                }
                if (roomContext == null)
                {
                    return;
                }
                // Pushes for any room other than the current sub-room are ignored.
                if (info.roomid.get() ==  roomContext.getSubRoomId() )
                {
                    refreshNobleNum(info.noble_users_count.get());
                }
            }
        });
    }

    private void findViews()
    {
        numText = (TextView) findViewById(R.id.noble_num);
        infoLayout = (LinearLayout) findViewById(R.id.noble_info_layout);
        // numText stays GONE, and updateVisibility hides it again; the counts are shown through
        // the two RankUserNumView pages instead.
        numText.setVisibility(View.GONE);
        flipper = (ViewFlipper) infoLayout.findViewById(R.id.num_flipper);
        nobleNumView = (RankUserNumView) infoLayout.findViewById(R.id.noble_num_layout);
        rankInfoView = (RankUserNumView) infoLayout.findViewById(R.id.rank_info_layout);

        // Resource id 0 clears the layout's background.
        infoLayout.setBackgroundResource(0);

    }

    private void refreshNobleNum(int count)
    {
        if (roomContext == null)
        {
            return;
        }
        // A repeated count, such as several pushes of 5, refreshes the UI only once.
        if (count == nobleNum)
        {
            return;
        }

        nobleNum = count;
        LogUtil.i("NobleSeat","refreshNobelNum nobleNum:" + nobleNum);
        refreshUI();
    }

    private void updateVisibility() {
        numText.setVisibility(View.GONE);
        // When both counts are zero or below, a visible badge gets a hide 10 s later instead of
        // vanishing at once. If it was never shown, or a hide is already pending, the views go
        // GONE immediately.
        if (nobleNum <= 0 && rankDataFetcher.getRankNum() <= 0){
            if (showing && !hideScheduled)
            {
                scheduleHide();
            }
            else
            {
                infoLayout.setVisibility(View.GONE);
                flipper.setVisibility(View.GONE);

            }
        } else if (hideScheduled)
        {
            // Data arriving while a hide is pending only cancels the hide. showing stays true and
            // the views keep the visibility they already have.
            cancelHide();
        } else
        {
            // Because showing has just been set, forceHidden alone decides between VISIBLE and
            // GONE.
            showing = true;
            if (showing && !forceHidden)
            {
                infoLayout.setVisibility(View.VISIBLE);//show noble info view
                flipper.setVisibility(View.VISIBLE);
            }
            else
            {
                infoLayout.setVisibility(View.GONE);
                flipper.setVisibility(View.GONE);
            }
        }
    }

    private void scheduleHide()
    {
        hideScheduled = true;
        // The delay is 10 * 1000 ms, which is 10 s. The task is posted without this object as a
        // key, which is why unInit removes hideTask by name.
        ThreadCenter.postDelayedUITask(hideTask, 10 * 1000);
    }

    private void cancelHide()
    {
        hideScheduled = false;
        ThreadCenter.removeUITask(hideTask);
    }

    void setForceHidden(boolean hide)
    {
        // The plugin calls this on record commands, and visibility is re-evaluated at once with
        // the current counts.
        forceHidden = hide;
        updateVisibility();
    }

    private Runnable hideTask = new Runnable()
    {
        @Override
        public void run()
        {
            // With showing cleared, updateVisibility sets the views GONE if the counts are still
            // zero or below. If a count became positive in the meantime, the badge is shown again.
            hideScheduled = false;
            showing = false;
            updateVisibility();
        }
    };

    public void fetchOnlyCount()
    {
        NobleSeat.FetchNobleUsersReq req = new NobleSeat.FetchNobleUsersReq();
        // Asks only for a quantity; the reply's quantity field is read as the noble count.
        req.quantity_only.set(1);
        // 此房间类型按房间号查询
        if (roomContext.roomType == 10001)
        {
            req.uid.set(1);
            req.roomid.set(roomContext.getMainRoomId());
        } else
        {
            req.uid.set(roomContext.getAnchorUid());
        }
        new CsTask()
                .setCmd(0x6700)
                .setSubCmd(5)
                .setRecvCallback(data ->
                {
                    NobleSeat.FetchNobleUsersRsp rsp = new NobleSeat.FetchNobleUsersRsp();
                    try
                    {
                        rsp.mergeFrom(data);
                    }
                    catch (InvalidProtocolBufferMicroException e)
                    {
                        LogUtil.logException("NobleSeat", e);
                        return;
                    }
                    // A result of 0 is treated as success. Any other result logs its code and
                    // errmsg and leaves the count unchanged.
                    if (rsp.result.get() == 0)
                    {
                        LogUtil.e("NobleSeat", "fetchOnlyCount, num =  "  + rsp.quantity.get());
                        // Applied only while no count is known, so a count already delivered by
                        // push is not overwritten by this reply.
                        if (nobleNum < 0)
                        {
                            refreshNobleNum(rsp.quantity.get());
                        }
                    } else
                    {
                        LogUtil.e("NobleSeat", "fetchOnlyCount, code:" + rsp.result.get() + ", msg:" + rsp.errmsg.get());
                    }
                })
                .setErrorCallback((code, msg) -> LogUtil.e("NobleSeat", "fetchOnlyCount error :" + code + ", " + msg))
                .setTimeoutCallback(() -> LogUtil.e("NobleSeat", "fetchOnlyCount timeout."))
                .sendMessage(req);
    }

    /************************************************************************************************
     *                                  start 贡献榜数据相关设置
     ***********************************************************************************************/

    private void startRankFetch() {
        // When ranking is disabled for this room type, nothing is fetched and the noble count
        // alone drives the badge.
        if (RankInfoConfig.rankEnabled){
            rankDataFetcher.start();
            rankDataFetcher.setDataRcvListener(dataListener);

            // The first rank request runs 1 s later on the UI thread, keyed to this object so that
            // ThreadCenter.clear in unInit drops it if it is still pending.
            ThreadCenter.postDelayedUITask(this, refreshTask, 1000);
        }
    }

    private void stopRankFetch() {
        rankDataFetcher.stop();
    }

    private void refreshUI() {
        updateVisibility();
        // While the badge is hidden or has not yet been shown, pages and labels are left
        // untouched.
        if (showing){
            long rankNum = rankDataFetcher.getRankNum();
            // If both counts are positive the pages flip. If only one is positive, flipping stops
            // and that page is pinned. If neither is, only the labels below are considered.
            if (nobleNum > 0 && rankNum>0 ){
                //有数据时开启轮播控件
                if (!flipper.isFlipping()) {
                    LogUtil.i("NobleSeat","refreshUI 开始轮播展示 ");
                    // When a page is already on screen, flipping starts 5 s later so that page is
                    // seen first. rollingStarted is set on both paths, so later refreshes do not
                    // post another start.
                    if (flipper.getCurrentView() != null){
                        //已有展示内容时延迟5秒开始轮播
                        if (!rollingStarted){
                            ThreadCenter.postDelayedUITask(this, new Runnable() {
                                @Override
                                public void run() {
                                    startFlip();
                                }
                            },5*1000);
                        }
                    }else {
                        startFlip();
                    }
                    rollingStarted = true;

                }
            }else if (nobleNum > 0 && rankNum <= 0){
                stopFlip();
                if (flipper.getCurrentView() != nobleNumView){
                    LogUtil.i("NobleSeat","只展示贵族");
                    flipper.setDisplayedChild(0);
                }
            }else if (nobleNum <=0 && rankDataFetcher.getRankNum() >0){
                stopFlip();
                if (flipper.getCurrentView() != rankInfoView){
                    LogUtil.i("NobleSeat","只展示贡献榜");
                    flipper.setDisplayedChild(1);
                }
            }
            // A count from 1 to 99 is shown as is, 100 or more shows as 99+, and zero or below
            // leaves the previous text. For example, 150 shows 99+ and 42 shows 42.
            if (rankNum < 100 && rankNum > 0){
                rankInfoView.setUserNum(String.valueOf(rankDataFetcher.getRankNum()));
            }else if (rankNum >= 100){
                rankInfoView.setUserNum("99+");
            }

            if (nobleNum < 100 && nobleNum >0){
                nobleNumView.setUserNum(String.valueOf(nobleNum));
            }else if (nobleNum >= 100){
                nobleNumView.setUserNum("99+");
            }
        }
    }

    private void startFlip(){
        if (!flipper.isFlipping()){
            // Moves to the page not currently shown before starting, so flipping opens with a
            // visible change.
            if (flipper.getCurrentView() == rankInfoView){
                flipper.setDisplayedChild(0);
            }else {
                flipper.setDisplayedChild(1);
            }
            flipper.startFlipping();
        }
    }

    private void stopFlip(){
        if (flipper.isFlipping()){
            flipper.stopFlipping();
        }
        // Clearing the flag lets the next refresh with both counts positive schedule a delayed
        // start again.
        rollingStarted = false;
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Each run requests the rank count for the current anchor; the result arrives through
            // dataListener.
            if (roomContext != null) {
                rankDataFetcher.fetchRankNum(roomContext.getAnchorUid());
            }
        }
    };

    RankDataFetcher.DataRcvListener dataListener = new RankDataFetcher.DataRcvListener() {
        @Override
        public void onRankNumReceived(long rankNum) {
            refreshUI();
        }

        @Override
        public void onFetchFailed() {
            refreshUI();
        }
    };
    /************************************************************************************************
     *                                  end 贡献榜数据相关设置
     ***********************************************************************************************/
}
