/*
 * Keeps one RoomContextNew for the room being entered and the heartbeat that follows it.
 * initRoomContextNew fills it from the entry arguments before the request. doEnterRoomRsp, which
 * doReEnterRoomRsp also uses, parses the reply into that same object, overwriting the ids and
 * rebuilding the anchor, state and server list. A zero result with a positive interval schedules
 * heartTask on the UI thread, keyed by this object; the task resends and reposts itself until
 * cancelHeartRoom or onDestroy removes it. getRoomContextNew hands out the live object, so readers
 * see what each later reply writes.
 */
package com.tencent.now.app.roommgr.logic.parse;

import com.tencent.component.interfaces.room.inner.VideoSvrInfoNew;
import java.util.ArrayList;
import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.interfaces.room.inner.AnchorInfoNew;
import com.tencent.component.interfaces.room.inner.RoomStateInfoNew;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.component.room.protocol.pbexit_heart_list_room.pbexit_heart_list_room;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;

/**
 * Holds the room context of the room being entered: set up before the enter request, filled from
 * the enter reply (0x4027 sub 1). After a successful entry it keeps the user in the room with a
 * heartbeat (0x7500 sub 1) every heart_interval seconds until cancelHeartRoom.
 */
public class EnterRoomRspCenter implements RuntimeComponent, ThreadCenter.HandlerKeyable {

  private static final String TAG = "EnterRoomRspCenter";

  /**
   * Shared by the entry setup, the reply parser and the heartbeat. It is null until one of the
   * first two runs, and while it is null the heartbeat sends nothing.
   */
  private RoomContextNew roomContextNew;
  private RoomContext reportRoomContext;
  /**
   * Heartbeat period in milliseconds, set from the reply before the first post.
   */
  private long heartInterval;

  /**
   * Each run sends one heartbeat and posts itself again, so the chain keeps going until the task
   * is removed from the UI queue.
   */
  private final Runnable heartTask = new Runnable() {
    @Override
    public void run() {
      if (roomContextNew == null) {
        return;
      }
      pbexit_heart_list_room.HeartBeatReq req = new pbexit_heart_list_room.HeartBeatReq();
      // seq and priority carry the room id and sub room id that the last reply wrote.
      req.roomid.set(roomContextNew.seq);
      req.sub_roomid.set(roomContextNew.priority);
      new CsTask().setCmd(0x7500).setSubCmd(1).sendMessage(req);
      // Posted with this object as its key, which is the key cancelHeartRoom removes by.
      ThreadCenter.postDelayedUITask(EnterRoomRspCenter.this, this, heartInterval);
    }
  };

  @Override
  public void onCreate(Context context) {
  }

  @Override
  public void onDestroy() {
    cancelHeartRoom();
  }

  /**
   * seq and roomId both start as the requested room id. A null extraData leaves roomType and the
   * private key at their defaults.
   */
  public void initRoomContextNew(Bundle extraData, int roomId, int enterType) {
    roomContextNew = new RoomContextNew();
    roomContextNew.seq = roomId;
    roomContextNew.roomId = roomId;
    roomContextNew.status = enterType;
    roomContextNew.avInfo = new AVInfo();
    if (extraData != null) {
      roomContextNew.roomType = extraData.getInt("room_type");
      roomContextNew.avInfo.privateKey = extraData.getString("private_key");
    }
  }

  public RoomContextNew getRoomContextNew() {
    return roomContextNew;
  }

  /**
   * Returns false when the reply can't be parsed. The reply's result goes to channelId, the code
   * the enter listener gets.
   */
  public boolean doEnterRoomRsp(byte[] data) {
    pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
    try {
      // A parse failure returns before any field is touched, so the context keeps its earlier
      // values and no heartbeat starts.
      rsp.mergeFrom(data);
    } catch (InvalidProtocolBufferMicroException e) {
      LogUtil.logException(e);
      return false;
    }
    // A reply can arrive before initRoomContextNew has run; the fresh context then holds only what
    // the reply carries.
    if (roomContextNew == null) {
      roomContextNew = new RoomContextNew();
    }
    RoomContextNew context = roomContextNew;
    context.channelId = rsp.result.get();
    context.errMsg = rsp.err_msg.get();
    context.seq = rsp.roomid.get();
    context.roomId = rsp.roomid.get();
    context.priority = rsp.sub_roomid.get();
    context.subRoomId = rsp.sub_roomid.get();
    context.streamType = rsp.room_type.get();
    context.roomType = rsp.room_type.get();
    context.roomName = rsp.room_name.get();
    context.logoTimestamp = rsp.logo_timestamp.get();
    context.isExiting = rsp.is_anchor.get();
    context.roomState = new RoomStateInfoNew();
    context.roomState.liveState = rsp.live_state.get();
    AnchorInfoNew anchorInfo = new AnchorInfoNew();
    anchorInfo.uin = rsp.anchor_info.uin.get();
    anchorInfo.nickName = rsp.anchor_info.nick_name.get().toStringUtf8();
    anchorInfo.avatarUrl = rsp.anchor_info.head_url.get().toStringUtf8();
    anchorInfo.fanCount = rsp.anchor_info.fans_num.get();
    anchorInfo.isFollowed = rsp.anchor_info.is_followed.get();
    context.anchorInfo = anchorInfo;
    context.anchorUin = anchorInfo.uin;
    context.expIds.clear();
    context.expIds.addAll(rsp.exp_ids.get());
    context.videoServers = new ArrayList<>();
    for (Integer ip : rsp.video_svr_ips.get()) {
      VideoSvrInfoNew server = new VideoSvrInfoNew();
      // Masking keeps the address as an unsigned 32-bit value, so an int of -1 becomes 4294967295
      // rather than a negative long.
      server.ip = ip & 0xFFFFFFFFL;
      context.videoServers.add(server);
    }
    // Like expIds, the list is cleared first, so a re-entry reply replaces the ports instead of
    // appending to them.
    context.videoPorts.clear();
    context.videoPorts.addAll(rsp.video_ports.get());
    context.mediaPlayInfo = rsp.media_play_info.has() ? rsp.media_play_info.get().toByteArray() : null;
    context.mediaInfo.voicesUrl = rsp.voices_url.get();
    // the reply names no user: the one entering is the logged-in user (the room's own user, whose nick its chat shows)
    User self = UserManager.getInstance().getCurrentUser();
    context.selfInfo.user.uin = self.getUin();
    context.selfInfo.user.nickName = self.getName();
    context.selfInfo.user.tinyId = AppRuntime.getAccountInfo().getUserId();
    LogUtil.i(TAG, "enter room rsp result=" + context.channelId + " roomid=" + context.seq);
    // A heartbeat starts only after a zero result with a positive interval; any other reply leaves
    // a running chain as it was.
    if (context.channelId == 0 && rsp.heart_interval.get() > 0) {
      // Removing the task first keeps a re-entry from starting a second chain beside the old one.
      cancelHeartRoom();
      // Seconds become milliseconds in long arithmetic, so 30 becomes 30000.
      heartInterval = rsp.heart_interval.get() * 1000L;
      ThreadCenter.postDelayedUITask(this, heartTask, heartInterval);
    }
    return true;
  }

  public boolean doReEnterRoomRsp(byte[] data) {
    return doEnterRoomRsp(data);
  }

  public void cancelHeartRoom() {
    ThreadCenter.removeUITask(this, heartTask);
  }

  public void saveRoomReportRefereData(RoomContext roomContext) {
    reportRoomContext = roomContext;
  }

  public void clearRoomReportData() {
    reportRoomContext = null;
  }
}
