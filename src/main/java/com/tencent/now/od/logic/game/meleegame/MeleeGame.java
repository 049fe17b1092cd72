/*
 * Assembles one melee game from its seat list, waiting list, team score list and operator, and
 * keeps them in step. Observers on the two team scores and on the score list copy best player,
 * score level, MVP and value-to-next into the seat list. The constructor seeds the seat list once
 * from the initial scores before registering those observers. The host is synced from the stage's
 * first seat once the default room reaches state 2, either at once or through roomObserver. A
 * seat-list stage change to 0 triggers a score refresh, and release detaches every observer before
 * tearing the lists down.
 */
package com.tencent.now.od.logic.game.meleegame;

import android.support.annotation.NonNull;

import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.game.abstractgame.AbstractGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;

import melee.nano.MeleeBasicInfo;
import melee.nano.MeleeScore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 激情团战对象，定义了获取直播间具备的能力。
 */

public class MeleeGame extends AbstractGame {


    private static final Logger LOG = LoggerFactory.getLogger(MeleeGame.class);

    private final int gameId; // 游戏id;
    private MeleeVipSeatList vipSeatList; // 团战主播座位列表。
    private MeleeWaitingList waitingList; // 团战用户等待列表。
    private MeleeTeamScoreList teamScoreList; // 团战积分。

    /**
     * Built last in the constructor with this game as its argument, so every list field is already
     * set when the operator is created.
     */
    private MeleeGameOperator gameOperator; // 团战相关操作。

    /**
     * The three generic getters each delegate to the melee-typed getter, so both views hand out
     * the same instance.
     */
    @Override
    public IVipSeatList getVipSeatList() {
        return getMeleeVipSeatList();
    }

    @Override
    public IVipWaitingList getWaitingList() {
        return getMeleeWaitingList();
    }

    @Override
    public IGameOperator getGameOperator() {
        return getMeleeGameOperator();
    }

    /**
     * 构造函數。
     */
    public MeleeGame(int serial, MeleeBasicInfo meleeBasicInfo, MeleeScore meleeScore) {
        this.gameId = serial;

        // serial is passed to every list as well as stored as gameId; meleeBasicInfo and
        // meleeScore may be null when the factory could not parse a response.
        vipSeatList = new MeleeVipSeatList(serial, meleeBasicInfo);
        waitingList = new MeleeWaitingList(serial);
        teamScoreList = new MeleeTeamScoreList(serial, meleeScore);

        //更新剩余时间
        vipSeatList.setRemainTime(1, teamScoreList.getTeamScore(1).getBestPlayer());
        // Teams are addressed by the literal ids 1 and 2; each team gets its best-player value
        // copied through setRemainTime and its level number through setScoreLevel, the same calls
        // the team observers make on later changes.
        vipSeatList.setScoreLevel(1, teamScoreList.getTeamScore(1).getLevel().level);

        vipSeatList.setRemainTime(2, teamScoreList.getTeamScore(2).getBestPlayer());
        vipSeatList.setScoreLevel(2, teamScoreList.getTeamScore(2).getLevel().level);

        vipSeatList.setMvp(teamScoreList.getMvp());
        // The value-to-next number is tied to the current MVP's uid, the same pairing
        // onLevelToNextChanged uses.
        vipSeatList.setValueToNextLevel(teamScoreList.getMvp().uid, teamScoreList.getLevelToNext());

        // Registered only after the initial copy; the first three observers forward score changes
        // into the seat list, while the fourth reacts to seat-list stage changes.
        teamScoreList.getObManager().addObserver(teamScoreListObserver);
        teamScoreList.getTeamScore(1).getObManager().addObserver(teamScoreObserver1);
        teamScoreList.getTeamScore(2).getObManager().addObserver(teamScoreObserver2);
        vipSeatList.getObManager().addObserver(vipSeatListObserver);

        // State 2 is the value this class treats as entered, and roomObserver checks the same
        // value. If the room is already there, host sync starts now; otherwise roomObserver waits
        // for it.
        if (ODRoom.getDefaultRoom().getState() == 2) {
            if (LOG.isInfoEnabled()) {
                LOG.info("构造MeleeGame时，ODRoom已在进房成功状态。");
            }
            onRoomEntered();
        } else {
            if (LOG.isInfoEnabled()) {
                LOG.info("构造MeleeGame时，ODRoom还未进房成功，roomStage={}。故监听房间变化", ODRoom.getDefaultRoom().getState());
            }
            ODRoom.getDefaultRoom().getObManager().addObserver(roomObserver);
        }

        gameOperator = new MeleeGameOperator(this);
    }

