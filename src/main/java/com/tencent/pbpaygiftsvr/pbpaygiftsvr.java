/*
 * Declares the send-gift and end-combo requests with their replies, and two room broadcasts built
 * from the same gift and combo data. The two requests share fields 1 to 23 in number, name and
 * type, and both reuse ILiveGiftSite for positions and TransparentMsg for typed pass-through
 * payloads. BroadcastPersonGift embeds the same two types, but at other field numbers. Each class
 * keeps a static field map whose tag, name and default arrays line up by index with its public
 * fields, so the three arrays and the declarations must change together.
 */
package com.tencent.pbpaygiftsvr;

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
 * Schema of the paid-gift service (command 0x4006): sending a gift, ending a combo, and the gift
 * broadcasts pushed to the room. Field numbers are this project's own.
 */
public final class pbpaygiftsvr {
  public static final class ILiveGiftSite extends MessageMicro<ILiveGiftSite> {
    /**
     * x and y are the only signed 32-bit fields in this file, so negative values are
     * representable; they are varints at fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "x", "y" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, ILiveGiftSite.class);
    public final PBInt32Field x = PBField.initInt32(0);
    public final PBInt32Field y = PBField.initInt32(0);
  }

  public static final class TransparentMsg extends MessageMicro<TransparentMsg> {
    /**
     * msg_type (field 1, varint) labels msg_data (field 2, tag 18, bytes); nothing in this file
     * parses msg_data, which is carried as raw bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "msg_type", "msg_data" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, TransparentMsg.class);
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
    public final PBBytesField msg_data = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GivePayGiftReq extends MessageMicro<GivePayGiftReq> {
    /**
     * Twenty-six fields numbered 1 to 26. Wire type 2 marks the nested and byte fields, as in 74 =
     * 9 × 8 + 2 for iLiveGiftSites and 194 = 24 × 8 + 2 for user_name, while 208 = 26 × 8 + 0 puts
     * cur_confirm_id at field 26 as a varint. The two null defaults belong to the repeated lists
     * at fields 9 and 22.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 74, 82, 88, 98, 106, 112, 122, 128, 136, 146, 154, 160, 168, 178, 184, 194, 200, 208 }, new String[] { "uin", "room_id", "sub_room_id", "type", "gift_id", "gift_num", "combo_seq", "combo_count", "iLiveGiftSites", "imei", "session_type", "session_key", "head_key", "source", "msg_transparent", "from_type", "from_where", "anchor_name", "from_id", "referer_id", "play_uid", "msg_com_trans", "room_type", "user_name", "msg_type", "cur_confirm_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L) }, GivePayGiftReq.class);
    /**
     * uin is 64-bit while room_id and sub_room_id are 32-bit; GetUserItemReq in repositoryGift
     * uses a 64-bit room_id.
     */
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt32Field combo_seq = PBField.initUInt32(0);
    public final PBUInt32Field combo_count = PBField.initUInt32(0);
    /**
     * Repeated positions at field 9, each ILiveGiftSite encoded as its own length-delimited entry;
     * the list starts empty.
     */
    public final PBRepeatMessageField<ILiveGiftSite> iLiveGiftSites = PBField.initRepeatMessage(ILiveGiftSite.class);
    public final PBBytesField imei = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field session_type = PBField.initUInt32(0);
    public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field source = PBField.initUInt32(0);
    /**
     * msg_transparent at field 15 is a single raw byte blob, separate from the typed
     * TransparentMsg list msg_com_trans at field 22.
     */
    public final PBBytesField msg_transparent = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field from_type = PBField.initUInt32(0);
    public final PBUInt32Field from_where = PBField.initUInt32(0);
    public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField from_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field referer_id = PBField.initUInt32(0);
    public final PBUInt64Field play_uid = PBField.initUInt64(0L);
    public final PBRepeatMessageField<TransparentMsg> msg_com_trans = PBField.initRepeatMessage(TransparentMsg.class);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    /**
     * user_name takes field 24 here, but in GivePayOverReq field 24 is cur_confirm_id, so the two
     * requests differ from that number on.
     */
    public final PBBytesField user_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
    public final PBUInt64Field cur_confirm_id = PBField.initUInt64(0L);
  }

  public static final class GivePayGiftRsp extends MessageMicro<GivePayGiftRsp> {
    /**
     * err_msg at tag 18 is field 2 as a string; the balance comes twice, as 64-bit u64_balance at
     * field 6 and 32-bit balance at field 7.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 64, 72 }, new String[] { "result", "err_msg", "uin", "room_id", "sub_room_id", "u64_balance", "balance", "gift_id", "need_red_id" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GivePayGiftRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt64Field u64_balance = PBField.initUInt64(0L);
    public final PBUInt32Field balance = PBField.initUInt32(0);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    /**
     * need_red_id is 32-bit here but 64-bit in repositoryGift's GetUserItemRsp.
     */
    public final PBUInt32Field need_red_id = PBField.initUInt32(0);
  }

