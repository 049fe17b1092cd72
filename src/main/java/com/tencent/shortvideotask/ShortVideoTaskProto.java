/*
 * Declares the four short-video task messages. A get request carries a uid, and its answer carries
 * ret_code, err_msg and the task's id, duration, process and expire_time. A submit request carries
 * uid, task_id and process, and its answer carries gift_num. In each class, __fieldMap__ lists
 * wire keys, names and defaults in the same order as the field declarations below it.
 */
package com.tencent.shortvideotask;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Short video watching task of the main page's act widget (ShortVideoTaskData). Not in the first commit: the
 * command (30243, the act widget service, sub 2 = get task, 3 = submit) and every field number are ours.
 */
public final class ShortVideoTaskProto {
  public static final class GetTaskReq extends MessageMicro<GetTaskReq> {
    /**
     * The keys are protobuf tags, field number times 8 plus wire type, so 8 is field 1 as a
     * varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uid" }, new Object[] { Long.valueOf(0L) }, GetTaskReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class GetTaskRsp extends MessageMicro<GetTaskRsp> {
    /**
     * err_msg's key 18 is field 2 with wire type 2 (length-delimited). The others are varints; 48,
     * for example, is field 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48 }, new String[] { "ret_code", "err_msg", "task_id", "duration", "process", "expire_time" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, GetTaskRsp.class);
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt64Field task_id = PBField.initUInt64(0L);
    public final PBUInt32Field duration = PBField.initUInt32(0);
    public final PBUInt32Field process = PBField.initUInt32(0);
    public final PBUInt64Field expire_time = PBField.initUInt64(0L);
  }

  public static final class SubmitTaskReq extends MessageMicro<SubmitTaskReq> {
    /**
     * Same varint layout as GetTaskReq, extended by task_id (key 16, field 2) and process (key 24,
     * field 3).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uid", "task_id", "process" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, SubmitTaskReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field task_id = PBField.initUInt64(0L);
    public final PBUInt32Field process = PBField.initUInt32(0);
  }

  public static final class SubmitTaskRsp extends MessageMicro<SubmitTaskRsp> {
    /**
     * Unset fields read back as the defaults in the third array, 0 for the numbers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "ret_code", "err_msg", "gift_num" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, SubmitTaskRsp.class);
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
  }
}
