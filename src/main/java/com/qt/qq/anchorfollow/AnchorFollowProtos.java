/*
 * Declares the follow service's messages as protobuf micro classes: requests and their responses,
 * lists asked for by start and size, and a UserInfo holding one user's profile and relation flags,
 * reused by the follow and black lists. Each class pairs a static field map with public PB fields,
 * which the MessageMicro runtime uses to encode and decode by tag.
 */
package com.qt.qq.anchorfollow;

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
 * Schema of the follow service: following an anchor, follow/fans lists and counts, live
 * reminders (subscriptions), the black list and the room's follow broadcast.
 * Field numbers are this project's own.
 */
public final class AnchorFollowProtos {
  public static final class AnchorFollowReq extends MessageMicro<AnchorFollowReq> {
    /**
     * The three arrays line up by index: wire tag, field name, default. A tag is the field number
     * times eight plus the wire type, so 8 is field 1 as a varint, 16 is field 2 as a varint and
     * 26 is field 3 length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "anchor_uin", "uint32_type", "from_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "" }, AnchorFollowReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBStringField from_id = PBField.initString("");
  }

  public static final class UserInfo extends MessageMicro<UserInfo> {
    /**
     * Fields 1 to 13 in order. Tags 18, 26, 34, 42 and 90 have wire type 2 (length-delimited),
     * used for the four byte fields and the nested userExtraInfo. The others have wire type 0; for
     * example, room_type is 104 = 13 × 8 + 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 48, 56, 64, 72, 80, 90, 96, 104 }, new String[] { "uin", "nick_name", "head_url", "full_head_url", "sign_name", "sex", "logo_timestamp", "is_fan", "is_listened", "is_subscribe", "userExtraInfo", "room_id", "room_type" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0) }, UserInfo.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    /**
     * Names, URLs and the sign are held as raw bytes rather than strings, so the bytes must be
     * decoded to get text; they default to ByteStringMicro.EMPTY.
     */
    public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField head_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField full_head_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField sign_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field sex = PBField.initUInt32(0);
    public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
    public final PBUInt32Field is_fan = PBField.initUInt32(0);
    public final PBUInt32Field is_listened = PBField.initUInt32(0);
    public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
    /**
     * A nested message encoded under tag 90 (field 11); its default in the field map is null.
     */
    public com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo userExtraInfo = new com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo();
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
  }

  public static final class UserListenListReq extends MessageMicro<UserListenListReq> {
    /**
     * Fields 1 to 4, all varints, with tags 8, 16, 24 and 32; start and size are the same pair
     * that UserBlackListReq carries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uin", "type", "start", "size" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UserListenListReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field start = PBField.initUInt32(0);
    public final PBUInt32Field size = PBField.initUInt32(0);
  }

  public static final class UserListenListRsp extends MessageMicro<UserListenListRsp> {
    /**
     * userInfoList is field 1 with tag 10 (1 × 8 + 2), length-delimited like every embedded
     * message, and each UserInfo is written as its own field-1 entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "userInfoList", "uint32_end_flag", "is_subscribe" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0) }, UserListenListRsp.class);
    public final PBRepeatMessageField<UserInfo> userInfoList = PBField.initRepeatMessage(UserInfo.class);
    public final PBUInt32Field uint32_end_flag = PBField.initUInt32(0);
    public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
  }

  public static final class UserListenCountReq extends MessageMicro<UserListenCountReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0L) }, UserListenCountReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }

  public static final class UserListenCountRsp extends MessageMicro<UserListenCountRsp> {
    /**
     * Two counts as fields 1 and 2, both unsigned 32-bit varints that default to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "follow_count", "fans_count" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, UserListenCountRsp.class);
    public final PBUInt32Field follow_count = PBField.initUInt32(0);
    public final PBUInt32Field fans_count = PBField.initUInt32(0);
  }

  public static final class UserSubscribeReq extends MessageMicro<UserSubscribeReq> {
    /**
     * anchor_uin_list is field 4 with tag 32 and wire type 0, so each id is written as its own
     * varint entry rather than as one packed block. Its map default is the element default, 0L.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uin", "flag1", "flag2", "anchor_uin_list" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, UserSubscribeReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field flag1 = PBField.initUInt32(0);
    public final PBUInt32Field flag2 = PBField.initUInt32(0);
    public final PBRepeatField<Long> anchor_uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class UserSubscribeRes extends MessageMicro<UserSubscribeRes> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, UserSubscribeRes.class);
    /**
     * result is the only field, a varint with default 0, so an unset result reads as 0.
     */
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  public static final class UserBlackListReq extends MessageMicro<UserBlackListReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uin", "start", "size" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, UserBlackListReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field start = PBField.initUInt32(0);
    public final PBUInt32Field size = PBField.initUInt32(0);
  }

  public static final class UserBlackListRes extends MessageMicro<UserBlackListRes> {
    /**
     * Here userInfoList is field 2 (tag 18 = 2 × 8 + 2), after result, whereas in
     * UserListenListRsp it is field 1, so the same list sits under a different tag in each
     * response.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "userInfoList" }, new Object[] { Integer.valueOf(0), null }, UserBlackListRes.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<UserInfo> userInfoList = PBField.initRepeatMessage(UserInfo.class);
  }

  public static final class UserBlackReq extends MessageMicro<UserBlackReq> {
    /**
     * Both uins are 64-bit varints, fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uin", "anchor_uin" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, UserBlackReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
  }

  public static final class UserBlackRes extends MessageMicro<UserBlackRes> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, UserBlackRes.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  public static final class UserBriefInfo extends MessageMicro<UserBriefInfo> {
    /**
     * nick_name and msg_content are strings here, not bytes as in UserInfo. msg_medal_list, field
     * 4 (tag 34), repeats MedalInfo messages from the user basic info schema.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "user_uin", "nick_name", "msg_content", "msg_medal_list" }, new Object[] { Long.valueOf(0L), "", "", null }, UserBriefInfo.class);
    public final PBUInt64Field user_uin = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField msg_content = PBField.initString("");
    public final PBRepeatMessageField<com.tencent.ilive_user_basic_info.ilive_user_basic_info.MedalInfo> msg_medal_list = PBField.initRepeatMessage(com.tencent.ilive_user_basic_info.ilive_user_basic_info.MedalInfo.class);
  }

  public static final class UserBroadcast extends MessageMicro<UserBroadcast> {
    /**
     * user_uin_list holds UserBriefInfo messages, not bare uins, under field 2 (tag 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "anchor_uin", "user_uin_list" }, new Object[] { Long.valueOf(0L), null }, UserBroadcast.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBRepeatMessageField<UserBriefInfo> user_uin_list = PBField.initRepeatMessage(UserBriefInfo.class);
  }
}
