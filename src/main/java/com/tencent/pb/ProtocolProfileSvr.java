package com.tencent.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Profile server reply to a profile change (SetFriendUserProfile). Field numbers are this project's own.
 */
public final class ProtocolProfileSvr {
  public static final class SetFriendUserProfileRsp extends MessageMicro<SetFriendUserProfileRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, SetFriendUserProfileRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
