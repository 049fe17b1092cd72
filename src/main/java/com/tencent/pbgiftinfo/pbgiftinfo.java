/*
 * Declares a gift-list request answered by tabs of gift records, a single-gift lookup by gift_id,
 * and a pair of 64-bit counters looked up by uin. GiftInfoRsp is the shared record: it sits inside
 * each TabAndGiftInfo list, in the list reply's flat hidden list and in the single-gift reply, and
 * it carries a repeated list of GiftNewEffect entries. Each class keeps a static field map whose
 * tag, name and default arrays line up by index with the public fields declared under it. Names,
 * icons, URLs and comments travel as raw bytes; tab_name is the one string field.
 */
package com.tencent.pbgiftinfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the gift information service (command 0x4008): the gift panel's list by tab, one
 * gift's details, and the anchor's charm. Field numbers are this project's own.
 */
public final class pbgiftinfo {
  public static final class GiftNewEffect extends MessageMicro<GiftNewEffect> {
    /**
     * Tags 18 and 34 are fields 2 and 4 with wire type 2, so effect_id and effect_word are
     * length-delimited bytes, while 8 and 24 are varint numbers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "effect_num", "effect_id", "effect_type", "effect_word" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, GiftNewEffect.class);
    public final PBUInt32Field effect_num = PBField.initUInt32(0);
    public final PBBytesField effect_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field effect_type = PBField.initUInt32(0);
    public final PBBytesField effect_word = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GiftInfoRsp extends MessageMicro<GiftInfoRsp> {
    /**
     * Twenty-six entries, fields 1 to 26 in order, each tag being number × 8 + wire type: 58 = 7 ×
     * 8 + 2 makes small_icon bytes, 192 = 24 × 8 + 0 makes visible a varint, and 210 = 26 × 8 + 2
     * is the repeated click_effect_list. The three arrays are read by index, so they must keep the
     * same length and order as one another and as the fields below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 58, 66, 74, 80, 90, 98, 106, 112, 120, 128, 136, 144, 154, 160, 168, 176, 184, 192, 202, 210 }, new String[] { "gift_id", "gift_name", "price", "default_num", "priority", "timestamp", "small_icon", "middle_icon", "big_icon", "gift_type", "apng_url", "effect_id", "comment", "style", "speed", "nobel_type", "effect_type", "gift_scene", "active_icon", "gift_comment", "hide_gift_type", "is_locked", "gift_usage", "visible", "display_config", "click_effect_list" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null }, GiftInfoRsp.class);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBBytesField gift_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field default_num = PBField.initUInt32(0);
    public final PBUInt32Field priority = PBField.initUInt32(0);
    public final PBUInt32Field timestamp = PBField.initUInt32(0);
    public final PBBytesField small_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField middle_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField big_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
    public final PBBytesField apng_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField effect_id = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * comment at field 13 is bytes, while gift_comment at field 20 is a 32-bit number; they are
     * separate fields.
     */
    public final PBBytesField comment = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field style = PBField.initUInt32(0);
    public final PBUInt32Field speed = PBField.initUInt32(0);
    public final PBUInt32Field nobel_type = PBField.initUInt32(0);
    public final PBUInt32Field effect_type = PBField.initUInt32(0);
    public final PBUInt32Field gift_scene = PBField.initUInt32(0);
    public final PBBytesField active_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field gift_comment = PBField.initUInt32(0);
    public final PBUInt32Field hide_gift_type = PBField.initUInt32(0);
    public final PBUInt32Field is_locked = PBField.initUInt32(0);
    public final PBUInt32Field gift_usage = PBField.initUInt32(0);
    public final PBUInt32Field visible = PBField.initUInt32(0);
    public final PBBytesField display_config = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Field 26 repeats GiftNewEffect; its map default is null and the list starts empty, each
     * element encoded as its own length-delimited entry.
     */
    public final PBRepeatMessageField<GiftNewEffect> click_effect_list = PBField.initRepeatMessage(GiftNewEffect.class);
  }

  public static final class TabAndGiftInfo extends MessageMicro<TabAndGiftInfo> {
    /**
     * Tag 10 is field 1 as length-delimited text, and tag 26 is field 3, a repeated nested
     * GiftInfoRsp.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "tab_name", "tab_type", "gift_info_list" }, new Object[] { "", Integer.valueOf(0), null }, TabAndGiftInfo.class);
    public final PBStringField tab_name = PBField.initString("");
    public final PBUInt32Field tab_type = PBField.initUInt32(0);
    public final PBRepeatMessageField<GiftInfoRsp> gift_info_list = PBField.initRepeatMessage(GiftInfoRsp.class);
  }

  public static final class PersonGiftListNewReq extends MessageMicro<PersonGiftListNewReq> {
    /**
     * room_id here is 32-bit, whereas GetUserItemReq in repositoryGift sends room_id as 64-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "room_id", "room_type", "msg_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, PersonGiftListNewReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
  }

  public static final class PersonGiftListNewRsp extends MessageMicro<PersonGiftListNewRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "retsult", "gift_info_list", "hide_gift_info_list" }, new Object[] { Integer.valueOf(0), null, null }, PersonGiftListNewRsp.class);
    public final PBUInt32Field retsult = PBField.initUInt32(0);
    /**
     * Two levels of nesting: each tab carries its own gift_info_list, so visiting every gift needs
     * a loop over tabs and then over each tab's list.
     */
    public final PBRepeatMessageField<TabAndGiftInfo> gift_info_list = PBField.initRepeatMessage(TabAndGiftInfo.class);
    /**
     * Unlike field 2, this list holds GiftInfoRsp records directly, with no tab level.
     */
    public final PBRepeatMessageField<GiftInfoRsp> hide_gift_info_list = PBField.initRepeatMessage(GiftInfoRsp.class);
  }

  public static final class PersonGetGiftReq extends MessageMicro<PersonGetGiftReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "gift_id" }, new Object[] { Integer.valueOf(0) }, PersonGetGiftReq.class);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
  }

  public static final class PersonGetGiftRsp extends MessageMicro<PersonGetGiftRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "gift_info" }, new Object[] { Integer.valueOf(0), null }, PersonGetGiftRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Not final, unlike the PB fields, so it can be replaced by another GiftInfoRsp instance; it
     * starts as an empty record.
     */
    public GiftInfoRsp gift_info = new GiftInfoRsp();
  }

  public static final class UserGiftCharmReq extends MessageMicro<UserGiftCharmReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0L) }, UserGiftCharmReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }

  public static final class UserGiftCharmRsp extends MessageMicro<UserGiftCharmRsp> {
    /**
     * Both counters are 64-bit varints at fields 1 and 2, each defaulting to zero.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "u64_charm", "u64_gift_total" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, UserGiftCharmRsp.class);
    public final PBUInt64Field u64_charm = PBField.initUInt64(0L);
    public final PBUInt64Field u64_gift_total = PBField.initUInt64(0L);
  }
}
