/*
 * Tracks and drives the current user's own seat on the room stage. Seat events from the base list
 * (onSeatUpdate, onUserOnStage, onUserOffStage) are filtered to the current uin and dispatched by
 * seat type and room mode into the shared selfObserver state machine. When that state machine
 * reports a change, the microphone, camera and AV role are adjusted and every registered observer
 * is synced. Requests flow the other way: requestLeaveStage releases the user's seat through
 * stageInfo, requestFirstMic sends an edit-waiting-list request and applies the returned
 * sequences, and fetchLoveAnchor asks whether the user is an anchor and caches a successful
 * answer. Subclasses supply notifyStateChanged and switchAvRole.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

import android.os.SystemClock;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.jungle.videohub.proto.nano.EditWaitingListReq;
import com.tencent.jungle.videohub.proto.nano.EditWaitingListRsp;
import com.tencent.jungle.videohub.proto.nano.IsLoveAnchorReq;
import com.tencent.jungle.videohub.proto.nano.IsLoveAnchorRsp;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.av.impl.AVController;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.IODDatingList;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import talvarix.internal.BaseRoomStageList;

/**
 * 用户所自己的情况放到这个类来
 */
public abstract class ODSelfStage extends BaseRoomStageList
{
    /**
     * External observers registered through addSelfOnStageObserver; destroy replaces this list
     * rather than clearing it.
     */
    private List<SelfOnStageObserver> observers = new LinkedList<SelfOnStageObserver>();
    /**
     * Authoritative copy of the user's stage state; observers only ever receive its fields through
     * syncTo and never share this instance.
     */
    private SelfOnStageObserver selfObserver = new SelfOnStageObserver();
    /**
     * Captured once at construction, and the seat event handlers compare against it;
     * requestLeaveStage reads the uin again instead.
     */
    final long selfUid = ODCore.getCurrentUin();
    /**
     * Set from the seat's videoRight each time the user takes a type 0x65 seat in either mode.
     */
    private boolean lastEnableFlag = false;

    /**
     * Runs on the calling thread, unlike the posted sync in addSelfOnStageObserver; syncTo itself
     * skips observers that already match seat, roomId and state.
     */
    private void notifyObservers()
    {
        for (SelfOnStageObserver temp : observers)
        {
            selfObserver.syncTo(temp);
        }
    }

    ODSelfStage(int roomType, ISeqDataSynchronizer dataSynchronizer, IODDatingList.InitListener initListener)
    {
        super(roomType, dataSynchronizer, initListener);
    }

    @Override
    public void requestLeaveStage(final IStageResultListener listener)
    {
        long selfUid = ODCore.getCurrentUin();

        // -1 means no seat has been found yet.
        int selfSeatNo = -1;

        // The stage data is cast through a raw ArrayList; if the user holds several type-101
        // seats, the loop keeps the last one.
        ArrayList<SeatInfo> lstUsers = (ArrayList<SeatInfo>) (ArrayList) stageInfo.getData();
        for (SeatInfo seat : lstUsers)
        {
            if (seat.uid == selfUid && seat.seatType == 101)
            {
                selfSeatNo = seat.seatNo;
            }
        }

        IVipSeatList vipSeatList = ODRoom.getDefaultRoom().getGame().getVipSeatList();
        // Falls back to seat 0 when the user holds no type-101 seat but is the dating host in the
        // vip seat list; if neither applies, the request is still sent with -1.
        if (selfSeatNo == -1 && DatingListUtils.isDatingHost(vipSeatList, selfUid))
        {
            selfSeatNo = 0;
            LogP0.info("发现自己不在音视频座位，却是交友主持人的情况");
        }

        LogP0.info("请求把自己从selfSeatNo==" + selfSeatNo + "的视频座位上踢下来");
        // Both callbacks report to the optional listener and return false: a timeout maps to
        // (false, -1, null), and a response counts as success only when nErrorCode is 0.
        stageInfo.unassignSeat(selfUid, true, selfSeatNo, false, new RoomStageInfo.Callback()
        {
            @Override
            public boolean onError(byte[] strBuf, int nErrorCode)
            {
                LogP0.error("请求下台超时");
                if (listener != null)
                {
                    listener.onStageResult(false, -1, null);
                }
                return false;
            }

            @Override
            public boolean onResponse(byte[] strBuf, byte[] strRsp, int nCmd, int nErrorCode, String sErrorMsg)
            {
                if (listener != null)
                {
                    listener.onStageResult(nErrorCode == 0, nErrorCode, sErrorMsg);
                }
                LogP0.log(nErrorCode, "收到请求下台回包. nCmd==" + nCmd + " nErrorCode==" + nErrorCode + " sErrorMsg==" + sErrorMsg);
                return false;
            }
        });
    }

