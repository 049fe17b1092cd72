/*
 * Keeps the client's copy of the current room's auction and updates it from three sources: server
 * pushes on command 10944, replies to the info, start and end requests, and a heartbeat loop. Each
 * source replaces the one shared currentAuction record, and the status checks read it. Pushes and
 * info replies then call refreshAuctionState, which starts or stops two main-thread loops based on
 * the auction status. One loop sends heartbeats at a server-chosen interval while the user holds
 * the first seat or is a VIP; the other recomputes the bid countdown every 100 ms for registered
 * AuctionObserver instances. startListening must run before pushes arrive; stopListening undoes
 * it.
 */
package com.tencent.now.od.logic.auction;

import android.os.Handler;
import android.os.Looper;

import auction.nano.AuctionBasicInfo;
import auction.nano.AuctionInfoPush;
import auction.nano.AuctionStatusHbReq;
import auction.nano.AuctionStatusHbRsp;
import auction.nano.AuctionVip;
import auction.nano.EditAuctionReq;
import auction.nano.EditAuctionRsp;
import auction.nano.GetAuctionInfoReq;
import auction.nano.GetAuctionInfoRsp;
import auction.nano.GetAuctionThemeListReq;
import auction.nano.GetAuctionThemeListRsp;
import auction.nano.VipBidPriceReq;
import auction.nano.VipBidPriceRsp;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.common.eventcenter.IODObservable;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuctionManager implements IODObservable<AuctionObserver> {

    /**
     * Created eagerly when the class loads; getInstance always hands back this same object, so
     * every caller shares one currentAuction and one observer list.
     */
    private static final AuctionManager instance = new AuctionManager();
    /**
     * Bound to the main looper, so every heartbeatTask and priceTask run happens on the main
     * thread; it is static, so all pending tasks live on this one queue.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Logger logger = LoggerFactory.getLogger(AuctionManager.class.getSimpleName());

    /**
     * Registry exposed through getObManager; it is iterated on every accepted push and on every
     * price tick, and stopListening empties it.
     */
    private IODObservable.ObManager<AuctionObserver> observers = new IODObservable.ObManager<>();

    /**
     * Stays null until the first accepted push or successful reply. While it is null, every status
     * check returns false and notifyPriceTick stops rescheduling itself.
     */
    private AuctionBasicInfo currentAuction = null;

    private SyncProcessUIPushListener pushListener = new SyncProcessUIPushListener() {
        @Override
        public void onPush(byte[] buffer) {
            if (logger.isInfoEnabled()) {
                logger.info("onReceivePushMessage CMD_AUCTION_BASIC_INFO_PUSH");
            }
            AuctionInfoPush push = null;
            try {
                // If parsing fails, the catch below only prints the stack trace: currentAuction,
                // the observers and the timers stay as they were.
                push = AuctionInfoPush.parseFrom(buffer);

                //当前房间id和push带来的房间id对不上，那线上的房间id和push上的id也对不上，push拦截掉
                if (push.roomId == ODRoom.getDefaultRoom().getRoomId()) {
                    // Observers receive the new record before refreshAuctionState runs, so they
                    // have the latest info before any countdown tick built from it.
                    currentAuction = push.auctionInfo;
                    for (AuctionObserver observer : observers.getObservers()) {
                        observer.onAuctionInfoChanged(currentAuction);
                    }
                    refreshAuctionState();
                } else {
                    if (logger.isErrorEnabled()) {
                        logger.error("房间id不一致，不处理push currentId {} pushId {}", ODRoom.getDefaultRoom().getRoomId(), push.roomId);
                    }
                }


            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    };

    static public AuctionManager getInstance() {
        return instance;
    }

    @Override
    public ObManager<AuctionObserver> getObManager() {
        return observers;
    }

    /**
     * The balance query is fired first, and then the push listener is registered on command 10944;
     * before this call no auction push reaches pushListener.
     */
    public void startListening() {
        BalanceHelper.queryBalance();
        ODCSChannel.addPushListener(10944, pushListener);
    }

    /**
     * Unregisters the push listener, drops every observer and stops both loops. currentAuction is
     * not reset, so the status checks keep answering from the last record.
     */
    public void stopListening() {
        ODCSChannel.removePushListener(10944, pushListener);
        observers.clear();

        cancelHeartbeat();
        cancelPriceUpdate();
    }

    /**
     * Only status 1 or 5 counts as started. A null record gives false.
     */
    public boolean isAuctionStarted() {
        return currentAuction != null && (currentAuction.status == 1 || currentAuction.status == 5);
    }

    /**
     * Status 2, 3 or 4 counts as ended. Any other status, or a null record, is neither started nor
     * ended, so refreshAuctionState leaves both loops as they are.
     */
    public boolean isAuctionEnded() {
        return currentAuction != null && (currentAuction.status == 2 || currentAuction.status == 3 || currentAuction.status == 4);
    }

    /**
     * Linear scan of the VIP list against the account uid from AppRuntime. A null record or a null
     * list returns false without scanning.
     */
    public boolean isCurrentUserVip() {
        if (currentAuction != null && currentAuction.auctionVips != null) {
            AuctionVip[] vips = currentAuction.auctionVips;

            AuctionVip vip;
            int count = vips.length;

            for(int index = 0; index < count; ++index) {
                vip = vips[index];
                if (vip.uid == AppRuntime.getAccountInfo().getUid()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isVipInStartedAuction() {
        return isAuctionStarted() && isCurrentUserVip();
    }

    /**
     * Returns false only when all three hold: the auction has started, the current user is in the
     * VIP list, and the user is in the game's VIP seat list. For example, a VIP who is not seated
     * still gets true, and before the start everyone gets true.
     */
    public boolean shouldShowAuctionEntry() {
        boolean showEntry = true;

        //竞拍开始后，既是竞拍VIP又在相亲列表中的用户不显示入口
        if (isAuctionStarted()) {
            boolean inTop3 = false;

            if (currentAuction != null && currentAuction.auctionVips != null) {
                AuctionVip[] vips = currentAuction.auctionVips;
                int count = vips.length;

                for(int index = 0; index < count; ++index) {
                    AuctionVip vip = vips[index];
                    // This check uses ODCore.getCurrentUin, whereas isCurrentUserVip compares
                    // against AppRuntime's account uid.
                    if (vip.uid == ODCore.getCurrentUin()) {
                        inTop3 = true;
                        break;
                    }
                }
            }

            boolean inStage = DatingListUtils.isInDatingList(ODRoom.getDefaultRoom().getGame().getVipSeatList(), ODCore.getCurrentUin());

            if (inTop3 && inStage) {
                showEntry = false;
            }


        }

        return showEntry;
    }

    public AuctionBasicInfo getAuctionBasicInfo(){
        return currentAuction;
    }

    public void requestAuctionThemes(IGetAuctionThemeInfoListener listener) {
        GetAuctionThemeListReq req = new GetAuctionThemeListReq();

        byte[] body = MessageNano.toByteArray(req);

        // Replies arrive in onError, including successful ones, which carry nErrorCode 0;
        // onFailure handles the timeout case.
        ODCSChannel.sendMessage(body, 13806, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] buffer, byte[] req, int seq, int nErrorCode, String errMsg) {
                if (logger.isInfoEnabled()) {
                    logger.info("initiateAuctionReq OnRecvReply nErrorCode = " + nErrorCode);
                }

                String [] auctionThemes = null;

                // themeList reaches the listener only when the transport code is 0 and the parse
                // succeeds; otherwise the listener gets null.
                if (nErrorCode == 0) {
                    try {
                        GetAuctionThemeListRsp rsp = GetAuctionThemeListRsp.parseFrom(buffer);
                        auctionThemes = rsp.themeList;

                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onThemeList(auctionThemes);
                }

                return false;
            }

            @Override
            public boolean onFailure(byte[] req, int seq) {
                if (logger.isErrorEnabled()) {
                    logger.error("initiateAuctionReq OnTimeOut");
                }

                if (listener != null) {
                    listener.onThemeList(null);
                }
                return false;
            }
        });
    }

    /**
     * Sends command 13802 with the room id and the four auction parameters. The listener gets true
     * only when both the transport code and rsp.result are 0.
     */
    public void startAuction(String theme, int startingPrice, int increment, int bidPeriod, IStartAuctionInfoListener listener) {
        EditAuctionReq req = new EditAuctionReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();
        req.auctionTheme = theme;
        req.startingPrice = startingPrice;
        req.rateOfInctrease = increment;
        req.waitingTime = bidPeriod;

        byte[] body = MessageNano.toByteArray(req);

        ODCSChannel.sendMessage(body, 13802, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] buffer, byte[] req, int seq, int nErrorCode, String errMsg) {
                if (logger.isInfoEnabled()) {
                    logger.info("initiateAuctionReq OnRecvReply nErrorCode = " + nErrorCode);
                }


                boolean successful = false;
                if (nErrorCode == 0) {
                    try {
                        EditAuctionRsp rsp = EditAuctionRsp.parseFrom(buffer);
                        if (logger.isInfoEnabled()) {
                            logger.info("initiateAuctionReq OnRecvReply editAuctionRsp result = " + rsp.result);
                        }

                        successful = (rsp.result == 0);

                        if (rsp.result == 0) {
                            // refreshAuctionState is not called here, so neither loop starts until
                            // a push or requestAuctionInfo reply reports the started status.
                            currentAuction = rsp.auctionInfo;
                        }

                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onStartResult(successful);
                }

                return false;
            }

            @Override
            public boolean onFailure(byte[] req, int seq) {
                if (logger.isErrorEnabled()) {
                    logger.error("initiateAuctionReq OnTimeOut");
                }

                if (listener != null) {
                    listener.onStartResult(false);
                }

                return false;
            }
        });
    }

    /**
     * Reuses EditAuctionReq with only roomId filled in, sent as command 13805. Success is judged
     * the same way as in startAuction.
     */
    public void endAuction(IEndAuctionInfoListener listener) {
        EditAuctionReq req = new EditAuctionReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();

        byte[] body = MessageNano.toByteArray(req);

        ODCSChannel.sendMessage(body, 13805, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] buffer, byte[] req, int seq, int nErrorCode, String errMsg) {
                if (logger.isInfoEnabled()) {
                    logger.info("finishAuctionReq OnRecvReply nErrorCode = " + nErrorCode);
                }

                boolean successful = false;
                if (nErrorCode == 0) {
                    try {
                        EditAuctionRsp rsp = EditAuctionRsp.parseFrom(buffer);
                        if (logger.isInfoEnabled()) {
                            logger.info("finishAuctionReq OnRecvReply editAuctionRsp result = " + rsp.result);
                        }

                        successful = (rsp.result == 0);

                        if (rsp.result == 0) {
                            // As in startAuction, the loops are not cancelled here; they stop when
                            // a push or info reply carries an ended status.
                            currentAuction = rsp.auctionInfo;
                        }

                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onEndResult(successful);
                }

                return false;
            }

            @Override
            public boolean onFailure(byte[] req, int seq) {
                if (logger.isErrorEnabled()) {
                    logger.error("finishAuctionReq OnTimeOut");
                }

                if (listener != null) {
                    listener.onEndResult(false);
                }

                return false;
            }
        });
    }

    public void requestAuctionInfo(IGetAuctionInfoListener listener) {
        GetAuctionInfoReq req = new GetAuctionInfoReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();

        byte[] body = MessageNano.toByteArray(req);

        ODCSChannel.sendMessage(body, 13801, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] buffer, byte[] req, int seq, int nErrorCode, String errMsg) {
                if (logger.isInfoEnabled()) {
                    logger.info("getAuctionInfoReq OnRecvReply nErrorCode = " + nErrorCode);
                }

                AuctionBasicInfo auctionBasicInfo = null;
                if (nErrorCode == 0) {
                    try {
                        GetAuctionInfoRsp rsp = GetAuctionInfoRsp.parseFrom(buffer);
                        auctionBasicInfo = rsp.auctionInfo;
                        // currentAuction is replaced even when the reply holds no auctionInfo,
                        // which resets it to null. refreshAuctionState then starts or stops the
                        // loops to match.
                        currentAuction = rsp.auctionInfo;

                        refreshAuctionState();
                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onAuctionInfo(auctionBasicInfo);
                }

                return false;
            }

            @Override
            public boolean onFailure(byte[] req, int seq) {
                if (logger.isInfoEnabled()) {
                    logger.info("getAuctionInfoReq OnTimeOut");
                }

                // On a timeout, currentAuction is left untouched and the listener gets null.
                if (listener != null) {
                    listener.onAuctionInfo(null);
                }

                return false;
            }
        });
    }

    public void vipBid(int basePrice, int addPrice, IVipBidListener listener) {
        if (logger.isInfoEnabled()) {
            logger.info("vipBidReq basePrice = %d, addPrice = %d", basePrice, addPrice);
        }

        VipBidPriceReq req = new VipBidPriceReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();
        // The server receives the summed price, for example a basePrice of 100 with an addPrice of
        // 20 sends 120.
        req.price = basePrice + addPrice;

        byte[] body = MessageNano.toByteArray(req);

        ODCSChannel.sendMessage(body, 13803, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] buffer, byte[] req, int seq, int nErrorCode, String errMsg) {
                if (logger.isInfoEnabled()) {
                    logger.info("vipBidReq OnRecvReply nErrorCode = {}， errMsg={}", nErrorCode, errMsg);
                }

                // When the transport succeeds, the server's result and detail replace the code and
                // message. If parsing fails, the listener still sees code 0 with the original
                // errMsg.
                if (nErrorCode == 0) {
                    try {
                        VipBidPriceRsp rsp = VipBidPriceRsp.parseFrom(buffer);
                        nErrorCode = rsp.result;
                        errMsg = rsp.detail;
                    }catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onVipBidResult(nErrorCode, errMsg);
                }

                return false;
            }

            @Override
            public boolean onFailure(byte[] req, int seq) {
                if (logger.isInfoEnabled()) {
                    logger.info("vipBidReq OnTimeOut");
                }

                if (listener != null) {
                    // A timeout reports the fixed code 100 with an empty detail.
                    listener.onVipBidResult(100, "");
                }

                return false;
            }
        });
    }

    /**
     * Kept as one shared instance so that handler.removeCallbacks can find and drop a pending run
     * before a new one is posted.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };

    private Runnable priceTask = new Runnable() {
        @Override
        public void run() {
            notifyPriceTick();
        }
    };

    /**
     * Sends command 13808 with the room and game ids. The reply decides the delay before the next
     * heartbeat.
     */
    private void sendHeartbeat() {
        AuctionStatusHbReq req = new AuctionStatusHbReq();
        int roomId = 0;
        int gameId = 0;

        // Falls back to 0 for the room id when there is no default room, and to 0 for the game id
        // when the room has no game, so the request is still sent.
        if (ODRoom.getDefaultRoom() != null) {
            roomId = ODRoom.getDefaultRoom().getRoomId();
            gameId = ODRoom.getDefaultRoom().getGame() != null ? ODRoom.getDefaultRoom().getGame().getGameType() : 0;
        }

        req.roomId = roomId;
        req.gameId = gameId;

        byte[] body = MessageNano.toByteArray(req);

        ODCSChannel.sendMessage(body, 13808, new ODCSChannel.Sink() {
            @Override
            public boolean onError(byte[] buffer, byte[] req, int seq, int nErrorCode, String errMsg) {
                if (logger.isInfoEnabled()) {
                    logger.info("heartBeatReq OnRecvReply nErrorCode " + nErrorCode);
                }

                int nextInterval = 1000;
                // The buffer is parsed whenever it is non-null, even with a nonzero transport
                // code. hbInterval is taken as seconds: hbInterval 5 gives 5000 ms. A nonzero
                // result or a parse failure keeps the 1000 ms default.
                if (buffer != null) {
                    try {
                        AuctionStatusHbRsp hbRsp = AuctionStatusHbRsp.parseFrom(buffer);
                        if (hbRsp.result == 0) {
                            nextInterval = hbRsp.hbInterval * 1000;
                        }
                    }catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                // Continues the loop, subject to the seat and VIP check in scheduleHeartbeat.
                scheduleHeartbeat(nextInterval);

                return false;
            }

            @Override
            public boolean onFailure(byte[] req, int seq) {
                // A timeout does not call scheduleHeartbeat, so the heartbeat chain ends here
                // until refreshAuctionState or another caller schedules it again.
                if (logger.isInfoEnabled()) {
                    logger.info("heartBeatReq OnTimeOut");
                }

                return false;
            }
        });
    }

    /**
     * Posts only if the current account holds the first seat or is a VIP; otherwise it does
     * nothing, and any already pending heartbeat stays queued. Removing before posting keeps at
     * most one pending heartbeatTask.
     */
    public void scheduleHeartbeat(int ms) {
        if (StageHelper.getFirstSeatUid() == AppRuntime.getAccountInfo().getUid()
                || isCurrentUserVip()) {
            handler.removeCallbacks(heartbeatTask);
            handler.postDelayed(heartbeatTask, ms);
        }
    }

    public void cancelHeartbeat() {
        handler.removeCallbacks(heartbeatTask);
    }

    /**
     * Replaces any pending tick with one due in 100 ms. notifyPriceTick calls this again, which
     * makes a self-sustaining loop.
     */
    public void schedulePriceUpdate() {
        handler.removeCallbacks(priceTask);
        handler.postDelayed(priceTask, 100L);
    }

    public void cancelPriceUpdate() {
        handler.removeCallbacks(priceTask);
    }

    /**
     * Started status restarts both loops, with the first heartbeat after 1000 ms; ended status
     * cancels both; any other status changes nothing.
     */
    private void refreshAuctionState() {
        if (isAuctionStarted()) {
            if (logger.isInfoEnabled()) {
                logger.info("onReceivePushMessage isAuctionStarted");
            }

            //因为已经开始竞拍了，所以再次启动心跳
            scheduleHeartbeat(1000);
            schedulePriceUpdate();
        } else if (isAuctionEnded()) {

            if (logger.isInfoEnabled()) {
                logger.info("onReceivePushMessage isAuctionEnd");
            }

            //因为已经结束竞拍了，所以取消心跳
            cancelHeartbeat();
            cancelPriceUpdate();
        }
    }

    /**
     * Does nothing and stops the loop when currentAuction is null; otherwise it notifies observers
     * and queues the next tick.
     */
    private void notifyPriceTick() {
        if (currentAuction != null) {

            // The deadline is the last bid time plus the waiting time, both in seconds, minus
            // server time in ms. For example, currentPriceTime 1000 and waitingTime 30 at server
            // time 1,010,000 ms give 1,030,000 - 1,010,000 = 20,000 ms. The value is not clamped,
            // so it goes negative once the deadline passes.
            long leftTimeMillis = currentAuction.currentPriceTime * 1000L + currentAuction.waitingTime * 1000L - TimeUtil.getServerCurTime();

            if (logger.isInfoEnabled()) {
                logger.info("auction currentPriceTime = " + currentAuction.currentPriceTime + "，getServerCurTime = " + TimeUtil.getServerCurTime() / 1000L);
            }

            for (AuctionObserver observer : observers.getObservers()) {
                // totalMillis is the full waiting period in ms, so observers can compare it with
                // leftMillis.
                observer.onCountdown(currentAuction.waitingTime * 1000, leftTimeMillis);
            }

            // Only cancelPriceUpdate or a null currentAuction ends this loop.
            schedulePriceUpdate();
        }
    }

    /**
     * Callbacks for the request methods. Each one is invoked exactly once per request, from either
     * the reply path or the timeout path.
     */
    public interface IGetAuctionInfoListener {
        void onAuctionInfo(AuctionBasicInfo info);
    }

    public interface IStartAuctionInfoListener {
        void onStartResult(boolean successful);
    }

    public interface IEndAuctionInfoListener {
        void onEndResult(boolean successful);
    }

    public interface IGetAuctionThemeInfoListener {
        void onThemeList(String [] themeList);
    }

    public interface IVipBidListener {
        void onVipBidResult(int resultCode, String detail);
    }
}
