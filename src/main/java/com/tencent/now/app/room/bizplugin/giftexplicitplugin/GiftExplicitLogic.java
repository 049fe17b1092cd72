/*
 * Drives the room's income, level and hour-rank area. init looks up the views and, unless roomType
 * is 6001, wires one click listener to three views and registers push listeners for level changes
 * (85) and hour-rank updates (97). It also fetches income and the current hour rank, except when
 * roomType is 9001. Query responses and pushes write the shared level and hasRedPacketTask fields.
 * updateRankInfo reads hasRedPacketTask to choose between the task wording and the hour-rank
 * marquee, and the click listener reads it to open either the level page or the hour-rank dialog.
 * unInit removes the push listeners and releases the controls.
 */
package com.tencent.now.app.room.bizplugin.giftexplicitplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.AnchorHourRankCtrl;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.GiftExplicitCtrl;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.pbgiftinfo.ilive_anchor_hour_rank;
import com.tencent.pbgiftinfo.ilive_experience_svr;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.room.R;

public class GiftExplicitLogic extends BaseRoomLogic
{
    private GiftExplicitCtrl diamondCtrl;
    /**
     * Anchor id, taken from the room context in init and used in the level page link and in both
     * click reports.
     */
    long anchorUin;

    private AnchorHourRankCtrl hourRankCtrl;

    private RelativeLayout secondRowLayout;

    private LinearLayout levelLayout;

    private TextView defaultWording;

    private ImageView levelArrow;

    /**
     * Set true only when a level below 10 arrives and the viewer is the anchor. It selects the
     * wording over the hour rank and the level page over the rank dialog.
     */
    private boolean hasRedPacketTask = false;

    /**
     * Last charm value received by queryIncome and passed to diamondCtrl.
     */
    private long income;

    /**
     * Last level received from a push or an hour-rank response; sent as obj2 in the level page
     * report.
     */
    private int level;

    /**
     * Task of the latest queryHourRank request.
     */
    private CsTask levelTask;

    /**
     * Task of the latest queryIncome request.
     */
    private CsTask charmTask;

    private RoomPushReceiver pushReceiver;

