package com.tencent.protobuf.iliveFreshUserFirstGift;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * First gift of a new user (0x426/1): whether the red flower gift waits for the user.
 * Field numbers are this project's own.
 */
public final class RedFlowerGift {
  public static final class GetUserFirstGiftReq extends MessageMicro<GetUserFirstGiftReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetUserFirstGiftReq.class);
  }

  public static final class GetUserFirstGiftRsp extends MessageMicro<GetUserFirstGiftRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "has_gift" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false) }, GetUserFirstGiftRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBoolField has_gift = PBField.initBool(false);
  }
}
