/*
 * Declares the user basic-info schemas built around a shared MedalInfo record. They cover a batch
 * lookup of users by uin that returns level, points and medals; a query for a user's fans medals
 * in a room; a request to send an anchor's fans-medal opening message; and a request to adorn a
 * medal. MedalInfo is embedded in MedalExtraInfo, UserExtraInfo and the fans-medal reply, so a
 * change to its field map affects all of them. Every reply carries a numeric result except the
 * fans-medal query's, which carries only data.
 */
package com.tencent.ilive_user_basic_info;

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
 * Schema of the user basic-info service: user details with medals, fans medals, adorned medals.
 * Field numbers are this project's own.
 */
public final class ilive_user_basic_info {
  public static final class MedalInfo extends MessageMicro<MedalInfo> {
    /**
     * Sixteen fields are numbered 1 to 16. The varint tags are exact multiples of 8: 8, 16, 24,
     * 40, 48, 56, 72, 80, 88 and 112. The rest use wire type 2: bytes at 34, 66, 98 and 106, and
     * strings at 122 and 130. Field 16 gives 16 times 8 plus 2 = 130, which exceeds 127 and so
     * needs a two-byte key on the wire. Defaults pair by position: EMPTY for the four bytes
     * fields, Long 0 for medal_uid, and empty strings for the last two.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48, 56, 66, 72, 80, 88, 98, 106, 112, 122, 130 }, new String[] { "medal_id", "medal_type", "medal_version", "medal_name", "medal_bg", "medal_frame", "medal_level", "medal_face_bigger", "medal_start_time", "medal_end_time", "medal_priority_level", "medal_desc", "medal_url", "medal_uid", "user_nick", "logo_full_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Long.valueOf(0L), "", "" }, MedalInfo.class);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field medal_type = PBField.initUInt32(0);
    public final PBUInt32Field medal_version = PBField.initUInt32(0);
    /**
     * medal_name, medal_face_bigger, medal_desc and medal_url are raw bytes rather than strings,
     * so decoding their text is left to the reader, unlike user_nick and logo_full_url.
     */
    public final PBBytesField medal_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field medal_bg = PBField.initUInt32(0);
    public final PBUInt32Field medal_frame = PBField.initUInt32(0);
    public final PBUInt32Field medal_level = PBField.initUInt32(0);
    public final PBBytesField medal_face_bigger = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The start and end times are unsigned 32-bit values; this schema fixes no unit or epoch for
     * them.
     */
    public final PBUInt32Field medal_start_time = PBField.initUInt32(0);
    public final PBUInt32Field medal_end_time = PBField.initUInt32(0);
    public final PBUInt32Field medal_priority_level = PBField.initUInt32(0);
    public final PBBytesField medal_desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField medal_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field medal_uid = PBField.initUInt64(0L);
    public final PBStringField user_nick = PBField.initString("");
    public final PBStringField logo_full_url = PBField.initString("");
  }

