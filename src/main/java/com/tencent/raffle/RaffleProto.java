/*
 * Defines raffle request, response and record messages as classes on the micro protobuf library's
 * MessageMicro base, with RaffleProto acting only as a container for them. Each class pairs public
 * field objects with a static field map built from three parallel arrays of wire tags, field names
 * and defaults, listed in field-number order. RaffleStat is the shared record: AnchorRaffle,
 * EndRaffleRsp, GetRaffleStatRsp, PushRaffleStat and QueryRaffleResultRsp each embed one.
 * RaffleStat in turn nests RaffleInfo and RaffleBusiness, and RaffleInfo holds lists of RaffleRule
 * and RaffleAward, the latter nesting GiftInfo.
 */
package com.tencent.raffle;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds only nested static message classes and has no state of its own, so code refers to the
 * types as RaffleProto.Name.
 */
public final class RaffleProto
{
	/**
	 * The private constructor keeps the container from being instantiated; only its nested classes
	 * are meant to be created.
	 */
	private RaffleProto() {}

	/**
	 * Carries an anchor uid, a mission id, room ids, a nested RaffleStat, a draw time and payment
	 * fields; its field numbers run from 2 to 9, so no field uses number 1.
	 */
	public static final class AnchorRaffle extends MessageMicro<AnchorRaffle>
	{
		public static final int ANCHORUID_FIELD_NUMBER = 2;
		public static final int DRAW_TIME_FIELD_NUMBER = 7;
		public static final int IS_OLD_PAY_FIELD_NUMBER = 8;
		public static final int MISSIONID_FIELD_NUMBER = 3;
		public static final int PAY_TOKEN_FIELD_NUMBER = 9;
		public static final int ROOTID_FIELD_NUMBER = 4;
		public static final int STAT_FIELD_NUMBER = 6;
		public static final int SUBROOM_FIELD_NUMBER = 5;
		/**
		 * Each tag is the field number shifted left three bits, OR'd with the protobuf wire type:
		 * 16 = 2<<3|0 is anchoruid as a varint, 26 = 3<<3|2 is missionid as length-delimited
		 * bytes, and 50 = 6<<3|2 is the nested stat message. The nested message gets a null
		 * default because it has no scalar value. Entry i of every array describes the same field,
		 * so a new field must be added to all three arrays at the same position.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 16, 26, 32, 40, 50, 56, 64, 74 }, new String[] { "anchoruid", "missionid", "rootid", "subroom", "stat", "draw_time", "is_old_pay", "pay_token" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, AnchorRaffle.class);
		public final PBUInt64Field anchoruid = PBField.initUInt64(0L);
		public final PBBytesField missionid = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field rootid = PBField.initUInt32(0);
		public final PBUInt32Field subroom = PBField.initUInt32(0);
		/**
		 * Starts as an empty RaffleStat, so callers can set its subfields without building one
		 * first; unlike the scalar fields it is not final and can be replaced with another
		 * instance.
		 */
		public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();
		public final PBUInt64Field draw_time = PBField.initUInt64(0L);
		public final PBUInt32Field is_old_pay = PBField.initUInt32(0);
		public final PBBytesField pay_token = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class AwardInfo extends MessageMicro<AwardInfo>
	{
		public static final int AWARD_ID_FIELD_NUMBER = 1;
		public static final int AWARD_PRICE_FIELD_NUMBER = 2;
		/**
		 * Tags 8 and 16 are fields 1 and 2 as varints; both are uint64 with a zero default, and
		 * RaffleGConfig lists this message for its coin, car and medal awards.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "award_id", "award_price" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, AwardInfo.class);
		public final PBUInt64Field award_id = PBField.initUInt64(0L);
		public final PBUInt64Field award_price = PBField.initUInt64(0L);
	}

	public static final class CreateRaffleReq extends MessageMicro<CreateRaffleReq>
	{
		public static final int INFO_FIELD_NUMBER = 4;
		public static final int ROOTID_FIELD_NUMBER = 2;
		public static final int SUBROOMID_FIELD_NUMBER = 3;
		public static final int TYPE_FIELD_NUMBER = 5;
		public static final int __NO_USE___FIELD_NUMBER = 1;
		/**
		 * Tag 34 = 4<<3|2 marks info as an embedded message, while the other four fields,
		 * including type at 40 = 5<<3|0, are varints.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40 }, new String[] { "__no_use__", "rootid", "subroomid", "info", "type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, CreateRaffleReq.class);
		public final PBUInt64Field __no_use__ = PBField.initUInt64(0L);
		public final PBUInt32Field rootid = PBField.initUInt32(0);
		public final PBUInt32Field subroomid = PBField.initUInt32(0);
		/**
		 * Sends a whole RaffleInfo (duration, rules, awards) inside the request; it starts empty
		 * and, like other nested messages here, can be reassigned.
		 */
		public RaffleProto.RaffleInfo info = new RaffleProto.RaffleInfo();
		public final PBUInt32Field type = PBField.initUInt32(0);
	}

