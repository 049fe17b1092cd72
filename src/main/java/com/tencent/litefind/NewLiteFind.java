/*
 * Defines protobuf message classes for three request and response exchanges, built on the micro
 * protobuf runtime. FindReq sends a keyword, and FindRsp returns lists of users, rooms, feeds and
 * dating rooms. LoadMoreReq asks for one page of one list, returned as LoadMoreRsp, and
 * RecommendReq brings back RecommendRsp with recommended users and rank lists. Every nested class
 * extends MessageMicro and declares a static field map whose wire tags, field names and defaults
 * line up by index with its public PB fields. No methods are declared here, so reading and writing
 * come from the MessageMicro base class.
 */
package com.tencent.litefind;

import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder for the nested message types only; it declares no state or behaviour of its own.
 */
public final class NewLiteFind
{
	/**
	 * Private so the holder itself is never instantiated; callers create the nested message
	 * classes directly.
	 */
	private NewLiteFind()
	{
	}
	
	/**
	 * Request carrying a keyword string at field 1 and a uint32 need_highlight_tags at field 2,
	 * both zero-valued by default.
	 */
	public static final class FindReq extends MessageMicro<FindReq>
	{
		public static final int STRING_KEYWORD_FIELD_NUMBER = 1;
		public static final int NEED_HIGHLIGHT_TAGS_FIELD_NUMBER = 2;
		/**
		 * Each wire tag is the field number shifted left three bits, plus the wire type. For
		 * example, 10 = (1 << 3) | 2 marks string_keyword as length-delimited, and 16 = (2 << 3) |
		 * 0 marks need_highlight_tags as a varint. The tag, name and default at the same index
		 * describe one field, and each name is spelled exactly like the public field below.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "string_keyword", "need_highlight_tags" }, new Object[] { "", Integer.valueOf(0) }, FindReq.class);
		public final PBStringField string_keyword = PBField.initString("");
		public final PBUInt32Field need_highlight_tags = PBField.initUInt32(0);
	}
	
	/**
	 * Response to FindReq: a RetInfo status plus four repeated result lists, each followed by its
	 * own uint32 has-more field.
	 */
	public static final class FindRsp extends MessageMicro<FindRsp>
	{
		public static final int MSG_RETINFO_FIELD_NUMBER = 1;
		public static final int RPT_USERS_FIELD_NUMBER = 2;
		public static final int UINT32_USER_HAS_MORE_FIELD_NUMBER = 3;
		public static final int RPT_ROOMS_FIELD_NUMBER = 4;
		public static final int UINT32_ROOM_HAS_MORE_FIELD_NUMBER = 5;
		public static final int RPT_FEEDS_FIELD_NUMBER = 6;
		public static final int UINT32_FEEDS_HAS_MORE_FIELD_NUMBER = 7;
		public static final int RPT_DATING_ROOMS_FIELD_NUMBER = 8;
		public static final int UINT32_DATING_ROOM_HAS_MORE_FIELD_NUMBER = 9;
		/**
		 * Length-delimited tags 10, 18, 34, 50 and 66 belong to RetInfo and the four repeated
		 * lists, while varint tags 24, 40, 56 and 72 belong to the has-more fields; for example,
		 * 72 = (9 << 3) | 0. Message and repeated slots take null as their map default, and the
		 * uint32 slots take Integer 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34, 40, 50, 56, 66, 72 }, new String[] { "msg_retinfo", "rpt_users", "uint32_user_has_more", "rpt_rooms", "uint32_room_has_more", "rpt_feeds", "uint32_feeds_has_more", "rpt_dating_rooms", "uint32_dating_room_has_more" }, new Object[] { null, null, Integer.valueOf(0), null, Integer.valueOf(0), null, Integer.valueOf(0), null, Integer.valueOf(0) }, FindRsp.class);
		/**
		 * Starts as a fresh RetInfo rather than null, so its error fields can be read right away.
		 * It is not final, unlike the PB fields, so it can be replaced with another instance.
		 */
		public RetInfo msg_retinfo = new RetInfo();
		/**
		 * Repeated UserInfo at field 2; rpt_rooms, rpt_feeds and rpt_dating_rooms below follow the
		 * same pattern with their own element class.
		 */
		public final PBRepeatMessageField<UserInfo> rpt_users = PBField.initRepeatMessage(UserInfo.class);
		/**
		 * Paired with rpt_users, just as fields 5, 7 and 9 pair with the room, feeds and
		 * dating-room lists. LoadMoreRsp uses a single isend field instead of one per list.
		 */
		public final PBUInt32Field uint32_user_has_more = PBField.initUInt32(0);
		public final PBRepeatMessageField<RoomInfo> rpt_rooms = PBField.initRepeatMessage(RoomInfo.class);
		public final PBUInt32Field uint32_room_has_more = PBField.initUInt32(0);
		public final PBRepeatMessageField<FeedsInfo> rpt_feeds = PBField.initRepeatMessage(FeedsInfo.class);
		public final PBUInt32Field uint32_feeds_has_more = PBField.initUInt32(0);
		public final PBRepeatMessageField<DatingRoomInfo> rpt_dating_rooms = PBField.initRepeatMessage(DatingRoomInfo.class);
		public final PBUInt32Field uint32_dating_room_has_more = PBField.initUInt32(0);
	}
	
