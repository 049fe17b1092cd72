/*
 * Declares the request and response of a recommendation page and the item types the response
 * returns. RecommendPageReq carries two uint32 counters, channel strings, device identifiers and a
 * repeated UserMsgInfo list. RecommendPageRsp answers with a RetInfo, uint32 counters,
 * rcmd_col_mode and union_channel (both also named in the request) and a repeated RecommendItem
 * list. Each RecommendItem holds a key, a uint32_type, row-insert fields and four nested slots: an
 * anchor, a public room, a banner and a topic-or-video list. RcmdAnchor also embeds RichTitle and
 * UserExtraInfo from other packages.
 */
package com.tencent.litehomepage;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the home page recommendation service: the recommend page request and its items
 * (anchors, public rooms, banners, topics). Field numbers are this project's own.
 */
public final class WnsHomePage {
  public static final class UserMsgInfo extends MessageMicro<UserMsgInfo> {
    /**
     * type is a varint at field 1 and desc a string at field 2; RecommendPageReq sends a repeated
     * list of these.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "desc" }, new Object[] { Integer.valueOf(0), "" }, UserMsgInfo.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField desc = PBField.initString("");
  }

  public static final class RecommendPageReq extends MessageMicro<RecommendPageReq> {
    /**
     * user_msg_info is repeated message field 3 (tag 26) with null as its map default. The two
     * uint32 counters take fields 1 and 2, rcmd_col_mode is field 6 (tag 48), and the device_id
     * and qimei strings are fields 7 and 8 (tags 58 and 66).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 48, 58, 66 }, new String[] { "uint32_last_update", "uint32_index", "user_msg_info", "channel", "union_channel", "rcmd_col_mode", "device_id", "qimei" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, "", "", Integer.valueOf(0), "", "" }, RecommendPageReq.class);
    public final PBUInt32Field uint32_last_update = PBField.initUInt32(0);
    public final PBUInt32Field uint32_index = PBField.initUInt32(0);
    public final PBRepeatMessageField<UserMsgInfo> user_msg_info = PBField.initRepeatMessage(UserMsgInfo.class);
    public final PBStringField channel = PBField.initString("");
    public final PBStringField union_channel = PBField.initString("");
    public final PBUInt32Field rcmd_col_mode = PBField.initUInt32(0);
    public final PBStringField device_id = PBField.initString("");
    public final PBStringField qimei = PBField.initString("");
  }

  public static final class RetInfo extends MessageMicro<RetInfo> {
    /**
     * err_code is unsigned here, unlike the signed ret_code of the link-mic topic replies.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "err_code", "err_info" }, new Object[] { Integer.valueOf(0), "" }, RetInfo.class);
    public final PBUInt32Field err_code = PBField.initUInt32(0);
    public final PBStringField err_info = PBField.initString("");
  }

  public static final class PropInfo extends MessageMicro<PropInfo> {
    /**
     * prop_type is a repeated string at field 1 (tag 10), built from PBStringField's repeat
     * helper; its map default is the element default "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "prop_type" }, new Object[] { "" }, PropInfo.class);
    public final PBRepeatField<String> prop_type = PBField.initRepeat(PBStringField.__repeatHelper__);
  }

  public static final class UserTag extends MessageMicro<UserTag> {
    /**
     * color is a uint32 varint while change_color is a string (tag 26, field 3), so the two colour
     * fields are encoded differently.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "type", "color", "change_color", "pic_url", "wording" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "" }, UserTag.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field color = PBField.initUInt32(0);
    public final PBStringField change_color = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBStringField wording = PBField.initString("");
  }

  public static final class RcmdAnchor extends MessageMicro<RcmdAnchor> {
    /**
     * Twenty fields. Tags from 130 upward belong to field 16 and beyond, for example 130 = 16<<3|2
     * (propInfo) and 162 = 20<<3|2 (advertising_sign), and keys of 128 or more take two varint
     * bytes on the wire. imsdk_tiny_id (tag 64, field 8) is a uint64 with a Long default. The four
     * nested messages, rich_title, propInfo, extra_info and user_tag (fields 14, 16, 17 and 18),
     * have null map defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48, 58, 64, 74, 80, 88, 96, 106, 114, 122, 130, 138, 146, 154, 162 }, new String[] { "string_id", "union_channel_sign", "string_head_img_url", "string_room_img_url", "string_name", "uint32_watch_count", "string_location", "imsdk_tiny_id", "rtmp_url", "allow_play", "video_preview", "microphone_flag", "icon_url", "rich_title", "award_pendant_url", "propInfo", "extra_info", "user_tag", "string_jump_url", "advertising_sign" }, new Object[] { "", "", "", "", "", Integer.valueOf(0), "", Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", null, "", null, null, null, "", "" }, RcmdAnchor.class);
    public final PBStringField string_id = PBField.initString("");
    public final PBStringField union_channel_sign = PBField.initString("");
    public final PBStringField string_head_img_url = PBField.initString("");
    public final PBStringField string_room_img_url = PBField.initString("");
    public final PBStringField string_name = PBField.initString("");
    public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
    public final PBStringField string_location = PBField.initString("");
    public final PBUInt64Field imsdk_tiny_id = PBField.initUInt64(0L);
    public final PBStringField rtmp_url = PBField.initString("");
    public final PBUInt32Field allow_play = PBField.initUInt32(0);
    public final PBUInt32Field video_preview = PBField.initUInt32(0);
    public final PBUInt32Field microphone_flag = PBField.initUInt32(0);
    public final PBStringField icon_url = PBField.initString("");
    /**
     * rich_title and extra_info use message types from other packages, referenced by full name.
     * Like the local nested fields, they start as empty instances.
     */
    public com.tencent.livetopic.livetopic.RichTitle rich_title = new com.tencent.livetopic.livetopic.RichTitle();
    public final PBStringField award_pendant_url = PBField.initString("");
    public PropInfo propInfo = new PropInfo();
    public com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo extra_info = new com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo();
    public UserTag user_tag = new UserTag();
    public final PBStringField string_jump_url = PBField.initString("");
    public final PBStringField advertising_sign = PBField.initString("");
  }

