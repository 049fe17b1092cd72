/*
 * Declares one protobuf response message with four string fields, each defaulting to the empty
 * string, on the MessageMicro runtime; the outer class cannot be instantiated and only groups the
 * nested message.
 */
package com.tencent.sdk.rpc.cs.protocol.shit;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class LiveTips {

    private LiveTips() {
    }

    public final static class Rsp extends MessageMicro<Rsp> {

        public static final int CONTENT_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int TIMESTAMP_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 4;

        /**
         * Each tag is the field number shifted left three bits plus wire type 2
         * (length-delimited), so field 1 gives 10 and field 4 gives 34; the tag, name and default
         * arrays must stay in the same order.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34},
                new String[]{"content", "roomid", "timestamp", "uid"}, new Object[]{"", "", "", ""}, Rsp.class);

        public final PBStringField content = PBField.initString("");
        public final PBStringField roomid = PBField.initString("");
        public final PBStringField timestamp = PBField.initString("");
        public final PBStringField uid = PBField.initString("");
    }

}
