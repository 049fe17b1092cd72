/*
 * Declares the watch-report request, carrying the client type, feed id and topic list, and the
 * response, whose only field is an error code.
 */
package com.tencent.ilive_feeds;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the feed watch report (cmd 24640 sub 3): who watched (client type), which feed and its topics; the
 * reply's error code. Field numbers are this project's own.
 */
public final class ilive_feeds_source {
  /**
   * feeds_topic is repeated bytes at tag 26 (3 << 3 | 2). Repeated length-delimited values are
   * never packed, so each topic goes on the wire as its own tag-26 entry, in list order.
   */
  public static final class CollectFeedsDataReq extends MessageMicro<CollectFeedsDataReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "client_type", "feeds_id", "feeds_topic" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, CollectFeedsDataReq.class);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatField<ByteStringMicro> feeds_topic = PBField.initRepeat(PBBytesField.__repeatHelper__);
  }

  /**
   * error_code is a varint at field 1, reading 0 when absent.
   */
  public static final class CollectFeedsDataRsp extends MessageMicro<CollectFeedsDataRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "error_code" }, new Object[] { Integer.valueOf(0) }, CollectFeedsDataRsp.class);
    public final PBUInt32Field error_code = PBField.initUInt32(0);
  }
}
