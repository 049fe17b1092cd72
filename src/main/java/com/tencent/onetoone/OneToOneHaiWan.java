/*
 * Defines MessageMicro protobuf classes for two unrelated pairs. The first is a request and
 * response that set a single anchor switch and return a code and a message. The second is a rating
 * record nested twice inside a wrapper, so one user holds separate point and count totals for the
 * anchor side and the fan side.
 */
package com.tencent.onetoone;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the one-to-one calls: the anchor's settings (command 30290, sub command 8) and the
 * ratings kept in a user's profile. Field numbers are this project's own.
 */
public final class OneToOneHaiWan {
  public static final class SetAnchorConfigReq extends MessageMicro<SetAnchorConfigReq> {
    /**
     * switch_1v1 is the request's only field, a varint at field 1 (tag 8) that defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "switch_1v1" }, new Object[] { Integer.valueOf(0) }, SetAnchorConfigReq.class);
    public final PBUInt32Field switch_1v1 = PBField.initUInt32(0);
  }

  public static final class SetAnchorConfigRsp extends MessageMicro<SetAnchorConfigRsp> {
    /**
     * err_msg is field 2, a length-delimited string (tag 18), after ret_code's varint at field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, SetAnchorConfigRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class EvaluateInfo extends MessageMicro<EvaluateInfo> {
    /**
     * Both counters are unsigned 32-bit varints. Points and times are stored separately, so any
     * average is left to the reader; for example, 45 points over 10 times gives 4.5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "eval_points", "eval_times" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, EvaluateInfo.class);
    public final PBUInt32Field eval_points = PBField.initUInt32(0);
    public final PBUInt32Field eval_times = PBField.initUInt32(0);
  }

  public static final class User1v1EvaluateInfo extends MessageMicro<User1v1EvaluateInfo> {
    /**
     * Both children are length-delimited messages (tags 10 and 18) of the same EvaluateInfo type.
     * They are created eagerly and are not final, so each wrapper starts with two zeroed records
     * that can be filled or replaced.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "eval_anchor", "eval_fan" }, new Object[] { null, null }, User1v1EvaluateInfo.class);
    public EvaluateInfo eval_anchor = new EvaluateInfo();
    public EvaluateInfo eval_fan = new EvaluateInfo();
  }
}