    /**
     * Shared by the wording, the diamond control and the hour-rank control; the page it opens
     * depends on hasRedPacketTask at the time of the click.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (hasRedPacketTask)
            {
                openLevelPage();
            }
            else
            {
                openHourRankDialog();
            }
        }
    };
    @Override
    public void init(Context context, RoomContext roomCtx)
    {
        super.init(context, roomCtx);

        // The casts require the layout's views to be of these types; a mismatch throws
        // ClassCastException.
        diamondCtrl = (GiftExplicitCtrl) findViewById2(R.id.live_gift_diamond);
        hourRankCtrl = (AnchorHourRankCtrl) findViewById2(R.id.live_gift_hour_rank);

        secondRowLayout = (RelativeLayout) findViewById2(R.id.fllrv_second_row_line);
        levelLayout = (LinearLayout) findViewById2(R.id.live_level_layout);
        defaultWording = (TextView) findViewById2(R.id.default_wording);
        levelArrow = (ImageView) findViewById2(R.id.level_arrow);

        anchorUin = roomContext.getAnchorUid();

        // Room type 6001 hides the second row, the arrow and the wording, and sets up no clicks,
        // queries or pushes.
        if (roomCtx.roomType == 6001)
        {
            secondRowLayout.setVisibility(View.INVISIBLE);
            levelArrow.setVisibility(View.INVISIBLE);
            defaultWording.setVisibility(View.INVISIBLE);
        }
        else
        {
            defaultWording.setOnClickListener(clickListener);
            diamondCtrl.setOnClickListener(clickListener);
            hourRankCtrl.setOnClickListener(clickListener);

            // Room type 9001 gets clicks and pushes but no initial income or rank query, so its
            // display waits for pushes.
            if (roomContext.roomType != 9001)
            {
                diamondCtrl.setUin(roomContext.getAnchorUid());
                queryIncome(roomContext.getAnchorUid());
                queryHourRank(roomContext.getAnchorUid());
            }

            // The receiver is reused across inits; unInit removes its listeners but keeps the
            // object.
            if (pushReceiver == null)
            {
                pushReceiver = new RoomPushReceiver();
            }
            //等级变化推送
            pushReceiver.addListener(85, new RoomPushReceiver.PushListener() {
                @Override
                public void onPush(byte[] data, Bundle bundle) {
                    if (data != null)
                    {
                        ilive_experience_svr.LevelPushEvent pushEvent = new ilive_experience_svr.LevelPushEvent();
                        try
                        {
                            // Data that fails to parse is logged and the push is dropped.
                            pushEvent.mergeFrom(data);
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            LogUtil.logException(e);
                            LogUtil.w("giftlog", "parse UserGiftCharmRsp error");
                            return;
                        }

                        if (pushEvent.level.has()) {
                            level = pushEvent.level.get();
                            //更新UI上的level变化
                            if (diamondCtrl != null)
                            {
                                diamondCtrl.setLevel(pushEvent.level.get() + "", roomContext);
                            }

                            // Below level 10, non-anchors hide the wording and stop here, while
                            // the anchor gets the task wording and updateRankInfo(null) shows it
                            // in place of the hour rank. At 10 or more only the flag is cleared,
                            // so the rank area stays as it was until the next rank push or query.
                            if (pushEvent.level.get() < 10) {
                                if (roomContext == null || !roomContext.isAnchor()) {
                                    defaultWording.setVisibility(View.GONE);
                                    hasRedPacketTask = false;
                                    return;
                                }
                                defaultWording.setText("做任务，领红包奖励");
                                hasRedPacketTask = true;
                                updateRankInfo(null);
                            }
                            else {
                                hasRedPacketTask = false;
                            }
                        }
                    }
                }
            });

            //小时榜信息推送
            pushReceiver.addListener(97, new RoomPushReceiver.PushListener() {
                @Override
                public void onPush(byte[] data, Bundle bundle) {
                    // While the task wording is active the payload is not parsed and
                    // updateRankInfo(null) keeps the wording; otherwise the parsed message goes to
                    // the marquee.
                    if (data != null)
                    {
                        if (hasRedPacketTask)
                        {
                            updateRankInfo(null);
                        }
                        else
                        {
                            ilive_anchor_hour_rank.BroadCastMessage broadCastMessage = new ilive_anchor_hour_rank.BroadCastMessage();
                            try
                            {
                                broadCastMessage.mergeFrom(data);
                            }
                            catch (InvalidProtocolBufferMicroException e)
                            {
                                LogUtil.logException(e);
                                LogUtil.w("giftlog", "parse UserGiftCharmRsp error");
                                return;
                            }
                            updateRankInfo(broadCastMessage);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void unInit()
    {
        super.unInit();

        // Listeners are removed but the receiver is kept for the next init.
        if (pushReceiver != null) {
            pushReceiver.removeAllListeners();
        }

        if (diamondCtrl != null)
        {
            // The diamond control is not cleared while the room is being switched.
            if(!RoomReportHelper.isSwitchingRoom()) {
                diamondCtrl.clear();
            }
        }

        if (hourRankCtrl != null)
        {
            hourRankCtrl.release();
        }
    }

    /**
     * INVISIBLE hides the diamond control and the second row but keeps their space in the layout;
     * showRank restores both.
     */
    public void hideRank()
    {
        diamondCtrl.setVisibility(View.INVISIBLE);
        secondRowLayout.setVisibility(View.INVISIBLE);
    }

