/*
 * MessageMicro schemas for reading and writing per-user key/value switches and for asking a flag
 * between a source and a destination user. The get request names the keys wanted, while its reply
 * and the set request carry KeyValue pairs. The set and flag replies report a result code. Each
 * __fieldMap__ lists tags, names and defaults index by index in the order of the fields below it.
 */
package com.tencent.pushsettings;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the push/tips control service: the user's switches (key/value) and the offline
 * flag between two users. Field numbers are this project's own.
 */
public final class TipsControl {
  public static final class KeyValue extends MessageMicro<KeyValue> {
    /**
     * Two unsigned varints, tags 8 and 16 for fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "key", "value" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, KeyValue.class);
    public final PBUInt32Field key = PBField.initUInt32(0);
    public final PBUInt32Field value = PBField.initUInt32(0);
  }

  public static final class GetUserControlReq extends MessageMicro<GetUserControlReq> {
    /**
     * keys (tag 16) is a repeated unsigned int sent one tag per value. Its listed default 0 is the
     * element default, while the list itself starts empty.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uin", "keys" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, GetUserControlReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBRepeatField<Integer> keys = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }

  public static final class GetUserControlRsp extends MessageMicro<GetUserControlRsp> {
    /**
     * Tag 10 is field 1, length-delimited, with one entry per KeyValue record. The null default
     * belongs to the repeated message field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "infos" }, new Object[] { null }, GetUserControlRsp.class);
    public final PBRepeatMessageField<KeyValue> infos = PBField.initRepeatMessage(KeyValue.class);
  }

  public static final class SetUserControlReq extends MessageMicro<SetUserControlReq> {
    /**
     * Same uin field as the get request, with the pairs to set as field 2 (2 << 3 | 2 = 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uin", "infos" }, new Object[] { Long.valueOf(0L), null }, SetUserControlReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBRepeatMessageField<KeyValue> infos = PBField.initRepeatMessage(KeyValue.class);
  }

  public static final class SetUserControlRsp extends MessageMicro<SetUserControlRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, SetUserControlRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  public static final class ControlData extends MessageMicro<ControlData> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "off_flag" }, new Object[] { Integer.valueOf(0) }, ControlData.class);
    public final PBUInt32Field off_flag = PBField.initUInt32(0);
  }

  public static final class GetOfflineFlagReq extends MessageMicro<GetOfflineFlagReq> {
    /**
     * Three varint fields at tags 8, 16 and 24: two 64-bit uids and a 32-bit sub_type.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "src_uid", "dst_uid", "sub_type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, GetOfflineFlagReq.class);
    public final PBUInt64Field src_uid = PBField.initUInt64(0L);
    public final PBUInt64Field dst_uid = PBField.initUInt64(0L);
    public final PBUInt32Field sub_type = PBField.initUInt32(0);
  }

  public static final class GetOfflineFlagRsp extends MessageMicro<GetOfflineFlagRsp> {
    /**
     * info is a nested message at tag 18 with a null map default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "info" }, new Object[] { Integer.valueOf(0), null }, GetOfflineFlagRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Unlike the final scalar fields, this is a plain field that already holds a ControlData after
     * construction, so reading off_flag works before any parse.
     */
    public ControlData info = new ControlData();
  }
}
