/*
 * Declares protobuf messages for asking about and giving free gifts and free loves in a room, in
 * the MessageMicro style. Each class pairs a static field map with one typed public field per
 * entry. Requests and replies come in pairs (GetFreeGift, GiveFreeGift, GiveFreeLove), and each
 * reply carries a result. FreeLove is the repeated element shared by the give-love request and the
 * room broadcast.
 */
package com.tencent.freegiftsvr;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the free gift service (command 0x43e). Field numbers are this project's own.
 */
public final class pbfreegiftsvr {
  public static final class GetFreeGiftReq extends MessageMicro<GetFreeGiftReq> {
    /**
     * The three arrays line up by position: wire key, field name, default. Each key is (field
     * number << 3) | wire type, so 8, 16 and 24 are fields 1 to 3 sent as varints (wire type 0).
     * Each name matches a public field declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "room_id", "sub_room_id", "source" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetFreeGiftReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field source = PBField.initUInt32(0);
  }

  public static final class GetFreeGiftRsp extends MessageMicro<GetFreeGiftRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "result", "room_id", "sub_room_id", "online_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetFreeGiftRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    /**
     * Key 32 is 4 << 3, making online_time field 4, a varint after the three fields shared with
     * the request.
     */
    public final PBUInt32Field online_time = PBField.initUInt32(0);
  }

  public static final class GiveFreeGiftReq extends MessageMicro<GiveFreeGiftReq> {
    /**
     * user_name's key 18 is field 2 with wire type 2 (length-delimited), matching its bytes type;
     * every other key here is a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48 }, new String[] { "uin", "user_name", "room_id", "sub_room_id", "gift_num", "source" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GiveFreeGiftReq.class);
    /**
     * uin is an unsigned 64-bit field with a Long default, while the 32-bit fields use Integer
     * defaults.
     */
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBBytesField user_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt32Field source = PBField.initUInt32(0);
  }

  public static final class GiveFreeGiftRsp extends MessageMicro<GiveFreeGiftRsp> {
    /**
     * The same keys and names as the first three fields of GetFreeGiftRsp, without online_time.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "result", "room_id", "sub_room_id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GiveFreeGiftRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
  }

  public static final class FreeLove extends MessageMicro<FreeLove> {
    /**
     * Two varint fields, keys 8 and 16, both defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "love_type", "love_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, FreeLove.class);
    public final PBUInt32Field love_type = PBField.initUInt32(0);
    public final PBUInt32Field love_num = PBField.initUInt32(0);
  }

  public static final class GiveFreeLoveReq extends MessageMicro<GiveFreeLoveReq> {
    /**
     * free_loves has key 34 (field 4, length-delimited), and its default slot holds null because a
     * repeated message field takes no single default value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "anchor_uin", "room_id", "sub_room_id", "free_loves" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), null }, GiveFreeLoveReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    /**
     * Each element is a FreeLove with its own love_type and love_num, so one request can carry
     * several kinds at once.
     */
    public final PBRepeatMessageField<FreeLove> free_loves = PBField.initRepeatMessage(FreeLove.class);
  }

  public static final class GiveFreeLoveRsp extends MessageMicro<GiveFreeLoveRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, GiveFreeLoveRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  // pushed to the room (message type 3012)
  public static final class BroadcastFreeLove extends MessageMicro<BroadcastFreeLove> {
    /**
     * Key 10 is field 1, length-delimited: the same FreeLove list as in GiveFreeLoveReq, here as
     * the message's only field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "free_loves" }, new Object[] { null }, BroadcastFreeLove.class);
    public final PBRepeatMessageField<FreeLove> free_loves = PBField.initRepeatMessage(FreeLove.class);
  }
}
