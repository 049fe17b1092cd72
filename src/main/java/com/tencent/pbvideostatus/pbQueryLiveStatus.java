/*
 * Protobuf messages for the live status query. The request can list several uins and room ids with
 * a query_type, and the response returns a repeated list of VideoChangeStatus entries, each giving
 * a uin's stat, live_type and root_room_id.
 */
package com.tencent.pbvideostatus;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the live status query (cmd 0x6001 sub 1): for each asked uin, whether it is live (stat 1),
 * the live type and its room. Field numbers are this project's own.
 */
public final class pbQueryLiveStatus {
  public static final class VideoChangeStatus extends MessageMicro<VideoChangeStatus> {
    /**
     * Tags 8, 16, 24 and 32 are fields 1 to 4, each a varint: the field number is shifted left
     * three bits and wire type 0 is added.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uin", "stat", "live_type", "root_room_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, VideoChangeStatus.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field stat = PBField.initUInt32(0);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public final PBUInt64Field root_room_id = PBField.initUInt64(0L);
  }

  public static final class QueryLiveStatusReq extends MessageMicro<QueryLiveStatusReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uin", "query_type", "room_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, QueryLiveStatusReq.class);
    /**
     * Repeated fields start empty, and values are added to the list rather than set, so one
     * request can carry many uins.
     */
    public final PBRepeatField<Long> uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field query_type = PBField.initUInt32(0);
    public final PBRepeatField<Integer> room_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }

  public static final class QueryLiveStatusRsp extends MessageMicro<QueryLiveStatusRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "video_status" }, new Object[] { null }, QueryLiveStatusRsp.class);
    /**
     * The response's only field, tag 10, is field 1 sent length-delimited, holding one encoded
     * VideoChangeStatus per list entry.
     */
    public final PBRepeatMessageField<VideoChangeStatus> video_status = PBField.initRepeatMessage(VideoChangeStatus.class);
  }
}
