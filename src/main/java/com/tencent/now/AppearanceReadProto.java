/*
 * Declares protocol-buffer messages on the com.tencent.mobileqq.pb micro runtime for appearance
 * lists, match history, like counts, a face check, user profiles and age, friendship and distance
 * shield settings. Each message pairs public typed field holders with a static field map built
 * from three parallel arrays: wire tags, field names and default values. These arrays must stay
 * aligned by position with each other and with the declared fields. Messages link by nesting:
 * responses hold repeated appearance_item, UserBasicInfo, HisMatchItem or Userinfo entries, and
 * Userinfo holds repeated InterestTag entries.
 */
package com.tencent.now;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder for the message classes only; the private constructor keeps it from being instantiated.
 */
public final class AppearanceReadProto {
    private AppearanceReadProto() {
    }

    /**
     * Message of eight fields: a uid, a float longitude and latitude, an index, an opaque byte
     * cookie, an end flag, an update time and a repeated list of appearance_item.
     */
    public static final class appearance_cache_list extends MessageMicro<appearance_cache_list> {
        public static final int APPEARANCE_LIST_FIELD_NUMBER = 8;
        public static final int BYTES_COOKIE_FIELD_NUMBER = 5;
        public static final int INDEX_FIELD_NUMBER = 4;
        public static final int IS_END_FIELD_NUMBER = 6;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int UPDATE_TIME_FIELD_NUMBER = 7;
        public static final int USER_LAT_FIELD_NUMBER = 3;
        public static final int USER_LON_FIELD_NUMBER = 2;
        /**
         * Each tag is the protobuf key (field number << 3) | wire type, so 8 = 1<<3|0 is the
         * varint uid, 21 = 2<<3|5 and 29 = 3<<3|5 are 32-bit floats, 42 = 5<<3|2 is the
         * length-delimited cookie and 66 = 8<<3|2 is the embedded list; adding a field means
         * appending its tag, name and default to all three arrays at the same position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 21, 29, 32, 42, 48, 56, 66},
                new String[]{"uid", "user_lon", "user_lat", "index", "bytes_cookie", "is_end", "update_time", "appearance_list"},
                new Object[]{Long.valueOf(0L), Float.valueOf(0.0F), Float.valueOf(0.0F), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null}, appearance_cache_list.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBFloatField user_lon = PBField.initFloat(0.0F);
        public final PBFloatField user_lat = PBField.initFloat(0.0F);
        public final PBUInt32Field index = PBField.initUInt32(0);
        /**
         * Defaults to the empty byte string rather than null, so reading an unset cookie yields
         * zero bytes.
         */
        public final PBBytesField bytes_cookie = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field is_end = PBField.initUInt32(0);
        public final PBUInt32Field update_time = PBField.initUInt32(0);
        /**
         * Repeated embedded message starts empty, which is why its slot in the defaults array is
         * null.
         */
        public final PBRepeatMessageField<AppearanceReadProto.appearance_item> appearance_list = PBField.initRepeatMessage(AppearanceReadProto.appearance_item.class);
    }

    /**
     * One entry of appearance_cache_list: a uid with its own float coordinates and a distance.
     */
    public static final class appearance_item extends MessageMicro<appearance_item> {
        public static final int DISTANCE_FIELD_NUMBER = 4;
        public static final int FILTER_LAT_FIELD_NUMBER = 3;
        public static final int FILTER_LON_FIELD_NUMBER = 2;
        public static final int NEED_FILTER_UID_FIELD_NUMBER = 1;
        /**
         * Uses the same tag layout as the first four fields of appearance_cache_list (8, 21, 29,
         * 32), but here field 4 is a signed int32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 21, 29, 32},
                new String[]{"need_filter_uid", "filter_lon", "filter_lat", "distance"}, new Object[]{Long.valueOf(0L), Float.valueOf(0.0F), Float.valueOf(0.0F), Integer.valueOf(0)}, appearance_item.class);
        public final PBUInt64Field need_filter_uid = PBField.initUInt64(0L);
        public final PBFloatField filter_lon = PBField.initFloat(0.0F);
        public final PBFloatField filter_lat = PBField.initFloat(0.0F);
        /**
         * Signed, unlike the unsigned distance in Userinfo; under standard protobuf varint
         * encoding a negative int32 takes ten bytes on the wire.
         */
        public final PBInt32Field distance = PBField.initInt32(0);
    }

