// The RoomActBroadCast schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.business;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the room business-activity broadcast (com.tencent.business, the maker's protocol library, not served).
 * Field numbers are this project's own.
 */
public final class RoomActBroadCast {
  public static final class PushRoomActReq extends MessageMicro<PushRoomActReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 58, 64, 72, 80 }, new String[] { "act_id", "priority", "pic", "jump_url", "stime", "etime", "act_name", "close_btn_switch", "act_type", "op_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, PushRoomActReq.class);
    public final PBUInt32Field act_id = PBField.initUInt32(0);
    public final PBUInt32Field priority = PBField.initUInt32(0);
    public final PBStringField pic = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
    public final PBUInt64Field stime = PBField.initUInt64(0L);
    public final PBUInt64Field etime = PBField.initUInt64(0L);
    public final PBStringField act_name = PBField.initString("");
    public final PBUInt32Field close_btn_switch = PBField.initUInt32(0);
    public final PBUInt32Field act_type = PBField.initUInt32(0);
    public final PBUInt32Field op_type = PBField.initUInt32(0);
  }
}