    @Override
    public void addSelfOnStageObserver(final SelfOnStageObserver observer)
    {
        // Duplicates are ignored, so each observer is synced once on registration; the sync is
        // posted to mainHandler, so it runs after this method returns and reads whatever
        // selfObserver holds at that time.
        if (!observers.contains(observer))
        {
            observers.add(observer);
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // 通知用户， 把最新的信息告知用户
                    selfObserver.syncTo(observer);
                }
            });
        }
    }

    @Override
    public void removeSelfOnStageObserver(SelfOnStageObserver observer)
    {
        if (observers.contains(observer))
        {
            observers.remove(observer);
        }
    }

    @Override
    public boolean isSelfOnStage()
    {
        // Reflects the audio flag that updateSeat sets and leaveWithMode clears, not the state
        // value.
        return selfObserver.isAudioActive();
    }

    @Override
    public boolean isDating()
    {
        // Reflects the video flag set by markSeatChanged, or by updateSeat in mode 2.
        return selfObserver.isVideoActive();
    }

    @Override
    public void onSeatUpdate(SeatInfo seat)
    {
        LogP0.info("onUserSeatInfoUpdate:" + seat);
        // Events about other users are ignored, and seat types outside 0x65 to 0x68 do nothing.
        if (seat.uid == selfUid)
        {
            if (seat.seatType == 0x65)
            {
                handleChiefSeat(seat);
            }
            else if (seat.seatType == 0x66)
            {
                // 不处理
            }
            else if (seat.seatType == 0x67)
            {
                handleAudioSeat(seat);
            }
            else if (seat.seatType == 0x68) // 抢麦列表
            {
                // The seat timestamp is passed as enterStage's room-id argument and listId as its
                // subState, so a new timestamp or list id re-notifies observers; the stage seq is
                // stored as the user's sequence.
                if (selfObserver.enterStage(seat.timestamp, seat.seatNo, stageInfo.getSeq(), seat.listId))
                {
                    notifyObservers();
                }
            }
        }
    }

    private void handleChiefSeat(SeatInfo seatInfo)
    {
        // Mode 2 takes the video path and mode 1 the free path; in any other mode this seat event
        // has no effect.
        int mode = getMode();
        if (mode == 2)
        {
            // 轮麦模式
            handleVideoSeatOn(seatInfo);
        }
        else if (mode == 1)
        {
            // 自由模式
            handleSeatOn(seatInfo);
        }
    }

    private void handleAudioSeat(SeatInfo seatInfo)
    {
        // The mic and role are touched only when the seat number changes or the video flag was
        // off. The mic follows audioRight, and the role drops to small only while the audio flag
        // is off.
        if (selfObserver.markSeatChanged(seatInfo.seatNo))
        {
            ILiveRoomManager roomManager = ILiveRoomManager.getContext();
            roomManager.enableMic(seatInfo.audioRight);
            if (!selfObserver.isAudioActive())
            {
                switchAvRole(AVController.AVRole.small);
            }
            notifyObservers();
        }
        // Runs whether or not the seat changed, so a flip of audioRight still reaches observers
        // through onAudioChanged.
        updateSeatFlag(seatInfo);
    }

    /**
     * 处理主持人上麦申请通过后，上麦的情况
     */
    private void handleVideoSeatOn(SeatInfo seat)
    {
        IODRoom room = ODRoom.getDefaultRoom();
        // Whether the default room has a game decides both whether the mic follows audioRight and
        // whether updateSeat grants the video flag in mode 2.
        boolean isBelongToGame = (room != null) && (room.getGame() != null);
        if (selfObserver.updateSeat(getMode(), seat, isBelongToGame))
        {
            if (isBelongToGame)
            {
                ILiveRoomManager.getContext().enableMic(seat.audioRight);
            }
            notifyObservers();
        }

        // Checked on every call, not only on a change, so repeated seat events re-enable the
        // camera whenever video is supported and isChiefOnStage is true.
        if (isChiefOnStage())
        {
            ILiveRoomManager roomManager = ILiveRoomManager.getContext();
            if (roomManager.isVideoSupported())
            {
                // 麦序模式101上台，上报自己开摄像头
                roomManager.setCameraEnabled(true);
                LogP0.info("麦序模式101上台，上报自己开摄像头");
            }
        }

        lastEnableFlag = seat.videoRight;
        updateSeatFlag(seat);
        // Subclass state refresh happens on every chief-seat event, changed or not.
        notifyStateChanged();
    }

    /**
     * 处理主持人上麦申请通过后，上麦的情况
     */
    private void handleSeatOn(SeatInfo seat)
    {
        // Free mode passes no video authorisation, so only the audio flag is set, and the mic and
        // camera are left alone on this path.
        if (selfObserver.updateSeat(getMode(), seat, false))
        {
            notifyObservers();
        }

        lastEnableFlag = seat.videoRight;
        updateSeatFlag(seat);

        notifyStateChanged();
    }

    @Override
    public void onUserOffStage(SeatInfo seat)
    {
        LogP0.info("onUsersOffStage:" + seat);
        // The 0x65 branch dispatches by mode as handleChiefSeat does; other types, including 0x68,
        // are ignored when leaving.
        if (seat.uid == selfUid)
        {
            // Same type codes as onSeatUpdate.
            if (seat.seatType == 0x65)
            {
                if (getMode() == 2)
                {
                    handleOffStageSeq();
                }
                else if (getMode() == 1)
                {
                    handleOffStageFree();
                }
            }
            else if (seat.seatType == 0x67)
            {
                // markLeft acts only while the video flag is on, so the mic is closed and the role
                // changes only then; the role goes to audience only if the audio flag is also off.
                if (selfObserver.markLeft())
                {
                    LogP0.info("自己下音频位了  onUsersOffStage:" + seat);
                    ILiveRoomManager roomManager = ILiveRoomManager.getContext();
                    roomManager.enableMic(false);
                    if (!selfObserver.isAudioActive())
                    {
                        switchAvRole(AVController.AVRole.audience);
                    }
                    notifyObservers();
                }
            }
        }
    }

    /**
     * 轮麦下麦处理
     */
    private void handleOffStageSeq()
    {
        // 需要看当前的模式
        int mode = getMode();
        // In mode 2, leaving clears both flags, so the mic and camera are closed and the role
        // drops to audience without further checks.
        if (selfObserver.leaveWithMode(mode)) // 取消掉上麦状态
        {
            ILiveRoomManager roomManager = ILiveRoomManager.getContext();
            ILiveRoomManager.getContext().enableMic(false);
            roomManager.closeCamera();
            switchAvRole(AVController.AVRole.audience);
            notifyObservers();
        }

        // Called even when leaveWithMode reports no change.
        notifyStateChanged();
    }

    /**
     * 自由模式，下麦的处理
     */
    private void handleOffStageFree()
    {
        // 需要看当前的模式
        int mode = getMode();
        // Mode 1 clears only the audio flag, so the audience role is chosen only if video is
        // already off; the mic is not touched here.
        if (selfObserver.leaveWithMode(mode))
        {
            ILiveRoomManager.getContext().closeCamera();

            if (!selfObserver.isVideoActive())
            {
                switchAvRole(AVController.AVRole.audience);
            }

            notifyObservers();
        }

        notifyStateChanged();
    }

    @Override
    public void onUserOnStage(SeatInfo seat)
    {
        LogP0.info("onUserOnStage:" + seat);

        // Each branch returns early, but the result for each type matches onSeatUpdate.
        if (seat.uid == selfUid)
        {
            if (seat.seatType == 0x65)
            {
                handleChiefSeat(seat);
                return;
            }

            if (seat.seatType == 0x67)
            {
                LogP0.info("自己上音频位了  onUserOnStage:" + seat);
                handleAudioSeat(seat);
                return;
            }

            if (seat.seatType == 0x68) // 抢麦列表,申请连麦
            {
                if (selfObserver.enterStage(seat.timestamp, seat.seatNo, stageInfo.getSeq(), seat.listId))
                {
                    notifyObservers();
                }

            }
        }
    }

    @Override
    public boolean destroy()
    {
        // Fresh instances drop every observer and reset the self state to free with no seat before
        // the base class tears down; the cached anchor answer is kept.
        observers = new LinkedList<SelfOnStageObserver>();
        selfObserver = new SelfOnStageObserver();
        return super.destroy();
    }

    /**
     * 真正去发送请求上首麦
     */
    @Override
    public void requestFirstMic(final IStageResultListener listener)
    {
        LogP0.info("上首麦列表");

        // All fields are fixed values except the current uin and the default room's id, which
        // assumes a default room exists.
        final EditWaitingListReq editReq = new EditWaitingListReq();

        editReq.editUid = ODCore.getCurrentUin();
        editReq.roomId = ODRoom.getDefaultRoom().getRoomId();

        editReq.toListId = 0;

        editReq.landscapeType = 0;
        editReq.micStatus = 1;
        editReq.videoStatus = 1;
        editReq.type = 1;

        ODCSChannel.sendMessage(MessageNano.toByteArray(editReq), 10103, new ODCSChannel.Sink()
        {

            // Replies arrive here with an error code. The listener is told first; on success, the
            // time is recorded and the response's waiting-list and stage sequences are applied. A
            // parse failure is only printed, after the listener has already seen success.
            @Override
            public boolean onError(byte[] strBuf, byte[] strRsp, int nCmd, int nErrorCode, String sErrorMsg)
            {
                LogP0.log(nErrorCode, "上首麦列表收到结果 sErrorMsg==" + sErrorMsg);
                if (listener != null)
                {
                    listener.onStageResult(nErrorCode == 0, nErrorCode, sErrorMsg);
                }

                if (nErrorCode == 0)
                {
                    // elapsedRealtime counts from boot and is unaffected by wall-clock changes.
                    lastWaitingListTime = SystemClock.elapsedRealtime();
                    try
                    {
                        EditWaitingListRsp rsp = EditWaitingListRsp.parseFrom(strBuf);
                        // 更新下房间seq
                        updateWaitingList(rsp.waitingListSeqInfo);
                        stageInfo.setData(rsp.roomStageSeqInfo);
                    } catch (InvalidProtocolBufferNanoException e)
                    {
                        e.printStackTrace();
                    }
                }
                return false;
            }

            // A timeout always reports -1 with a fixed message.
            @Override
            public boolean onFailure(byte[] strBuf, int nErrorCode)
            {
                LogP0.error("上首麦列表 超时");
                if (listener != null)
                {
                    listener.onStageResult(false, -1, "申请上台超时");
                }
                return false;
            }
        });
    }

    /**
     * Static, so it is shared by every instance; it stays 0 until the first successful
     * requestFirstMic.
     */
    public static long lastWaitingListTime = 0;

    /**
     * Once true, fetchLoveAnchor answers from isAnchor without a network call.
     */
    private boolean anchorInfoFetched = false;
    private boolean isAnchor = false;

    @Override
    public void fetchLoveAnchor(final IResultListener listener)
    {
        // A cached answer is delivered synchronously; otherwise the listener is called later from
        // the channel callback.
        if (anchorInfoFetched)
        {
            if (listener != null)
            {
                listener.onResult(isAnchor);
            }
        }
        else
        {
            final IsLoveAnchorReq req = new IsLoveAnchorReq();
            // Keeps the low 32 bits as an unsigned value, so a roomId of -1 becomes 4294967295.
            req.roomId = roomId & 0xFFFFFFFFL;
            req.uid = ODCore.getCurrentUin();

            ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13501, new ODCSChannel.Sink()
            {
                @Override
                public boolean onError(byte[] strBuf, byte[] strRsp, int nCmd, int nErrorCode, String sErrorMsg)
                {
                    LogP0.info(req.roomId + " 拉取主播身份，nErrorCode " + nErrorCode + " sErrorMsg " + sErrorMsg);
                    // The cache is set only when both nErrorCode and rsp.retcode are 0. Any other
                    // outcome still calls the listener with the previous isAnchor, which is false
                    // before the first success, and the next call retries.
                    if (nErrorCode == 0)
                    {
                        IsLoveAnchorRsp rsp = null;
                        try
                        {
                            rsp = IsLoveAnchorRsp.parseFrom(strBuf);
                            if (rsp.retcode == 0)
                            {
                                LogP0.info("拉取主播身份 " + rsp);
                                isAnchor = rsp.isAnchor;
                                // 只有返回正确的时候才记一次
                                anchorInfoFetched = true;
                            }
                        } catch (InvalidProtocolBufferNanoException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null)
                    {
                        listener.onResult(isAnchor);
                    }

                    return false;
                }

                @Override
                public boolean onFailure(byte[] strBuf, int nErrorCode)
                {
                    // On timeout, the listener gets the current isAnchor and nothing is cached.
                    LogP0.info("拉取主播身份超时");
                    if (listener != null)
                    {
                        listener.onResult(isAnchor);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Reads the default room without a null check; if the room has no waiting lists, the update is
     * skipped.
     */
    private void updateWaitingList(SeqInfo seq)
    {
        IODRoom room = ODRoom.getDefaultRoom();
        CommonSeqWaitingLists seats = room.getSeqWaitingLists();
        if (seats != null)
        {
            seats.setData(seq);
        }
    }

    /**
     * Invoked after each type 0x65 event, on and off, in modes 1 and 2.
     */
    abstract void notifyStateChanged();

    /**
     * Last audioRight sent to observers; it starts false, so an initial false audioRight notifies
     * no one.
     */
    private boolean currentSeatFlag = false;

    /**
     * Given small when the user gains an audio seat without the audio flag, and audience when the
     * user leaves.
     */
    protected abstract void switchAvRole(AVController.AVRole role);

    /**
     * Calls onAudioChanged directly on each observer, only on a flip (for example true after
     * false); syncTo never carries this value.
     */
    private void updateSeatFlag(SeatInfo seatInfo)
    {
        if (seatInfo.audioRight != currentSeatFlag)
        {
            currentSeatFlag = seatInfo.audioRight;
            for (SelfOnStageObserver observer : observers)
            {
                observer.onAudioChanged(currentSeatFlag);
            }
        }

    }
}
