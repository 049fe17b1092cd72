/*
 * Declares the three MessageMicro types of the room popup query. WinInfoReq carries an anchor uid
 * and a room type. WinInfoRsp returns a signed result, an is_popup varint and one nested
 * WinInfoItem describing the window. WinInfoItem mixes varints for id, rate type, wait time and
 * font size with strings for background, content and page URL.
 */
package com.tencent.jungle.now.web.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room operation popup (PopWindowLogic, command 20501/1): whether to pop a window for this anchor and
 * room type, and the window (id, frequency rule, wait seconds, background, text, text size, page). Field numbers are
 * this project's own.
 */
public final class IliveStarSignUpSvr {
  public static final class WinInfoItem extends MessageMicro<WinInfoItem> {
    /**
     * Seven fields numbered 1 to 7. The varints are at 8, 16, 24 and 48 (6<<3 | 0), and the
     * strings are at 34, 42 and 58 (7<<3 | 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 48, 58 }, new String[] { "info_id", "rate_type", "wait_time", "back_url", "content", "content_font", "url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), "" }, WinInfoItem.class);
    public final PBUInt32Field info_id = PBField.initUInt32(0);
    public final PBUInt32Field rate_type = PBField.initUInt32(0);
    public final PBUInt32Field wait_time = PBField.initUInt32(0);
    public final PBStringField back_url = PBField.initString("");
    public final PBStringField content = PBField.initString("");
    public final PBUInt32Field content_font = PBField.initUInt32(0);
    public final PBStringField url = PBField.initString("");
  }

  public static final class WinInfoReq extends MessageMicro<WinInfoReq> {
    /**
     * anchor_uid is uint64 at 8 and room_type a uint32 at 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uid", "room_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, WinInfoReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
  }

  public static final class WinInfoRsp extends MessageMicro<WinInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "is_popup", "win_info_item" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, WinInfoRsp.class);
    /**
     * A signed int32, unlike the unsigned result fields elsewhere. In protobuf a negative int32 is
     * sign-extended and takes a ten-byte varint.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt32Field is_popup = PBField.initUInt32(0);
    public WinInfoItem win_info_item = new WinInfoItem();
  }
}
