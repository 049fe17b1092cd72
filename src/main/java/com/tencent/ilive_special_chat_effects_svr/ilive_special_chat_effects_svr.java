/*
 * Declares the chat special-effects schemas. An effect is a repeated list of elements, each
 * holding a type plus foreground and background colour values. There are two request and reply
 * pairs: one keyed by a room id for public chat, and one by anchor, sub-room and nickname for a
 * user's room entry. Both replies return the effect data as an opaque byte string next to a result
 * code, so this schema alone does not fix how those bytes are parsed.
 */
package com.tencent.ilive_special_chat_effects_svr;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the chat special-effects service: how a user's chat line and room entry are coloured.
 * Field numbers are this project's own.
 */
public final class ilive_special_chat_effects_svr {
  public static final class EffectElement extends MessageMicro<EffectElement> {
    /**
     * Three varint fields use tags 8, 16 and 24; both colours are unsigned 32-bit values.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "el_type", "el_fg_color", "el_bg_color" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, EffectElement.class);
    public final PBUInt32Field el_type = PBField.initUInt32(0);
    public final PBUInt32Field el_fg_color = PBField.initUInt32(0);
    public final PBUInt32Field el_bg_color = PBField.initUInt32(0);
  }

  public static final class Effect extends MessageMicro<Effect> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "elements" }, new Object[] { null }, Effect.class);
    public final PBRepeatMessageField<EffectElement> elements = PBField.initRepeatMessage(EffectElement.class);
  }

  public static final class GetPublicChatEffectsReq extends MessageMicro<GetPublicChatEffectsReq> {
    /**
     * roomid here is a uint32 with an Integer default, while the entry-effect request uses a
     * 64-bit anchor uid. A room id held as a long must fit in 32 bits before it is set here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, GetPublicChatEffectsReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }

  public static final class GetPublicChatEffectsRsp extends MessageMicro<GetPublicChatEffectsRsp> {
    /**
     * Tag 18 carries special_effects as length-delimited bytes. Its default is
     * ByteStringMicro.EMPTY, so an absent payload reads as zero length rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "special_effects" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, GetPublicChatEffectsRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField special_effects = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetEnterRoomUserEffectReq extends MessageMicro<GetEnterRoomUserEffectReq> {
    /**
     * Tags 8, 16 and 32 are varints, and tag 26 is field 3, the length-delimited nick string.
     * disable_freq_limit is a plain numeric value at field 4, while subroom_id is 32-bit unlike
     * the 64-bit anchor_uid.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "anchor_uid", "subroom_id", "nick", "disable_freq_limit" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0) }, GetEnterRoomUserEffectReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt32Field subroom_id = PBField.initUInt32(0);
    public final PBStringField nick = PBField.initString("");
    public final PBUInt32Field disable_freq_limit = PBField.initUInt32(0);
  }

  public static final class GetEnterRoomUserEffectRsp extends MessageMicro<GetEnterRoomUserEffectRsp> {
    /**
     * The entry-effect reply has the same shape as the public-chat reply: a varint result at field
     * 1 and opaque effect bytes at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "special_effects" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, GetEnterRoomUserEffectRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField special_effects = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
