/*
 * Tracks the room's rank count from two sources: a push listener on channel 159, added by start
 * and removed by stop, and a single request made by fetchRankNum. Both write rankNum and pass it
 * to the listener. A push always overwrites the value, while a request result only fills it when
 * nothing is held yet, so a push that arrives first wins over a later response.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.data;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.rank.RankRead;
import com.tencent.now.ranknumpush.RankNumPush;

/**
 * 负责获取榜单人数
 */
public class RankDataFetcher {
    /**
     * Package-private and nulled by stop, so callbacks arriving after stop notify nobody.
     */
    DataRcvListener listener;

    private long rankNum = -1;  // -1 表示尚未获取

    private RoomPushReceiver pushReceiver;

    public void start() {
        registerRankPush();
    }

    public void setDataRcvListener(DataRcvListener listener) {
        this.listener = listener;
    }

    public interface DataRcvListener {
        void onRankNumReceived(long rankNum);

        void onFetchFailed();
    }

    private void registerRankPush() {
        pushReceiver = new RoomPushReceiver().addListener(159, new RoomPushReceiver.PushListener() {
                    @Override
                    public void onPush(byte[] data, Bundle extras) {
                        RankNumPush.LiveRankNumPush push = new RankNumPush.LiveRankNumPush();
                        try {
                            push.mergeFrom(data);
                        } catch (Exception e) {
                            LogUtil.logException("NobleSeat", e);
                            return;
                        }
                        LogUtil.i("NobleSeat", "OnRandNumPush,num = " + push.rank_num.get() +
                                ",roomid = " + push.room_id.get());

                        // Overwrites unconditionally, replacing any value set by fetchRankNum.
                        rankNum = push.rank_num.get();
                        notifyListener(true);
                    }
                });
    }

    /**
     * A nonzero result or an unparsable response is logged without any listener call; only error
     * and timeout report onFetchFailed.
     */
    public void fetchRankNum(long anchorUid) {
        RankRead.GetLiveRankNumReq keepReq = new RankRead.GetLiveRankNumReq();
        keepReq.anchor_uid.set(anchorUid);

        new CsTask().setCmd(0x637).setSubCmd(1).setRecvCallback(bytes -> {
            RankRead.GetLiveRankNumRsp rsp = new RankRead.GetLiveRankNumRsp();
            try {
                rsp.mergeFrom(bytes);
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtil.logException("NobleSeat", e);
                return;
            }

            LogUtil.i("NobleSeat", "fetchRankNum onRecv :code = " + rsp.result.get() + ", num = " + rsp.rank_num.get());
            if (rsp.result.get() == 0) {
                // Keeps an earlier pushed value; the listener is still told onRankNumReceived with
                // whatever rankNum now holds.
                if (rankNum < 0) { // 如果暂未设置值
                    rankNum = rsp.rank_num.get();
                }
                notifyListener(true);
            }
        }).setErrorCallback((code, msg) -> {
            LogUtil.e("NobleSeat", "fetchRankNum error :" + code + ", " + msg);
            notifyListener(false);
        }).setTimeoutCallback(() -> {
            LogUtil.e("NobleSeat", "fetchRankNum timeout.");
            notifyListener(false);
        }).sendMessage(keepReq);
    }

    public long getRankNum() {
        return rankNum;
    }

    private void notifyListener(boolean successful) {
        if (listener != null) {
            if (successful) {
                listener.onRankNumReceived(rankNum);
            } else {
                listener.onFetchFailed();
            }
        }
    }

    /**
     * Removes channel 159 only if start ran; requests already sent still complete, but their
     * callbacks then find the listener null.
     */
    public void stop() {
        if (pushReceiver != null) {
            pushReceiver.removeListener(159);
        }
        listener = null;
    }
}
