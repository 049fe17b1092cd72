/*
 * Mirrors a room's seat layout and stage settings parsed from serialized RoomStageInfo messages.
 * Seats go into an ordered list plus a per-type index that is rebuilt on each non-empty seat list,
 * and mode, timing, invite timeout, line flag and stream address are copied into fields.
 * assignSeat and unassignSeat send the same SeatEditReq shape under two commands. A successful
 * reply's room-stage and waiting-list seq info are passed to setData. Listeners are told when the
 * waiting time changes.
 */
package com.tencent.now.od.logic.waiting;

import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.SeatEditReq;
import com.tencent.jungle.videohub.proto.nano.SeatEditRsp;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护房间的计时信息，权限信息等
 */
public class RoomStageInfo extends CommonSeqData<ArrayList<SeatInfo>> {

  // 当前房间控麦标识
  private boolean controlMic = false;

  // 当前麦序计时模式
  private int stageMode;
  // 当前麦序自由模式的扩展选项
  private int freeExtraType;
  // 当前麦序候播模式的扩展选项
  private int performExtraType;
  // 当前直播模式
  private int liveExtraMode;
  // 允许每个人最长候播的时间
  private int waitingTime;
  // 当前直播允许时间
  private int liveTime;
  // 上麦请求超时时间
  private int inviteTimeout;
  /**推流线路选择标识*/
  private int lineQueueFlag;
  // 推流地址
  private String rtmpUrl;

  // 房间计时变化监听
  private List<StageLiveTimeChange> stageLiveTimeListeners = new ArrayList<StageLiveTimeChange>();
  public static final int[] seatTypes = {
      101, 102, 103, 104
  };
  // 按类型索引的列表
  private SparseArray<List<SeatInfo>> seatsByType = new SparseArray<>();

  public RoomStageInfo(long roomId, ISeqDataSynchronizer synchronizer) {
    super(1, roomId, synchronizer);
  }

  @Override
  public void init() {
    data = new ArrayList<>();
  }

  @Override
  public void release() {
    super.release();
    data.clear();
  }

  /**
   * 分配座位给用户
   *
   * @param uid 要分给的用户的id号
   * @param isAssignSeat 是否知道座位号
   * @param seatNo 座位号
   * @param byManage 管理员操作
   * @param sink 回调
   */
  public void assignSeat(long uid, boolean isAssignSeat, int seatNo, boolean byManage, Callback sink) {
    SeatEditReq seatEditReq = new SeatEditReq();
    // The long instanceId is narrowed to int, so only its low 32 bits are sent.
    seatEditReq.roomId = (int) instanceId;
    seatEditReq.isAssignSeat = isAssignSeat ? 1 : 0;
    // type is set to 1 only for manager actions; otherwise the request keeps the message default.
    if (byManage){
      seatEditReq.type = 1;
    }
    // seatNo is filled only when the caller names a seat; otherwise it keeps the message default.
    if (isAssignSeat) {
      seatEditReq.seatNo = seatNo;
    }
    seatEditReq.uid = uid;
    byte[] reqData = MessageNano.toByteArray(seatEditReq);
    sendSeatEdit(reqData, 10101, sink);
  }

  /**
   * 取消用户的座位
   *
   * @param uid 要取消用户的id号
   * @param isAssignSeat 是否知道座位号
   * @param seatNo 座位号
   * @param byManage 管理员操作
   * @param sink 回调
   */
  public void unassignSeat(long uid, boolean isAssignSeat, int seatNo,boolean byManage, Callback sink) {
    // Builds the same request as assignSeat; only the command differs, 10102 instead of 10101.
    SeatEditReq seatEditReq = new SeatEditReq();
    seatEditReq.roomId = (int) instanceId;
    seatEditReq.isAssignSeat = isAssignSeat ? 1 : 0;
    if (isAssignSeat) {
      seatEditReq.seatNo = seatNo;
    }
    if (byManage){
      seatEditReq.type = 1;
    }
    seatEditReq.uid = uid;
    byte[] reqData = MessageNano.toByteArray(seatEditReq);
    sendSeatEdit(reqData, 10102, sink);
  }

