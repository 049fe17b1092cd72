// The pbroomactpush schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.actpush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Stand-in schema of the room operating-activity push (com.tencent.actpush, the maker's protocol library, not served):
 * an activity opened, updated or closed in a room. Field numbers are this project's own.
 */
public final class pbroomactpush {
  public static final class PushRoomActData extends MessageMicro<PushRoomActData> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50 }, new String[] { "act_id", "roomid", "op_type", "view_id", "match_ver", "data" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, PushRoomActData.class);
    public final PBUInt32Field act_id = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field op_type = PBField.initUInt32(0);
    public final PBUInt32Field view_id = PBField.initUInt32(0);
    public final PBUInt32Field match_ver = PBField.initUInt32(0);
    public final PBStringField data = PBField.initString("");
  }
}
