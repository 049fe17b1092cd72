/*
 * Defines the credit check exchange. The request lists the check types wanted. The response gives
 * a result code, an overall credit_beat flag and one CreditScore per check type, each with its own
 * score and flag.
 */
package com.tencent.security;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the user credit check (UserCreditMgr, command 24585/5): for the asked check types, whether the user's
 * credit passes (credit_beat 0) and the lowest score each check needs. Field numbers are this project's own.
 */
public final class CreditSecurityProto {
  public static final class CreditScore extends MessageMicro<CreditScore> {
    /**
     * All three fields are varints numbered 1 to 3; the tag is the number times 8 (wire type 0),
     * so the tags are 8, 16 and 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "valid_type", "credit_score", "credit_beat" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CreditScore.class);
    public final PBUInt32Field valid_type = PBField.initUInt32(0);
    public final PBUInt32Field credit_score = PBField.initUInt32(0);
    public final PBUInt32Field credit_beat = PBField.initUInt32(0);
  }

  public static final class CreditScoreReq extends MessageMicro<CreditScoreReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "valid_type" }, new Object[] { Integer.valueOf(0) }, CreditScoreReq.class);
    /**
     * valid_type is repeated, so one request can ask about several check types at once; each entry
     * is a uint32 check type.
     */
    public final PBRepeatField<Integer> valid_type = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }

  public static final class CreditScoreRsp extends MessageMicro<CreditScoreRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "credit_beat", "credit_scores" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, CreditScoreRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt32Field credit_beat = PBField.initUInt32(0);
    /**
     * credit_scores is field 3, sent as length-delimited embedded CreditScore messages, hence tag
     * 26 (3 × 8 + 2) and a null default.
     */
    public final PBRepeatMessageField<CreditScore> credit_scores = PBField.initRepeatMessage(CreditScore.class);
  }
}