  public static final class MedalExtraInfo extends MessageMicro<MedalExtraInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "medal_id", "medal_type", "medal_version", "medal_info_list" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, MedalExtraInfo.class);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field medal_type = PBField.initUInt32(0);
    public final PBUInt32Field medal_version = PBField.initUInt32(0);
    /**
     * A repeated MedalInfo sits at field 4 (tag 34, length-delimited) with a null default.
     * UserExtraInfo reuses the same field number and type for its own list.
     */
    public final PBRepeatMessageField<MedalInfo> medal_info_list = PBField.initRepeatMessage(MedalInfo.class);
  }

  public static final class UserExtraInfo extends MessageMicro<UserExtraInfo> {
    /**
     * Three varints at fields 1 to 3 come before the medal list at field 4, the same slot
     * MedalExtraInfo uses.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "uint32_level", "uint32_point", "uint32_next_point", "medal_info_list" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, UserExtraInfo.class);
    public final PBUInt32Field uint32_level = PBField.initUInt32(0);
    public final PBUInt32Field uint32_point = PBField.initUInt32(0);
    public final PBUInt32Field uint32_next_point = PBField.initUInt32(0);
    public final PBRepeatMessageField<MedalInfo> medal_info_list = PBField.initRepeatMessage(MedalInfo.class);
  }

  public static final class UserInfo extends MessageMicro<UserInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uin", "extra_info" }, new Object[] { Long.valueOf(0L), null }, UserInfo.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    /**
     * extra_info is a non-final field that starts as an empty instance, so reading it gives null
     * only if code assigns null to it.
     */
    public UserExtraInfo extra_info = new UserExtraInfo();
  }

  public static final class BatchGetUserInfoReq extends MessageMicro<BatchGetUserInfoReq> {
    /**
     * uin_list is a repeated uint64 with tag 8 (wire type 0), so each uin is sent as its own key
     * and varint. Its Long 0 default is the element default, not a list. op_type and from_type
     * follow at fields 2 and 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uin_list", "op_type", "from_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, BatchGetUserInfoReq.class);
    public final PBRepeatField<Long> uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field op_type = PBField.initUInt32(0);
    public final PBUInt32Field from_type = PBField.initUInt32(0);
  }

  public static final class BatchGetUserInfoRsp extends MessageMicro<BatchGetUserInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "userinfo_list" }, new Object[] { Integer.valueOf(0), null }, BatchGetUserInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * The reply lists users as UserInfo messages at field 2 (tag 18). Each entry carries its own
     * uin, so results can be matched by that field rather than by their position against uin_list.
     */
    public final PBRepeatMessageField<UserInfo> userinfo_list = PBField.initRepeatMessage(UserInfo.class);
  }

  public static final class GetUserFansMedalInfoInRoomReq extends MessageMicro<GetUserFansMedalInfoInRoomReq> {
    /**
     * room_id is uint32 here while uid and anchor_id are 64-bit. The same three fields and tags
     * recur in SendAnchorOpenFansMedalMessageReq.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uid", "anchor_id", "room_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, GetUserFansMedalInfoInRoomReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field anchor_id = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class GetUserFansMedalInfoInRoomRsp extends MessageMicro<GetUserFansMedalInfoInRoomRsp> {
    /**
     * Tag 10 is the repeated list at field 1, 18 is the single anchor medal at field 2, and 24 is
     * the varint has_current_fans_medal at field 3. The two message slots take null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "fans_medalinfo_list", "anchor_opened_fans_medalinfo_info", "has_current_fans_medal" }, new Object[] { null, null, Integer.valueOf(0) }, GetUserFansMedalInfoInRoomRsp.class);
    public final PBRepeatMessageField<MedalInfo> fans_medalinfo_list = PBField.initRepeatMessage(MedalInfo.class);
    public MedalInfo anchor_opened_fans_medalinfo_info = new MedalInfo();
    public final PBUInt32Field has_current_fans_medal = PBField.initUInt32(0);
  }

  public static final class SendAnchorOpenFansMedalMessageReq extends MessageMicro<SendAnchorOpenFansMedalMessageReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uid", "anchor_id", "room_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, SendAnchorOpenFansMedalMessageReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field anchor_id = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class SendAnchorOpenFansMedalMessageRsp extends MessageMicro<SendAnchorOpenFansMedalMessageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, SendAnchorOpenFansMedalMessageRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  public static final class UserAdornMedalReq extends MessageMicro<UserAdornMedalReq> {
    /**
     * Four varints sit at fields 1 to 4. op_type is a plain unsigned number, and this schema lists
     * no allowed values for it.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uid", "medal_id", "medal_type", "op_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UserAdornMedalReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field medal_type = PBField.initUInt32(0);
    public final PBUInt32Field op_type = PBField.initUInt32(0);
  }

  public static final class UserAdornMedalRsp extends MessageMicro<UserAdornMedalRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, UserAdornMedalRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
