/*
 * Protobuf message classes for sticking or unsticking a comment and for a second comment action,
 * each with a request and a response type. Every nested class pairs a static field map built by
 * MessageMicro.initFieldMap with public field objects. The keys, names and defaults arrays are
 * parallel, so entry i of each describes the same field, and each default must match that field's
 * initializer.
 */
package com.tencent.shortvideoplayer.data.Protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class StickProtocol {

    public static final class StickActionReq extends MessageMicro<StickActionReq> {

        public static final int FEED_ID_FIELD_NUMBER = 1;
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int ACTION_FIELD_NUMBER = 3;
        public static final int TIMESTR_FIELD_NUMBER = 4;
        public static final int ANCHOR_UID_FIELD_NUMBER = 5;
        /**
         * Each key is the field number shifted left three bits, ORed with the protobuf wire type.
         * For example, 10 is (1<<3)|2 for the length-delimited feed_id, 16 is (2<<3)|0 for the
         * varint comment_id, and so on up to 40 for anchor_uid, field 5.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 32, 40},
                new String[]{
                    "feed_id",
                    "comment_id",
                    "action",
                    "timestr",
                    "anchor_uid"
                },
                new Object[]{ByteStringMicro.EMPTY, 0L, 1, 0L, 0L},
                StickActionReq.class);
        // ID of a feed.
        public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);
        // Comment ID to stick/unstick.
        public final PBUInt64Field comment_id = PBField.initUInt64(0L);
        // Optional action type, default is 1.
        public final PBEnumField action = PBField.initEnum(1);
        // Timestring for stick.
        public final PBUInt64Field timestr = PBField.initUInt64(0L);
        // Anchor's uid.
        public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    }

    public static final class StickActionRsp extends MessageMicro<StickActionRsp> {

        public static final int COMMENT_ID_FIELD_NUMBER = 1;
        public static final int RET_FIELD_NUMBER = 2;
        public static final int ERR_MSG_FIELD_NUMBER = 3;
        /**
         * Keys follow the same scheme: 8 and 16 are varint fields 1 and 2, and 26 is (3<<3)|2 for
         * the byte string err_msg.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26},
                new String[]{
                    "comment_id",
                    "ret",
                    "err_msg"
                },
                new Object[]{0L, 0, ByteStringMicro.EMPTY},
                StickActionRsp.class);
        /**
         * Comment id carried in the reply; it reads as 0 when the field is unset.
         */
        public final PBUInt64Field comment_id = PBField.initUInt64(0L);
        /**
         * Result code stored as an unsigned 32-bit value and read as an int; it is 0 when unset.
         */
        public final PBUInt32Field ret = PBField.initUInt32(0);
        /**
         * Error text as raw bytes; callers decode it themselves, for example with toStringUtf8.
         */
        public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class CommentActionReq extends MessageMicro<CommentActionReq> {

        public static final int FEED_ID_FIELD_NUMBER = 1;
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int ACTION_FIELD_NUMBER = 3;
        /**
         * Uses the same keys and the same default action of 1 as the first three fields of
         * StickActionReq.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16, 24},
                new String[]{
                    "feed_id",
                    "comment_id",
                    "action"
                },
                new Object[]{ByteStringMicro.EMPTY, 0L, 1},
                CommentActionReq.class);
        // ID of a feed.
        public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);
        // Comment ID.
        public final PBUInt64Field comment_id = PBField.initUInt64(0L);
        // Action.
        public final PBEnumField action = PBField.initEnum(1);
    }

    public static final class CommentActionRsp extends MessageMicro<CommentActionRsp> {

        public static final int RET_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        /**
         * Key 8 is varint field 1 (ret), and key 18 is (2<<3)|2 for the byte string err_msg.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"ret", "err_msg"}, new Object[]{0, ByteStringMicro.EMPTY}, CommentActionRsp.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * The private constructor keeps the holder class from being instantiated; only the nested
     * message classes are meant to be created.
     */
    private StickProtocol() {
    }
}
