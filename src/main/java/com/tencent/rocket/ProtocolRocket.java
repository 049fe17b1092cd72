// The ProtocolRocket schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.rocket;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the speed-card (rocket) property protocol (com.tencent.rocket, the maker's protocol library, not served):
 * the user's property list and the property state change. Field numbers are this project's own.
 */
public final class ProtocolRocket {
  /**
   * Error record nested in both replies below: err_code as a varint (tag 8) and err_info as a
   * string (tag 18).
   */
  public static final class RetInfo extends MessageMicro<RetInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "err_code", "err_info" }, new Object[] { Integer.valueOf(0), "" }, RetInfo.class);
    public final PBUInt32Field err_code = PBField.initUInt32(0);
    public final PBStringField err_info = PBField.initString("");
  }

  public static final class PropertyUseEffect extends MessageMicro<PropertyUseEffect> {
    /**
     * Four varint fields at tags 8 to 32. type and use_result are 32-bit, use_before and use_after
     * 64-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "type", "use_result", "use_before", "use_after" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, PropertyUseEffect.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field use_result = PBField.initUInt32(0);
    public final PBUInt64Field use_before = PBField.initUInt64(0L);
    public final PBUInt64Field use_after = PBField.initUInt64(0L);
  }

  public static final class PropertyAttribute extends MessageMicro<PropertyAttribute> {
    /**
     * Eleven tags for fields 1 to 11, lined up by index with the names, defaults and fields below.
     * The length-delimited ones are 18 (property_id, 2 << 3 | 2), 66 and 74 (the name and
     * description strings) and 90 (the repeated effects, 11 << 3 | 2 = 90), whose default is null.
     * All the others are varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 66, 74, 80, 90 }, new String[] { "id", "property_id", "state", "start_time", "end_time", "use_time", "active_time", "property_name", "property_desc", "pic_num", "effects" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "", "", Integer.valueOf(0), null }, PropertyAttribute.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    /**
     * property_id is a string, separate from the unsigned id at field 1.
     */
    public final PBStringField property_id = PBField.initString("");
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    public final PBUInt64Field use_time = PBField.initUInt64(0L);
    public final PBUInt64Field active_time = PBField.initUInt64(0L);
    public final PBStringField property_name = PBField.initString("");
    public final PBStringField property_desc = PBField.initString("");
    public final PBUInt32Field pic_num = PBField.initUInt32(0);
    /**
     * Starts empty. Each PropertyUseEffect entry is its own length-delimited record under tag 90.
     */
    public final PBRepeatMessageField<PropertyUseEffect> effects = PBField.initRepeatMessage(PropertyUseEffect.class);
  }

  public static final class GetUserPropertyListReq extends MessageMicro<GetUserPropertyListReq> {
    /**
     * state (tag 32) is repeated and sent one tag per value, so its Integer 0 default is per
     * element. property_type is field 5 as a string (5 << 3 | 2 = 42).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "uid", "index", "count", "state", "property_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, GetUserPropertyListReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field index = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBRepeatField<Integer> state = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBStringField property_type = PBField.initString("");
  }

  public static final class GetUserPropertyListResp extends MessageMicro<GetUserPropertyListResp> {
    /**
     * retInfo (tag 10) and properties (tag 18) are messages with null defaults. server_time and
     * end are varints at tags 24 and 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "retInfo", "properties", "server_time", "end" }, new Object[] { null, null, Long.valueOf(0L), Integer.valueOf(0) }, GetUserPropertyListResp.class);
    /**
     * A plain, non-final field that holds an empty RetInfo from construction, so err_code can be
     * read before any parse.
     */
    public RetInfo retInfo = new RetInfo();
    public final PBRepeatMessageField<PropertyAttribute> properties = PBField.initRepeatMessage(PropertyAttribute.class);
    public final PBUInt64Field server_time = PBField.initUInt64(0L);
    public final PBUInt32Field end = PBField.initUInt32(0);
  }

  public static final class PropertyOperateReq extends MessageMicro<PropertyOperateReq> {
    /**
     * Tag 26 is field 3, the property_type string (3 << 3 | 2). id, uid and state are varints at
     * tags 8, 16 and 32, and state here is a single value rather than the list the list request
     * carries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "id", "uid", "property_type", "state" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0) }, PropertyOperateReq.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField property_type = PBField.initString("");
    public final PBUInt32Field state = PBField.initUInt32(0);
  }

  public static final class PropertyOperateResp extends MessageMicro<PropertyOperateResp> {
    /**
     * Both fields are nested messages at tags 10 and 18, each with a null default in the map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "retInfo", "attr" }, new Object[] { null, null }, PropertyOperateResp.class);
    public RetInfo retInfo = new RetInfo();
    /**
     * Like retInfo, attr already holds an empty PropertyAttribute after construction, so its
     * scalar fields read as their defaults until a parse fills them.
     */
    public PropertyAttribute attr = new PropertyAttribute();
  }
}
