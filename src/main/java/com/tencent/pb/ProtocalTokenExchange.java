/*
 * Declares two MessageMicro protobuf messages. The request carries one key string. The reply
 * carries a key string beside an unsigned result code and an app id. The reply's key sits at the
 * same field number and tag as the request's, so both encode it identically.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Token (clipboard CD key) exchange service 1236/1: the key sent, the result and the activity it opens.
 * Field numbers are this project's own.
 */
public final class ProtocalTokenExchange {
  public static final class VerifyCDKeyReq extends MessageMicro<VerifyCDKeyReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "cd_key" }, new Object[] { "" }, VerifyCDKeyReq.class);
    public final PBStringField cd_key = PBField.initString("");
  }

  public static final class VerifyCDKeyRsp extends MessageMicro<VerifyCDKeyRsp> {
    /**
     * cd_key is field 1 (tag 10), as in the request. result and app_id are varints at fields 2 and
     * 3, both 0 by default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "cd_key", "result", "app_id" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, VerifyCDKeyRsp.class);
    public final PBStringField cd_key = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field app_id = PBField.initUInt32(0);
  }
}
