package com.tencent.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Which of the listed anchors are online (0x3300): the reply the home list marks its anchors by.
 * Field numbers are this project's own.
 */
public final class Protocol_0x3300_AnchorOnline {
  public static final class AnchorOnline extends MessageMicro<AnchorOnline> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint64_uin" }, new Object[] { Long.valueOf(0L) }, AnchorOnline.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }

  public static final class GetOnlineAnchorRsp extends MessageMicro<GetOnlineAnchorRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "anchorList" }, new Object[] { Integer.valueOf(0), null }, GetOnlineAnchorRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<AnchorOnline> anchorList = PBField.initRepeatMessage(AnchorOnline.class);
  }
}
