/*
 * Declares MatchAnchor, which names the local room, the target room and its uin, a ts value and a
 * link_mic_id, and PushInfo, which wraps one MatchAnchor as its only field.
 */
package com.tencent.linkmic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the cross-room link push: the match of two anchors' rooms for a cross-room link.
 * Field numbers are this project's own.
 */
public final class ilive_link_multi_room {
  public static final class MatchAnchor extends MessageMicro<MatchAnchor> {
    /**
     * my_room_id and to_room_id are uint32 while to_uin and ts are uint64 with Long defaults.
     * link_mic_id is field 5, length-delimited (42 = 5<<3|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "my_room_id", "to_room_id", "to_uin", "ts", "link_mic_id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "" }, MatchAnchor.class);
    public final PBUInt32Field my_room_id = PBField.initUInt32(0);
    public final PBUInt32Field to_room_id = PBField.initUInt32(0);
    public final PBUInt64Field to_uin = PBField.initUInt64(0L);
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBStringField link_mic_id = PBField.initString("");
  }

  public static final class PushInfo extends MessageMicro<PushInfo> {
    /**
     * match_anchor is field 1, length-delimited (tag 10). Its map default is null, but the field
     * itself starts as an empty MatchAnchor.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "match_anchor" }, new Object[] { null }, PushInfo.class);
    public MatchAnchor match_anchor = new MatchAnchor();
  }
}
