/*
 * Declares protocol-buffer message types on the MessageMicro runtime for a partner service. They
 * cover request and response pairs for dispatching a gift, fetching one partner's details, paging
 * a partner list and a gift-ID callback, plus the records those messages nest. Every class builds
 * a static FieldMap from three parallel arrays (wire tags, field names and defaults) and exposes
 * one public field object per entry. Responses reach their records through fields:
 * GetPartnerInfoRsp holds PartnerInfo and PartnerGiftInfo, GetPartnerListRsp holds a repeated
 * PartnerItemInfo and a GiftInfo, and the callback pair carries repeated Params and IDRspItem.
 */
package com.tencent.ilivePartnerInfoSvr;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Used only as a namespace: the private constructor below blocks instances, so only the static
 * nested message types are ever used.
 */
public final class AnchorCompanionInfoService {
  private AnchorCompanionInfoService() {}

  public static final class DispatchGiftReq
    extends MessageMicro<DispatchGiftReq>
  {
    /**
     * Each field-number constant equals its wire tag shifted right by three bits; here tag 8 >> 3
     * = 1.
     */
    public static final int PLACE_HOLDER_FIELD_NUMBER = 1;
    /**
     * A wire tag is (field number << 3) | wire type, so 8 = (1 << 3) | 0 marks field 1 as a
     * varint, matching the int32 field below. The three arrays are positional: index 0 of the
     * tags, names and defaults together describe place_holder.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "place_holder" }, new Object[] { Integer.valueOf(0) }, DispatchGiftReq.class);
    public final PBInt32Field place_holder = PBField.initInt32(0);
  }
  
  public static final class DispatchGiftRsp
    extends MessageMicro<DispatchGiftRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Same single-varint layout as the request: tag 8, name result, default 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, DispatchGiftRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  public static final class GetPartnerInfoReq
    extends MessageMicro<GetPartnerInfoReq>
  {
    public static final int FETCH_FULL_ANCHOR_INFO_FIELD_NUMBER = 1;
    public static final int PAGE_VIEW_FIELD_NUMBER = 2;
    /**
     * Two varint fields: 8 is field 1 and 16 = (2 << 3) | 0 is field 2. The boxed Integer 0
     * default serves both the int32 entry and the uint32 entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "fetch_full_anchor_info", "page_view" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetPartnerInfoReq.class);
    public final PBInt32Field fetch_full_anchor_info = PBField.initInt32(0);
    public final PBUInt32Field page_view = PBField.initUInt32(0);
  }
  
  public static final class GetPartnerInfoRsp
    extends MessageMicro<GetPartnerInfoRsp>
  {
    /**
     * These constants are not in numeric order. The FieldMap below lists fields 1 to 4 in
     * ascending order, and that order is what its names and defaults must follow.
     */
    public static final int GIFT_INFO_FIELD_NUMBER = 4;
    public static final int PARTNER_INFO_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SUB_RESULT_FIELD_NUMBER = 2;
    /**
     * 26 = (3 << 3) | 2 and 34 = (4 << 3) | 2 use wire type 2 (length-delimited) for the nested
     * messages. Their default slots are null, because each nested field holds its own empty
     * instance instead of a boxed default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "result", "sub_result", "partner_info", "gift_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, GetPartnerInfoRsp.class);
    /**
     * Unlike the scalar fields, nested-message fields are not final and start as a fresh
     * PartnerGiftInfo, so a new response has a non-null gift_info and the whole sub-message can be
     * replaced.
     */
    public AnchorCompanionInfoService.PartnerGiftInfo gift_info = new AnchorCompanionInfoService.PartnerGiftInfo();
    public final PBInt32Field result = PBField.initInt32(0);
    public AnchorCompanionInfoService.PartnerInfo partner_info = new AnchorCompanionInfoService.PartnerInfo();
    public final PBInt32Field sub_result = PBField.initInt32(0);
  }
  
