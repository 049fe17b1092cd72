/*
 * Keeps the room's melee score board: the red and blue team scores, the current MVP and the
 * distance to the next level. Data arrives three ways: the MeleeScore passed to the constructor,
 * push messages on command 10942 handled by pushListener, and replies to refresh, which sends
 * command 13601 through responseSink. All three end in updateScore. The push listener is
 * registered in the constructor and removed by release.
 */
package com.tencent.now.od.logic.game.meleegame;

import android.support.annotation.NonNull;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.common.eventcenter.IODObservable;

import java.util.List;

import melee.nano.GetMeleeInfoReq;
import melee.nano.GetMeleeInfoRsp;
import melee.nano.MeleeScore;
import melee.nano.MeleeScorePush;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeleeTeamScoreList implements IMeleeTeamScoreList
{
    private static final Logger logger = LoggerFactory.getLogger(MeleeTeamScoreList.class);

    private IODObservable.ObManager<IMeleeTeamScoreListObserver> observers = new IODObservable.ObManager<>();
    private IMeleeTeamScore redScore;
    private IMeleeTeamScore blueScore;
    private MeleeMvp mvp;  // 当前mvp
    // 从当前层级到下一层级的分数差
    private int levelToNext;

    /**
     * Room id sent in every refresh request.
     */
    private int roomId;


    public MeleeTeamScoreList(int roomId, MeleeScore meleeScore)
    {
        this.roomId = roomId;
        // Red is team type 1 and blue team type 2, matching getTeamScore. updateScore casts both
        // to MeleeTeamScore, which holds because they are created here.
        redScore = new MeleeTeamScore(1);
        blueScore = new MeleeTeamScore(2);
        // The MVP starts as uid 0 at level 0. An initial score whose MVP is also 0 at level 0
        // therefore counts as no change, and levelToNext is then reported only if it differs from
        // 0.
        mvp = new MeleeMvp(0, 0);
        // This first update runs before any caller can add an observer through getObManager, so
        // the starting values are set without anyone being notified.
        updateScore(meleeScore);
        // pushListener and responseSink are field initializers, so they already exist here even
        // though they are declared further down.
        ODCSChannel.addPushListener(10942, pushListener);
    }

    /**
     * Guards refresh against sending a second 13601 request while one is still outstanding.
     */
    private boolean refreshing;

    @Override
    public IMeleeTeamScore getTeamScore(@TeamType int teamType)
    {
        IMeleeTeamScore score = null;
        if (teamType == 2)
        {
            score = blueScore;
        }
        else if (teamType == 1)
        {
            score = redScore;
        }
        else
        {
            // Any team type other than 1 or 2 is logged and yields null.
            if (logger.isWarnEnabled())
            {
                logger.warn("getTeamScore遇到不支持的teamType={}", teamType);
            }
        }
        return score;
    }

    @NonNull
    public MeleeMvp getMvp()
    {
        return mvp;
    }

    public int getLevelToNext()
    {
        return levelToNext;
    }

    @Override
    public void refresh()
    {
        if (logger.isInfoEnabled())
        {
            logger.info("主动请求刷新数据");
        }
        if (refreshing)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("当前正在刷新，所以直接返回");
            }
        }
        else
        {
            GetMeleeInfoReq req = new GetMeleeInfoReq();
            req.roomId = roomId;
            req.meleeScoreReq = 1;
            boolean ret = ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13601,
                    responseSink);
            if (ret)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("向后台发送刷新数据请求");
                }
                // Set only when the send was accepted. It is cleared when a 13601 reply
                // reaches onError, whether or not that reply parsed, or when the request fails.
                refreshing = true;
            }
        }
    }

    public void release()
    {
        ODCSChannel.removePushListener(10942, pushListener);
        // Calling refresh on the team scores drops their observers; the scores themselves keep
        // their values.
        redScore.refresh();
        blueScore.refresh();
    }

    @Override
    public IODObservable.ObManager<IMeleeTeamScoreListObserver> getObManager()
    {
        return observers;
    }

    /**
     * 更新积分回包
     *
     */
    @Override
    public void updateScore(MeleeScore meleeScore)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("setMeleeScoreInfo: {}", meleeScore);
        }
        // A null MeleeScore, such as a push or reply without that field, changes nothing.
        if (meleeScore != null)
        {

            ((MeleeTeamScore) redScore).updateFromItem(meleeScore.redScore);
            ((MeleeTeamScore) blueScore).updateFromItem(meleeScore.blueScore);
            // The MVP is updated first because its result decides how levelToNext is reported.
            boolean reset = updateMvp(meleeScore.mvpUid, meleeScore.mvpLevel);
            updateLevelToNext(reset, meleeScore.levelToNext);
        }
    }

    private boolean updateMvp(long uid, int level)
    {
        boolean ret = false;
        if (mvp.uid != uid || mvp.level != level)
        {
            MeleeMvp oldMvp = mvp;
            mvp = new MeleeMvp(uid, level);
            notifyMvpChanged(oldMvp, mvp);
            ret = true;
        }
        return ret;
    }

    private void updateLevelToNext(boolean reset, int newLevel)
    {
        // When the MVP changed, observers are always told, with 0 as the old value, even if the
        // number is the same. Example: the MVP moves from uid 10 to uid 20 while levelToNext stays
        // 50, so observers get (0, 50). Without an MVP change, 50 to 40 is reported as (50, 40),
        // and 50 to 50 is not reported.
        if (reset)
        {
            levelToNext = newLevel;
            notifyLevelToNextChanged(0, levelToNext);
        }
        else if (levelToNext != newLevel)
        {
            int oldLevel = levelToNext;
            levelToNext = newLevel;
            notifyLevelToNextChanged(oldLevel, levelToNext);
        }
    }

    // 积分的push
    private SyncProcessUIPushListener pushListener = new SyncProcessUIPushListener()
    {
        @Override
        public void onPush(byte[] msg)
        {
            // 收到push
            if (logger.isInfoEnabled())
            {
                logger.info("收到积分区数据push");
            }
            try
            {
                // A push that fails to parse is logged and dropped, and the current values stay.
                MeleeScorePush push = MeleeScorePush.parseFrom(msg);
                updateScore(push.meleeScore);
            }
            catch (InvalidProtocolBufferNanoException e)
            {
                if (logger.isErrorEnabled())
                {
                    logger.error("解析积分区数据push失败。", e);
                }
            }
        }
    };


    private ODCSChannel.Sink responseSink = new ODCSChannel.Sink()
    {
        @Override
        public boolean onError(byte[] body, byte[] head, int cmd, int errCode, String errMsg)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("接收到请求回包，cmd={}, errCode={}, errMsg={}", cmd, errCode, errMsg);
            }
            // Replies carrying any other command are only logged here.
            if (cmd == 13601)
            {
                if (errCode == 0)
                {
                    try
                    {
                        GetMeleeInfoRsp rsp = GetMeleeInfoRsp.parseFrom(body);
                        updateScore(rsp.meleeScore);
                    }
                    catch (InvalidProtocolBufferNanoException e)
                    {
                        if (logger.isErrorEnabled())
                        {
                            logger.error("解析回包失败，cmd=" + cmd, e);
                        }
                    }
                }
                refreshing = false;
            }
            return true;
        }

        @Override
        public boolean onFailure(byte[] head, int cmd)
        {
            if (cmd == 13601)
            {
                refreshing = false;
            }
            return true;
        }
    };

    /**
     * 积分列表更新了mvp
     *
     */
    protected void notifyMvpChanged(MeleeMvp oldMvp, MeleeMvp newMvp)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("通知mvp发生变化： oldMvp={}, newMvp={}", oldMvp, newMvp);
        }
        // Observers run on the calling thread in list order; a null or empty list skips
        // notification.
        List<IMeleeTeamScoreListObserver> ls = observers.getObservers();
        if (ls != null && ls.size() != 0)
        {
            for (IMeleeTeamScoreListObserver ob : ls)
            {
                ob.onMvpChanged(oldMvp, newMvp);
            }
        }
    }

    protected void notifyLevelToNextChanged(int oldValue, int newValue)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("通知mvp距离下一等级数值发生变化： oldValue={}, newValue={}", oldValue, newValue);
        }
        List<IMeleeTeamScoreListObserver> ls = observers.getObservers();
        if (ls != null && ls.size() != 0)
        {
            for (IMeleeTeamScoreListObserver ob : ls)
            {
                ob.onLevelToNextChanged(oldValue, newValue);
            }
        }
    }
}
