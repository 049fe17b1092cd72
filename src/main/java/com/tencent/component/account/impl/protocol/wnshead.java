/*
 * Protobuf schemas of the forward proxy's envelope, in the MessageMicro field-map style. A
 * request's serialized business bytes go into ForwardReq.busi_buf, beside the caller's ids, ticket
 * and client fields. The reply's business bytes come back in ForwardRsp.busi_buf, together with a
 * business error code and message. Each field map lists tags, names and defaults in the same order
 * as the fields declared below it.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The head of the WNS forward proxy: ForwardReq wraps one business request (busi_buf) with the
 * caller's identity, ForwardRsp wraps the business reply.
 */
public final class wnshead
{
    private wnshead()
    {
    }

    public static final class ForwardReq extends MessageMicro<ForwardReq>
    {
        /**
         * Tags are the field number times 8 plus the wire type, covering fields 1 to 15. 26, 42,
         * 58, 82, 98 and 106 are length-delimited (a2, version, busi_buf, client_id, original_id,
         * original_key); the rest are varints. uid and tinyid default to 0L because they are
         * 64-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 16, 26, 32, 42, 48, 58, 64, 72, 82, 88, 98, 106, 112, 120 },
                new String[] { "uid", "tinyid", "a2", "platform", "version", "version_code", "busi_buf", "stream_type", "codec",
                        "client_id", "target_env", "original_id", "original_key", "original_id_type", "orginal_key_type" },
                new Object[] { 0L, 0L, "", 0, "", 0, ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY, 0, "", "", 0, 0 },
                ForwardReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt64Field tinyid = PBField.initUInt64(0L);
        public final PBStringField a2 = PBField.initString("");
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBStringField version = PBField.initString("");
        public final PBUInt32Field version_code = PBField.initUInt32(0);
        /**
         * Carries the serialized inner request and defaults to the empty byte string rather than
         * null.
         */
        public final PBBytesField busi_buf = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field stream_type = PBField.initUInt32(0);
        public final PBUInt32Field codec = PBField.initUInt32(0);
        public final PBBytesField client_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field target_env = PBField.initUInt32(0);
        public final PBStringField original_id = PBField.initString("");
        public final PBStringField original_key = PBField.initString("");
        public final PBUInt32Field original_id_type = PBField.initUInt32(0);
        /**
         * Its name in the field map is spelled identically to this field, and the two must stay
         * the same.
         */
        public final PBUInt32Field orginal_key_type = PBField.initUInt32(0);
    }

    public static final class ForwardRsp extends MessageMicro<ForwardRsp>
    {
        /**
         * 8 is field 1, a signed varint. 18 and 26 are fields 2 and 3, length-delimited. 32 and 40
         * are fields 4 and 5, unsigned varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 18, 26, 32, 40 },
                new String[] { "busi_error_code", "busi_error_msg", "busi_buf", "stream_type", "report" },
                new Object[] { 0, "", ByteStringMicro.EMPTY, 0, 0 },
                ForwardRsp.class);
        public final PBInt32Field busi_error_code = PBField.initInt32(0);
        public final PBStringField busi_error_msg = PBField.initString("");
        /**
         * The business reply's serialized bytes; empty when no reply body came back.
         */
        public final PBBytesField busi_buf = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field stream_type = PBField.initUInt32(0);
        public final PBUInt32Field report = PBField.initUInt32(0);
    }
}
