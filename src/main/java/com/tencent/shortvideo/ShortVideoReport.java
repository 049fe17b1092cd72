/*
 * Defines the content report exchange. The request is a list of ReportMsg entries; each names the
 * platform and version, the informer's uid, a report type, the key of the reported item and a
 * reason. The response holds a result code.
 */
package com.tencent.shortvideo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Report of a short video or feed (21760/1): one ReportMsg a report. Field numbers are this project's own.
 */
public final class ShortVideoReport {
  public static final class ReportMsg extends MessageMicro<ReportMsg> {
    /**
     * Strings are length-delimited (tags 18, 42 and 50 for fields 2, 5 and 6) and numbers are
     * varints (tags 8, 24 and 32 for fields 1, 3 and 4).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 50 }, new String[] { "platform", "version", "informer", "type", "source_key", "report_reason" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Integer.valueOf(0), "", "" }, ReportMsg.class);
    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBStringField version = PBField.initString("");
    public final PBUInt64Field informer = PBField.initUInt64(0L);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField source_key = PBField.initString("");
    public final PBStringField report_reason = PBField.initString("");
  }

  public static final class ReportReq extends MessageMicro<ReportReq> {
    /**
     * report_msg is field 1, a repeated embedded message, hence tag 10 (1 × 8 + 2) and a null
     * default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "report_msg" }, new Object[] { null }, ReportReq.class);
    public final PBRepeatMessageField<ReportMsg> report_msg = PBField.initRepeatMessage(ReportMsg.class);
  }

  public static final class ReportRsp extends MessageMicro<ReportRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, ReportRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