  public static final class GetPartnerListReq
    extends MessageMicro<GetPartnerListReq>
  {
    public static final int COUNT_FIELD_NUMBER = 2;
    public static final int SEX_OPT_FIELD_NUMBER = 3;
    public static final int START_FIELD_NUMBER = 1;
    /**
     * Tags 8, 16 and 24 are fields 1 to 3, all varints; start and count are unsigned, while
     * sex_opt is signed.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "start", "count", "sex_opt" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetPartnerListReq.class);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBInt32Field sex_opt = PBField.initInt32(0);
    public final PBUInt32Field start = PBField.initUInt32(0);
  }
  
  public static final class GetPartnerListRsp
    extends MessageMicro<GetPartnerListRsp>
  {
    public static final int GIFT_INFO_FIELD_NUMBER = 6;
    public static final int IS_END_FIELD_NUMBER = 5;
    public static final int NEXT_START_FIELD_NUMBER = 3;
    public static final int PARTNER_LIST_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TOTAL_FIELD_NUMBER = 4;
    /**
     * Six entries. 18 = (2 << 3) | 2 for the repeated partner_list and 50 = (6 << 3) | 2 for
     * gift_info are length-delimited. The rest are varints: 8, 24, 32 and 40 for fields 1, 3, 4
     * and 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50 }, new String[] { "result", "partner_list", "next_start", "total", "is_end", "gift_info" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, GetPartnerListRsp.class);
    public AnchorCompanionInfoService.GiftInfo gift_info = new AnchorCompanionInfoService.GiftInfo();
    public final PBUInt32Field next_start = PBField.initUInt32(0);
    /**
     * A repeated field whose element type is the class passed to initRepeatMessage; its default
     * slot in the map is null.
     */
    public final PBRepeatMessageField<AnchorCompanionInfoService.PartnerItemInfo> partner_list = PBField.initRepeatMessage(AnchorCompanionInfoService.PartnerItemInfo.class);
    public final PBInt32Field result = PBField.initInt32(0);
    /**
     * is_end is carried as an int32 rather than a bool, so it holds whatever integer is set, with
     * a default of 0.
     */
    public final PBInt32Field is_end = PBField.initInt32(0);
    public final PBUInt32Field total = PBField.initUInt32(0);
  }
  
  public static final class GiftIDCallbackReq
    extends MessageMicro<GiftIDCallbackReq>
  {
    public static final int ITEMS_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    /**
     * The room_id default is Long.valueOf(0L) rather than an Integer, to match the 64-bit unsigned
     * field. Tag 18 makes items field 2, length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "room_id", "items" }, new Object[] { Long.valueOf(0L), null }, GiftIDCallbackReq.class);
    public final PBRepeatMessageField<AnchorCompanionInfoService.Params> items = PBField.initRepeatMessage(AnchorCompanionInfoService.Params.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  public static final class GiftIDCallbackRsp
    extends MessageMicro<GiftIDCallbackRsp>
  {
    public static final int QUERIES_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    /**
     * Here room_id is field 2 (tag 16), while in the request it is field 1 (tag 8), so the two
     * messages do not share field numbers. queries is field 3, length-delimited (26).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "room_id", "queries" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null }, GiftIDCallbackRsp.class);
    public final PBRepeatMessageField<AnchorCompanionInfoService.IDRspItem> queries = PBField.initRepeatMessage(AnchorCompanionInfoService.IDRspItem.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  public static final class GiftDisplay
    extends MessageMicro<GiftDisplay>
  {
    public static final int DISPLAY_FIELD_NUMBER = 1;
    /**
     * A single int32 display value at field 1, encoded as a varint with tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "display" }, new Object[] { Integer.valueOf(0) }, GiftDisplay.class);
    public final PBInt32Field display = PBField.initInt32(0);
  }
  
  public static final class GiftInfo
    extends MessageMicro<GiftInfo>
  {
    public static final int GIFT_ID_FIELD_NUMBER = 1;
    public static final int GIFT_TYPE_FIELD_NUMBER = 2;
    /**
     * Both gift fields are unsigned 32-bit varints: gift_id is field 1 (tag 8) and gift_type is
     * field 2 (tag 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "gift_id", "gift_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GiftInfo.class);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
  }
  
  public static final class IDDisplayLogic
    extends MessageMicro<IDDisplayLogic>
  {
    public static final int DISPLAY_CONTENT_FIELD_NUMBER = 2;
    public static final int DISPLAY_TYPE_FIELD_NUMBER = 1;
    /**
     * display_content is a bytes field: tag 18 is field 2, length-delimited. Its default is
     * ByteStringMicro.EMPTY rather than null, matching the initializer below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "display_type", "display_content" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, IDDisplayLogic.class);
    public final PBBytesField display_content = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field display_type = PBField.initUInt32(0);
  }
  
  public static final class IDRspItem
    extends MessageMicro<IDRspItem>
  {
    public static final int DISPLAY_CONFIG_FIELD_NUMBER = 3;
    public static final int PARAMS_FIELD_NUMBER = 1;
    public static final int VISIBLE_FIELD_NUMBER = 2;
    /**
     * 10 = (1 << 3) | 2 makes params (field 1) a length-delimited nested message, 16 is the varint
     * visible and 26 is the bytes field display_config. The map follows field order, not the order
     * of the declarations below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "params", "visible", "display_config" }, new Object[] { null, Integer.valueOf(0), ByteStringMicro.EMPTY }, IDRspItem.class);
    public final PBBytesField display_config = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Params is used both as the element of GiftIDCallbackReq.items and here, so a response item
     * carries a gift_id in the same shape as a request item.
     */
    public AnchorCompanionInfoService.Params params = new AnchorCompanionInfoService.Params();
    public final PBInt32Field visible = PBField.initInt32(0);
  }
  
