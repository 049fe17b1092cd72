/*
 * Declares the MessageMicro types of the private chat service in three request/response pairs. The
 * wording pair takes two uint64 uids and returns a relation code and a text. The batch pair takes
 * a repeated uid list and returns PMUserInfo records. The focus/pay pair takes one uid and a
 * friend list and returns two uid lists. Every uid is a uint64 varint, and lists are repeated
 * fields whose Long entries in the defaults array describe the element type.
 */
package com.tencent.imwording;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the private chat service: wording (relation to the peer, hint above the chat), peer user infos, follow/pay check.
 * Field numbers are this project's own.
 */
public final class IMWording {
  public static final class GetPrivateMsgWordingReq extends MessageMicro<GetPrivateMsgWordingReq> {
    /**
     * Both ids are uint64 varints at tags 8 and 16 (fields 1 and 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "friend_uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, GetPrivateMsgWordingReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field friend_uid = PBField.initUInt64(0L);
  }

  public static final class GetPrivateMsgWordingRsp extends MessageMicro<GetPrivateMsgWordingRsp> {
    /**
     * relation is a varint at 8 and wording a string at 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "relation", "wording" }, new Object[] { Integer.valueOf(0), "" }, GetPrivateMsgWordingRsp.class);
    public final PBUInt32Field relation = PBField.initUInt32(0);
    public final PBStringField wording = PBField.initString("");
  }

  public static final class PMUserInfo extends MessageMicro<PMUserInfo> {
    /**
     * uid is uint64, nick_name and head_url are strings at 18 and 26, and the two VIP values are
     * varints at 32 and 40.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "uid", "nick_name", "head_url", "vip_level", "vip_points" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0) }, PMUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField head_url = PBField.initString("");
    public final PBUInt32Field vip_level = PBField.initUInt32(0);
    public final PBUInt32Field vip_points = PBField.initUInt32(0);
  }

  public static final class BatchGetPMUserInfoReq extends MessageMicro<BatchGetPMUserInfoReq> {
    /**
     * Repeated uint64 at varint tag 8. The Long 0 default is the element default, not a first
     * entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uid_list" }, new Object[] { Long.valueOf(0L) }, BatchGetPMUserInfoReq.class);
    public final PBRepeatField<Long> uid_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class BatchGetPMUserInfoRsp extends MessageMicro<BatchGetPMUserInfoRsp> {
    /**
     * ret_code at 8 and a repeated PMUserInfo list at 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "user_info" }, new Object[] { Integer.valueOf(0), null }, BatchGetPMUserInfoRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBRepeatMessageField<PMUserInfo> user_info = PBField.initRepeatMessage(PMUserInfo.class);
  }

  public static final class CheckFocusAndPayReq extends MessageMicro<CheckFocusAndPayReq> {
    /**
     * A single uid at 8 and a repeated uid list at 16 (2<<3 | 0).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "friend_list" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, CheckFocusAndPayReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBRepeatField<Long> friend_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class CheckFocusAndPayRsp extends MessageMicro<CheckFocusAndPayRsp> {
    /**
     * Two repeated uid lists at tags 16 and 24 (fields 2 and 3, varint), after the ret_code at 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "ret_code", "focus_list", "pay_list" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, CheckFocusAndPayRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBRepeatField<Long> focus_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatField<Long> pay_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
}
