package com.tencent.streamextrainfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the extra info a live stream is uploaded with (the live type). Field numbers are this project's own.
 */
public final class StreamExtraInfo {
  public static final class stream_extra_info extends MessageMicro<stream_extra_info> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_live_type" }, new Object[] { Integer.valueOf(0) }, stream_extra_info.class);
    public final PBUInt32Field uint32_live_type = PBField.initUInt32(0);
  }
}
