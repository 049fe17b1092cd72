/*
 * Defines protobuf-micro message classes for official-room notices. A query request carries a room
 * id, and its response returns a result code, the room id and a list of RoomNotice entries. A
 * write request sends a room id with notices and gets back only a result. A push message has the
 * same room-id-plus-notices shape as the write request. Each RoomNotice nests a repeated list of
 * NoticeMsg items. Every class passes its wire layout to MessageMicro.initFieldMap as parallel
 * tag, name and default arrays, and holds each value in a matching public final PB field.
 */
package com.tencent.ilive_24hour_live.OfficialRoom;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class OfficialRoomNotice
{
  /**
   * The private constructor stops the holder from being instantiated, so only its nested message
   * classes are used.
   */
  private OfficialRoomNotice() {}

  public static final class NoticeMsg
    extends MessageMicro<NoticeMsg>
  {
    public static final int CONTENT_FIELD_NUMBER = 2;
    /**
     * Tags follow the protobuf key rule field_number << 3 | wire_type: 8 is field 1 as a varint
     * (type), 18 is field 2 length-delimited (content), and 26 is field 3 length-delimited (url).
     * The three arrays must stay index-aligned with each other and with the *_FIELD_NUMBER
     * constants.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "content", "url" }, new Object[] { Integer.valueOf(1), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, NoticeMsg.class);
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int URL_FIELD_NUMBER = 3;
    public final PBBytesField content = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The enum defaults to 1 rather than 0, matching the Integer.valueOf(1) default in the field
     * map, so an unset type reads as 1.
     */
    public final PBEnumField type = PBField.initEnum(1);
    public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class PushRoomNotice
    extends MessageMicro<PushRoomNotice>
  {
    /**
     * Tag 18 makes notices field 2, length-delimited, as each nested RoomNotice is. A repeated
     * message field takes null in the defaults array instead of an empty value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "roomid", "notices" }, new Object[] { Long.valueOf(0L), null }, PushRoomNotice.class);
    public static final int NOTICES_FIELD_NUMBER = 2;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<OfficialRoomNotice.RoomNotice> notices = PBField.initRepeatMessage(OfficialRoomNotice.RoomNotice.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }
  
  public static final class QueryNoticeReq
    extends MessageMicro<QueryNoticeReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, QueryNoticeReq.class);
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }
  
  public static final class QueryNoticeRsp
    extends MessageMicro<QueryNoticeRsp>
  {
    /**
     * result sits at tag 8 (field 1) and roomid at tag 16 (field 2, varint), so roomid is one
     * field later here than in the requests, where it is field 1. notices moves to field 3 (tag
     * 26).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "roomid", "notices" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null }, QueryNoticeRsp.class);
    public static final int NOTICES_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public final PBRepeatMessageField<OfficialRoomNotice.RoomNotice> notices = PBField.initRepeatMessage(OfficialRoomNotice.RoomNotice.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }
  
  public static final class RoomNotice
    extends MessageMicro<RoomNotice>
  {
    public static final int CURRENT_TIME_FIELD_NUMBER = 9;
    public static final int END_TIME_FIELD_NUMBER = 5;
    public static final int EXTEND_DATA_FIELD_NUMBER = 8;
    /**
     * There are nine parallel entries. Tag 10 is notice_id as field 1 length-delimited bytes, 26
     * is the nested noticeMsgs list, 66 is extend_data as field 8 (8 << 3 | 2), and 72 is
     * current_time as field 9 varint (9 << 3 | 0). The fields below are declared in a different
     * order from these tags, so match them to numbers through these arrays or the constants.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 40, 48, 56, 66, 72 }, new String[] { "notice_id", "notice_type", "noticeMsgs", "start_time", "end_time", "show_times", "priority", "extend_data", "current_time" }, new Object[] { ByteStringMicro.EMPTY, Integer.valueOf(0), null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L) }, RoomNotice.class);
    public static final int NOTICEMSGS_FIELD_NUMBER = 3;
    public static final int NOTICE_ID_FIELD_NUMBER = 1;
    public static final int NOTICE_TYPE_FIELD_NUMBER = 2;
    public static final int PRIORITY_FIELD_NUMBER = 7;
    public static final int SHOW_TIMES_FIELD_NUMBER = 6;
    public static final int START_TIME_FIELD_NUMBER = 4;
    public final PBUInt64Field current_time = PBField.initUInt64(0L);
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    public final PBBytesField extend_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField notice_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field notice_type = PBField.initUInt32(0);
    /**
     * Each RoomNotice can hold any number of NoticeMsg entries, each with its own type, content
     * bytes and url bytes.
     */
    public final PBRepeatMessageField<OfficialRoomNotice.NoticeMsg> noticeMsgs = PBField.initRepeatMessage(OfficialRoomNotice.NoticeMsg.class);
    public final PBUInt32Field priority = PBField.initUInt32(0);
    public final PBUInt32Field show_times = PBField.initUInt32(0);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
  }
  
  public static final class WriteNoticeReq
    extends MessageMicro<WriteNoticeReq>
  {
    /**
     * The layout matches PushRoomNotice, with roomid as field 1 varint and notices as field 2
     * length-delimited, so the same room and notices encode to the same bytes in either class.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "roomid", "notices" }, new Object[] { Long.valueOf(0L), null }, WriteNoticeReq.class);
    public static final int NOTICES_FIELD_NUMBER = 2;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<OfficialRoomNotice.RoomNotice> notices = PBField.initRepeatMessage(OfficialRoomNotice.RoomNotice.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }
  
  public static final class WriteNoticeRsp
    extends MessageMicro<WriteNoticeRsp>
  {
    /**
     * Only a varint result at tag 8 comes back; no room id or notices are returned.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, WriteNoticeRsp.class);
    public static final int RESULT_FIELD_NUMBER = 1;
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
