/*
 * MessageMicro schemas for stream play data. MediaPlayInfo holds a repeated list of StreamInfo
 * plus a uint32_use_videoinfo value. Each StreamInfo pairs a type and a 64-bit id with key and
 * signature bytes and with repeated ip and port lists.
 */
package com.tencent.qt.media;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the media play info the enter-room reply carries (RoomContextNew.mediaPlayInfo): one entry per
 * stream (voice or video) with its id, key, signature and server ips/ports. Field numbers are this project's own.
 */
public final class qt_interface_info {
  public static final class StreamInfo extends MessageMicro<StreamInfo> {
    /**
     * Tags 26 and 34 are fields 3 and 4 as length-delimited bytes. Tags 40 and 48 are fields 5 and
     * 6, repeated varints, so their Integer 0 defaults apply per element.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48 }, new String[] { "uint32_stream_type", "uint64_stream_id", "bytes_key", "bytes_sig", "uint32_ip", "uint32_port" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0) }, StreamInfo.class);
    public final PBUInt32Field uint32_stream_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_stream_id = PBField.initUInt64(0L);
    public final PBBytesField bytes_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_sig = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * ips and ports are two separate lists; the schema itself does not link entries of the two
     * lists by position.
     */
    public final PBRepeatField<Integer> uint32_ip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> uint32_port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }

  public static final class MediaPlayInfo extends MessageMicro<MediaPlayInfo> {
    /**
     * Tag 10 is field 1, the repeated StreamInfo records, with a null default. Tag 16 is field 2,
     * a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "stream_infos", "uint32_use_videoinfo" }, new Object[] { null, Integer.valueOf(0) }, MediaPlayInfo.class);
    public final PBRepeatMessageField<StreamInfo> stream_infos = PBField.initRepeatMessage(StreamInfo.class);
    public final PBUInt32Field uint32_use_videoinfo = PBField.initUInt32(0);
  }
}
