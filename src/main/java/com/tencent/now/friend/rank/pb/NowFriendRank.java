/*
 * Defines protobuf message classes for friend rank requests and responses, grouped as nested types
 * inside a class that cannot be instantiated. Both requests carry a RangeFilter. The responses
 * also carry a filter and a my_rank_info entry, then either a rise rank with a list of uint64 ids
 * or two repeated RankInfo lists, and an invite code. Each class describes its wire layout through
 * a static field map, whose tags, names and defaults must line up position by position with the
 * public fields.
 */
package com.tencent.now.friend.rank.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class NowFriendRank {

    private NowFriendRank() {}

    public static final class GetRiseRankReq extends MessageMicro<GetRiseRankReq> {
        public static final int FILTER_FIELD_NUMBER = 1;
        public static final int RISE_SCORE_FIELD_NUMBER = 2;
        public RangeFilter filter = new RangeFilter();
        public final PBUInt32Field rise_score = PBField.initUInt32(0);
        /**
         * Each tag is the field number shifted left 3 bits and ORed with the wire type. Here 10 is
         * field 1, length-delimited, for the nested filter message, and 16 is field 2, varint, for
         * rise_score. Nested messages get null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16}, new String[] {"filter", "rise_score"}, new Object[] {null, 0},
                GetRiseRankReq.class);
    }

    public static final class GetRiseRankRsp extends MessageMicro<GetRiseRankRsp> {
        public static final int FILTER_FIELD_NUMBER = 1;
        public static final int MY_RANK_INFO_FIELD_NUMBER = 2;
        public static final int RISE_RANK_FIELD_NUMBER = 3;
        public static final int SURPASS_QQ_LIST_FIELD_NUMBER = 4;
        public static final int INVITE_CODE_FIELD_NUMBER = 5;
        public RangeFilter filter = new RangeFilter();
        public RankInfo my_rank_info = new RankInfo();
        public final PBUInt32Field rise_rank = PBField.initUInt32(0);
        public final PBRepeatField<Long> surpass_qq_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBStringField invite_code = PBField.initString("");
        /**
         * Tags 10 and 18 are fields 1 and 2, length-delimited, and 24 and 32 are fields 3 and 4,
         * varint, so surpass_qq_list is read as unpacked repeated uint64 values. Tag 42 is field
         * 5, a length-delimited string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 24, 32, 42}, new String[] {"filter", "my_rank_info", "rise_rank",
                "surpass_qq_list", "invite_code"}, new Object[] {null, null, 0, 0L, ""}, GetRiseRankRsp.class);
    }

    public static final class GetListReq extends MessageMicro<GetListReq> {
        public static final int FILTER_FIELD_NUMBER = 1;
        public RangeFilter filter = new RangeFilter();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10}, new String[] {"filter"}, new Object[] {null}, GetListReq.class);
    }

    public static final class GetListRsp extends MessageMicro<GetListRsp> {
        public static final int FILTER_FIELD_NUMBER = 1;
        public static final int MY_RANK_INFO_FIELD_NUMBER = 2;
        public static final int RANK_INFO_LIST_FIELD_NUMBER = 3;
        public static final int INVITE_FRIENDS_FIELD_NUMBER = 4;
        public static final int INVITE_CODE_FIELD_NUMBER = 5;
        public RangeFilter filter = new RangeFilter();
        public RankInfo my_rank_info = new RankInfo();
        public final PBRepeatMessageField<RankInfo> rank_info_list = PBField.initRepeatMessage(RankInfo.class);
        public final PBRepeatMessageField<RankInfo> invite_friends = PBField.initRepeatMessage(RankInfo.class);
        public final PBStringField invite_code = PBField.initString("");
        /**
         * The two RankInfo lists use tags 26 and 34, which are fields 3 and 4 with wire type 2, so
         * each list element is one length-delimited entry.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34, 42}, new String[] {"filter", "my_rank_info", "rank_info_list",
                "invite_friends", "invite_code"}, new Object[] {null, null, null, null, ""}, GetListRsp.class);
    }

    public static final class RankInfo extends MessageMicro<RankInfo> {
        public static final int UID_FIELD_NUMBER = 1;
        public static final int RANK_FIELD_NUMBER = 2;
        public static final int SCORE_FIELD_NUMBER = 3;
        public static final int NICK_FIELD_NUMBER = 4;
        public static final int QQ_FIELD_NUMBER = 5;
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field rank = PBField.initUInt32(0);
        public final PBUInt32Field score = PBField.initUInt32(0);
        public final PBStringField nick = PBField.initString("");
        public final PBUInt64Field qq = PBField.initUInt64(0L);
        /**
         * All fields are varints except nick, whose tag 34 is field 4 with wire type 2. For
         * example, the tag for qq, 40, is 5 << 3 with wire type 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 40}, new String[] {"uid", "rank", "score", "nick", "qq"},
                new Object[] {0L, 0, 0, "", 0L}, RankInfo.class);
    }

    public static final class RangeFilter extends MessageMicro<RangeFilter> {
        public static final int BIZ_ID_FIELD_NUMBER = 1;
        public static final int RANGE_TYPE_FIELD_NUMBER = 2;
        public static final int RANGE_ID_FIELD_NUMBER = 3;
        public final PBUInt32Field biz_id = PBField.initUInt32(0);
        public final PBUInt32Field range_type = PBField.initUInt32(0);
        public final PBUInt64Field range_id = PBField.initUInt64(0L);
        /**
         * Tags 8, 16 and 24 are fields 1 to 3 as varints. Adding a field means extending all three
         * arrays in the same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24}, new String[] {"biz_id", "range_type", "range_id"},
                new Object[] {0, 0, 0L}, RangeFilter.class);
    }
}
