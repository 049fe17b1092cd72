package com.tencent.ilivevid;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the live room video id query (cmd 0x1666 sub 1): the sub room id asks for the id of the room's
 * current recording (vid). Field numbers are this project's own.
 */
public final class LiveRoomVid {
  public static final class iliveGetVidReq extends MessageMicro<iliveGetVidReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "sub_roomid" }, new Object[] { Integer.valueOf(0) }, iliveGetVidReq.class);
    public final PBUInt32Field sub_roomid = PBField.initUInt32(0);
  }

  public static final class iliveGetVidRsq extends MessageMicro<iliveGetVidRsq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "vid" }, new Object[] { ByteStringMicro.EMPTY }, iliveGetVidRsq.class);
    public final PBBytesField vid = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
