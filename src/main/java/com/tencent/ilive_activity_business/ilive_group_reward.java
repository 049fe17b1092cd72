// The ilive_group_reward schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.ilive_activity_business;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the fans-group join/renewal protocol (com.tencent.ilive_activity_business, the maker's protocol library, not served):
 * joining or renewing an anchor's fans group and the group's medal info. Field numbers are this project's own.
 */
public final class ilive_group_reward {
  public static final class FansGroupInfo extends MessageMicro<FansGroupInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "anchor_uin", "group_name", "level", "medal_id" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, FansGroupInfo.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBStringField group_name = PBField.initString("");
    public final PBUInt32Field level = PBField.initUInt32(0);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
  }

  public static final class RenewalGroupReq extends MessageMicro<RenewalGroupReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "anchor_uin", "fans_uin", "root_id", "sub_roomid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, RenewalGroupReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt64Field fans_uin = PBField.initUInt64(0L);
    public final PBUInt32Field root_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_roomid = PBField.initUInt32(0);
  }

  public static final class RenewalGroupRsp extends MessageMicro<RenewalGroupRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42 }, new String[] { "result", "msg", "opt_type", "exp_time", "fans_group_info" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), null }, RenewalGroupRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field opt_type = PBField.initUInt32(0);
    public final PBUInt64Field exp_time = PBField.initUInt64(0L);
    public FansGroupInfo fans_group_info = new FansGroupInfo();
  }
}
