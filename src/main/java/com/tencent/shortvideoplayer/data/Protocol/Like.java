/*
 * Request and response messages on the micro protobuf runtime. Each class declares a typed field
 * and a field map that the runtime uses to read and write it.
 */
package com.tencent.shortvideoplayer.data.Protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Liking a feed (24640: sub-command 1 like, 2 undo). Field numbers are this project's own.
 */
public final class Like {
  public static final class FeedsLikeReq extends MessageMicro<FeedsLikeReq> {
    /**
     * The arrays line up by position: wire tag, field name and default value; the default matches
     * the field's initializer.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "id" }, new Object[] { ByteStringMicro.EMPTY }, FeedsLikeReq.class);
    public final PBBytesField id = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class FeedsLikeRsp extends MessageMicro<FeedsLikeRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, FeedsLikeRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
