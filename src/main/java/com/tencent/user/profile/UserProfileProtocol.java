/*
 * Holds the messages of a batch user-info query. BatchGetUserInfosReq carries one OneUidReqInfo
 * per user, plus the tlv ids wanted, a room id and a scene. BatchGetUserInfosRsp answers with a
 * result and a list of UserTlvInfo. Each UserTlvInfo pairs a uid with its tlv entries and a nested
 * NewLiteFind extra_info message. A tlv holds its id with both a numeric value and a bytes value.
 */
package com.tencent.user.profile;

import com.tencent.litefind.NewLiteFind;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the user profile service (command 0x4013, sub command 9): the profile fields (tlv ids)
 * asked for a batch of users, answered as one tlv list per user. Field numbers are this project's
 * own.
 */
public final class UserProfileProtocol {
  public static final class OneUidReqInfo extends MessageMicro<OneUidReqInfo> {
    /**
     * Both fields are varints: uid at key 8 (field 1) and client_type at key 16 (field 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "client_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, OneUidReqInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
  }

  public static final class BatchGetUserInfosReq extends MessageMicro<BatchGetUserInfosReq> {
    /**
     * The null default marks the repeated message field. tids has key 16, wire type 0, so each id
     * is written as its own plain varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "uin_req_info", "tids", "roomid", "from_scene" }, new Object[] { null, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, BatchGetUserInfosReq.class);
    public final PBRepeatMessageField<OneUidReqInfo> uin_req_info = PBField.initRepeatMessage(OneUidReqInfo.class);
    public final PBRepeatField<Integer> tids = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt32Field from_scene = PBField.initUInt32(0);
  }

  public static final class tlv extends MessageMicro<tlv> {
    /**
     * str_value at key 26 is field 3, length-delimited, and holds raw bytes that callers decode
     * themselves.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "tid", "value", "str_value" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY }, tlv.class);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBUInt64Field value = PBField.initUInt64(0L);
    public final PBBytesField str_value = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class UserTlvInfo extends MessageMicro<UserTlvInfo> {
    /**
     * extra_info at key 26 is a nested message, so its default is null and the field is a message
     * object rather than a PBField.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uid", "tlvs", "extra_info" }, new Object[] { Long.valueOf(0L), null, null }, UserTlvInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBRepeatMessageField<tlv> tlvs = PBField.initRepeatMessage(tlv.class);
    /**
     * Not final, unlike the PB fields, so it can be replaced by assignment.
     */
    public NewLiteFind.UserExtraInfo extra_info = new NewLiteFind.UserExtraInfo();
  }

  public static final class BatchGetUserInfosRsp extends MessageMicro<BatchGetUserInfosRsp> {
    /**
     * result is a signed int32 at key 8; infos at key 18 holds the UserTlvInfo entries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "infos" }, new Object[] { Integer.valueOf(0), null }, BatchGetUserInfosRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBRepeatMessageField<UserTlvInfo> infos = PBField.initRepeatMessage(UserTlvInfo.class);
  }
}
