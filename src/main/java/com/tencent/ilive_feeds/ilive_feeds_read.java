/*
 * Declares the messages a client reads feeds with: paged reads of the follow feed and of one
 * user's feeds, the FeedsInfo each page returns, and a follow-tab red point query. FeedsInfo is
 * the hub. It embeds the stored feed bodies from ilive_feeds_tmem (video, picture, live, chang), a
 * PublishInfo and LikeInfo declared here, location from the feeds protocol, short-video comments
 * and an OfficialExtInfo of LinkInfo entries. Its first eleven fields use the same tags and types
 * as ilive_feeds_tmem.FeedsTmem, so the two share one wire layout for those fields. Each message's
 * tag, name and default arrays run in parallel with its field declarations.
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
 * Schema of the feeds read service: the follow feed and a user's feeds, one feed as read (with
 * publisher, likes, comments, location) and the follow tab red point. Field numbers are this
 * project's own.
 */
public final class ilive_feeds_read {
  /**
   * Tags 8, 18, 26, 32 and 42 are fields 1 to 5. url is raw bytes while nick is a string, and
   * medal_infos (5 << 3 | 2 = 42) repeats MedalInfo from ilive_user_basic_info.
   */
  public static final class PublishInfo extends MessageMicro<PublishInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42 }, new String[] { "uin", "nick", "url", "user_type", "medal_infos" }, new Object[] { Long.valueOf(0L), "", ByteStringMicro.EMPTY, Integer.valueOf(0), null }, PublishInfo.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField nick = PBField.initString("");
    public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_type = PBField.initUInt32(0);
    public final PBRepeatMessageField<com.tencent.ilive_user_basic_info.ilive_user_basic_info.MedalInfo> medal_infos = PBField.initRepeatMessage(com.tencent.ilive_user_basic_info.ilive_user_basic_info.MedalInfo.class);
  }

  /**
   * A single varint count at field 1.
   */
  public static final class LikeInfo extends MessageMicro<LikeInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "like_number" }, new Object[] { Integer.valueOf(0) }, LikeInfo.class);
    public final PBUInt32Field like_number = PBField.initUInt32(0);
  }

  /**
   * links is repeated field 1 and reuses ilive_feeds_tmem.LinkInfo (uid plus nick).
   */
  public static final class OfficialExtInfo extends MessageMicro<OfficialExtInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "links" }, new Object[] { null }, OfficialExtInfo.class);
    public final PBRepeatMessageField<ilive_feeds_tmem.LinkInfo> links = PBField.initRepeatMessage(ilive_feeds_tmem.LinkInfo.class);
  }

  public static final class FeedsInfo extends MessageMicro<FeedsInfo> {
    /**
     * Twenty fields, numbered 1 to 20 in declaration order. Since the tag is number << 3 plus wire
     * type, comment_num at tag 120 is 15 << 3 | 0, a varint, and official_ext_info at tag 162 is
     * 20 << 3 | 2, length-delimited. The entries with a null default (feed_info, pic_info,
     * live_info, chang_info, publish_info, like_info, lbs_info, comments, official_ext_info) are
     * nested or repeated messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 56, 64, 74, 82, 90, 98, 106, 114, 120, 128, 136, 146, 154, 162 }, new String[] { "publish_uin", "create_time", "feed_type", "feed_source", "feeds_id", "feed_info", "view_times", "status", "pic_info", "live_info", "chang_info", "jump_url", "publish_info", "like_info", "comment_num", "type", "like", "lbs_info", "comments", "official_ext_info" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, Integer.valueOf(0), Integer.valueOf(0), null, null, null, ByteStringMicro.EMPTY, null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, null, null }, FeedsInfo.class);
    public final PBUInt64Field publish_uin = PBField.initUInt64(0L);
    public final PBUInt32Field create_time = PBField.initUInt32(0);
    public final PBUInt32Field feed_type = PBField.initUInt32(0);
    public final PBUInt32Field feed_source = PBField.initUInt32(0);
    public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public ilive_feeds_tmem.VideoFeed feed_info = new ilive_feeds_tmem.VideoFeed();
    public final PBUInt32Field view_times = PBField.initUInt32(0);
    /**
     * status sits at tag 64, field 8, where FeedsTmem declares up_status with the same varint
     * type.
     */
    public final PBUInt32Field status = PBField.initUInt32(0);
    public ilive_feeds_tmem.PicFeed pic_info = new ilive_feeds_tmem.PicFeed();
    public ilive_feeds_tmem.LiveFeed live_info = new ilive_feeds_tmem.LiveFeed();
    public ilive_feeds_tmem.ChangFeed chang_info = new ilive_feeds_tmem.ChangFeed();
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public PublishInfo publish_info = new PublishInfo();
    public LikeInfo like_info = new LikeInfo();
    public final PBUInt32Field comment_num = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field like = PBField.initUInt32(0);
    /**
     * lbs_info and comments come from other protocol packages, so loading FeedsInfo also loads
     * those classes.
     */
    public com.tencent.ilivefeeds.FeedsProtocol.LbsInfo lbs_info = new com.tencent.ilivefeeds.FeedsProtocol.LbsInfo();
    public final PBRepeatMessageField<com.tencent.shortvideo.ProtocolShortVideoComments.Comment> comments = PBField.initRepeatMessage(com.tencent.shortvideo.ProtocolShortVideoComments.Comment.class);
    public OfficialExtInfo official_ext_info = new OfficialExtInfo();
  }

  /**
   * start_time is a 64-bit varint at field 1; num and load_num are 32-bit varints at fields 2 and
   * 3.
   */
  public static final class ReadFollowFeedsReq extends MessageMicro<ReadFollowFeedsReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "start_time", "num", "load_num" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, ReadFollowFeedsReq.class);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt32Field load_num = PBField.initUInt32(0);
  }

  /**
   * Carries a status pair (result, err_msg), an end_flag, and a last_time of the same 64-bit type
   * as the request's start_time. infos at tag 42 (field 5) repeats FeedsInfo.
   */
  public static final class ReadFollowFeedsRsp extends MessageMicro<ReadFollowFeedsRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42 }, new String[] { "result", "err_msg", "end_flag", "last_time", "infos" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), null }, ReadFollowFeedsRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field end_flag = PBField.initUInt32(0);
    public final PBUInt64Field last_time = PBField.initUInt64(0L);
    public final PBRepeatMessageField<FeedsInfo> infos = PBField.initRepeatMessage(FeedsInfo.class);
  }

  /**
   * Has a 64-bit pos at field 2 where the follow-feed request has start_time; uin at field 1 names
   * the user.
   */
  public static final class ReadNewUserFeedsReq extends MessageMicro<ReadNewUserFeedsReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uin", "pos", "num" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, ReadNewUserFeedsReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field pos = PBField.initUInt64(0L);
    public final PBUInt32Field num = PBField.initUInt32(0);
  }

  /**
   * Same layout as ReadFollowFeedsRsp but without last_time, so infos moves to field 4 (tag 34 = 4
   * << 3 | 2).
   */
  public static final class ReadNewUserFeedsRsp extends MessageMicro<ReadNewUserFeedsRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "result", "err_msg", "end_flag", "infos" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null }, ReadNewUserFeedsRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field end_flag = PBField.initUInt32(0);
    public final PBRepeatMessageField<FeedsInfo> infos = PBField.initRepeatMessage(FeedsInfo.class);
  }

  /**
   * op and time are varints at fields 1 and 2, with time an unsigned 64-bit value.
   */
  public static final class FollowTabRedPointReq extends MessageMicro<FollowTabRedPointReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "op", "time" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, FollowTabRedPointReq.class);
    public final PBUInt32Field op = PBField.initUInt32(0);
    public final PBUInt64Field time = PBField.initUInt64(0L);
  }

  /**
   * red is the only field, a varint at field 1 that reads 0 when the reply omits it.
   */
  public static final class FollowTabRedPointRsp extends MessageMicro<FollowTabRedPointRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "red" }, new Object[] { Integer.valueOf(0) }, FollowTabRedPointRsp.class);
    public final PBUInt32Field red = PBField.initUInt32(0);
  }
}
