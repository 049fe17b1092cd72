/*
 * Declares two request/response pairs whose responses share one shape: result as varint field 1
 * and sig as bytes field 2. GetOpensdkSigReq identifies the target by roomid and anchor_uid.
 * GetConnRoomSigReq uses roomid and a link_mic_id string, the same name that MatchAnchor carries
 * in ilive_link_multi_room.
 */
package com.tencent.linkmic;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the upload access service (command 0x4027 = 16423): sub 2 gives an audience member the signature to
 * push its link-mic stream, sub 3 gives an anchor the signature of another room for a cross-room link.
 * Field numbers are this project's own.
 */
public final class UploadAccessProto {
  public static final class GetOpensdkSigReq extends MessageMicro<GetOpensdkSigReq> {
    /**
     * roomid is a uint32 at field 1 (tag 8) and anchor_uid a uint64 at field 2 (tag 16), both
     * varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "anchor_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, GetOpensdkSigReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class GetOpensdkSigRsp extends MessageMicro<GetOpensdkSigRsp> {
    /**
     * sig holds opaque bytes at tag 18 = 2<<3|2 and defaults to ByteStringMicro.EMPTY, so an
     * absent signature is an empty byte string rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "sig" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, GetOpensdkSigRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetConnRoomSigReq extends MessageMicro<GetConnRoomSigReq> {
    /**
     * link_mic_id is a string at field 2 (tag 18, length-delimited), where the sibling request has
     * a uint64 varint at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "roomid", "link_mic_id" }, new Object[] { Integer.valueOf(0), "" }, GetConnRoomSigReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBStringField link_mic_id = PBField.initString("");
  }

  public static final class GetConnRoomSigRsp extends MessageMicro<GetConnRoomSigRsp> {
    /**
     * Same tags, types and defaults as GetOpensdkSigRsp, so the two responses decode identically.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "sig" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, GetConnRoomSigRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
