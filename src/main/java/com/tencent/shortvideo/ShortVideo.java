/*
 * Defines the apply-for-upload exchange for short videos. The request gives only a version. The
 * response gives a return code, the upload ticket with its expiry time, a front id, and lists of
 * front and zone server addresses.
 */
package com.tencent.shortvideo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the short video upload apply (CS 24592/1). Field numbers are this project's own.
 */
public final class ShortVideo {
  /**
   * The private constructor keeps the class from being instanced outside it; it only groups the
   * nested message types.
   */
  private ShortVideo() {}

  public static final class UploadReq extends MessageMicro<UploadReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ver" }, new Object[] { Integer.valueOf(0) }, UploadReq.class);
    public final PBUInt32Field ver = PBField.initUInt32(0);
  }

  /**
   * authkey is the upload ticket; frontip/zoneip are IPv4 addresses as uint32, one varint each.
   */
  public static final class UploadRsp extends MessageMicro<UploadRsp> {
    /**
     * authkey is field 2, carried as bytes (tag 18, default ByteStringMicro.EMPTY); the other
     * fields are varints numbered 1 and 3 to 6 (tags 8, 24, 32, 40, 48).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48 }, new String[] { "retcode", "authkey", "expiretime", "frontid", "frontip", "zoneip" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UploadRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBBytesField authkey = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field expiretime = PBField.initUInt32(0);
    public final PBUInt32Field frontid = PBField.initUInt32(0);
    public final PBRepeatField<Integer> frontip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> zoneip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
}
