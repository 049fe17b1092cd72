/*
 * Protobuf message classes in the MessageMicro style. Each nested class declares a static field
 * map giving wire tags, field names and defaults in one order, and that map names the public
 * fields declared below it. WeChatLoginReq nests the common request head as a sub-message.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The WeChat token exchange of the account service: the client hands in the WeChat code (or the
 * refresh token) and gets the openid and tokens back.
 */
public final class PbUserInfo
{
    /**
     * Never instantiated; the class only groups the messages.
     */
    private PbUserInfo()
    {
    }

    public static final class WeChatLoginReq extends MessageMicro<WeChatLoginReq>
    {
        /**
         * Each tag is the field number times 8 plus the wire type. 10 is field 1, length-delimited
         * (the head message). 18, 26 and 34 are fields 2 to 4 as strings. 40 is field 5 as a
         * varint. The defaults follow the same order; the head's default is null because it is a
         * sub-message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40 }, new String[] { "head", "code", "refresh_token", "wx_appid", "appid" }, new Object[] { null, "", "", "", 0 }, WeChatLoginReq.class);
        /**
         * Unlike the other fields, head is not final and holds a nested PbReqMsgHead.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField code = PBField.initString("");
        public final PBStringField refresh_token = PBField.initString("");
        public final PBStringField wx_appid = PBField.initString("");
        public final PBUInt32Field appid = PBField.initUInt32(0);
    }

    public static final class WeChatLoginRsp extends MessageMicro<WeChatLoginRsp>
    {
        /**
         * 8 and 48 are varints (fields 1 and 6), and 18 to 42 are the length-delimited strings of
         * fields 2 to 5. errcode is signed and expires_in unsigned.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 48 }, new String[] { "errcode", "openid", "access_token", "access_token_origin", "refresh_token", "expires_in" }, new Object[] { 0, "", "", "", "", 0 }, WeChatLoginRsp.class);
        public final PBInt32Field errcode = PBField.initInt32(0);
        public final PBStringField openid = PBField.initString("");
        public final PBStringField access_token = PBField.initString("");
        public final PBStringField access_token_origin = PBField.initString("");
        public final PBStringField refresh_token = PBField.initString("");
        public final PBUInt32Field expires_in = PBField.initUInt32(0);
    }
}