    public void showRank()
    {
        diamondCtrl.setVisibility(View.VISIBLE);
        secondRowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the anchor's charm value and shows it on diamondCtrl. A response that fails to parse
     * or lacks u64_charm leaves income unchanged.
     */
    public void queryIncome(long anchorUin) {
        // The previous task's callbacks are cleared before charmTask is replaced.
        if (charmTask != null)
        {
            charmTask.clearCallbacks();
        }

        final pbgiftinfo.UserGiftCharmReq req = new pbgiftinfo.UserGiftCharmReq();

        req.uin.set(anchorUin);

        charmTask = new CsTask().setCmd(16392).setSubCmd(37)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        if (data != null) {
                            pbgiftinfo.UserGiftCharmRsp userGiftCharmRsp = new pbgiftinfo.UserGiftCharmRsp();
                            try {
                                userGiftCharmRsp.mergeFrom(data);
                            } catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.logException(e);
                                LogUtil.w("giftlog", "parse UserGiftCharmRsp error");
                                return;
                            }
                            if (userGiftCharmRsp.u64_charm.has()) {
                                income = userGiftCharmRsp.u64_charm.get();
                                LogUtil.i("GiftExplicitCtrl", "liveFragment income= " + income + " anchorUin= " + anchorUin);
                                if (diamondCtrl != null)
                                {
                                    diamondCtrl.setIncome(income);
                                }
                            }

                        }

                    }
                })
                .sendMessage(req);
    }

    /**
     * Fetches the anchor's current hour rank together with the experience level. The level
     * handling mirrors the level push, but it also shows the wording before deciding and always
     * shows the level arrow. A present anchor_info is then passed to updateRankInfo, which shows
     * the task wording instead if the flag was just set. Errors and timeouts are only logged.
     */
    public void queryHourRank(long anchorUid)
    {
        if (levelTask != null)
        {
            levelTask.clearCallbacks();
        }

        final ilive_anchor_hour_rank.GetAnchorCurHourRankReq req = new ilive_anchor_hour_rank.GetAnchorCurHourRankReq();
        req.anchor_uid.set(anchorUid);

        levelTask = new CsTask().setCmd(9587)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        if (data != null)
                        {
                            ilive_anchor_hour_rank.GetAnchorCurHourRankRsp req = new ilive_anchor_hour_rank.GetAnchorCurHourRankRsp();
                            try
                            {
                                req.mergeFrom(data);
                            }
                            catch (InvalidProtocolBufferMicroException e)
                            {
                                LogUtil.logException(e);
                                LogUtil.w("giftlog", "parse GetAnchorCurHourRankRsp error");
                                return;
                            }

                            if (req.expirence_level.has())
                            {
                                level = req.expirence_level.get();
                                //更新UI上的level变化
                                if (diamondCtrl != null)
                                {
                                    diamondCtrl.setLevel(req.expirence_level.get() + "", roomContext);
                                }

                                // The wording is shown first and hidden again for non-anchors
                                // below level 10. At 10 or more it stays visible unless
                                // updateRankInfo then runs with a message.
                                defaultWording.setVisibility(View.VISIBLE);
                                if (req.expirence_level.get() < 10) {
                                    if (roomContext == null || !roomContext.isAnchor())
                                    {
                                        defaultWording.setVisibility(View.GONE);
                                        hasRedPacketTask = false;
                                    }
                                    else
                                    {
                                        defaultWording.setText("做任务，领红包奖励");
                                        hasRedPacketTask = true;
                                    }
                                }
                                else {
                                    hasRedPacketTask = false;
                                }
                                levelArrow.setVisibility(View.VISIBLE);
                            }

                            if (req.anchor_info.has())
                            {

                                ilive_anchor_hour_rank.BroadCastMessage broadCastMessage = req.anchor_info.get();
                                updateRankInfo(broadCastMessage);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("giftlog", "queryLevel error, code=" + i + ", msg=" + s);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("giftlog", "queryLevel timeout");
                    }
                })
                .sendMessage(req);
    }

    /**
     * Three outcomes. With a message and no task, the wording hides and the rank shows with its
     * marquee. With the task flag set, the wording shows and the rank hides, whatever the message.
     * With neither, both hide. For example, an anchor at level 7 always gets the wording.
     */
    private void updateRankInfo(ilive_anchor_hour_rank.BroadCastMessage message)
    {
        if (message != null && !hasRedPacketTask)
        {
            defaultWording.setVisibility(View.GONE);
            hourRankCtrl.setVisibility(View.VISIBLE);
            hourRankCtrl.setRankInfo(message.rank_level.get(), message.score.get(), message.score_span.get());
            hourRankCtrl.startMarquee();
        }
        else if (hasRedPacketTask)
        {
            defaultWording.setVisibility(View.VISIBLE);
            hourRankCtrl.stopMarquee();
            hourRankCtrl.setVisibility(View.GONE);
        }
        else
        {
            defaultWording.setVisibility(View.GONE);
            hourRankCtrl.stopMarquee();
            hourRankCtrl.setVisibility(View.GONE);
        }
    }

    public void hideDefaultWording()
    {
        defaultWording.setVisibility(View.GONE);
    }

    public void showDefaultWording()
    {
        defaultWording.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a room context and shows a toast when offline. Otherwise it opens the
     * hour-rank web dialog for this anchor and room and reports the click with obj1 set to 1 for
     * the anchor and 2 for viewers.
     */
    private void openHourRankDialog()
    {
        if (roomContext == null) {
            return;
        }

        if (!ChannelManager.getInstance().isNetworkAvailable()) {
            UIUtil.showToast("当前没有网络连接", false);
            return;
        }

        HourRankWebDialog hourRankWebDialog = new HourRankWebDialog();
        // Closing the dialog re-queries the hour rank, so the rank area is refreshed afterwards.
        hourRankWebDialog.setOnDialogCloseListener(new HourRankWebDialog.OnDialogCloseListener()
                                                   {
                                                       @Override
                                                       public void onDialogClose()
                                                       {
                                                           if (roomContext != null)
                                                           {
                                                               queryHourRank(roomContext.getAnchorUid());
                                                           }
                                                       }
                                                   }
        );
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://live.example/app/hour-ranklist/index.html?actid=51065465&_bid=3193&anchor_uid=" + roomContext.getAnchorUid() + "&roomid=" + roomContext.getMainRoomId());
        hourRankWebDialog.setArguments(bundle);
        // The dialog is shown through the activity's framework fragment manager under the tag
        // hour_rank_dialog.
        hourRankWebDialog.show(getActivity().getFragmentManager(), "hour_rank_dialog");
        new ReportTask()
                .setModule("hour_list")
                .setAction("click")
                .put("obj1", (roomContext.isAnchor() ? 1 : 2))
                .put("anchor", anchorUin)
                .put("roomid", roomContext.getMainRoomId())
                .put("platform", "Android")
                .send();
    }

    /**
     * Needs both the room context and the wording view, whose context starts the activity. It
     * opens the anchor level web page and reports the current level, with obj1 set to 0 for the
     * anchor and 1 for viewers.
     */
    private void openLevelPage()
    {
        if (roomContext == null || defaultWording == null) {
            return;
        }

        if (!ChannelManager.getInstance().isNetworkAvailable()) {
            UIUtil.showToast("当前没有网络连接", false);
            return;
        }

        Intent intent = new Intent(defaultWording.getContext(), WebActivity.class);
        intent.putExtra("url", "https://live.example/app/anchor-level/index.html?_bid=2835&_wv=16778245&fr=profile&auid=" + anchorUin);
        StartWebViewHelper.startWebView(defaultWording.getContext(), intent);
        new ReportTask()
                .setModule("level_room")
                .setAction("click")
                .put("obj1", (roomContext.isAnchor() ? 0 : 1))
                .put("obj2", level)
                .put("anchor", anchorUin)
                .put("roomid", roomContext.getMainRoomId())
                .put("platform", "Android")
                .send();
    }

}
