/*
 * Declares the protobuf messages of the merged login exchange on the MessageMicro runtime. A
 * LoginReq nests LoginTicketInfo, which holds a TicketInfo, and LoginBusinessInfo. A LoginRsp
 * returns AccountBaseInfo, a TicketInfo and a BizInfo, so TicketInfo is shared by request and
 * reply. ReqBiz and RspBiz are not fields of any other class here, so each is encoded on its own.
 * In each class the field map's tags, names and defaults line up position by position with the PB
 * fields declared above it.
 */
package com.tencent.loginmerge;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The merged login protocol (command 30840): the sign-in request with its ticket and device info and the reply with the account's ids and tickets; ReqBiz/RspBiz carry the login-time business data (splash and common config, user info).
 */
public final class LoginMergedProto {

    /**
     * Private constructor: the outer class is only a namespace for its nested message types.
     */
    private LoginMergedProto() {
    }

    public static final class LoginReq extends MessageMicro<LoginReq> {
        public LoginTicketInfo login_ticket_info = new LoginTicketInfo();
        public LoginBusinessInfo login_business_info = new LoginBusinessInfo();
        /**
         * Both entries are embedded messages at tags 10 and 18 (fields 1 and 2, length-delimited).
         * Their default slots are null, while the fields start as empty instances.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"login_ticket_info", "login_business_info"}, new Object[]{null, null}, LoginReq.class);
    }

    public static final class LoginTicketInfo extends MessageMicro<LoginTicketInfo> {
        public final PBUInt32Field client_version = PBField.initUInt32(0);
        public final PBUInt32Field login_type = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBStringField account_id = PBField.initString("");
        public final PBStringField auth_appid = PBField.initString("");
        public TicketInfo ticket_info = new TicketInfo();
        /**
         * Fields 1 to 3 are varints (tags 8, 16, 24), the two strings are fields 4 and 5 (tags 34,
         * 42), and ticket_info is field 6 as an embedded message (tag 50).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 42, 50}, new String[]{"client_version", "login_type", "client_type", "account_id", "auth_appid", "ticket_info"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", null}, LoginTicketInfo.class);
    }

    public static final class TicketInfo extends MessageMicro<TicketInfo> {
        public final PBStringField auth_key = PBField.initString("");
        public final PBStringField st = PBField.initString("");
        public final PBStringField stkey = PBField.initString("");
        public final PBStringField access_token = PBField.initString("");
        public final PBStringField skey = PBField.initString("");
        /**
         * All five tickets are strings at fields 1 to 5, with tags 10 to 42 in steps of 8. The
         * same class carries the tickets returned in LoginRsp.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42}, new String[]{"auth_key", "st", "stkey", "access_token", "skey"}, new Object[]{"", "", "", "", ""}, TicketInfo.class);
    }

    public static final class LoginBusinessInfo extends MessageMicro<LoginBusinessInfo> {
        public final PBStringField machine_code = PBField.initString("");
        public final PBUInt32Field login_mode = PBField.initUInt32(0);
        public final PBStringField channel_id = PBField.initString("");
        public final PBStringField adid = PBField.initString("");
        /**
         * adids and qadids are repeated strings. Each entry is written as its own field 5 or field
         * 6 record, and an empty list writes nothing.
         */
        public final PBRepeatField<String> adids = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBRepeatField<String> qadids = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBStringField android_id = PBField.initString("");
        public final PBStringField oaid = PBField.initString("");
        public final PBStringField mac_addr = PBField.initString("");
        /**
         * req_biz is opaque bytes to this message; whatever fills it has to be encoded separately
         * first.
         */
        public final PBBytesField req_biz = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field cancel_recover = PBField.initUInt32(0);
        /**
         * There are eleven parallel entries, and the repeated string fields still give "" as their
         * default. req_biz at tag 82 is field 10, length-delimited, and cancel_recover at tag 88
         * is field 11 as a varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 42, 50, 58, 66, 74, 82, 88}, new String[]{"machine_code", "login_mode", "channel_id", "adid", "adids", "qadids", "android_id", "oaid", "mac_addr", "req_biz", "cancel_recover"}, new Object[]{"", Integer.valueOf(0), "", "", "", "", "", "", "", ByteStringMicro.EMPTY, Integer.valueOf(0)}, LoginBusinessInfo.class);
    }

    public static final class LoginRsp extends MessageMicro<LoginRsp> {
        /**
         * result is a signed int32, unlike the unsigned fields elsewhere here, so a negative code
         * survives the round trip. Protobuf writes a negative int32 as a ten-byte varint.
         */
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField errMsg = PBField.initString("");
        public AccountBaseInfo account_base_info = new AccountBaseInfo();
        public TicketInfo tickets = new TicketInfo();
        public BizInfo bizinfo = new BizInfo();
        /**
         * result at tag 8 is a varint. The other four are length-delimited: errMsg is a string and
         * the rest are embedded messages with null default slots.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42}, new String[]{"result", "errMsg", "account_base_info", "tickets", "bizinfo"}, new Object[]{Integer.valueOf(0), "", null, null, null}, LoginRsp.class);
    }

    public static final class AccountBaseInfo extends MessageMicro<AccountBaseInfo> {
        /**
         * uid and tinyid are unsigned 64-bit varints held in Java longs, so values above
         * Long.MAX_VALUE read back negative.
         */
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt64Field tinyid = PBField.initUInt64(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uid", "tinyid"}, new Object[]{Long.valueOf(0), Long.valueOf(0)}, AccountBaseInfo.class);
    }

