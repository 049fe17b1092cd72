/*
 * Tracks the melee room's waiting queues for the red and blue teams from WaitingInfo records,
 * delivered by push, by response or by a direct updateWaitingInfo call. Both queues share one
 * list, red users first and then blue, and redCount and blueCount mark the split that
 * getWaitingUsers slices by. Each team has a sequence number that only moves forward. A record
 * replaces the whole list when either team's sequence increases and is ignored otherwise.
 * initUsers must create the list before reset, getWaitingUsers or getAllUsers runs, unless an
 * update has already replaced it.
 */
package com.tencent.now.od.logic.game.meleegame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.od.logic.game.abstractgame.VipWaitingListImpl;
import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import java.util.LinkedList;
import java.util.List;

import melee.nano.GetWaitingListReq;
import melee.nano.GetWaitingListRsp;
import melee.nano.MeleeInfoPush;
import melee.nano.MeleeWaitingUser;
import melee.nano.WaitingInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeleeWaitingList extends VipWaitingListImpl implements IMeleeWaitingList
{

    private static final Logger logger = LoggerFactory.getLogger(MeleeWaitingList.class);

    /**
     * These are the last accepted sequences per team. After reset they are 0, so the next record
     * with a positive sequence is accepted.
     */
    private int redSeq;
    private int blueSeq;

    private List<IODUser> users;

    private int redCount;
    private int blueCount;


    public MeleeWaitingList(int roomId)
    {
        super(roomId, 10941, 13602);
    }

    @Override
    public void initUsers()
    {
        users = new LinkedList<>();
    }

    @Override
    public void reset()
    {
        super.reset();
        // users must already exist, because it is cleared here.
        users.clear();
        redSeq = 0;
        blueSeq = 0;
        redCount = 0;
        blueCount = 0;
    }

    @Override
    public List<IODUser> getWaitingUsers(@TeamType int type)
    {
        // Red users sit at indexes 0 to redCount-1 and blue users in the next blueCount slots.
        // With redCount 3 and blueCount 2, red is subList(0, 3) and blue is subList(3, 5). HOST or
        // any other type gets an empty list.
        List<IODUser> waitingUsers = new LinkedList<>();
        if (type == TeamType.RED)
        {
            if (redCount > 0)
            {
                waitingUsers.addAll(users.subList(0, redCount));
            }
        }
        else if (TeamType.BLUE == type)
        {
            if (blueCount > 0)
            {
                waitingUsers.addAll(users.subList(redCount, redCount + blueCount));
            }
        }

        return waitingUsers;
    }

    @Override
    public List<IODUser> getAllUsers()
    {
        // A new list is returned, so a caller can change it without touching the internal list.
        List<IODUser> allUsers = new LinkedList<>();
        allUsers.addAll(users);
        return allUsers;
    }

    @Override
    public int getWaitingCount(@TeamType int type)
    {
        if (type == TeamType.RED)
        {
            return redCount;
        }
        else if (type == TeamType.BLUE)
        {
            return blueCount;
        }
        return 0;
    }

    @Override
    public int getTotalWaitingCount()
    {
        return redCount + blueCount;
    }

    @Override
    public void updateWaitingInfo(WaitingInfo info)
    {
        boolean usersChange = updateUsers(info);

        // Only this entry point notifies observers. onPush and parseRsp just return whether the
        // users changed.
        if (usersChange)
        {
            notifyWaitingChanged();
        }
    }

    @Override
    public boolean onPush(byte[] data)
    {
        boolean usersChange = false;
        MeleeInfoPush push;
        try
        {
            push = MeleeInfoPush.parseFrom(data);
            WaitingInfo info = push.waitingInfo;
            usersChange = updateUsers(info);
        }
        catch (InvalidProtocolBufferNanoException e)
        {
            e.printStackTrace();
        }
        // A parse failure is printed and reported as no change.
        return usersChange;
    }

    @Override
    public boolean parseRsp(byte[] bytes)
    {
        boolean usersChange = false;
        GetWaitingListRsp rsp;
        try
        {
            rsp = GetWaitingListRsp.parseFrom(bytes);
            WaitingInfo info = rsp.waitingInfo;
            usersChange = updateUsers(info);
        }
        catch (InvalidProtocolBufferNanoException e)
        {
            e.printStackTrace();
        }
        return usersChange;
    }

    @Override
    public byte[] buildRequest()
    {
        GetWaitingListReq req = new GetWaitingListReq();
        req.roomId = roomId;
        req.isGetRed = 1;
        req.isGetBlue = 1;
        return MessageNano.toByteArray(req);
    }

    private boolean updateUsers(WaitingInfo info)
    {
        boolean redUsersChange = false;
        boolean blueUsersChange = false;
        if (info != null)
        {
            // Only a strictly greater sequence counts as a change. An equal or older sequence is
            // ignored, so a record that arrives late cannot roll the queue back.
            redUsersChange = info.redWaitingSeq > redSeq;
            blueUsersChange = info.blueWaitingSeq > blueSeq;
            if (redUsersChange)
            {
                redSeq = info.redWaitingSeq;
            }
            if (blueUsersChange)
            {
                blueSeq = info.blueWaitingSeq;
            }
            // When either team changed, both teams' users are taken from this record, so the
            // unchanged team is refreshed as well.
            if (redUsersChange || blueUsersChange)
            {
                MeleeWaitingUser[] allUsers = new MeleeWaitingUser[info.redWaitingUsers.length + info.blueWaitingUsers.length];
                System.arraycopy(info.redWaitingUsers, 0, allUsers, 0, info.redWaitingUsers.length);
                System.arraycopy(info.blueWaitingUsers, 0, allUsers, info.redWaitingUsers.length, info.blueWaitingUsers.length);
                redCount = info.redWaitingUsers.length;
                blueCount = info.blueWaitingUsers.length;

                // Debug builds log the queue as {[uid:waitingInTime],...}. The trailing comma is
                // removed only when at least one entry was written, so an empty queue logs {}.
                if (AppUtils.config.isDebug())
                {
                    StringBuilder sb = new StringBuilder(42);
                    sb.append("{");
                    for (int i = 0; i < allUsers.length; i++) {
                        sb.append("[").append(allUsers[i].uid).append(":").append(allUsers[i].waitingInTime).append("],");
                    }
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.append("}");
                    if (logger.isDebugEnabled()) {
                        logger.debug(sb.toString());
                    }
                }

                this.users = toIODUsers(allUsers);
            }
        }
        return redUsersChange || blueUsersChange;
    }

    private List<IODUser> toIODUsers(MeleeWaitingUser[] users)
    {
        List<IODUser> userList = new LinkedList<>();

        for (int i = 0; i < users.length; i++)
        {
            MeleeWaitingUser user = users[i];
            // Each waiting user is resolved through ODKernel.getUser in the same order, so red
            // users stay ahead of blue users and the two counts still describe the split.
            IODUser ODUser = ODKernel.getUser(user.uid);
            userList.add(ODUser);
        }
        return userList;
    }

}
