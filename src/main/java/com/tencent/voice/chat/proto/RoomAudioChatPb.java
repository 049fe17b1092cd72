/*
 * Declares the voice-chat messages as request and response pairs. TurnOnOrTurnOff sets a room's
 * voice chat by a type value, and GetSwitchStatus asks for its on/off state. SendVoiceMessage
 * posts a VoiceMessage with ExtData extras to a room and is answered with result and msg.
 * VoiceMessagePushInfo is the pushed form: it names the sender, carries the switch status and
 * holds the same VoiceMessage and ExtData. VoiceMessage and ExtData are shared nested messages,
 * embedded as a single field or as a repeated list.
 */
package com.tencent.voice.chat.proto;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room voice-chat service (command 0x3714: 1 turns voice chat on/off, 3 asks its status, 4 sends a
 * voice message) and of the voice message push (0x85). Field numbers are this project's own.
 */
public final class RoomAudioChatPb {
  public static final class ExtData extends MessageMicro<ExtData> {
    /**
     * id is a varint at key 8; value is opaque bytes at key 18, field 2, length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "id", "value" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, ExtData.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBBytesField value = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class VoiceMessage extends MessageMicro<VoiceMessage> {
    /**
     * The URL and md5 are bytes, not strings, so they need decoding. voice_time is a varint at key
     * 24 (field 3).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "voice_url", "voice_md5", "voice_time" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0) }, VoiceMessage.class);
    public final PBBytesField voice_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField voice_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field voice_time = PBField.initUInt32(0);
  }

  public static final class VoiceMessagePushInfo extends MessageMicro<VoiceMessagePushInfo> {
    /**
     * switch_status is a bool varint at key 24. voice_message (34) and ext_data (42) are
     * length-delimited fields 4 and 5, which is why their defaults are null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42 }, new String[] { "sender_uid", "sender_nick", "switch_status", "voice_message", "ext_data" }, new Object[] { Long.valueOf(0L), "", Boolean.valueOf(false), null, null }, VoiceMessagePushInfo.class);
    public final PBUInt64Field sender_uid = PBField.initUInt64(0L);
    public final PBStringField sender_nick = PBField.initString("");
    public final PBBoolField switch_status = PBField.initBool(false);
    /**
     * A nested message object rather than a PBField, and not final, unlike the other fields.
     */
    public VoiceMessage voice_message = new VoiceMessage();
    /**
     * Each ExtData is written as its own key-42 entry.
     */
    public final PBRepeatMessageField<ExtData> ext_data = PBField.initRepeatMessage(ExtData.class);
  }

  public static final class SendVoiceMessageReq extends MessageMicro<SendVoiceMessageReq> {
    /**
     * Unlike GetSwitchStatusReq and TurnOnOrTurnOffReq, room_id here is uint32 at key 16, not
     * uint64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "root_id", "room_id", "voice_message", "ext_data" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, SendVoiceMessageReq.class);
    public final PBUInt32Field root_id = PBField.initUInt32(0);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    /**
     * Written under key 26 as field 3, length-delimited.
     */
    public VoiceMessage voice_message = new VoiceMessage();
    public final PBRepeatMessageField<ExtData> ext_data = PBField.initRepeatMessage(ExtData.class);
  }

  public static final class SendVoiceMessageRsp extends MessageMicro<SendVoiceMessageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "msg" }, new Object[] { Integer.valueOf(0), "" }, SendVoiceMessageRsp.class);
    /**
     * Same layout as TurnOnOrTurnOffRsp: an unsigned result at key 8 and msg at key 18.
     */
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
  }

  public static final class GetSwitchStatusReq extends MessageMicro<GetSwitchStatusReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "auto_close" }, new Object[] { Long.valueOf(0L), Boolean.valueOf(false) }, GetSwitchStatusReq.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    /**
     * auto_close is a bool varint at key 16 (field 2).
     */
    public final PBBoolField auto_close = PBField.initBool(false);
  }

  public static final class GetSwitchStatusRsp extends MessageMicro<GetSwitchStatusRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "status" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false) }, GetSwitchStatusRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * An unset status reads as false, the same as an explicit false.
     */
    public final PBBoolField status = PBField.initBool(false);
  }

  public static final class TurnOnOrTurnOffReq extends MessageMicro<TurnOnOrTurnOffReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TurnOnOrTurnOffReq.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    /**
     * type is a plain uint32; this schema defines none of its values.
     */
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  public static final class TurnOnOrTurnOffRsp extends MessageMicro<TurnOnOrTurnOffRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "msg" }, new Object[] { Integer.valueOf(0), "" }, TurnOnOrTurnOffRsp.class);
    /**
     * Unsigned result here, unlike the signed int32 result of BatchGetUserInfosRsp.
     */
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
  }
}
