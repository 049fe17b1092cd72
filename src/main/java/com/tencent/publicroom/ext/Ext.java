package com.tencent.publicroom.ext;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Extra data of a public room entry of the home list: layout version (0 the old one) and the room
 * name picture. Field numbers are this project's own.
 */
public final class Ext {
  public static final class ExtInfo extends MessageMicro<ExtInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "version", "room_name_pic" }, new Object[] { Integer.valueOf(0), "" }, ExtInfo.class);
    public final PBUInt32Field version = PBField.initUInt32(0);
    public final PBStringField room_name_pic = PBField.initString("");
  }
}
