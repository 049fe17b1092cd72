/*
 * Declares the message pairs for three exchanges: fetching a page of videos, reporting play data
 * and looking up a nowid for a uid. Each message class builds a static field map from three arrays
 * that line up index by index (wire tag, field name, default) and declares one public field object
 * per entry. Adding a field therefore means extending all three arrays and the declaration
 * together. Each tag packs the field number and wire type as in the protobuf wire format: the
 * number shifted left three bits plus the type, where 0 is a varint and 2 is length-delimited.
 */
package com.tencent.ilive.shortvideo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the short-video feed service (cmd 14593): video list paging, play reports and the
 * uid to now-id lookup (cmd 0x3901 sub 3). Field numbers are this project's own.
 */
public final class NewVideoReedProto {
  /**
   * A pair of raw byte strings: tags 10 and 18 decode as fields 1 and 2, both length-delimited,
   * and both default to the empty byte string.
   */
  public static final class AnyValue extends MessageMicro<AnyValue> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "key", "val" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, AnyValue.class);
    public final PBBytesField key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField val = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class VideoInfo extends MessageMicro<VideoInfo> {
    /**
     * Tag 10 carries the nested ShortVideoInfo as length-delimited field 1, and tag 16 is field 2
     * as a varint. Message-typed entries take null in the defaults array because they have no
     * scalar default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "short_video_info", "comment_num" }, new Object[] { null, Long.valueOf(0L) }, VideoInfo.class);
    public com.tencent.ilivefeeds.FeedsProtocol.ShortVideoInfo short_video_info = new com.tencent.ilivefeeds.FeedsProtocol.ShortVideoInfo();
    public final PBUInt64Field comment_num = PBField.initUInt64(0L);
  }

  public static final class GetVideoListReq extends MessageMicro<GetVideoListReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "biz_id", "session" }, new Object[] { "", ByteStringMicro.EMPTY }, GetVideoListReq.class);
    public final PBStringField biz_id = PBField.initString("");
    public final PBBytesField session = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetVideoListRsp extends MessageMicro<GetVideoListRsp> {
    /**
     * Tag 26 is 3 << 3 | 2, so video_info is field 3, length-delimited, with one wire entry per
     * VideoInfo element.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "session", "video_info" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, GetVideoListRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField session = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<VideoInfo> video_info = PBField.initRepeatMessage(VideoInfo.class);
  }

  public static final class ReportPlayInfoReq extends MessageMicro<ReportPlayInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "entries" }, new Object[] { null }, ReportPlayInfoReq.class);
    /**
     * The request body is only a list of AnyValue key/value pairs, so the schema fixes no report
     * keys.
     */
    public final PBRepeatMessageField<AnyValue> entries = PBField.initRepeatMessage(AnyValue.class);
  }

  public static final class ReportPlayInfoRsp extends MessageMicro<ReportPlayInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "errmsg" }, new Object[] { Integer.valueOf(0), "" }, ReportPlayInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField errmsg = PBField.initString("");
  }

  /**
   * Both lookup messages hold one unsigned 64-bit varint at field 1 (tag 8).
   */
  public static final class TransUid2NowIdReq extends MessageMicro<TransUid2NowIdReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uid" }, new Object[] { Long.valueOf(0L) }, TransUid2NowIdReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class TransUid2NowIdRsp extends MessageMicro<TransUid2NowIdRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "nowid" }, new Object[] { Long.valueOf(0L) }, TransUid2NowIdRsp.class);
    public final PBUInt64Field nowid = PBField.initUInt64(0L);
  }
}
