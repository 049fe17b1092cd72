/*
 * Declares the micro-protobuf messages of a user report. The request carries a head (platform,
 * version and extension mask) plus the reporter, reportee, room, sub room, client and text. The
 * reply carries only a head with a return code and an error message.
 */
package com.tencent.ilive.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the app service head and the user report request.
 * Field numbers are this project's own.
 */
public final class ILiveApp {
  public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
    /**
     * Each tag is the field number times 8 plus the wire type: 8, 16 and 24 are fields 1 to 3 as
     * varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "platform", "version", "uint32_ext_mask" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, PbReqMsgHead.class);
    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBUInt32Field version = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
  }

  public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
    /**
     * Tag 18 is field 2, length-delimited: the string err_msg.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, PbRspMsgHead.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class ReportReq extends MessageMicro<ReportReq> {
    /**
     * Tags 10 and 58 are fields 1 and 7, length-delimited (the nested head and the text). A
     * message field takes null as its default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 58 }, new String[] { "head", "reporter_uin", "reportee_uin", "room_id", "sub_room_id", "client", "text" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), "" }, ReportReq.class);
    /**
     * Unlike the scalar fields, head is not final and is created up front, so a sender fills in
     * its fields in place.
     */
    public PbReqMsgHead head = new PbReqMsgHead();
    public final PBUInt64Field reporter_uin = PBField.initUInt64(0L);
    public final PBUInt64Field reportee_uin = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field sub_room_id = PBField.initUInt64(0L);
    public final PBUInt32Field client = PBField.initUInt32(0);
    public final PBStringField text = PBField.initString("");
  }

  public static final class ReportRsp extends MessageMicro<ReportRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, ReportRsp.class);
    public PbRspMsgHead head = new PbRspMsgHead();
  }
}
