/*
 * Holds the radio stage's single waiting queue, rebuilt from the waitingUsers of StageInfo for
 * this room. Stage info can come from a batch pull, a push, or updateStageInfo. Each path goes
 * through updateUsers, which accepts only a seq newer than the last one taken and then swaps in a
 * whole new list. Only updateStageInfo calls notifyWaitingChanged itself; onPush and parseRsp
 * return the accepted flag instead.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.logic.game.abstractgame.VipWaitingListImpl;
import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.protobuf.commonStage.nano.BatchGetStageInfoReq;
import com.tencent.protobuf.commonStage.nano.BatchGetStageInfoRsp;
import com.tencent.protobuf.commonStage.nano.StageInfo;
import com.tencent.protobuf.commonStage.nano.StageWaitingUser;

import java.util.LinkedList;
import java.util.List;

/**
 * 电台的排麦列表，只有一个队列，来自舞台信息。拉取 14001，推送 10945。
 */
public class FmWaitingList extends VipWaitingListImpl {

  /**
   * Sequence of the last accepted StageInfo; it starts at 0, so only positive seqs are ever taken.
   */
  private long seq;
  /**
   * Stays null until initUsers runs, so every getter needs initUsers to have been called first.
   */
  private List<IODUser> users;

  public FmWaitingList(int roomId) {
    super(roomId, 10945, 14001);
  }

  @Override
  public void initUsers() {
    users = new LinkedList<>();
  }

  @Override
  public int getWaitingCount(int type) {
    // There is only one queue, so type is ignored.
    return users.size();
  }

  @Override
  public List<IODUser> getWaitingUsers(int type) {
    // Returns a copy, so callers cannot change the held queue.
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

  /** 操作回包带回的舞台信息 */
  public void updateStageInfo(StageInfo info) {
    if (updateUsers(info)) {
      notifyWaitingChanged();
    }
  }

  @Override
  public boolean onPush(byte[] data) {
    try {
      // Applies the push only if updateUsers accepts it; the result tells the caller whether
      // anything was replaced.
      return updateUsers(StageInfo.parseFrom(data));
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public boolean parseRsp(byte[] bytes) {
    try {
      // The first StageInfo for this room is applied and the search stops there, whether or not
      // updateUsers accepted it.
      for (StageInfo info : BatchGetStageInfoRsp.parseFrom(bytes).stageInfos) {
        if (info.roomId == roomId) {
          return updateUsers(info);
        }
      }
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public byte[] buildRequest() {
    BatchGetStageInfoReq req = new BatchGetStageInfoReq();
    req.roomIds = new int[] {roomId};
    // Returns serialized bytes, unlike the seat list, which returns the message itself.
    return MessageNano.toByteArray(req);
  }

  /** 舞台序号比当前新时替换整个队列 */
  private boolean updateUsers(StageInfo info) {
    // For example, with seq at 5 an info with seq 5 is rejected and seq 6 is taken. An info for
    // another room is rejected whatever its seq.
    if (info == null || info.roomId != roomId || info.seq <= seq) {
      return false;
    }
    seq = info.seq;
    // The queue is built in a fresh list in info order and swapped in at the end, so readers never
    // see a half-built queue.
    List<IODUser> newUsers = new LinkedList<>();
    for (StageWaitingUser user : info.waitingUsers) {
      newUsers.add(ODKernel.getUser(user.uid));
    }
    users = newUsers;
    return true;
  }
}