	public static final class CreateRaffleRsp extends MessageMicro<CreateRaffleRsp>
	{
		public static final int ERRMSG_FIELD_NUMBER = 2;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int UNIQ_ID_FIELD_NUMBER = 3;
		/**
		 * result is a varint at tag 8, and errmsg (18) and uniq_id (26) are length-delimited
		 * bytes; a bytes field named uniq_id also appears in QueryRaffleResultReq and RaffleStat.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "uniq_id" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, CreateRaffleRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField uniq_id = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class EndRaffleReq extends MessageMicro<EndRaffleReq>
	{
		public static final int ROOTID_FIELD_NUMBER = 1;
		public static final int SUBROOM_FIELD_NUMBER = 2;
		/**
		 * Identifies a room by rootid and subroom as two uint32 varints at tags 8 and 16, the same
		 * pair used by GetCfgReq and QueryShowButtonReq.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "rootid", "subroom" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, EndRaffleReq.class);
		public final PBUInt32Field rootid = PBField.initUInt32(0);
		public final PBUInt32Field subroom = PBField.initUInt32(0);
	}

	public static final class EndRaffleRsp extends MessageMicro<EndRaffleRsp>
	{
		public static final int ERRMSG_FIELD_NUMBER = 2;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int STAT_FIELD_NUMBER = 3;
		/**
		 * Same result, errmsg and stat layout as GetRaffleStatRsp and QueryRaffleResultRsp, with
		 * stat as an embedded RaffleStat at 26 = 3<<3|2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "stat" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, EndRaffleRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
		public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();
	}

	public static final class ExtRaffleResult extends MessageMicro<ExtRaffleResult>
	{
		public static final int LOSER_FIELD_NUMBER = 2;
		public static final int WINNER_FIELD_NUMBER = 1;
		/**
		 * Both fields are repeated UserInfo messages at tags 10 and 18; their defaults are null
		 * because a repeated field starts as an empty list rather than holding a single value.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "winner", "loser" }, new Object[] { null, null }, ExtRaffleResult.class);
		public final PBRepeatMessageField<RaffleProto.UserInfo> winner = PBField.initRepeatMessage(UserInfo.class);
		public final PBRepeatMessageField<RaffleProto.UserInfo> loser = PBField.initRepeatMessage(UserInfo.class);
	}

	public static final class ExtRaffleStat extends MessageMicro<ExtRaffleStat>
	{
		public static final int RULE_PROGRESS_FIELD_NUMBER = 1;
		/**
		 * Holds one repeated RaffleRuleProgress list at tag 10 = 1<<3|2, each element pairing a
		 * rule with its completed count.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rule_progress" }, new Object[] { null }, ExtRaffleStat.class);
		public final PBRepeatMessageField<RaffleProto.RaffleRuleProgress> rule_progress = PBField.initRepeatMessage(RaffleRuleProgress.class);
	}

	public static final class GetCfgReq extends MessageMicro<GetCfgReq>
	{
		public static final int ROOTID_FIELD_NUMBER = 1;
		public static final int SUBROOM_FIELD_NUMBER = 2;
		/**
		 * Both fields are uint32 varints at tags 8 and 16 with zero defaults.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "rootid", "subroom" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetCfgReq.class);
		public final PBUInt32Field rootid = PBField.initUInt32(0);
		public final PBUInt32Field subroom = PBField.initUInt32(0);
	}

	public static final class GetCfgRsp extends MessageMicro<GetCfgRsp>
	{
		public static final int CFG_FIELD_NUMBER = 3;
		public static final int ERRMSG_FIELD_NUMBER = 2;
		public static final int GREY_TYPE_FIELD_NUMBER = 4;
		public static final int IS_ENABLE_CUSTOM_AWARD_FIELD_NUMBER = 5;
		public static final int RESULT_FIELD_NUMBER = 1;
		/**
		 * cfg is an embedded RaffleCfg at 26 = 3<<3|2, while grey_type (32) and
		 * is_enable_custom_award (40) are plain uint32 varints.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "result", "errmsg", "cfg", "grey_type", "is_enable_custom_award" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null, Integer.valueOf(0), Integer.valueOf(0) }, GetCfgRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
		public RaffleProto.RaffleCfg cfg = new RaffleProto.RaffleCfg();
		public final PBUInt32Field grey_type = PBField.initUInt32(0);
		public final PBUInt32Field is_enable_custom_award = PBField.initUInt32(0);
	}

	public static final class GetRaffleStatReq extends MessageMicro<GetRaffleStatReq>
	{
		public static final int ANCHORUID_FIELD_NUMBER = 1;
		public static final int ROOTID_FIELD_NUMBER = 2;
		public static final int STAT_FIELD_NUMBER = 4;
		public static final int SUBROOMID_FIELD_NUMBER = 3;
		/**
		 * Here stat is a uint32 varint at 32 = 4<<3|0, not the RaffleStat message carried by the
		 * response under the same name, so the two are set and read in different ways.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "anchoruid", "rootid", "subroomid", "stat" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetRaffleStatReq.class);
		public final PBUInt64Field anchoruid = PBField.initUInt64(0L);
		public final PBUInt32Field rootid = PBField.initUInt32(0);
		public final PBUInt32Field subroomid = PBField.initUInt32(0);
		public final PBUInt32Field stat = PBField.initUInt32(0);
	}

	public static final class GetRaffleStatRsp extends MessageMicro<GetRaffleStatRsp>
	{
		public static final int ERRMSG_FIELD_NUMBER = 2;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int STAT_FIELD_NUMBER = 3;
		/**
		 * result (8) is a varint, errmsg (18) is bytes, and stat (26) is an embedded RaffleStat
		 * whose default in the map is null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "stat" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, GetRaffleStatRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
		public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();
	}

	public static final class GiftInfo extends MessageMicro<GiftInfo>
	{
		public static final int ACTIVE_URL_FIELD_NUMBER = 3;
		public static final int GIFT_ID_FIELD_NUMBER = 1;
		public static final int GIFT_TYPE_FIELD_NUMBER = 6;
		public static final int LOGO_URL_FIELD_NUMBER = 2;
		public static final int NAME_FIELD_NUMBER = 5;
		public static final int PRICE_FIELD_NUMBER = 4;
		public static final int REWARD_TYPE_FIELD_NUMBER = 8;
		public static final int TIMESTAMP_FIELD_NUMBER = 7;
		/**
		 * The FIELD_NUMBER constants above are in alphabetical order, but the map follows field
		 * numbers 1 to 8; timestamp at 56 = 7<<3|0 is the only uint64, and logo_url, active_url
		 * and name are bytes at 18, 26 and 42.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42, 48, 56, 64 }, new String[] { "gift_id", "logo_url", "active_url", "price", "name", "gift_type", "timestamp", "reward_type" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, GiftInfo.class);
		public final PBUInt32Field gift_id = PBField.initUInt32(0);
		public final PBBytesField logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField active_url = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field price = PBField.initUInt32(0);
		public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field gift_type = PBField.initUInt32(0);
		public final PBUInt64Field timestamp = PBField.initUInt64(0L);
		public final PBUInt32Field reward_type = PBField.initUInt32(0);
	}

	public static final class HippoClick extends MessageMicro<HippoClick>
	{
		public static final int MISSIONID_FIELD_NUMBER = 2;
		public static final int SUBROOM_FIELD_NUMBER = 4;
		public static final int TIMESTAMP_FIELD_NUMBER = 3;
		public static final int UID_FIELD_NUMBER = 1;
		/**
		 * uid (8) and timestamp (24) are uint64 varints, missionid (18) is bytes and subroom (32)
		 * is a uint32 varint.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "uid", "missionid", "timestamp", "subroom" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Long.valueOf(0L), Integer.valueOf(0) }, HippoClick.class);
		public final PBUInt64Field uid = PBField.initUInt64(0L);
		public final PBBytesField missionid = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt64Field timestamp = PBField.initUInt64(0L);
		public final PBUInt32Field subroom = PBField.initUInt32(0);
	}

	public static final class PushRaffleStat extends MessageMicro<PushRaffleStat>
	{
		public static final int STAT_FIELD_NUMBER = 1;
		/**
		 * Wraps exactly one RaffleStat at tag 10 = 1<<3|2, so the whole payload is that embedded
		 * message.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "stat" }, new Object[] { null }, PushRaffleStat.class);
		public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();
	}

	public static final class QueryRaffleResultReq extends MessageMicro<QueryRaffleResultReq>
	{
		public static final int UNIQ_ID_FIELD_NUMBER = 1;
		/**
		 * The only field is uid-style bytes at tag 10; an empty ByteStringMicro is its default.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "uniq_id" }, new Object[] { ByteStringMicro.EMPTY }, QueryRaffleResultReq.class);
		public final PBBytesField uniq_id = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class QueryRaffleResultRsp extends MessageMicro<QueryRaffleResultRsp>
	{
		public static final int ERRMSG_FIELD_NUMBER = 2;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int STAT_FIELD_NUMBER = 3;
		/**
		 * Shares the result, errmsg and stat layout of EndRaffleRsp and GetRaffleStatRsp, with
		 * stat as an embedded RaffleStat at tag 26.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "stat" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, QueryRaffleResultRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
		public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();
	}

	public static final class QueryShowButtonReq extends MessageMicro<QueryShowButtonReq>
	{
		public static final int ROOTID_FIELD_NUMBER = 1;
		public static final int SUBROOM_FIELD_NUMBER = 2;
		/**
		 * Both fields are uint32 varints at tags 8 and 16, matching GetCfgReq field for field.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "rootid", "subroom" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, QueryShowButtonReq.class);
		public final PBUInt32Field rootid = PBField.initUInt32(0);
		public final PBUInt32Field subroom = PBField.initUInt32(0);
	}

	public static final class QueryShowButtonRsp extends MessageMicro<QueryShowButtonRsp>
	{
		public static final int BUTTON_RANGE_FIELD_NUMBER = 5;
		public static final int ERRMSG_FIELD_NUMBER = 2;
		public static final int GREY_TYPE_FIELD_NUMBER = 4;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int SHOW_BUTTON_FIELD_NUMBER = 3;
		/**
		 * Apart from errmsg (18 = 2<<3|2, bytes), all fields are uint32 varints: show_button at
		 * 24, grey_type at 32 and button_range at 40.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40 }, new String[] { "result", "errmsg", "show_button", "grey_type", "button_range" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryShowButtonRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field show_button = PBField.initUInt32(0);
		public final PBUInt32Field grey_type = PBField.initUInt32(0);
		public final PBUInt32Field button_range = PBField.initUInt32(0);
	}

	public static final class RaffleAward extends MessageMicro<RaffleAward>
	{
		public static final int AWARD_DESC_FIELD_NUMBER = 4;
		public static final int CUST_DESC_FIELD_NUMBER = 6;
		public static final int GIFT_INFO_FIELD_NUMBER = 2;
		public static final int GIFT_NUM_FIELD_NUMBER = 3;
		public static final int POINT_FIELD_NUMBER = 5;
		public static final int TYPE_FIELD_NUMBER = 1;
		/**
		 * gift_info is an embedded GiftInfo at 18 = 2<<3|2, award_desc (34) and cust_desc (50) are
		 * bytes, and point at 40 is the only uint64.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 40, 50 }, new String[] { "type", "gift_info", "gift_num", "award_desc", "point", "cust_desc" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L), ByteStringMicro.EMPTY }, RaffleAward.class);
		public final PBUInt32Field type = PBField.initUInt32(0);
		/**
		 * Starts as an empty GiftInfo, so a RaffleAward can be filled in without creating the gift
		 * record separately.
		 */
		public RaffleProto.GiftInfo gift_info = new RaffleProto.GiftInfo();
		public final PBUInt32Field gift_num = PBField.initUInt32(0);
		public final PBBytesField award_desc = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt64Field point = PBField.initUInt64(0L);
		public final PBBytesField cust_desc = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class RaffleBusiness extends MessageMicro<RaffleBusiness>
	{
		public static final int ID_FIELD_NUMBER = 2;
		public static final int TYPE_FIELD_NUMBER = 1;
		public static final int URL_FIELD_NUMBER = 3;
		/**
		 * type and id are uint32 varints at 8 and 16, and url is bytes at 26; the bytes carry no
		 * encoding of their own, so callers convert text themselves.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "type", "id", "url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, RaffleBusiness.class);
		public final PBUInt32Field type = PBField.initUInt32(0);
		public final PBUInt32Field id = PBField.initUInt32(0);
		public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class RaffleCfg extends MessageMicro<RaffleCfg>
	{
		public static final int AWARD_CAR_FIELD_NUMBER = 5;
		public static final int AWARD_COIN_FIELD_NUMBER = 4;
		public static final int AWARD_GIFT_FIELD_NUMBER = 3;
		public static final int AWARD_MEDAL_FIELD_NUMBER = 6;
		public static final int AWARD_NUM_FIELD_NUMBER = 7;
		public static final int DURATION_FIELD_NUMBER = 1;
		public static final int USER_GIFT_FIELD_NUMBER = 2;
		/**
		 * All five gift lists are repeated GiftInfo messages at tags 18 through 50, while duration
		 * (8) and award_num (56 = 7<<3|0) are repeated uint32 values; every repeated field has a
		 * null default.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 56 }, new String[] { "duration", "user_gift", "award_gift", "award_coin", "award_car", "award_medal", "award_num" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, Integer.valueOf(0) }, RaffleCfg.class);
		/**
		 * The tag 8 uses the varint wire type, so the map describes each duration element as its
		 * own varint entry rather than a packed block.
		 */
		public final PBRepeatField<Integer> duration = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
		public final PBRepeatMessageField<RaffleProto.GiftInfo> user_gift = PBField.initRepeatMessage(GiftInfo.class);
		public final PBRepeatMessageField<RaffleProto.GiftInfo> award_gift = PBField.initRepeatMessage(GiftInfo.class);
		public final PBRepeatMessageField<RaffleProto.GiftInfo> award_coin = PBField.initRepeatMessage(GiftInfo.class);
		public final PBRepeatMessageField<RaffleProto.GiftInfo> award_car = PBField.initRepeatMessage(GiftInfo.class);
		public final PBRepeatMessageField<RaffleProto.GiftInfo> award_medal = PBField.initRepeatMessage(GiftInfo.class);
		public final PBRepeatField<Integer> award_num = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
	}

