/*
 * Defines the protobuf-micro messages for one activity-widget exchange: GetActStatusReq carries an
 * activity id, and GetActStatusRsp returns a status code and message, display fields and an
 * embedded BubbleConfig. Each message pairs public PB field objects with a static FieldMap that
 * maps wire tags to those fields by name and supplies their defaults.
 */
package com.tencent.actwidget;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds only nested message types; the private constructor prevents instances of the outer class.
 */
public final class ActWidgetData {

    private ActWidgetData() {
    }

    public static final class BubbleConfig extends MessageMicro<BubbleConfig> {

        public static final int BUBBLE_HEIGHT_FIELD_NUMBER = 4;

        public static final int BUBBLE_TIME_FIELD_NUMBER = 2;

        public static final int BUBBLE_URL_FIELD_NUMBER = 1;

        public static final int BUBBLE_WIDE_FIELD_NUMBER = 3;

        public static final int BUBBLE_Y_FIELD_NUMBER = 5;

        /**
         * The three arrays are parallel: the tag, name and default at one index describe one
         * field. Each tag is the field number shifted left by three, OR'd with the wire type, so
         * bubble_url gives 1<<3|2 = 10 (length-delimited) and bubble_time gives 2<<3|0 = 16
         * (varint).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, new String[]{"bubble_url", "bubble_time", "bubble_wide", "bubble_height", "bubble_y"}, new Object[]{ByteStringMicro.EMPTY, 0, 0, 0, 0}, BubbleConfig.class);

        public final PBUInt32Field bubble_height = PBField.initUInt32(0);

        public final PBUInt32Field bubble_time = PBField.initUInt32(0);

        public final PBBytesField bubble_url = PBField.initBytes(ByteStringMicro.EMPTY);

        public final PBUInt32Field bubble_wide = PBField.initUInt32(0);

        public final PBUInt32Field bubble_y = PBField.initUInt32(0);
    }

    public static final class GetActStatusReq extends MessageMicro<GetActStatusReq> {

        public static final int ACT_ID_FIELD_NUMBER = 1;

        /**
         * Tag 8 is field 1 as a varint; the default 0L is a long to match the uint64 act_id.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"act_id"}, new Object[]{0L}, GetActStatusReq.class);

        public final PBUInt64Field act_id = PBField.initUInt64(0);
    }

    public static final class GetActStatusRsp extends MessageMicro<GetActStatusRsp> {

        public static final int ACT_ID_FIELD_NUMBER = 7;

        public static final int APPEAR_FIELD_NUMBER = 3;

        public static final int BUBBLE_CONFIG_FIELD_NUMBER = 9;

        public static final int ICON_FIELD_NUMBER = 4;

        public static final int ICON_STATUS_FIELD_NUMBER = 6;

        public static final int JUMP_URL_FIELD_NUMBER = 5;

        public static final int OPEN_PUSH_FIELD_NUMBER = 8;

        public static final int RET_CODE_FIELD_NUMBER = 1;

        public static final int RET_MSG_FIELD_NUMBER = 2;

        /**
         * Tag 74 is field 9, length-delimited, for the nested message, whose default entry is null
         * rather than an instance.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42, 48, 56, 64, 74}, new String[]{"ret_code", "ret_msg", "appear", "icon", "jump_url", "icon_status", "act_id", "open_push", "bubble_config"}, new Object[]{0, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, 0L, 0, null}, GetActStatusRsp.class);

        public final PBUInt64Field act_id = PBField.initUInt64(0);

        public final PBUInt32Field appear = PBField.initUInt32(0);

        /**
         * Unlike the other fields this one is not final, so it can be replaced with another
         * BubbleConfig instance.
         */
        public BubbleConfig bubble_config = new BubbleConfig();

        public final PBBytesField icon = PBField.initBytes(ByteStringMicro.EMPTY);

        public final PBUInt32Field icon_status = PBField.initUInt32(0);

        public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);

        public final PBUInt32Field open_push = PBField.initUInt32(0);

        public final PBBytesField ret_msg = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * ret_code is the only signed field in the file; every other numeric field is unsigned.
         */
        public final PBInt32Field ret_code = PBField.initInt32(0);
    }
}
