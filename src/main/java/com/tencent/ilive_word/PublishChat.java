/*
 * Declares the MessageMicro types used to send a room public chat message and to receive its
 * broadcast. The text nests as MsgContent, then repeated MsgElement, then TextElement, with
 * repeated ExtData id/value pairs next to the elements. NewPublicChatReq and BroadCastMsg both
 * embed the same MsgContent layout, so content built for sending has the same shape as content
 * read from a broadcast. NewPublicChatRsp returns a code, an error string and opaque effect bytes.
 */
package com.tencent.ilive_word;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room public chat (command 29953): sending a message and the message broadcast.
 * Field numbers are this project's own.
 */
public final class PublishChat {
  /**
   * The text travels as bytes at tag 10 (field 1, length-delimited), so turning it into characters
   * is up to the code that reads or fills it.
   */
  public static final class TextElement extends MessageMicro<TextElement> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "text" }, new Object[] { ByteStringMicro.EMPTY }, TextElement.class);
    public final PBBytesField text = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class MsgElement extends MessageMicro<MsgElement> {
    /**
     * An element type varint at tag 8 next to a nested TextElement at tag 18. TextElement is the
     * only payload slot this element declares.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "elem_type", "text_elem" }, new Object[] { Integer.valueOf(0), null }, MsgElement.class);
    public final PBUInt32Field elem_type = PBField.initUInt32(0);
    public TextElement text_elem = new TextElement();
  }

  public static final class ExtData extends MessageMicro<ExtData> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "id", "value" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, ExtData.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBBytesField value = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class MsgContent extends MessageMicro<MsgContent> {
    /**
     * Two repeated message fields, elements at 10 and extra data at 18. Both have null defaults,
     * as message-typed entries do throughout.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "msg_elements", "ext_data" }, new Object[] { null, null }, MsgContent.class);
    public final PBRepeatMessageField<MsgElement> msg_elements = PBField.initRepeatMessage(MsgElement.class);
    public final PBRepeatMessageField<ExtData> ext_data = PBField.initRepeatMessage(ExtData.class);
  }

  public static final class UserInfo extends MessageMicro<UserInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "nick_name" }, new Object[] { Long.valueOf(0L), "" }, UserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
  }

  public static final class NewPublicChatReq extends MessageMicro<NewPublicChatReq> {
    /**
     * rootid and roomid are both uint32 varints (tags 8 and 16). The content is nested at 26 (3<<3
     * | 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "rootid", "roomid", "msg_content" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, NewPublicChatReq.class);
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public MsgContent msg_content = new MsgContent();
  }

  public static final class NewPublicChatRsp extends MessageMicro<NewPublicChatRsp> {
    /**
     * resp_code is a varint, err_msg is a string and special_effects is raw bytes, so only err_msg
     * is read as text.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "resp_code", "err_msg", "special_effects" }, new Object[] { Integer.valueOf(0), "", ByteStringMicro.EMPTY }, NewPublicChatRsp.class);
    public final PBUInt32Field resp_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBBytesField special_effects = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class BroadCastMsg extends MessageMicro<BroadCastMsg> {
    /**
     * from_user at 10 and msg_content at 18 are nested messages. client_type is a varint at 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "from_user", "msg_content", "client_type" }, new Object[] { null, null, Integer.valueOf(0) }, BroadCastMsg.class);
    public UserInfo from_user = new UserInfo();
    public MsgContent msg_content = new MsgContent();
    public final PBUInt32Field client_type = PBField.initUInt32(0);
  }
}
