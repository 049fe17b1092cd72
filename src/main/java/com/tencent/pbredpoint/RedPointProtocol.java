package com.tencent.pbredpoint;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Red point query of the main page tabs (12289/4): who asks, the kind of query, which tab positions.
 * Field numbers are this project's own.
 */
public final class RedPointProtocol {
  public static final class ReqBody extends MessageMicro<ReqBody> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint64_uid", "uint32_cmd_type", "rpt_red_point_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, ReqBody.class);
    public final PBUInt64Field uint64_uid = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_cmd_type = PBField.initUInt32(0);
    public final PBRepeatField<Integer> rpt_red_point_type = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
}
