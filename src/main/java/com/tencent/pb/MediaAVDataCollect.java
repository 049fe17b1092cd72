/*
 * Declares protobuf message types that carry device identifiers, hardware encoder and decoder
 * flags and per-algorithm counters between request and response messages. Each type is a
 * MessageMicro subclass: its public PB fields hold the values, and its static field map tells the
 * runtime how to encode and decode them. The field map takes three parallel arrays, so entry i of
 * the tags, names and defaults describes the same field. Request wrappers hold repeated lists of
 * the item messages declared alongside them, and most responses pair an int32 result with such a
 * list. None of the classes has behaviour of its own.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class MediaAVDataCollect
{
  /**
   * The private constructor keeps the outer class from being instantiated, so it serves only as a
   * namespace for the nested message types.
   */
  private MediaAVDataCollect() {}

  public static final class AlgorithmInfo
    extends MessageMicro<AlgorithmInfo>
  {
    public static final int HW_DETECT_RAW_FIELD_NUMBER = 4;
    public static final int HW_FAIL_CNT_FIELD_NUMBER = 3;
    public static final int HW_SUCC_CNT_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 1;
    /**
     * Each tag is the field number shifted left three bits plus the wire type. 10 = 1<<3|2 is the
     * length-delimited string name, 16 = 2<<3|0 and 24 = 3<<3|0 are the varint counters, and 34 =
     * 4<<3|2 is the bytes field. The defaults mirror the field initialisers below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "name", "hw_succ_cnt", "hw_fail_cnt", "hw_detect_raw" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, AlgorithmInfo.class);
    public final PBBytesField hw_detect_raw = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field hw_fail_cnt = PBField.initUInt32(0);
    public final PBUInt32Field hw_succ_cnt = PBField.initUInt32(0);
    public final PBStringField name = PBField.initString("");
  }
  
  public static final class AvLabGrayItemSubReq
    extends MessageMicro<AvLabGrayItemSubReq>
  {
    public static final int DEVICE_ID_FIELD_NUMBER = 2;
    public static final int FACTORY_ID_FIELD_NUMBER = 1;
    /**
     * Tags 10 and 18 mark fields 1 and 2 as length-delimited strings, and both default to the
     * empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "factory_id", "device_id" }, new Object[] { "", "" }, AvLabGrayItemSubReq.class);
    public final PBStringField device_id = PBField.initString("");
    public final PBStringField factory_id = PBField.initString("");
  }
  
  public static final class AvLabGrayItemSubRsp
    extends MessageMicro<AvLabGrayItemSubRsp>
  {
    public static final int ENABLE_HW_DECODER_FIELD_NUMBER = 3;
    public static final int ENABLE_HW_ENCODER_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * All three fields are int32 varints (wire type 0), so their tags are 8, 16 and 24 for fields
     * 1 to 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "result", "enable_hw_encoder", "enable_hw_decoder" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, AvLabGrayItemSubRsp.class);
    /**
     * The hardware flags here are signed int32, while DispatchItem declares its flags as uint32.
     * Changing either type changes how values outside the unsigned range are encoded on the wire.
     */
    public final PBInt32Field enable_hw_decoder = PBField.initInt32(0);
    public final PBInt32Field enable_hw_encoder = PBField.initInt32(0);
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  public static final class DispatchItem
    extends MessageMicro<DispatchItem>
  {
    public static final int DEVICE_ID_FIELD_NUMBER = 2;
    public static final int ENABLE_HW_DECODER_FIELD_NUMBER = 4;
    public static final int ENABLE_HW_ENCODER_FIELD_NUMBER = 3;
    public static final int FACTORY_ID_FIELD_NUMBER = 1;
    /**
     * Carries the same factory_id and device_id strings as AvLabGrayItemSubReq at fields 1 and 2.
     * It adds two uint32 flags at fields 3 and 4, which are varint tags 24 and 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "factory_id", "device_id", "enable_hw_encoder", "enable_hw_decoder" }, new Object[] { "", "", Integer.valueOf(0), Integer.valueOf(0) }, DispatchItem.class);
    public final PBStringField device_id = PBField.initString("");
    public final PBUInt32Field enable_hw_decoder = PBField.initUInt32(0);
    public final PBUInt32Field enable_hw_encoder = PBField.initUInt32(0);
    public final PBStringField factory_id = PBField.initString("");
  }
  
  public static final class DispatchToAvLabReq
    extends MessageMicro<DispatchToAvLabReq>
  {
    public static final int SUB_FIELD_NUMBER = 1;
    /**
     * A repeated message field has no scalar default, so its slot in the defaults array is null.
     * Tag 10 is field 1, length-delimited, and each list element is written as its own tagged
     * entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "sub" }, new Object[] { null }, DispatchToAvLabReq.class);
    public final PBRepeatMessageField<MediaAVDataCollect.DispatchItem> sub = PBField.initRepeatMessage(MediaAVDataCollect.DispatchItem.class);
  }
  
  public static final class DispatchToAvLabRsp
    extends MessageMicro<DispatchToAvLabRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SUB_RESULT_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "sub_result" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, DispatchToAvLabRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    /**
     * The repeated int32 list is registered with varint tag 16 (field 2, wire type 0), not the
     * length-delimited tag 18 that a packed block would use.
     */
    public final PBRepeatField<Integer> sub_result = PBField.initRepeat(PBInt32Field.__repeatHelper__);
  }
  
  public static final class QueryAvLabDeviceGrayInfoReq
    extends MessageMicro<QueryAvLabDeviceGrayInfoReq>
  {
    public static final int SUB_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "sub" }, new Object[] { null }, QueryAvLabDeviceGrayInfoReq.class);
    public final PBRepeatMessageField<MediaAVDataCollect.AvLabGrayItemSubReq> sub = PBField.initRepeatMessage(MediaAVDataCollect.AvLabGrayItemSubReq.class);
  }
  
  public static final class QueryAvLabDeviceGrayInfoRsp
    extends MessageMicro<QueryAvLabDeviceGrayInfoRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SUB_FIELD_NUMBER = 2;
    /**
     * result is a varint at tag 8, and sub is a repeated message at tag 18 (field 2, wire type 2)
     * with a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "sub" }, new Object[] { Integer.valueOf(0), null }, QueryAvLabDeviceGrayInfoRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBRepeatMessageField<MediaAVDataCollect.AvLabGrayItemSubRsp> sub = PBField.initRepeatMessage(MediaAVDataCollect.AvLabGrayItemSubRsp.class);
  }
  
  public static final class QueryGrayInfoReq
    extends MessageMicro<QueryGrayInfoReq>
  {
    public static final int DEVICE_ID_FIELD_NUMBER = 4;
    public static final int FACTORY_ID_FIELD_NUMBER = 3;
    public static final int OP_TYPE_FIELD_NUMBER = 6;
    public static final int OS_VER_FIELD_NUMBER = 2;
    public static final int OWN_DEVICE_ID_FIELD_NUMBER = 1;
    public static final int SCENES_ID_FIELD_NUMBER = 5;
    /**
     * The six fields are listed in field-number order: four strings at tags 10, 18, 26 and 34
     * (wire type 2) and two uint32 values at tags 40 and 48 (wire type 0). The Java fields below
     * are declared alphabetically, so match them to this map by name, not by position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 48 }, new String[] { "own_device_id", "os_ver", "factory_id", "device_id", "scenes_id", "op_type" }, new Object[] { "", "", "", "", Integer.valueOf(0), Integer.valueOf(0) }, QueryGrayInfoReq.class);
    public final PBStringField device_id = PBField.initString("");
    public final PBStringField factory_id = PBField.initString("");
    public final PBUInt32Field op_type = PBField.initUInt32(0);
    public final PBStringField os_ver = PBField.initString("");
    public final PBStringField own_device_id = PBField.initString("");
    public final PBUInt32Field scenes_id = PBField.initUInt32(0);
  }
  
  public static final class QueryGrayInfoRsp
    extends MessageMicro<QueryGrayInfoRsp>
  {
    public static final int INFO_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int WAIT_TIME_FIELD_NUMBER = 3;
    /**
     * info is field 2 with tag 18 and a null default because it is a repeated AlgorithmInfo list.
     * wait_time is field 3, a varint at tag 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "result", "info", "wait_time" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0) }, MediaAVDataCollect.QueryGrayInfoRsp.class);
    public final PBRepeatMessageField<MediaAVDataCollect.AlgorithmInfo> info = PBField.initRepeatMessage(MediaAVDataCollect.AlgorithmInfo.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt32Field wait_time = PBField.initUInt32(0);
  }
}
