/*
 * Declares protocol-buffer message types as MessageMicro subclasses whose public fields are PB
 * field objects, grouped in pairs named as requests and responses. Four requests have no fields
 * and are answered by responses with a uint32 result, some with an err_msg string.
 * GetAccoutBasicInfoRsp nests the most: an AccountAuthInfo holding the phone, tenpay and id-card
 * status messages, plus a CancelCondition with repeated PromptWord entries. GiftConsumeCheck is
 * used both repeated in GetGiftConsumeInfoRsp and singly inside VerifyCancelInfoReq. Each class
 * registers its wire tags, field names and defaults through MessageMicro.initFieldMap.
 */
package com.tencent.cancelaccount;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Only a namespace: every message is a public static nested class, and the private constructor
 * keeps this outer class from being instantiated.
 */
public final class CancelAccountProto {

    public static final class AccountAuthInfo extends MessageMicro<AccountAuthInfo> {
        /**
         * Each tag is field number times 8 plus wire type, as in the protobuf wire format, so 10,
         * 18 and 26 are fields 1, 2 and 3 with type 2, the length-delimited type that embedded
         * messages use. The three arrays line up index by index, so reordering one array alone
         * would pair a tag with the wrong name or default. Null is the default for nested-message
         * slots.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"phone_status", "tenpay_status", "id_status"}, new Object[]{null, null, null}, AccountAuthInfo.class);
        /**
         * Declaration order differs from tag order: the field map lists phone_status first, so
         * field 1 on the wire is phone_status, not id_status.
         */
        public IdCardStatus id_status = new IdCardStatus();
        public PhoneStatus phone_status = new PhoneStatus();
        public TenpayStatus tenpay_status = new TenpayStatus();
    }

    public static final class CancelCondition extends MessageMicro<CancelCondition> {
        /**
         * Tag 8 is field 1 as a varint (1*8+0); tag 18 is field 2, length-delimited, and each
         * PromptWord element goes out under that tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"condition_status", "prompt_word"}, new Object[]{0, null}, CancelCondition.class);
        public final PBUInt32Field condition_status = PBField.initUInt32(0);
        public final PBRepeatMessageField<PromptWord> prompt_word = PBField.initRepeatMessage(PromptWord.class);
    }

    public static final class ConfirmCancelInfoReq extends MessageMicro<ConfirmCancelInfoReq> {
        /**
         * An empty field map means the message has no fields and so encodes to an empty body.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], ConfirmCancelInfoReq.class);
    }

    public static final class ConfirmCancelInfoRsp extends MessageMicro<ConfirmCancelInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, ConfirmCancelInfoRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class GetAccoutBasicInfoReq extends MessageMicro<GetAccoutBasicInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetAccoutBasicInfoReq.class);
    }

    public static final class GetAccoutBasicInfoRsp extends MessageMicro<GetAccoutBasicInfoRsp> {
        /**
         * Tags 8, 32 and 40 are fields 1, 4 and 5 as varints; 18 and 26 are fields 2 and 3 as
         * embedded messages. Defaults follow the same order: 0 for each uint32 and null for the
         * two nested messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40}, new String[]{"result", "accout_auth_info", "cancel_condition", "account_level", "flag"}, new Object[]{0, null, null, 0, 0}, GetAccoutBasicInfoRsp.class);
        /**
         * Nested message fields start as empty instances rather than null, and being non-final
         * they can be replaced whole.
         */
        public AccountAuthInfo accout_auth_info = new AccountAuthInfo();
        public final PBUInt32Field account_level = PBField.initUInt32(0);
        public CancelCondition cancel_condition = new CancelCondition();
        public final PBUInt32Field flag = PBField.initUInt32(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class GetGiftConsumeInfoReq extends MessageMicro<GetGiftConsumeInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetGiftConsumeInfoReq.class);
    }

