/*
 * Holds the current user's own stage state as a small state machine and also serves as the base
 * class for observers. ODSelfStage keeps one private instance and drives it through enterStage,
 * updateSeat, markSeatChanged, markLeft and leaveWithMode, each returning whether observers should
 * be notified. syncTo copies state, roomId, subState, seatNo and micOn into an observer and fires
 * the callback that matches the state, but it never copies audioOn, videoOn or sequence. Those two
 * flags, not state, answer isAudioActive and isVideoActive.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

import com.tencent.now.od.logic.waiting.SeatInfo;

/**
 * od自己的状态观察者
 */

public class SelfOnStageObserver
{
    /**
     * 当前状态
     */
    private int state = STATE_FREE;

    /**
     * syncTo maps each state to a callback: free to onIdle, on stage to onSeatState, av ready to
     * onSeatTaken, on video to onSeatChanged, off video to onLeave.
     */
    private static final int STATE_FREE = 1;

    private static final int STATE_ON_STAGE = 2;

    private static final int STATE_AV_READY = 3;

    private static final int STATE_ON_VIDEO = 4;

    private static final int STATE_OFF_VIDEO = 5;

    /**
     * Compared by enterStage and syncTo; whatever the caller passes as newRoomId is stored here.
     */
    private long roomId;

    /**
     * 当前座位号
     */
    private int seatNo = -1;

    /**
     * 当前模式
     */
    private int subState;

    /**
     * 自己的麦序seq
     */
    private long sequence;

    /**
     * 麦位上的音频权限
     */
    private boolean audioOn;

    /**
     * 麦位上的视频权限
     */
    private boolean videoOn;

    /**
     * 是否有声
     */
    private boolean micOn;

    /**
     * 同步状态
     */
    public final void syncTo(SelfOnStageObserver other)
    {
        // While seatNo is -1 and the state is not on-stage, nothing is pushed, so a new observer
        // gets no callback until the user has some stage state.
        if (state == STATE_ON_STAGE || seatNo != -1) // 同步过状态
        {
            // Only a difference in seat, roomId or state triggers the copy; a change in subState
            // or micOn alone is not forwarded.
            if (seatNo != other.seatNo || roomId != other.roomId || state != other.state)
            {
                other.state = this.state;
                other.roomId = this.roomId;
                other.subState = this.subState;
                other.seatNo = this.seatNo;
                other.micOn = this.micOn;

                switch (this.state)
                {
                    case STATE_FREE:
                        other.onIdle();
                        break;
                    case STATE_ON_STAGE:
                        other.onSeatState(seatNo, subState);
                        break;
                    case STATE_AV_READY:
                        other.onSeatTaken(seatNo, micOn);
                        break;
                    case STATE_ON_VIDEO:
                        other.onSeatChanged(seatNo);
                        break;
                    case STATE_OFF_VIDEO:
                        other.onLeave(seatNo);
                        break;
                }
            }
        }
    }

    /**
     * 由于 交友房 有两套麦位体系，主要是给外部的观察者看的----这个逻辑比较乱
     * 这里是模式为 1,2 的时候，不能区别是谁的状态
     */
    boolean leaveWithMode(int mode)
    {
        // Acts only while the audio flag is on. Mode 2 clears both flags, mode 1 keeps the video
        // flag, and any other mode clears neither yet still moves to free and reports a change.
        // seatNo is kept, so syncTo's guard still passes.
        boolean changed = false;
        if (isAudioActive())
        {
            if (mode == 2) // 两个
            {
                this.audioOn = false;
                this.videoOn = false;
            }
            else if (mode == 1) // 自由麦
            {
                this.audioOn = false;
            }

            this.state = STATE_FREE;
            changed = true;
        }
        return changed;
    }

    boolean markLeft()
    {
        // Keeps audioOn and seatNo, so onLeave still receives the last seat.
        boolean changed = false;
        if (isVideoActive())
        {
            state = STATE_OFF_VIDEO;
            videoOn = false;
            changed = true;
        }

        return changed;
    }

    /**
     * 排队麦
     */
    boolean enterStage(long newRoomId, int newSeat, int seq, int subState)
    {
        boolean notify = false;

        // seatNo and sequence are overwritten on every call. A repeat with the same roomId and
        // subState but seat 3 returns false, so seat 3 reaches observers only with a later sync.
        this.seatNo = newSeat;
        this.sequence = seq;

        if (this.state == STATE_ON_STAGE && this.roomId == newRoomId && this.subState == subState)
        {
            // do nothing
        }
        else
        {
            this.state = STATE_ON_STAGE;
            this.roomId = newRoomId;
            this.subState = subState;
            notify = true;
        }
        return notify;
    }

    /**
     * 更新自己的麦位信息
     */
    boolean updateSeat(int mode, SeatInfo seat, boolean videoAuth)
    {
        boolean notify = false;
        // Returns false only when audio is already on with the same seat and showPre. In modes
        // other than 1 and 2, the flags stay off, so every call reports a change.
        if (isAudioActive() && seatNo == seat.seatNo && micOn == seat.showPre)
        {
            notify = false;
        }
        else
        {
            state = STATE_AV_READY;
            this.seatNo = seat.seatNo;
            this.micOn = seat.showPre;

            if (mode == 2) // 两个
            {
                this.audioOn = true;
                if (videoAuth)
                {
                    this.videoOn = true;
                }
            }
            else if (mode == 1) // 自由麦
            {
                this.audioOn = true;
            }

            notify = true;
        }
        return notify;
    }

    /**
     * 待位上改变了
     */
    boolean markSeatChanged(int newSeat)
    {
        boolean notify = false;
        // Any call while the video flag is off, or with a different seat, reports a change; the
        // audio flag is never touched here.
        if (isVideoActive() && this.seatNo == newSeat)
        {
            // do nothing
        }
        else
        {
            this.state = STATE_ON_VIDEO;
            this.seatNo = newSeat;
            this.videoOn = true;
            notify = true;
        }
        return notify;
    }

    boolean isAudioActive()
    {
        return this.audioOn;
    }

    boolean isVideoActive()
    {
        return this.videoOn;
    }

    /**
     * 进入房间的时候
     */
    public void onIdle()
    {

    }

    /**
     * 在排麦位列表里
     */
    public void onSeatState(int seat, int subState)
    {

    }

    /**
     * 自己上麦坐到座位时
     */
    public void onSeatTaken(int seat, boolean status)
    {

    }

    /**
     * 待上视频位成功
     */
    public void onSeatChanged(int seat)
    {

    }

    /**
     * 下待位
     */
    public void onLeave(int seat)
    {
    }

    /**
     * 音轨是否开启
     */
    public void onAudioChanged(boolean audioRight)
    {
    }
}
