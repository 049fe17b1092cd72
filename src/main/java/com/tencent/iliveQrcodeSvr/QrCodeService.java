package com.tencent.iliveQrcodeSvr;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Schema of the QR code service (command 1446, sub command 1): the QR image of a url. Field numbers
 * are this project's own.
 */
public final class QrCodeService {
  public static final class GetNormalQrCodeReq extends MessageMicro<GetNormalQrCodeReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "url" }, new Object[] { "" }, GetNormalQrCodeReq.class);
    public final PBStringField url = PBField.initString("");
  }

  public static final class GetNormalQrCodeRsp extends MessageMicro<GetNormalQrCodeRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "code" }, new Object[] { ByteStringMicro.EMPTY }, GetNormalQrCodeRsp.class);
    public final PBBytesField code = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
