// The third-channel activation protocol schema ThirdChannelRt: the one-time device activation report (cmd 28690/5) with the device's ad ids,
// time, qimei, android id, oaid, mac, version name and channel. Field numbers are this project's own.
package com.tencent.thirdchannelrt;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class ThirdChannelRt {

    /**
     * Private, so the holder is never instantiated; only its nested message is used.
     */
    private ThirdChannelRt() {
    }

    public static final class AppActiveReq extends MessageMicro<AppActiveReq> {
        /**
         * Keys follow protobuf tags (field number times 8 plus wire type). 10 is field 1
         * length-delimited, 24 is field 3 as a varint, and 74 is field 9 length-delimited. The
         * three arrays and the field declarations must stay in the same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 34, 42, 50, 58, 66, 74},
                new String[]{"adid", "adids", "timestamp", "qimei", "android_id", "oaid", "mac", "version_name", "channel_id"},
                new Object[]{ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0L, ByteStringMicro.EMPTY, "", "", "", "", ""},
                AppActiveReq.class);
        public final PBBytesField adid = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Repeated bytes: each added element is written as its own key-18 entry.
         */
        public final PBRepeatField<ByteStringMicro> adids = PBField.initRepeat(PBBytesField.__repeatHelper__);
        public final PBUInt64Field timestamp = PBField.initUInt64(0L);
        /**
         * qimei is bytes, while android_id, oaid, mac, version_name and channel_id are strings,
         * matching the defaults listed above.
         */
        public final PBBytesField qimei = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField android_id = PBField.initString("");
        public final PBStringField oaid = PBField.initString("");
        public final PBStringField mac = PBField.initString("");
        public final PBStringField version_name = PBField.initString("");
        public final PBStringField channel_id = PBField.initString("");
    }
}
