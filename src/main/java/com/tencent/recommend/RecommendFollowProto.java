// The RecommendFollowProto schema its callers read and write (not in the first commit; field numbers are ours).
package com.tencent.recommend;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the follow-guide protocol (com.tencent.recommend, the maker's protocol library, not served):
 * whether and when a room shows the follow guide, and the record that it was shown. Field numbers are this project's own.
 */
public final class RecommendFollowProto {
  public static final class FollowGuideReq extends MessageMicro<FollowGuideReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, FollowGuideReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class FollowGuideRsp extends MessageMicro<FollowGuideRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "is_show_guide", "guide_switch", "delay_show_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, FollowGuideRsp.class);
    public final PBUInt32Field is_show_guide = PBField.initUInt32(0);
    public final PBUInt32Field guide_switch = PBField.initUInt32(0);
    public final PBUInt32Field delay_show_time = PBField.initUInt32(0);
  }

  public static final class RecordFollowGuideReq extends MessageMicro<RecordFollowGuideReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, RecordFollowGuideReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class RecordFollowGuideRsp extends MessageMicro<RecordFollowGuideRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, RecordFollowGuideRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