  public static final class PartnerAnchorInfo
    extends MessageMicro<PartnerAnchorInfo>
  {
    public static final int COVER_FIELD_NUMBER = 3;
    public static final int HEAD_ICON_FIELD_NUMBER = 1;
    public static final int NICK_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 4;
    /**
     * The three string fields use wire type 2 (tags 10, 18 and 26 for fields 1 to 3) with an
     * empty-string default. room_id is field 4, a varint at tag 32 with a Long default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "head_icon", "nick", "cover", "room_id" }, new Object[] { "", "", "", Long.valueOf(0L) }, PartnerAnchorInfo.class);
    public final PBStringField cover = PBField.initString("");
    public final PBStringField head_icon = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  public static final class PartnerGiftInfo
    extends MessageMicro<PartnerGiftInfo>
  {
    public static final int GIFT_EXPIRE_FIELD_NUMBER = 2;
    public static final int GIFT_ICON_FIELD_NUMBER = 1;
    public static final int PARTNER_EXPIRE_FIELD_NUMBER = 3;
    /**
     * gift_icon is a string at tag 10. The two expire fields are uint64 varints at tags 16 and 24,
     * with Long zero defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "gift_icon", "gift_expire", "partner_expire" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, PartnerGiftInfo.class);
    public final PBUInt64Field gift_expire = PBField.initUInt64(0L);
    public final PBStringField gift_icon = PBField.initString("");
    public final PBUInt64Field partner_expire = PBField.initUInt64(0L);
  }
  
  public static final class PartnerInfo
    extends MessageMicro<PartnerInfo>
  {
    public static final int ANCHOR_INFO_FIELD_NUMBER = 1;
    public static final int REDIRECT_URL_FIELD_NUMBER = 4;
    public static final int RELATE_TIME_FIELD_NUMBER = 3;
    public static final int USER_INFO_FIELD_NUMBER = 2;
    /**
     * The two nested messages (tags 10 and 18) take null defaults. relate_time is a uint64 varint
     * at tag 24, and redirect_url is a string at 34 = (4 << 3) | 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "anchor_info", "user_info", "relate_time", "redirect_url" }, new Object[] { null, null, Long.valueOf(0L), "" }, PartnerInfo.class);
    /**
     * Both nested fields start as empty instances, so anchor_info and user_info are non-null on a
     * newly built PartnerInfo.
     */
    public AnchorCompanionInfoService.PartnerAnchorInfo anchor_info = new AnchorCompanionInfoService.PartnerAnchorInfo();
    public final PBStringField redirect_url = PBField.initString("");
    public final PBUInt64Field relate_time = PBField.initUInt64(0L);
    public AnchorCompanionInfoService.PartnerUserInfo user_info = new AnchorCompanionInfoService.PartnerUserInfo();
  }
  
