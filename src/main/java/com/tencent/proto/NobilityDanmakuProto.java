/*
 * Message schema for the noble danmaku exchange: PushMsgReq and PushMsgRsp send a message into a
 * room, QueryDanmakuNumReq and QueryDanmakuNumRsp ask for a count, and BroadCastMsg, with its
 * nested EffectNum, carries a message out to the room. Each class declares its wire layout once in
 * a static FieldMap that lists each field's tag, name and default, position by position. A tag is
 * the field number times 8 plus the wire type, so 8 is field 1 as a varint and 34 is field 4 as a
 * length-delimited string.
 */
package com.tencent.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the noble (paid) danmaku service (command 0x7624) and its room broadcast. Field numbers are this
 * project's own.
 */
public final class NobilityDanmakuProto {
  /**
   * Wraps a single uint32 el_type in field 1; BroadCastMsg nests it as its field 6.
   */
  public static final class EffectNum extends MessageMicro<EffectNum> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "el_type" }, new Object[] { Integer.valueOf(0) }, EffectNum.class);
    public final PBUInt32Field el_type = PBField.initUInt32(0);
  }

  /**
   * Shares its first six fields and tags with QueryDanmakuNumReq; only this request adds
   * danmaku_type, as field 7 (tag 56).
   */
  public static final class PushMsgReq extends MessageMicro<PushMsgReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48, 56 }, new String[] { "room_id", "sub_room_id", "anchor_uid", "message", "noble_level", "type", "danmaku_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, PushMsgReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    /**
     * anchor_uid is the only 64-bit field in this request; the room ids stay uint32.
     */
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    /**
     * Tag 34 (field 4, wire type 2) carries the text as a length-delimited string.
     */
    public final PBStringField message = PBField.initString("");
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field danmaku_type = PBField.initUInt32(0);
  }

  /**
   * ret, type and num are uint32 varints in fields 1 to 3; u64_balance is a uint64 in field 4 (tag
   * 32).
   */
  public static final class PushMsgRsp extends MessageMicro<PushMsgRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "ret", "type", "num", "u64_balance" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, PushMsgRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt64Field u64_balance = PBField.initUInt64(0L);
  }

  public static final class QueryDanmakuNumReq extends MessageMicro<QueryDanmakuNumReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48 }, new String[] { "room_id", "sub_room_id", "anchor_uid", "message", "noble_level", "type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, QueryDanmakuNumReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBStringField message = PBField.initString("");
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  /**
   * Every field here is uint32, so cut_coin (field 6, tag 48) cannot exceed 2^32-1 on the wire,
   * unlike the 64-bit balance in PushMsgRsp.
   */
  public static final class QueryDanmakuNumRsp extends MessageMicro<QueryDanmakuNumRsp> {
    /**
     * ret and result are separate fields, 1 and 2, and are read independently.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "ret", "result", "type", "num", "noble_level", "cut_coin" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryDanmakuNumRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBUInt32Field cut_coin = PBField.initUInt32(0);
  }

  /**
   * uid, level and danmaku_type are varints; message and icon_url are length-delimited strings in
   * fields 2 and 3 (tags 18 and 26); effect_num is a nested message in field 6 (tag 50) with a
   * null default in the field map.
   */
  public static final class BroadCastMsg extends MessageMicro<BroadCastMsg> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50 }, new String[] { "uid", "message", "icon_url", "level", "danmaku_type", "effect_num" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0), null }, BroadCastMsg.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField message = PBField.initString("");
    public final PBStringField icon_url = PBField.initString("");
    public final PBUInt32Field level = PBField.initUInt32(0);
    public final PBUInt32Field danmaku_type = PBField.initUInt32(0);
    /**
     * Unlike the other fields this one is not final, so a caller can swap the whole nested
     * EffectNum as well as set its el_type.
     */
    public EffectNum effect_num = new EffectNum();
  }
}
