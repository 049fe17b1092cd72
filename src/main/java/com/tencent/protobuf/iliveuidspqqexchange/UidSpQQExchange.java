/*
 * Declares request and response message types that pass account identifiers and tokens, each one a
 * subclass of the pb library's MessageMicro. Every class pairs public PBField members, which
 * callers read and set directly, with a static __fieldMap__ built by initFieldMap from three
 * parallel arrays: wire tag, field name and default value. The classes have no methods of their
 * own; any reading and writing is done by the MessageMicro base from that map. UidInfo appears as
 * a nested message in two responses: as a repeated field in QQExchangeUidRsp and as a single field
 * in GetUidByOuterIdSpecialRsp.
 */
package com.tencent.protobuf.iliveuidspqqexchange;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Only holds the nested message classes; the private constructor keeps it from being created.
 */
public final class UidSpQQExchange {

    private UidSpQQExchange() {
    }

    public static final class WeChatTokenBatchReq extends MessageMicro<WeChatTokenBatchReq> {
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * Each tag is the field number shifted left three bits and ORed with the wire type. Here 8
         * is (1 << 3) | 0, field 1 as a varint, which matches UID_FIELD_NUMBER and the uint64 uid.
         * The default 0L is a Long, the same kind of value the uint64 field holds.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uid"}, new Object[]{0L}, WeChatTokenBatchReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0);
    }

    public static final class WeChatTokenBatchRsp extends MessageMicro<WeChatTokenBatchRsp> {
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 1;
        public static final int APPID_FIELD_NUMBER = 4;
        public static final int ERRCODE_FIELD_NUMBER = 100;
        public static final int ERRMSG_FIELD_NUMBER = 101;
        public static final int OPENID_FIELD_NUMBER = 3;
        public static final int REFRESH_TOKEN_FIELD_NUMBER = 2;
        public static final int SP_APPID_FIELD_NUMBER = 7;
        public static final int SP_OPENID_FIELD_NUMBER = 6;
        public static final int SP_SESSION_KEY_FIELD_NUMBER = 5;
        public static final int SP_TOKEN_FIELD_NUMBER = 8;
        /**
         * Tags are listed in ascending order, and the names and defaults line up with them by
         * position, not by the order of the field declarations below. The first eight tags, 10
         * through 66, are fields 1 to 8 with wire type 2. The last two are 800 = (100 << 3) | 0,
         * errcode as a varint, and 810 = (101 << 3) | 2, errmsg as a length-delimited string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50, 58, 66, 800, 810}, new String[]{"access_token", "refresh_token", "openid", "appid", "sp_session_key", "sp_openid", "sp_appid", "sp_token", "errcode", "errmsg"}, new Object[]{"", "", "", "", "", "", "", "", 0, ""}, WeChatTokenBatchRsp.class);
        public final PBStringField access_token = PBField.initString("");
        /**
         * errcode and errmsg use field numbers 100 and 101, apart from the token fields numbered 1
         * to 8.
         */
        public final PBUInt32Field errcode = PBField.initUInt32(0);
        public final PBStringField errmsg = PBField.initString("");
        public final PBStringField openid = PBField.initString("");
        public final PBStringField refresh_token = PBField.initString("");
        public final PBStringField appid = PBField.initString("");
        public final PBStringField sp_openid = PBField.initString("");
        public final PBStringField sp_session_key = PBField.initString("");
        public final PBStringField sp_appid = PBField.initString("");
        public final PBStringField sp_token = PBField.initString("");
    }

