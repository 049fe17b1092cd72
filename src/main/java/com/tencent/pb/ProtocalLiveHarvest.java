/*
 * Declares the MessageMicro protobuf request and reply of the harvest service. The request carries
 * a room id, a sub command, two flags and a float location. The reply carries the anchor's
 * identity and totals, recording flags and links, and three nested parts: one Achievement with its
 * ShareInfo, one EndPageMsg listing MsgElement entries, and a repeated list of RecmdLive entries.
 * The smaller types are the building pieces of that reply.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the live-over summary (harvest) service: what a finished live earned, its achievement
 * and the related lives. Field numbers are this project's own.
 */
public final class ProtocalLiveHarvest {
  public static final class ShareInfo extends MessageMicro<ShareInfo> {
    /**
     * All four share fields are strings at fields 1 to 4 (tags 10 to 34 in steps of 8), each
     * defaulting to an empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "share_title", "share_msg", "pic_url", "jump_url" }, new Object[] { "", "", "", "" }, ShareInfo.class);
    public final PBStringField share_title = PBField.initString("");
    public final PBStringField share_msg = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
  }

  public static final class Achievement extends MessageMicro<Achievement> {
    /**
     * Achievement has nine fields numbered 1 to 9. type and the three background colour values are
     * varints. The names, image and packet id are strings. share_info is a nested message at field
     * 9 (tag 74 = 9×8+2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 58, 66, 74 }, new String[] { "type", "achievemt_name", "achievemt_desc", "bg_color_start", "bg_color_end", "bg_color_angle", "image_url", "red_package_id", "share_info" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", null }, Achievement.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField achievemt_name = PBField.initString("");
    /**
     * achievemt_desc may repeat, with each line arriving as its own field-3 entry. A three-line
     * description is therefore three tag-26 strings in order, and the map's "" is the default for
     * each item.
     */
    public final PBRepeatField<String> achievemt_desc = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field bg_color_start = PBField.initUInt32(0);
    public final PBUInt32Field bg_color_end = PBField.initUInt32(0);
    public final PBUInt32Field bg_color_angle = PBField.initUInt32(0);
    public final PBStringField image_url = PBField.initString("");
    public final PBStringField red_package_id = PBField.initString("");
    public ShareInfo share_info = new ShareInfo();
  }

  public static final class MsgElement extends MessageMicro<MsgElement> {
    /**
     * el_type and el_bg_color are varints on either side of the string msg at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "el_type", "msg", "el_bg_color" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, MsgElement.class);
    public final PBUInt32Field el_type = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field el_bg_color = PBField.initUInt32(0);
  }

  public static final class EndPageMsg extends MessageMicro<EndPageMsg> {
    /**
     * total_show_times is field 1. live_element (tag 18) repeats and keeps its entries in wire
     * order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "total_show_times", "live_element" }, new Object[] { Integer.valueOf(0), null }, EndPageMsg.class);
    public final PBUInt32Field total_show_times = PBField.initUInt32(0);
    public final PBRepeatMessageField<MsgElement> live_element = PBField.initRepeatMessage(MsgElement.class);
  }

  public static final class RecmdLive extends MessageMicro<RecmdLive> {
    /**
     * anchor_type and user_num are unsigned varints; the two links are strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "anchor_type", "jump_url", "room_pic", "user_num" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0) }, RecmdLive.class);
    public final PBUInt32Field anchor_type = PBField.initUInt32(0);
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField room_pic = PBField.initString("");
    public final PBUInt32Field user_num = PBField.initUInt32(0);
  }

  public static final class iLive_Harvest_Req extends MessageMicro<iLive_Harvest_Req> {
    /**
     * latitude and longitude use tags 45 and 53, which are fields 5 and 6 with wire type 5 (fixed
     * 32-bit), the encoding a float uses: 5×8+5 = 45. The other four fields are varints. roomid is
     * an unsigned 32-bit field with an Integer default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 45, 53 }, new String[] { "roomid", "subcmd", "is_anchor", "need_anchor_info", "latitude", "longitude" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Float.valueOf(0.0F), Float.valueOf(0.0F) }, iLive_Harvest_Req.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field subcmd = PBField.initUInt32(0);
    public final PBUInt32Field is_anchor = PBField.initUInt32(0);
    public final PBUInt32Field need_anchor_info = PBField.initUInt32(0);
    public final PBFloatField latitude = PBField.initFloat(0.0F);
    public final PBFloatField longitude = PBField.initFloat(0.0F);
  }

  public static final class iLive_Harvest_Rsp extends MessageMicro<iLive_Harvest_Rsp> {
    /**
     * The reply has sixteen fields, numbered 1 to 16 in the order listed. achievement is field 14
     * (tag 114), end_page_msg is field 15 (tag 122) and recmd_live is field 16 (tag 130 = 16×8+2);
     * tag 130 is above 127, so it takes two bytes on the wire. uid, total_people and total_money
     * are 64-bit with Long defaults; the other counters are 32-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 56, 64, 72, 82, 90, 96, 106, 114, 122, 130 }, new String[] { "retcode", "uid", "nick_name", "logo_full_url", "total_time", "total_people", "total_money", "recorded_valid", "sendflow_flag", "recorded_share_url", "first_frame_url", "recorded_too_long_flag", "recorded_too_long_wording", "achievement", "end_page_msg", "recmd_live" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "", "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), "", null, null, null }, iLive_Harvest_Rsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_full_url = PBField.initString("");
    public final PBUInt32Field total_time = PBField.initUInt32(0);
    public final PBUInt64Field total_people = PBField.initUInt64(0L);
    public final PBUInt64Field total_money = PBField.initUInt64(0L);
    public final PBUInt32Field recorded_valid = PBField.initUInt32(0);
    public final PBUInt32Field sendflow_flag = PBField.initUInt32(0);
    /**
     * Both links are raw bytes (fields 10 and 11), while recorded_too_long_wording at field 13 is
     * a string, so only the wording is typed as text.
     */
    public final PBBytesField recorded_share_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField first_frame_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field recorded_too_long_flag = PBField.initUInt32(0);
    public final PBStringField recorded_too_long_wording = PBField.initString("");
    public Achievement achievement = new Achievement();
    public EndPageMsg end_page_msg = new EndPageMsg();
    /**
     * This is the only repeated part of the reply; achievement and end_page_msg above are single
     * nested messages created eagerly.
     */
    public final PBRepeatMessageField<RecmdLive> recmd_live = PBField.initRepeatMessage(RecmdLive.class);
  }
}
