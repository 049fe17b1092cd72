package com.tencent.pbgiftinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the anchor experience push. Field numbers are this project's own.
 */
public final class ilive_experience_svr {
  public static final class LevelPushEvent extends MessageMicro<LevelPushEvent> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "level" }, new Object[] { Integer.valueOf(0) }, LevelPushEvent.class);
    public final PBUInt32Field level = PBField.initUInt32(0);
  }
}