  /**
   * 发送座位编辑请求(分配，取消均适用)
   */
  private void sendSeatEdit(byte[] reqData, final int cmd, final Callback callback) {
    ODCSChannel.sendMessage(reqData, cmd, new ODCSChannel.Sink() {
      @Override
      public boolean onError(byte[] retData, byte[] reqData, int service, int errorCode, String msg) {

        // errorCode 0 means a reply with a body, and both seq infos are applied before the
        // callback runs. A parse failure is only logged, and the callback still receives the raw
        // reply and code.
        if (errorCode == 0) {
          try {
            SeatEditRsp rsp = new SeatEditRsp();
            MessageNano.mergeFrom(rsp, retData);
            setData(rsp.roomStageSeqInfo);
            setData(rsp.waitingListSeqInfo);
          } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
          }
        }

        if (callback != null) {
          // Forwards the reply for every error code, nonzero ones included.
          callback.onResponse(reqData, retData, service, errorCode, msg);
        }
        return false;
      }

      @Override
      public boolean onFailure(byte[] reqData, int seq) {
        if (callback != null) {
          // A send failure reaches the caller's onError with the sequence number passed in the
          // errorCode argument.
          callback.onError(reqData, seq);
        }
        return false;
      }
    });
  }

  public interface Callback {

    boolean onResponse(byte[] reqData, byte[] retData, int service, int errorCode, String errorMsg);

    boolean onError(byte[] reqData, int errorCode);
  }

  public interface StageLiveTimeChange {

    public void onWaitingTimeChanged(int leftTime);
  }

  /**
   * Returns a new list of the given type's seats whose uid is nonzero, and an empty list for an
   * unknown type. Example: type 101 holding uids 0, 55 and 0 returns only the seat with uid 55.
   */
  public List<SeatInfo> getOccupiedSeats(int seatType) {
    List<SeatInfo> ret = new ArrayList<>();
    List<SeatInfo> ls = seatsByType.get(seatType);
    if (ls != null) {
      for (SeatInfo s : ls) {
        if (s.uid != 0) {
          ret.add(s);
        }
      }
    }
    return ret;
  }

  /**
   * 解析房间的计时信息，权限等变化
   */
  @Override
  public void parseData(byte[] bytes) {
    com.tencent.jungle.videohub.proto.nano.RoomStageInfo currentInfo = new com.tencent.jungle.videohub.proto.nano.RoomStageInfo();
    try {
      MessageNano.mergeFrom(currentInfo, bytes);
      // 解析座位列表信息
      if (currentInfo.seatList != null && currentInfo.seatList.length > 0) {
        // A non-empty seat list replaces all seats and rebuilds the index from scratch.
        // seatsByType must be cleared first because indexSeats appends and numbers seats by the
        // current list size.
        this.data.clear();
        for (int i = 0; i < currentInfo.seatList.length; i++) {
          this.data.add(new SeatInfo(currentInfo.seatList[i]));
        }
        seatsByType.clear();
        refreshSeatIndex();
      } else if (currentInfo.seatList != null) {
        // A present but empty list removes every seat; a null list keeps the previous seats.
        this.data.clear();
        seatsByType.clear();
      }
      // 赋值麦序相关配置
      controlMic = (currentInfo.controlMic == 1) ? true : false;
      stageMode = currentInfo.stageMode;
      performExtraType = currentInfo.performExtraType;
      freeExtraType = currentInfo.freeExtraType;
      liveExtraMode = currentInfo.liveExtraMode;
      // 计时变化回调
      int pre = this.waitingTime;
      waitingTime = currentInfo.waitingTime;
      // Listeners fire only when the value differs. Since waitingTime starts at 0, a first parse
      // carrying 0 notifies nobody.
      if (this.waitingTime != pre) {
        for (StageLiveTimeChange l : stageLiveTimeListeners) {
          l.onWaitingTimeChanged(this.waitingTime);
        }
      }
      liveTime = currentInfo.liveTime;
      inviteTimeout = currentInfo.inviteTimeout;
      lineQueueFlag = currentInfo.lineQueueFlag;
      rtmpUrl = currentInfo.rtmp;
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
  }

  private void refreshSeatIndex() {
    indexSeats(seatsByType, data);
  }

  /**
   * Appends each seat to the list for its seatType, creating lists as needed, and overwrites
   * seatNo with the seat's position in that list. Example: seats of types 101, 102 and 101 get
   * seatNo 0, 0 and 1. Seats parsed from type 105 carry type 101, so they share that numbering.
   * Because seats are appended, the array must start empty or the numbers continue from before.
   */
  public static void indexSeats(SparseArray<List<SeatInfo>> array, List<SeatInfo> seats) {
    for (int i = 0; i < seats.size(); i++) {
      SeatInfo s = seats.get(i);
      if (array.get(s.seatType) == null) {
        array.put(s.seatType, new ArrayList<SeatInfo>());
      }
      List<SeatInfo> ls = array.get(s.seatType);
      if (ls != null) {
        s.seatNo = ls.size();
        ls.add(s);
      }
    }
  }

  public SparseArray<List<SeatInfo>> getSeatsByType() {
    // Returns the live index, which each non-empty parse rebuilds.
    return seatsByType;
  }

  public boolean isControlMic() {
    return controlMic;
  }

  public int getStageMode() {
    return stageMode;
  }

  public int getFreeExtraType() {
    return freeExtraType;
  }

  public int getPerformExtraType() {
    return performExtraType;
  }

  public int getLiveExtraMode() {
    return liveExtraMode;
  }

  public int getInviteTimeout() {
    return inviteTimeout;
  }

  public String getRtmpUrl() {
    return rtmpUrl;
  }

  @Override
  public String toString() {
    String modeString = "";
    String extraTypeString = "";
    // Mode 1 labels freeExtraType. Mode 2 labels performExtraType and takes its name from
    // liveExtraMode. Any other value prints raw.
    switch (stageMode) {
      case 1:
        modeString = "自由模式";
        switch (freeExtraType) {
          case 1:
            extraTypeString = "自由说话";
            break;
          case 2:
            extraTypeString = "按键说话";
            break;
          default:
            extraTypeString = "不认识的扩展类型:" + freeExtraType;
            break;
        }
        break;
      case 2:
        modeString = (liveExtraMode == 0) ? "主持模式" : "麦序模式";
        switch (performExtraType) {
          case 0:
            extraTypeString = "TYPE_ONLY_ANCHOR";
            break;
          case 1:
            extraTypeString = "TYPE_EVERY_ONE";
            break;
          default:
            extraTypeString = "不认识的扩展类型:" + performExtraType;
            break;
        }
        break;
      default:
        modeString = "不认识的模式:" + stageMode;
        break;
    }

    return "RoomStageInfo{" +
        "mControlMic=" + controlMic +
        ", mStageMode=" + modeString +
        ", extraType=" + extraTypeString +
        ", waitingTime=" + waitingTime +
        ", liveTime=" + liveTime +
        "}" + getData();
  }
}
