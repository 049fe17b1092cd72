/*
 * Declares three request and response pairs plus the nested ExtInfo message, all MessageMicro
 * subclasses with public PB fields and a static __fieldMap__ of tags, names and defaults. The
 * three requests have no fields. The three responses share fields 1 to 5 with the same tags and
 * types, so those five encode identically across all of them. QueryMinorInfoRsp adds an ExtInfo at
 * field 6 and parental_mode at field 7.
 */
package com.tencent.protobuf.minorManageQuery;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class MinorManager {
  private MinorManager() {}

  /**
   * result is a signed int32 here, unlike the uint32 result fields in QueryMinorCert; both use tag
   * 8, but a negative int32 is written as a ten-byte varint.
   */
  public static final class QueryUserAuthInfoRsp
    extends MessageMicro<QueryUserAuthInfoRsp>
  {
    public static final int ADULT_TYPE_FIELD_NUMBER = 5;
    public static final int IS_ENABLE_FIELD_NUMBER = 3;
    public static final int IS_REAL_NAME_FIELD_NUMBER = 4;
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Tags 24, 32 and 40 are fields 3, 4 and 5 as varints; their defaults are Integer 0, matching
     * the uint32 initializers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40 }, new String[] { "result", "msg", "is_enable", "is_real_name", "adult_type" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryUserAuthInfoRsp.class);
    public final PBUInt32Field adult_type = PBField.initUInt32(0);
    public final PBUInt32Field is_enable = PBField.initUInt32(0);
    public final PBUInt32Field is_real_name = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  public static final class QueryUserAuthInfoReq
    extends MessageMicro<QueryUserAuthInfoReq>
  {
    /**
     * No fields, so the request carries no data of its own and encodes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], QueryUserAuthInfoReq.class);
  }
  
  public static final class QueryConsumeInfoRsp
    extends MessageMicro<QueryConsumeInfoRsp>
  {
    public static final int ADULT_TYPE_FIELD_NUMBER = 5;
    public static final int IS_ENABLE_FIELD_NUMBER = 3;
    public static final int IS_REAL_NAME_FIELD_NUMBER = 4;
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Same tags, names, types and defaults as QueryUserAuthInfoRsp, so bytes encoded from one
     * decode as the other with every field kept.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40 }, new String[] { "result", "msg", "is_enable", "is_real_name", "adult_type" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryConsumeInfoRsp.class);
    public final PBUInt32Field adult_type = PBField.initUInt32(0);
    public final PBUInt32Field is_enable = PBField.initUInt32(0);
    public final PBUInt32Field is_real_name = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  public static final class QueryConsumeInfoReq
    extends MessageMicro<QueryConsumeInfoReq>
  {
    /**
     * Fieldless like the other requests in this holder.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], QueryConsumeInfoReq.class);
  }
  
  public static final class QueryMinorInfoRsp
    extends MessageMicro<QueryMinorInfoRsp>
  {
    public static final int ADULT_TYPE_FIELD_NUMBER = 5;
    public static final int EXT_INFO_FIELD_NUMBER = 6;
    public static final int IS_ENABLE_FIELD_NUMBER = 3;
    public static final int IS_REAL_NAME_FIELD_NUMBER = 4;
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int PARENTAL_MODE_FIELD_NUMBER = 7;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * ext_info's tag 50 = 6<<3|2 marks a length-delimited nested message, and its slot in the
     * defaults array is null rather than a value; parental_mode follows at field 7, tag 56 =
     * 7<<3|0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50, 56 }, new String[] { "result", "msg", "is_enable", "is_real_name", "adult_type", "ext_info", "parental_mode" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, QueryMinorInfoRsp.class);
    public final PBUInt32Field adult_type = PBField.initUInt32(0);
    /**
     * Not final and created when the response is constructed, so it starts as an ExtInfo holding
     * all its defaults and can be replaced by assignment.
     */
    public MinorManager.ExtInfo ext_info = new MinorManager.ExtInfo();
    public final PBUInt32Field is_enable = PBField.initUInt32(0);
    public final PBUInt32Field is_real_name = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field parental_mode = PBField.initUInt32(0);
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  /**
   * Nested message with ten fields: limits and counters are varints at fields 1, 2, 3, 5 and 6,
   * and wording strings are length-delimited at fields 4 and 7 to 10.
   */
  public static final class ExtInfo
    extends MessageMicro<ExtInfo>
  {
    public static final int CURR_TIMESTAMP_FIELD_NUMBER = 6;
    public static final int CURR_WATCHING_SECOND_FIELD_NUMBER = 5;
    public static final int MAX_WATCHING_SECOND_FIELD_NUMBER = 1;
    public static final int MINOR_PARENTAL_WORDING_FIELD_NUMBER = 8;
    public static final int MINOR_WORDING_FIELD_NUMBER = 7;
    public static final int NO_REAL_NAME_WORDING_FIELD_NUMBER = 10;
    public static final int NO_WATCHING_H_END_FIELD_NUMBER = 3;
    public static final int NO_WATCHING_H_START_FIELD_NUMBER = 2;
    public static final int NO_WATCHING_WORDING_FIELD_NUMBER = 9;
    public static final int WORDING_FIELD_NUMBER = 4;
    /**
     * The arrays run in field-number order while the declarations below are alphabetical; the
     * arrays are matched by index, and each name equals a field below, e.g. index 3 is tag 34 =
     * 4<<3|2, name wording, default empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48, 58, 66, 74, 82 }, new String[] { "max_watching_second", "no_watching_h_start", "no_watching_h_end", "wording", "curr_watching_second", "curr_timestamp", "minor_wording", "minor_parental_wording", "no_watching_wording", "no_real_name_wording" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "", "", "", "" }, ExtInfo.class);
    /**
     * The three 64-bit fields take Long 0L in the defaults array above, matching initUInt64.
     */
    public final PBUInt64Field curr_timestamp = PBField.initUInt64(0L);
    public final PBUInt64Field curr_watching_second = PBField.initUInt64(0L);
    public final PBUInt64Field max_watching_second = PBField.initUInt64(0L);
    public final PBStringField minor_parental_wording = PBField.initString("");
    public final PBStringField minor_wording = PBField.initString("");
    public final PBStringField no_real_name_wording = PBField.initString("");
    /**
     * no_watching_h_end and no_watching_h_start are 32-bit varints at fields 3 and 2, not 64-bit
     * like the second counts.
     */
    public final PBUInt32Field no_watching_h_end = PBField.initUInt32(0);
    public final PBUInt32Field no_watching_h_start = PBField.initUInt32(0);
    public final PBStringField no_watching_wording = PBField.initString("");
    public final PBStringField wording = PBField.initString("");
  }
  
  public static final class QueryMinorInfoReq
    extends MessageMicro<QueryMinorInfoReq>
  {
    /**
     * No fields, like the other two requests here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], QueryMinorInfoReq.class);
  }
}
