/*
 * Shows the current host's hourly rank and keeps it fresh by polling. init watches the host seat
 * through seatObserver and calls onAnchorChanged for each user change. A non-zero host uid starts
 * refreshRunnable, which calls requestRankInfo and reposts itself after pollIntervalSeconds.
 * Responses go through onRankInfoReceived, which may adopt the server's poll interval, then
 * updateRankView, which shows the panel only for the current host. Clicking the panel opens a web
 * dialog for the room's rank page.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.VipSeatObserverBaseImpl;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.now_room.R;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.od.ui.common.widget.AnchorHourRankView;

import nowlove_rank.nano.GetHourRankInfoReq;
import nowlove_rank.nano.GetHourRankInfoRsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODAnchorHourRankLogic extends BaseRoomLogic
{

    private Logger logger = LoggerFactory.getLogger(ODAnchorHourRankLogic.class);

    private AnchorHourRankView rankView;
    private View rankLayout;

    private IVipSeat anchorSeat;
    private long anchorUid;
    /**
     * Measured in seconds, starting at 10. It is replaced by any positive timePoll in a response.
     */
    private long pollIntervalSeconds = 10;
    /**
     * Polling keeps going even when requestRankInfo returns early. Only one chain exists because
     * every caller removes pending callbacks before running this.
     */
    private Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            requestRankInfo();
            rankView.postDelayed(this, pollIntervalSeconds * 1000);
        }

    };
    private IVipSeat.IVipSeatObserver seatObserver = new VipSeatObserverBaseImpl()
    {
        @Override
        public void onUserChanged(IODUser newUser)
        {
            onAnchorChanged(newUser);
        }
    };

    @Override
    public void init(Context context, RoomContext roomContext)
    {

        super.init(context, roomContext);

        rankLayout = findViewById(R.id.anchorHourRankLayout);
        rankView = (AnchorHourRankView)rankLayout.findViewById(R.id.anchorHourRankView);

        // The panel starts hidden and becomes visible only when a response for the current host
        // arrives.
        rankLayout.setVisibility(View.GONE);

        rankLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openRankWebDialog();
            }
        });

        // On either early return no observer is registered and anchorUid stays 0, so nothing
        // polls.
        IGame game = ODRoom.getDefaultRoom().getGame();
        if(game == null)
        {
            if(logger.isWarnEnabled())
            {
                logger.warn("ODAnchorHourRankLogic init时，房间Game为null。");
            }
            return;
        }
        // 获取到当前主持人
        IVipSeat chiefSeat = DatingListUtils.getHostSeat(game.getVipSeatList());
        if(chiefSeat == null)
        {
            if(logger.isWarnEnabled())
            {
                logger.warn("ODAnchorHourRankLogic init时，玩法的VipSeatList中主持人座位为null。");
            }
            return;
        }
        anchorSeat = chiefSeat;
        anchorSeat.getObManager().addObserver(seatObserver);
        onAnchorChanged(chiefSeat.getUser());
    }

    private void onAnchorChanged(IODUser newUser)
    {
        // A null user maps to uid 0, which means there is no host.
        long newUid = newUser != null ? newUser.getUserIdLong().longValue() : 0;

        if(anchorUid != newUid)
        {
            if(logger.isInfoEnabled())
            {
                logger.info("主持人发生了变化：{} -> {}", anchorUid, newUid);
            }
            anchorUid = newUid;

            // With no host, the panel is hidden, polling stops and the view is reset.
            if(anchorUid == 0)
            {
                rankLayout.setVisibility(View.GONE);

                rankView.removeCallbacks(refreshRunnable);
                rankView.reset();
            }
            else
            {
                // Pending callbacks are removed before running immediately, so switching hosts
                // never leaves two polling chains.
                rankView.removeCallbacks(refreshRunnable);
                refreshRunnable.run();
            }
        }
    }

    @Override
    public void unInit()
    {

        super.unInit();

        if(anchorSeat != null)
        {
            anchorSeat.getObManager().removeObserver(seatObserver);
        }

        // rankView is assumed to exist, which init guarantees once it has found the layout.
        rankView.removeCallbacks(refreshRunnable);
        rankView.reset();
    }

    private void openRankWebDialog()
    {
        if (!ChannelManager.getInstance().isNetworkAvailable())
        {
            UIUtil.showToast("当前没有网络连接", false);
            return;
        }

        HourRankWebDialog dialog = new HourRankWebDialog();
        // gameId and startSeq stay 0 when there is no game or no seat list.
        int gameId = 0;
        long startSeq = 0;
        if (ODRoom.getDefaultRoom().getGame() != null)
        {
            gameId = ODRoom.getDefaultRoom().getGame().getGameType();
            if (ODRoom.getDefaultRoom().getGame().getVipSeatList() != null)
            {
                startSeq = ODRoom.getDefaultRoom().getGame().getVipSeatList().getStartSeq();
            }
        }

        String url = "https://live.example/app/jiaoyou-rank/index.html?rank=HOST_HOUR_RANK&_bid=3576&" +
                "roomid=" + ODRoom.getDefaultRoom().getRoomId() +
                "&roomType=10001" +
                "&gameId=" + gameId + "&start_seq=" + startSeq;
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        // The dialog is shown only when the view's context is an Activity; otherwise the click
        // does nothing.
        if (rankView.getContext() instanceof Activity)
            dialog.show(((Activity) rankView.getContext()).getFragmentManager(), "hour_rank_dialog");
    }

    private void onRankInfoReceived(GetHourRankInfoRsp data)
    {
        if(logger.isInfoEnabled())
        {
            logger.info("onReceiveData：data = \n{}", data);
        }
        // Only a positive value that differs is taken. For example, a timePoll of 30 makes the
        // next delay 30000 ms. It applies from the next time refreshRunnable posts itself.
        if(data.timePoll > 0 && data.timePoll != pollIntervalSeconds)
        {
            pollIntervalSeconds = data.timePoll;
        }
        updateRankView(data);
    }

    private void updateRankView(GetHourRankInfoRsp data)
    {
        // Responses for another host are dropped. For example, a reply for uid 100 that arrives
        // after the host became 200 is ignored.
        if(data.anchorUid == 0 || data.anchorUid != anchorUid)
        {
            return;
        }

        if(rankLayout.getVisibility() != View.VISIBLE)
        {
            rankLayout.setVisibility(View.VISIBLE);
        }

        rankView.setVisibility(View.VISIBLE);

        rankView.setRankInfo(data.rank);
    }

    /**获取主持人小时榜信息*/
    private void requestRankInfo()
    {
        // Non-positive uids mean there is no host to query.
        if(anchorUid <= 0)
        {
            if(logger.isInfoEnabled())
            {
                logger.info("getRankInfoFromServer：hostId = {}，不执行，直接返回", anchorUid);
            }
            return;
        }
        GetHourRankInfoReq req = new GetHourRankInfoReq();

        req.roomId = ODRoom.getDefaultRoom().getRoomId();
        req.anchorUid = anchorUid;
        req.loveGameId = (ODRoom.getDefaultRoom().getGame() != null
                ? ODRoom.getDefaultRoom().getGame().getGameType() : 0);

        if(logger.isInfoEnabled())
        {
            logger.info("getRankInfoFromServer：发起请求，req = {}", req);
        }

        // The request is sent with sub-command 1. Both callbacks return true, and neither touches
        // polling, which continues on its own timer.
        ODCSChannel.sendMessage(MessageNano.toByteArray(req), 1, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] data, byte[] attachData, int attachDataCount, int errCode, String errMsg)
            {
                if(logger.isInfoEnabled())
                {
                    logger.info("getRankInfoFromServer response, errCode = {}, errMsg={}", errCode, errMsg);
                }
                // The body is parsed only when errCode is 0; a parse failure is logged and the
                // view is left unchanged.
                if(errCode == 0)
                {
                    GetHourRankInfoRsp rsp;
                    try
                    {
                        rsp = GetHourRankInfoRsp.parseFrom(data);
                        onRankInfoReceived(rsp);
                    }
                    catch (InvalidProtocolBufferNanoException e)
                    {
                        logger.error("getRankInfoFromServer：解析rsp时出错", e);
                    }
                }

                return true;
            }

            @Override
            public boolean onFailure(byte[] data, int subCmd)
            {
                if(logger.isInfoEnabled())
                {
                    logger.info("getRankInfoFromServer timeout");
                }
                return true;
            }
        });
    }

}
