/*
 * Defines the request and response for fetching a room's channel label. The request carries only
 * the room id; the response carries a result code and a nested ChannelUrlInfo holding the topic
 * and the title.
 */
package com.tencent.room.channel;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room's channel label (ChannelLogic, command 1040/1): the topic the room belongs to and the title
 * shown on the label. Field numbers are this project's own.
 */
public final class RoomChannel {
  public static final class ChannelUrlInfo extends MessageMicro<ChannelUrlInfo> {
    /**
     * Each tag is the field number shifted left three bits plus the wire type, so 10 is field 1
     * and 18 is field 2, both length-delimited strings; names and defaults line up with the tags
     * by position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "topic", "title" }, new Object[] { "", "" }, ChannelUrlInfo.class);
    public final PBStringField topic = PBField.initString("");
    public final PBStringField title = PBField.initString("");
  }

  public static final class GetRoomChannelUrlReq extends MessageMicro<GetRoomChannelUrlReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomId" }, new Object[] { Long.valueOf(0L) }, GetRoomChannelUrlReq.class);
    public final PBUInt64Field roomId = PBField.initUInt64(0L);
  }

  public static final class GetRoomChannelUrlRsp extends MessageMicro<GetRoomChannelUrlRsp> {
    /**
     * result is field 1 as a varint (tag 8); url_info is field 2, an embedded message (tag 18),
     * hence the null default in the map while the field itself starts as an empty ChannelUrlInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "url_info" }, new Object[] { Integer.valueOf(0), null }, GetRoomChannelUrlRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public ChannelUrlInfo url_info = new ChannelUrlInfo();
  }
}
