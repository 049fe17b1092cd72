// The RoomBusinessAct schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.business;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the room business-activity query (com.tencent.business, the maker's protocol library, not served).
 * Field numbers are this project's own.
 */
public final class RoomBusinessAct {
  /**
   * Each tag is the field number times 8 plus the protobuf wire type. Tag 8 is field 1 as a varint
   * and tag 26 is field 3 as length-delimited, so pic, jump_url and act_name are strings and the
   * rest are numbers.
   */
  public static final class RoomAct extends MessageMicro<RoomAct> {
    /**
     * The three arrays line up by position: tag, field name, default value. A field added to one
     * must be added to all three and declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 58, 64, 72 }, new String[] { "act_id", "priority", "pic", "jump_url", "stime", "etime", "act_name", "close_btn_switch", "act_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, RoomAct.class);
    public final PBUInt32Field act_id = PBField.initUInt32(0);
    public final PBUInt32Field priority = PBField.initUInt32(0);
    public final PBStringField pic = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
    /**
     * stime and etime are the only 64-bit fields, so their defaults in the map are Long, not
     * Integer.
     */
    public final PBUInt64Field stime = PBField.initUInt64(0L);
    public final PBUInt64Field etime = PBField.initUInt64(0L);
    public final PBStringField act_name = PBField.initString("");
    public final PBUInt32Field close_btn_switch = PBField.initUInt32(0);
    public final PBUInt32Field act_type = PBField.initUInt32(0);
  }

  /**
   * The request carries only the room id, as field 1, a varint.
   */
  public static final class GetRoomActReq extends MessageMicro<GetRoomActReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, GetRoomActReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class GetRoomActRsp extends MessageMicro<GetRoomActRsp> {
    /**
     * Tag 18 is field 2, length-delimited, repeated once per embedded RoomAct. Its default slot is
     * null, unlike the scalar result.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "room_act" }, new Object[] { Integer.valueOf(0), null }, GetRoomActRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * The list is empty when the reply carries no activity.
     */
    public final PBRepeatMessageField<RoomAct> room_act = PBField.initRepeatMessage(RoomAct.class);
  }
}