	/**
	 * Entry type of FindRsp.rpt_dating_rooms. Unlike RoomInfo, it adds a show id, a living flag, a
	 * game name and a repeated avatar list, and it has no nickname, location or gender.
	 */
	public static final class DatingRoomInfo extends MessageMicro<DatingRoomInfo>
	{
		public static final int STRING_IMG_URL_FIELD_NUMBER = 1;
		public static final int STRING_ID_FIELD_NUMBER = 2;
		public static final int STRING_SHOW_ID_FIELD_NUMBER = 3;
		public static final int STRING_NAME_FIELD_NUMBER = 4;
		public static final int UINT32_WATCH_COUNT_FIELD_NUMBER = 5;
		public static final int UINT32_LIVING_FIELD_NUMBER = 6;
		public static final int STRING_GAME_NAME_FIELD_NUMBER = 7;
		public static final int RPT_USER_AVATAR_FIELD_NUMBER = 8;
		/**
		 * Tag 66 = (8 << 3) | 2 is rpt_user_avatar, a repeated string, so each element is
		 * length-delimited. uint32_watch_count and uint32_living use varint tags 40 and 48.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 48, 58, 66 }, new String[] { "string_img_url", "string_id", "string_show_id", "string_name", "uint32_watch_count", "uint32_living", "string_game_name", "rpt_user_avatar" }, new Object[] { "", "", "", "", Integer.valueOf(0), Integer.valueOf(0), "", "" }, DatingRoomInfo.class);
		public final PBStringField string_img_url = PBField.initString("");
		public final PBStringField string_id = PBField.initString("");
		public final PBStringField string_show_id = PBField.initString("");
		public final PBStringField string_name = PBField.initString("");
		public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
		public final PBUInt32Field uint32_living = PBField.initUInt32(0);
		public final PBStringField string_game_name = PBField.initString("");
		/**
		 * Built from PBStringField's repeat helper rather than initRepeatMessage because its
		 * elements are plain strings, not messages.
		 */
		public final PBRepeatField<String> rpt_user_avatar = PBField.initRepeat(PBStringField.__repeatHelper__);
	}
	
