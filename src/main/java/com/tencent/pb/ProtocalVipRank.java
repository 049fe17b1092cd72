/*
 * Defines protobuf message classes, built on the MessageMicro library, for requests, responses and
 * broadcasts that carry VIP ranking lists tied to an anchor_uin. Each nested class holds one PB
 * field object per protobuf field and a static __fieldMap__ that gives MessageMicro each field's
 * wire tag, name and default for encoding and parsing. Request classes carry identifiers, while
 * response and broadcast classes carry repeated per-user info messages. VIPRankProto wraps several
 * of these request and response messages as sub-fields of one envelope, next to a result code and
 * echo_buf. No state is shared between instances; each one owns its own field objects.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace for the nested message classes; it has no fields or behaviour of its
 * own.
 */
public final class ProtocalVipRank {

    /**
     * The private constructor stops callers from creating the outer class, so only the nested
     * message types are ever used.
     */
    private ProtocalVipRank() {
    }
    
    /**
     * Response with a signed result code, the anchor_uin and any number of UserILiveVipInfo
     * entries; an empty list is encoded as no tag-26 entries at all.
     */
    public static final class QueryVIPRankAllRsp extends MessageMicro<QueryVIPRankAllRsp> {
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBRepeatMessageField<UserILiveVipInfo> user_vip_infos = PBField.initRepeatMessage(UserILiveVipInfo.class);
        /**
         * The three arrays are parallel, so index i of each describes the same field, and a
         * reordered name or default would be tied to the wrong tag. Each tag follows the protobuf
         * rule of field number shifted left by three OR'd with the wire type: 8 is field 1 as a
         * varint, 16 is field 2 as a varint, and 26 is 3<<3|2, field 3 as a length-delimited
         * embedded message. The repeated field gets a null default because its empty list acts as
         * the default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"result", "anchor_uin", "user_vip_infos"}, new Object[]{Integer.valueOf(0), Long.valueOf(0), null}, QueryVIPRankAllRsp.class);
    }
    
    /**
     * A request holding only the anchor_uin, as tag 8 (field 1, varint).
     */
    public static final class QueryVIPRankAllReq extends MessageMicro<QueryVIPRankAllReq> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"anchor_uin"}, new Object[]{Long.valueOf(0)}, QueryVIPRankAllReq.class);
    }
    
    /**
     * The field layout and tags match QueryVIPRankAllRsp exactly, so encoded bytes of either parse
     * as the other; which one applies depends on how the caller reads them.
     */
    public static final class QueryVIPRankWeekRsp extends MessageMicro<QueryVIPRankWeekRsp> {
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBRepeatMessageField<UserILiveVipInfo> user_vip_infos = PBField.initRepeatMessage(UserILiveVipInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"result", "anchor_uin", "user_vip_infos"}, new Object[]{Integer.valueOf(0), Long.valueOf(0), null}, QueryVIPRankWeekRsp.class);
    }
    
    /**
     * Same single-field layout as QueryVIPRankAllReq.
     */
    public static final class QueryVIPRankWeekReq extends MessageMicro<QueryVIPRankWeekReq> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"anchor_uin"}, new Object[]{Long.valueOf(0)}, QueryVIPRankWeekReq.class);
    }
    
    /**
     * Per-user entry in the All and Week responses; unset numeric fields read as 0 and unset
     * strings read as "".
     */
    public static final class UserILiveVipInfo extends MessageMicro<UserILiveVipInfo> {
        public final PBUInt64Field user_uin = PBField.initUInt64(0);
        public final PBUInt32Field con_num = PBField.initUInt32(0);
        public final PBStringField qt_name = PBField.initString("");
        public final PBStringField head_url = PBField.initString("");
        public final PBUInt32Field user_gender = PBField.initUInt32(0);
        public final PBUInt32Field user_log_time_stamp = PBField.initUInt32(0);
        public final PBUInt64Field last_online_time = PBField.initUInt64(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBStringField logo_full_url = PBField.initString("");
        /**
         * Fields 1 to 9 in order: the string fields use wire type 2, giving 26 (3<<3|2), 34
         * (4<<3|2) and 74 (9<<3|2), while the others are varints such as 40 (5<<3|0) and 64
         * (8<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 40, 48, 56, 64, 74}, new String[]{"user_uin", "con_num", "qt_name", "head_url", "user_gender", "user_log_time_stamp", "last_online_time", "client_type", "logo_full_url"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0), ""}, UserILiveVipInfo.class);
    }
    
    /**
     * Envelope message whose single type carries the result, an echo_buf and six sub-messages,
     * each pre-filled with an empty instance.
     */
    public static final class VIPRankProto extends MessageMicro<VIPRankProto> {
        /**
         * Declared as sint32, so negative results use zigzag varint encoding. The other result
         * fields in this file are int32, where a negative value encodes as a ten-byte varint.
         */
        public final PBSInt32Field result = PBField.initSInt32(0);
        /**
         * Starts as ByteStringMicro.EMPTY, matching the default given in the field map.
         */
        public final PBBytesField echo_buf = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * The sub-message fields are not final and start as fresh instances, so replacing one
         * swaps the object MessageMicro reads during encoding.
         */
        public QueryUserAllConReq query_user_all_con_req = new QueryUserAllConReq();
        public QueryUserAllConRsp query_user_all_con_rsp = new QueryUserAllConRsp();
        public QueryVIPRankLOLLiveReq query_viprank_lol_live_req = new QueryVIPRankLOLLiveReq();
        public QueryVIPRankLOLLiveRsp query_viprank_lol_live_rsp = new QueryVIPRankLOLLiveRsp();
        public QueryVIPRankNormalNewReq query_viprank_normal_new_req = new QueryVIPRankNormalNewReq();
        public QueryVIPRankNormalNewRsp query_viprank_normal_new_rsp = new QueryVIPRankNormalNewRsp();
        /**
         * Sub-messages sit at field numbers 10 to 15, all length-delimited: 82 is 10<<3|2 and 122
         * is 15<<3|2. Field numbers 3 to 9 are not declared in this map.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 82, 90, 98, 106, 114, 122}, new String[]{"result", "echo_buf", "query_user_all_con_req", "query_user_all_con_rsp", "query_viprank_lol_live_req", "query_viprank_lol_live_rsp", "query_viprank_normal_new_req", "query_viprank_normal_new_rsp"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null, null, null, null}, VIPRankProto.class);
    }
    
    /**
     * Broadcast of a ranking as UserNormalVipInfo entries, plus a seq value that the request and
     * response classes do not carry.
     */
    public static final class BroadcastInfoVIPRankNoamalNew extends MessageMicro<BroadcastInfoVIPRankNoamalNew> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBRepeatMessageField<UserNormalVipInfo> user_vip_infos = PBField.initRepeatMessage(UserNormalVipInfo.class);
        public final PBUInt64Field seq = PBField.initUInt64(0);
        /**
         * Here the repeated list is field 2 (18 = 2<<3|2), and seq is field 3 as a varint (24 =
         * 3<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"anchor_uin", "user_vip_infos", "seq"}, new Object[]{Long.valueOf(0), null, Long.valueOf(0)}, BroadcastInfoVIPRankNoamalNew.class);
    }
    
    /**
     * Broadcast with the same anchor_uin plus list shape as QueryVIPRankLOLLiveRsp, holding
     * UserVIPInfo entries.
     */
    public static final class BroadcastInfoVIPRankLOL extends MessageMicro<BroadcastInfoVIPRankLOL> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBRepeatMessageField<UserVIPInfo> user_vip_infos = PBField.initRepeatMessage(UserVIPInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0), null}, BroadcastInfoVIPRankLOL.class);
    }
    
    /**
     * The same two-field shape as BroadcastInfoVIPRankNoamalNew but without seq, so its bytes
     * parse as that broadcast with seq left at 0.
     */
    public static final class QueryVIPRankNormalNewRsp extends MessageMicro<QueryVIPRankNormalNewRsp> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBRepeatMessageField<UserNormalVipInfo> user_vip_infos = PBField.initRepeatMessage(UserNormalVipInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0), null}, QueryVIPRankNormalNewRsp.class);
    }
    
    /**
     * Identifies the ranking by anchor_uin together with room_id and subroom_id; its tags are
     * identical to QueryVIPRankLOLLiveReq.
     */
    public static final class QueryVIPRankNormalNewReq extends MessageMicro<QueryVIPRankNormalNewReq> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"anchor_uin", "room_id", "subroom_id"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, QueryVIPRankNormalNewReq.class);
    }
    
    /**
     * Ranking entry whose extra detail is held in a nested Privilege_Time_Data message rather than
     * in flat fields.
     */
    public static final class UserNormalVipInfo extends MessageMicro<UserNormalVipInfo> {
        public final PBUInt64Field user_uin = PBField.initUInt64(0);
        public final PBUInt32Field con_num = PBField.initUInt32(0);
        public final PBStringField qt_name = PBField.initString("");
        /**
         * An embedded message at field 4 (tag 34 = 4<<3|2); it is non-final and starts as an empty
         * instance.
         */
        public Privilege_Time_Data user_privileges = new Privilege_Time_Data();
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 40}, new String[]{"user_uin", "con_num", "qt_name", "user_privileges", "client_type"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), "", null, Integer.valueOf(0)}, UserNormalVipInfo.class);
    }
    
    /**
     * Four uint32 values at fields 1 to 4, all varints (tags 8, 16, 24, 32), each defaulting to 0.
     */
    public static final class Privilege_Time_Data extends MessageMicro<Privilege_Time_Data> {
        public final PBUInt32Field privilege_type = PBField.initUInt32(0);
        public final PBUInt32Field privilege_effective = PBField.initUInt32(0);
        public final PBUInt32Field privilege_level = PBField.initUInt32(0);
        public final PBUInt32Field privilege_time_effective = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"privilege_type", "privilege_effective", "privilege_level", "privilege_time_effective"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, Privilege_Time_Data.class);
    }
    
    /**
     * Response pairing the anchor_uin with UserVIPInfo entries at field 2.
     */
    public static final class QueryVIPRankLOLLiveRsp extends MessageMicro<QueryVIPRankLOLLiveRsp> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBRepeatMessageField<UserVIPInfo> user_vip_infos = PBField.initRepeatMessage(UserVIPInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0), null}, QueryVIPRankLOLLiveRsp.class);
    }
    
    /**
     * Request carrying the anchor_uin plus room_id and subroom_id as uint32 varints.
     */
    public static final class QueryVIPRankLOLLiveReq extends MessageMicro<QueryVIPRankLOLLiveReq> {
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"anchor_uin", "room_id", "subroom_id"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, QueryVIPRankLOLLiveReq.class);
    }
    
    /**
     * Ranking entry that adds lol_region_id and lol_name to the shared user_uin, con_num and
     * qt_name fields.
     */
    public static final class UserVIPInfo extends MessageMicro<UserVIPInfo> {
        public final PBUInt64Field user_uin = PBField.initUInt64(0);
        public final PBUInt32Field con_num = PBField.initUInt32(0);
        public final PBStringField qt_name = PBField.initString("");
        public final PBUInt32Field lol_region_id = PBField.initUInt32(0);
        public final PBStringField lol_name = PBField.initString("");
        /**
         * Field 4 is a varint (32 = 4<<3|0), and field 5 is a length-delimited string (42 =
         * 5<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 42}, new String[]{"user_uin", "con_num", "qt_name", "lol_region_id", "lol_name"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), ""}, UserVIPInfo.class);
    }
    
    /**
     * Response holding both uins and a single con_all_num total as a uint32 at field 3.
     */
    public static final class QueryUserAllConRsp extends MessageMicro<QueryUserAllConRsp> {
        public final PBUInt64Field user_uin = PBField.initUInt64(0);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBUInt32Field con_all_num = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"user_uin", "anchor_uin", "con_all_num"}, new Object[]{Long.valueOf(0), Long.valueOf(0), Integer.valueOf(0)}, QueryUserAllConRsp.class);
    }
    
    /**
     * Request naming both the user_uin and the anchor_uin, at fields 1 and 2 as uint64 varints.
     */
    public static final class QueryUserAllConReq extends MessageMicro<QueryUserAllConReq> {
        public final PBUInt64Field user_uin = PBField.initUInt64(0);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"user_uin", "anchor_uin"}, new Object[]{Long.valueOf(0), Long.valueOf(0)}, QueryUserAllConReq.class);
    }
}
