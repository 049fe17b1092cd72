/*
 * Declares a room-list request and reply, and reuses each inside a combined request and reply.
 * SwitchAndEnterRoomReq wraps a GetRoomListReq with a 32-bit enter_room value, a machineCode
 * string and a 64-bit ts. SwitchAndEnterRoomRsp pairs a result with a GetRoomListRsp and an
 * enter_rsp byte field. Each class lines up its static tag, name and default arrays by index with
 * its public fields.
 */
package com.tencent.pbroom;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the switch-room service: the next/previous room of a room list, optionally entered in the same
 * request (the reply then carries the enter-room reply). Field numbers are this project's own.
 */
public final class SwitchAndEnterRoom {
  public static final class RoomInfo extends MessageMicro<RoomInfo> {
    /**
     * roomid is a varint at field 1; url and channel_union_sign are strings at tags 18 and 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "roomid", "url", "channel_union_sign" }, new Object[] { Integer.valueOf(0), "", "" }, RoomInfo.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBStringField url = PBField.initString("");
    public final PBStringField channel_union_sign = PBField.initString("");
  }

  public static final class GetRoomListReq extends MessageMicro<GetRoomListReq> {
    /**
     * Fields 1 to 6 are 32-bit varints, and ext is field 7 as bytes (58 = 7 × 8 + 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58 }, new String[] { "room_id", "next_room_id", "direction", "room_type", "sex", "source", "ext" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, GetRoomListReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field next_room_id = PBField.initUInt32(0);
    public final PBUInt32Field direction = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBUInt32Field sex = PBField.initUInt32(0);
    public final PBUInt32Field source = PBField.initUInt32(0);
    public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetRoomListRsp extends MessageMicro<GetRoomListRsp> {
    /**
     * is_find is a bool at field 2 (tag 16) defaulting to false; room_list at 34 = 4 × 8 + 2 is a
     * repeated RoomInfo with a null map default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "interval", "is_find", "index", "room_list" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), null }, GetRoomListRsp.class);
    public final PBUInt32Field interval = PBField.initUInt32(0);
    public final PBBoolField is_find = PBField.initBool(false);
    public final PBUInt32Field index = PBField.initUInt32(0);
    public final PBRepeatMessageField<RoomInfo> room_list = PBField.initRepeatMessage(RoomInfo.class);
  }

  public static final class SwitchAndEnterRoomReq extends MessageMicro<SwitchAndEnterRoomReq> {
    /**
     * switch_req is field 1 as a nested message (tag 10); machineCode is a string at field 3, and
     * ts is a 64-bit varint at field 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32 }, new String[] { "switch_req", "enter_room", "machineCode", "ts" }, new Object[] { null, Integer.valueOf(0), "", Long.valueOf(0L) }, SwitchAndEnterRoomReq.class);
    /**
     * Not final, so it can be swapped for another GetRoomListReq; it starts as an empty one.
     */
    public GetRoomListReq switch_req = new GetRoomListReq();
    public final PBUInt32Field enter_room = PBField.initUInt32(0);
    public final PBStringField machineCode = PBField.initString("");
    public final PBUInt64Field ts = PBField.initUInt64(0L);
  }

  public static final class SwitchAndEnterRoomRsp extends MessageMicro<SwitchAndEnterRoomRsp> {
    /**
     * enter_rsp at tag 26 is field 3 and is kept as raw bytes rather than a typed message, so a
     * caller decodes it separately; switch_rsp at tag 18 is the typed room-list reply.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "switch_rsp", "enter_rsp" }, new Object[] { Integer.valueOf(0), null, ByteStringMicro.EMPTY }, SwitchAndEnterRoomRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public GetRoomListRsp switch_rsp = new GetRoomListRsp();
    public final PBBytesField enter_rsp = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
