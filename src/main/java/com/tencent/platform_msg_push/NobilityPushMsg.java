// The NobilityPushMsg schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.platform_msg_push;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the nobility push messages (com.tencent.platform_msg_push, the maker's protocol library, not served):
 * the nobility marquee content pushed to a room and the click-to-get-gift request. Field numbers are this project's own.
 */
public final class NobilityPushMsg {
  public static final class MsgConcreteContent extends MessageMicro<MsgConcreteContent> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "message_auth", "user_name", "srv_type" }, new Object[] { "", "", Integer.valueOf(0) }, MsgConcreteContent.class);
    public final PBStringField message_auth = PBField.initString("");
    public final PBStringField user_name = PBField.initString("");
    public final PBUInt32Field srv_type = PBField.initUInt32(0);
  }

  public static final class MsgClickGiftGetReq extends MessageMicro<MsgClickGiftGetReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "message_auth" }, new Object[] { Long.valueOf(0L), "" }, MsgClickGiftGetReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField message_auth = PBField.initString("");
  }

  public static final class MsgClickGiftGetRsp extends MessageMicro<MsgClickGiftGetRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "gift_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, MsgClickGiftGetRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
  }
}
