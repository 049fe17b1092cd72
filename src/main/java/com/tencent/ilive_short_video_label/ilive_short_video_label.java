/*
 * Declares the query that takes a user id and a feed id as raw bytes and asks what label a short
 * video gets. The reply holds a label type and a nested status carrying a 64-bit room id. The
 * nested status is a replaceable, non-final field that starts as an empty instance. Reading
 * root_room_id without checking type therefore yields the default 0 instead of a null failure.
 */
package com.tencent.ilive_short_video_label;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the short-video label query (cmd 30481 sub 1): whether a video's anchor is live (type 1)
 * and the room it is live in. Field numbers are this project's own.
 */
public final class ilive_short_video_label {
  public static final class VideoStatus extends MessageMicro<VideoStatus> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "root_room_id" }, new Object[] { Long.valueOf(0L) }, VideoStatus.class);
    public final PBUInt64Field root_room_id = PBField.initUInt64(0L);
  }

  public static final class GetShortVideoVideoLabelReq extends MessageMicro<GetShortVideoVideoLabelReq> {
    /**
     * feed_id is bytes (tag 18, length-delimited), not a string, so callers pass the id's raw
     * encoding as is.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "feed_id" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY }, GetShortVideoVideoLabelReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetShortVideoVideoLabelRsp extends MessageMicro<GetShortVideoVideoLabelRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "video_status" }, new Object[] { Integer.valueOf(0), null }, GetShortVideoVideoLabelRsp.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public VideoStatus video_status = new VideoStatus();
  }
}