  public static final class PublicRoomItem extends MessageMicro<PublicRoomItem> {
    /**
     * Ten fields numbered 1 to 10 in declaration order. room_id and anchor_uid are uint64 at the
     * end (tags 72 and 80), while watch_count and rtmp_allow_play are uint32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 50, 58, 64, 72, 80 }, new String[] { "room_img_url", "watch_count", "room_name", "room_desc", "jump_url", "room_namem_url", "rtmp_url", "rtmp_allow_play", "room_id", "anchor_uid" }, new Object[] { "", Integer.valueOf(0), "", "", "", "", "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, PublicRoomItem.class);
    public final PBStringField room_img_url = PBField.initString("");
    public final PBUInt32Field watch_count = PBField.initUInt32(0);
    public final PBStringField room_name = PBField.initString("");
    public final PBStringField room_desc = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField room_namem_url = PBField.initString("");
    public final PBStringField rtmp_url = PBField.initString("");
    public final PBUInt32Field rtmp_allow_play = PBField.initUInt32(0);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class PublicRoom extends MessageMicro<PublicRoom> {
    /**
     * ext is raw bytes at field 1, defaulting to the empty byte string. roomItems is a repeated
     * PublicRoomItem at field 2 (tag 18), and the two read-more strings are fields 3 and 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "ext", "roomItems", "readMoreUrl", "readMoreIconUrl" }, new Object[] { ByteStringMicro.EMPTY, null, "", "" }, PublicRoom.class);
    public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<PublicRoomItem> roomItems = PBField.initRepeatMessage(PublicRoomItem.class);
    public final PBStringField readMoreUrl = PBField.initString("");
    public final PBStringField readMoreIconUrl = PBField.initString("");
  }

  public static final class BannerItem extends MessageMicro<BannerItem> {
    /**
     * Four strings at fields 1 to 4, each length-delimited and defaulting to "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "string_image_desc", "string_image_title", "string_image_url", "string_jump_url" }, new Object[] { "", "", "", "" }, BannerItem.class);
    public final PBStringField string_image_desc = PBField.initString("");
    public final PBStringField string_image_title = PBField.initString("");
    public final PBStringField string_image_url = PBField.initString("");
    public final PBStringField string_jump_url = PBField.initString("");
  }

  public static final class Banner extends MessageMicro<Banner> {
    /**
     * A single field, rpt_banner_item, holding a repeated BannerItem at field 1 (tag 10).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_banner_item" }, new Object[] { null }, Banner.class);
    public final PBRepeatMessageField<BannerItem> rpt_banner_item = PBField.initRepeatMessage(BannerItem.class);
  }

  public static final class RcmdTopicOrVideo extends MessageMicro<RcmdTopicOrVideo> {
    /**
     * native_jump_url is bytes (tag 42, field 5) rather than a string, unlike url and pic. The
     * three colour values are uint32 varints at fields 7 to 9 (tags 56, 64 and 72).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 50, 56, 64, 72 }, new String[] { "topic_word", "url", "pic", "type", "native_jump_url", "image_icon", "bg_color_start", "bg_color_end", "topic_word_color" }, new Object[] { "", "", "", Integer.valueOf(0), ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, RcmdTopicOrVideo.class);
    public final PBStringField topic_word = PBField.initString("");
    public final PBStringField url = PBField.initString("");
    public final PBStringField pic = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField native_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField image_icon = PBField.initString("");
    public final PBUInt32Field bg_color_start = PBField.initUInt32(0);
    public final PBUInt32Field bg_color_end = PBField.initUInt32(0);
    public final PBUInt32Field topic_word_color = PBField.initUInt32(0);
  }

  public static final class RcmdTopicOrVideoList extends MessageMicro<RcmdTopicOrVideoList> {
    /**
     * topic_list is repeated message field 1 (tag 10) and more_url a string at field 2 (tag 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "topic_list", "more_url" }, new Object[] { null, "" }, RcmdTopicOrVideoList.class);
    public final PBRepeatMessageField<RcmdTopicOrVideo> topic_list = PBField.initRepeatMessage(RcmdTopicOrVideo.class);
    public final PBStringField more_url = PBField.initString("");
  }

  public static final class RecommendItem extends MessageMicro<RecommendItem> {
    /**
     * need_row_insert is the only bool here: a varint at field 6 (tag 48) with a Boolean false
     * default. row_insert_position is field 5 (tag 40). The four nested slots sit at fields 3, 4,
     * 7 and 8 (tags 26, 34, 58 and 66), so message and scalar fields interleave in number order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40, 48, 58, 66 }, new String[] { "string_key", "uint32_type", "msg_anchor", "public_room", "row_insert_position", "need_row_insert", "msg_banner", "msg_topicorvideo" }, new Object[] { "", Integer.valueOf(0), null, null, Integer.valueOf(0), Boolean.valueOf(false), null, null }, RecommendItem.class);
    public final PBStringField string_key = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    /**
     * The four nested slots start as empty instances rather than null.
     */
    public RcmdAnchor msg_anchor = new RcmdAnchor();
    public PublicRoom public_room = new PublicRoom();
    public final PBUInt32Field row_insert_position = PBField.initUInt32(0);
    public final PBBoolField need_row_insert = PBField.initBool(false);
    public Banner msg_banner = new Banner();
    public RcmdTopicOrVideoList msg_topicorvideo = new RcmdTopicOrVideoList();
  }

  public static final class RecommendPageRsp extends MessageMicro<RecommendPageRsp> {
    /**
     * retInfo is a nested message at field 1 (tag 10). The four uint32 values are fields 2 to 5,
     * union_channel is field 6 (tag 50) and rpt_msg_rcmd is repeated field 7 (tag 58).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 50, 58 }, new String[] { "retInfo", "uint32_new_timestamp", "uint32_endFlag", "uint32_next_index", "rcmd_col_mode", "union_channel", "rpt_msg_rcmd" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", null }, RecommendPageRsp.class);
    public RetInfo retInfo = new RetInfo();
    public final PBUInt32Field uint32_new_timestamp = PBField.initUInt32(0);
    public final PBUInt32Field uint32_endFlag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_next_index = PBField.initUInt32(0);
    public final PBUInt32Field rcmd_col_mode = PBField.initUInt32(0);
    public final PBStringField union_channel = PBField.initString("");
    /**
     * As a protobuf repeated field, rpt_msg_rcmd keeps its items in the order they appear on the
     * wire.
     */
    public final PBRepeatMessageField<RecommendItem> rpt_msg_rcmd = PBField.initRepeatMessage(RecommendItem.class);
  }
}
