/*
 * Protobuf schema of PbReqMsgHead, the head message that WeChatLoginReq nests as its field 1,
 * declared in the MessageMicro field-map style.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The common head of the account service's requests.
 */
public final class pbmsghead
{
    private pbmsghead()
    {
    }

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead>
    {
        /**
         * Tags 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 as a length-delimited
         * string. The defaults list follows the same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "uint32_platform_type", "uint32_version", "uint32_ext_mask", "device_id" }, new Object[] { 0, 0, 0, "" }, PbReqMsgHead.class);
        public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
        public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
        public final PBStringField device_id = PBField.initString("");
    }
}
