/*
 * Holds the party's single waiting queue, rebuilt from WaitingInfo found in a 13702 response, a
 * 10943 push, or a direct updateWaitingInfo call. Each path goes through updateUsers, which takes
 * only a waitingSeq newer than the last one and swaps in a new list. reset() zeroes the sequence
 * so the next positive one is taken. Only updateWaitingInfo notifies observers itself.
 */
package com.tencent.now.od.logic.game.freeplaygame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.logic.game.abstractgame.VipWaitingListImpl;
import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import java.util.LinkedList;
import java.util.List;

import free_play.nano.FreePlayInfoPush;
import free_play.nano.FreePlayWaitingUser;
import free_play.nano.GetWaitingListReq;
import free_play.nano.GetWaitingListRsp;
import free_play.nano.WaitingInfo;

/**
 * 甜蜜派对的排麦列表：只有一个队列，按排麦顺序。拉取 13702，推送 10943。
 */
public class FreePlayWaitingList extends VipWaitingListImpl implements IFreePlayWaitingList {

  /**
   * Sequence of the last accepted WaitingInfo; 0 means none has been taken yet.
   */
  private long waitingSeq;
  /**
   * Null until initUsers runs; the getters and reset() depend on it.
   */
  private List<IODUser> users;

  public FreePlayWaitingList(int roomId) {
    super(roomId, 10943, 13702);
  }

  @Override
  public void initUsers() {
    users = new LinkedList<>();
  }

  @Override
  public void reset() {
    super.reset();
    users.clear();
    // After this, any WaitingInfo with a positive waitingSeq is accepted again.
    waitingSeq = 0;
  }

  /** 只有一个队列，type 不区分 */
  @Override
  public int getWaitingCount(int type) {
    return users.size();
  }

  @Override
  public List<IODUser> getWaitingUsers(int type) {
    // Returns a copy, so clearing or swapping the held list leaves earlier results unchanged.
    return new LinkedList<>(users);
  }

  @Override
  public List<IODUser> getAllUsers() {
    return new LinkedList<>(users);
  }

  @Override
  public int getTotalWaitingCount() {
    return users.size();
  }

  @Override
  public void updateWaitingInfo(WaitingInfo waitingInfo) {
    if (updateUsers(waitingInfo)) {
      notifyWaitingChanged();
    }
  }

  @Override
  public boolean onPush(byte[] data) {
    try {
      // A push without waitingInfo yields null here, which updateUsers rejects, giving false.
      return updateUsers(FreePlayInfoPush.parseFrom(data).waitingInfo);
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public boolean parseRsp(byte[] bytes) {
    try {
      return updateUsers(GetWaitingListRsp.parseFrom(bytes).waitingInfo);
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public byte[] buildRequest() {
    GetWaitingListReq req = new GetWaitingListReq();
    req.roomId = roomId;
    return MessageNano.toByteArray(req);
  }

  /** 序号比当前新时替换整个队列 */
  private boolean updateUsers(WaitingInfo info) {
    // This check has no room filter, unlike the radio queue's. For example, with waitingSeq at 3
    // an info with seq 3 or 2 is dropped and seq 4 is taken.
    if (info == null || info.waitingSeq <= waitingSeq) {
      return false;
    }
    waitingSeq = info.waitingSeq;
    // The queue is built in a fresh list in server order and swapped in at the end.
    List<IODUser> newUsers = new LinkedList<>();
    for (FreePlayWaitingUser user : info.waitingUsers) {
      newUsers.add(ODKernel.getUser(user.uid));
    }
    users = newUsers;
    return true;
  }
}
