/*
 * Declares the stored form of a feed: FeedsTmem holds a feed's header fields plus one body per
 * feed kind (a VideoFeed, PicFeed, LiveFeed and ChangFeed), each a nested message. PicFeed repeats
 * PicInfo, LiveFeed nests KInfo, and ChangFeed holds Chang both as a list and as a single replay
 * entry. LinkInfo is used by ilive_feeds_read's OfficialExtInfo, and ilive_feeds_read.FeedsInfo
 * reuses the four body types under the same tags FeedsTmem gives them. As in the other schemas,
 * each message's tag, name and default arrays run parallel to its field declarations, and text
 * such as urls, descriptions and coordinates is kept as raw bytes.
 */
package com.tencent.ilive_feeds;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the stored feed (feeds tmem): video, picture, live and chang feeds as published.
 * Field numbers are this project's own.
 */
public final class ilive_feeds_tmem {
  /**
   * Eight fields at tags 10, 16, 24, 34, 42, 50, 58 and 66, i.e. fields 1 to 8. Only width and
   * hight are varints (wire type 0); the rest, including lng, lat and city, are length-delimited
   * bytes, so coordinates arrive as byte strings rather than numbers.
   */
  public static final class PicInfo extends MessageMicro<PicInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 42, 50, 58, 66 }, new String[] { "url", "width", "hight", "file_id", "pic_md5", "lng", "lat", "city" }, new Object[] { ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, PicInfo.class);
    public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field width = PBField.initUInt32(0);
    public final PBUInt32Field hight = PBField.initUInt32(0);
    public final PBBytesField file_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField pic_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lng = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lat = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField city = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * infos repeats PicInfo at field 1. topic is a repeated bytes field at tag 34 (4 << 3 | 2),
   * written one entry per topic like VideoFeed's topic.
   */
  public static final class PicFeed extends MessageMicro<PicFeed> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "infos", "feed_md5", "desc", "topic" }, new Object[] { null, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, PicFeed.class);
    public final PBRepeatMessageField<PicInfo> infos = PBField.initRepeatMessage(PicInfo.class);
    public final PBBytesField feed_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatField<ByteStringMicro> topic = PBField.initRepeat(PBBytesField.__repeatHelper__);
  }

  /**
   * Seventeen fields, numbered 1 to 17 in order: vid at tag 138 is 17 << 3 | 2, and start_time at
   * tag 80 is 10 << 3 | 0, a 32-bit varint. The 64-bit anchor_uin and the varints video_time,
   * video_width, video_hight, start_time and has_face default to 0. Every other field, including
   * the repeated topic at field 12 (tag 98), is bytes.
   */
  public static final class VideoFeed extends MessageMicro<VideoFeed> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66, 74, 80, 88, 98, 106, 114, 122, 130, 138 }, new String[] { "anchor_uin", "video_time", "video_width", "video_hight", "file_id", "pic_url", "doodle_pic_url", "video_url", "video_md5", "start_time", "has_face", "topic", "lng", "lat", "city", "desc", "vid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, VideoFeed.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt32Field video_time = PBField.initUInt32(0);
    public final PBUInt32Field video_width = PBField.initUInt32(0);
    public final PBUInt32Field video_hight = PBField.initUInt32(0);
    public final PBBytesField file_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField doodle_pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField video_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField video_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field start_time = PBField.initUInt32(0);
    public final PBUInt32Field has_face = PBField.initUInt32(0);
    public final PBRepeatField<ByteStringMicro> topic = PBField.initRepeat(PBBytesField.__repeatHelper__);
    public final PBBytesField lng = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lat = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField city = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField vid = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * song_name is held as bytes at field 1, not as a string.
   */
  public static final class KInfo extends MessageMicro<KInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "song_name" }, new Object[] { ByteStringMicro.EMPTY }, KInfo.class);
    public final PBBytesField song_name = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * roomid is a 64-bit varint at field 1. k_info at tag 34 (field 4) is a nested KInfo created
   * eagerly, so it is not null before a parse.
   */
  public static final class LiveFeed extends MessageMicro<LiveFeed> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "roomid", "pic_url", "desc", "k_info" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null }, LiveFeed.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBBytesField pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public KInfo k_info = new KInfo();
  }

  /**
   * One bytes id at field 1, defaulting to the empty byte string.
   */
  public static final class Chang extends MessageMicro<Chang> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "id" }, new Object[] { ByteStringMicro.EMPTY }, Chang.class);
    public final PBBytesField id = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * Ten fields: chang at tag 74 (9 << 3 | 2) repeats Chang, while replay at tag 82 (10 << 3 | 2)
   * holds a single Chang. Its varints (width, hight, short_video_num, view_num) default to 0, and
   * the remaining fields are bytes.
   */
  public static final class ChangFeed extends MessageMicro<ChangFeed> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 58, 66, 74, 82 }, new String[] { "pic_url", "width", "hight", "short_video_num", "desc", "view_num", "video_url", "doodle_pic_url", "chang", "replay" }, new Object[] { ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null, null }, ChangFeed.class);
    public final PBBytesField pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field width = PBField.initUInt32(0);
    public final PBUInt32Field hight = PBField.initUInt32(0);
    public final PBUInt32Field short_video_num = PBField.initUInt32(0);
    public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field view_num = PBField.initUInt32(0);
    public final PBBytesField video_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField doodle_pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<Chang> chang = PBField.initRepeatMessage(Chang.class);
    public Chang replay = new Chang();
  }

  /**
   * uid is an unsigned 64-bit varint at field 1, and nick is a string at field 2 (tag 18).
   */
  public static final class LinkInfo extends MessageMicro<LinkInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "nick" }, new Object[] { Long.valueOf(0L), "" }, LinkInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick = PBField.initString("");
  }

  /**
   * Fields 1 to 11, at tags 8 through 90, match the first eleven fields of
   * ilive_feeds_read.FeedsInfo in number and type; field 8 is up_status here and status there.
   * feed_info at tag 50 (6 << 3 | 2) holds the VideoFeed, and pic_info, live_info and chang_info
   * are fields 9 to 11.
   */
  public static final class FeedsTmem extends MessageMicro<FeedsTmem> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 56, 64, 74, 82, 90 }, new String[] { "publish_uin", "create_time", "feed_type", "feed_source", "feeds_id", "feed_info", "view_times", "up_status", "pic_info", "live_info", "chang_info" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, Integer.valueOf(0), Integer.valueOf(0), null, null, null }, FeedsTmem.class);
    public final PBUInt64Field publish_uin = PBField.initUInt64(0L);
    public final PBUInt32Field create_time = PBField.initUInt32(0);
    public final PBUInt32Field feed_type = PBField.initUInt32(0);
    public final PBUInt32Field feed_source = PBField.initUInt32(0);
    public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The four body fields are not final and start as empty instances, so each is non-null on a
     * freshly built FeedsTmem even when the feed is of another kind.
     */
    public VideoFeed feed_info = new VideoFeed();
    public final PBUInt32Field view_times = PBField.initUInt32(0);
    public final PBUInt32Field up_status = PBField.initUInt32(0);
    public PicFeed pic_info = new PicFeed();
    public LiveFeed live_info = new LiveFeed();
    public ChangFeed chang_info = new ChangFeed();
  }
}
