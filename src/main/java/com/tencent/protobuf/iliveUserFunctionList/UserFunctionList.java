/*
 * MessageMicro schemas for a function-list exchange: a request with no fields and a reply holding
 * a repeated list of FunctionInfo records, each with one unsigned id.
 */
package com.tencent.protobuf.iliveUserFunctionList;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The user's function list (1247/1); the first function id is the star jewel entry's.
 * Field numbers are this project's own.
 */
public final class UserFunctionList {
  public static final class FunctionInfo extends MessageMicro<FunctionInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "function_id" }, new Object[] { Integer.valueOf(0) }, FunctionInfo.class);
    public final PBUInt32Field function_id = PBField.initUInt32(0);
  }

  public static final class GetFunctionListReq extends MessageMicro<GetFunctionListReq> {
    /**
     * With empty arrays the request has no fields and serializes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetFunctionListReq.class);
  }

  public static final class GetFunctionListRsp extends MessageMicro<GetFunctionListRsp> {
    /**
     * Tag 10 is field 1, length-delimited (1 << 3 | 2), with one record per FunctionInfo. The name
     * string spells the field exactly as declared, capital F included.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "FunctionList" }, new Object[] { null }, GetFunctionListRsp.class);
    public final PBRepeatMessageField<FunctionInfo> FunctionList = PBField.initRepeatMessage(FunctionInfo.class);
  }
}
