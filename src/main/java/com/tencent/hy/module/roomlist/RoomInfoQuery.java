package com.tencent.hy.module.roomlist;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room information query (RoomInfoManager.queryRoomInfo, cmd 0x4011/0x1): the room and the ids of
 * the fields wanted; the reply names each field it returns with its id and raw value (read as a TLV).
 * Field numbers and the command are this project's own.
 */
public final class RoomInfoQuery {
  public static final class Field extends MessageMicro<Field> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "id", "name", "value" }, new Object[] { Integer.valueOf(0), "", ByteStringMicro.EMPTY }, Field.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBStringField name = PBField.initString("");
    public final PBBytesField value = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class QueryRoomInfoReq extends MessageMicro<QueryRoomInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "field_ids" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, QueryRoomInfoReq.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBRepeatField<Integer> field_ids = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }

  public static final class QueryRoomInfoRsp extends MessageMicro<QueryRoomInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "result", "cause", "room_id", "fields" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), null }, QueryRoomInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField cause = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBRepeatMessageField<Field> fields = PBField.initRepeatMessage(Field.class);
  }
}
