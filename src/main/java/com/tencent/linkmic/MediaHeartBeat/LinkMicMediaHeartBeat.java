/*
 * Declares three protobuf-micro messages. SendHeartBeatReq identifies the room, client, live and
 * SDK types and the master uin, and carries vinfo as raw bytes; MediaInfo groups capture and send
 * frame rates, loss rate and CPU figures; SendHeartBeatRsp returns a single hb_interval. MediaInfo
 * is not declared as a nested field of the request, whose only opaque payload slot is the vinfo
 * bytes field.
 */
package com.tencent.linkmic.MediaHeartBeat;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the link-mic media heartbeat (command 0x5002 sub 1) and the sender's media quality info.
 * Field numbers are this project's own.
 */
public final class LinkMicMediaHeartBeat {
  public static final class MediaInfo extends MessageMicro<MediaInfo> {
    /**
     * Eight varint fields numbered 1 to 8, with tags running from 8 to 64 in steps of 8.
     * interface_ip is the only uint64, so its default is a Long while the others are Integers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64 }, new String[] { "audio_cap_fps", "audio_send_fps", "video_cap_fps", "video_send_fps", "interface_ip", "lost_rate", "cpu_rate", "cpu_rate_device" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, MediaInfo.class);
    public final PBUInt32Field audio_cap_fps = PBField.initUInt32(0);
    public final PBUInt32Field audio_send_fps = PBField.initUInt32(0);
    public final PBUInt32Field video_cap_fps = PBField.initUInt32(0);
    public final PBUInt32Field video_send_fps = PBField.initUInt32(0);
    public final PBUInt64Field interface_ip = PBField.initUInt64(0L);
    public final PBUInt32Field lost_rate = PBField.initUInt32(0);
    public final PBUInt32Field cpu_rate = PBField.initUInt32(0);
    public final PBUInt32Field cpu_rate_device = PBField.initUInt32(0);
  }

  public static final class SendHeartBeatReq extends MessageMicro<SendHeartBeatReq> {
    /**
     * roomid is uint32 here. vinfo sits at tag 50 = 6<<3|2, which makes it field 6,
     * length-delimited, and it defaults to the empty byte string rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50 }, new String[] { "roomid", "client_type", "live_type", "sdk_type", "master_uin", "vinfo" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY }, SendHeartBeatReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public final PBUInt32Field sdk_type = PBField.initUInt32(0);
    public final PBUInt64Field master_uin = PBField.initUInt64(0L);
    public final PBBytesField vinfo = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class SendHeartBeatRsp extends MessageMicro<SendHeartBeatRsp> {
    /**
     * hb_interval is field 1 as a varint (tag 8) and defaults to 0 when it is absent.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "hb_interval" }, new Object[] { Integer.valueOf(0) }, SendHeartBeatRsp.class);
    public final PBUInt32Field hb_interval = PBField.initUInt32(0);
  }
}