    public static final class GetGiftConsumeInfoRsp extends MessageMicro<GetGiftConsumeInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "gift_consume_check"}, new Object[]{0, null}, GetGiftConsumeInfoRsp.class);
        public final PBRepeatMessageField<GiftConsumeCheck> gift_consume_check = PBField.initRepeatMessage(GiftConsumeCheck.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class GiftConsumeCheck extends MessageMicro<GiftConsumeCheck> {
        /**
         * Tags 8 and 16 are fields 1 and 2 as varints, and 26 is field 3, length-delimited for the
         * string. Each boxed default matches its field's width: 0L for the two 64-bit fields and
         * "" for the string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"anchor_explicit_id", "gift_price", "select_word"}, new Object[]{0L, 0L, ""}, GiftConsumeCheck.class);
        public final PBUInt64Field anchor_explicit_id = PBField.initUInt64(0);
        public final PBUInt64Field gift_price = PBField.initUInt64(0);
        public final PBStringField select_word = PBField.initString("");
    }

    public static final class IdCardPhoneNumVerifyFail extends MessageMicro<IdCardPhoneNumVerifyFail> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"id_card_num", "phone_num"}, new Object[]{0, 0}, IdCardPhoneNumVerifyFail.class);
        public final PBRepeatField<Integer> id_card_num;
        public final PBRepeatField<Integer> phone_num;

        /**
         * Both repeated uint32 fields take the shared PBUInt32Field repeat helper as their element
         * type, so they are assigned here rather than inline. Their tags, 8 and 16, carry wire
         * type 0, the varint type.
         */
        public IdCardPhoneNumVerifyFail() {
            PBUInt32Field pBUInt32Field = PBUInt32Field.__repeatHelper__;
            this.id_card_num = PBField.initRepeat(pBUInt32Field);
            this.phone_num = PBField.initRepeat(pBUInt32Field);
        }
    }

    public static final class GiftConsumeVerifyFail extends MessageMicro<GiftConsumeVerifyFail> {
        /**
         * Both fields are 64-bit, hence the 0L defaults; tags 8 and 16 make them fields 1 and 2 as
         * varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"first_fail_ts", "reset_ts"}, new Object[]{0L, 0L}, GiftConsumeVerifyFail.class);
        public final PBUInt64Field first_fail_ts = PBField.initUInt64(0);
        public final PBUInt64Field reset_ts = PBField.initUInt64(0);
    }

    public static final class IdCardStatus extends MessageMicro<IdCardStatus> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"id_card_status", "id_card_name"}, new Object[]{0, ""}, IdCardStatus.class);
        public final PBUInt32Field id_card_status = PBField.initUInt32(0);
        public final PBStringField id_card_name = PBField.initString("");
    }

    public static final class IdCardVerify extends MessageMicro<IdCardVerify> {
        /**
         * Both tags, 10 and 18, are length-delimited to match the two string fields, whose
         * defaults are empty strings.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"name", "id_card"}, new Object[]{"", ""}, IdCardVerify.class);
        public final PBStringField name = PBField.initString("");
        public final PBStringField id_card = PBField.initString("");
    }

    public static final class PhoneStatus extends MessageMicro<PhoneStatus> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"phone_status", "phone"}, new Object[]{0, ""}, PhoneStatus.class);
        public final PBUInt32Field phone_status = PBField.initUInt32(0);
        public final PBStringField phone = PBField.initString("");
    }

    public static final class PromptWord extends MessageMicro<PromptWord> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"title", "content"}, new Object[]{"", ""}, PromptWord.class);
        public final PBStringField title = PBField.initString("");
        public final PBStringField content = PBField.initString("");
    }

    public static final class RecoverAccountInfoReq extends MessageMicro<RecoverAccountInfoReq> {
        /**
         * A single uint32 at field 1 (tag 8) with default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"refer"}, new Object[]{0}, RecoverAccountInfoReq.class);
        public final PBUInt32Field refer = PBField.initUInt32(0);
    }

    public static final class RecoverAccountInfoRsp extends MessageMicro<RecoverAccountInfoRsp> {
        /**
         * err_msg is declared first but is field 2 (tag 18); result is field 1 (tag 8). The same
         * layout repeats in SendSmsVerifyCodeRsp and VerifyCancelInfoRsp.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "err_msg"}, new Object[]{0, ""}, RecoverAccountInfoRsp.class);
        public final PBStringField err_msg = PBField.initString("");
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class SendSmsVerifyCodeReq extends MessageMicro<SendSmsVerifyCodeReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SendSmsVerifyCodeReq.class);
    }

    public static final class SendSmsVerifyCodeRsp extends MessageMicro<SendSmsVerifyCodeRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "err_msg"}, new Object[]{0, ""}, SendSmsVerifyCodeRsp.class);
        public final PBStringField err_msg = PBField.initString("");
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class SmSCodeVerify extends MessageMicro<SmSCodeVerify> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"verify_code"}, new Object[]{""}, SmSCodeVerify.class);
        public final PBStringField verify_code = PBField.initString("");
    }

    public static final class TenpayStatus extends MessageMicro<TenpayStatus> {
        /**
         * tenpay_status is field 1 as a varint and tenpay is field 2 as a string, whatever order
         * the Java fields are declared in.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"tenpay_status", "tenpay"}, new Object[]{0, ""}, TenpayStatus.class);
        public final PBStringField tenpay = PBField.initString("");
        public final PBUInt32Field tenpay_status = PBField.initUInt32(0);
    }

    public static final class VerifyCancelInfoReq extends MessageMicro<VerifyCancelInfoReq> {
        /**
         * type is field 1 as a varint; sms_code, id_card and gift_consume_check are fields 2, 3
         * and 4 as embedded messages (tags 18, 26, 34), each with a null default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"type", "sms_code", "id_card", "gift_consume_check"}, new Object[]{0, null, null, null}, VerifyCancelInfoReq.class);
        public GiftConsumeCheck gift_consume_check = new GiftConsumeCheck();
        public IdCardVerify id_card = new IdCardVerify();
        public SmSCodeVerify sms_code = new SmSCodeVerify();
        public final PBUInt32Field type = PBField.initUInt32(0);
    }

    public static final class VerifyCancelInfoRsp extends MessageMicro<VerifyCancelInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "err_msg"}, new Object[]{0, ""}, VerifyCancelInfoRsp.class);
        public final PBStringField err_msg = PBField.initString("");
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class VerifyCancelInfoSucc extends MessageMicro<VerifyCancelInfoSucc> {
        /**
         * Widths are mixed: type is a 32-bit varint defaulting to 0 and succ_ts a 64-bit varint
         * defaulting to 0L.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"type", "succ_ts"}, new Object[]{0, 0L}, VerifyCancelInfoSucc.class);
        public final PBUInt64Field succ_ts = PBField.initUInt64(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
    }

    private CancelAccountProto() {
    }
}
