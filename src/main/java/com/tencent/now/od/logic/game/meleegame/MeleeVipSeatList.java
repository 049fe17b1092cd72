/*
 * Keeps the melee room's seat table in step with the server: one host seat and eight team seats,
 * plus host name, seat counts, stage, best players, MVP and team score levels. Server data arrives
 * as MeleeBasicInfo from the constructor, parseRsp or onPush and is passed to updateBasicInfo. The
 * updateInfo override applies one such record field by field and reports whether anything changed.
 * Best-player and MVP data given to the package-private setters are cached in bestPlayers and mvp,
 * so that updateSeats can reapply them when a seat's occupant changes. Changes reach observers
 * through seat-level notifications and the list-level onHostChanged and onNameChanged callbacks.
 */
package com.tencent.now.od.logic.game.meleegame;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.logic.game.abstractgame.VipSeatListImpl;

import java.util.List;

import melee.nano.GetMeleeInfoReq;
import melee.nano.GetMeleeInfoRsp;
import melee.nano.MeleeBasicInfo;
import melee.nano.MeleeInfoPush;
import melee.nano.MeleeVipUser;

public class MeleeVipSeatList extends VipSeatListImpl<IMeleeVipSeat, MeleeBasicInfo> implements IMeleeVipSeatList
{
    private String hostName;

    private int currentSeatCount;
    private int maxSeatCount;

    /**
     * Holds the best player's uid per team type, stored under the team that setBestPlayer actually
     * updates. updateSeats reads it with 0 as the default, meaning no best player.
     */
    private SparseArray<Long> bestPlayers = new SparseArray<>(2);

    private MeleeVipUser[] users;
    /**
     * Holds the last value passed to setMvp. It is null until then, and updateSeats treats null as
     * no MVP.
     */
    private MeleeMvp mvp;

    /**
     * Remaining time of each team, keyed by team type.
     */
    private SparseArray<Long> remainTimes = new SparseArray<>(2);

    public MeleeVipSeatList(int biz, MeleeBasicInfo meleeBasicInfo)
    {
        // initSeats runs before the first info record is applied, so the host seat and the eight
        // team seats already hold placeholder users when updateInfo first compares uids.
        super(10941, 13601, biz);
        initSeats();
        updateBasicInfo(meleeBasicInfo);
    }

    @Override
    protected long getSequence(MeleeBasicInfo info)
    {
        return info.meleeBasicinfoSeq;
    }

    @Override
    public int getMaxSeatCount()
    {
        return maxSeatCount;
    }

    @Override
    public int getCurrentSeatCount()
    {
        return currentSeatCount;
    }

    @Override
    public String getHostName()
    {
        return hostName;
    }

    @Override
    protected IMeleeVipSeat createSeat(int seatNo, int seatType)
    {
        return new MeleeVipSeat(seatNo, seatType);
    }

    private void initSeats()
    {
        updateStage(0);

        MeleeVipUser hostUser = new MeleeVipUser();
        hostUser.seatNo = 0;
        hostUser.seatType = TeamType.HOST;
        hostUser.uid = 0;
        MeleeVipSeat hostSeat = (MeleeVipSeat) findSeat(0, TeamType.HOST, true);
        hostSeat.updateUser(hostUser);

        //座位1-4属于蓝队，座位5-8属于红队
        int size = 4 * 2;
        MeleeVipUser[] users = new MeleeVipUser[size];
        for (int index = 0; index < 4; index++)
        {
            MeleeVipUser blueUser = new MeleeVipUser();
            blueUser.seatNo = index + 1;
            blueUser.seatType = TeamType.BLUE;
            users[index] = blueUser;
        }
        for (int index = 0; index < 4; index++)
        {
            MeleeVipUser redUser = new MeleeVipUser();
            redUser.seatNo = index + 1 + 4;
            redUser.seatType = TeamType.RED;
            users[index + 4] = redUser;
        }
        updateSeats(users);
    }

