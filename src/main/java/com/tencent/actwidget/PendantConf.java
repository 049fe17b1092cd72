/*
 * Defines protobuf-style messages on the MessageMicro library for fetching pendant configuration
 * by page. GetPendantConfReq sends a single page id. GetPendantConfRsp returns a signed return
 * code, an error message as bytes, page-to-pendant-type pairs, a list of PendantConfInfo entries
 * and a 64-bit timestamp. Each PendantConfInfo holds one nested PendantConfInfoExtra with icon
 * status, push and bubble settings. Each class pairs public PB field objects with a static field
 * map of tags, names and defaults used to encode and decode.
 */
package com.tencent.actwidget;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PendantConf {
  private PendantConf() {}

  public static final class GetPendantConfRsp extends MessageMicro<GetPendantConfRsp> {
    /**
     * Tags give fields 1 to 5; 40 is field 5 as a varint, and its default is the boxed Long 0L
     * because timestamp is a 64-bit field. The error message defaults to empty bytes
     * (ByteStringMicro.EMPTY), not an empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "i32_ret_code", "by_err_msg", "rpt_map_page_pendant_type", "rpt_pendant_info", "timestamp" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, Long.valueOf(0L) }, GetPendantConfRsp.class);
    public static final int BY_ERR_MSG_FIELD_NUMBER = 2;
    public static final int I32_RET_CODE_FIELD_NUMBER = 1;
    public static final int RPT_MAP_PAGE_PENDANT_TYPE_FIELD_NUMBER = 3;
    public static final int RPT_PENDANT_INFO_FIELD_NUMBER = 4;
    public static final int TIMESTAMP_FIELD_NUMBER = 5;
    public final PBBytesField by_err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Only this code field is signed (int32); every other integer field in this file is unsigned.
     */
    public final PBInt32Field i32_ret_code = PBField.initInt32(0);
    public final PBRepeatMessageField<PendantConf.MapPageidToPendantType> rpt_map_page_pendant_type = PBField.initRepeatMessage(PendantConf.MapPageidToPendantType.class);
    public final PBRepeatMessageField<PendantConf.PendantConfInfo> rpt_pendant_info = PBField.initRepeatMessage(PendantConf.PendantConfInfo.class);
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
  }
  
  public static final class GetPendantConfReq extends MessageMicro<GetPendantConfReq> {
    /**
     * Tag 8 is field 1 as a varint, the only field in this request.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "u32_page_id" }, new Object[] { Integer.valueOf(0) }, GetPendantConfReq.class);
    public static final int U32_PAGE_ID_FIELD_NUMBER = 1;
    public final PBUInt32Field u32_page_id = PBField.initUInt32(0);
  }
  
  /**
   * The page-to-type mapping travels as a repeated list of these pairs rather than a map field.
   * Its pendant type is uint32, while PendantConfInfo stores its type as uint64.
   */
  public static final class MapPageidToPendantType extends MessageMicro<MapPageidToPendantType> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "u32_page_id", "u32_pendant_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, MapPageidToPendantType.class);
    public static final int U32_PAGE_ID_FIELD_NUMBER = 1;
    public static final int U32_PENDANT_TYPE_FIELD_NUMBER = 2;
    public final PBUInt32Field u32_page_id = PBField.initUInt32(0);
    public final PBUInt32Field u32_pendant_type = PBField.initUInt32(0);
  }
  
  public static final class PendantConfInfo extends MessageMicro<PendantConfInfo> {
    /**
     * Tags cover fields 1 to 9. Varints use wire type 0 (8, 16, 40, 48, 64), and length-delimited
     * fields use 2 (26, 34, 58). The float at 77 is 9 shifted by three plus 5, a fixed 32-bit
     * value. The nested extra message takes a null default in the map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 58, 64, 77 }, new String[] { "u64_pendant_type", "u32_appear", "by_icon", "by_jump_url", "u32_icon_height", "u32_icon_wide", "msg_conf_extra", "icon_click_hide", "icon_animation_duration" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Float.valueOf(0.0F) }, PendantConfInfo.class);
    public static final int BY_ICON_FIELD_NUMBER = 3;
    public static final int BY_JUMP_URL_FIELD_NUMBER = 4;
    public static final int ICON_ANIMATION_DURATION_FIELD_NUMBER = 9;
    public static final int ICON_CLICK_HIDE_FIELD_NUMBER = 8;
    public static final int MSG_CONF_EXTRA_FIELD_NUMBER = 7;
    public static final int U32_APPEAR_FIELD_NUMBER = 2;
    public static final int U32_ICON_HEIGHT_FIELD_NUMBER = 5;
    public static final int U32_ICON_WIDE_FIELD_NUMBER = 6;
    public static final int U64_PENDANT_TYPE_FIELD_NUMBER = 1;
    public final PBBytesField by_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField by_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBFloatField icon_animation_duration = PBField.initFloat(0.0F);
    public final PBUInt32Field icon_click_hide = PBField.initUInt32(0);
    /**
     * Unlike the other fields this one is not final. It starts as a new empty extra per
     * PendantConfInfo and can be replaced by assignment.
     */
    public PendantConf.PendantConfInfoExtra msg_conf_extra = new PendantConf.PendantConfInfoExtra();
    public final PBUInt32Field u32_appear = PBField.initUInt32(0);
    public final PBUInt32Field u32_icon_height = PBField.initUInt32(0);
    public final PBUInt32Field u32_icon_wide = PBField.initUInt32(0);
    public final PBUInt64Field u64_pendant_type = PBField.initUInt64(0L);
  }
  
  public static final class PendantConfInfoExtra extends MessageMicro<PendantConfInfoExtra> {
    /**
     * Tag 26 is field 3, length-delimited for the bubble URL bytes. The other five tags are varint
     * fields, e.g. 48 is 6 shifted by three for bubble_height.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48 }, new String[] { "u32_icon_status", "open_push", "bubble_url", "bubble_time", "bubble_wide", "bubble_height" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, PendantConfInfoExtra.class);
    public static final int BUBBLE_HEIGHT_FIELD_NUMBER = 6;
    public static final int BUBBLE_TIME_FIELD_NUMBER = 4;
    public static final int BUBBLE_URL_FIELD_NUMBER = 3;
    public static final int BUBBLE_WIDE_FIELD_NUMBER = 5;
    public static final int OPEN_PUSH_FIELD_NUMBER = 2;
    public static final int U32_ICON_STATUS_FIELD_NUMBER = 1;
    public final PBUInt32Field bubble_height = PBField.initUInt32(0);
    public final PBUInt32Field bubble_time = PBField.initUInt32(0);
    /**
     * Held as raw bytes, like by_icon and by_jump_url, rather than as a string field.
     */
    public final PBBytesField bubble_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field bubble_wide = PBField.initUInt32(0);
    public final PBUInt32Field open_push = PBField.initUInt32(0);
    public final PBUInt32Field u32_icon_status = PBField.initUInt32(0);
  }
}
