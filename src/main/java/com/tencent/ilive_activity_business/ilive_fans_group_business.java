// The ilive_fans_group_business schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.ilive_activity_business;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Stand-in schema of the fans-group info pushed with a fans-group change (com.tencent.ilive_activity_business, the
 * maker's protocol library, not served). Field numbers are this project's own.
 */
public final class ilive_fans_group_business {
  public static final class GroupInfo extends MessageMicro<GroupInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "group_name" }, new Object[] { "" }, GroupInfo.class);
    public final PBStringField group_name = PBField.initString("");
  }
}
