/*
 * Declares the heartbeat request and response as MessageMicro classes. Each field map pairs every
 * field with a wire tag, a name and a default.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class HeartBeatProtocol
{
    private HeartBeatProtocol()
    {
    }

    public static final class HeartbeatRsp extends MessageMicro<HeartbeatRsp>
    {
        public static final int HEARTBEAT_SEQ_FIELD_NUMBER = 1;
        public static final int NEXT_TIME_FIELD_NUMBER = 2;
        /**
         * Tags follow protobuf's field_number << 3 | wire_type: 8 is field 1 and 16 is field 2,
         * both varints (wire type 0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "heartbeat_seq", "next_time" }, new Object[] { 0, 0L }, HeartbeatRsp.class);
        public final PBUInt32Field heartbeat_seq = PBField.initUInt32(0);
        public final PBUInt64Field next_time = PBField.initUInt64(0L);
    }

    public static final class HeartbeatReq extends MessageMicro<HeartbeatReq>
    {
        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int CLIENT_VERSION_FIELD_NUMBER = 3;
        public static final int HEARTBEAT_SEQ_FIELD_NUMBER = 4;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * The tag, name and default arrays line up by position with each other and with the fields
         * declared below. uid is field 1 (tag 8), and heartbeat_seq is field 4 (4 << 3 = 32).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uid", "client_type", "client_version", "heartbeat_seq" }, new Object[] { 0L, 0, 0, 0 }, HeartbeatReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field client_version = PBField.initUInt32(0);
        public final PBUInt32Field heartbeat_seq = PBField.initUInt32(0);
    }
}
