/*
 * Defines the protobuf-micro messages for listing the nobles in a room. FetchNobleUsersReq names a
 * user and a room with a page size and flag values. FetchNobleUsersRsp returns a result code, a
 * message, a quantity, uid groups by level (NobleUsers) and per-user cards (NobleUserInfo).
 * FetchNobleUsersInfoReq and its response look up cards for a list of uids and reuse
 * NobleUserInfo. RoomNobleInfo pairs a room id with a count.
 */
package com.tencent.noble;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room's noble seats service: the nobles in a room by level, and their user cards. Field numbers
 * are this project's own.
 */
public final class NobleSeat {
  public static final class NobleUsers extends MessageMicro<NobleUsers> {
    /**
     * noble_uids is a repeated uint64 at tag 16, field 2 with the varint wire type. This is the
     * unpacked form, so each uid is written with its own key. Its Long 0 default is the element
     * default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "noble_level", "noble_uids", "noble_icon" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "" }, NobleUsers.class);
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBRepeatField<Long> noble_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBStringField noble_icon = PBField.initString("");
  }

  public static final class NobleUserInfo extends MessageMicro<NobleUserInfo> {
    /**
     * uid, level, nickname and logo sit at fields 1 to 4. Both fetch responses return this same
     * class, so a layout change here affects both.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uid", "level", "nickname", "logo" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "" }, NobleUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field level = PBField.initUInt32(0);
    public final PBStringField nickname = PBField.initString("");
    public final PBStringField logo = PBField.initString("");
  }

  public static final class RoomNobleInfo extends MessageMicro<RoomNobleInfo> {
    /**
     * roomid is a uint64 and noble_users_count a uint32, at fields 1 and 2, both varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "noble_users_count" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, RoomNobleInfo.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt32Field noble_users_count = PBField.initUInt32(0);
  }

  public static final class FetchNobleUsersReq extends MessageMicro<FetchNobleUsersReq> {
    /**
     * Six fields sit at tags 8 to 48, all varints. noble_user_uids at field 6 is a repeated
     * uint64. piggybacking and quantity_only are uint32 values rather than bools.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "uid", "roomid", "page_size", "piggybacking", "quantity_only", "noble_user_uids" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, FetchNobleUsersReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt32Field page_size = PBField.initUInt32(0);
    public final PBUInt32Field piggybacking = PBField.initUInt32(0);
    public final PBUInt32Field quantity_only = PBField.initUInt32(0);
    public final PBRepeatField<Long> noble_user_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class FetchNobleUsersRsp extends MessageMicro<FetchNobleUsersRsp> {
    /**
     * result and quantity are varints at fields 1 and 3. errmsg and the two repeated message lists
     * are length-delimited at 18, 34 and 42. Each list entry gets its own record, and an empty
     * list adds no bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42 }, new String[] { "result", "errmsg", "quantity", "noble_users", "noble_users_info" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null, null }, FetchNobleUsersRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public final PBUInt32Field quantity = PBField.initUInt32(0);
    public final PBRepeatMessageField<NobleUsers> noble_users = PBField.initRepeatMessage(NobleUsers.class);
    public final PBRepeatMessageField<NobleUserInfo> noble_users_info = PBField.initRepeatMessage(NobleUserInfo.class);
  }

  public static final class FetchNobleUsersInfoReq extends MessageMicro<FetchNobleUsersInfoReq> {
    /**
     * uid at field 1 and the repeated uids at field 2 (tag 16) use the same varint form as in
     * FetchNobleUsersReq, where the uid list is field 6 instead.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "noble_user_uids" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, FetchNobleUsersInfoReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBRepeatField<Long> noble_user_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class FetchNobleUsersInfoRsp extends MessageMicro<FetchNobleUsersInfoRsp> {
    /**
     * result and errmsg sit at the same positions as in FetchNobleUsersRsp. The NobleUserInfo
     * list, though, is field 3 (tag 26) here and field 5 (tag 42) there, so the card list sits
     * under a different number in each response.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "noble_users_info" }, new Object[] { Integer.valueOf(0), "", null }, FetchNobleUsersInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public final PBRepeatMessageField<NobleUserInfo> noble_users_info = PBField.initRepeatMessage(NobleUserInfo.class);
  }
}
