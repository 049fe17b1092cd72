/*
 * Keeps a link-mic view model in step with the server. A status query fetches the current state
 * and its sequence number, and room push receivers bound at construction forward each incoming
 * push to the observers whose key matches it. The query response and the receivers for push ids
 * 55, 56, 57, 84, 83, 64 and 65 all go through dispatchPush. dispatchPush uses the shared
 * latestSeq to drop stale pushes, deliver in-order ones and re-query when a gap shows a lost push.
 * The receivers for ids 81, 2 and 1 skip that check and deliver straight to matching observers.
 * Nothing seq-checked is delivered until requestSync has been called and its response has arrived,
 * and release detaches all observers and listeners.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;

import java.io.IOException;

import talvarix.internal.ObservableViewModel;

/**
 * Observers come from the inherited observers collection and are chosen by the string their getKey
 * returns, never by their type.
 */
public class BaseSyncStatusViewModel extends ObservableViewModel<ISyncStatusViewModelObserver> implements
    ThreadCenter.HandlerKeyable
{
    /**
     * Supplies the main room id and anchor uid sent with each status query; it is assigned only
     * here and only read afterwards.
     */
    private RoomContext roomContext;

    /**
     * Sequence number of the last accepted status, shared by the query callback and every
     * seq-checked push; -1 means no query response has arrived yet, and dispatchPush discards
     * everything while it stays at or below -1.
     */
    private long latestSeq = -1;
    /**
     * One receiver per push id, each created and bound once in the constructor and kept so release
     * can remove its listeners.
     */
    private RoomPushReceiver switchReceiver;
    private RoomPushReceiver closeReceiver;
    private RoomPushReceiver acceptReceiver;
    private RoomPushReceiver refuseReceiver;
    private RoomPushReceiver waitReceiver;
    private RoomPushReceiver startReceiver;
    private RoomPushReceiver waitingTimeLimitReceiver;
    private RoomPushReceiver truthPushReceiver;
    private RoomPushReceiver truthEndReceiver;
    private RoomPushReceiver truthMsgReceiver;

    public BaseSyncStatusViewModel(RoomContext roomContext)
    {
        this.roomContext = roomContext;
        // Every receiver is bound here, before any query runs, so pushes can arrive while
        // latestSeq is still -1; dispatchPush discards those, while the receivers for 81, 2 and 1
        // deliver regardless.
        initSwitchPush();
        initClosePush();
        initAcceptPush();
        initRefusePush();
        initWaitPush();
        initStartPush();
        initTruthPush();
        initTimeLimitPush();
        initTruthEndPush();
        initTruthMsgPush();
    }

    /*
     * 这部分是基础状态的查询
     */
    public void requestSync()
    {
        // Also called from dispatchPush when a sequence gap appears, so a lost push leads to a
        // fresh query rather than being replayed.
        queryConnectStatus();
    }

    private void queryConnectStatus()
    {
        LinkMicProto.GetLinkMicInfoReq req = new LinkMicProto.GetLinkMicInfoReq();
        // Identifies the room and anchor whose link-mic status is wanted.
        req.roomid.set((int)roomContext.getMainRoomId());
        req.anchor_uid.set(roomContext.getAnchorUid());
        LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel queryConnectStatus ");
        // The response, error and timeout paths all use a key made by joining the command and
        // sub-command as strings, 25088 and 7 giving "250887", so an observer must return exactly
        // that string from getKey to hear about the query.
        new CsTask().setCmd(25088).setSubCmd(7)
            .setRecvCallback(new OnCsRecv()
            {
                @Override
                public void onRecv(byte[] data)
                {
                    LinkMicProto.GetLinkMicInfoRsp rsp = new LinkMicProto.GetLinkMicInfoRsp();
                    try
                    {
                        rsp.mergeFrom(data);
                        long seq = rsp.seq.get();
                        // The response seq replaces latestSeq unconditionally, even when lower,
                        // and is set before dispatch so dispatchPush sees a delta of 0 and
                        // delivers it; e.g. latestSeq 12 and response seq 20 leave latestSeq at
                        // 20, and later pushes are measured against 20.
                        latestSeq = seq;
                        LogUtil.i("LinkMicBaseSyncViewModel", "queryConnectStatus latestSeq:" + latestSeq);
                        // Observers get the raw response bytes, not the parsed message, and a null
                        // Bundle as extras.
                        dispatchPush(latestSeq, String.valueOf(25088) + String.valueOf(7),
                            data, null);
                    }
                    catch (InvalidProtocolBufferMicroException e)
                    {
                        // A malformed response is only printed; latestSeq keeps its old value, and
                        // if this was the first query it stays -1, so seq-checked pushes keep
                        // being dropped until another requestSync succeeds.
                        e.printStackTrace();
                    }
                }
            }).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int errorCode, String msg)
            {
                // Errors and timeouts leave latestSeq unchanged and reach only observers keyed
                // "250887".
                dispatchError(String.valueOf(25088) + String.valueOf(7),
                    errorCode, msg);
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                // No retry is made here; another query happens only through requestSync or a later
                // sequence gap.
                dispatchTimeout(String.valueOf(25088) + String.valueOf(7));
            }
        }).send(req.toByteArray());
    }

    private void initSwitchPush()
    {
        // Each seq-checked receiver follows the same pattern: ignore null data, parse a PushClient
        // to read its seq, then pass the raw bytes, that seq and the original extras to
        // dispatchPush under the push id as a decimal string, here "55".
        switchReceiver = new RoomPushReceiver().addListener(55,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    // A null payload is ignored without logging or touching latestSeq.
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            // If parsing throws, dispatch is skipped, so a malformed push is
                            // dropped and latestSeq does not move.
                            push.mergeFrom(data);
                            long seq = push.seq.get();
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initSwitchPush ");
                            dispatchPush(push.seq.get(), String.valueOf(55),
                                data, bundle);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initClosePush()
    {
        // Same decode-and-dispatch pattern, keyed "56".
        closeReceiver = new RoomPushReceiver().addListener(56,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            push.mergeFrom(data);
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initClosePush ");
                            dispatchPush(push.seq.get(), String.valueOf(56),
                                data, bundle);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initAcceptPush()
    {
        // Same pattern, keyed "57".
        acceptReceiver = new RoomPushReceiver().addListener(57,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            push.mergeFrom(data);
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initAcceptPush ");
                            dispatchPush(push.seq.get(), String.valueOf(57),
                                data, bundle);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initRefusePush()
    {
        // Same pattern, keyed "84".
        refuseReceiver = new RoomPushReceiver().addListener(84,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            push.mergeFrom(data);
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initRefusePush ");
                            dispatchPush(push.seq.get(), String.valueOf(84),
                                data, bundle);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initTimeLimitPush()
    {
        // Same pattern, keyed "83".
        waitingTimeLimitReceiver = new RoomPushReceiver().addListener(83,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            push.mergeFrom(data);
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initTimeLimitPush ");
                            dispatchPush(push.seq.get(),
                                String.valueOf(83), data, bundle);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initWaitPush()
    {
        // Same pattern, keyed "64".
        waitReceiver = new RoomPushReceiver().addListener(64,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            push.mergeFrom(data);
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initWaitPush ");
                            dispatchPush(push.seq.get(), String.valueOf(64),
                                data, bundle);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initStartPush()
    {
        // Same pattern, keyed "65".
        startReceiver = new RoomPushReceiver().addListener(65,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle bundle)
                {
                    if (data != null)
                    {
                        try
                        {
                            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
                            push.mergeFrom(data);
                            LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel initStartPush ");
                            dispatchPush(push.seq.get(), String.valueOf(65),
                                data, bundle);
                        }
                        catch (Exception e)
                        {
                            // Unlike the other receivers this one catches any Exception, and
                            // dispatchPush runs inside the try, so a runtime exception thrown by
                            // an observer is also caught and printed here.
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    private void initTruthPush()
    {
        // Pushes on id 81 bypass dispatchPush: there is no seq check and no latestSeq update, so
        // they are delivered even before the first query response.
        truthPushReceiver = new RoomPushReceiver().addListener(81, new
            RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] data, Bundle extras)
            {
                if (data != null)
                {
                    LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel truthPushReceiver ");
                    try
                    {
                        LinkMicTopic.PushTopicInfo push = new LinkMicTopic.PushTopicInfo();
                        // Parsing as PushTopicInfo only rejects malformed data; observers receive
                        // the original bytes, not the parsed object.
                        push.mergeFrom(data);
                        // Delivery is by exact key match, so only observers whose getKey returns
                        // "81" are called, and every observer sharing that key is.
                        for (ISyncStatusViewModelObserver observer : observers)
                        {
                            if (TextUtils.equals(String.valueOf(81), observer.getKey()))
                            {
                                observer.onPushReceived(String.valueOf(81), data, extras);
                            }
                        }
                    }
                    catch (InvalidProtocolBufferMicroException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initTruthEndPush()
    {
        // Same direct delivery as the id-81 receiver, validated as PushRewardInfo and keyed "2".
        this.truthEndReceiver = (new RoomPushReceiver()).addListener(2, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] data, Bundle extras)
            {
                if (data != null)
                {
                    LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel truthEndPushReceiver ");

                    try
                    {
                        LinkMicTopic.PushRewardInfo push = new LinkMicTopic.PushRewardInfo();
                        push.mergeFrom(data);
                        for (ISyncStatusViewModelObserver observer : BaseSyncStatusViewModel.this.observers)
                        {
                            if (TextUtils.equals(String.valueOf(2), observer.getKey()))
                            {
                                observer.onPushReceived(String.valueOf(2), data, extras);
                            }
                        }
                    }
                    catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void initTruthMsgPush() {
        // Also validated as PushRewardInfo and delivered directly, without a seq check, to
        // observers keyed "1".
        this.truthMsgReceiver = (new RoomPushReceiver()).addListener(1,
            new RoomPushReceiver.PushListener()
            {
                @Override
                public void onPush(byte[] data, Bundle extras)
                {
                    if (data != null)
                    {
                        LogUtil.i("LinkMicBaseSyncViewModel", "BaseSyncStatusViewModel truthMsgPushReceiver ");
                        try
                        {
                            LinkMicTopic.PushRewardInfo push = new LinkMicTopic.PushRewardInfo();
                            push.mergeFrom(data);
                            for (ISyncStatusViewModelObserver observer : BaseSyncStatusViewModel.this.observers)
                            {
                                if (TextUtils.equals(String.valueOf(1), observer.getKey()))
                                {
                                    observer.onPushReceived(String.valueOf(1), data, extras);
                                }
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        );
    }

    /*
    分发回调，用推送序比较来检查丢包
     */
    private void dispatchPush(long seq, String key, byte[] data, Bundle extras)
    {
        // Every seq-checked message passes through here, and its seq is compared with latestSeq;
        // e.g. with latestSeq 10, seq 10 or 11 is delivered, seq 9 is dropped, and seq 13 starts a
        // resync without being delivered.
        LogUtil.i("LinkMicBaseSyncViewModel", "previousSeq:" + latestSeq + " seq:" + seq + " id:" + key);
        //查询没完成不往下走
        if (latestSeq <= -1)
        {
            // Pushes that arrive before a query response are discarded, not buffered or replayed.
            return;
        }
        // A difference of 0 or 1 counts as in order, so a repeated seq is delivered again.
        long deltaSeq = seq - latestSeq;
        //过期的推送直接丢弃
        if (deltaSeq < 0)
        {
            // Older pushes are dropped without notifying anyone.
            return;
        }
        if (deltaSeq > 1)
        {//丢包
            // On a gap the push is not delivered and latestSeq stays put; the query response later
            // resets latestSeq and is delivered under key "250887". Each further gapped push
            // before that response starts another query.
            requestSync();
        }
        else
        {//正常疏导，不是丢包
            // latestSeq advances only when a push is accepted, so dropped and gapped pushes never
            // move the baseline.
            latestSeq = seq;
            // Only observers whose key equals this push key are called; others are skipped even
            // though latestSeq has already moved past this seq.
            for (ISyncStatusViewModelObserver observer : observers)
            {
                if (TextUtils.equals(key, observer.getKey()))
                {
                    observer.onPushReceived(key, data, extras);
                }
            }
        }
    }

    private void dispatchError(String id, int ret, String msg)
    {
        // Uses the same exact-key filter as push delivery; within this class only the query calls
        // it, with key "250887".
        for (ISyncStatusViewModelObserver observer : observers)
        {
            if (TextUtils.equals(id, observer.getKey()))
            {
                observer.onPushError(id, ret, msg);
            }
        }
    }

    private void dispatchTimeout(String id)
    {
        // Timeouts are filtered by key the same way as errors.
        for (ISyncStatusViewModelObserver observer : observers)
        {
            if (TextUtils.equals(id, observer.getKey()))
            {
                observer.onPushTimeout(id);
            }
        }
    }

    public void release()
    {
        // After this, any later dispatch, including the response of a query still in flight,
        // reaches no observer; the sent CsTask is not cancelled and latestSeq is not reset.
        observers.clear();
        if (switchReceiver != null)
        {
            switchReceiver.removeAllListeners();
        }
        if (closeReceiver != null)
        {
            closeReceiver.removeAllListeners();
        }
        if (acceptReceiver != null)
        {
            acceptReceiver.removeAllListeners();
        }
        if (refuseReceiver != null)
        {
            refuseReceiver.removeAllListeners();
        }
        if (waitReceiver != null)
        {
            waitReceiver.removeAllListeners();
        }
        if (startReceiver != null)
        {
            startReceiver.removeAllListeners();
        }
        if (truthPushReceiver != null)
        {
            truthPushReceiver.removeAllListeners();
        }
        if (waitingTimeLimitReceiver != null)
        {
            waitingTimeLimitReceiver.removeAllListeners();
        }
        if (truthEndReceiver != null)
        {
            truthEndReceiver.removeAllListeners();
        }
        if (truthMsgReceiver != null)
        {
            truthMsgReceiver.removeAllListeners();
        }
    }
}
