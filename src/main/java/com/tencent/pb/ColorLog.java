/*
 * Defines the MessageMicro protobuf messages of a report service. There is a monitor report with
 * counters and a log payload, a check request by uid and its flag reply, and an envelope. The
 * envelope carries a user uin, a uri number and all three bodies as nested messages, so one
 * encoded envelope moves any of them.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the real-time (ULS) report and colour-user check service. Field numbers are this project's own.
 */
public final class ColorLog {
  public static final class UlsAndMonitorReq extends MessageMicro<UlsAndMonitorReq> {
    /**
     * The report has eight fields numbered 1 to 8. ip (tag 18) is a string and log_content (tag 66
     * = 8×8+2) is raw bytes; every other field is an unsigned 32-bit varint that defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 66 }, new String[] { "client_version", "ip", "cmd", "sub_cmd", "error_id", "attr_id", "count", "log_content" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, UlsAndMonitorReq.class);
    public final PBUInt32Field client_version = PBField.initUInt32(0);
    public final PBStringField ip = PBField.initString("");
    public final PBUInt32Field cmd = PBField.initUInt32(0);
    public final PBUInt32Field sub_cmd = PBField.initUInt32(0);
    public final PBUInt32Field error_id = PBField.initUInt32(0);
    public final PBUInt32Field attr_id = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBBytesField log_content = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class CheckColorUidRequest extends MessageMicro<CheckColorUidRequest> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uid" }, new Object[] { Long.valueOf(0L) }, CheckColorUidRequest.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class CheckColorUidResponse extends MessageMicro<CheckColorUidResponse> {
    /**
     * is_color_uid is the reply's only field, an unsigned 32-bit varint that defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "is_color_uid" }, new Object[] { Integer.valueOf(0) }, CheckColorUidResponse.class);
    public final PBUInt32Field is_color_uid = PBField.initUInt32(0);
  }

  public static final class UlsProxyMessage extends MessageMicro<UlsProxyMessage> {
    /**
     * Fields 3 to 5 (tags 26, 34 and 42) are length-delimited submessages. They are built eagerly
     * and are not final, and the schema does not mark them exclusive, so a request and a reply may
     * sit in the same envelope. uin is a 64-bit varint while uri is 32-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "uin", "uri", "uls_monitor_req", "check_color_uid_req", "check_color_uid_resp" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), null, null, null }, UlsProxyMessage.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field uri = PBField.initUInt32(0);
    public UlsAndMonitorReq uls_monitor_req = new UlsAndMonitorReq();
    public CheckColorUidRequest check_color_uid_req = new CheckColorUidRequest();
    public CheckColorUidResponse check_color_uid_resp = new CheckColorUidResponse();
  }
}
