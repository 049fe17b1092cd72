package com.tencent.ilive_24hour_endpage.OfficialRoomEndPage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the official (24-hour) room's end page (cmd 31044 sub 2): the anchor's show on the room that ended, as
 * DownStageActivity shows it. Only the fields the code uses; field numbers are this project's own.
 */
public final class OfficialRoomEndPage {
  public static final class GetNormalEndPageInfoReq extends MessageMicro<GetNormalEndPageInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "root_room_id", "anchor_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, GetNormalEndPageInfoReq.class);
    public final PBUInt32Field root_room_id = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  /** start_time is the show's start in seconds (server time). */
  public static final class GetNormalEndPageInfoRsp extends MessageMicro<GetNormalEndPageInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "start_time", "anchor_pic", "listen_num", "gift_value" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, GetNormalEndPageInfoRsp.class);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBStringField anchor_pic = PBField.initString("");
    public final PBUInt32Field listen_num = PBField.initUInt32(0);
    public final PBUInt32Field gift_value = PBField.initUInt32(0);
  }
}