  public static final class GivePayOverReq extends MessageMicro<GivePayOverReq> {
    /**
     * Twenty-four fields: 1 to 23 match GivePayGiftReq tag for tag, and the last, 192 = 24 × 8 +
     * 0, is cur_confirm_id as a varint, so this request has no user_name or msg_type.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 74, 82, 88, 98, 106, 112, 122, 128, 136, 146, 154, 160, 168, 178, 184, 192 }, new String[] { "uin", "room_id", "sub_room_id", "type", "gift_id", "gift_num", "combo_seq", "combo_count", "iLiveGiftSites", "imei", "session_type", "session_key", "head_key", "source", "msg_transparent", "from_type", "from_where", "anchor_name", "from_id", "referer_id", "play_uid", "msg_com_trans", "room_type", "cur_confirm_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0), Long.valueOf(0L) }, GivePayOverReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt32Field combo_seq = PBField.initUInt32(0);
    public final PBUInt32Field combo_count = PBField.initUInt32(0);
    public final PBRepeatMessageField<ILiveGiftSite> iLiveGiftSites = PBField.initRepeatMessage(ILiveGiftSite.class);
    public final PBBytesField imei = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field session_type = PBField.initUInt32(0);
    public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field source = PBField.initUInt32(0);
    public final PBBytesField msg_transparent = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field from_type = PBField.initUInt32(0);
    public final PBUInt32Field from_where = PBField.initUInt32(0);
    public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField from_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field referer_id = PBField.initUInt32(0);
    public final PBUInt64Field play_uid = PBField.initUInt64(0L);
    public final PBRepeatMessageField<TransparentMsg> msg_com_trans = PBField.initRepeatMessage(TransparentMsg.class);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBUInt64Field cur_confirm_id = PBField.initUInt64(0L);
  }

  public static final class GivePayOverRsp extends MessageMicro<GivePayOverRsp> {
    /**
     * Five fields; unlike GivePayGiftRsp, both balance fields here are 64-bit, and the map gives
     * fields 4 and 5 Long zero defaults to match.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40 }, new String[] { "result", "err_msg", "uin", "u64_balance", "balance" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, GivePayOverRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field u64_balance = PBField.initUInt64(0L);
    public final PBUInt64Field balance = PBField.initUInt64(0L);
  }

  public static final class BroadcastPersonGift extends MessageMicro<BroadcastPersonGift> {
    /**
     * Twenty-two fields. Fields 1 to 9 are varints at tags 8 to 72, and the repeated lists sit at
     * 138 = 17 × 8 + 2 (iLiveGiftSites) and 154 = 19 × 8 + 2 (msg_com_trans); they are the only
     * null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 82, 90, 98, 106, 112, 120, 128, 138, 146, 154, 160, 170, 176 }, new String[] { "dwUserUin", "dwAnchorUin", "room_id", "sub_room_id", "gift_id", "gift_type", "gift_num", "combo_seq", "combo_count", "userQtName", "anchorQtName", "head_key", "logo_full_url", "logo_timestamp", "charm", "from_type", "iLiveGiftSites", "msg_transparent", "msg_com_trans", "play_uid", "play_nickname", "filter_flag" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), null, ByteStringMicro.EMPTY, null, Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0) }, BroadcastPersonGift.class);
    /**
     * dwUserUin and dwAnchorUin are both 64-bit ids at fields 1 and 2, whereas the requests carry
     * a single uin.
     */
    public final PBUInt64Field dwUserUin = PBField.initUInt64(0L);
    public final PBUInt64Field dwAnchorUin = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt32Field combo_seq = PBField.initUInt32(0);
    public final PBUInt32Field combo_count = PBField.initUInt32(0);
    public final PBBytesField userQtName = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField anchorQtName = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField logo_full_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field logo_timestamp = PBField.initUInt32(0);
    /**
     * charm is a 64-bit field 15, and no other message in this file has a charm field.
     */
    public final PBUInt64Field charm = PBField.initUInt64(0L);
    public final PBUInt32Field from_type = PBField.initUInt32(0);
    /**
     * These fields use the same element types as in the requests but different numbers:
     * iLiveGiftSites is field 17 here against 9 there, msg_transparent is 18 against 15, and
     * msg_com_trans is 19 against 22. Encoded bytes of one message therefore cannot be read as the
     * other.
     */
    public final PBRepeatMessageField<ILiveGiftSite> iLiveGiftSites = PBField.initRepeatMessage(ILiveGiftSite.class);
    public final PBBytesField msg_transparent = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<TransparentMsg> msg_com_trans = PBField.initRepeatMessage(TransparentMsg.class);
    public final PBUInt64Field play_uid = PBField.initUInt64(0L);
    public final PBBytesField play_nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field filter_flag = PBField.initUInt32(0);
  }

  public static final class BroadcastOverGift extends MessageMicro<BroadcastOverGift> {
    /**
     * Eight fields: 1 to 6 are varints (two 64-bit ids, then four 32-bit numbers), and 7 and 8 are
     * bytes at tags 58 and 66. Unlike BroadcastPersonGift, it has no room, gift_num or position
     * fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58, 66 }, new String[] { "dwUserUin", "dwAnchorUin", "gift_id", "gift_type", "combo_seq", "combo_count", "userQtName", "msg_transparent" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, BroadcastOverGift.class);
    public final PBUInt64Field dwUserUin = PBField.initUInt64(0L);
    public final PBUInt64Field dwAnchorUin = PBField.initUInt64(0L);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
    public final PBUInt32Field combo_seq = PBField.initUInt32(0);
    public final PBUInt32Field combo_count = PBField.initUInt32(0);
    public final PBBytesField userQtName = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * msg_transparent is field 8 here, a third number for the same name after 15 in the requests
     * and 18 in BroadcastPersonGift.
     */
    public final PBBytesField msg_transparent = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
