/*
 * Declares protobuf message classes for a room collect service, built on the MessageMicro library.
 * Each nested class is a request, response, push or shared record. A static field map gives each
 * field's wire tag, name and default, and the library uses it to encode and parse. The public PB
 * fields hold the values. The list responses carry repeated RoomInfo or UserInfo entries, and the
 * outer class only groups the messages.
 */
package com.tencent.ilive_room_collect_svr;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class iliveRoomCollectSvr {

    public static final class CollectPush extends MessageMicro<CollectPush> {

        /**
         * Each tag is the field number times 8 plus the protobuf wire type. For example, 8 is
         * field 1 as a varint and 26 is field 3 length-delimited (3*8+2). The tag, name and
         * default arrays line up index by index, so an entry added to one must be added at the
         * same position in the other two.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"type", "uid", "nick_name", "roomId"}, new Object[]{0, 0L, "", 0L}, CollectPush.class);
        /**
         * Each FIELD_NUMBER constant equals its tag shifted right by three, so 26 >> 3 gives
         * NICK_NAME_FIELD_NUMBER 3. A constant must be changed together with the tag in the map.
         */
        public static final int NICK_NAME_FIELD_NUMBER = 3;
        public static final int ROOMID_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int UID_FIELD_NUMBER = 2;
        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * The uint64 value is held in a Java long, so ids above Long.MAX_VALUE read back as
         * negative numbers.
         */
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBStringField nick_name = PBField.initString("");
        public final PBUInt64Field roomId = PBField.initUInt64(0);
    }

    public static final class CheckCollectRelationRsp extends MessageMicro<CheckCollectRelationRsp> {

        /**
         * Has a single varint field, so an unset is_exist and an explicit 0 both read as 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"is_exist"}, new Object[]{0}, CheckCollectRelationRsp.class);
        public static final int IS_EXIST_FIELD_NUMBER = 1;
        public final PBUInt32Field is_exist = PBField.initUInt32(0);
    }

    public static final class CheckCollectRelationReq extends MessageMicro<CheckCollectRelationReq> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"room_id", "uid"}, new Object[]{0L, 0L}, CheckCollectRelationReq.class);
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int UID_FIELD_NUMBER = 2;
        public final PBUInt64Field room_id = PBField.initUInt64(0);
        public final PBUInt64Field uid = PBField.initUInt64(0);
    }

    public static final class GetCollectUserListRsp extends MessageMicro<GetCollectUserListRsp> {

        /**
         * A repeated message field has null as its map default, because an absent list is simply
         * empty. Tag 18 is field 2 length-delimited, which carries the err_msg string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"ret", "err_msg", "user_list", "total"}, new Object[]{0, "", null, 0}, GetCollectUserListRsp.class);
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int TOTAL_FIELD_NUMBER = 4;
        public static final int USER_LIST_FIELD_NUMBER = 3;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        /**
         * Each element is written as its own field-3 entry. The UserInfo class passed here is what
         * the library instantiates for each element while parsing.
         */
        public final PBRepeatMessageField<UserInfo> user_list = PBField.initRepeatMessage(UserInfo.class);
        /**
         * Total is a separate varint, and nothing in this class ties it to the number of entries
         * in user_list.
         */
        public final PBUInt32Field total = PBField.initUInt32(0);
    }

    public static final class UserInfo extends MessageMicro<UserInfo> {

        public static final int FULL_HEAD_URL_FIELD_NUMBER = 11;
        public static final int HEAD_URL_FIELD_NUMBER = 3;
        public static final int NICK_NAME_FIELD_NUMBER = 2;
        public static final int NOW_ID_FIELD_NUMBER = 13;
        public static final int SEX_FIELD_NUMBER = 4;
        public static final int SIGN_NAME_FIELD_NUMBER = 5;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * Only field numbers 1 to 5, 11 and 13 are mapped. 90 is 11*8+2 (bytes) and 104 is 13*8+0
         * (varint), and numbers in between are not declared here.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 42, 90, 104}, new String[]{"uid", "nick_name", "head_url", "sex", "sign_name", "full_head_url", "now_id"}, new Object[]{0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0L}, UserInfo.class);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        /**
         * Holds raw bytes with no charset applied, so callers decode the text themselves.
         * CollectPush.nick_name is a string field instead.
         */
        public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField head_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBBytesField sign_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField full_head_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field now_id = PBField.initUInt64(0);
    }

    public static final class GetCollectUserListReq extends MessageMicro<GetCollectUserListReq> {

        /**
         * All three fields are varints that default to 0. The room id is 64-bit, while start and
         * size are 32-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"room", "start", "size"}, new Object[]{0L, 0, 0}, GetCollectUserListReq.class);
        public static final int ROOM_FIELD_NUMBER = 1;
        public static final int SIZE_FIELD_NUMBER = 3;
        public static final int START_FIELD_NUMBER = 2;
        public final PBUInt64Field room = PBField.initUInt64(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }

    public static final class GetCollectOnlineRoomListRsp extends MessageMicro<GetCollectOnlineRoomListRsp> {

        public static final int ERR_MSG_FIELD_NUMBER = 2;
        /**
         * Has the same first four tags as GetCollectRoomListRsp, plus tag 40 (field 5 varint) for
         * online_total.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40}, new String[]{"ret", "err_msg", "room_list", "total", "online_total"}, new Object[]{0, "", null, 0, 0}, GetCollectOnlineRoomListRsp.class);
        public static final int ONLINE_TOTAL_FIELD_NUMBER = 5;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int ROOM_LIST_FIELD_NUMBER = 3;
        public static final int TOTAL_FIELD_NUMBER = 4;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        /**
         * Reuses RoomInfo, the record type also used by GetCollectRoomListRsp.
         */
        public final PBRepeatMessageField<RoomInfo> room_list = PBField.initRepeatMessage(RoomInfo.class);
        public final PBUInt32Field total = PBField.initUInt32(0);
        public final PBUInt32Field online_total = PBField.initUInt32(0);
    }

    public static final class GetCollectOnlineRoomListReq extends MessageMicro<GetCollectOnlineRoomListReq> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uid", "start", "size"}, new Object[]{0L, 0, 0}, GetCollectOnlineRoomListReq.class);
        public static final int SIZE_FIELD_NUMBER = 3;
        public static final int START_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 1;
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }

    public static final class GetCollectRoomListRsp extends MessageMicro<GetCollectRoomListRsp> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"ret", "err_msg", "room_list", "total"}, new Object[]{0, "", null, 0}, GetCollectRoomListRsp.class);
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int ROOM_LIST_FIELD_NUMBER = 3;
        public static final int TOTAL_FIELD_NUMBER = 4;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBRepeatMessageField<RoomInfo> room_list = PBField.initRepeatMessage(RoomInfo.class);
        public final PBUInt32Field total = PBField.initUInt32(0);
    }

    public static final class RoomInfo extends MessageMicro<RoomInfo> {

        public static final int COVER_URL_FIELD_NUMBER = 3;
        public static final int IS_ONLINE_FIELD_NUMBER = 26;
        public static final int LOVE_GAME_ID_FIELD_NUMBER = 25;
        /**
         * Field numbers jump from 3 to 14, 25 and 26, giving tags 112 (14*8), 200 (25*8) and 208
         * (26*8), all varints. The map's name order must stay in step with these tags.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 112, 200, 208}, new String[]{"room_id", "room_name", "cover_url", "room_game_type", "love_game_id", "is_online"}, new Object[]{0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, 0, 0}, RoomInfo.class);
        public static final int ROOM_GAME_TYPE_FIELD_NUMBER = 14;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int ROOM_NAME_FIELD_NUMBER = 2;
        public final PBUInt64Field room_id = PBField.initUInt64(0);
        public final PBBytesField room_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField cover_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field room_game_type = PBField.initUInt32(0);
        public final PBUInt32Field love_game_id = PBField.initUInt32(0);
        /**
         * Declared as a uint32 varint rather than a bool, so it can carry values other than 0 and
         * 1.
         */
        public final PBUInt32Field is_online = PBField.initUInt32(0);
    }

    public static final class GetCollectRoomListReq extends MessageMicro<GetCollectRoomListReq> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uid", "start", "size"}, new Object[]{0L, 0, 0}, GetCollectRoomListReq.class);
        public static final int SIZE_FIELD_NUMBER = 3;
        public static final int START_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 1;
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }

    public static final class CollectActionRsp extends MessageMicro<CollectActionRsp> {

        /**
         * Pairs a varint ret (tag 8) with a string msg (tag 18, field 2 length-delimited).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"ret", "msg"}, new Object[]{0, ""}, CollectActionRsp.class);
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField msg = PBField.initString("");
    }

    public static final class CollectActionReq extends MessageMicro<CollectActionReq> {

        public static final int ACTION_FIELD_NUMBER = 3;
        /**
         * All three fields are varints. room_id is 64-bit, while source and action are 32-bit and
         * default to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"room_id", "source", "action"}, new Object[]{0L, 0, 0}, CollectActionReq.class);
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SOURCE_FIELD_NUMBER = 2;
        public final PBUInt64Field room_id = PBField.initUInt64(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field action = PBField.initUInt32(0);
    }

    /**
     * The private constructor keeps the holder class from being instantiated, because only its
     * nested message types are used.
     */
    private iliveRoomCollectSvr() {
    }
}
