/*
 * Declares the protobuf messages the feed write calls exchange: an add request bundling location,
 * a video and a picture payload; the add reply carrying the new feed's id; a delete request
 * holding a list of per-feed entries, with its reply; and a no-interest marker. Each class
 * registers its wire tags, field names and defaults in a static field map, which the MessageMicro
 * base uses to encode and decode, and exposes one public field per entry. Callers fill those
 * fields and serialize, and read replies back through the same fields.
 */
package com.tencent.ilive_feeds;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the feed write service: publish (add) a video or picture feed, delete feeds and mark a
 * feed as not interesting. Field numbers are this project's own.
 */
public final class ilive_feeds_write {
  public static final class LbsInfo extends MessageMicro<LbsInfo> {
    /**
     * The three arrays are parallel by index and must stay in step with the declared fields. Tag
     * 10 is field 1 with wire type 2 (10 = 1<<3 | 2), the length-delimited type used for bytes,
     * and each following entry adds 8, so 34 is field 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "lng", "lat", "city", "name" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, LbsInfo.class);
    /**
     * Coordinates travel as raw bytes rather than numbers, so the caller chooses their text or
     * binary form; the karaoke end-page request, by contrast, sends floats.
     */
    public final PBBytesField lng = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lat = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField city = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class AddFeedReq extends MessageMicro<AddFeedReq> {
    /**
     * A null default marks a nested message entry. Tags with wire type 0 are varints, so 48 is
     * field 6 (6<<3 | 0) for local_video_flag, while 42 is field 5 (5<<3 | 2) for lbs_info.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 48, 58, 66 }, new String[] { "feed_type", "feed_source", "feed_upload_status", "nowid", "lbs_info", "local_video_flag", "feed_video", "pic_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0), null, null }, AddFeedReq.class);
    public final PBUInt32Field feed_type = PBField.initUInt32(0);
    public final PBUInt32Field feed_source = PBField.initUInt32(0);
    public final PBUInt32Field feed_upload_status = PBField.initUInt32(0);
    public final PBUInt64Field nowid = PBField.initUInt64(0L);
    /**
     * Nested messages are non-final, unlike the scalar fields, so a whole prebuilt instance can be
     * assigned; each starts as a fresh empty message rather than null.
     */
    public LbsInfo lbs_info = new LbsInfo();
    public final PBUInt32Field local_video_flag = PBField.initUInt32(0);
    /**
     * The video and picture payloads both come from the ilive_feeds_tmem schema, and both exist on
     * every request object, so nothing in this type itself says which one applies.
     */
    public com.tencent.ilive_feeds.ilive_feeds_tmem.VideoFeed feed_video = new com.tencent.ilive_feeds.ilive_feeds_tmem.VideoFeed();
    public com.tencent.ilive_feeds.ilive_feeds_tmem.PicFeed pic_info = new com.tencent.ilive_feeds.ilive_feeds_tmem.PicFeed();
  }

  public static final class AddFeedRsp extends MessageMicro<AddFeedRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret", "feed_id", "err_msg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, AddFeedRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class DelFeedStuct extends MessageMicro<DelFeedStuct> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "feed_id", "timestamp", "feed_type" }, new Object[] { ByteStringMicro.EMPTY, Long.valueOf(0L), Integer.valueOf(0) }, DelFeedStuct.class);
    public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    public final PBUInt32Field feed_type = PBField.initUInt32(0);
  }

  public static final class DelFeedReq extends MessageMicro<DelFeedReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40 }, new String[] { "del_type", "select_all", "del_st", "uid", "anchor_del_user" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L), Integer.valueOf(0) }, DelFeedReq.class);
    public final PBUInt32Field del_type = PBField.initUInt32(0);
    public final PBUInt32Field select_all = PBField.initUInt32(0);
    /**
     * Each delete entry is written as its own tag-26 record (field 3, length-delimited), and an
     * empty list writes nothing for this field.
     */
    public final PBRepeatMessageField<DelFeedStuct> del_st = PBField.initRepeatMessage(DelFeedStuct.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field anchor_del_user = PBField.initUInt32(0);
  }

  public static final class DelFeedRsp extends MessageMicro<DelFeedRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret", "err_msg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, DelFeedRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class FeedNoInterestReq extends MessageMicro<FeedNoInterestReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "feedid", "is_nointerest", "type" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, FeedNoInterestReq.class);
    /**
     * The id here is a string, while feed_id elsewhere in this schema is bytes, so an id taken
     * from AddFeedRsp must be converted from bytes to a UTF-8 String before it fits.
     */
    public final PBStringField feedid = PBField.initString("");
    public final PBUInt32Field is_nointerest = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
}