	/**
	 * Unlike RaffleCfg, which lists awards as GiftInfo records, this message keeps award_gift as
	 * bare uint64 values and coin, car and medal awards as AwardInfo id-and-price pairs.
	 */
	public static final class RaffleGConfig extends MessageMicro<RaffleGConfig>
	{
		public static final int AWARD_CAR_FIELD_NUMBER = 3;
		public static final int AWARD_COIN_FIELD_NUMBER = 2;
		public static final int AWARD_GIFT_FIELD_NUMBER = 1;
		public static final int AWARD_MEDAL_FIELD_NUMBER = 4;
		public static final int AWARD_RANGE_FIELD_NUMBER = 6;
		public static final int DURATION_RANGE_FIELD_NUMBER = 5;
		public static final int ENABLE_CUSTOM_AWARD_FIELD_NUMBER = 11;
		public static final int ENABLE_NEW_RAFFLE_FIELD_NUMBER = 7;
		public static final int GREY_ROOM_ID_FIELD_NUMBER = 9;
		public static final int GREY_ROOM_TAIL_NUM_FIELD_NUMBER = 8;
		public static final int USER_GIFT_FIELD_NUMBER = 10;
		/**
		 * Repeated scalar fields here get a numeric default (0 or 0L) matching their element type,
		 * while repeated messages get null; tags climb from 8 to 88 = 11<<3|0 for
		 * enable_custom_award.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 64, 72, 80, 88 }, new String[] { "award_gift", "award_coin", "award_car", "award_medal", "duration_range", "award_range", "enable_new_raffle", "grey_room_tail_num", "grey_room_id", "user_gift", "enable_custom_award" }, new Object[] { Long.valueOf(0L), null, null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, RaffleGConfig.class);
		/**
		 * Repeated uint64 at tag 8 = 1<<3|0, so its elements are Long values read and written
		 * through the uint64 repeat helper.
		 */
		public final PBRepeatField<Long> award_gift = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
		public final PBRepeatMessageField<RaffleProto.AwardInfo> award_coin = PBField.initRepeatMessage(AwardInfo.class);
		public final PBRepeatMessageField<RaffleProto.AwardInfo> award_car = PBField.initRepeatMessage(AwardInfo.class);
		public final PBRepeatMessageField<RaffleProto.AwardInfo> award_medal = PBField.initRepeatMessage(AwardInfo.class);
		public final PBRepeatField<Integer> duration_range = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
		public final PBRepeatField<Integer> award_range = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
		public final PBUInt32Field enable_new_raffle = PBField.initUInt32(0);
		public final PBRepeatField<Integer> grey_room_tail_num = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
		/**
		 * Holds uint64 values, while grey_room_tail_num above holds uint32 values; the two lists
		 * use different element types and helpers.
		 */
		public final PBRepeatField<Long> grey_room_id = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
		public final PBRepeatField<Long> user_gift = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
		public final PBUInt32Field enable_custom_award = PBField.initUInt32(0);
	}

