/*
 * Declares protobuf messages for fetching a user's red-dot entries, cancelling them (user and
 * channel variants), and storing lists of red-dot ids. Each message class pairs a static FieldMap
 * with public PB field objects in the same order: the map gives each field's wire tag, its name
 * and its default, and MessageMicro uses it to serialize and parse. Every tag is the field number
 * shifted left by three bits, ORed with the wire type. Varint fields use type 0, while strings and
 * nested messages use type 2. RedDotInfo is the element type of both response lists.
 */
package com.tencent.now.app.userinfomation.userredpoint;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class UserRedPointProto
{

    /**
     * Request carrying the user id and a request type.
     */
    public final static class GetUserRedDotInfoReq extends MessageMicro<GetUserRedDotInfoReq>
    {

        public static final int UID_FIELD_NUMBER = 1;
        public static final int REQ_TYPE_FIELD_NUMBER = 2;
        /**
         * Tags 8 and 16 are fields 1 and 2 as varints (1<<3|0, 2<<3|0). The defaults 0L and 0
         * match the field initializers below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"uid", "req_type"}, new Object[]{0L, 0}, GetUserRedDotInfoReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field req_type = PBField.initUInt32(0);

    }

    /**
     * Response holding a result code, a global red-dot flag and id, and the list of red-dot
     * entries.
     */
    public final static class GetUserRedDotInfoRsp extends MessageMicro<GetUserRedDotInfoRsp>
    {

        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int HAS_GLOBAL_REDDOT_FIELD_NUMBER = 2;
        public static final int GLOBAL_REDDOT_ID_FIELD_NUMBER = 3;
        public static final int REDDOTS_FIELD_NUMBER = 4;
        /**
         * Tag 34 is field 4 with wire type 2 (4<<3|2), as needed for a repeated nested message.
         * Its default slot is null because a list has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34},
                new String[]{"result", "has_global_reddot", "global_reddot_id", "reddots"},
                new Object[]{0, 0, 0L, null}, GetUserRedDotInfoRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field has_global_reddot = PBField.initUInt32(0);
        public final PBUInt64Field global_reddot_id = PBField.initUInt64(0L);
        public final PBRepeatMessageField<RedDotInfo> reddots =
            PBField.initRepeatMessage(RedDotInfo.class);

    }

    /**
     * Asks to cancel one red dot, identified by reddot_id, for the given uid.
     */
    public final static class CancelUserRedDotReq extends MessageMicro<CancelUserRedDotReq>
    {

        public static final int UID_FIELD_NUMBER = 1;
        public static final int REDDOT_ID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"uid", "reddot_id"}, new Object[]{0L, 0L}, CancelUserRedDotReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt64Field reddot_id = PBField.initUInt64(0L);

    }

    public final static class CancelUserRedDotRsp extends MessageMicro<CancelUserRedDotRsp>
    {

        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Single varint result at field 1 (tag 8).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"result"}, new Object[]{0}, CancelUserRedDotRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);

    }

    //频道相关

    public static final class GetChannelUserRedDotInfoReq extends MessageMicro<GetChannelUserRedDotInfoReq>
    {

        public static final int UID_FIELD_NUMBER = 1;
        /**
         * Channel request carrying only the uid, at field 1.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uid"},
                new Object[]{0L}, GetChannelUserRedDotInfoReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);

    }

    public static final class GetChannelUserRedDotInfoRsp extends MessageMicro<GetChannelUserRedDotInfoRsp>
    {

        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int REDDOTS_FIELD_NUMBER = 2;
        /**
         * Here the list sits at field 2, so its tag is 18 (2<<3|2) rather than the 34 used in
         * GetUserRedDotInfoRsp. Each response must keep its own tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"result", "reddots"}, new Object[]{0, null}, GetChannelUserRedDotInfoRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatMessageField<RedDotInfo> reddots =
                PBField.initRepeatMessage(RedDotInfo.class);

    }

    public static final class CancelChannelUserRedDotReq extends MessageMicro<CancelChannelUserRedDotReq>
    {

        public static final int UID_FIELD_NUMBER = 1;
        public static final int REDDOT_ID_FIELD_NUMBER = 2;
        /**
         * Same layout as CancelUserRedDotReq: uid and reddot_id as uint64 varints at tags 8 and
         * 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"uid", "reddot_id"}, new Object[]{0L, 0L}, CancelChannelUserRedDotReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt64Field reddot_id = PBField.initUInt64(0L);

    }

    public static final class CancelChannelUserRedDotRsp extends MessageMicro<CancelChannelUserRedDotRsp>
    {

        public static final int RESULT_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"result"}, new Object[]{0}, CancelChannelUserRedDotRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);

    }


    /**
     * Private constructor, so the class serves only as a container for the nested message types.
     */
    private UserRedPointProto() {}

    public static final class RedDotInfo extends MessageMicro<RedDotInfo>
    {

        public static final int REDDOT_ID_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int TAB_ID_FIELD_NUMBER = 3;
        public static final int START_TIME_FIELD_NUMBER = 4;
        public static final int END_TIME_FIELD_NUMBER = 5;
        public static final int STRING_CONTENT_FIELD_NUMBER = 6;
        public static final int UINT32_CONTENT_FIELD_NUMBER = 7;
        public static final int GOAL_FIELD_NUMBER = 8;
        public static final int STATUS_FIELD_NUMBER = 9;
        public static final int UPDATE_TIME_FIELD_NUMBER = 10;
        public static final int TAD_ID_CHILD_FIELD_NUMBER = 11;
        /**
         * Tag 50 is field 6 with wire type 2 (6<<3|2) for the string_content string. The other ten
         * tags are varints, each eight times its field number, for example 88 for field 11.
         * Defaults line up by position, so type defaults to 1 and string_content to "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 56,
                64, 72, 80, 88},
                new String[]{"reddot_id", "type", "tab_id", "start_time", "end_time", "string_content",
                "uint32_content", "goal", "status", "update_time", "tad_id_child"},
                new Object[]{0L, 1, 0, 0L, 0L, "", 0, 0, 0, 0L, 0L}, RedDotInfo.class);
        public final PBUInt64Field reddot_id = PBField.initUInt64(0L);
        /**
         * Enum default is 1, not 0, matching the second entry of the defaults array.
         */
        public final PBEnumField type = PBField.initEnum(1);
        public final PBEnumField tab_id = PBField.initEnum(0);
        public final PBUInt64Field start_time = PBField.initUInt64(0L);
        public final PBUInt64Field end_time = PBField.initUInt64(0L);
        public final PBStringField string_content = PBField.initString("");
        public final PBUInt32Field uint32_content = PBField.initUInt32(0);
        public final PBUInt32Field goal = PBField.initUInt32(0);
        public final PBUInt32Field status = PBField.initUInt32(0);
        public final PBUInt64Field update_time = PBField.initUInt64(0L);
        public final PBUInt64Field tad_id_child = PBField.initUInt64(0L);

    }

    public final static class UserRedDot extends MessageMicro<UserRedDot>
    {
        /**
         * Two repeated uint64 id lists followed by two single uint64 values, at fields 1 to 4.
         */
        public static final int REDDOT_IDS_FIELD_NUMBER = 1;
        public static final int CANCEL_REDDOT_IDS_FIELD_NUMBER = 2;
        public static final int LAST_ADD_TIME_FIELD_NUMBER = 3;
        public static final int CANCEL_GLOBAL_REDDOT_ID_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32},
                new String[]{"reddot_ids", "cancel_reddot_ids", "last_add_time", "cancel_global_reddot_id"},
                new Object[]{0L, 0L, 0L, 0L}, UserRedDot.class);

        /**
         * For a repeated field, the 0L in the defaults array is the element default; the list
         * itself starts empty.
         */
        public final PBRepeatField<Long> reddot_ids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBRepeatField<Long> cancel_reddot_ids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt64Field last_add_time = PBField.initUInt64(0L);
        public final PBUInt64Field cancel_global_reddot_id = PBField.initUInt64(0L);

    }


    /**
     * Holds one id list and a last-add time like UserRedDot, but last_add_time is at field 2 (tag
     * 16) here, not field 3.
     */
    public final static class WholeMemberRedDots extends MessageMicro<WholeMemberRedDots>
    {

        public static final int REDDOT_IDS_FIELD_NUMBER = 1;
        public static final int LAST_ADD_TIME_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"reddot_ids", "last_add_time"}, new Object[]{0L, 0L}, WholeMemberRedDots.class);
        public final PBRepeatField<Long> reddot_ids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt64Field last_add_time = PBField.initUInt64(0L);

    }

}
