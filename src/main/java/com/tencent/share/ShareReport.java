/*
 * Defines the report sent after a share. ShareReq carries the share result, the share type and two
 * embedded messages: ShareLiveRoom with the anchor uid and ShareVideo with the anchor and
 * publisher uids. ShareRsp returns a result code.
 */
package com.tencent.share;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the share result report (command 0x4024, sub command 3): whether a share of a live
 * room (type 2) or of a short video (type 1) went through. Field numbers are this project's own.
 */
public final class ShareReport {
  public static final class ShareLiveRoom extends MessageMicro<ShareLiveRoom> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, ShareLiveRoom.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class ShareVideo extends MessageMicro<ShareVideo> {
    /**
     * Both uids are uint64 varints, fields 1 and 2, at tags 8 and 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uid", "publish_uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, ShareVideo.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt64Field publish_uid = PBField.initUInt64(0L);
  }

  public static final class ShareReq extends MessageMicro<ShareReq> {
    /**
     * result and type are varints at tags 8 and 16; share_live_room and share_video_info are
     * fields 3 and 4, sent as embedded messages (tags 26 and 34), hence the null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "result", "type", "share_live_room", "share_video_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, ShareReq.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public ShareLiveRoom share_live_room = new ShareLiveRoom();
    public ShareVideo share_video_info = new ShareVideo();
  }

  public static final class ShareRsp extends MessageMicro<ShareRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, ShareRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
