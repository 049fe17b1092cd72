/*
 * Declares an empty request and a response carrying two unsigned flags for the start-live screen's
 * fans push privilege query.
 */
package com.tencent.ilive_fans_push_privilege;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Fans push privilege of the start-live screen (6008/1: GetFansPrivilege). Field numbers are this project's own.
 */
public final class ilive_fans_push_privilege {
  /**
   * All three arrays are empty, so the request has no fields and encodes to zero bytes.
   */
  public static final class GetFansPrivilegeReq extends MessageMicro<GetFansPrivilegeReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetFansPrivilegeReq.class);
  }

  /**
   * has_privilege and has_order are varints at fields 1 and 2 (tags 8 and 16), both 0 when absent.
   */
  public static final class GetFansPrivilegeRsp extends MessageMicro<GetFansPrivilegeRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "has_privilege", "has_order" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetFansPrivilegeRsp.class);
    public final PBUInt32Field has_privilege = PBField.initUInt32(0);
    public final PBUInt32Field has_order = PBField.initUInt32(0);
  }
}
