package com.tencent.now;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The face-value privilege state of the current user (the privilege plugin's answer): whether the
 * privilege is held and whether an application is under review. Field numbers are this project's own.
 */
public final class AppearancePrivilegeProto {
  public static final class GetMasterStatusRsp extends MessageMicro<GetMasterStatusRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "result", "now_status", "check_status" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetMasterStatusRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field now_status = PBField.initUInt32(0);
    public final PBUInt32Field check_status = PBField.initUInt32(0);
  }
}
