/*
 * Protobuf message classes, built on the MessageMicro runtime, for fan-group requests and replies:
 * asynchronous join, renewal and leaving a group. Join and renewal requests each carry a nested
 * BmsId message, a user uin, time values and a source string. Each reply carries a 32-bit result
 * and a 64-bit exp_time, and LeaveGroupRsp also carries join_time. In each class the static field
 * map lists the wire tags, field names and defaults in matching order, next to public field
 * objects with the same names.
 */
package com.tencent.now.fans;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder only: the private constructor blocks instances, so the class serves as a namespace for
 * the nested message types.
 */
public final class ilive_fans_async {
  private ilive_fans_async() {}

  public static final class AsyncJoinRsp extends MessageMicro<AsyncJoinRsp> {
    /**
     * Each tag is (field number << 3) | wire type, so 8 = (1<<3)|0 is varint field 1 (result) and
     * 16 = (2<<3)|0 is varint field 2 (exp_time); the default array gives the value a field reads
     * as when it is absent.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "exp_time" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, AsyncJoinRsp.class);
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int EXP_TIME_FIELD_NUMBER = 2;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field exp_time = PBField.initUInt64(0L);

  }

  public static final class AsyncJoinReq extends MessageMicro<AsyncJoinReq> {
    /**
     * Tag 10 = (1<<3)|2 marks field 1 as length-delimited, which carries the nested BmsId, so its
     * default slot is null; 42 = (5<<3)|2 is the string field source, and 16, 24 and 32 are
     * varints for fields 2 to 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "bmsId", "uin", "join_time", "exp_time", "source" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "" }, AsyncJoinReq.class);
    public static final int BMSID_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    public static final int JOIN_TIME_FIELD_NUMBER = 3;
    public static final int EXP_TIME_FIELD_NUMBER = 4;
    public static final int SOURCE_FIELD_NUMBER = 5;
    /**
     * A nested message rather than a PBField, so its sid and ex_id are encoded inside the bytes of
     * field 1.
     */
    public ilive_fans_async.BmsId bmsId = new ilive_fans_async.BmsId();
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field join_time = PBField.initUInt64(0L);
    public final PBUInt64Field exp_time = PBField.initUInt64(0L);
    public final PBStringField source = PBField.initString("");

  }

  public static final class AsyncRenewalRsp extends MessageMicro<AsyncRenewalRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "exp_time" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, AsyncRenewalRsp.class);
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int EXP_TIME_FIELD_NUMBER = 2;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field exp_time = PBField.initUInt64(0L);

  }

  public static final class AsyncRenewalReq extends MessageMicro<AsyncRenewalReq> {
    /**
     * Same shape as AsyncJoinReq but without join_time, so exp_time becomes field 3 (tag 24) and
     * source becomes field 4 (tag 34 = (4<<3)|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "bmsId", "uin", "exp_time", "source" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), "" }, AsyncRenewalReq.class);
    public static final int BMSID_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 2;
    public static final int EXP_TIME_FIELD_NUMBER = 3;
    public static final int SOURCE_FIELD_NUMBER = 4;
    public ilive_fans_async.BmsId bmsId = new ilive_fans_async.BmsId();
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field exp_time = PBField.initUInt64(0L);
    public final PBStringField source = PBField.initString("");

  }

  public static final class BmsId extends MessageMicro<BmsId> {
    /**
     * Two varint fields, sid at tag 8 and ex_id at tag 16, both defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "sid", "ex_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, BmsId.class);
    public static final int SID_FIELD_NUMBER = 1;
    public static final int EX_ID_FIELD_NUMBER = 2;
    public final PBUInt64Field sid = PBField.initUInt64(0L);
    public final PBUInt64Field ex_id = PBField.initUInt64(0L);

  }

  public static final class LeaveGroupReq extends MessageMicro<LeaveGroupReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uin", "fans_uin" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, LeaveGroupReq.class);
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int FANS_UIN_FIELD_NUMBER = 2;
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt64Field fans_uin = PBField.initUInt64(0L);

  }

  public static final class LeaveGroupRsp extends MessageMicro<LeaveGroupRsp> {
    /**
     * Three varint tags (8, 16, 24) for fields 1 to 3; each *_FIELD_NUMBER constant equals its tag
     * >> 3, for example 24 >> 3 = 3 for join_time.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "result", "exp_time", "join_time" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, LeaveGroupRsp.class);
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int EXP_TIME_FIELD_NUMBER = 2;
    public static final int JOIN_TIME_FIELD_NUMBER = 3;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field join_time = PBField.initUInt64(0L);
    public final PBUInt64Field exp_time = PBField.initUInt64(0L);

  }
}
