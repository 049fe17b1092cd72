/*
 * Defines the request that asks the server to publish a share of a room for the user. It carries
 * the sharer's uin, the A2 key, the room id, the user agent and a source value, plus the card's
 * title, description, picture and jump link. The response carries only a return code.
 */
package com.tencent.share;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the QZone share (command 0x4024, sub command 1): the server posts the room to the
 * user's QZone with the user's A2 key. Field numbers are this project's own.
 */
public final class ShareQzone {
  public static final class ShareQzoneReq extends MessageMicro<ShareQzoneReq> {
    /**
     * Numbers use wire type 0 (tags 8, 24, 40) and strings use wire type 2 (tags 18, 34, 50, 58,
     * 66, 74); for example, 58 is 7 × 8 + 2, field 7, description. Defaults follow the same order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 40, 50, 58, 66, 74 }, new String[] { "uint64_uiShareUin", "strA2key", "uiRoomid", "strUserAgent", "eSource", "title", "description", "picUrl", "jumpUrl" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), "", Integer.valueOf(0), "", "", "", "" }, ShareQzoneReq.class);
    public final PBUInt64Field uint64_uiShareUin = PBField.initUInt64(0L);
    public final PBStringField strA2key = PBField.initString("");
    public final PBUInt32Field uiRoomid = PBField.initUInt32(0);
    public final PBStringField strUserAgent = PBField.initString("");
    public final PBUInt32Field eSource = PBField.initUInt32(0);
    public final PBStringField title = PBField.initString("");
    public final PBStringField description = PBField.initString("");
    public final PBStringField picUrl = PBField.initString("");
    public final PBStringField jumpUrl = PBField.initString("");
  }

  public static final class ShareQzoneRsp extends MessageMicro<ShareQzoneRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret_code" }, new Object[] { Integer.valueOf(0) }, ShareQzoneRsp.class);
    public final PBInt32Field ret_code = PBField.initInt32(0);
  }
}
