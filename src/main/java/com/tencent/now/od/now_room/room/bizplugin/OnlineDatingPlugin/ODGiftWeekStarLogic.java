/*
 * Shows a gift week-star rank strip for the room's host seat and keeps it refreshed from the
 * server. init binds the views, attaches an observer to the host seat of the default room's game,
 * and registers a jump-URL extension. Each host change resets the refresh loop through
 * onAnchorChanged. requestRankData asks the server for the current anchorUid, and updateRank
 * renders the reply and schedules the next request, so the loop runs only while anchorUid is
 * non-zero and roomContext is set. Tapping the rank view opens a web dialog at the URL from
 * buildJumpUrl, which the extension also hands out to callers.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.VipSeatObserverBaseImpl;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.now_room.R;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.od.ui.common.widget.WeekStarRankView;
import com.tencent.now_love_gift_week_star.nowLoveGiftWeekStar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements HandlerKeyable so this object can be the key under which ThreadCenter UI tasks are
 * posted and removed, which lets unInit and onAnchorChanged cancel a pending refresh.
 */
public class ODGiftWeekStarLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable
{
    private Logger logger = LoggerFactory.getLogger(ODGiftWeekStarLogic.class);
    /**
     * Holds the formatted jump URL after the first buildJumpUrl call; once it is non-empty,
     * buildJumpUrl returns it without reading the config or formatting again.
     */
    private String cachedJumpUrl;
    /**
     * Uid of the current host, 0 when there is none. requestRankData and updateRank return early
     * while it is 0, which ends the refresh loop, and unInit resets it so a later init triggers
     * onAnchorChanged again.
     */
    private long anchorUid;

