/*
 * Defines three messages: the request that names a recorded video by vid, the reply holding a
 * signed result code, and the nested record info giving the video's url, state and file format.
 * Callers build the request, serialize it through the MessageMicro base, and read record_info from
 * the reply.
 */
package com.tencent.ilive_get_record_info_svr;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the record info query (RecordMgr, command 26182/1): a recorded video's url, state and file format.
 * Field numbers are this project's own.
 */
public final class GetRecordInfo {
  public static final class RecordInfo extends MessageMicro<RecordInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "record_video_url", "vid_state", "file_format" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, RecordInfo.class);
    public final PBStringField record_video_url = PBField.initString("");
    public final PBUInt32Field vid_state = PBField.initUInt32(0);
    public final PBUInt32Field file_format = PBField.initUInt32(0);
  }

  public static final class GetRecordInfoReq extends MessageMicro<GetRecordInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "vid" }, new Object[] { "" }, GetRecordInfoReq.class);
    public final PBStringField vid = PBField.initString("");
  }

  public static final class GetRecordInfoRsp extends MessageMicro<GetRecordInfoRsp> {
    /**
     * result is a signed int32, so a negative code encodes as a ten-byte varint. record_info is
     * field 2 (18 = 2<<3 | 2), and its null default marks it as a nested message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "record_info" }, new Object[] { Integer.valueOf(0), null }, GetRecordInfoRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public RecordInfo record_info = new RecordInfo();
  }
}
