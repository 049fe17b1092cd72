/*
 * Declares the MessageMicro types of the feeds protocol. ShortVideoInfo is the central record,
 * embedding FeedsUserInfo twice, a repeated RichTitleElement list and an LbsInfo.
 * GetMediaDetailRsp returns a list of those records in answer to a bytes query string.
 * ClearAnchorRedPointReq/Rsp is a separate exchange keyed by anchor uid and feed id. Almost every
 * text value here, URLs and coordinates included, is a bytes field rather than a string.
 */
package com.tencent.ilivefeeds;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the feeds protocol: short video info, location and rich title of a feed, media
 * detail and clearing an anchor's red point. Field numbers are this project's own.
 */
public final class FeedsProtocol {
  /**
   * All four fields are bytes at tags 10, 18, 26 and 34 (fields 1 to 4, wire type 2). Longitude
   * and latitude therefore arrive as byte strings, not numbers.
   */
  public static final class LbsInfo extends MessageMicro<LbsInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "lng", "lat", "city", "name" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, LbsInfo.class);
    public final PBBytesField lng = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lat = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField city = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * type is a varint at 8, and text and url are bytes at 18 and 26, unlike the string text of the
   * room service's element.
   */
  public static final class RichTitleElement extends MessageMicro<RichTitleElement> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "text", "url" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, RichTitleElement.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField text = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class FeedsUserInfo extends MessageMicro<FeedsUserInfo> {
    /**
     * uid is uint64 at 8, the name and avatar URL are bytes, and user_gender is a varint at 32
     * (4<<3 | 0).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "uid", "anchor_name", "head_img_url", "user_gender" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0) }, FeedsUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField head_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
  }

  public static final class ShortVideoInfo extends MessageMicro<ShortVideoInfo> {
    /**
     * Twenty-five fields numbered 1 to 25 in declaration order. For example, bg_color is 168 =
     * 21<<3 | 0 and share_subheading is 202 = 25<<3 | 2. From field 16 on (video_width at 128 =
     * 16<<3 | 0) the tag value is above 127, so the tag takes two varint bytes on the wire. The
     * four null defaults belong to anchor_info, user_info, rpt_msg_rich_title and lbs_info.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48, 56, 64, 72, 80, 90, 98, 104, 112, 120, 128, 136, 146, 154, 162, 168, 178, 186, 194, 202 }, new String[] { "feeds_id", "video_url", "pic_url", "doodle_pic_url", "jump_url", "like_num", "view_times", "create_time", "is_listen", "is_like", "anchor_info", "user_info", "follow_uid", "feed_type", "video_hight", "video_width", "feed_source", "file_id", "rpt_msg_rich_title", "lbs_info", "bg_color", "vid", "share_url", "share_main_title", "share_subheading" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), null, null, Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, ShortVideoInfo.class);
    public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField video_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField doodle_pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field like_num = PBField.initUInt32(0);
    public final PBUInt32Field view_times = PBField.initUInt32(0);
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBUInt32Field is_listen = PBField.initUInt32(0);
    public final PBUInt32Field is_like = PBField.initUInt32(0);
    /**
     * anchor_info (tag 90) and user_info (tag 98) share the FeedsUserInfo type; only the field
     * number tells them apart.
     */
    public FeedsUserInfo anchor_info = new FeedsUserInfo();
    public FeedsUserInfo user_info = new FeedsUserInfo();
    public final PBUInt64Field follow_uid = PBField.initUInt64(0L);
    public final PBUInt32Field feed_type = PBField.initUInt32(0);
    public final PBUInt32Field video_hight = PBField.initUInt32(0);
    public final PBUInt32Field video_width = PBField.initUInt32(0);
    public final PBUInt32Field feed_source = PBField.initUInt32(0);
    public final PBBytesField file_id = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Repeated rich title elements at tag 154 (19<<3 | 2).
     */
    public final PBRepeatMessageField<RichTitleElement> rpt_msg_rich_title = PBField.initRepeatMessage(RichTitleElement.class);
    /**
     * Nested location at tag 162 (20<<3 | 2), preset to an empty LbsInfo.
     */
    public LbsInfo lbs_info = new LbsInfo();
    public final PBUInt32Field bg_color = PBField.initUInt32(0);
    public final PBBytesField vid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField share_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField share_main_title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField share_subheading = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetMediaDetailReq extends MessageMicro<GetMediaDetailReq> {
    /**
     * The whole query is a single bytes field at tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "querystring" }, new Object[] { ByteStringMicro.EMPTY }, GetMediaDetailReq.class);
    public final PBBytesField querystring = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetMediaDetailRsp extends MessageMicro<GetMediaDetailRsp> {
    /**
     * A varint result at 8 and a repeated ShortVideoInfo list at 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "infos" }, new Object[] { Integer.valueOf(0), null }, GetMediaDetailRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<ShortVideoInfo> infos = PBField.initRepeatMessage(ShortVideoInfo.class);
  }

  public static final class ClearAnchorRedPointReq extends MessageMicro<ClearAnchorRedPointReq> {
    /**
     * anchor_uid is uint64 at 8. feed_id is a string here, while ShortVideoInfo.feeds_id is bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "anchor_uid", "feed_id" }, new Object[] { Long.valueOf(0L), "" }, ClearAnchorRedPointReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBStringField feed_id = PBField.initString("");
  }

  public static final class ClearAnchorRedPointRsp extends MessageMicro<ClearAnchorRedPointRsp> {
    /**
     * Carries only a varint result at tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, ClearAnchorRedPointRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
