/*
 * Declares MessageMicro protobuf types for a public chat message in two shapes. The first is a
 * nested tree: MsgInfo holds a sequence header and a body, the body holds a text element, and the
 * text holds a font and colour header, flags and raw text bytes. The second is a set of flat
 * broadcast, request and reply messages in which the message is a bytes field. Filling the tree
 * goes through MsgInfo.NewMsgBody.Text, with Head for the styling and str for the content.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the older public chat broadcast. Field numbers are this project's own.
 */
public final class ProtocalChatMsg {
  public static final class TextHead extends MessageMicro<TextHead> {
    /**
     * The five styling fields are fields 1 to 5. font_name is the only string (tag 26); the rest
     * are unsigned 32-bit varints that default to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40 }, new String[] { "color", "size", "font_name", "char_set", "effect" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, TextHead.class);
    public final PBUInt32Field color = PBField.initUInt32(0);
    public final PBUInt32Field size = PBField.initUInt32(0);
    public final PBStringField font_name = PBField.initString("");
    public final PBUInt32Field char_set = PBField.initUInt32(0);
    public final PBUInt32Field effect = PBField.initUInt32(0);
  }

  public static final class MsgText extends MessageMicro<MsgText> {
    /**
     * Head is field 1, a nested message (tag 10); uFlags is field 2, a varint; and str is field 3,
     * raw bytes. Because str is bytes rather than a string, its text encoding is chosen by whoever
     * fills it.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "Head", "uFlags", "str" }, new Object[] { null, Integer.valueOf(0), ByteStringMicro.EMPTY }, MsgText.class);
    public TextHead Head = new TextHead();
    public final PBUInt32Field uFlags = PBField.initUInt32(0);
    public final PBBytesField str = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class MsgHead extends MessageMicro<MsgHead> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "seq" }, new Object[] { Integer.valueOf(0) }, MsgHead.class);
    public final PBUInt32Field seq = PBField.initUInt32(0);
  }

  public static final class MsgBody extends MessageMicro<MsgBody> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "Text" }, new Object[] { null }, MsgBody.class);
    public MsgText Text = new MsgText();
  }

  public static final class MsgInfo extends MessageMicro<MsgInfo> {
    /**
     * This MsgInfo is distinct from RoomMissionRedPacket.MsgInfo in the same package, so code that
     * uses both must qualify it by its outer class. Both children are created eagerly, so
     * MsgInfo.NewMsgBody.Text.Head can be reached on a fresh instance without null checks.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "Head", "NewMsgBody" }, new Object[] { null, null }, MsgInfo.class);
    public MsgHead Head = new MsgHead();
    public MsgBody NewMsgBody = new MsgBody();
  }

  public static final class PublicChatMsgBroadcast extends MessageMicro<PublicChatMsgBroadcast> {
    /**
     * Uin is a 64-bit id. Nick_Name and Msg are raw bytes at fields 2 and 4 (tags 18 and 34),
     * while UserType is a varint at field 3, so both texts are carried undecoded.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "Uin", "Nick_Name", "UserType", "Msg" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, PublicChatMsgBroadcast.class);
    public final PBUInt64Field Uin = PBField.initUInt64(0L);
    public final PBBytesField Nick_Name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field UserType = PBField.initUInt32(0);
    public final PBBytesField Msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PublicChatMsgReq extends MessageMicro<PublicChatMsgReq> {
    /**
     * Msg is field 1, length-delimited (tag 10), and is the only content the request carries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "Msg" }, new Object[] { ByteStringMicro.EMPTY }, PublicChatMsgReq.class);
    public final PBBytesField Msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PublicChatMsgRsp extends MessageMicro<PublicChatMsgRsp> {
    /**
     * result is the only reply field, an unsigned 32-bit varint that defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, PublicChatMsgRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
