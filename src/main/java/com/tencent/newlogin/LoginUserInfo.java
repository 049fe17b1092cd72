/*
 * Declares the login business payloads as MessageMicro subclasses; each pairs public PB field
 * objects with a static __fieldMap__ listing every field's wire tag, name and default. On the
 * request side, ReqBiz holds a GetSplashConfigReq (screen size and channel) and a ComConfInfoReq.
 * Each ComConfInfoReq item carries a type, an md5 and key-value PairMsg entries. On the reply
 * side, RspBiz holds a ComConfInfoRsp with uid, control bits and items of the same ComConfItem
 * type. SplashCfg is declared alongside but is not a field of the other shown messages.
 */
package com.tencent.newlogin;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The login protocol's business messages in their first encoding (LoginMergedProto holds the merged
 * one): what the login asks for besides the account (splash and common config) and what comes back.
 * Field numbers run 1..n in the order the fields are used.
 */
public final class LoginUserInfo {

    /**
     * Private constructor: the class is only a container for the nested message types.
     */
    private LoginUserInfo() {
    }

    /**
     * The login request's business data (first encoding): splash config and common config asked for with the login.
     */
    public static final class ReqBiz extends MessageMicro<ReqBiz> {
        public GetSplashConfigReq getsplashconfigreq = new GetSplashConfigReq();
        public ComConfInfoReq req_config = new ComConfInfoReq();
        /**
         * The three arrays run in parallel per field: wire tag, field name, default. A tag is the
         * field number times 8 plus the wire type. So 10 is field 1 and 18 is field 2, both
         * length-delimited as nested messages, and message fields take null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"getsplashconfigreq", "req_config"}, new Object[]{null, null}, ReqBiz.class);
    }

    public static final class GetSplashConfigReq extends MessageMicro<GetSplashConfigReq> {
        public final PBUInt32Field width_px = PBField.initUInt32(0);
        public final PBUInt32Field height_px = PBField.initUInt32(0);
        public final PBStringField channel = PBField.initString("");
        /**
         * 8 and 16 are fields 1 and 2 as varints (wire type 0); 26 is field 3, length-delimited
         * for the string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"width_px", "height_px", "channel"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), ""}, GetSplashConfigReq.class);
    }

    public static final class ComConfInfoReq extends MessageMicro<ComConfInfoReq> {
        /**
         * A repeated message field: each ComConfItem is written as its own field-1 entry, and an
         * empty list writes nothing.
         */
        public final PBRepeatMessageField<ComConfItem> req_items = PBField.initRepeatMessage(ComConfItem.class);
        public final PBStringField configMd5 = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"req_items", "configMd5"}, new Object[]{null, ""}, ComConfInfoReq.class);
    }

    public static final class ComConfItem extends MessageMicro<ComConfItem> {
        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * configMd5 is field 2 here, as in ComConfInfoReq, but it is carried per item rather than
         * for the whole request.
         */
        public final PBStringField configMd5 = PBField.initString("");
        public final PBRepeatMessageField<PairMsg> parmlist = PBField.initRepeatMessage(PairMsg.class);
        /**
         * The same item type fills rsp_items in the reply, so request and response items share
         * type, md5 and key-value parameters.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"type", "configMd5", "parmlist"}, new Object[]{Integer.valueOf(0), "", null}, ComConfItem.class);
    }

    public static final class PairMsg extends MessageMicro<PairMsg> {
        public final PBStringField key = PBField.initString("");
        public final PBStringField value = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"key", "value"}, new Object[]{"", ""}, PairMsg.class);
    }

    /**
     * The login reply's business data (first encoding).
     */
    public static final class RspBiz extends MessageMicro<RspBiz> {
        /**
         * The reply's only field, the config response, is field 1.
         */
        public ComConfInfoRsp rsp_config = new ComConfInfoRsp();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"rsp_config"}, new Object[]{null}, RspBiz.class);
    }

    public static final class ComConfInfoRsp extends MessageMicro<ComConfInfoRsp> {
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt64Field login_control_bit = PBField.initUInt64(0);
        public final PBRepeatMessageField<ComConfItem> rsp_items = PBField.initRepeatMessage(ComConfItem.class);
        /**
         * uid and login_control_bit are unsigned 64-bit varints, so their defaults are Long values
         * where the uint32 fields use Integer.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"uid", "login_control_bit", "rsp_items"}, new Object[]{Long.valueOf(0), Long.valueOf(0), null}, ComConfInfoRsp.class);
    }

    /**
     * The splash screen configuration (field 1, splash_url, matches LoginMergedProto.SplashCfgRsp).
     */
    public static final class SplashCfg extends MessageMicro<SplashCfg> {
        public final PBStringField splash_url = PBField.initString("");
        public final PBStringField jump_url = PBField.initString("");
        public final PBUInt32Field duration = PBField.initUInt32(0);
        public final PBUInt32Field btn_color = PBField.initUInt32(0);
        public final PBUInt32Field interval = PBField.initUInt32(0);
        public final PBUInt32Field version_no = PBField.initUInt32(0);
        public final PBUInt32Field start_time = PBField.initUInt32(0);
        public final PBUInt32Field end_time = PBField.initUInt32(0);
        public final PBUInt32Field id = PBField.initUInt32(0);
        public final PBUInt32Field splash_type = PBField.initUInt32(0);
        public final PBStringField splash_media = PBField.initString("");
        public final PBStringField splash_media_md5 = PBField.initString("");
        public final PBUInt32Field only_once = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBStringField logo = PBField.initString("");
        public final PBStringField nick = PBField.initString("");
        public final PBStringField title = PBField.initString("");
        public final PBStringField content = PBField.initString("");
        public final PBStringField birth_splash_url = PBField.initString("");
        public final PBStringField birth_logo_url = PBField.initString("");
        /**
         * 24 is field 3 as a varint (3 × 8 + 0), and 90 is field 11 as a string (11 × 8 + 2). From
         * field 16 on, the tags pass 127, so nick, title, content and both birth URLs take
         * two-byte keys on the wire.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 40, 48, 56, 64, 72, 80, 90, 98, 104, 112, 122, 130, 138, 146, 154, 162}, new String[]{"splash_url", "jump_url", "duration", "btn_color", "interval", "version_no", "start_time", "end_time", "id", "splash_type", "splash_media", "splash_media_md5", "only_once", "type", "logo", "nick", "title", "content", "birth_splash_url", "birth_logo_url"}, new Object[]{"", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "", ""}, SplashCfg.class);
    }

}
