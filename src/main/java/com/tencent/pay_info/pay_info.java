/*
 * Declares the protobuf messages for querying a room's pay activities. The request names a room
 * and an anchor by 64-bit ids. The response returns a result code plus a repeated PayInfo list,
 * whose entries are read one by one. Each class registers its tags, names and defaults in a static
 * MessageMicro field map.
 */
package com.tencent.pay_info;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the recharge activity info (RechargeHelper.queryPayInfo, command 657/1): the pay activities of the room,
 * each with its time window, icon type and page. Field numbers are this project's own.
 */
public final class pay_info {
  public static final class PayInfo extends MessageMicro<PayInfo> {
    /**
     * The first three fields are varints (tags 8, 16 and 24 for fields 1 to 3). jump_url is field
     * 4, raw bytes (tag 34) with ByteStringMicro.EMPTY as its default, so turning it into text is
     * left to the reader. bg_time and end_time are separate unsigned 32-bit values, and nothing
     * here relates one to the other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "bg_time", "end_time", "icon_type", "jump_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, PayInfo.class);
    public final PBUInt32Field bg_time = PBField.initUInt32(0);
    public final PBUInt32Field end_time = PBField.initUInt32(0);
    public final PBUInt32Field icon_type = PBField.initUInt32(0);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PayInfoReq extends MessageMicro<PayInfoReq> {
    /**
     * Both ids are unsigned 64-bit varints at fields 1 and 2, with Long defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "anchor_uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, PayInfoReq.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class PayInfoRsp extends MessageMicro<PayInfoRsp> {
    /**
     * result is field 1. pay_info, field 2 (tag 18), may repeat, so a reply can carry zero, one or
     * several activities.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "pay_info" }, new Object[] { Integer.valueOf(0), null }, PayInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<PayInfo> pay_info = PBField.initRepeatMessage(PayInfo.class);
  }
}
