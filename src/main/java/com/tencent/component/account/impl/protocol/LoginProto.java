/*
 * Declares the login and logout request and response messages as MessageMicro classes. Each field
 * map lists wire tags, names and defaults in the same order as the fields are declared.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class LoginProto
{
    private LoginProto()
    {
    }

    public static final class LogoutRsp extends MessageMicro<LogoutRsp>
    {
        public static final int RESULT_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { 0 }, LogoutRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class LogoutReq extends MessageMicro<LogoutReq>
    {
        /**
         * With an empty field map the message has no fields, so it encodes to zero bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], LogoutReq.class);
    }

    public static final class SLoginRsp extends MessageMicro<SLoginRsp>
    {
        public static final int BIZDATA_FIELD_NUMBER = 3;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3 with wire type 2
         * (length-delimited), which strings and bytes use.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errMsg", "bizdata" }, new Object[] { 0, "", ByteStringMicro.EMPTY }, SLoginRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField errMsg = PBField.initString("");
        public final PBBytesField bizdata = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class SLoginReq extends MessageMicro<SLoginReq>
    {
        public static final int ADID_FIELD_NUMBER = 2;
        public static final int BIZDATA_FIELD_NUMBER = 3;
        /**
         * These constants are listed alphabetically, while the field map and the field
         * declarations follow field number order.
         */
        public static final int CHANNEL_ID_FIELD_NUMBER = 7;
        public static final int LATITUDE_FIELD_NUMBER = 5;
        public static final int LOGINMODE_FIELD_NUMBER = 6;
        public static final int LONGITUDE_FIELD_NUMBER = 4;
        public static final int MACHINECODE_FIELD_NUMBER = 1;
        /**
         * The wire type follows the field type. Strings and bytes use type 2 (10 = 1 << 3 | 2).
         * The two floats use type 5, fixed 32-bit (37 = 4 << 3 | 5, and 45 for field 5). loginmode
         * is a varint (48 = 6 << 3), and channel_id is string field 7 (58).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 37, 45, 48, 58 }, new String[] { "machinecode", "adid", "bizdata", "longitude", "latitude", "loginmode", "channel_id" }, new Object[] { "", "", ByteStringMicro.EMPTY, 0.0F, 0.0F, 0, "" }, SLoginReq.class);
        public final PBStringField machinecode = PBField.initString("");
        public final PBStringField adid = PBField.initString("");
        public final PBBytesField bizdata = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBFloatField longitude = PBField.initFloat(0.0F);
        public final PBFloatField latitude = PBField.initFloat(0.0F);
        public final PBUInt32Field loginmode = PBField.initUInt32(0);
        public final PBStringField channel_id = PBField.initString("");
    }
}
