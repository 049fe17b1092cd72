/*
 * Declares MessageMicro protobuf types for one entry effect. Effect has an id and three repeated
 * lists: two of EffectElement and one of CarElement. Each EffectElement holds a type number and
 * four nested parts: a text element, a head picture, a medal picture and a second text element for
 * the user label. All four parts are created eagerly, so any of them can be read on a fresh
 * element without null checks, and the schema does not mark them exclusive.
 */
package com.tencent.pbenterroom;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of a user's room-entry effect (carried in the room's user join push): the label/banner elements and the
 * noble car. Field numbers are this project's own.
 */
public final class EnterRoomEffect {
  public static final class TextElement extends MessageMicro<TextElement> {
    /**
     * text is field 1, a string (tag 10), followed by three unsigned 32-bit varints, color, trunc
     * and report_type, all defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "text", "color", "trunc", "report_type" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TextElement.class);
    public final PBStringField text = PBField.initString("");
    public final PBUInt32Field color = PBField.initUInt32(0);
    public final PBUInt32Field trunc = PBField.initUInt32(0);
    public final PBUInt32Field report_type = PBField.initUInt32(0);
  }

  public static final class HeadPicElement extends MessageMicro<HeadPicElement> {
    /**
     * HeadPicElement and MedalPicElement have the same two varint fields, id and version, yet stay
     * separate types, so one can't be assigned where the other is expected.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "id", "version" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, HeadPicElement.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field version = PBField.initUInt32(0);
  }

  public static final class MedalPicElement extends MessageMicro<MedalPicElement> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "id", "version" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, MedalPicElement.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field version = PBField.initUInt32(0);
  }

  public static final class EffectElement extends MessageMicro<EffectElement> {
    /**
     * text_element and user_label_text_element share the TextElement type but are different
     * fields, 2 and 5 (tags 18 and 42), so each is written and read on its own. The pictures sit
     * at fields 3 and 4, and type is a varint at field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "type", "text_element", "head_pic_element", "medal_pic_element", "user_label_text_element" }, new Object[] { Integer.valueOf(0), null, null, null, null }, EffectElement.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public TextElement text_element = new TextElement();
    public HeadPicElement head_pic_element = new HeadPicElement();
    public MedalPicElement medal_pic_element = new MedalPicElement();
    public TextElement user_label_text_element = new TextElement();
  }

  public static final class CarElement extends MessageMicro<CarElement> {
    /**
     * car_id is text (tag 10, field 1), unlike the numeric picture ids.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "car_id" }, new Object[] { "" }, CarElement.class);
    public final PBStringField car_id = PBField.initString("");
  }

  public static final class Effect extends MessageMicro<Effect> {
    /**
     * elements and label_elements both repeat EffectElement, at fields 2 and 3 (tags 18 and 26),
     * and each list keeps its entries in wire order. cars repeats at field 4 (tag 34), and id is a
     * varint at field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "id", "elements", "label_elements", "cars" }, new Object[] { Integer.valueOf(0), null, null, null }, Effect.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBRepeatMessageField<EffectElement> elements = PBField.initRepeatMessage(EffectElement.class);
    public final PBRepeatMessageField<EffectElement> label_elements = PBField.initRepeatMessage(EffectElement.class);
    public final PBRepeatMessageField<CarElement> cars = PBField.initRepeatMessage(CarElement.class);
  }
}
