/*
 * Sends the melee game's player and admin requests over ODCSChannel and folds successful replies
 * back into the game's seat and waiting lists. Public operations build a nano protobuf request,
 * pick a command code and hand a Sink to ODCSChannel.sendMessage. editWaitingList and editVip
 * build the waiting-list and VIP-seat requests for several public operations. On a reply with
 * errCode 0, most Sinks pass the body to handleResponse, which parses it by command code and
 * updates the MeleeGame given to the constructor, and only then tell the caller's listener the
 * outcome. fetchMeleeResult instead parses its own reply and hands it to its listener without
 * touching game state.
 */
package com.tencent.now.od.logic.game.meleegame;

import android.app.Activity;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import melee.nano.EditVipReq;
import melee.nano.EditVipRsp;
import melee.nano.EditWaitingReq;
import melee.nano.EditWaitingRsp;
import melee.nano.MeleeAddTimeReq;
import melee.nano.MeleeAddTimeRsp;
import melee.nano.MeleeResultReq;
import melee.nano.MeleeResultRsp;
import melee.nano.SetStageReq;
import melee.nano.SetStageRsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeleeGameOperator implements IMeleeGameOperator
{
    private Logger logger = LoggerFactory.getLogger(MeleeGameOperator.class.getSimpleName());
    /**
     * The game whose seat list and waiting list handleResponse updates. startMelee reads the
     * current stage from here, while fetchMeleeResult and operateTeam read the start sequence from
     * the room's default game instead.
     */
    private MeleeGame game;

    public MeleeGameOperator(MeleeGame game)
    {
        this.game = game;
    }

    @Override
    public void applyForMic(@TeamType int teamType, IGameOperator.IOperateResultListener listener, Activity activity)
    {
        // Team type 1 maps to seat type 5 and every other team type to 4. The seat type travels in
        // the waiting-list request together with the current account's uid.
        int seatType = (teamType == 1) ? 5 : 4;
        editWaitingList(13603, AppRuntime.getAccountInfo().getUid(), seatType, listener);
    }

    @Override
    public void exitWaitingList(IGameOperator.IOperateResultListener listener)
    {
        // Exit and leave differ only in the command code, and both send seat type 0 for the
        // current account. The reply to exitWaitingList's code updates only the waiting list,
        // while leaveMic's code is parsed as an EditVipRsp and refreshes the VIP seats too, as
        // handleResponse shows.
        editWaitingList(13604, AppRuntime.getAccountInfo().getUid(), 0, listener);
    }

    @Override
    public void leaveMic(IGameOperator.IOperateResultListener listener)
    {
        editWaitingList(13605, AppRuntime.getAccountInfo().getUid(), 0, listener);
    }

    /**
     * 获取结果列表
     *
     */
    @Override
    public void fetchMeleeResult(IMeleeGameResultListener listener)
    {
        final MeleeResultReq req = new MeleeResultReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();

        // The start sequence is filled in only when the room's current game is a MeleeGame;
        // otherwise the request goes out with the field's default.
        IGame tempGame = ODRoom.getDefaultRoom().getGame();
        if (tempGame instanceof MeleeGame)
        {
            req.startSeq = ((MeleeGame) tempGame).getMeleeVipSeatList().getStartSeq();
        }
        ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13609, new ODCSChannel.Sink()
        {
            @Override
            public boolean onError(byte[] body, byte[] head, int cmd, int errCode, String errMsg)
            {
                logByCode(errCode, "获取团战结果. cmd={}, errCode={}, errMsg={}", cmd, errCode, errMsg);

                // onError receives the reply for every outcome, and errCode 0 means the body holds
                // a MeleeResultRsp. A body that fails to parse is reported as failure with errCode
                // 0 and an empty message.
                if (errCode == 0)
                {
                    try
                    {
                        MeleeResultRsp rsp = MeleeResultRsp.parseFrom(body);
                        listener.onResult(true, errCode, errMsg, rsp);
                    }
                    catch (InvalidProtocolBufferNanoException e)
                    {
                        e.printStackTrace();
                        listener.onResult(false, errCode, "", null);
                    }
                }
                else
                {
                    listener.onResult(false, errCode, errMsg, null);
                }

                return false;
            }

            @Override
            public boolean onFailure(byte[] head, int cmd)
            {
                // A failed request only returns here, so the listener gets no callback in this
                // case.
                return false;
            }
        });
    }

    @Override
    public void adminChangeToNextStage(IGameOperator.IOperateResultListener listener)
    {
        // Always throws. The melee stage change goes through startMelee, which needs a
        // StartMeleeConfig when entering the start stage.
        throw new RuntimeException("团战玩法不支持adminChangeToNextStage(IOperateResultListener listener),"
                + "请调用adminChangeToNextStage(IOperateResultListener listener, StartMeleeConfig config)");
    }

    /**
     * 切换到下一个团战阶段，进入开始阶段时必须提供团战配置
     */
    @Override
    public void startMelee(final IGameOperator.IOperateResultListener listener, StartMeleeConfig config)
    {
        SetStageReq req = new SetStageReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();

        // Stages cycle 0, 1, 2 and back, starting from the stage held in the game's seat list: 0
        // becomes 1, 1 becomes 2 and 2 wraps to 0. Only the step into stage 1 needs the config.
        req.stage = (game.getMeleeVipSeatList().getStage() + 1) % 3;
        if (req.stage == 1)
        {
            // Without a config the request is never sent, and the listener, if any, gets code -2
            // synchronously.
            if (config == null)
            {
                if (logger.isErrorEnabled())
                {
                    logger.error("adminChangeToNextStage:错误：开始团战必须填入团战设置内容");
                }
                if (listener != null)
                {
                    listener.onOperateResult(false, -2, "开始团战必须填入团战设置内容。");
                }
                return;
            }
            // Punish topic and time limit are copied only for stage 1; other stages send the
            // fields' defaults.
            req.punishTopic = config.punishTopic;
            req.timeLimit = config.timeLimit;
        }

        if (logger.isInfoEnabled())
        {
            logger.info("adminChangeToNextStage req {}", req);
        }
        ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13608, new ODCSChannel.Sink()
        {
            @Override
            public boolean onError(byte[] body, byte[] head, int cmd, int errCode, String errMsg)
            {
                logByCode(errCode, "请求切换到下一团战进程收到回包. cmd={}, errCode={}, errMsg={}", cmd, errCode, errMsg);
                if (errCode == 0)
                {
                    // The seat list is refreshed from the reply before the listener runs, so a
                    // listener reading the game sees the new stage.
                    handleResponse(13608, body);
                }
                if (listener != null)
                {
                    listener.onOperateResult((errCode == 0), errCode, errMsg);
                }
                return false;
            }

            @Override
            public boolean onFailure(byte[] head, int cmd)
            {
                // Failure is reported with code -1, the same code the other operations use when a
                // request fails.
                logError("请求切换到下一团战进程超时");
                if (listener != null)
                {
                    listener.onOperateResult(false, -1, "切换流程超时");
                }
                return false;
            }
        });
    }

    @Override
    public void pushToMic(long uid, IGameOperator.IOperateResultListener listener)
    {
        editVip(13606, uid, listener);
    }

    @Override
    public void pullOutOfMic(long uid, IGameOperator.IOperateResultListener listener)
    {
        editVip(13607, uid, listener);
    }

    /**
     * 增加游戏时间
     */
    @Override
    public void operateTeam(int addTime, IGameOperator.IOperateResultListener listener)
    {
        // Sends an add-time request. addTime is passed through unchanged, and the start sequence
        // comes from the room's game, as in fetchMeleeResult.
        MeleeAddTimeReq req = new MeleeAddTimeReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();

        IGame tempGame = ODRoom.getDefaultRoom().getGame();
        if (tempGame instanceof MeleeGame)
        {
            req.startSeq = ((MeleeGame) tempGame).getMeleeVipSeatList().getStartSeq();
        }

        req.addTime = addTime;
        ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13610, new ODCSChannel.Sink()
        {
            @Override
            public boolean onError(byte[] body, byte[] head, int cmd, int errCode, String errMsg)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("adminAddTime, errCode {}, sErrorMsg {}", errCode, errMsg);
                }
                if (errCode == 0)
                {
                    // On success the reply's basic info replaces the seat list's state before the
                    // listener is told.
                    handleResponse(13610, body);
                }
                if (listener != null)
                {
                    listener.onOperateResult((errCode == 0), errCode, errMsg);
                }
                return false;
            }

            @Override
            public boolean onFailure(byte[] head, int cmd)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("adminAddTime timeout");
                }
                if (listener != null)
                {
                    listener.onOperateResult(false, -1, "超时");
                }
                return false;
            }
        });
    }

    /**
     * 候补列表操作
     */
    private void editWaitingList(int cmd, final long uid, int seatType, IGameOperator.IOperateResultListener listener)
    {
        // fcmd keeps the outgoing code for the timeout log, because the Sink callbacks shadow cmd
        // with their own parameter.
        final int fcmd = cmd;
        EditWaitingReq req = new EditWaitingReq();
        req.roomId = game.getGameId();
        req.uid = uid;
        // micStatus is 1 for every waiting-list command, including exit and leave; only cmd and
        // seatType vary between callers.
        req.micStatus = 1;
        req.seatType = seatType;

        ODCSChannel.sendMessage(MessageNano.toByteArray(req), cmd, new ODCSChannel.Sink()
        {
            @Override
            public boolean onError(byte[] body, byte[] head, int cmd, int errCode, String errMsg)
            {
                logByCode(errCode, "performWaitingListOperator: cmd={}, errCode={}, errMsg={}, uid={}",
                        cmd, errCode, errMsg, uid);
                if (errCode == 0)
                {
                    // Here cmd is the callback's own parameter, so handleResponse dispatches on
                    // the command the channel reports rather than the outgoing one.
                    handleResponse(cmd, body);
                }
                if (listener != null)
                {
                    listener.onOperateResult((errCode == 0), errCode, errMsg);
                }
                return false;
            }

            @Override
            public boolean onFailure(byte[] head, int cmd)
            {
                logError("performWaitingListOperator timeout. cmd={}, uid={}", fcmd, uid);
                if (listener != null)
                {
                    listener.onOperateResult(false, -1, "time out");
                }
                return false;
            }
        });
    }

    // 编辑嘉宾
    private void editVip(final int cmd, final long uid, IGameOperator.IOperateResultListener listener)
    {
        // Unlike editWaitingList, the room id comes from the default room. cmd is final, and the
        // callbacks name their own command parameter respCmd, so the outgoing code stays visible
        // inside them.
        EditVipReq req = new EditVipReq();
        req.roomId = ODRoom.getDefaultRoom().getRoomId();
        req.uid = uid;
        logInfo("请求进行嘉宾席管理操作：cmd = {}, uid={}", cmd, uid);
        ODCSChannel.sendMessage(MessageNano.toByteArray(req), cmd, new ODCSChannel.Sink()
        {
            @Override
            public boolean onError(byte[] body, byte[] head, int respCmd, int errCode, String errMsg)
            {
                logByCode(errCode, "请求进行嘉宾席管理操作回包结果：cmd={}, errCode ={}, errMsg={}, uid={}",
                        cmd, errCode, errMsg, uid);
                if (errCode == 0)
                {
                    // Dispatch uses the outgoing cmd, 13606 from pushToMic or 13607 from
                    // pullOutOfMic. handleResponse parses that reply as an EditVipRsp and updates
                    // both the seats and the waiting list.
                    handleResponse(cmd, body);
                }
                if (listener != null)
                {
                    listener.onOperateResult((errCode == 0), errCode, errMsg);
                }
                return false;
            }

            @Override
            public boolean onFailure(byte[] head, int respCmd)
            {
                logError("请求进行嘉宾席管理操作时，超时：cmd = {}, uid={}", cmd, uid);
                if (listener != null)
                {
                    listener.onOperateResult(false, -1, "time out");
                }
                return false;
            }
        });
    }

    /**
     * Parses a successful reply body into the response type that matches the command and pushes
     * its state into the game's lists; callers invoke it only when errCode is 0. A parse failure
     * is printed and leaves the game unchanged, yet the caller still reports success to its
     * listener.
     */
    private void handleResponse(int cmd, byte[] body)
    {
        try
        {
            // Only 13603 to 13608 and 13610 update state. Any other command, including 13609 from
            // fetchMeleeResult, is ignored.
            switch (cmd)
            {
                case 13603:
                case 13604:
                {
                    EditWaitingRsp rsp = EditWaitingRsp.parseFrom(body);
                    game.getMeleeWaitingList().updateWaitingInfo(rsp.waitingInfo);
                    break;
                }
                case 13605:
                case 13606:
                case 13607:
                {
                    // 1. 更新嘉宾列表
                    // 2. 更新等待列表
                    EditVipRsp rsp = EditVipRsp.parseFrom(body);
                    game.getMeleeVipSeatList().updateBasicInfo(rsp.meleeBasicInfo);
                    game.getMeleeWaitingList().updateWaitingInfo(rsp.waitingInfo);
                    break;
                }
                case 13608:
                {
                    SetStageRsp setStageRsp = SetStageRsp.parseFrom(body);
                    logInfo("server time " + setStageRsp.systemTime);
                    game.getMeleeVipSeatList().updateBasicInfo(setStageRsp.meleeBasicInfo);
                    break;
                }
                case 13610:
                {
                    MeleeAddTimeRsp rsp = MeleeAddTimeRsp.parseFrom(body);
                    game.getMeleeVipSeatList().updateBasicInfo(rsp.meleeBasicInfo);
                    break;
                }
                default:

            }
        }
        catch (InvalidProtocolBufferNanoException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a message to info when code is 0 and to error otherwise, so success replies and error
     * replies share one format string.
     */
    private void logByCode(int code, String fmt, Object... args)
    {
        if (code == 0)
        {
            logInfo(fmt, args);
        }
        else
        {
            logError(fmt, args);
        }
    }

    /**
     * The single-argument overloads take text that is already complete, such as the concatenated
     * server time in handleResponse, since Java picks the non-varargs overload for a single
     * String.
     */
    private void logInfo(String fmt)
    {
        if (logger.isInfoEnabled())
        {
            logger.info(fmt);
        }
    }

    private void logInfo(String fmt, Object... args)
    {
        if (logger.isInfoEnabled())
        {
            logger.info(fmt, args);
        }
    }

    private void logError(String fmt)
    {
        if (logger.isErrorEnabled())
        {
            logger.error(fmt);
        }
    }

    private void logError(String fmt, Object... args)
    {
        if (logger.isErrorEnabled())
        {
            logger.error(fmt, args);
        }
    }
}
