/*
 * Declares the heartbeat, leave and viewer-list messages in MessageMicro style: the tags, names
 * and defaults in each __fieldMap__ run in parallel, with one public PB field per entry. Each tag
 * is (field number << 3) | wire type. HeartBeatReq and LeaveLiveRoomReq share the same two-field
 * shape, and GetUserListPagedRsp nests a UserList that repeats UserInfo.
 */
package com.tencent.component.room.protocol.pbexit_heart_list_room;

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
 * Schema of the room presence service (command 0x7500): heartbeat (sub 1), leave (sub 2) and the
 * paged viewer list (sub 3). Field numbers are this project's own.
 */
public final class pbexit_heart_list_room {
  public static final class HeartBeatReq extends MessageMicro<HeartBeatReq> {
    /**
     * Both tags are varints: 8 is field 1 and 16 is field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "sub_roomid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, HeartBeatReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field sub_roomid = PBField.initUInt32(0);
  }

  public static final class HeartBeatRsp extends MessageMicro<HeartBeatRsp> {
    /**
     * The reply's interval is an unsigned 32-bit value held in an int.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "interval" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, HeartBeatRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field interval = PBField.initUInt32(0);
  }

  public static final class LeaveLiveRoomReq extends MessageMicro<LeaveLiveRoomReq> {
    /**
     * Identical layout to HeartBeatReq, so the same room and sub-room ids fill both.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "sub_roomid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, LeaveLiveRoomReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field sub_roomid = PBField.initUInt32(0);
  }

  public static final class UserInfo extends MessageMicro<UserInfo> {
    /**
     * Mixed types: face_url (tag 26) is a UTF-8 string, while nick_name and logo_full_url (tags 18
     * and 34) stay raw bytes for the caller to decode.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "uin", "nick_name", "face_url", "logo_full_url", "client_type" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, "", ByteStringMicro.EMPTY, Integer.valueOf(0) }, UserInfo.class);
    /**
     * A 64-bit unsigned value in a Java long; values above 2^63 - 1 read as negative.
     */
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField face_url = PBField.initString("");
    public final PBBytesField logo_full_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
  }

  public static final class UserList extends MessageMicro<UserList> {
    /**
     * 26 = 3 << 3 | 2 marks user_info as length-delimited; the null default is the convention for
     * a message-typed field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "user_num", "cur_ts", "user_info" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null }, UserList.class);
    public final PBUInt32Field user_num = PBField.initUInt32(0);
    public final PBUInt64Field cur_ts = PBField.initUInt64(0L);
    /**
     * Repeated messages: each UserInfo is encoded as its own field-3 entry, so the list keeps wire
     * order.
     */
    public final PBRepeatMessageField<UserInfo> user_info = PBField.initRepeatMessage(UserInfo.class);
  }

  public static final class GetUserListPagedReq extends MessageMicro<GetUserListPagedReq> {
    /**
     * index is a varint under tag 16, field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "index" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetUserListPagedReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field index = PBField.initUInt32(0);
  }

  public static final class GetUserListPagedRsp extends MessageMicro<GetUserListPagedRsp> {
    /**
     * 18 = 2 << 3 | 2 is the nested user_list; its null default matches the other message fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "is_finish", "user_list" }, new Object[] { Boolean.valueOf(false), null }, GetUserListPagedRsp.class);
    public final PBBoolField is_finish = PBField.initBool(false);
    /**
     * Not final and starts as an empty UserList, so reading it before parsing gives empty values,
     * not null.
     */
    public UserList user_list = new UserList();
  }
}