  public static final class PartnerItemInfo
    extends MessageMicro<PartnerItemInfo>
  {
    /**
     * Field numbers run from 1 to 10 with no gaps; the constants are sorted by name, not by
     * number.
     */
    public static final int ANCHOR_NICK_FIELD_NUMBER = 7;
    public static final int ANCHOR_PIC_FIELD_NUMBER = 6;
    public static final int ANCHOR_REMARK_FIELD_NUMBER = 8;
    public static final int ANCHOR_UID_FIELD_NUMBER = 9;
    public static final int IS_LIVE_FIELD_NUMBER = 4;
    public static final int REDIRECT_URL_FIELD_NUMBER = 5;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SCORE_FIELD_NUMBER = 3;
    public static final int SEX_FIELD_NUMBER = 2;
    public static final int SUB_ROOM_ID_FIELD_NUMBER = 10;
    /**
     * Tags rise by 8 for each field number, and the wire type sets the low bits. The strings at
     * fields 5 to 8 get 42, 50, 58 and 66, from (n << 3) | 2. The numbers at fields 1 to 4, 9 and
     * 10 get 8, 16, 24, 32, 72 and 80. Defaults line up by index: Long for the three uint64
     * fields, Integer for the three int32 fields and empty strings for the four string fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66, 72, 80 }, new String[] { "room_id", "sex", "score", "is_live", "redirect_url", "anchor_pic", "anchor_nick", "anchor_remark", "anchor_uid", "sub_room_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", Long.valueOf(0L), Long.valueOf(0L) }, PartnerItemInfo.class);
    public final PBStringField anchor_nick = PBField.initString("");
    public final PBStringField anchor_pic = PBField.initString("");
    public final PBStringField anchor_remark = PBField.initString("");
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBInt32Field is_live = PBField.initInt32(0);
    public final PBStringField redirect_url = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBInt32Field score = PBField.initInt32(0);
    public final PBInt32Field sex = PBField.initInt32(0);
    public final PBUInt64Field sub_room_id = PBField.initUInt64(0L);
  }
  
  public static final class PartnerPageViewData
    extends MessageMicro<PartnerPageViewData>
  {
    public static final int END_TS_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 3;
    public static final int VIEW_TS_FIELD_NUMBER = 1;
    /**
     * All three fields are uint64 varints (tags 8, 16 and 24) with Long zero defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "view_ts", "end_ts", "uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, PartnerPageViewData.class);
    public final PBUInt64Field end_ts = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field view_ts = PBField.initUInt64(0L);
  }
  
  public static final class PartnerStoreInfo
    extends MessageMicro<PartnerStoreInfo>
  {
    public static final int PARTNER_ANCHOR_ROOMID_FIELD_NUMBER = 5;
    public static final int PARTNER_ANCHOR_UID_FIELD_NUMBER = 4;
    public static final int PARTNER_GIFT_DURATION_EXPIRE_TS_FIELD_NUMBER = 7;
    public static final int PARTNER_GIFT_EXPIRE_TS_FIELD_NUMBER = 6;
    public static final int PARTNER_GIFT_GET_TS_FIELD_NUMBER = 2;
    public static final int PARTNER_GIFT_SEND_TS_FIELD_NUMBER = 3;
    public static final int PARTNER_PAGE_VIEW_EXPIRE_TS_FIELD_NUMBER = 9;
    public static final int PARTNER_PAGE_VIEW_TS_FIELD_NUMBER = 8;
    public static final int REGIST_TS_FIELD_NUMBER = 1;
    /**
     * Nine uint64 varint fields numbered 1 to 9, so each tag is eight times its field number (8
     * through 72), and each has a Long zero default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72 }, new String[] { "regist_ts", "partner_gift_get_ts", "partner_gift_send_ts", "partner_anchor_uid", "partner_anchor_roomid", "partner_gift_expire_ts", "partner_gift_duration_expire_ts", "partner_page_view_ts", "partner_page_view_expire_ts" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, PartnerStoreInfo.class);
    public final PBUInt64Field partner_anchor_roomid = PBField.initUInt64(0L);
    public final PBUInt64Field partner_anchor_uid = PBField.initUInt64(0L);
    public final PBUInt64Field partner_gift_duration_expire_ts = PBField.initUInt64(0L);
    public final PBUInt64Field partner_gift_expire_ts = PBField.initUInt64(0L);
    public final PBUInt64Field partner_gift_get_ts = PBField.initUInt64(0L);
    public final PBUInt64Field partner_gift_send_ts = PBField.initUInt64(0L);
    public final PBUInt64Field partner_page_view_expire_ts = PBField.initUInt64(0L);
    public final PBUInt64Field partner_page_view_ts = PBField.initUInt64(0L);
    public final PBUInt64Field regist_ts = PBField.initUInt64(0L);
  }
  
  public static final class PartnerUserInfo
    extends MessageMicro<PartnerUserInfo>
  {
    public static final int HEAD_ICON_FIELD_NUMBER = 1;
    public static final int NICK_FIELD_NUMBER = 2;
    public static final int PHONE_NO_FIELD_NUMBER = 3;
    /**
     * Three string fields, each length-delimited: tags 10, 18 and 26 for fields 1 to 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head_icon", "nick", "phone_no" }, new Object[] { "", "", "" }, PartnerUserInfo.class);
    public final PBStringField head_icon = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBStringField phone_no = PBField.initString("");
  }
  
  public static final class Params
    extends MessageMicro<Params>
  {
    public static final int GIFT_ID_FIELD_NUMBER = 1;
    /**
     * A single uint32 gift_id, a varint at tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "gift_id" }, new Object[] { Integer.valueOf(0) }, Params.class);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
  }
}
