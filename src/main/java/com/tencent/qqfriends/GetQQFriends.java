/*
 * Protobuf-micro message classes for three request/response pairs: fetch a group list, fetch the
 * friends in one group, and fetch recent friends. Each request carries an AuthInfo at field 1, and
 * the friend-by-group request adds a group_id at field 2. Each response holds a uint32 return code
 * at field 1, an error string at field 2 and a repeated message list at field 3. The nested
 * classes share no state. In each FieldMap the tag, name and default arrays are parallel: entry i
 * of each describes the same field.
 */
package com.tencent.qqfriends;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The class is final and its constructor private, so it only groups the message types and is never
 * instantiated.
 */
public final class GetQQFriends {

    public static final class AuthInfo extends MessageMicro<AuthInfo> {

        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBStringField ticket = PBField.initString("");
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        /**
         * Each tag is the field number shifted left by three, ORed with the wire type. 0x8 is
         * 1<<3|0, a varint for type. 0x12 is 2<<3|2, a length-delimited ticket string. 24 is
         * 3<<3|0, a varint for uin. The defaults 0, "" and 0L match the initial values of the
         * fields above.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{0x8, 0x12, 24}, new String[]{"type", "ticket", "uin"}, new Object[]{0, "", 0L}, AuthInfo.class);
        public static final int TICKET_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 3;
    }

    public static final class FriendInfo extends MessageMicro<FriendInfo> {

        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBStringField nick = PBField.initString("");
        public final PBStringField mark = PBField.initString("");
        public final PBStringField head_url = PBField.initString("");
        /**
         * uin keeps tag 0x8, a varint. The three strings use wire type 2: 0x12 is field 2, 0x1a is
         * 3<<3|2 for field 3, and 34 is 4<<3|2 for field 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{0x8, 0x12, 0x1a, 34}, new String[]{"uin", "nick", "mark", "head_url"}, new Object[]{0L, "", "", ""}, FriendInfo.class);
        public static final int HEAD_URL_FIELD_NUMBER = 4;
        public static final int MARK_FIELD_NUMBER = 3;
        public static final int NICK_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;
    }

    public static final class GetFriendInfoByGroupReq extends MessageMicro<GetFriendInfoByGroupReq> {

        /**
         * Unlike the scalar fields, the nested message is a plain non-final field. Its FieldMap
         * default is null rather than a value.
         */
        public AuthInfo auth_info = new AuthInfo();
        public final PBUInt32Field group_id = PBField.initUInt32(0);
        /**
         * 10 is 1<<3|2, an embedded message for auth_info. 16 is 2<<3|0, a varint for group_id.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"auth_info", "group_id"}, new Object[]{null, 0}, GetFriendInfoByGroupReq.class);
        public static final int AUTH_INFO_FIELD_NUMBER = 1;
        public static final int GROUP_ID_FIELD_NUMBER = 2;
    }

    public static final class GetFriendInfoByGroupRsp extends MessageMicro<GetFriendInfoByGroupRsp> {

        public final PBUInt32Field uint32_ret = PBField.initUInt32(0);
        public final PBStringField string_errmsg = PBField.initString("");
        /**
         * The repeated FriendInfo field uses tag 26, which is 3<<3|2. Each element is written as
         * its own length-delimited entry, so an empty list adds no bytes.
         */
        public final PBRepeatMessageField<FriendInfo> friend_info_list = PBField.initRepeatMessage(FriendInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_ret", "string_errmsg", "friend_info_list"}, new Object[]{0, "", null}, GetFriendInfoByGroupRsp.class);
        public static final int FRIEND_INFO_LIST_FIELD_NUMBER = 3;
        public static final int STRING_ERRMSG_FIELD_NUMBER = 2;
        public static final int UINT32_RET_FIELD_NUMBER = 1;
    }

    public static final class GetGroupInfoReq extends MessageMicro<GetGroupInfoReq> {

        public AuthInfo auth_info = new AuthInfo();
        /**
         * This uses the same tag 10 at field 1 as the other two requests, so all three request
         * bodies begin with the same AuthInfo layout.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"auth_info"}, new Object[]{null}, GetGroupInfoReq.class);
        public static final int AUTH_INFO_FIELD_NUMBER = 1;
    }

    public static final class GetGroupInfoRsp extends MessageMicro<GetGroupInfoRsp> {

        public final PBUInt32Field uint32_ret = PBField.initUInt32(0);
        public final PBStringField string_errmsg = PBField.initString("");
        public final PBRepeatMessageField<GroupInfo> group_info_list = PBField.initRepeatMessage(GroupInfo.class);
        public static final int GROUP_INFO_LIST_FIELD_NUMBER = 3;
        public static final int STRING_ERRMSG_FIELD_NUMBER = 2;
        public static final int UINT32_RET_FIELD_NUMBER = 1;
        /**
         * The FieldMap comes after the constants here. Static declaration order does not change
         * the tags, names or defaults it records.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_ret", "string_errmsg", "group_info_list"}, new Object[]{0, "", null}, GetGroupInfoRsp.class);
    }

    public static final class GetRecentFriendReq extends MessageMicro<GetRecentFriendReq> {

        public AuthInfo auth_info = new AuthInfo();
        public static final int AUTH_INFO_FIELD_NUMBER = 1;
        /**
         * The tag is written as 0xa, which equals the 10 used by the other requests.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{0xa}, new String[]{"auth_info"}, new Object[]{null}, GetRecentFriendReq.class);
    }

    public static final class GetRecentFriendRsp extends MessageMicro<GetRecentFriendRsp> {

        public final PBUInt32Field uint32_ret = PBField.initUInt32(0);
        public final PBStringField string_errmsg = PBField.initString("");
        public final PBRepeatMessageField<FriendInfo> friend_info_list = PBField.initRepeatMessage(FriendInfo.class);
        /**
         * The layout matches GetFriendInfoByGroupRsp exactly, so both responses decode into the
         * same FriendInfo element type.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_ret", "string_errmsg", "friend_info_list"}, new Object[]{0, "", null}, GetRecentFriendRsp.class);
        public static final int FRIEND_INFO_LIST_FIELD_NUMBER = 3;
        public static final int STRING_ERRMSG_FIELD_NUMBER = 2;
        public static final int UINT32_RET_FIELD_NUMBER = 1;
    }

    public static final class GroupInfo extends MessageMicro<GroupInfo> {

        public final PBUInt32Field group_id = PBField.initUInt32(0);
        public final PBStringField group_name = PBField.initString("");
        public static final int GROUP_ID_FIELD_NUMBER = 1;
        public static final int GROUP_NAME_FIELD_NUMBER = 2;
        /**
         * group_id is a uint32 varint at field 1, the same type as
         * GetFriendInfoByGroupReq.group_id.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"group_id", "group_name"}, new Object[]{0, ""}, GroupInfo.class);
    }

    /**
     * The private constructor stops the outer class from being instantiated.
     */
    private GetQQFriends() {
    }
}
