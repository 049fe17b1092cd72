/*
 * Declares request and response message pairs as MessageMicro subclasses. Each type keeps its
 * values in public PB fields and has a static __fieldMap__ that ties wire tags to field names and
 * defaults. No type adds methods, so all behavior comes from MessageMicro. Each tag is the field
 * number shifted left three bits, plus the wire type. For example, 8 is field 1 as a varint and 18
 * is field 2 as length-delimited. Most responses share result and msg, but which numbers those two
 * take differs between types.
 */
package com.tencent.protobuf.minorCertification;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds only the nested message types; the private constructor keeps the holder itself from being
 * instantiated.
 */
public final class QueryMinorCert {
  private QueryMinorCert() {}

  /**
   * Response carrying result, msg, hope_token and time_expire as fields 1 to 4; each
   * *_FIELD_NUMBER constant equals its tag shifted right by three, e.g. 26 >> 3 = 3 for
   * hope_token.
   */
  public static final class IEGGetTokenRsp
    extends MessageMicro<IEGGetTokenRsp>
  {
    public static final int HOPE_TOKEN_FIELD_NUMBER = 3;
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TIME_EXPIRE_FIELD_NUMBER = 4;
    /**
     * The tag, name and default arrays are matched by index, and each name is spelled as a field
     * below; 32 = 4<<3|0 makes time_expire a varint at field 4, and its default Integer 0 agrees
     * with the uint32 initializer.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "result", "msg", "hope_token", "time_expire" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0) }, IEGGetTokenRsp.class);
    public final PBStringField hope_token = PBField.initString("");
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field time_expire = PBField.initUInt32(0);
  }
  
  public static final class IEGGetTokenReq
    extends MessageMicro<IEGGetTokenReq>
  {
    /**
     * The empty arrays give this request no fields, so an instance holds no data and encodes to
     * zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], IEGGetTokenReq.class);
  }
  
  public static final class ReportTeenModeTimeRsp
    extends MessageMicro<ReportTeenModeTimeRsp>
  {
    public static final int CODE_FIELD_NUMBER = 3;
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * code is field 3 as a varint (24 = 3<<3|0), following result and msg at fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "result", "msg", "code" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, ReportTeenModeTimeRsp.class);
    public final PBUInt32Field code = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class ReportTeenModeTimeReq
    extends MessageMicro<ReportTeenModeTimeReq>
  {
    public static final int AUTH_KEY_FIELD_NUMBER = 2;
    public static final int TIME_GAP_FIELD_NUMBER = 3;
    public static final int TINYID_FIELD_NUMBER = 1;
    /**
     * tinyid is unsigned 64-bit, so its default slot is a Long rather than an Integer; time_gap at
     * tag 24 is a 32-bit varint at field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "tinyid", "auth_key", "time_gap" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) }, ReportTeenModeTimeReq.class);
    public final PBStringField auth_key = PBField.initString("");
    public final PBUInt32Field time_gap = PBField.initUInt32(0);
    public final PBUInt64Field tinyid = PBField.initUInt64(0L);
  }
  
  public static final class UnlockTeenModeRsp
    extends MessageMicro<UnlockTeenModeRsp>
  {
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "msg" }, new Object[] { Integer.valueOf(0), "" }, UnlockTeenModeRsp.class);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class UnlockTeenModeReq
    extends MessageMicro<UnlockTeenModeReq>
  {
    public static final int AUTH_KEY_FIELD_NUMBER = 2;
    public static final int LOCK_KEY_FIELD_NUMBER = 4;
    public static final int OP_TYPE_FIELD_NUMBER = 3;
    public static final int TINYID_FIELD_NUMBER = 1;
    /**
     * op_type sits at field 3 between the two strings, and lock_key is field 4 as length-delimited
     * (34 = 4<<3|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "tinyid", "auth_key", "op_type", "lock_key" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), "" }, UnlockTeenModeReq.class);
    public final PBStringField auth_key = PBField.initString("");
    public final PBStringField lock_key = PBField.initString("");
    public final PBUInt32Field op_type = PBField.initUInt32(0);
    public final PBUInt64Field tinyid = PBField.initUInt64(0L);
  }
  
  public static final class QueryTeenModeRsp
    extends MessageMicro<QueryTeenModeRsp>
  {
    public static final int MODE_FIELD_NUMBER = 1;
    public static final int MSG_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 2;
    /**
     * Here mode takes field 1, result moves to field 2 (tag 16) and msg to field 3 (tag 26), so
     * this response cannot be read with the numbering used by ReportTeenModeTimeRsp.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "mode", "result", "msg" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "" }, QueryTeenModeRsp.class);
    public final PBUInt32Field mode = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class QueryTeenModeReq
    extends MessageMicro<QueryTeenModeReq>
  {
    public static final int AUTH_KEY_FIELD_NUMBER = 2;
    public static final int TINYID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "tinyid", "auth_key" }, new Object[] { Long.valueOf(0L), "" }, QueryTeenModeReq.class);
    public final PBStringField auth_key = PBField.initString("");
    public final PBUInt64Field tinyid = PBField.initUInt64(0L);
  }
  
  public static final class QueryMinorCertificationRsp
    extends MessageMicro<QueryMinorCertificationRsp>
  {
    public static final int MINOR_FLAG_FIELD_NUMBER = 1;
    public static final int MSG_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 2;
    /**
     * Same numbering as QueryTeenModeRsp, but field 1 is a bool, so its default is Boolean false;
     * on the wire a bool is a varint of 0 or 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "minor_flag", "result", "msg" }, new Object[] { Boolean.valueOf(false), Integer.valueOf(0), "" }, QueryMinorCertificationRsp.class);
    public final PBBoolField minor_flag = PBField.initBool(false);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  public static final class QueryMinorCertificationReq
    extends MessageMicro<QueryMinorCertificationReq>
  {
    public static final int AUTH_KEY_FIELD_NUMBER = 2;
    public static final int TINYID_FIELD_NUMBER = 1;
    /**
     * auth_key is a bytes field with ByteStringMicro.EMPTY as default, while the other requests
     * declare it as a string; both use wire type 2 under tag 18, so the encoded shape is the same
     * and only the Java type differs.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "tinyid", "auth_key" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY }, QueryMinorCertificationReq.class);
    public final PBBytesField auth_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field tinyid = PBField.initUInt64(0L);
  }
}
