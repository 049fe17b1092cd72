/*
 * Defines two protobuf messages for a batch of pushed packets. PushPkgList carries a repeated list
 * of PushPkg entries plus an unsigned subroom number. Each PushPkg pairs an unsigned cmd code with
 * a byte payload that is not parsed here. Decoding a PushPkgList yields PushPkg instances through
 * the element class registered on its repeated field.
 */
package com.tencent.sdk.rpc.cs.protocol.shit;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oldpushhead {

    private Oldpushhead() {
    }

    public final static class PushPkgList extends MessageMicro<PushPkgList> {
        public static final int LIST_FIELD_NUMBER = 1;
        public static final int SUBROOM_FIELD_NUMBER = 2;
        public final PBRepeatMessageField<PushPkg> list;
        public final PBUInt32Field subroom;

        /**
         * Tag 10 is field 1 length-delimited, the wire type for embedded messages, and tag 16 is
         * field 2 as a varint. The null default goes with the repeated field, which has no scalar
         * default.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16},
                new String[]{"list", "subroom"}, new Object[]{null, 0}, PushPkgList.class);
        {
            // The instance initializer runs for each new message, so every instance gets its own
            // field objects. The element class tells the repeated field which message type to
            // build for each entry.
            list = PBField.initRepeatMessage(PushPkg.class);
            subroom = PBField.initUInt32(0);
        }
    }

    public final static class PushPkg extends MessageMicro<PushPkg> {

        public static final int CMD_FIELD_NUMBER = 1;
        public static final int DATA_FIELD_NUMBER = 2;

        /**
         * Tag 8 is field 1 as a varint and tag 18 is field 2 as length-delimited bytes; the
         * defaults are 0 and an empty byte string.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"cmd", "data"}, new Object[]{0, ByteStringMicro.EMPTY}, PushPkg.class);

        public final PBUInt32Field cmd;
        public final PBBytesField data;

        {
            cmd = PBField.initUInt32(0);
            data = PBField.initBytes(ByteStringMicro.EMPTY);
        }

    }
}
