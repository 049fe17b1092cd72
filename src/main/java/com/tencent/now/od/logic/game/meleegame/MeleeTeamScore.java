/*
 * Holds one team's score, score level and best player, fed from a server MeleeScore.ScoreItem
 * through updateFromItem. Each setter compares the new value with the stored one and, only on a
 * change, synchronously notifies the registered IMeleeTeamScoreObserver instances with the old and
 * new values.
 */
package com.tencent.now.od.logic.game.meleegame;

import android.support.annotation.NonNull;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

import java.util.List;

import melee.nano.MeleeScore;

/**
 * 队伍的分数
 */
public class MeleeTeamScore implements IMeleeTeamScore
{
    /**
     * Shared placeholder level. setLevel compares against it by identity to tell whether any
     * server level has arrived yet.
     */
    public static final MeleeScoreLevel emptyLevel = new MeleeScoreLevel(0, 0, 0);

    private IODObservable.ObManager<IMeleeTeamScoreObserver> observers = new IODObservable.ObManager<>();
    private final int teamType;
    private int score;
    // 分数所在的层级
    private MeleeScoreLevel level;
    private long bestPlayer;

    public MeleeTeamScore(int teamType)
    {
        this.teamType = teamType;
        this.score = 0;
        this.level = emptyLevel;
        this.bestPlayer = 0;
    }

    @Override
    public int getScore()
    {
        return score;
    }

    @NonNull
    @Override
    public MeleeScoreLevel getLevel()
    {
        return level;
    }

    @Override
    public long getBestPlayer()
    {
        return bestPlayer;
    }


    @Override
    public IODObservable.ObManager<IMeleeTeamScoreObserver> getObManager()
    {
        return observers;
    }

    @Override
    public void refresh()
    {
        // refresh only drops all observers; the score, level and best player keep their values.
        observers.clear();
    }

    public void updateFromItem(MeleeScore.ScoreItem item)
    {
        // A null item is ignored, leaving all three values untouched.
        if (item != null)
        {
            setScore(item.score);
            setLevel(item.level, item.levelBase, item.lastLevelBase);
            setBestPlayer(item.bestPlayer);
        }
    }

    // -- 下列为私有的实现部分

    /**
     * 设置最新分数
     *
     */
    private void setScore(int newScore)
    {
        if (this.score != newScore)
        {
            int oldScore = this.score;
            this.score = newScore;
            notifyScoreChanged(oldScore, newScore);
        }
    }

    private void setLevel(int level, int levelBase, int lastLevelBase)
    {
        // The first update always replaces the placeholder and notifies, even when the server
        // sends level 0. After that only a change of the level number counts, so a reply with the
        // same level but new base values keeps the old MeleeScoreLevel.
        if (this.level == emptyLevel || this.level.level != level)
        {
            MeleeScoreLevel oldLevel = this.level;
            this.level = new MeleeScoreLevel(level, levelBase, lastLevelBase);
            notifyLevelChanged(oldLevel, this.level);
        }
    }

    private void setBestPlayer(long bestPlayer)
    {
        if (this.bestPlayer != bestPlayer)
        {
            long oldBestPlayer = this.bestPlayer;
            this.bestPlayer = bestPlayer;
            notifyBestPlayerChanged(oldBestPlayer, this.bestPlayer);
        }
    }

    // -- 通知观察者

    protected void notifyScoreChanged(int oldScore, int newScore)
    {
        // Observers run on the calling thread in list order; a null or empty list skips
        // notification.
        List<IMeleeTeamScoreObserver> ls = observers.getObservers();
        if (ls != null && ls.size() != 0)
        {
            for (IMeleeTeamScoreObserver ob : ls)
            {
                ob.onScoreChanged(oldScore, newScore);
            }
        }
    }

    protected void notifyLevelChanged(MeleeScoreLevel oldLevel, MeleeScoreLevel newLevel)
    {
        List<IMeleeTeamScoreObserver> ls = observers.getObservers();
        if (ls != null && ls.size() != 0)
        {
            for (IMeleeTeamScoreObserver ob : ls)
            {
                ob.onLevelChanged(oldLevel, newLevel);
            }
        }
    }

    protected void notifyBestPlayerChanged(long oldBestPlayer, long newBestPlayer)
    {
        List<IMeleeTeamScoreObserver> ls = observers.getObservers();
        if (ls != null && ls.size() != 0)
        {
            for (IMeleeTeamScoreObserver ob : ls)
            {
                ob.onBestPlayerChanged(oldBestPlayer, newBestPlayer);
            }
        }
    }

}
