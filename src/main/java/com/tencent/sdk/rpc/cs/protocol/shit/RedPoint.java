/*
 * Declares one protobuf response message holding a type and a count, both carried as strings with
 * empty defaults.
 */
package com.tencent.sdk.rpc.cs.protocol.shit;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class RedPoint {

    private RedPoint() {
    }

    public final static class Rsp extends MessageMicro<Rsp> {

        public static final int COUNT_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * The arrays run in tag order: type (field 1, tag 10) comes before count (field 2, tag
         * 18). Names and defaults therefore line up with the tags, not with the constant order
         * above.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18},
                new String[]{"type", "count"}, new Object[]{"", ""}, Rsp.class);

        public final PBStringField type;
        public final PBStringField count;

        {
            type = PBField.initString("");
            count = PBField.initString("");
        }

    }

}
