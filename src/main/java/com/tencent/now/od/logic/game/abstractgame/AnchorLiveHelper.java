/*
 * Builds one request for several users in a room and passes the raw reply to the caller's sink.
 * Nothing is parsed or cached here.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.GetLoveAnchorInfoReq;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.kernel.LogicSink;

/**
 * 交友主播的信息（公告标题和内容）查询，命令 13502（交友主播服务 21848，与 13501 是否交友主播同组）。
 */
public class AnchorLiveHelper {

  /**
   * 查询 uids 在房间 roomId 的交友主播信息，回包 GetLoveAnchorInfoRsp 交给 sink。
   */
  public static void getLoveAnchorInfo(long[] uids, long roomId, LogicSink sink) {
    GetLoveAnchorInfoReq req = new GetLoveAnchorInfoReq();
    req.uids = uids;
    req.roomId = roomId;
    // The sink alone handles timeouts, error codes and decoding of the reply.
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13502, sink);
  }
}
