/*
 * Defines three nested protobuf messages for one data report. A ReportData header carries client,
 * user and device strings, a sequence number, a terminal type and a repeated list of ReportItem.
 * Each ReportItem names the bid, tid, operation, module and action, adds a network type and holds
 * a repeated list of ReportValue. Each ReportValue is a named field whose data sits in the uint,
 * string or double slot tagged by valueType. The outer class serves only as a namespace, and its
 * private constructor prevents instances.
 */
package com.tencent.now.framework.report.beacon;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class BoboDataReporter
{
  private BoboDataReporter()
  {
  }

  public static final class ReportData extends MessageMicro<ReportData>
  {
    public static final int LIST_REPORTITEM_FIELD_NUMBER = 3;
    public static final int STRING_CLIENTBUILD_FIELD_NUMBER = 4;
    public static final int STRING_CLIENTVERSION_FIELD_NUMBER = 1;
    public static final int STRING_DEVICEID_FIELD_NUMBER = 7;
    public static final int STRING_DEVICE_FIELD_NUMBER = 9;
    public static final int STRING_OSVERSION_FIELD_NUMBER = 8;
    public static final int STRING_ROM_FIELD_NUMBER = 10;
    public static final int STRING_UID_FIELD_NUMBER = 2;
    public static final int TERMINALTYPE_FIELD_NUMBER = 6;
    /**
     * Enum values for terminalType.
     */
    public static final int TERMINAL_TYPE_ANDROID = 2;
    public static final int TERMINAL_TYPE_IOS = 3;
    public static final int TERMINAL_TYPE_PC = 1;
    public static final int UINT_CLIENTSEQ_FIELD_NUMBER = 5;
    /**
     * Each tag is the field number times 8 plus the protobuf wire type: string_clientVersion is
     * field 1 with length-delimited type 2, giving 10, and uint_clientSeq is field 5 with varint
     * type 0, giving 40. The name and default arrays run parallel to the tags by index, each name
     * equals a public field below, and the repeated list_reportItem has a null default. When
     * changing a field, keep the tags, names, defaults, the *_FIELD_NUMBER constants and the field
     * initializers in step.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 48, 58, 66, 74, 82 }, new String[] { "string_clientVersion", "string_uid", "list_reportItem", "string_clientBuild", "uint_clientSeq", "terminalType", "string_deviceID", "string_osVersion", "string_device", "string_rom" }, new Object[] { "", "", null, "", Integer.valueOf(0), Integer.valueOf(1), "", "", "", "" }, ReportData.class);
    public final PBStringField string_clientVersion = PBField.initString("");
    public final PBStringField string_uid = PBField.initString("");
    /**
     * Repeated field holding any number of ReportItem messages, each written under tag 26 (field
     * 3, length-delimited).
     */
    public final PBRepeatMessageField<BoboDataReporter.ReportItem> list_reportItem = PBField.initRepeatMessage(BoboDataReporter.ReportItem.class);
    public final PBStringField string_clientBuild = PBField.initString("");
    public final PBUInt32Field uint_clientSeq = PBField.initUInt32(0);
    /**
     * Initial value 1 matches the field-map default and TERMINAL_TYPE_PC, so a report that never
     * sets the terminal type reads as PC; Android callers must set 2 explicitly.
     */
    public final PBEnumField terminalType = PBField.initEnum(1);
    public final PBStringField string_deviceID = PBField.initString("");
    public final PBStringField string_osVersion = PBField.initString("");
    public final PBStringField string_device = PBField.initString("");
    public final PBStringField string_rom = PBField.initString("");
  }

  public static final class ReportItem extends MessageMicro<ReportItem>
  {
    public static final int LIST_REPORTVALUE_FIELD_NUMBER = 6;
    public static final int NETWORKTYPE_FIELD_NUMBER = 7;
    /**
     * Values for networkType start at 1, with UNKNOWN as the field's default rather than 0.
     */
    public static final int NETWORK_TYPE_2G = 3;
    public static final int NETWORK_TYPE_3G = 4;
    public static final int NETWORK_TYPE_4G = 5;
    public static final int NETWORK_TYPE_UNKNOWN = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_WIRED = 6;
    public static final int STRING_ACTION_FIELD_NUMBER = 5;
    public static final int STRING_BID_FIELD_NUMBER = 1;
    public static final int STRING_MODULE_FIELD_NUMBER = 4;
    public static final int STRING_OPERNAME_FIELD_NUMBER = 3;
    public static final int STRING_TID_FIELD_NUMBER = 2;
    /**
     * Same tag scheme: the five string fields 1 to 5 give 10 through 42, the repeated
     * list_reportValue (field 6, length-delimited) gives 50, and the networkType enum (field 7,
     * varint) gives 56.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 56 }, new String[] { "string_bid", "string_tid", "string_opername", "string_module", "string_action", "list_reportValue", "networkType" }, new Object[] { "", "", "", "", "", null, Integer.valueOf(1) }, ReportItem.class);
    public final PBStringField string_bid = PBField.initString("");
    public final PBStringField string_tid = PBField.initString("");
    public final PBStringField string_opername = PBField.initString("");
    public final PBStringField string_module = PBField.initString("");
    public final PBStringField string_action = PBField.initString("");
    public final PBRepeatMessageField<BoboDataReporter.ReportValue> list_reportValue = PBField.initRepeatMessage(BoboDataReporter.ReportValue.class);
    /**
     * Starts at 1, NETWORK_TYPE_UNKNOWN, matching the field-map default.
     */
    public final PBEnumField networkType = PBField.initEnum(1);
  }

  public static final class ReportValue extends MessageMicro<ReportValue>
  {
    public static final int DOUBLE_VALUE_FIELD_NUMBER = 5;
    public static final int STRING_FIELDNAME_FIELD_NUMBER = 1;
    public static final int STRING_VALUE_FIELD_NUMBER = 4;
    public static final int UINT_VALUE_FIELD_NUMBER = 3;
    public static final int VALUETYPE_FIELD_NUMBER = 2;
    /**
     * Values for valueType, marking which of uint_value, string_value or double_value holds the
     * data; the default of 1 marks uint_value.
     */
    public static final int VALUE_TYPE_DOUBLE = 3;
    public static final int VALUE_TYPE_STRING = 2;
    public static final int VALUE_TYPE_UINT32 = 1;
    /**
     * Tag 41 is field 5 with wire type 1, the 64-bit encoding used for a double, while valueType
     * and uint_value use varint tags 16 and 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 41 }, new String[] { "string_fieldName", "valueType", "uint_value", "string_value", "double_value" }, new Object[] { "", Integer.valueOf(1), Integer.valueOf(0), "", Double.valueOf(0.0D) }, ReportValue.class);
    public final PBStringField string_fieldName = PBField.initString("");
    public final PBEnumField valueType = PBField.initEnum(1);
    public final PBUInt32Field uint_value = PBField.initUInt32(0);
    public final PBStringField string_value = PBField.initString("");
    public final PBDoubleField double_value = PBField.initDouble(0.0D);
  }
}
