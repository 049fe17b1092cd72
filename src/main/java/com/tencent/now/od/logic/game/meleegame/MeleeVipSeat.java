/*
 * Holds one seat's melee-game state (MVP level, team score level, value to the next MVP level and
 * best-player flag) on top of the base seat, and reports each change to the seat's
 * IMeleeVipSeatObserver list. The package-private setters are driven by MeleeVipSeatList. Each
 * setter stores the new value, logs it at info level and then calls its matching notify helper,
 * passing the old and new values where there are two. updateUser takes a server user record only
 * when the record's seat number and type match this seat, so records meant for other seats are
 * ignored.
 */
package com.tencent.now.od.logic.game.meleegame;

import com.tencent.now.od.logic.game.abstractgame.VipSeatImpl;

import java.util.List;

import melee.nano.MeleeVipUser;

public class MeleeVipSeat extends VipSeatImpl implements IMeleeVipSeat
{

    /**
     * All four values start at 0 or false. They change only through the setters below, which
     * MeleeVipSeatList calls from its setMvp, setScoreLevel, setBestPlayer, setValueToNextLevel
     * and updateSeats methods.
     */
    private int mvpLevel;
    private int scoreLevel;
    private int valueToNextLevel;
    private boolean bestPlayer;

    public MeleeVipSeat(int seqNo, int type)
    {
        super(seqNo, type);
    }

    @Override
    public boolean isBestPlayer()
    {
        return bestPlayer;
    }

    @Override
    public int getMvpLevel()
    {
        return mvpLevel;
    }

    @Override
    public int getScoreLevel()
    {
        return scoreLevel;
    }

    @Override
    public int getValueToNextLevel()
    {
        return valueToNextLevel;
    }

    private void applyUser(MeleeVipUser user)
    {
        setUid(user.uid);
    }

    /**
     * Both the seat number and the seat type of the record must equal this seat's. A mismatched
     * record is dropped without any log, and from a matching record only the uid is applied.
     */
    void updateUser(MeleeVipUser user)
    {
        if (seatNo != user.seatNo || seatType != user.seatType)
        {
            return;
        }
        applyUser(user);
    }


    void setScoreLevel(int scoreLevel)
    {
        // An equal value returns early, before logging, so observers hear only real changes.
        // setMvpLevel and setBestPlayer follow the same rule.
        if (this.scoreLevel == scoreLevel)
        {
            return;
        }
        int lastScore = this.scoreLevel;
        this.scoreLevel = scoreLevel;
        if (logger.isInfoEnabled())
        {
            logger.info("seatNo {} update score level, oldScoreLevel = {}, newScoreLevel = {}", seatNo, lastScore, scoreLevel);
        }
        notifyScoreLevelChanged(lastScore, scoreLevel);
    }


    void setMvpLevel(int mvpLevel)
    {
        if (this.mvpLevel == mvpLevel)
        {
            return;
        }
        int lastMvpLevel = this.mvpLevel;
        this.mvpLevel = mvpLevel;
        if (logger.isInfoEnabled())
        {
            logger.info("座位{}上的用户uid:{}的mvp等级从{}变化为{}",seatNo,uid,lastMvpLevel,this.mvpLevel);
        }
        notifyMvpLevelChanged(lastMvpLevel, mvpLevel);
    }

    void setBestPlayer(boolean bestPlayer)
    {
        if (this.bestPlayer == bestPlayer)
        {
            return;
        }
        this.bestPlayer = bestPlayer;
        if (logger.isInfoEnabled())
        {
            logger.info("座位{}上的用户uid:{} 是否是最佳队员状态发生变化。isBestPlayer = {}", seatNo, uid, bestPlayer);
        }
        notifyBestPlayerChanged(bestPlayer);
    }

    /**
     * Unlike the other setters, this one returns early only when the old and new values are both
     * 0. An unchanged non-zero value is still logged and sent to observers: 5 followed by 5
     * notifies with (5, 5), while 0 followed by 0 does nothing.
     */
    void setValueToNextLevel(int value2NextLevel)
    {
        if (this.valueToNextLevel == 0 && value2NextLevel == 0)
        {
            return;
        }
        int oldValue2NextLevel = this.valueToNextLevel;
        this.valueToNextLevel = value2NextLevel;
        if (logger.isInfoEnabled())
        {
            logger.info("座位{}上的用户uid:{} MVP距离下一等级数值状态发生变化。{} -> {}", seatNo, uid,oldValue2NextLevel,valueToNextLevel);
        }
        notifyValueToNextLevelChanged(oldValue2NextLevel,valueToNextLevel);
    }

    private void notifyMvpLevelChanged(int oldValue, int newValue)
    {
        // Observers are looked up again on every notification. A null or empty list ends the call,
        // and each observer otherwise receives the old and new values.
        List<IMeleeVipSeat.IMeleeVipSeatObserver> observers = observable.getObservers(IMeleeVipSeat.IMeleeVipSeatObserver.class);
        if (observers == null || observers.size() == 0)
        {
            return;
        }
        for (IMeleeVipSeatObserver observer : observers)
        {
            observer.onMvpLevelChanged(oldValue, newValue);
        }
    }

    private void notifyScoreLevelChanged(int oldValue, int newValue)
    {
        List<IMeleeVipSeat.IMeleeVipSeatObserver> observers = observable.getObservers(IMeleeVipSeat.IMeleeVipSeatObserver.class);
        if (observers == null || observers.size() == 0)
        {
            return;
        }
        for (IMeleeVipSeat.IMeleeVipSeatObserver observer : observers)
        {
            observer.onScoreLevelChanged(oldValue, newValue);
        }
    }

    private void notifyBestPlayerChanged(boolean bestPlayer)
    {
        List<IMeleeVipSeat.IMeleeVipSeatObserver> observers = observable.getObservers(IMeleeVipSeat.IMeleeVipSeatObserver.class);
        if (observers == null || observers.size() == 0)
        {
            return;
        }
        for (IMeleeVipSeat.IMeleeVipSeatObserver observer : observers)
        {
            observer.onBestPlayerChanged(bestPlayer);
        }
    }

    private void notifyValueToNextLevelChanged(int oldValue, int newValue)
    {
        List<IMeleeVipSeat.IMeleeVipSeatObserver> observers = observable.getObservers(IMeleeVipSeat.IMeleeVipSeatObserver.class);
        if (observers == null || observers.size() == 0)
        {
            return;
        }
        for (IMeleeVipSeat.IMeleeVipSeatObserver observer : observers)
        {
            observer.onValueToNextLevelChanged(oldValue, newValue);
        }
    }
}