    /**
     * Three varint fields: a flag plus a lower and an upper age bound.
     */
    public static final class AgeShield extends MessageMicro<AgeShield> {
        public static final int AGE_SHIELD_FLAG_FIELD_NUMBER = 1;
        public static final int MAX_SHIELD_AGE_FIELD_NUMBER = 3;
        public static final int MIN_SHIELD_AGE_FIELD_NUMBER = 2;
        /**
         * Tags 8, 16 and 24 are field numbers 1, 2 and 3 shifted left by three with wire type 0
         * (varint).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"age_shield_flag", "min_shield_age", "max_shield_age"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, AgeShield.class);
        public final PBUInt32Field age_shield_flag = PBField.initUInt32(0);
        public final PBUInt32Field min_shield_age = PBField.initUInt32(0);
        public final PBUInt32Field max_shield_age = PBField.initUInt32(0);
    }

    /**
     * Single unsigned varint flag at tag 8 = 1<<3|0.
     */
    public static final class FriendShipShield extends MessageMicro<FriendShipShield> {
        public static final int FRIEND_SHIELD_FLAG_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"friend_shield_flag"}, new Object[]{Integer.valueOf(0)}, FriendShipShield.class);
        public final PBUInt32Field friend_shield_flag = PBField.initUInt32(0);
    }

    /**
     * Same shape as AgeShield: a flag with minimum and maximum distance bounds, all unsigned
     * varints at tags 8, 16, 24.
     */
    public static final class DistanceShield extends MessageMicro<DistanceShield> {
        public static final int DISTANCE_SHIELD_FLAG_FIELD_NUMBER = 1;
        public static final int MAX_SHIELD_DISTANCE_FIELD_NUMBER = 3;
        public static final int MIN_SHIELD_DISTANCE_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"distance_shield_flag", "min_shield_distance", "max_shield_distance"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, DistanceShield.class);
        public final PBUInt32Field distance_shield_flag = PBField.initUInt32(0);
        public final PBUInt32Field min_shield_distance = PBField.initUInt32(0);
        public final PBUInt32Field max_shield_distance = PBField.initUInt32(0);
    }

    public static final class BatchGetUserInfoRsp extends MessageMicro<BatchGetUserInfoRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int USER_INFO_FIELD_NUMBER = 2;
        /**
         * result is a signed varint at tag 8; user_info at 18 = 2<<3|2 is a repeated embedded
         * UserBasicInfo whose default is null because it starts as an empty list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"result", "user_info"}, new Object[]{Integer.valueOf(0), null}, BatchGetUserInfoRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatMessageField<AppearanceReadProto.UserBasicInfo> user_info = PBField.initRepeatMessage(AppearanceReadProto.UserBasicInfo.class);
    }

    public static final class BatchGetUserInfoReq extends MessageMicro<BatchGetUserInfoReq> {
        public static final int UID_LIST_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"uid_list"}, new Object[]{Long.valueOf(0L)}, BatchGetUserInfoReq.class);
        /**
         * Repeated unsigned 64-bit ids; the Long 0 default in the map describes the element type,
         * while the list itself starts empty.
         */
        public final PBRepeatField<Long> uid_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class GetHisMatchListRsp extends MessageMicro<GetHisMatchListRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int IS_END_FIELD_NUMBER = 4;
        public static final int MATCH_LIST_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * err_msg at 18 defaults to the empty string; match_list at 26 = 3<<3|2 holds HisMatchItem
         * entries; is_end at 32 is a signed int32 here, whereas ReadPageListRsp declares its
         * is_end unsigned.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32},
                new String[]{"result", "err_msg", "match_list", "is_end"}, new Object[]{Integer.valueOf(0), "", null, Integer.valueOf(0)}, GetHisMatchListRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBRepeatMessageField<AppearanceReadProto.HisMatchItem> match_list = PBField.initRepeatMessage(AppearanceReadProto.HisMatchItem.class);
        public final PBInt32Field is_end = PBField.initInt32(0);
    }

    public static final class HisMatchItem extends MessageMicro<HisMatchItem> {
        public static final int MATCH_TIME_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int USER_INFO_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24},
                new String[]{"uid", "user_info", "match_time"}, new Object[]{Long.valueOf(0L), null, Integer.valueOf(0)}, HisMatchItem.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        /**
         * Embedded message kept as a plain, non-final instance created with the item, so a fresh
         * HisMatchItem already has an empty UserBasicInfo instead of null; the map entry at tag 18
         * = 2<<3|2 carries a null default.
         */
        public UserBasicInfo user_info = new UserBasicInfo();
        public final PBUInt32Field match_time = PBField.initUInt32(0);
    }

    public static final class GetHisMatchListReq extends MessageMicro<GetHisMatchListReq> {
        public static final int LIST_SIZE_FIELD_NUMBER = 2;
        public static final int START_INDEX_FIELD_NUMBER = 1;
        /**
         * Paging request: start_index at tag 8 and list_size at tag 16, both unsigned varints
         * defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"start_index", "list_size"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, GetHisMatchListReq.class);
        public final PBUInt32Field start_index = PBField.initUInt32(0);
        public final PBUInt32Field list_size = PBField.initUInt32(0);
    }

    public static final class CheckFaceRsp extends MessageMicro<CheckFaceRsp> {
        public static final int FACE_FLAG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Unlike the other responses here, result is unsigned (PBUInt32Field), so a reader must
         * not expect negative codes from it.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"result", "face_flag"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, CheckFaceRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field face_flag = PBField.initUInt32(0);
    }

    public static final class CheckFaceReq extends MessageMicro<CheckFaceReq> {
        /**
         * No fields at all: the three arrays are empty, so a CheckFaceReq carries no payload
         * beyond whatever transport wraps it.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0],
                new String[0], new Object[0], CheckFaceReq.class);
    }

    public static final class GetLikeNumRsp extends MessageMicro<GetLikeNumRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int LIKE_NUM_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Tags 8, 18, 24: signed result, string err_msg, then like_num as an unsigned varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24},
                new String[]{"result", "err_msg", "like_num"}, new Object[]{Integer.valueOf(0), "", Integer.valueOf(0)}, GetLikeNumRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBUInt32Field like_num = PBField.initUInt32(0);
    }

    public static final class GetLikeNumReq extends MessageMicro<GetLikeNumReq> {
        public static final int DAY_INFO_FIELD_NUMBER = 1;
        /**
         * The one field is a string, so its tag 10 = 1<<3|2 uses the length-delimited wire type
         * rather than varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10},
                new String[]{"day_info"}, new Object[]{""}, GetLikeNumReq.class);
        public final PBStringField day_info = PBField.initString("");
    }

    public static final class ReadPageListRsp extends MessageMicro<ReadPageListRsp> {
        public static final int APPEARANCE_LIST_FIELD_NUMBER = 3;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int IS_END_FIELD_NUMBER = 5;
        public static final int NEXT_START_POS_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * appearance_list at 26 = 3<<3|2 holds Userinfo entries; next_start_pos (32) and is_end
         * (40) are unsigned varints that a caller can feed back as the next page position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40},
                new String[]{"result", "err_msg", "appearance_list", "next_start_pos", "is_end"}, new Object[]{Integer.valueOf(0), "", null, Integer.valueOf(0), Integer.valueOf(0)}, ReadPageListRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBRepeatMessageField<AppearanceReadProto.Userinfo> appearance_list = PBField.initRepeatMessage(AppearanceReadProto.Userinfo.class);
        public final PBUInt32Field next_start_pos = PBField.initUInt32(0);
        public final PBUInt32Field is_end = PBField.initUInt32(0);
    }

    public static final class ReadPageListReq extends MessageMicro<ReadPageListReq> {
        public static final int GENDER_FIELD_NUMBER = 3;
        public static final int LATITUDE_FIELD_NUMBER = 2;
        public static final int LIST_SIZE_FIELD_NUMBER = 5;
        public static final int LIST_TYPE_FIELD_NUMBER = 6;
        public static final int LONGITUDE_FIELD_NUMBER = 1;
        public static final int START_INDEX_FIELD_NUMBER = 4;
        /**
         * Coordinates are strings at tags 10 and 18 (length-delimited), unlike the float
         * coordinates in appearance_cache_list, so callers must format them as text before setting
         * them.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 40, 48},
                new String[]{"longitude", "latitude", "gender", "start_index", "list_size", "list_type"}, new Object[]{"", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, ReadPageListReq.class);
        public final PBStringField longitude = PBField.initString("");
        public final PBStringField latitude = PBField.initString("");
        public final PBUInt32Field gender = PBField.initUInt32(0);
        public final PBUInt32Field start_index = PBField.initUInt32(0);
        public final PBUInt32Field list_size = PBField.initUInt32(0);
        public final PBUInt32Field list_type = PBField.initUInt32(0);
    }

    public static final class InterestTag extends MessageMicro<InterestTag> {
        public static final int TAG_VALUES_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"type", "tag_values"}, new Object[]{Integer.valueOf(0), ""}, InterestTag.class);
        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * Repeated strings at tag 18 = 2<<3|2; the "" default in the map is the element type's
         * default, while the list starts empty.
         */
        public final PBRepeatField<String> tag_values = PBField.initRepeat(PBStringField.__repeatHelper__);
    }

    public static final class UserBasicInfo extends MessageMicro<UserBasicInfo> {
        public static final int HEAD_URL_FIELD_NUMBER = 1;
        public static final int NICK_FIELD_NUMBER = 2;
        /**
         * Two strings at tags 10 and 18, both defaulting to the empty string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18},
                new String[]{"head_url", "nick"}, new Object[]{"", ""}, UserBasicInfo.class);
        public final PBStringField head_url = PBField.initString("");
        public final PBStringField nick = PBField.initString("");
    }

    public static final class Userinfo extends MessageMicro<Userinfo> {
        public static final int AGE_FIELD_NUMBER = 10;
        public static final int ALBUM_FIELD_NUMBER = 4;
        public static final int CAREER_FIELD_NUMBER = 11;
        public static final int CITY_TOP_STATE_FIELD_NUMBER = 13;
        public static final int DISTANCE_FIELD_NUMBER = 6;
        public static final int GENDER_FIELD_NUMBER = 8;
        public static final int HEAD_URL_FIELD_NUMBER = 3;
        public static final int INTEREST_FIELD_NUMBER = 5;
        public static final int LEVEL_FIELD_NUMBER = 9;
        public static final int LIKE_FLAG_FIELD_NUMBER = 7;
        public static final int NICK_FIELD_NUMBER = 2;
        public static final int SIGNATURE_FIELD_NUMBER = 12;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * Thirteen fields with tags running from 8 (uid, varint) to 104 = 13<<3|0
         * (city_top_state); the strings nick, head_url, career and signature use wire type 2 (18,
         * 26, 90, 98) and interest uses 42 = 5<<3|2; city_top_state is the only entry whose
         * default is 1 rather than 0 or "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 42, 48, 56, 64, 72, 80, 90, 98, 104},
                new String[]{"uid", "nick", "head_url", "album", "interest", "distance", "like_flag", "gender", "level", "age", "career", "signature", "city_top_state"},
                new Object[]{Long.valueOf(0L), "", "", Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(1)}, Userinfo.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBStringField nick = PBField.initString("");
        public final PBStringField head_url = PBField.initString("");
        public final PBUInt32Field album = PBField.initUInt32(0);
        /**
         * Repeated embedded InterestTag entries, each holding a type and its own list of tag
         * strings.
         */
        public final PBRepeatMessageField<AppearanceReadProto.InterestTag> interest = PBField.initRepeatMessage(AppearanceReadProto.InterestTag.class);
        public final PBUInt32Field distance = PBField.initUInt32(0);
        public final PBUInt32Field like_flag = PBField.initUInt32(0);
        public final PBUInt32Field gender = PBField.initUInt32(0);
        public final PBUInt32Field level = PBField.initUInt32(0);
        public final PBUInt32Field age = PBField.initUInt32(0);
        public final PBStringField career = PBField.initString("");
        public final PBStringField signature = PBField.initString("");
        /**
         * Enum defaults to 1, matching the Integer 1 in the field map; the two must be changed
         * together so the holder and the map agree on the unset value.
         */
        public final PBEnumField city_top_state = PBField.initEnum(1);
    }
}