    public void init(Context context, RoomContext mgr)
    {
        super.init(context, mgr);
        this.rankLayout = findViewById2(R.id.anchorHourRankLayout);
        this.rankView = ((WeekStarRankView)this.rankLayout.findViewById(R.id.giftWeekStarView));
        this.iconView = ((ImageView)this.rankLayout.findViewById(R.id.weekStarIcon));
        this.rankView.setIconView(this.iconView);
        this.rankView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ODGiftWeekStarLogic.this.openRankDialog();
            }
        });
        // If the game or the host seat is missing, init returns before the observer and the
        // extension are registered, so the rank strip is never filled and nothing answers the
        // extension.
        IGame game = ODRoom.getDefaultRoom().getGame();
        if (game == null)
        {
            if (this.logger.isWarnEnabled()) {
                this.logger.warn("ODGiftWeekStarLogic init时，房间Game为null。");
            }
            return;
        }
        IVipSeat anchorSeat = DatingListUtils.getHostSeat(game.getVipSeatList());
        if (anchorSeat == null)
        {
            if (this.logger.isWarnEnabled()) {
                this.logger.warn("ODGiftWeekStarLogic init时，玩法的VipSeatList中主持人座位为null。");
            }
            return;
        }
        this.vipSeat = anchorSeat;
        // The observer is attached first and then onAnchorChanged gets the seat's present user, so
        // a host who is already seated starts the refresh at once instead of waiting for a change
        // event.
        this.vipSeat.getObManager().addObserver(this.vipSeatObserver);
        onAnchorChanged(this.vipSeat.getUser());

        ExtensionCenter.addExtension("week_star_get_jump_url", this.jumpUrlExtension);
    }

    public void unInit()
    {
        super.unInit();
        // vipSeat stays null when init returned early, hence the check before removing the
        // observer.
        if (this.vipSeat != null) {
            this.vipSeat.getObManager().removeObserver(this.vipSeatObserver);
        }
        // Cancels any posted or delayed refresh keyed on this object, so no request fires after
        // teardown.
        ThreadCenter.removeUITask(this, this.refreshTask);
        this.rankView.stopMarquee();
        ExtensionCenter.removeExtension("week_star_get_jump_url", this.jumpUrlExtension);
        this.anchorUid = 0L;
    }

    private IVipSeat vipSeat;
    private IVipSeat.IVipSeatObserver vipSeatObserver = new VipSeatObserverBaseImpl()
    {
        public void onUserChanged(IODUser anchor)
        {
            ODGiftWeekStarLogic.this.onAnchorChanged(anchor);
        }
    };
    private ImageView iconView;
    private View rankLayout;
    private WeekStarRankView rankView;
    /**
     * Either 1 or 0. updateRank sets it from the server switch and the list size, and the
     * extension reports it as switch_on for cmd 1. It starts at 1 before any reply arrives.
     */
    private int weekStarVisible = 1;

    private void onAnchorChanged(IODUser anchor)
    {
        // A null user counts as uid 0, and only a real change acts. For example, 0 -> 1001 posts a
        // refresh now, 1001 -> 0 hides the whole layout and stops the marquee and the refresh, and
        // 1001 -> 1001 does nothing.
        long anchorUid = anchor != null ? anchor.getUserIdLong().longValue() : 0L;
        if (this.anchorUid != anchorUid)
        {
            if (this.logger.isInfoEnabled()) {
                this.logger.info("主持人发生了变化：{} -> {}", Long.valueOf(this.anchorUid), Long.valueOf(anchorUid));
            }
            this.anchorUid = anchorUid;
            if (this.anchorUid == 0L)
            {
                this.rankLayout.setVisibility(View.GONE);
                ThreadCenter.removeUITask(this, this.refreshTask);
                this.rankView.stopMarquee();
            }
            else
            {
                // Removing before posting keeps a single refresh chain, because a delayed refresh
                // left over from the previous host is dropped and two loops cannot run side by
                // side.
                ThreadCenter.removeUITask(this, this.refreshTask);
                ThreadCenter.postUITask(this, this.refreshTask);
            }
        }
    }

    private Runnable refreshTask = new Runnable()
    {
        public void run()
        {
            ODGiftWeekStarLogic.this.requestRankData();
        }
    };
    private ExtensionBaseImpl jumpUrlExtension = new ExtensionBaseImpl()
    {
        public void process(ExtensionData data)
        {
            // cmd 0 fills url with the jump URL and cmd 1 fills switch_on with weekStarVisible;
            // any other cmd, including a missing one that defaults to 0 only when absent, leaves
            // data untouched apart from cmd 0.
            int cmd = data.getInt("cmd", 0);
            LogUtil.i("ODRoomCollectLogic", "receive get jump url cmd=" + cmd);
            if (cmd == 0)
            {
                String rankUrl = ODGiftWeekStarLogic.this.buildJumpUrl();
                data.putString("url", rankUrl);
            }
            else if (cmd == 1)
            {
                data.putInt("switch_on", ODGiftWeekStarLogic.this.weekStarVisible);
            }
        }

        public void onCreate(Context context) {}

        public void onDestroy() {}
    };

    private String buildJumpUrl()
    {
        if (!TextUtils.isEmpty(this.cachedJumpUrl)) {
            return this.cachedJumpUrl;
        }
        String url;
        // The test environment uses the built-in test template. Otherwise the template comes from
        // jump_url in the loaded config JSON, and the built-in one is kept when the file does not
        // yield a JSONObject or the key is missing, in which case the JSONException is logged.
        if (AppUtils.config.isTestEnv()) {
            url = "https://test.app.example/activity/weekly-star-gift/index.html?room_id=%s&anchor_id=%s&is_half=1&_wwv=4&_wv=16778245&_half_screen=1&is_anchor=%s";
        } else {
            Object web_content = FileUtils.loadJsonFromFile("2322","od_week_star_config.json");
            url = "https://app.example/activity/weekly-star-gift/index.html?room_id=%s&anchor_id=%s&is_half=1&_wwv=4&_wv=16778245&_half_screen=1&is_anchor=%s";
            if ((web_content instanceof JSONObject))
            {
                JSONObject json = (JSONObject)web_content;
                try
                {
                    url = json.getString("jump_url");
                    LogUtil.i("ODRoomCollectLogic", "jump_url" + ":" + url);
                }
                catch (JSONException e)
                {
                    LogUtil.logException("ODRoomCollectLogic", e);
                }
            }
        }
        // The template takes three %s values: the room id, the host uid, and 1 if the host is the
        // signed-in account, else 0. For example, room 500 with host 1001 viewed by account 1001
        // gives room_id=500, anchor_id=1001 and is_anchor=1.
        this.cachedJumpUrl = String.format(url, new Object[] { String.valueOf(ODRoom.getDefaultRoom().getRoomId()), String.valueOf(this.anchorUid), this.anchorUid == AppRuntime.getAccountInfo().getUid() ? "1" : "0" });

        return this.cachedJumpUrl;
    }

    private void openRankDialog()
    {
        // With no network only a toast is shown; no report is sent and no dialog is opened.
        if (!ChannelManager.getInstance().isNetworkAvailable()) {
            UIUtil.showToast("当前没有网络连接", false);
        } else {
            // The game type is reported as obj2, and it is 0 when the room or its game is missing.
            int love_game_id = (ODRoom.getDefaultRoom() == null) || (ODRoom.getDefaultRoom().getGame() == null) ? 0 : ODRoom.getDefaultRoom().getGame().getGameType();

            new ReportTask().put("opername", "now_friend").setModule("gift_week").setAction("enter_click").put("obj1", 0).put("obj2", love_game_id).put("anchor", StageHelper.getFirstSeatUid()).put("roomid", ODRoom.getDefaultRoom().getRoomId()).send();

            HourRankWebDialog dialog = new HourRankWebDialog();
            Bundle bundle = new Bundle();
            bundle.putString("url", buildJumpUrl());
            dialog.setArguments(bundle);
            // The dialog needs a FragmentManager from an Activity. If the view's context is not an
            // Activity, nothing is shown, although the click has already been reported.
            if ((this.rankView.getContext() instanceof Activity)) {
                dialog.show(((Activity)this.rankView.getContext()).getFragmentManager(), "hour_rank_dialog");
            }
        }
    }

    private void updateRank(nowLoveGiftWeekStar.GetGiftWeekStarRsp rsp)
    {
        // Replies can arrive after unInit or after the host has left. These two guards drop such
        // replies, so the view is not revived and no new refresh is posted.
        if (this.roomContext == null) {
            return;
        }
        if (0L == this.anchorUid) {
            return;
        }
        int value = rsp.sw.get();
        int refreshCycle = rsp.refresh_cycle.get();
        List<?> infoList = rsp.list.get();
        // A zero switch or an empty list hides the icon and the rank view but leaves rankLayout
        // itself as it was. Because nothing is posted here, the refresh loop ends until the next
        // host change starts it again.
        if ((value == 0) || (infoList.size() == 0))
        {
            this.weekStarVisible = 0;
            this.rankView.stopMarquee();
            this.iconView.setVisibility(View.GONE);
            this.rankView.setVisibility(View.GONE);
        }
        else
        {
            this.weekStarVisible = 1;
            if (this.rankLayout.getVisibility() != View.VISIBLE) {
                this.rankLayout.setVisibility(View.VISIBLE);
            }
            this.rankLayout.findViewById(R.id.splitView).setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.VISIBLE);
            this.rankView.setVisibility(View.VISIBLE);
            this.rankView.setRankInfo(rsp);
            this.rankView.startMarquee();

            // refresh cycle is given in seconds; fall back to one minute
            int delay = refreshCycle * 1000;
            if (delay <= 0) {
                delay = 60000;
            }
            // For example, refresh_cycle 30 gives 30000 ms and 0 gives 60000 ms. Each shown reply
            // schedules exactly one follow-up refresh keyed on this object.
            ThreadCenter.postDelayedUITask(this, this.refreshTask, delay);
        }
    }

    private void requestRankData()
    {
        if (this.roomContext == null) {
            return;
        }
        if (0L == this.anchorUid) {
            return;
        }
        // The room id comes from roomContext and the uid is the host's. love_game_id is left unset
        // when the room has no game.
        nowLoveGiftWeekStar.GetGiftWeekStarReq req = new nowLoveGiftWeekStar.GetGiftWeekStarReq();
        req.room_id.set(this.roomContext.getMainRoomId());
        req.uid.set(this.anchorUid);
        IGame game = ODRoom.getDefaultRoom().getGame();
        if (game != null) {
            req.love_game_id.set(game.getGameType());
        }
        // Timeout and error are only logged and post no retry, so a failed request ends the
        // refresh loop until onAnchorChanged posts a refresh again.
        new CsTask().setCmd(1698).setSubCmd(1).setTimeoutCallback(new OnCsTimeout()
        {
            public void onTimeout()
            {
                LogUtil.i("ODRoomCollectLogic", "request week star data, timeout!");
            }
        }).setErrorCallback(new OnCsError()
        {
            public void onError(int errorCode, String errMsg)
            {
                LogUtil.i("ODRoomCollectLogic", "request week star data, send error, code=" + errorCode + ", msg=" + errMsg);
            }
        }).setRecvCallback(new OnCsRecv()
        {
            public void onRecv(byte[] data)
            {
                try
                {
                    // A reply that fails to parse is logged and dropped, which also stops the
                    // loop.
                    nowLoveGiftWeekStar.GetGiftWeekStarRsp rsp = new nowLoveGiftWeekStar.GetGiftWeekStarRsp();
                    rsp.mergeFrom(data);
                    ODGiftWeekStarLogic.this.updateRank(rsp);
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    LogUtil.logException(e);
                }
            }
        }).sendMessage(req);
    }
}
