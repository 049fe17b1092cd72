package com.tencent.richcustomer.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the customer service sign-in (CS 30465/2): the sign and nonce the customer service page is opened
 * with, and whether the user is a star diamond (noble) member. Field numbers are this project's own.
 */
public final class CustomerService {
  private CustomerService() {}

  public static final class ResultCode extends MessageMicro<ResultCode> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "err_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ResultCode.class);
    public final PBUInt32Field err_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class GetUserLoginSignReq extends MessageMicro<GetUserLoginSignReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {}, new String[] {}, new Object[] {}, GetUserLoginSignReq.class);
  }

  public static final class GetUserLoginSignRsp extends MessageMicro<GetUserLoginSignRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34 }, new String[] { "result", "is_star_diamond", "sign", "nonceStr" }, new Object[] { null, Integer.valueOf(0), "", "" }, GetUserLoginSignRsp.class);
    public ResultCode result = new ResultCode();
    public final PBUInt32Field is_star_diamond = PBField.initUInt32(0);
    public final PBStringField sign = PBField.initString("");
    public final PBStringField nonceStr = PBField.initString("");
  }
}
