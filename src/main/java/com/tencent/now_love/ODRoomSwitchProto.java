/*
 * Declares the request, room entry and reply messages of the room-switch recommendation as
 * MessageMicro classes. The reply nests SwitchRoomInfo entries in two repeated lists.
 */
package com.tencent.now_love;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * 交友房间上下滑切换房间的推荐协议：请求带当前房间、性别、来源和位置，回包带当前房间前后的房间列表和缓存时长（秒）。
 */
public final class ODRoomSwitchProto {

  public static final class RcmdRoomSwitchReq extends MessageMicro<RcmdRoomSwitchReq> {
    /**
     * Each tag encodes a field number and a wire type. 8, 16 and 24 are fields 1 to 3 as varints.
     * 37 and 45 are fields 4 and 5 as fixed 32-bit values (4 << 3 | 5 = 37), the encoding that
     * floats use.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 37, 45 }, new String[] { "curr_roomid", "gender", "source", "latitude", "longitude" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Float.valueOf(0f), Float.valueOf(0f) }, RcmdRoomSwitchReq.class);
    public final PBUInt32Field curr_roomid = PBField.initUInt32(0);
    public final PBUInt32Field gender = PBField.initUInt32(0);
    public final PBUInt32Field source = PBField.initUInt32(0);
    public final PBFloatField latitude = PBField.initFloat(0f);
    public final PBFloatField longitude = PBField.initFloat(0f);
  }

  public static final class SwitchRoomInfo extends MessageMicro<SwitchRoomInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, SwitchRoomInfo.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }

  public static final class RcmdRoomSwitchRsp extends MessageMicro<RcmdRoomSwitchRsp> {
    /**
     * 18 and 26 are fields 2 and 3 as length-delimited values (2 << 3 | 2 = 18), which repeated
     * messages need. Their default slot is null because a list has no scalar default. 32 is field
     * 4 as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "ret", "front_list", "after_list", "update_time" }, new Object[] { Integer.valueOf(0), null, null, Integer.valueOf(0) }, RcmdRoomSwitchRsp.class);
    public final PBInt32Field ret = PBField.initInt32(0);
    public final PBRepeatMessageField<SwitchRoomInfo> front_list = PBField.initRepeatMessage(SwitchRoomInfo.class);
    public final PBRepeatMessageField<SwitchRoomInfo> after_list = PBField.initRepeatMessage(SwitchRoomInfo.class);
    public final PBUInt32Field update_time = PBField.initUInt32(0);
  }
}