	/**
	 * Element type of both FindRsp.rpt_users and LoadMoreRsp.rpt_users, so a change here alters
	 * the decoding of both responses.
	 */
	public static final class UserInfo extends MessageMicro<UserInfo>
	{
		public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 1;
		public static final int STRING_NICKNAME_FIELD_NUMBER = 2;
		public static final int STRING_ID_FIELD_NUMBER = 3;
		public static final int STRING_QIANMING_FIELD_NUMBER = 4;
		public static final int UINT32_GENDER_FIELD_NUMBER = 5;
		public static final int UINT32_LIVING_FIELD_NUMBER = 6;
		public static final int UINT32_FOLLOW_FIELD_NUMBER = 7;
		public static final int EXTRA_INFO_FIELD_NUMBER = 8;
		public static final int EXPLICIT_UID_FIELD_NUMBER = 9;
		public static final int LEVEL_FIELD_NUMBER = 10;
		public static final int USERTAGS_FIELD_NUMBER = 11;
		/**
		 * The defaults follow each field's type: the four strings take "", the uint32 fields take
		 * Integer 0, and explicit_uid takes Long 0 because it is uint64. The nested extra_info and
		 * the repeated userTags take null. Tags 72 = (9 << 3) | 0 and 80 = (10 << 3) | 0 are
		 * varints, and 90 = (11 << 3) | 2 is length-delimited.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 48, 56, 66, 72, 80, 90 }, new String[] { "string_head_img_url", "string_nickname", "string_id", "string_qianming", "uint32_gender", "uint32_living", "uint32_follow", "extra_info", "explicit_uid", "level", "userTags" }, new Object[] { "", "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L), Integer.valueOf(0), null }, UserInfo.class);
		public final PBStringField string_head_img_url = PBField.initString("");
		public final PBStringField string_nickname = PBField.initString("");
		public final PBStringField string_id = PBField.initString("");
		public final PBStringField string_qianming = PBField.initString("");
		public final PBUInt32Field uint32_gender = PBField.initUInt32(0);
		public final PBUInt32Field uint32_living = PBField.initUInt32(0);
		public final PBUInt32Field uint32_follow = PBField.initUInt32(0);
		/**
		 * Non-final nested message that starts as an empty UserExtraInfo instance, so its uin and
		 * medal list can be read before anything is assigned.
		 */
		public UserExtraInfo extra_info = new UserExtraInfo();
		/**
		 * A uint64 field, which is why its map default is Long 0 rather than Integer 0.
		 */
		public final PBUInt64Field explicit_uid = PBField.initUInt64(0L);
		public final PBUInt32Field level = PBField.initUInt32(0);
		/**
		 * Repeated UserTag at field 11, the highest field number in UserInfo.
		 */
		public final PBRepeatMessageField<UserTag> userTags = PBField.initRepeatMessage(UserTag.class);
	}
	