    /**
     * Reached from exactly one of two paths, the constructor or roomObserver (which removes itself
     * first), so these paths add the stage observer once.
     */
    private void onRoomEntered() {

        //监听座位列表状态变化
        ODRoom.getDefaultRoom().getDatingList().getStageInfo().addObserver(seqDataObserver);

        //房间首次同步一次房主。
        syncHostToSeatList();
    }

    /**
     * Treats the uid in the stage's first seat as the host and pushes it into the seat list; runs
     * on room entry and on every stage data change.
     */
    private void syncHostToSeatList() {
        long host = StageHelper.getFirstSeatUid();
        if (LOG.isInfoEnabled()) {
            LOG.info("setHost2VipSeatList： host={}", host);
        }
        vipSeatList.setHost(host);
    }

    /**
     * 绑定麦序用户状态监听。
     * @param micActiveStateListenerRegister 麦序用户状态改变回调注册器。
     */
    public void bindMicStateListener(MicActiveStateListenerRegister micActiveStateListenerRegister) {
        // The factory calls this right after construction, passing the AV room's mic-active
        // register through to the seat list.
        if (vipSeatList != null) {
            vipSeatList.setMicActiveStateListener(micActiveStateListenerRegister);
        }
    }

    //以下是监听。

    /**
     * 激情团战积分列表监听。
     */
    private IMeleeTeamScoreList.IMeleeTeamScoreListObserver teamScoreListObserver =
            new IMeleeTeamScoreList.IMeleeTeamScoreListObserver() {

                // The new MVP is passed through whole; oldMvp is not consulted.
                @Override
                public void onMvpChanged(@NonNull MeleeMvp oldMvp, @NonNull MeleeMvp newMvp) {
                    vipSeatList.setMvp(newMvp);
                }

                @Override
                public void onLevelToNextChanged(int oldValue, int newValue) {
                    // The uid is read from teamScoreList when the callback fires, so the value is
                    // tagged with whatever MVP the score list holds at that moment.
                    vipSeatList.setValueToNextLevel(teamScoreList.getMvp().uid, newValue);
                }
            };

    /**
     * 激情团战队伍积分与等级变化。
     */
    private IMeleeTeamScore.IMeleeTeamScoreObserver teamScoreObserver1 =
            new IMeleeTeamScore.IMeleeTeamScoreObserver() {
                // Score changes are not forwarded; only level and best player reach the seat list.
                @Override
                public void onScoreChanged(int oldScore, int newScore) { }

                @Override
                public void onLevelChanged(@NonNull MeleeScoreLevel oldLevel, @NonNull MeleeScoreLevel newLevel) {
                    vipSeatList.setScoreLevel(1, newLevel.level);
                }

                @Override
                public void onBestPlayerChanged(long oldBestPlayer, long newBestPlayer) {
                    vipSeatList.setRemainTime(1, newBestPlayer);
                }
            };

    /**
     * Same forwarding as teamScoreObserver1 for team 2; the two differ only in the team id passed.
     */
    private IMeleeTeamScore.IMeleeTeamScoreObserver teamScoreObserver2 =
            new IMeleeTeamScore.IMeleeTeamScoreObserver() {
                @Override
                public void onScoreChanged(int oldScore, int newScore) { }

                @Override
                public void onLevelChanged(@NonNull MeleeScoreLevel oldLevel, @NonNull MeleeScoreLevel newLevel) {
                    vipSeatList.setScoreLevel(2, newLevel.level);
                }

                @Override
                public void onBestPlayerChanged(long oldBestPlayer, long newBestPlayer) {
                    vipSeatList.setRemainTime(2, newBestPlayer);
                }
            };

