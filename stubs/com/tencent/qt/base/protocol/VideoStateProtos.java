// Stand-in for the maker's protocol library (com.tencent.qt.base.protocol, not served): the video-state broadcast schema.
package com.tencent.qt.base.protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Stand-in schema of the video-state broadcast (com.tencent.qt.base.protocol, the maker's protocol library, not served):
 * the room's live state pushed to watchers. Field numbers are this project's own.
 */
public final class VideoStateProtos {
  public static final class PlayingInfo extends MessageMicro<PlayingInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "VideoChanel" }, new Object[] { Integer.valueOf(0) }, PlayingInfo.class);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
  }

  public static final class RoomVideoStateBroadcast extends MessageMicro<RoomVideoStateBroadcast> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 58, 66, 72 }, new String[] { "RoomID", "uint64_Uin", "OperType", "LiveType", "av_type_change", "CloseType", "CloseDescription", "PlayingInfos", "VideoChanel" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, Integer.valueOf(0) }, RoomVideoStateBroadcast.class);
    public final PBUInt32Field RoomID = PBField.initUInt32(0);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    public final PBUInt32Field OperType = PBField.initUInt32(0);
    public final PBUInt32Field LiveType = PBField.initUInt32(0);
    public final PBUInt32Field av_type_change = PBField.initUInt32(0);
    public final PBUInt32Field CloseType = PBField.initUInt32(0);
    public final PBBytesField CloseDescription = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<PlayingInfo> PlayingInfos = PBField.initRepeatMessage(PlayingInfo.class);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
  }
}
