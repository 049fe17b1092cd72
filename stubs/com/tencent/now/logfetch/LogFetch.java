// Stands in for the maker's log-fetch library schema (com.tencent.now.logfetch, not served anywhere).
package com.tencent.now.logfetch;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Stand-in for the log-fetch service's schema (the maker's log library, not served anywhere): one fetched
 * log record as the developer log screen lists it. Field numbers are this project's own.
 */
public final class LogFetch {
  public static final class LogRecord extends MessageMicro<LogRecord> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "desc", "log_url" }, new Object[] { "", "" }, LogRecord.class);
    public final PBStringField desc = PBField.initString("");
    public final PBStringField log_url = PBField.initString("");
  }
}
