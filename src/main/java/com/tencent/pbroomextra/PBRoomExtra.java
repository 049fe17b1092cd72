/*
 * Protobuf messages for the room icon query. The request names a room, and the response returns a
 * result code plus an IconStyle whose gift_icon is an IconInfo. In every field map the three
 * arrays run in parallel, so one index gives a field's wire tag, its name and its default.
 */
package com.tencent.pbroomextra;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room icon style query (SvrConfig.queryRoomIcon, command 0x6671/1): how the room shows its gift
 * button icon (display 1: the default icon, 2: the icon at icon_url). Field numbers are this project's own.
 */
public final class PBRoomExtra {
  public static final class IconInfo extends MessageMicro<IconInfo> {
    /**
     * Each tag is the field number shifted left three bits plus the wire type: 8 is field 1 as a
     * varint, and 18 is field 2 as length-delimited text.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "display", "icon_url" }, new Object[] { Integer.valueOf(0), "" }, IconInfo.class);
    public final PBUInt32Field display = PBField.initUInt32(0);
    public final PBStringField icon_url = PBField.initString("");
  }

  public static final class IconStyle extends MessageMicro<IconStyle> {
    /**
     * A nested message field takes null as its map default, while the field itself starts as an
     * empty IconInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "gift_icon" }, new Object[] { null }, IconStyle.class);
    public IconInfo gift_icon = new IconInfo();
  }

  public static final class QueryRoomIconReq extends MessageMicro<QueryRoomIconReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Long.valueOf(0L) }, QueryRoomIconReq.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }

  public static final class QueryRoomIconRsp extends MessageMicro<QueryRoomIconRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "icon_style" }, new Object[] { Integer.valueOf(0), null }, QueryRoomIconRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public IconStyle icon_style = new IconStyle();
  }
}
