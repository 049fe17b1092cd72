// The ilive_group_business schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.ilive_activity_business;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the fans-group business protocol (com.tencent.ilive_activity_business, the maker's protocol library, not served):
 * the anchor's fans-group info query and the group name change. Field numbers are this project's own.
 */
public final class ilive_group_business {
  /**
   * Holds only field 1 (tag 10, a string). It has the same shape as
   * ilive_fans_group_business.GroupInfo but is a separate Java type, so the two are not
   * interchangeable in code even though their bytes match.
   */
  public static final class GroupInfo extends MessageMicro<GroupInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "group_name" }, new Object[] { "" }, GroupInfo.class);
    public final PBStringField group_name = PBField.initString("");
  }

  /**
   * Three unsigned varints at fields 1 to 3 (tags 8, 16, 24); unset flags default to 0.
   */
  public static final class GetGroupInfoReq extends MessageMicro<GetGroupInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "anchor_uin", "member_flag", "um_flag" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, GetGroupInfoReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt32Field member_flag = PBField.initUInt32(0);
    public final PBUInt32Field um_flag = PBField.initUInt32(0);
  }

  /**
   * Tag 34 is 4 << 3 | 2, so group_info is field 4, written length-delimited as a nested
   * GroupInfo; the first three fields are varints defaulting to 0.
   */
  public static final class GetGroupInfoRsp extends MessageMicro<GetGroupInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "result", "is_member", "exp_flag", "group_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, GetGroupInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field is_member = PBField.initUInt32(0);
    public final PBUInt32Field exp_flag = PBField.initUInt32(0);
    /**
     * Unlike the scalar fields this one is not final, and it is created eagerly, so it is never
     * null on a freshly built response.
     */
    public GroupInfo group_info = new GroupInfo();
  }

  /**
   * anchor_uin is a varint at field 1 and the new name is a string at field 2 (tag 18).
   */
  public static final class ModifyGroupInfoReq extends MessageMicro<ModifyGroupInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "anchor_uin", "group_name" }, new Object[] { Long.valueOf(0L), "" }, ModifyGroupInfoReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBStringField group_name = PBField.initString("");
  }

  /**
   * result is a varint at field 1 and msg is a string at field 2, the same tag layout as
   * ModifyGroupInfoReq.
   */
  public static final class ModifyGroupInfoRsp extends MessageMicro<ModifyGroupInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "msg" }, new Object[] { Integer.valueOf(0), "" }, ModifyGroupInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
  }
}
