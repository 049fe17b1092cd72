/*
 * Keeps the grab-headline state for one anchor's room and fetches that anchor's gift list pages.
 * init stores the anchor uid and listens for push 135. fetchHeadlineMsg sends request 1340/3. Both
 * paths pass the message to parseHeadlineMsg, which keeps it only if its nextTs is later and it
 * has nonzero sender and receiver uids, and then the registered listeners are notified. Gift pages
 * use request 1340/2, paged by nextIdx, and update the coin balance and current new coin. clear
 * wipes everything including listeners, and init calls clear first, so listeners must be added
 * after init.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.data;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.ilive_grab_headline.GrabHeadlineProto;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;

import java.util.ArrayList;
import java.util.List;

public class GrabHeadlineDataMgr  implements RuntimeComponent
{
    private static final String TAG = "GrabHeadlineDataMgr";
    /**
     * Sent in both requests; it is 0 after clear until init sets it.
     */
    private long anchorUid;
    /**
     * Starts true; an accepted push sets it false, and each fetch response sets it back to true
     * unless the server sends is_offline.
     */
    private boolean offline = true;
    /**
     * Start index of the next gift page, taken from the last successful response;
     * firstFetchHeadlineGiftList resets it to 0.
     */
    private int nextIdx = 0;
    private long coinBalance = 0;
    /**
     * Set from gift list responses; it is 0 after clear.
     */
    private long curNewCoin;
    /**
     * The last base_level_coin seen by parseHeadlineMsg; getBaseLevelCoin falls back to it when no
     * message is valid.
     */
    private long baseLevelCoin;

    private RoomPushReceiver pushReceiver = new RoomPushReceiver();
    private List<IGrabHeadlineMsgListener> listeners = new ArrayList<>();
    /**
     * The latest accepted message; it is replaced only by a message with a later nextTs, or when
     * its own nextTs is 0.
     */
    private GrabHeadlineMsg curMsg;

    @Override
    public void onCreate(Context context)
    {

    }

    @Override
    public void onDestroy()
    {
        // Tearing down clears the state and removes the push and message listeners.
        unInit();
    }

    /**
     * 初始化
     *
     * @param anchorUid 主播uid
     */
    public void init(long anchorUid)
    {
        // Clearing first removes any push listener from an earlier init, so calling init twice
        // does not register twice; it also drops message listeners that were added before this
        // call.
        clear();

        this.anchorUid = anchorUid;

        // 监听抢标题协议 0x87
        pushReceiver.addListener(135, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] buffer, Bundle bundle)
            {
                LogUtil.i(TAG, "receive push, 0x87");

                GrabHeadlineProto.BroadcastPushMsg pushMsg = new GrabHeadlineProto.BroadcastPushMsg();
                try
                {
                    pushMsg.mergeFrom(buffer);

                    // A missing msg_type becomes -1 and is ignored, like every type other than 1.
                    int msgType = (pushMsg.msg_type.has() ? pushMsg.msg_type.get() : -1);

                    LogUtil.i(TAG, "receive push, 0x87 -> msgType = " + msgType);

                    if (msgType == 1)
                    {
                        // A missing ext info is passed as null; parseHeadlineMsg returns true for
                        // null, so offline turns false and listeners get the unchanged curMsg.
                        GrabHeadlineProto.GrabHeadlineExtInfo extInfo =
                                (pushMsg.headline_ext_info.has() ? pushMsg.headline_ext_info.get() : null);

                        if (parseHeadlineMsg(extInfo))
                        {
                            // Offline changes only when the message is accepted; an older or equal
                            // message that is rejected leaves offline and the listeners untouched.
                            offline = false;
                            // 通知刷新
                            notifyListeners();
                        }
                    }
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    // A push that fails to parse is only logged and changes no state.
                    LogUtil.i(TAG, "receive push, 0x87 -> " + e.toString());
                }
            }

        });
    }

    /**
     * 反初始化资源
     */
    public void unInit()
    {
        clear();
    }

    /**
     * 清除所有数据
     */
    public void clear()
    {
        pushReceiver.removeAllListeners();
        listeners.clear();

        curMsg = null;
        baseLevelCoin = 0;
        anchorUid = 0;
        offline = true;
        nextIdx = 0;
        coinBalance = 0;
        curNewCoin = 0;
    }

    /**
     * 添加抢标题消息监听器
     *
     * @param listener 消息监听器
     */
    public void addHeadlineMsgListener(IGrabHeadlineMsgListener listener)
    {
        // The contains check keeps duplicates out, so each listener is told once per event.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * 移除抢标题消息监听器
     *
     * @param listener 消息监听器
     */
    public void removeHeadlineMsgListener(IGrabHeadlineMsgListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * 拉取最新的抢标题消息
     */
    public void fetchHeadlineMsg()
    {
        // Only the registered listeners learn the result.
        fetchHeadlineMsg(null);
    }

    /**
     * 拉取最新的抢标题消息
     *
     * @param listener 消息监听器
     */
    public void fetchHeadlineMsg(final IGrabHeadlineMsgListener listener)
    {
        GrabHeadlineProto.GetCurMsgReq req = new GrabHeadlineProto.GetCurMsgReq();

        // This is 0 when init has not been called.
        req.anchor_uid.set(anchorUid);

        CsTask task = new CsTask().setCmd(1340).setSubCmd(3);
        task.setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        // Reset before parsing, so a parse failure, a nonzero result or a missing
                        // is_offline leaves the manager offline.
                        offline = true;

                        GrabHeadlineProto.GetCurMsgRsp rsp = new GrabHeadlineProto.GetCurMsgRsp();

                        try
                        {
                            rsp.mergeFrom(data);

                            // A missing result becomes -1 and is treated as failure.
                            int result = (rsp.result.has() ? rsp.result.get() : -1);

                            LogUtil.i(TAG, "fetchHeadlineMsg-> result = " + result + ", errMsg = "
                                    + (rsp.err_msg.has() ? rsp.err_msg.get() : ""));

                            if (result == 0 && rsp.head_line_info.has())
                            {
                                GrabHeadlineProto.HeadLineInfo headlineInfo = rsp.head_line_info.get();

                                if (headlineInfo.is_offline.has())
                                {
                                    offline = (headlineInfo.is_offline.get() == 1);
                                }

                                if (!headlineInfo.headline_ext_info.has())
                                {
                                    LogUtil.i(TAG, "fetchHeadlineMsg-> headline_ext_info is null");
                                }
                                else
                                {
                                    LogUtil.i(TAG, "fetchHeadlineMsg-> headline_ext_info size = "
                                            + headlineInfo.headline_ext_info.get().size());

                                    // Only the first entry is parsed; the break stops the loop
                                    // after it.
                                    for (GrabHeadlineProto.GrabHeadlineExtInfo extInfo
                                            : headlineInfo.headline_ext_info.get())
                                    {
                                        parseHeadlineMsg(extInfo);

                                        break;
                                    }
                                }
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            LogUtil.i(TAG, e.toString());
                        }

                        // Registered listeners are notified on every response, even a failed one,
                        // and get the raw curMsg, which may be expired. The one-shot listener gets
                        // getCurHeadlineMsg, which is null once the message has expired.
                        notifyListeners();

                        if (listener != null)
                        {
                            listener.onHeadlineMsg(getCurHeadlineMsg());
                        }
                    }

                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        // Errors and timeouts are only logged; no listener is called and offline
                        // keeps its value.
                        LogUtil.i(TAG, "fetchHeadlineMsg-> onError, code = " + errCode + ", msg = " + errMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.i(TAG, "fetchHeadlineMsg-> onTimeout");
                    }
                })
                .sendMessage(req);
    }

    /**
     * 获得最新的抢标题消息
     *
     * @return @see {@link GrabHeadlineMsg}
     */
    public GrabHeadlineMsg getCurHeadlineMsg()
    {
        // Returns null once the message has expired, so callers never see a stale message here.
        return (isCurMsgOutDate() ? null : curMsg);
    }

    /**
     * 第一次拉取礼物列表
     *
     * @param listener 拉取结果监听器
     */
    public void firstFetchHeadlineGiftList(IHeadlineGiftListener listener)
    {
        // Starts again from the first page; refreshHeadlineGiftList instead continues from the
        // index returned by the last successful response.
        nextIdx = 0;
        fetchHeadlineGiftList(listener);
    }

    /**
     * 刷新礼物列表
     *
     * @param listener 拉取结果监听器
     */
    public void refreshHeadlineGiftList(IHeadlineGiftListener listener)
    {
        fetchHeadlineGiftList(listener);
    }

    /**
     * 获得基本送礼金额
     *
     * @return coin
     */
    public long getBaseLevelCoin()
    {
        // With curMsg.giftAmt 500 and baseLevelCoin 100, this returns 500 while the message is
        // valid and 100 once it has expired.
        return (isCurMsgOutDate() ? baseLevelCoin : curMsg.giftAmt);
    }

    /**
     * 获得当前最新送礼金额
     * @return coin
     */
    public long getCurNewCoin()
    {
        return curNewCoin;
    }

    /**
     * 是否离线
     *
     * @return true表示离线，false表示上线
     */
    public boolean isOffline()
    {
        return offline;
    }

    /**
     * 获得金币余额
     *
     * @return coin
     */
    public long getCoinBalance()
    {
        return coinBalance;
    }

    /**
     * 当前抢标题消息过期，则视为消息无效
     *
     * @return true表示消息无效，false表示消息有效
     */
    public boolean isCurMsgOutDate()
    {
        // nextTs is in seconds and server time is in milliseconds, hence the division. Example:
        // nextTs 1000 and a server time of 999500 ms gives 999, so the message is valid; at
        // 1000000 ms it gives 1000 and the message has expired.
        return (curMsg == null || curMsg.nextTs <= (TimeUtil.getServerCurTime() / 1000));
    }

    /**
     * 当前持有标题人的倒计时
     * @return 秒
     */
    public long getDuration()
    {
        // Returns -1 when there is no message, otherwise the remaining seconds with a floor of 0.
        // Example: nextTs 1060 at second 1000 gives 60, and at second 1100 gives 0, so an expired
        // message can be told apart from no message.
        long duration = 0;

        if (curMsg == null)
        {
            duration = -1;
        }
        else
        {
            long useTime = (TimeUtil.getServerCurTime() / 1000);
            duration = (curMsg.nextTs - useTime);
            duration = (duration < 0 ? 0 : duration);
        }

        return duration;
    }

    /**
     * Returns true when the caller should notify listeners. It returns false only when a current
     * message exists and the incoming one is not later.
     */
    private boolean parseHeadlineMsg(GrabHeadlineProto.GrabHeadlineExtInfo extInfo)
    {
        boolean notify = false;

        if (extInfo == null)
        {
            LogUtil.i(TAG, "parseHeadlineMsg-> msg.headline_ext_info is null");
            // A null ext info changes no state but still asks the caller to notify.
            notify = true;
        }
        else
        {
            GrabHeadlineMsg tempMsg = new GrabHeadlineMsg();

            if (extInfo.next_ts.has())
            {
                // When next_ts is absent the new message keeps nextTs 0.
                tempMsg.nextTs = extInfo.next_ts.get();
            }

            // 新接收到的消息比现有的消息无效
            if (curMsg != null)
            {
                // Example: with curMsg.nextTs 1000, an incoming 1200 drops the current message,
                // while 900 or 1000 is rejected. The current message is cleared before the new one
                // is checked, so if the new one is later left unset, curMsg ends as null.
                if (curMsg.nextTs == 0 || curMsg.nextTs < tempMsg.nextTs)
                {
                    curMsg = null;
                }
                else
                {
                    return false;
                }
            }

            if (extInfo.server_cur_ts.has())
            {
                tempMsg.serverCurTs = extInfo.server_cur_ts.get();
            }

            if (extInfo.broadcast_msg.has())
            {
                tempMsg.broadcastMsg = extInfo.broadcast_msg.get();
            }

            if (extInfo.base_level_coin.has())
            {
                tempMsg.baseLevelCoin = extInfo.base_level_coin.get();
            }

            // Updated even when the message is not kept as curMsg.
            baseLevelCoin = tempMsg.baseLevelCoin;

            GrabHeadlineProto.PopWindowInfo popWindowInfo =
                    (extInfo.pop_window_info.has() ? extInfo.pop_window_info.get() : null);

            // Without pop window info the message is not stored, yet the caller still notifies,
            // possibly with curMsg now null.
            if (popWindowInfo == null)
            {
                LogUtil.i(TAG, "parseHeadlineMsg-> extInfo.pop_window_info is null");
                notify = true;
            }
            else
            {
                if (popWindowInfo.sender_uid.has())
                {
                    tempMsg.senderUid = popWindowInfo.sender_uid.get();
                }

                if (popWindowInfo.sender_logo.has())
                {
                    tempMsg.senderLogo = popWindowInfo.sender_logo.get();
                }

                if (popWindowInfo.sender_nick.has())
                {
                    tempMsg.senderNick = popWindowInfo.sender_nick.get();
                }

                if (popWindowInfo.recevier_uid.has())
                {
                    tempMsg.receiverUid = popWindowInfo.recevier_uid.get();
                }

                if (popWindowInfo.receiver_logo.has())
                {
                    tempMsg.receiverLogo = popWindowInfo.receiver_logo.get();
                }

                if (popWindowInfo.receiver_nick.has())
                {
                    tempMsg.receiverNick = popWindowInfo.receiver_nick.get();
                }

                if (popWindowInfo.gift_id.has())
                {
                    tempMsg.giftId = popWindowInfo.gift_id.get();
                }

                if (popWindowInfo.gift_num.has())
                {
                    tempMsg.giftNum = popWindowInfo.gift_num.get();
                }

                if (popWindowInfo.gift_amt.has())
                {
                    tempMsg.giftAmt = popWindowInfo.gift_amt.get();
                }

                if (popWindowInfo.gift_name.has())
                {
                    tempMsg.giftName = popWindowInfo.gift_name.get();
                }

                if (popWindowInfo.jump_url.has())
                {
                    tempMsg.jumpUrl = popWindowInfo.jump_url.get();
                }

                // The message is stored only when both uids are nonzero; otherwise curMsg stays as
                // it was before this call or null if it was cleared above, and notify is still
                // true.
                if (tempMsg.senderUid != 0 && tempMsg.receiverUid != 0)
                {
                    curMsg = tempMsg;
                }

                notify = true;
            }
        }

        return notify;
    }

    private void notifyListeners()
    {
        // The loop walks the live list, so a listener must not add or remove listeners from inside
        // onHeadlineMsg.
        for (IGrabHeadlineMsgListener listener : listeners)
        {
            if (listener != null)
            {
                // Passes curMsg unfiltered; it may be null or expired.
                listener.onHeadlineMsg(curMsg);
            }
        }
    }

    private void fetchHeadlineGiftList(final IHeadlineGiftListener listener)
    {
        GrabHeadlineProto.GetGiftReq req = new GrabHeadlineProto.GetGiftReq();
        req.start_idx.set(nextIdx);
        req.anchor_uid.set(anchorUid);

        CsTask task = new CsTask().setCmd(1340).setSubCmd(2);
        task.setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        // This stays -1 if the response fails to parse.
                        int result = -1;

                        List<HeadlineGiftInfo> giftList = new ArrayList<>();
                        GrabHeadlineProto.GetGiftRsp rsp = new GrabHeadlineProto.GetGiftRsp();

                        try
                        {
                            rsp.mergeFrom(data);

                            result = (rsp.result.has() ? rsp.result.get() : -1);

                            LogUtil.i(TAG, "fetchHeadlineGiftList-> result = " + result + ", errMsg = "
                                    + (rsp.err_msg.has() ? rsp.err_msg.get() : ""));

                            // Balance, next index and new coin change only on result 0; a missing
                            // field keeps its earlier value.
                            if (result == 0)
                            {
                                if (rsp.balance.has())
                                {
                                    coinBalance = rsp.balance.get();
                                }

                                if (rsp.next_idx.has())
                                {
                                    nextIdx = rsp.next_idx.get();
                                }

                                if (rsp.cur_new_coin.has())
                                {
                                    curNewCoin = rsp.cur_new_coin.get();
                                }

                                if (rsp.pay_gift.has() && rsp.pay_gift.size() > 0)
                                {
                                    LogUtil.i(TAG, "fetchHeadlineGiftList-> pay_gift size = " + rsp.pay_gift.size());

                                    for (GrabHeadlineProto.HeadLineGiftInfo tempGift : rsp.pay_gift.get())
                                    {
                                        HeadlineGiftInfo giftInfo = new HeadlineGiftInfo();

                                        if (tempGift.gift_id.has())
                                        {
                                            giftInfo.giftId = tempGift.gift_id.get();
                                        }

                                        if (tempGift.gift_name.has())
                                        {
                                            giftInfo.giftName = tempGift.gift_name.get();
                                        }

                                        if (tempGift.gift_num.has())
                                        {
                                            giftInfo.giftNum = tempGift.gift_num.get();
                                        }

                                        if (tempGift.gift_amt.has())
                                        {
                                            giftInfo.giftAmt = tempGift.gift_amt.get();
                                        }

                                        if (tempGift.gift_icon.has())
                                        {
                                            giftInfo.giftIcon = tempGift.gift_icon.get();
                                        }

                                        if (tempGift.pay_type.has())
                                        {
                                            giftInfo.payType = tempGift.pay_type.get();
                                        }

                                        if (tempGift.gift_type.has())
                                        {
                                            giftInfo.giftType = tempGift.gift_type.get();
                                        }

                                        giftList.add(giftInfo);
                                    }
                                }
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            LogUtil.i(TAG, e.toString());
                        }

                        // Called for every received response, even one that failed to parse
                        // (result -1, empty list), with the current balance; the listener must not
                        // be null.
                        listener.onGiftListResult(result, giftList, coinBalance);
                    }

                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        LogUtil.i(TAG, "fetchHeadlineGiftList-> onError, code = " + errCode + ", msg = " + errMsg);

                        // On error or timeout the list is null rather than empty and the balance
                        // is 0, so listeners must handle null.
                        listener.onGiftListResult(-1, null, 0L);

                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.i(TAG, "fetchHeadlineGiftList-> onTimeout");

                        listener.onGiftListResult(-1, null, 0L);
                    }
                })
                .sendMessage(req);
    }
}
