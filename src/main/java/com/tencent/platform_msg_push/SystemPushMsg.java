// The SystemPushMsg schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.platform_msg_push;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Stand-in schema of the system notice push (com.tencent.platform_msg_push, the maker's protocol library, not served):
 * a notice made of text and picture elements with a jump url. Field numbers are this project's own.
 */
public final class SystemPushMsg {
  public static final class TextElement extends MessageMicro<TextElement> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "text", "color" }, new Object[] { "", Integer.valueOf(0) }, TextElement.class);
    public final PBStringField text = PBField.initString("");
    public final PBUInt32Field color = PBField.initUInt32(0);
  }

  public static final class PicElement extends MessageMicro<PicElement> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "url", "downgrade" }, new Object[] { "", "" }, PicElement.class);
    public final PBStringField url = PBField.initString("");
    public final PBStringField downgrade = PBField.initString("");
  }

  public static final class Element extends MessageMicro<Element> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "el_text", "el_pic" }, new Object[] { Integer.valueOf(0), null, null }, Element.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public TextElement el_text = new TextElement();
    public PicElement el_pic = new PicElement();
  }

  public static final class SystemNotification extends MessageMicro<SystemNotification> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "jumpurl", "elments" }, new Object[] { "", null }, SystemNotification.class);
    public final PBStringField jumpurl = PBField.initString("");
    public final PBRepeatMessageField<Element> elments = PBField.initRepeatMessage(Element.class);
  }
}
