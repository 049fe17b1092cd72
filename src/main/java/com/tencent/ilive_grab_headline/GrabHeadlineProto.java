/*
 * Declares the wire schemas for this feature's requests, responses and broadcast pushes as
 * MessageMicro subclasses nested in a holder that cannot be instantiated. Each class pairs a
 * static field map (parallel arrays of wire tags, field names and defaults) with one PB field
 * object per entry, and exposes its field numbers as public constants. Messages nest:
 * BroadcastPushMsg and HeadLineInfo embed GrabHeadlineExtInfo, which embeds PopWindowInfo;
 * GetGiftRsp repeats HeadLineGiftInfo; PushMsgReq embeds GrabHeadlineInfo and BigGiftSplashInfo.
 * None of these classes has methods of its own, so encoding and decoding come from the
 * MessageMicro runtime.
 */
package com.tencent.ilive_grab_headline;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Pure namespace with no state; the private constructor blocks instances, so callers reach the
 * messages as GrabHeadlineProto.X.
 */
public final class GrabHeadlineProto
{
  private GrabHeadlineProto() {}
  
  /**
   * Carries one string, msg. SynthesizeGiftExtInfo has the same shape but is a separate type, so
   * BroadcastPushMsg can hold both under different field numbers.
   */
  public static final class BigGiftSplashExtInfo
    extends MessageMicro<BigGiftSplashExtInfo>
  {
    public static final int MSG_FIELD_NUMBER = 1;
    /**
     * A tag is (field number << 3) | wire type, so msg as field 1 with wire type 2
     * (length-delimited) gives 1<<3|2 = 10. The default in the third array is the empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg" }, new Object[] { "" }, BigGiftSplashExtInfo.class);
    public final PBStringField msg = PBField.initString("");
  }
  
  public static final class BigGiftSplashInfo
    extends MessageMicro<BigGiftSplashInfo>
  {
    public static final int BROADCAST_ROOMID_FIELD_NUMBER = 3;
    public static final int BROADCAST_TYPE_FIELD_NUMBER = 2;
    public static final int MSG_FIELD_NUMBER = 1;
    /**
     * msg gives 1<<3|2 = 10, broadcast_type gives 2<<3|0 = 16 and broadcast_roomid gives 3<<3|0 =
     * 24, the last two as varints. The map lists tag order, while the fields below are declared
     * alphabetically; the name strings tie each tag to its field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "msg", "broadcast_type", "broadcast_roomid" }, new Object[] { "", Integer.valueOf(0), Long.valueOf(0L) }, BigGiftSplashInfo.class);
    /**
     * Repeated, so it holds zero or more uint64 values. Its map default, Long 0, is the
     * per-element default, and the element helper comes from PBUInt64Field.
     */
    public final PBRepeatField<Long> broadcast_roomid = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field broadcast_type = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
  }
  
  /**
   * The map has no field 2. msg_type sits on tag 8, and the three embedded messages on 26, 34 and
   * 42, which are fields 3, 4 and 5 with wire type 2.
   */
  public static final class BroadcastPushMsg
    extends MessageMicro<BroadcastPushMsg>
  {
    public static final int GIFT_SPLASH_EXT_INFO_FIELD_NUMBER = 4;
    public static final int HEADLINE_EXT_INFO_FIELD_NUMBER = 3;
    public static final int MSG_TYPE_FIELD_NUMBER = 1;
    public static final int SYNTHESIZE_GIFT_EXT_INFO_FIELD_NUMBER = 5;
    /**
     * Each embedded message takes null as its map default; the instances created below supply the
     * empty value instead.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 26, 34, 42 }, new String[] { "msg_type", "headline_ext_info", "gift_splash_ext_info", "synthesize_gift_ext_info" }, new Object[] { Integer.valueOf(0), null, null, null }, BroadcastPushMsg.class);
    /**
     * This field and the other two embedded messages are non-final and created eagerly, so they
     * read as empty objects rather than null until code assigns over them.
     */
    public GrabHeadlineProto.BigGiftSplashExtInfo gift_splash_ext_info = new GrabHeadlineProto.BigGiftSplashExtInfo();
    public GrabHeadlineProto.GrabHeadlineExtInfo headline_ext_info = new GrabHeadlineProto.GrabHeadlineExtInfo();
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
    public GrabHeadlineProto.SynthesizeGiftExtInfo synthesize_gift_ext_info = new GrabHeadlineProto.SynthesizeGiftExtInfo();
  }
  
