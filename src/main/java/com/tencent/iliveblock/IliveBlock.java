/*
 * Protocol buffer message classes, built on the MessageMicro runtime, for requests and responses
 * about blocked users. Each nested class declares its fields twice: once as public PB field
 * objects that callers read and write, and once in a static FieldMap that the runtime uses to
 * encode and decode. The FieldMap arrays and the field objects have to agree, so a field that is
 * added or renumbered must be changed in every place. Lists of user ids are repeated uint64
 * values, and GetBlockDetailRsp nests a repeated UserExt message.
 */
package com.tencent.iliveblock;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class IliveBlock {
    /**
     * The private constructor keeps the outer class a container for the nested message types, so
     * it is never instantiated.
     */
    private IliveBlock() {
    }

    public static final class ckvShieldInfo extends MessageMicro<ckvShieldInfo> {
        public static final int FLAG_FIELD_NUMBER = 1;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * The three arrays are parallel, and entry i of each describes one field. Tags follow the
         * protobuf rule of field number shifted left three bits, ORed with the wire type. Flag is
         * field 1 as a varint, so its tag is 1<<3|0 = 8, and timestamp's tag is 2<<3|0 = 16. The
         * names match the public field names declared below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"flag", "timestamp"}, new Object[]{0L, 0L}, ckvShieldInfo.class);
        public final PBUInt64Field flag = PBField.initUInt64(0L);
        public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    }

    public static final class GetBlockDetailRsp extends MessageMicro<GetBlockDetailRsp> {
        public static final int IS_END_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int USER_EXTS_FIELD_NUMBER = 3;
        /**
         * Field 3 has tag 3<<3|2 = 26 because nested messages are length-delimited. Its default is
         * null because a repeated message field has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"result", "is_end", "user_exts"}, new Object[]{0, 0, null}, GetBlockDetailRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field is_end = PBField.initUInt32(0);
        /**
         * Each element is a full UserExt message, and an empty list is written as no field-3
         * entries at all.
         */
        public final PBRepeatMessageField<UserExt> user_exts = PBField.initRepeatMessage(UserExt.class);
    }

    public static final class GetBlockDetailReq extends MessageMicro<GetBlockDetailReq> {
        public static final int NUM_FIELD_NUMBER = 3;
        public static final int START_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"type", "start", "num"}, new Object[]{0, 0, 0}, GetBlockDetailReq.class);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field num = PBField.initUInt32(0);
    }

    public static final class UserExt extends MessageMicro<UserExt> {
        public static final int LOGO_FIELD_NUMBER = 4;
        public static final int NICK_FIELD_NUMBER = 2;
        public static final int SEX_FIELD_NUMBER = 3;
        public static final int SIGNATURE_FIELD_NUMBER = 5;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * Tags 18, 34 and 42 carry wire type 2 for the string and byte fields, for example 4<<3|2
         * = 34 for logo. The other tags are varints. Nick is decoded as a string, while logo and
         * signature stay raw ByteStringMicro and default to ByteStringMicro.EMPTY.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42}, new String[]{"uid", "nick", "sex", "logo", "signature"}, new Object[]{0L, "", 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, UserExt.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBStringField nick = PBField.initString("");
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBBytesField logo = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField signature = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class GetBlockListRsp extends MessageMicro<GetBlockListRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TOTAL_FIELD_NUMBER = 2;
        public static final int UIDLIST_FIELD_NUMBER = 3;
        /**
         * Uidlist uses tag 24, a plain varint, so each id is encoded with its own tag and not as
         * one packed block. The 0L default gives the element type.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"result", "total", "uidlist"}, new Object[]{0, 0, 0L}, GetBlockListRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field total = PBField.initUInt32(0);
        /**
         * Values come from PBUInt64Field's repeat helper, so elements are Java Long values.
         */
        public final PBRepeatField<Long> uidlist = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class GetBlockListReq extends MessageMicro<GetBlockListReq> {
        public static final int NUM_FIELD_NUMBER = 2;
        public static final int START_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"start", "num"}, new Object[]{0, 0}, GetBlockListReq.class);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field num = PBField.initUInt32(0);
    }

    public static final class BatchCheckBlockUserRsp extends MessageMicro<BatchCheckBlockUserRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int SHIELDLIST_FIELD_NUMBER = 2;
        /**
         * Result in this message is an unsigned PBUInt32Field, while GetBlockListRsp and
         * BlockUserRsp use a signed PBInt32Field for their result.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"result", "shieldlist"}, new Object[]{0, 0L}, BatchCheckBlockUserRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatField<Long> shieldlist = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class BatchCheckBlockUserReq extends MessageMicro<BatchCheckBlockUserReq> {
        public static final int UIDS_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uids"}, new Object[]{0L}, BatchCheckBlockUserReq.class);
        public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class CheckBlockUserRsp extends MessageMicro<CheckBlockUserRsp> {
        public static final int HIDDEN_FIELD_NUMBER = 3;
        public static final int IGNORED_FIELD_NUMBER = 2;
        public static final int IS_SKIP_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * All four fields are unsigned varints on consecutive tags 8, 16, 24 and 32, and each
         * defaults to 0 when it is absent from the wire.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"result", "ignored", "hidden", "is_skip"}, new Object[]{0, 0, 0, 0}, CheckBlockUserRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field ignored = PBField.initUInt32(0);
        public final PBUInt32Field hidden = PBField.initUInt32(0);
        public final PBUInt32Field is_skip = PBField.initUInt32(0);
    }

    public static final class BlockInfo extends MessageMicro<BlockInfo> {
        public static final int STATE_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uid", "state"}, new Object[]{0L, 0L}, BlockInfo.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt64Field state = PBField.initUInt64(0L);
    }

    public static final class CheckBlockUserReq extends MessageMicro<CheckBlockUserReq> {
        public static final int UID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uid"}, new Object[]{0L}, CheckBlockUserReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
    }

    public static final class BlockUserRsp extends MessageMicro<BlockUserRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Errmsg has tag 18 (field 2, length-delimited) and is kept as raw bytes, not as a decoded
         * string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, BlockUserRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class BlockUserReq extends MessageMicro<BlockUserReq> {
        public static final int BLOCK_TYPE_FIELD_NUMBER = 1;
        public static final int OP_TYPE_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Field numbers do not follow declaration order by name: block_type is 1, uid is 2 and
         * op_type is 3, matching tags 8, 16 and 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"block_type", "uid", "op_type"}, new Object[]{0, 0L, 0}, BlockUserReq.class);
        public final PBUInt32Field block_type = PBField.initUInt32(0);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field op_type = PBField.initUInt32(0);
    }
}
