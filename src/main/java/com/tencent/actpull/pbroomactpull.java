// The pbroomactpull schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.actpull;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the room operating-activity pull (com.tencent.actpull, the maker's protocol library, not served):
 * the activities a room shows. Field numbers are this project's own.
 */
public final class pbroomactpull {
  /**
   * One activity a room shows; each field keeps its default until it is set or parsed from bytes.
   */
  public static final class ActNotification extends MessageMicro<ActNotification> {
    /**
     * Each tag is field number times 8 plus wire type, 0 for varints and 2 for strings: 26 is
     * field 3, pic, as a string, and 114 is field 14, act_url. The names and defaults must stay in
     * the same order as the tags.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 58, 64, 72, 80, 90, 96, 106, 114 }, new String[] { "act_id", "priority", "pic", "redirect_url", "stime", "etime", "act_name", "close_btn_switch", "act_type", "view_id", "data", "poster_type", "meta", "act_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", "" }, ActNotification.class);
    public final PBUInt32Field act_id = PBField.initUInt32(0);
    public final PBUInt32Field priority = PBField.initUInt32(0);
    public final PBStringField pic = PBField.initString("");
    public final PBStringField redirect_url = PBField.initString("");
    public final PBUInt64Field stime = PBField.initUInt64(0L);
    public final PBUInt64Field etime = PBField.initUInt64(0L);
    public final PBStringField act_name = PBField.initString("");
    public final PBUInt32Field close_btn_switch = PBField.initUInt32(0);
    public final PBUInt32Field act_type = PBField.initUInt32(0);
    public final PBUInt32Field view_id = PBField.initUInt32(0);
    public final PBStringField data = PBField.initString("");
    public final PBUInt32Field poster_type = PBField.initUInt32(0);
    public final PBStringField meta = PBField.initString("");
    public final PBStringField act_url = PBField.initString("");
  }

  public static final class GetActNotificationReq extends MessageMicro<GetActNotificationReq> {
    /**
     * room_id is field 1 as a varint, so its tag is 1 × 8 + 0 = 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, GetActNotificationReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  /**
   * The reply: a result code, then the room's activities in tag order.
   */
  public static final class GetActNotificationRsp extends MessageMicro<GetActNotificationRsp> {
    /**
     * Tag 18 is field 2 with wire type 2, one length-delimited ActNotification per activity; its
     * default is null because a repeated field starts empty.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "notification" }, new Object[] { Integer.valueOf(0), null }, GetActNotificationRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Given the element class, the field builds each parsed entry as an ActNotification.
     */
    public final PBRepeatMessageField<ActNotification> notification = PBField.initRepeatMessage(ActNotification.class);
  }
}