	public static final class RaffleInfo extends MessageMicro<RaffleInfo>
	{
		public static final int AWARD_FIELD_NUMBER = 3;
		public static final int DURATION_FIELD_NUMBER = 1;
		public static final int RULE_FIELD_NUMBER = 2;
		/**
		 * duration is a single uint32 here (tag 8), while RaffleCfg.duration is a list; rule (18)
		 * and award (26) are repeated messages with null defaults.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "duration", "rule", "award" }, new Object[] { Integer.valueOf(0), null, null }, RaffleInfo.class);
		public final PBUInt32Field duration = PBField.initUInt32(0);
		public final PBRepeatMessageField<RaffleProto.RaffleRule> rule = PBField.initRepeatMessage(RaffleRule.class);
		public final PBRepeatMessageField<RaffleProto.RaffleAward> award = PBField.initRepeatMessage(RaffleAward.class);
	}

	public static final class RaffleLock extends MessageMicro<RaffleLock>
	{
		public static final int LAST_CREATE_TIME_FIELD_NUMBER = 2;
		public static final int SEQ_FIELD_NUMBER = 1;
		/**
		 * seq and last_create_time are uint64 varints at tags 8 and 16, both defaulting to 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "seq", "last_create_time" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, RaffleLock.class);
		public final PBUInt64Field seq = PBField.initUInt64(0L);
		public final PBUInt64Field last_create_time = PBField.initUInt64(0L);
	}

	public static final class RaffleRule extends MessageMicro<RaffleRule>
	{
		public static final int DESC_FIELD_NUMBER = 4;
		public static final int EXT_FIELD_NUMBER = 2;
		public static final int TOTAL_NUM_FIELD_NUMBER = 3;
		public static final int TYPE_FIELD_NUMBER = 1;
		/**
		 * type (8) and total_num (24) are uint32 varints, while ext (18) and desc (34) are raw
		 * bytes whose contents are not parsed by this class.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "type", "ext", "total_num", "desc" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, RaffleRule.class);
		public final PBUInt32Field type = PBField.initUInt32(0);
		public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field total_num = PBField.initUInt32(0);
		public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class RaffleRuleGift extends MessageMicro<RaffleRuleGift>
	{
		public static final int GIFT_ID_FIELD_NUMBER = 1;
		public static final int GIFT_NUM_FIELD_NUMBER = 2;
		/**
		 * Both fields are uint32 varints at tags 8 and 16, defaulting to 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "gift_id", "gift_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, RaffleRuleGift.class);
		public final PBUInt32Field gift_id = PBField.initUInt32(0);
		public final PBUInt32Field gift_num = PBField.initUInt32(0);
	}

	public static final class RaffleRuleProgress extends MessageMicro<RaffleRuleProgress>
	{
		public static final int COMPLETED_NUM_FIELD_NUMBER = 2;
		public static final int RULE_FIELD_NUMBER = 1;
		/**
		 * rule is an embedded RaffleRule at 10 = 1<<3|2, paired with completed_num as a uint32
		 * varint at 16.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "rule", "completed_num" }, new Object[] { null, Integer.valueOf(0) }, RaffleRuleProgress.class);
		public RaffleProto.RaffleRule rule = new RaffleProto.RaffleRule();
		public final PBUInt32Field completed_num = PBField.initUInt32(0);
	}

	public static final class RaffleStat extends MessageMicro<RaffleStat>
	{
		public static final int BUSINESS_FIELD_NUMBER = 7;
		public static final int CREATE_TIME_FIELD_NUMBER = 3;
		public static final int EXT_FIELD_NUMBER = 6;
		public static final int INFO_FIELD_NUMBER = 5;
		public static final int MSG_NUM_FIELD_NUMBER = 4;
		public static final int SEND_TYPE_FIELD_NUMBER = 9;
		public static final int STATUS_FIELD_NUMBER = 1;
		public static final int UNIQ_ID_FIELD_NUMBER = 8;
		public static final int USER_NUM_FIELD_NUMBER = 2;
		/**
		 * The nine fields use numbers 1 to 9: status is uint32, user_num, create_time and msg_num
		 * are uint64, info (42 = 5<<3|2) and business (58 = 7<<3|2) are embedded messages, ext
		 * (50) and uniq_id (66) are bytes, and send_type (72 = 9<<3|0) is uint32.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66, 72 }, new String[] { "status", "user_num", "create_time", "msg_num", "info", "ext", "business", "uniq_id", "send_type" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), null, ByteStringMicro.EMPTY, null, ByteStringMicro.EMPTY, Integer.valueOf(0) }, RaffleStat.class);
		public final PBUInt32Field status = PBField.initUInt32(0);
		public final PBUInt64Field user_num = PBField.initUInt64(0L);
		public final PBUInt64Field create_time = PBField.initUInt64(0L);
		public final PBUInt64Field msg_num = PBField.initUInt64(0L);
		/**
		 * Starts as an empty RaffleInfo, which itself starts with zero duration and empty rule and
		 * award lists.
		 */
		public RaffleProto.RaffleInfo info = new RaffleProto.RaffleInfo();
		public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
		public RaffleProto.RaffleBusiness business = new RaffleProto.RaffleBusiness();
		public final PBBytesField uniq_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field send_type = PBField.initUInt32(0);
	}

	public static final class UserInfo extends MessageMicro<UserInfo>
	{
		public static final int LOGO_URL_FIELD_NUMBER = 2;
		public static final int NICKNAME_FIELD_NUMBER = 3;
		public static final int NOWID_FIELD_NUMBER = 4;
		public static final int UID_FIELD_NUMBER = 1;
		/**
		 * uid (8) and nowid (32) are uint64 varints, and logo_url (18) and nickname (26) are
		 * bytes; ExtRaffleResult uses this record for each entry of its winner and loser lists.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "uid", "logo_url", "nickname", "nowid" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Long.valueOf(0L) }, UserInfo.class);
		public final PBUInt64Field uid = PBField.initUInt64(0L);
		public final PBBytesField logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField nickname = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt64Field nowid = PBField.initUInt64(0L);
	}
}
