package com.tencent.ilive_words_security;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the word security check (cmd 0x6009 sub 1): the word to check and the server's verdict code
 * (0 = passes). Field numbers are this project's own.
 */
public final class WordsSecurity {
  public static final class SecurityReq extends MessageMicro<SecurityReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "check_word" }, new Object[] { ByteStringMicro.EMPTY }, SecurityReq.class);
    public final PBBytesField check_word = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class SecurityRsp extends MessageMicro<SecurityRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret_code" }, new Object[] { Integer.valueOf(0) }, SecurityRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
}
