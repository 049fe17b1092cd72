// Stands in for the video stream protocol GetAVStreamUrl (com.tencent.video.pb, the maker's protocol classes,
// served by no registry): the stream-address request of a room (cmd 0x7778) and its reply (error, anchor state,
// SDK type, stream type and addresses, extra info, anchor id). Field numbers are this project's own.
package com.tencent.video.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class GetAVStreamUrl {

    private GetAVStreamUrl() {
    }

    public static final class GetVideoStreamReq extends MessageMicro<GetVideoStreamReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"room_id"}, new Object[]{0}, GetVideoStreamReq.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }

    public static final class Extinfo extends MessageMicro<Extinfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"content_type"}, new Object[]{0}, Extinfo.class);
        public final PBUInt32Field content_type = PBField.initUInt32(0);
    }

    public static final class GetVideoStreamRsp extends MessageMicro<GetVideoStreamRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 32, 40, 50, 58, 66, 74, 80},
                new String[]{"err_code", "err_msg", "anchor_stat", "sdk_type", "streaming_type", "rtmp_url",
                        "streaming_urls", "streaming_urls_flv", "ext_info", "anchor_id"},
                new Object[]{0, "", 0, 0, 0, "", "", "", null, 0L}, GetVideoStreamRsp.class);
        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBUInt32Field anchor_stat = PBField.initUInt32(0);
        public final PBUInt32Field sdk_type = PBField.initUInt32(0);
        public final PBUInt32Field streaming_type = PBField.initUInt32(0);
        public final PBStringField rtmp_url = PBField.initString("");
        public final PBRepeatField<String> streaming_urls = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBRepeatField<String> streaming_urls_flv = PBField.initRepeat(PBStringField.__repeatHelper__);
        public Extinfo ext_info = new Extinfo();
        public final PBUInt64Field anchor_id = PBField.initUInt64(0L);
    }
}