    /**
     * 房间状态监听（监听房间进房成功后，进行一些初始化工作）。
     */
    private IODRoom.IODRoomObserver roomObserver = new IODRoom.IODRoomObserver() {
        @Override
        public void onRoomStateChanged(int roomStage, IODRoom.Reason reason) {
            super.onRoomStateChanged(roomStage, reason);

            if (roomStage == 2) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("收到进房成功回调");
                }

                // Removing itself inside the callback keeps onRoomEntered from running again on
                // later state changes.
                ODRoom.getDefaultRoom().getObManager().removeObserver(this);

                onRoomEntered();
            }
        }
    };

    /**
     * 监听房间舞台发生变化。
     */
    private CommonSeqData.DataObserver seqDataObserver = new CommonSeqData.DataObserver() {
        @Override
        public void onDataChanged() {
            // Any change in stage data re-reads the first seat, so the seat list's host follows
            // the stage.
            if (LOG.isInfoEnabled()) {
                LOG.info("收到房间舞台发生变化回调");
            }

            syncHostToSeatList();
        }
    };

    /**
     * 激情团战座位列表事件监听。
     */
    private IVipSeatList.IVipListObserver vipSeatListObserver = new IVipSeatList.IVipListObserver() {

        @Override
        public void onStageChanged(int newStage, int oldStage) {
            if (LOG.isInfoEnabled()) {
                LOG.info("收到团战环节变化通知：oldStage={} --> newStage={}", oldStage, newStage);
            }

            // Only a transition into 0 refreshes; other stages are just logged. Fresh scores reach
            // the seat list through the score observers registered in the constructor.
            if (newStage == 0) {

                //新局第一阶段准备阶段，请求刷新下积分数据。
                if (LOG.isInfoEnabled()) {
                    LOG.info("团战结束了一轮, 请求刷新下积分数据");
                }
                teamScoreList.refresh();
            }
        }

        @Override
        public void onSeatListChanged() { }
    };

    /**
     * 返回当前游戏类型。
     */
    @Override
    public int getGameType() {
        return 1;
    }

    @Override
    public IVipSeatList getCurrentVipSeatList() {
        return vipSeatList;
    }

    @Override
    public String getGameName() {
        return "激情团战";
    }

    @Override
    public void release() {

        //移除房间的一些监听(有可能room已经销毁)
        ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
        // Either getter may return null once the room is torn down, in which case the stage
        // observer removal is skipped.
        if (ODRoom.getDefaultRoom().getDatingList() != null && ODRoom.getDefaultRoom().getDatingList().getStageInfo() != null) {
            ODRoom.getDefaultRoom().getDatingList().getStageInfo().removeObserver(seqDataObserver);
        }

        //移除团战vip座位列表的一些监听。。。。。
        vipSeatList.getObManager().removeObserver(vipSeatListObserver);

        //移除团战积分的一些监听。。。。。。
        teamScoreList.getTeamScore(1).getObManager().removeObserver(teamScoreObserver1);
        teamScoreList.getTeamScore(2).getObManager().removeObserver(teamScoreObserver2);
        teamScoreList.getObManager().removeObserver(teamScoreListObserver);

        //游戏销毁时需释放的对象
        teamScoreList.release();
        vipSeatList.destroy();
        waitingList.destroy();
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * 获取团战主播座位列表。
     *
     * @return 团战主播座位列表。
     */
    public MeleeVipSeatList getMeleeVipSeatList() {
        // Returns the concrete MeleeVipSeatList, which the factory uses to call refresh and
        // updateBasicInfo.
        return vipSeatList;
    }

    /**
     * 获取团战等待列表。
     *
     * @return 团战等待列表。
     */
    public IMeleeWaitingList getMeleeWaitingList() {
        return waitingList;
    }

    /**
     * 获取团战积分列表。
     *
     * @return 团战积分列表。
     */
    public IMeleeTeamScoreList getMeleeTeamScoreList() {
        return teamScoreList;
    }

    /**
     * 获取团战相关操作操作。
     *
     * @return 获取团战相关操作操作。
     */
    public IMeleeGameOperator getMeleeGameOperator() {
        return gameOperator;
    }

    @Override
    public String getRoomTitle() {
        return "团战直播";
    }

    @Override
    public String sgetLocalNotificationContent(String hostName, String leftHostName) {
        // The single %s takes leftHostName; for leftHostName "A" the result is "激情团战，与A并肩作战".
        return String.format("激情团战，与%s并肩作战", leftHostName);
    }
}