	/**
	 * Small element of UserInfo.userTags holding a tag string (tag 10, length-delimited) and a
	 * uint32 show_type (tag 16, varint).
	 */
	public static final class UserTag extends MessageMicro<UserTag>
	{
		public static final int TAG_FIELD_NUMBER = 1;
		public static final int SHOW_TYPE_FIELD_NUMBER = 2;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "tag", "show_type" }, new Object[] { "", Integer.valueOf(0) }, UserTag.class);
		public final PBStringField tag = PBField.initString("");
		public final PBUInt32Field show_type = PBField.initUInt32(0);
	}
	
	/**
	 * Nested record inside UserInfo.extra_info holding a uin, a medal list and four uint32 level
	 * and point values.
	 */
	public static final class UserExtraInfo extends MessageMicro<UserExtraInfo>
	{
		public static final int UIN_FIELD_NUMBER = 1;
		public static final int MEDAL_INFO_LIST_FIELD_NUMBER = 2;
		public static final int UINT32_LEVEL_FIELD_NUMBER = 3;
		public static final int UINT32_POINT_FIELD_NUMBER = 4;
		public static final int UINT32_NEXT_POINT_FIELD_NUMBER = 5;
		public static final int UINT32_PRE_POINT_FIELD_NUMBER = 6;
		/**
		 * Starts with varint tag 8 = (1 << 3) | 0 for uin, a uint64 with a Long default, and
		 * medal_info_list is its only length-delimited field (18). The four uint32 fields then sit
		 * at varint tags 24, 32, 40 and 48: each step of one in field number adds 8 to the tag.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48 }, new String[] { "uin", "medal_info_list", "uint32_level", "uint32_point", "uint32_next_point", "uint32_pre_point" }, new Object[] { Long.valueOf(0L), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UserExtraInfo.class);
		public final PBUInt64Field uin = PBField.initUInt64(0L);
		/**
		 * Same MedalInfo element type as FeedsUser.medalInfo, so both records share one medal
		 * layout.
		 */
		public final PBRepeatMessageField<MedalInfo> medal_info_list = PBField.initRepeatMessage(MedalInfo.class);
		public final PBUInt32Field uint32_level = PBField.initUInt32(0);
		public final PBUInt32Field uint32_point = PBField.initUInt32(0);
		public final PBUInt32Field uint32_next_point = PBField.initUInt32(0);
		public final PBUInt32Field uint32_pre_point = PBField.initUInt32(0);
	}
	
	/**
	 * Medal record shared by UserExtraInfo.medal_info_list and FeedsUser.medalInfo.
	 */
	public static final class MedalInfo extends MessageMicro<MedalInfo>
	{
		public static final int MEDAL_ID_FIELD_NUMBER = 1;
		public static final int MEDAL_NAME_FIELD_NUMBER = 2;
		public static final int MEDAL_FACE_SMALL_FIELD_NUMBER = 3;
		public static final int MEDAL_TYPE_FIELD_NUMBER = 4;
		public static final int MEDAL_START_TIME_FIELD_NUMBER = 5;
		public static final int MEDAL_END_TIME_FIELD_NUMBER = 6;
		public static final int MEDAL_PRIORITY_LEVEL_FIELD_NUMBER = 7;
		public static final int MEDAL_DESC_FIELD_NUMBER = 8;
		public static final int MEDAL_URL_FIELD_NUMBER = 9;
		public static final int MEDAL_FACE_BIGGER_FIELD_NUMBER = 10;
		public static final int MEDAL_VERSION_FIELD_NUMBER = 11;
		/**
		 * The name, face images, description and url are bytes fields rather than strings, so
		 * their defaults are ByteStringMicro.EMPTY and callers must turn the bytes into text
		 * themselves. medal_face_small sits at 26 = (3 << 3) | 2. The start and end times are
		 * uint64 with Long defaults at varint tags 40 and 48.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 56, 66, 74, 82, 88 }, new String[] { "medal_id", "medal_name", "medal_face_small", "medal_type", "medal_start_time", "medal_end_time", "medal_priority_level", "medal_desc", "medal_url", "medal_face_bigger", "medal_version" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0) }, MedalInfo.class);
		public final PBUInt32Field medal_id = PBField.initUInt32(0);
		public final PBBytesField medal_name = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField medal_face_small = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field medal_type = PBField.initUInt32(0);
		public final PBUInt64Field medal_start_time = PBField.initUInt64(0L);
		public final PBUInt64Field medal_end_time = PBField.initUInt64(0L);
		public final PBUInt32Field medal_priority_level = PBField.initUInt32(0);
		public final PBBytesField medal_desc = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField medal_url = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField medal_face_bigger = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field medal_version = PBField.initUInt32(0);
	}
	
	/**
	 * Paging request for a single result list, with the keyword at field 1 followed by five uint32
	 * fields.
	 */
	public static final class LoadMoreReq extends MessageMicro<LoadMoreReq>
	{
		public static final int STRING_KEYWORD_FIELD_NUMBER = 1;
		public static final int UINT32_LIST_TYPE_FIELD_NUMBER = 2;
		public static final int UINT32_PAGE_ID_FIELD_NUMBER = 3;
		public static final int UINT32_NUM_PER_PAGE_FIELD_NUMBER = 4;
		public static final int NEED_HIGHLIGHT_TAGS_FIELD_NUMBER = 5;
		public static final int SEARCH_END_TIME_FIELD_NUMBER = 6;
		/**
		 * After the length-delimited keyword at tag 10, every field is a uint32 varint at tags 16
		 * to 48 in steps of 8, each with an Integer 0 default.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48 }, new String[] { "string_keyword", "uint32_list_type", "uint32_page_id", "uint32_num_per_page", "need_highlight_tags", "search_end_time" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, LoadMoreReq.class);
		public final PBStringField string_keyword = PBField.initString("");
		/**
		 * Same name and uint32 type as LoadMoreRsp.uint32_list_type, and field 2 in both messages.
		 */
		public final PBUInt32Field uint32_list_type = PBField.initUInt32(0);
		public final PBUInt32Field uint32_page_id = PBField.initUInt32(0);
		/**
		 * Both paging fields default to 0 when not set.
		 */
		public final PBUInt32Field uint32_num_per_page = PBField.initUInt32(0);
		public final PBUInt32Field need_highlight_tags = PBField.initUInt32(0);
		/**
		 * LoadMoreRsp has a field with the same name and uint32 type, but at field 7 there instead
		 * of field 6 here.
		 */
		public final PBUInt32Field search_end_time = PBField.initUInt32(0);
	}
	
	/**
	 * Response to LoadMoreReq carrying a RetInfo status, the list type, up to three repeated lists
	 * and a single isend value.
	 */
	public static final class LoadMoreRsp extends MessageMicro<LoadMoreRsp>
	{
		public static final int MSG_RETINFO_FIELD_NUMBER = 1;
		public static final int UINT32_LIST_TYPE_FIELD_NUMBER = 2;
		public static final int RPT_USERS_FIELD_NUMBER = 3;
		public static final int RPT_ROOMS_FIELD_NUMBER = 4;
		public static final int ISEND_FIELD_NUMBER = 5;
		public static final int RPT_FEEDS_FIELD_NUMBER = 6;
		public static final int SEARCH_END_TIME_FIELD_NUMBER = 7;
		/**
		 * The field numbers differ from FindRsp: rpt_users is field 3 here (tag 26) but field 2
		 * there. Field 4 is rpt_rooms in both, and field 6 is rpt_feeds in both. Because of these
		 * differences, neither response decodes correctly with the other's class.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40, 50, 56 }, new String[] { "msg_retinfo", "uint32_list_type", "rpt_users", "rpt_rooms", "isend", "rpt_feeds", "search_end_time" }, new Object[] { null, Integer.valueOf(0), null, null, Integer.valueOf(0), null, Integer.valueOf(0) }, LoadMoreRsp.class);
		public RetInfo msg_retinfo = new RetInfo();
		public final PBUInt32Field uint32_list_type = PBField.initUInt32(0);
		public final PBRepeatMessageField<UserInfo> rpt_users = PBField.initRepeatMessage(UserInfo.class);
		public final PBRepeatMessageField<RoomInfo> rpt_rooms = PBField.initRepeatMessage(RoomInfo.class);
		/**
		 * One uint32 for the whole page, in place of the per-list has-more fields that FindRsp
		 * carries.
		 */
		public final PBUInt32Field isend = PBField.initUInt32(0);
		public final PBRepeatMessageField<FeedsInfo> rpt_feeds = PBField.initRepeatMessage(FeedsInfo.class);
		public final PBUInt32Field search_end_time = PBField.initUInt32(0);
	}
	
	/**
	 * Status record embedded as msg_retinfo in FindRsp, LoadMoreRsp and RecommendRsp.
	 */
	public static final class RetInfo extends MessageMicro<RetInfo>
	{
		public static final int UINT32_ERR_CODE_FIELD_NUMBER = 1;
		public static final int STRING_ERR_INFO_FIELD_NUMBER = 2;
		/**
		 * The error code is a varint at 8 = (1 << 3) | 0, and the error text is length-delimited
		 * at 18 = (2 << 3) | 2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_err_code", "string_err_info" }, new Object[] { Integer.valueOf(0), "" }, RetInfo.class);
		public final PBUInt32Field uint32_err_code = PBField.initUInt32(0);
		public final PBStringField string_err_info = PBField.initString("");
	}
	
	/**
	 * Feed entry combining a feed body, a compact author record and a jump url string.
	 */
	public static final class FeedsInfo extends MessageMicro<FeedsInfo>
	{
		public static final int FEEDS_FIELD_NUMBER = 1;
		public static final int USER_FIELD_NUMBER = 2;
		public static final int JUMP_URL_FIELD_NUMBER = 3;
		/**
		 * Both nested messages take null as their map default, while the Java fields below start
		 * as new empty instances; jump_url is a string at tag 26.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "feeds", "user", "jump_url" }, new Object[] { null, null, "" }, FeedsInfo.class);
		/**
		 * Its type comes from the ilive_feeds_tmem message classes rather than this file, so
		 * decoding a FeedsInfo relies on that class. It is not final and starts as an empty
		 * instance.
		 */
		public ilive_feeds_tmem.FeedsTmem feeds = new ilive_feeds_tmem.FeedsTmem();
		/**
		 * Non-final nested author record that starts as an empty FeedsUser instance.
		 */
		public FeedsUser user = new FeedsUser();
		public final PBStringField jump_url = PBField.initString("");
	}
	
	/**
	 * Author record for feed entries. It is smaller than UserInfo: a uid, a head image, a nickname
	 * and a medal list.
	 */
	public static final class FeedsUser extends MessageMicro<FeedsUser>
	{
		public static final int UID_FIELD_NUMBER = 1;
		public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 2;
		public static final int STRING_NICKNAME_FIELD_NUMBER = 3;
		public static final int MEDALINFO_FIELD_NUMBER = 4;
		/**
		 * uid is a uint64 at varint tag 8 with a Long default, and medalInfo is a repeated message
		 * at 34 = (4 << 3) | 2 with a null default.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uid", "string_head_img_url", "string_nickname", "medalInfo" }, new Object[] { Long.valueOf(0L), "", "", null }, FeedsUser.class);
		public final PBUInt64Field uid = PBField.initUInt64(0L);
		public final PBStringField string_head_img_url = PBField.initString("");
		public final PBStringField string_nickname = PBField.initString("");
		public final PBRepeatMessageField<MedalInfo> medalInfo = PBField.initRepeatMessage(MedalInfo.class);
	}
	
	/**
	 * Room entry used by both FindRsp.rpt_rooms and LoadMoreRsp.rpt_rooms.
	 */
	public static final class RoomInfo extends MessageMicro<RoomInfo>
	{
		public static final int STRING_IMG_URL_FIELD_NUMBER = 1;
		public static final int STRING_ID_FIELD_NUMBER = 2;
		public static final int STRING_NAME_FIELD_NUMBER = 3;
		public static final int STRING_USER_NICKNAME_FIELD_NUMBER = 4;
		public static final int STRING_LOCATION_FIELD_NUMBER = 5;
		public static final int UINT32_WATCH_COUNT_FIELD_NUMBER = 6;
		public static final int UINT32_GENDER_FIELD_NUMBER = 7;
		/**
		 * Five string fields sit at length-delimited tags 10 to 42. They are followed by two
		 * uint32 varints at 48 = (6 << 3) | 0 and 56 = (7 << 3) | 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48, 56 }, new String[] { "string_img_url", "string_id", "string_name", "string_user_nickname", "string_location", "uint32_watch_count", "uint32_gender" }, new Object[] { "", "", "", "", "", Integer.valueOf(0), Integer.valueOf(0) }, RoomInfo.class);
		public final PBStringField string_img_url = PBField.initString("");
		public final PBStringField string_id = PBField.initString("");
		public final PBStringField string_name = PBField.initString("");
		public final PBStringField string_user_nickname = PBField.initString("");
		public final PBStringField string_location = PBField.initString("");
		public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
		public final PBUInt32Field uint32_gender = PBField.initUInt32(0);
	}
	
	/**
	 * Request with two uint32 fields and no keyword, answered by RecommendRsp.
	 */
	public static final class RecommendReq extends MessageMicro<RecommendReq>
	{
		public static final int UINT32_DATA_TYPE_FIELD_NUMBER = 1;
		public static final int UINT32_CHANGE_NEW_BATCH_FIELD_NUMBER = 2;
		/**
		 * Both fields are varints, at tags 8 and 16, with Integer 0 defaults.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_data_type", "uint32_change_new_batch" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, RecommendReq.class);
		public final PBUInt32Field uint32_data_type = PBField.initUInt32(0);
		public final PBUInt32Field uint32_change_new_batch = PBField.initUInt32(0);
	}
	
	/**
	 * Response holding a RetInfo status, recommended users and rank lists.
	 */
	public static final class RecommendRsp extends MessageMicro<RecommendRsp>
	{
		public static final int MSG_RETINFO_FIELD_NUMBER = 1;
		public static final int RPT_RCM_USERS_FIELD_NUMBER = 2;
		public static final int RPT_RANK_LIST_FIELD_NUMBER = 3;
		/**
		 * All three defaults are null because each field is either a nested message or a repeated
		 * message list.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "msg_retinfo", "rpt_rcm_users", "rpt_rank_list" }, new Object[] { null, null, null }, RecommendRsp.class);
		public RetInfo msg_retinfo = new RetInfo();
		public final PBRepeatMessageField<RcmUserInfo> rpt_rcm_users = PBField.initRepeatMessage(RcmUserInfo.class);
		public final PBRepeatMessageField<RankList> rpt_rank_list = PBField.initRepeatMessage(RankList.class);
	}
	
	/**
	 * Recommended-user entry. It overlaps RoomInfo in its first four fields, but also has a head
	 * image, a jump url and a uint32_is_operation field, and it has no gender.
	 */
	public static final class RcmUserInfo extends MessageMicro<RcmUserInfo>
	{
		public static final int STRING_IMG_URL_FIELD_NUMBER = 1;
		public static final int STRING_ID_FIELD_NUMBER = 2;
		public static final int STRING_NAME_FIELD_NUMBER = 3;
		public static final int STRING_USER_NICKNAME_FIELD_NUMBER = 4;
		public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 5;
		public static final int STRING_LOCATION_FIELD_NUMBER = 6;
		public static final int UINT32_WATCH_COUNT_FIELD_NUMBER = 7;
		public static final int STRING_JUMP_URL_FIELD_NUMBER = 8;
		public static final int UINT32_IS_OPERATION_FIELD_NUMBER = 9;
		/**
		 * Strings fill field numbers 1 to 6 and 8, at length-delimited tags 10 to 50 and 66. The
		 * two uint32 fields use varint tags 56 = (7 << 3) | 0 and 72 = (9 << 3) | 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 56, 66, 72 }, new String[] { "string_img_url", "string_id", "string_name", "string_user_nickname", "string_head_img_url", "string_location", "uint32_watch_count", "string_jump_url", "uint32_is_operation" }, new Object[] { "", "", "", "", "", "", Integer.valueOf(0), "", Integer.valueOf(0) }, RcmUserInfo.class);
		public final PBStringField string_img_url = PBField.initString("");
		public final PBStringField string_id = PBField.initString("");
		public final PBStringField string_name = PBField.initString("");
		public final PBStringField string_user_nickname = PBField.initString("");
		public final PBStringField string_head_img_url = PBField.initString("");
		public final PBStringField string_location = PBField.initString("");
		public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
		public final PBStringField string_jump_url = PBField.initString("");
		public final PBUInt32Field uint32_is_operation = PBField.initUInt32(0);
	}
	
	/**
	 * One rank list: a uint32 category, three descriptive strings, the repeated members and a jump
	 * url.
	 */
	public static final class RankList extends MessageMicro<RankList>
	{
		public static final int CATEGORY_FIELD_NUMBER = 1;
		public static final int CATEGORY_NAME_FIELD_NUMBER = 2;
		public static final int CATEGORY_DESC_FIELD_NUMBER = 3;
		public static final int CATEGORY_LOGO_FIELD_NUMBER = 4;
		public static final int RANK_MEM_FIELD_NUMBER = 5;
		public static final int JUMP_URL_FIELD_NUMBER = 6;
		/**
		 * category is the only varint, at tag 8. rank_mem is a repeated message at 42 = (5 << 3) |
		 * 2 with a null default, and the other four fields are strings.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50 }, new String[] { "category", "category_name", "category_desc", "category_logo", "rank_mem", "jump_url" }, new Object[] { Integer.valueOf(0), "", "", "", null, "" }, RankList.class);
		public final PBUInt32Field category = PBField.initUInt32(0);
		public final PBStringField category_name = PBField.initString("");
		public final PBStringField category_desc = PBField.initString("");
		public final PBStringField category_logo = PBField.initString("");
		public final PBRepeatMessageField<RankMember> rank_mem = PBField.initRepeatMessage(RankMember.class);
		public final PBStringField jump_url = PBField.initString("");
	}
	
	/**
	 * Member of RankList.rank_mem, keyed by a uint64 anchor_uid with three string fields.
	 */
	public static final class RankMember extends MessageMicro<RankMember>
	{
		public static final int ANCHOR_UID_FIELD_NUMBER = 1;
		public static final int ANCHOR_PIC_FIELD_NUMBER = 2;
		public static final int ROOM_COVER_FIELD_NUMBER = 3;
		public static final int ANCHOR_NICK_FIELD_NUMBER = 4;
		/**
		 * anchor_uid uses varint tag 8 with a Long default because it is uint64, and the three
		 * strings sit at length-delimited tags 18, 26 and 34.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "anchor_uid", "anchor_pic", "room_cover", "anchor_nick" }, new Object[] { Long.valueOf(0L), "", "", "" }, RankMember.class);
		public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
		public final PBStringField anchor_pic = PBField.initString("");
		public final PBStringField room_cover = PBField.initString("");
		public final PBStringField anchor_nick = PBField.initString("");
	}

}