    public static final class BizInfo extends MessageMicro<BizInfo> {
        /**
         * rsp_biz is raw bytes at field 1; BizInfo adds no structure of its own around them.
         */
        public final PBBytesField rsp_biz = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"rsp_biz"}, new Object[]{ByteStringMicro.EMPTY}, BizInfo.class);
    }

    public static final class LogoutReq extends MessageMicro<LogoutReq> {
        /**
         * No fields: a LogoutReq encodes to an empty byte array.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{}, new String[]{}, new Object[]{}, LogoutReq.class);
    }

    public static final class ReqBiz extends MessageMicro<ReqBiz> {
        public SplashCfgReq splash_config = new SplashCfgReq();
        public ComConfInfoReq com_config = new ComConfInfoReq();
        /**
         * splash_config and com_config are embedded messages at fields 1 and 2, and both start as
         * empty instances.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"splash_config", "com_config"}, new Object[]{null, null}, ReqBiz.class);
    }

    public static final class SplashCfgReq extends MessageMicro<SplashCfgReq> {
        public final PBUInt32Field width_px = PBField.initUInt32(0);
        public final PBUInt32Field height_px = PBField.initUInt32(0);
        /**
         * width_px and height_px are varints at fields 1 and 2, both 0 until set.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"width_px", "height_px"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, SplashCfgReq.class);
    }

    public static final class ComConfInfoReq extends MessageMicro<ComConfInfoReq> {
        public final PBRepeatMessageField<ComConfItem> req_items = PBField.initRepeatMessage(ComConfItem.class);
        /**
         * configMd5 (field 2, a string) sits beside the repeated req_items (field 1); both start
         * empty.
         */
        public final PBStringField configMd5 = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"req_items", "configMd5"}, new Object[]{null, ""}, ComConfInfoReq.class);
    }

    public static final class ComConfItem extends MessageMicro<ComConfItem> {
        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * parm_list repeats PairMsg entries at field 2, each a key and value string pair.
         */
        public final PBRepeatMessageField<PairMsg> parm_list = PBField.initRepeatMessage(PairMsg.class);
        public final PBUInt64Field current_settings_timestamp = PBField.initUInt64(0);
        /**
         * type and current_settings_timestamp are varints at fields 1 and 3. ComConfItem is used
         * in both the request list and the reply list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"type", "parm_list", "current_settings_timestamp"}, new Object[]{Integer.valueOf(0), null, Long.valueOf(0)}, ComConfItem.class);
    }

    public static final class PairMsg extends MessageMicro<PairMsg> {
        public final PBStringField key = PBField.initString("");
        public final PBStringField value = PBField.initString("");
        /**
         * key and value are strings at fields 1 and 2. Because parm_list is a repeated field and
         * not a map, entries with the same key are kept side by side.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"key", "value"}, new Object[]{"", ""}, PairMsg.class);
    }

    public static final class RspBiz extends MessageMicro<RspBiz> {
        public UserInfo user_info = new UserInfo();
        public UpgradeInfo upgrade_info = new UpgradeInfo();
        public SplashCfgRsp splash_cfg = new SplashCfgRsp();
        public ComConfInfoRsp com_cfg = new ComConfInfoRsp();
        /**
         * svr_utc_time is the only scalar in RspBiz, an unsigned 64-bit varint at field 5.
         */
        public final PBUInt64Field svr_utc_time = PBField.initUInt64(0);
        /**
         * Four embedded messages at fields 1 to 4 (tags 10 to 34), then the varint at tag 40.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40}, new String[]{"user_info", "upgrade_info", "splash_cfg", "com_cfg", "svr_utc_time"}, new Object[]{null, null, null, null, Long.valueOf(0)}, RspBiz.class);
    }

    public static final class UserInfo extends MessageMicro<UserInfo> {
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBStringField nick = PBField.initString("");
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBStringField logo_full_url = PBField.initString("");
        public final PBUInt32Field flag = PBField.initUInt32(0);
        public final PBUInt64Field payid = PBField.initUInt64(0);
        public final PBUInt32Field adolescent_mode = PBField.initUInt32(0);
        public final PBUInt32Field sys_beat_reason = PBField.initUInt32(0);
        /**
         * Fields 1 to 8 mix varints and strings: nick and logo_full_url are the length-delimited
         * entries (tags 18 and 34), uid and payid are 64-bit, and the rest are 32-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40, 48, 56, 64}, new String[]{"uid", "nick", "sex", "logo_full_url", "flag", "payid", "adolescent_mode", "sys_beat_reason"}, new Object[]{Long.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, UserInfo.class);
    }

    public static final class UpgradeInfo extends MessageMicro<UpgradeInfo> {
        public final PBStringField jump_url = PBField.initString("");
        /**
         * A single string, jump_url, at field 1.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"jump_url"}, new Object[]{""}, UpgradeInfo.class);
    }

    public static final class SplashCfgRsp extends MessageMicro<SplashCfgRsp> {
        public final PBStringField splash_url = PBField.initString("");
        /**
         * A single string, splash_url, at field 1, empty until set.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"splash_url"}, new Object[]{""}, SplashCfgRsp.class);
    }

    public static final class ComConfInfoRsp extends MessageMicro<ComConfInfoRsp> {
        public final PBRepeatMessageField<ComConfItem> rsp_items = PBField.initRepeatMessage(ComConfItem.class);
        /**
         * rsp_items reuses ComConfItem from the request side, so a reply item has the same type,
         * parm_list and timestamp layout.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"rsp_items"}, new Object[]{null}, ComConfInfoRsp.class);
    }
}
