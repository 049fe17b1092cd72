/*
 * Declares the protobuf messages of the user room service as MessageMicro subclasses. Each message
 * has a static __fieldMap__ and one public field object per value. Each __fieldMap__ is built from
 * three parallel arrays: wire tags, names matching the public fields, and defaults. A tag is the
 * field number shifted left three bits plus the wire type (0 for varints, 2 for strings, bytes and
 * nested messages). Shared pieces such as RoomKey, tlv, RoomRichTitle and RoomInfo are nested
 * inside the request and response types. A nested message gets a null default in the map and a
 * non-final field that starts as a new empty instance.
 */
package com.tencent.ilive_user_room;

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
 * Schema of the user room service (cmd 0x4000): bind a room id (sub 5), close (sub 4), set the room's
 * attributes and get its info (sub 6). Field numbers are this project's own.
 */
public final class ilive_user_room {
  /**
   * Attribute entry for SetRoomInfoReq.room_attr_list. Tag 8 is field 1 as a varint (1<<3 | 0) for
   * tid, and tag 18 is field 2 length-delimited (2<<3 | 2) for str_value. The value is kept as raw
   * bytes, not a String.
   */
  public static final class tlv extends MessageMicro<tlv> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "tid", "str_value" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, tlv.class);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBBytesField str_value = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * Room identifier used by CloseRoomReq and SetRoomInfoReq: two varints at tags 8 and 16 (2<<3 |
   * 0).
   */
  public static final class RoomKey extends MessageMicro<RoomKey> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "room_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, RoomKey.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
  }

  /**
   * One piece of a room rich title. Here the text is a string field with default "", whereas
   * FeedsProtocol's element of the same name carries text as bytes.
   */
  public static final class RichTitleElement extends MessageMicro<RichTitleElement> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_type", "string_text" }, new Object[] { Integer.valueOf(0), "" }, RichTitleElement.class);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBStringField string_text = PBField.initString("");
  }

  /**
   * Wraps one repeated message field at tag 10 (field 1, length-delimited). Its default entry is
   * null, as for every message-typed field in these maps.
   */
  public static final class RoomRichTitle extends MessageMicro<RoomRichTitle> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "elements" }, new Object[] { null }, RoomRichTitle.class);
    public final PBRepeatMessageField<RichTitleElement> elements = PBField.initRepeatMessage(RichTitleElement.class);
  }

  public static final class RoomInfo extends MessageMicro<RoomInfo> {
    /**
     * Six fields in order. cover_ts is uint64 with a Long default, and k_flag is a varint at 24
     * (3<<3 | 0). room_name and announcement are strings, while topic and cover_url are bytes at
     * 42 and 50 (fields 5 and 6, wire type 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50 }, new String[] { "cover_ts", "room_name", "k_flag", "announcement", "topic", "cover_url" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), "", ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, RoomInfo.class);
    public final PBUInt64Field cover_ts = PBField.initUInt64(0L);
    public final PBStringField room_name = PBField.initString("");
    public final PBUInt32Field k_flag = PBField.initUInt32(0);
    public final PBStringField announcement = PBField.initString("");
    public final PBBytesField topic = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField cover_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class BindUserRoomIDReq extends MessageMicro<BindUserRoomIDReq> {
    /**
     * Four fields: uin as uint64 at tag 8, info as a string at 18, and the two uint32 varints type
     * and client_type at 24 and 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "uin", "info", "type", "client_type" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, BindUserRoomIDReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField info = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
  }

  public static final class BindUserRoomIDRsp extends MessageMicro<BindUserRoomIDRsp> {
    /**
     * Ten fields numbered 1 to 10. Only err_msg (58 = 7<<3 | 2) and room_info (74 = 9<<3 | 2) are
     * length-delimited; the rest are varints. logo is the only uint64 among them.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58, 64, 74, 80 }, new String[] { "result", "roomid", "logo", "play", "beauty", "hard_coded", "err_msg", "room_mode", "room_info", "auth" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), null, Integer.valueOf(0) }, BindUserRoomIDRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field logo = PBField.initUInt64(0L);
    public final PBUInt32Field play = PBField.initUInt32(0);
    public final PBUInt32Field beauty = PBField.initUInt32(0);
    public final PBUInt32Field hard_coded = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field room_mode = PBField.initUInt32(0);
    /**
     * Non-final and preset to an empty RoomInfo, so it reads as an empty object until something
     * assigns a different instance.
     */
    public RoomInfo room_info = new RoomInfo();
    public final PBUInt32Field auth = PBField.initUInt32(0);
  }

  public static final class CloseRoomReq extends MessageMicro<CloseRoomReq> {
    /**
     * Holds only the RoomKey of the room to close, at tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "room" }, new Object[] { null }, CloseRoomReq.class);
    public RoomKey room = new RoomKey();
  }

  public static final class SetRoomInfoReq extends MessageMicro<SetRoomInfoReq> {
    /**
     * room at 10, repeated tlv attributes at 18, action as a varint at 24 (3<<3 | 0), and
     * rich_title at 34 (4<<3 | 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "room", "room_attr_list", "action", "rich_title" }, new Object[] { null, null, Integer.valueOf(0), null }, SetRoomInfoReq.class);
    public RoomKey room = new RoomKey();
    public final PBRepeatMessageField<tlv> room_attr_list = PBField.initRepeatMessage(tlv.class);
    public final PBUInt32Field action = PBField.initUInt32(0);
    public RoomRichTitle rich_title = new RoomRichTitle();
  }

  public static final class SetRoomInfoRsp extends MessageMicro<SetRoomInfoRsp> {
    /**
     * err_msg is a bytes field here but a string in BindUserRoomIDRsp, so the two are read
     * differently.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, SetRoomInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetRoomInfoReq extends MessageMicro<GetRoomInfoReq> {
    /**
     * attrs is a repeated string at tag 18. The "" in the defaults array gives its element
     * default, not a preset entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "roomid", "attrs" }, new Object[] { Integer.valueOf(0), "" }, GetRoomInfoReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBRepeatField<String> attrs = PBField.initRepeat(PBStringField.__repeatHelper__);
  }

  public static final class GetRoomInfoRsp extends MessageMicro<GetRoomInfoRsp> {
    /**
     * Pairs the ret code at tag 8 with the same RoomInfo layout that BindUserRoomIDRsp embeds at
     * tag 74.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret", "info" }, new Object[] { Integer.valueOf(0), null }, GetRoomInfoRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public RoomInfo info = new RoomInfo();
  }
}