  public static final class GetCurMsgReq
    extends MessageMicro<GetCurMsgReq>
  {
    public static final int ANCHOR_UID_FIELD_NUMBER = 1;
    /**
     * Single uint64 field anchor_uid, field 1 as a varint, so tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, GetCurMsgReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }
  
  public static final class GetCurMsgRsp
    extends MessageMicro<GetCurMsgRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int HEAD_LINE_INFO_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * result is tag 8 (varint), err_msg is 18 (2<<3|2, string) and head_line_info is 26 (3<<3|2,
     * embedded message). The embedded message again takes null in the map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "err_msg", "head_line_info" }, new Object[] { Integer.valueOf(0), "", null }, GetCurMsgRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public GrabHeadlineProto.HeadLineInfo head_line_info = new GrabHeadlineProto.HeadLineInfo();
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class GetGiftReq
    extends MessageMicro<GetGiftReq>
  {
    public static final int ANCHOR_UID_FIELD_NUMBER = 5;
    public static final int COIN_AMT_FIELD_NUMBER = 3;
    public static final int START_IDX_FIELD_NUMBER = 4;
    /**
     * Field numbers start at 3, so coin_amt is 3<<3 = 24, start_idx is 32 and anchor_uid is 40.
     * Fields 1 and 2 do not appear in this message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 24, 32, 40 }, new String[] { "coin_amt", "start_idx", "anchor_uid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L) }, GetGiftReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt64Field coin_amt = PBField.initUInt64(0L);
    public final PBUInt32Field start_idx = PBField.initUInt32(0);
  }
  
  public static final class GetGiftRsp
    extends MessageMicro<GetGiftRsp>
  {
    public static final int BALANCE_FIELD_NUMBER = 3;
    public static final int CUR_NEW_COIN_FIELD_NUMBER = 6;
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int NEXT_IDX_FIELD_NUMBER = 5;
    public static final int PAY_GIFT_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Six tags: result 8, err_msg 18, balance 24, pay_gift 34 (4<<3|2, embedded), next_idx 40 and
     * cur_new_coin 48. pay_gift is a repeated message, so its default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 40, 48 }, new String[] { "result", "err_msg", "balance", "pay_gift", "next_idx", "cur_new_coin" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), null, Integer.valueOf(0), Long.valueOf(0L) }, GetGiftRsp.class);
    public final PBUInt64Field balance = PBField.initUInt64(0L);
    public final PBUInt64Field cur_new_coin = PBField.initUInt64(0L);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field next_idx = PBField.initUInt32(0);
    /**
     * A repeated embedded HeadLineGiftInfo. initRepeatMessage is given the element class rather
     * than a helper as the scalar lists are, and the list starts empty.
     */
    public final PBRepeatMessageField<GrabHeadlineProto.HeadLineGiftInfo> pay_gift = PBField.initRepeatMessage(GrabHeadlineProto.HeadLineGiftInfo.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class GrabHeadlineExtInfo
    extends MessageMicro<GrabHeadlineExtInfo>
  {
    public static final int BASE_LEVEL_COIN_FIELD_NUMBER = 5;
    public static final int BROADCAST_MSG_FIELD_NUMBER = 4;
    public static final int NEXT_TS_FIELD_NUMBER = 3;
    public static final int POP_WINDOW_INFO_FIELD_NUMBER = 1;
    public static final int SERVER_CUR_TS_FIELD_NUMBER = 2;
    /**
     * pop_window_info is field 1 as an embedded message (tag 10), and broadcast_msg is field 4 as
     * a string (tag 34). The other three fields are uint64 varints on 16, 24 and 40.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40 }, new String[] { "pop_window_info", "server_cur_ts", "next_ts", "broadcast_msg", "base_level_coin" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), "", Long.valueOf(0L) }, GrabHeadlineExtInfo.class);
    public final PBUInt64Field base_level_coin = PBField.initUInt64(0L);
    public final PBStringField broadcast_msg = PBField.initString("");
    public final PBUInt64Field next_ts = PBField.initUInt64(0L);
    /**
     * Created eagerly like the other embedded fields, so a GrabHeadlineExtInfo read from a
     * BroadcastPushMsg already holds a PopWindowInfo object.
     */
    public GrabHeadlineProto.PopWindowInfo pop_window_info = new GrabHeadlineProto.PopWindowInfo();
    public final PBUInt64Field server_cur_ts = PBField.initUInt64(0L);
  }
  
  public static final class GrabHeadlineInfo
    extends MessageMicro<GrabHeadlineInfo>
  {
    public static final int BASE_LEVEL_COIN_FIELD_NUMBER = 6;
    public static final int BROADCAST_ANCHOR_UID_FIELD_NUMBER = 8;
    public static final int GIFT_AMT_FIELD_NUMBER = 5;
    public static final int GIFT_ID_FIELD_NUMBER = 3;
    public static final int GIFT_NUM_FIELD_NUMBER = 4;
    public static final int NEXT_TS_FIELD_NUMBER = 7;
    public static final int RECEVIER_UID_FIELD_NUMBER = 2;
    public static final int SENDER_UID_FIELD_NUMBER = 1;
    /**
     * All eight fields are varints, so tags step by 8, from sender_uid at 1<<3 = 8 to
     * broadcast_anchor_uid at 8<<3 = 64. gift_id and gift_num are uint32, and every other field is
     * uint64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64 }, new String[] { "sender_uid", "recevier_uid", "gift_id", "gift_num", "gift_amt", "base_level_coin", "next_ts", "broadcast_anchor_uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, GrabHeadlineInfo.class);
    public final PBUInt64Field base_level_coin = PBField.initUInt64(0L);
    /**
     * Repeated uint64 list built from the same helper as BigGiftSplashInfo.broadcast_roomid; it
     * starts empty.
     */
    public final PBRepeatField<Long> broadcast_anchor_uid = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt64Field gift_amt = PBField.initUInt64(0L);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt64Field next_ts = PBField.initUInt64(0L);
    public final PBUInt64Field recevier_uid = PBField.initUInt64(0L);
    public final PBUInt64Field sender_uid = PBField.initUInt64(0L);
  }
  
  public static final class HeadLineGiftInfo
    extends MessageMicro<HeadLineGiftInfo>
  {
    public static final int GIFT_AMT_FIELD_NUMBER = 4;
    public static final int GIFT_ICON_FIELD_NUMBER = 5;
    public static final int GIFT_ID_FIELD_NUMBER = 1;
    public static final int GIFT_NAME_FIELD_NUMBER = 2;
    public static final int GIFT_NUM_FIELD_NUMBER = 3;
    public static final int GIFT_TYPE_FIELD_NUMBER = 7;
    public static final int PAY_TYPE_FIELD_NUMBER = 6;
    /**
     * gift_name (2<<3|2 = 18) and gift_icon (5<<3|2 = 42) are strings. The other five are varints;
     * gift_amt is uint64, and the remaining four are uint32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 48, 56 }, new String[] { "gift_id", "gift_name", "gift_num", "gift_amt", "gift_icon", "pay_type", "gift_type" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, HeadLineGiftInfo.class);
    public final PBUInt64Field gift_amt = PBField.initUInt64(0L);
    public final PBStringField gift_icon = PBField.initString("");
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBStringField gift_name = PBField.initString("");
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
    public final PBUInt32Field pay_type = PBField.initUInt32(0);
  }
  
  public static final class HeadLineInfo
    extends MessageMicro<HeadLineInfo>
  {
    public static final int HEADLINE_EXT_INFO_FIELD_NUMBER = 2;
    public static final int IS_OFFLINE_FIELD_NUMBER = 1;
    /**
     * is_offline is a uint32 on tag 8. headline_ext_info on tag 18 is a repeated embedded message,
     * so one HeadLineInfo can carry several GrabHeadlineExtInfo entries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "is_offline", "headline_ext_info" }, new Object[] { Integer.valueOf(0), null }, HeadLineInfo.class);
    public final PBRepeatMessageField<GrabHeadlineProto.GrabHeadlineExtInfo> headline_ext_info = PBField.initRepeatMessage(GrabHeadlineProto.GrabHeadlineExtInfo.class);
    public final PBUInt32Field is_offline = PBField.initUInt32(0);
  }
  
  public static final class PopWindowInfo
    extends MessageMicro<PopWindowInfo>
  {
    public static final int GIFT_AMT_FIELD_NUMBER = 9;
    public static final int GIFT_ID_FIELD_NUMBER = 7;
    public static final int GIFT_NAME_FIELD_NUMBER = 10;
    public static final int GIFT_NUM_FIELD_NUMBER = 8;
    public static final int JUMP_URL_FIELD_NUMBER = 11;
    public static final int RECEIVER_LOGO_FIELD_NUMBER = 5;
    public static final int RECEIVER_NICK_FIELD_NUMBER = 6;
    public static final int RECEVIER_UID_FIELD_NUMBER = 4;
    public static final int SENDER_LOGO_FIELD_NUMBER = 2;
    public static final int SENDER_NICK_FIELD_NUMBER = 3;
    public static final int SENDER_UID_FIELD_NUMBER = 1;
    /**
     * Eleven fields. The strings (fields 2, 3, 5, 6, 10 and 11) use wire type 2; for example
     * gift_name is 10<<3|2 = 82 and jump_url is 11<<3|2 = 90. The uid and gift fields are varints,
     * such as gift_amt at 9<<3 = 72.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42, 50, 56, 64, 72, 82, 90 }, new String[] { "sender_uid", "sender_logo", "sender_nick", "recevier_uid", "receiver_logo", "receiver_nick", "gift_id", "gift_num", "gift_amt", "gift_name", "jump_url" }, new Object[] { Long.valueOf(0L), "", "", Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), "", "" }, PopWindowInfo.class);
    public final PBUInt64Field gift_amt = PBField.initUInt64(0L);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBStringField gift_name = PBField.initString("");
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField receiver_logo = PBField.initString("");
    public final PBStringField receiver_nick = PBField.initString("");
    public final PBUInt64Field recevier_uid = PBField.initUInt64(0L);
    public final PBStringField sender_logo = PBField.initString("");
    public final PBStringField sender_nick = PBField.initString("");
    public final PBUInt64Field sender_uid = PBField.initUInt64(0L);
  }
  
  public static final class PushMsgReq
    extends MessageMicro<PushMsgReq>
  {
    public static final int GIFT_SPLASH_INFO_FIELD_NUMBER = 3;
    public static final int HEADLINE_INFO_FIELD_NUMBER = 2;
    public static final int MSG_TYPE_FIELD_NUMBER = 1;
    /**
     * msg_type is tag 8, headline_info is 18 and gift_splash_info is 26. Both sub-messages exist
     * as objects whatever msg_type holds.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "msg_type", "headline_info", "gift_splash_info" }, new Object[] { Integer.valueOf(0), null, null }, PushMsgReq.class);
    public GrabHeadlineProto.BigGiftSplashInfo gift_splash_info = new GrabHeadlineProto.BigGiftSplashInfo();
    public GrabHeadlineProto.GrabHeadlineInfo headline_info = new GrabHeadlineProto.GrabHeadlineInfo();
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
  }
  
  public static final class PushMsgRsp
    extends MessageMicro<PushMsgRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Has the same result (tag 8) and err_msg (tag 18) pair that opens GetCurMsgRsp and
     * GetGiftRsp.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, PushMsgRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class SynthesizeGiftExtInfo
    extends MessageMicro<SynthesizeGiftExtInfo>
  {
    public static final int MSG_FIELD_NUMBER = 1;
    /**
     * Single string msg on field 1, tag 1<<3|2 = 10, with an empty-string default, matching
     * BigGiftSplashExtInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg" }, new Object[] { "" }, SynthesizeGiftExtInfo.class);
    public final PBStringField msg = PBField.initString("");
  }
}