    void setHost(long hostUid)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("setHost = {}", hostUid);
        }
        // Only the first HOST seat is examined. The method returns after that seat whether or not
        // the uid changed, and notifySeatsChanged runs only when it did.
        for (IMeleeVipSeat seat : seats)
        {
            if (seat.getSeatType() != TeamType.HOST)
            {
                continue;
            }
            MeleeVipSeat vipSeat = (MeleeVipSeat) seat;
            if (vipSeat.getUserId() != hostUid)
            {
                MeleeVipUser hostUser = new MeleeVipUser();
                hostUser.seatType = TeamType.HOST;
                hostUser.seatNo = 0;
                hostUser.uid = hostUid;
                vipSeat.updateUser(hostUser);
                notifySeatsChanged();
            }
            return;
        }
    }

    void setMvp(MeleeMvp mvp)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("setMvp = {}", mvp);
        }
        this.mvp = mvp;

        // Every seat is visited, so the previous MVP's level drops back to 0. A uid of 0 or less
        // clears all seats. mvp must not be null, because its fields are read for each seat.
        for (IMeleeVipSeat seat : seats)
        {
            if (mvp.uid > 0 && seat.getUserId() == mvp.uid)
            {
                ((MeleeVipSeat) seat).setMvpLevel(mvp.level);
            }
            else
            {
                ((MeleeVipSeat) seat).setMvpLevel(0);
            }
        }
    }


    void setValueToNextLevel(long mvpUid, int value2NextLevel)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("setValueToNextLevel: mvpUid = {}, value2NextLevel = {}", mvpUid, value2NextLevel);
        }
        // Every seat other than the one held by mvpUid is set to 0, and an mvpUid of 0 or less
        // sets all seats to 0. A repeated zero on a seat is skipped by MeleeVipSeat, but a
        // repeated non-zero value still notifies.
        for (IMeleeVipSeat seat : seats)
        {
            if (mvpUid > 0 && seat.getUserId() == mvpUid)
            {
                ((MeleeVipSeat) seat).setValueToNextLevel(value2NextLevel);
            }
            else
            {
                ((MeleeVipSeat) seat).setValueToNextLevel(0);
            }
        }
    }

    void setRemainTime(@TeamType final int type, long remainTime)
    {
        remainTimes.put(type, remainTime);
    }

    void setBestPlayer(@TeamType final int type, long uid)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("setBestPlayer : teamType = {}, bestPlayer = {}", type, uid);
        }
        // The seats updated belong to the opposite team: BLUE maps to RED, and any other value
        // (RED or HOST) maps to BLUE. For example, type RED (1) updates the BLUE (2) seats and
        // stores the uid under key 2 in bestPlayers.
        int teamType = type == TeamType.BLUE ? TeamType.RED : TeamType.BLUE;
        bestPlayers.put(teamType, uid);

        // Within that team, only the seat whose occupant equals uid becomes best player and every
        // other seat is cleared. A uid of 0 or less clears them all.
        for (IMeleeVipSeat seat : seats)
        {
            if (seat.getSeatType() != teamType)
            {
                //跳过红色或蓝色战队，只需要针对一方进行计算
                continue;
            }
            ((MeleeVipSeat) seat).setBestPlayer(uid > 0 && uid == seat.getUserId());
        }
    }

    void setScoreLevel(@TeamType final int type, int teamLevel)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("setScoreLevel : teamType = {}, scoreLevel = {}", type, teamLevel);
        }
        // This uses the same team flip as setBestPlayer. Every seat of the other team gets the
        // same level, and MeleeVipSeat notifies only the seats whose level actually changes.
        int teamType = type == TeamType.BLUE ? TeamType.RED : TeamType.BLUE;
        for (IMeleeVipSeat seat : seats)
        {
            if (seat.getSeatType() != teamType)
            {
                //跳过红色或蓝色战队，只需要针对一方进行计算
                continue;
            }
            ((MeleeVipSeat) seat).setScoreLevel(teamLevel);
        }
    }

    @Override
    protected boolean updateInfo(MeleeBasicInfo info)
    {
        // startSeq is copied from every record, with no ordering check.
        if (startSeq != info.startSeq)
        {
            startSeq = info.startSeq;
        }
        boolean change = false;
        // The non-short-circuit | makes every helper run even after an earlier one has reported a
        // change. The result is true if any helper returned true.
        change = updateStage(info.stage) | change;
        change = updateMaxSeatCount(info.startTime) | change;
        change = updateHostName(info.punishTopic) | change;
        change = updateCurrentSeatCount(info.timeLimit) | change;
        change = updateSeats(info.vipUsers) | change;

        return change;
    }

    @Override
    public void onPush(byte[] data)
    {
        MeleeInfoPush push = null;
        try
        {
            // A parse failure is only printed, and the seats keep their previous state.
            push = MeleeInfoPush.parseFrom(data);
            MeleeBasicInfo meleeBasicInfo = push.meleeBasicInfo;
            updateBasicInfo(meleeBasicInfo);
        }
        catch (InvalidProtocolBufferNanoException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseRsp(byte[] bytes)
    {
        GetMeleeInfoRsp rsp;
        try
        {
            rsp = GetMeleeInfoRsp.parseFrom(bytes);
            // Returns true only when the bytes parse and carry a basic-info record; in every other
            // case it returns false.
            if(rsp!= null && rsp.meleeBasicInfo != null)
            {
                updateBasicInfo(rsp.meleeBasicInfo);
                return true;
            }
        }
        catch (InvalidProtocolBufferNanoException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public MessageNano buildRequest()
    {
        GetMeleeInfoReq req = new GetMeleeInfoReq();
        req.roomId = roomId;
        req.meleeBasicinfoReq = 0x1;
        return req;
    }

    private boolean updateSeats(MeleeVipUser[] users)
    {
        boolean change = false;
        this.users = users;
        for (int i = 0; i < users.length; i++)
        {
            final int seatType = users[i].seatType;
            // Host records are skipped here, so the host seat changes only through setHost.
            if (seatType == TeamType.HOST)
            {
                continue;
            }
            MeleeVipSeat seat = (MeleeVipSeat) findSeat(users[i].seatNo, users[i].seatType, true);

            // change accumulates across the loop. Once one seat's occupant differs, that seat and
            // every later seat in the array have their best-player and MVP flags recomputed, while
            // earlier unchanged seats are skipped.
            change |= seat.getUserId() != users[i].uid;
            seat.updateUser(users[i]);
            if (!change)
            {
                continue;
            }

            if (logger.isInfoEnabled())
            {
                logger.info("seatNo {} 用户发生了变化，更新最佳队员，mvp信息。当前{}队，最佳队员={}，mvp={}", seat.getSeatNo(), seat.getSeatType(), bestPlayers.get(seat.getSeatType(), 0l), mvp);
            }
            // bestPlayers defaults to 0 for a missing team, so a team with no recorded best player
            // gets the flag cleared on this seat.
            if (bestPlayers.get(seat.getSeatType(), 0l) > 0 && bestPlayers.get(seat.getSeatType()) == seat.getUserId())
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("设置seatNo {}最佳队员状态。isBestPlayer={}", seat.getSeatNo(), true);
                }
                seat.setBestPlayer(true);
            }
            else
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("设置seatNo {}最佳队员状态。isBestPlayer={}", seat.getSeatNo(), false);
                }
                seat.setBestPlayer(false);
            }

            //设置mvp等级
            if (mvp != null && mvp.uid > 0 && seat.getUserId() == mvp.uid)
            {
                seat.setMvpLevel(mvp.level);
            }
            else
            {
                // A seat not held by the cached MVP, or any seat while no MVP is cached, has its
                // MVP level reset to 0.
                seat.setMvpLevel(0);
            }
        }
        return change;
    }

    private boolean updateMaxSeatCount(int seatCount)
    {
        boolean change = false;
        if (maxSeatCount != seatCount)
        {
            maxSeatCount = seatCount;
            change = true;
        }

        return change;
    }

    private boolean updateCurrentSeatCount(int seatCount)
    {
        boolean change = false;
        if (currentSeatCount != seatCount)
        {
            long oldValue = currentSeatCount;
            currentSeatCount = seatCount;
            // The change in currentSeatCount is reported through onHostChanged, with the old and
            // new counts passed as long.
            notifyHostChanged(oldValue, currentSeatCount);
            change = true;
        }

        return change;
    }

    private boolean updateHostName(String name)
    {
        boolean change = false;
        // TextUtils.equals treats two nulls as equal, so replacing a null name with null reports
        // no change and sends no callback.
        if (!TextUtils.equals(hostName, name))
        {
            String oldName = hostName;
            hostName = name;

            notifyNameChanged(oldName, hostName);
            change = true;
        }
        return change;
    }

    protected void notifyHostChanged(long oldValue, long newValue)
    {
        // Observers are looked up on each call, and a null or empty list makes the call do
        // nothing.
        List<IMeleeVipSeatList.IMeleeVipSeatListObserver> observers = observable.getObservers(IMeleeVipSeatList.IMeleeVipSeatListObserver.class);
        if (observers == null || observers.size() == 0)
        {
            return;
        }
        for (IMeleeVipSeatList.IMeleeVipSeatListObserver observer : observers)
        {
            observer.onHostChanged(oldValue, newValue);
        }
    }

    protected void notifyNameChanged(String oldValue, String newValue)
    {
        List<IMeleeVipSeatList.IMeleeVipSeatListObserver> observers = observable.getObservers(IMeleeVipSeatList.IMeleeVipSeatListObserver.class);
        if (observers == null || observers.size() == 0)
        {
            return;
        }
        for (IMeleeVipSeatList.IMeleeVipSeatListObserver observer : observers)
        {
            observer.onNameChanged(oldValue, newValue);
        }
    }

}
