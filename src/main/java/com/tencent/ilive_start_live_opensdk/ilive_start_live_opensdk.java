/*
 * Declares the call that changes an anchor's live status through the open SDK, and its reply. The
 * request carries room and master anchor ids, several numeric type codes, a user signature string,
 * and a nested Extinfo with device, client version, resolution, content type and network. The
 * reply carries a result code and error text. Nested messages are non-final fields that start as
 * empty instances, so a caller can fill extinfo.resolution in place or assign a new instance.
 */
package com.tencent.ilive_start_live_opensdk;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the open-SDK start/stop live call (cmd 0x5001): the anchor status change request with
 * its client info, and its reply. Field numbers are this project's own.
 */
public final class ilive_start_live_opensdk {
  public static final class Resolution extends MessageMicro<Resolution> {
    /**
     * Width and height are varints at fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "width", "height" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, Resolution.class);
    public final PBUInt32Field width = PBField.initUInt32(0);
    public final PBUInt32Field height = PBField.initUInt32(0);
  }

  public static final class Extinfo extends MessageMicro<Extinfo> {
    /**
     * Tags 10, 18 and 42 are length-delimited strings, 26 is the nested resolution at field 3, and
     * 32 is the varint content_type at field 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42 }, new String[] { "phone_type", "client_version", "resolution", "content_type", "net_type" }, new Object[] { "", "", null, Integer.valueOf(0), "" }, Extinfo.class);
    public final PBStringField phone_type = PBField.initString("");
    public final PBStringField client_version = PBField.initString("");
    public Resolution resolution = new Resolution();
    public final PBUInt32Field content_type = PBField.initUInt32(0);
    public final PBStringField net_type = PBField.initString("");
  }

  public static final class ChangeAnchorStatusReq extends MessageMicro<ChangeAnchorStatusReq> {
    /**
     * Fields 1 to 9 appear in order. Tags 8 to 48 are varints: two 64-bit ids, then four 32-bit
     * codes. Tag 58 is the usersig string at field 7, 66 is the nested extinfo at field 8, and 72
     * is the varint av_type at field 9. The default list must keep this same order, with null for
     * extinfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58, 66, 72 }, new String[] { "roomid", "master_anchor", "client_type", "live_type", "room_game_type", "sdk_type", "usersig", "extinfo", "av_type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", null, Integer.valueOf(0) }, ChangeAnchorStatusReq.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field master_anchor = PBField.initUInt64(0L);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public final PBUInt32Field room_game_type = PBField.initUInt32(0);
    public final PBUInt32Field sdk_type = PBField.initUInt32(0);
    public final PBStringField usersig = PBField.initString("");
    public Extinfo extinfo = new Extinfo();
    public final PBUInt32Field av_type = PBField.initUInt32(0);
  }

  public static final class ChangeAnchorStatusRsp extends MessageMicro<ChangeAnchorStatusRsp> {
    /**
     * result is an unsigned varint at field 1 and err_msg a string at field 2 (tag 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ChangeAnchorStatusRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }
}
