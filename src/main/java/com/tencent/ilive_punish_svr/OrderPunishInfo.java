package com.tencent.ilive_punish_svr;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the order punishment notice (push 99, OrderWarningPlugin): the punishment type and the text the server
 * shows. Field numbers are this project's own.
 */
public final class OrderPunishInfo {
  public static final class PunishInfo extends MessageMicro<PunishInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "extinfo" }, new Object[] { Integer.valueOf(0), "" }, PunishInfo.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField extinfo = PBField.initString("");
  }
}
