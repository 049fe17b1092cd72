/*
 * Declares the request and reply for fetching a room's recent chat messages. The request names the
 * room by a 64-bit id. The reply is a repeated list of broadcast messages whose element type is
 * referenced by its full name from the ilive_word package, so changing that class changes what
 * this reply decodes.
 */
package com.tencent.ilive_recent_room_msg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the recent room messages fetched on entering a room. Field numbers are this project's
 * own.
 */
public final class RecentRoomMsg {
  public static final class GetRecentRoomMsgReq extends MessageMicro<GetRecentRoomMsgReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, GetRecentRoomMsgReq.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }

  public static final class GetRecentRoomMsgRsp extends MessageMicro<GetRecentRoomMsgRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg" }, new Object[] { null }, GetRecentRoomMsgRsp.class);
    public final PBRepeatMessageField<com.tencent.ilive_word.PublishChat.BroadCastMsg> msg = PBField.initRepeatMessage(com.tencent.ilive_word.PublishChat.BroadCastMsg.class);
  }
}