    public static final class WeChatTokenReq extends MessageMicro<WeChatTokenReq> {
        public static final int APPID_FIELD_NUMBER = 3;
        public static final int COMMAND_FIELD_NUMBER = 4;
        public static final int TOKEN_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * command at tag 32 is (4 << 3) | 0, field 4 as a varint, and token and appid at 18 and 26
         * are fields 2 and 3 as strings. Each default follows its field's kind: 0L for uint64, ""
         * for strings and 0 for uint32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"uid", "token", "appid", "command"}, new Object[]{0L, "", "", 0}, WeChatTokenReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBStringField token = PBField.initString("");
        public final PBStringField appid = PBField.initString("");
        public final PBUInt32Field command = PBField.initUInt32(0);
    }

    public static final class WeChatTokenRsp extends MessageMicro<WeChatTokenRsp> {
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 1;
        public static final int APPID_FIELD_NUMBER = 6;
        public static final int ERRCODE_FIELD_NUMBER = 4;
        public static final int ERRMSG_FIELD_NUMBER = 5;
        public static final int OPENID_FIELD_NUMBER = 3;
        public static final int REFRESH_TOKEN_FIELD_NUMBER = 2;
        /**
         * Unlike WeChatTokenBatchRsp, this class puts errcode at field 4 (tag 32) and errmsg at
         * field 5 (tag 42), so the two responses number these fields differently.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 42, 50}, new String[]{"access_token", "refresh_token", "openid", "errcode", "errmsg", "appid"}, new Object[]{"", "", "", 0, "", ""}, WeChatTokenRsp.class);
        public final PBStringField access_token = PBField.initString("");
        public final PBUInt32Field errcode = PBField.initUInt32(0);
        public final PBStringField errmsg = PBField.initString("");
        public final PBStringField openid = PBField.initString("");
        public final PBStringField refresh_token = PBField.initString("");
        public final PBStringField appid = PBField.initString("");
    }

    public static final class QQExchangeUidReq extends MessageMicro<QQExchangeUidReq> {
        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int QQ_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"qq", "client_type"}, new Object[]{0L, 0}, QQExchangeUidReq.class);
        /**
         * qq is repeated, so one request may carry several numbers. Its tag 8 has wire type 0, the
         * unpacked varint form, and PBUInt64Field's __repeatHelper__ handles the Long elements.
         */
        public final PBRepeatField<Long> qq = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
    }

    public static final class QQExchangeUidRsp extends MessageMicro<QQExchangeUidRsp> {
        public static final int ERR_CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int UIDINFO_FIELD_NUMBER = 3;
        /**
         * The default listed for the message field uidInfo is null rather than an instance. The
         * field itself is built by initRepeatMessage over UidInfo.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"err_code", "err_msg", "uidInfo"}, new Object[]{0, "", null}, QQExchangeUidRsp.class);
        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBRepeatMessageField<UidInfo> uidInfo = PBField.initRepeatMessage(UidInfo.class);
    }

    public static final class TokenData extends MessageMicro<TokenData> {
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 2;
        public static final int APPID_FIELD_NUMBER = 4;
        public static final int OPENID_FIELD_NUMBER = 1;
        public static final int REFRESH_TOKEN_FIELD_NUMBER = 3;
        /**
         * This class numbers openid 1, access_token 2, refresh_token 3 and appid 4, an order
         * different from the response classes, where access_token is 1 and openid is 3. Tags 10 to
         * 34 all carry wire type 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new String[]{"openid", "access_token", "refresh_token", "appid"}, new Object[]{"", "", "", ""}, TokenData.class);
        public final PBStringField openid = PBField.initString("");
        public final PBStringField access_token = PBField.initString("");
        public final PBStringField refresh_token = PBField.initString("");
        public final PBStringField appid = PBField.initString("");
    }

    public static final class UidInfo extends MessageMicro<UidInfo> {
        public static final int QQ_FIELD_NUMBER = 1;
        public static final int TINYID_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * All three identifiers are uint64 varints, at tags 8, 16 and 24 for fields 1, 2 and 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"qq", "uid", "tinyid"}, new Object[]{0L, 0L, 0L}, UidInfo.class);
        public final PBUInt64Field qq = PBField.initUInt64(0);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt64Field tinyid = PBField.initUInt64(0);
    }

    public static final class CheckQQLoginTypeReq extends MessageMicro<CheckQQLoginTypeReq> {
        public static final int DEVICE_FIELD_NUMBER = 1;
        /**
         * Tag 10 is (1 << 3) | 2, the single length-delimited string field device.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"device"}, new Object[]{""}, CheckQQLoginTypeReq.class);
        public final PBStringField device = PBField.initString("");
    }

    public static final class CheckQQLoginTypeRsp extends MessageMicro<CheckQQLoginTypeRsp> {
        public static final int ERR_CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int LOGIN_TYPE_FIELD_NUMBER = 3;
        /**
         * login_type at tag 24 is (3 << 3) | 0, field 3 as a varint, next to the error code and
         * message at fields 1 and 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"err_code", "err_msg", "login_type"}, new Object[]{0, "", 0}, CheckQQLoginTypeRsp.class);
        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBUInt32Field login_type = PBField.initUInt32(0);
    }

    public static final class GetUidByOuterIdSpecialReq extends MessageMicro<GetUidByOuterIdSpecialReq> {
        public static final int BUSINESS_FIELD_NUMBER = 3;
        public static final int HEAD_URL_FIELD_NUMBER = 5;
        public static final int LOGIN_TYPE_FIELD_NUMBER = 2;
        public static final int NICK_FIELD_NUMBER = 4;
        public static final int SEX_FIELD_NUMBER = 6;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * uid here is a string at tag 10, while the uid fields of the other requests are uint64 at
         * tag 8. sex at tag 48 is (6 << 3) | 0, a varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 42, 48}, new String[]{"uid", "login_type", "business", "nick", "head_url", "sex"}, new Object[]{"", 0, "", "", "", 0}, GetUidByOuterIdSpecialReq.class);
        public final PBStringField uid = PBField.initString("");
        public final PBUInt32Field login_type = PBField.initUInt32(0);
        public final PBStringField business = PBField.initString("");
        public final PBStringField nick = PBField.initString("");
        public final PBStringField head_url = PBField.initString("");
        public final PBUInt32Field sex = PBField.initUInt32(0);
    }

    public static final class GetUidByOuterIdSpecialRsp extends MessageMicro<GetUidByOuterIdSpecialRsp> {
        public static final int ERR_CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int UIDINFO_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"err_code", "err_msg", "uidInfo"}, new Object[]{0, "", null}, GetUidByOuterIdSpecialRsp.class);
        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        /**
         * uidInfo is a single message here, not a repeated one as in QQExchangeUidRsp. The map's
         * default is null, yet the field starts as a new UidInfo, and it is not final, so it can
         * be replaced.
         */
        public UidInfo uidInfo = new UidInfo();
    }
}
