/*
 * Declares the enter-room messages in MessageMicro style: each message has a static __fieldMap__
 * of three parallel arrays (wire tags, field names, defaults), plus one public PB field object per
 * entry. EnterRoomReq nests AuthInfo, EnterRoomRsp nests AnchorInfo and carries the media
 * addresses, and GetSigReq and GetSigRsp form the signature exchange. Each tag follows the
 * protobuf rule (field number << 3) | wire type, so the tag fixes both the field number and the
 * encoding, and it must agree with the field's PB type.
 */
package com.tencent.component.room.protocol.pbenterroom;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the enter-room service (command 0x4027): enter (sub 1) and the room AV signature
 * (sub 7). Field numbers are this project's own.
 */
public final class pbenterroom {
  public static final class AuthInfo extends MessageMicro<AuthInfo> {
    /**
     * 8 is field 1 as a varint; 18 and 26 are fields 2 and 3, length-delimited, which is why appid
     * and key are raw bytes, unlike the String fields in AppConfig.AuthInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "appid", "key" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, AuthInfo.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField appid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField key = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class EnterRoomReq extends MessageMicro<EnterRoomReq> {
    /**
     * 57 = 7 << 3 | 1 and 65 = 8 << 3 | 1 mark fields 7 and 8 as fixed 64-bit, which a double
     * needs; 82 = 10 << 3 | 2 is field 10, the nested auth message, whose default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48, 57, 65, 74, 82 }, new String[] { "roomId", "enter_type", "room_type", "refer_source", "enter_record_if_finish", "ts", "latitude", "longitude", "private_key", "auth" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Boolean.valueOf(false), Long.valueOf(0L), Double.valueOf(0.0D), Double.valueOf(0.0D), ByteStringMicro.EMPTY, null }, EnterRoomReq.class);
    public final PBUInt32Field roomId = PBField.initUInt32(0);
    public final PBUInt32Field enter_type = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBBytesField refer_source = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * A bool travels as a varint 0 or 1 (tag 40, field 5).
     */
    public final PBBoolField enter_record_if_finish = PBField.initBool(false);
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBDoubleField latitude = PBField.initDouble(0.0D);
    public final PBDoubleField longitude = PBField.initDouble(0.0D);
    public final PBBytesField private_key = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Not final, so it can be replaced with a whole new AuthInfo; it starts as an empty instance.
     */
    public AuthInfo auth = new AuthInfo();
  }

  public static final class AnchorInfo extends MessageMicro<AnchorInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "uin", "nick_name", "head_url", "fans_num", "is_followed" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Boolean.valueOf(false) }, AnchorInfo.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField head_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field fans_num = PBField.initUInt32(0);
    public final PBBoolField is_followed = PBField.initBool(false);
  }

  public static final class EnterRoomRsp extends MessageMicro<EnterRoomRsp> {
    /**
     * Tag 66 is field 8, the nested anchor_info. Tags 104 and 112 are fields 13 and 14 as plain
     * varints, so the repeated ints arrive one tag per element. Tag 130 is field 16, whose tag
     * needs two varint bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50, 56, 66, 72, 80, 88, 98, 104, 112, 122, 130 }, new String[] { "result", "err_msg", "roomid", "sub_roomid", "room_type", "room_name", "logo_timestamp", "anchor_info", "is_anchor", "heart_interval", "live_state", "exp_ids", "video_svr_ips", "video_ports", "media_play_info", "voices_url" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), null, Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, "" }, EnterRoomRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field sub_roomid = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBStringField room_name = PBField.initString("");
    public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
    /**
     * Not final and starts as an empty instance, like the nested auth in the request.
     */
    public AnchorInfo anchor_info = new AnchorInfo();
    public final PBBoolField is_anchor = PBField.initBool(false);
    public final PBUInt32Field heart_interval = PBField.initUInt32(0);
    public final PBUInt32Field live_state = PBField.initUInt32(0);
    /**
     * Each exp_ids element is its own length-delimited string under tag 98, field 12.
     */
    public final PBRepeatField<String> exp_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    /**
     * uint32 values are held in a Java Integer, so an address or port at or above 2^31 reads as
     * negative and must be masked with 0xFFFFFFFFL before use.
     */
    public final PBRepeatField<Integer> video_svr_ips = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> video_ports = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    /**
     * Kept as undecoded bytes (tag 122, field 15); the caller parses this payload separately.
     */
    public final PBBytesField media_play_info = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * A string field is UTF-8 text, whereas bytes fields such as nick_name come back raw and need
     * decoding by the caller.
     */
    public final PBStringField voices_url = PBField.initString("");
  }

  public static final class GetSigReq extends MessageMicro<GetSigReq> {
    /**
     * Fields 1 and 2 are varints; ext (tag 26) is opaque bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "roomid", "type", "ext" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, GetSigReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetSigRsp extends MessageMicro<GetSigRsp> {
    /**
     * err is UTF-8 text, sig stays raw bytes, and timeout is a varint under tag 32, field 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "ret", "err", "sig", "timeout" }, new Object[] { Integer.valueOf(0), "", ByteStringMicro.EMPTY, Integer.valueOf(0) }, GetSigRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBStringField err = PBField.initString("");
    public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field timeout = PBField.initUInt32(0);
  }

  public static final class SigData extends MessageMicro<SigData> {
    /**
     * A single varint field, tag 8 = field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "enter_type" }, new Object[] { Integer.valueOf(0) }, SigData.class);
    public final PBUInt32Field enter_type = PBField.initUInt32(0);
  }
}
