/*
 * Declares the noble service's wire messages as MessageMicro classes. They cover querying a user's
 * noble level together with the lists of level costs and privileges, querying and spending points,
 * switching auto-continue, and reading and setting hide switches. Responses report status in a
 * uint32 called retcode, result or ret_code depending on the message. Each class's __fieldMap__
 * lists wire tags, field names and defaults in three parallel arrays that must stay in step with
 * the declared fields; each tag is the field number times 8 plus the wire type.
 */
package com.tencent.now.noble;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the noble service: noble levels and costs, privileges, points, buying/continuing a
 * noble level and the hide switches. Field numbers are this project's own.
 */
public final class NobleProto {
  public static final class NobleNode extends MessageMicro<NobleNode> {
    /**
     * All seven fields are uint32 varints, so the tags go 8, 16 and so on up to 56 (fields 1 to 7)
     * and every default is Integer 0; the timestamps begin_ts, end_ts and last_sync_ts are 32-bit
     * here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56 }, new String[] { "noble_level", "begin_ts", "end_ts", "auto_continue", "last_sync_ts", "medal_id", "noble_hide_switch" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, NobleNode.class);
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBUInt32Field begin_ts = PBField.initUInt32(0);
    public final PBUInt32Field end_ts = PBField.initUInt32(0);
    public final PBUInt32Field auto_continue = PBField.initUInt32(0);
    public final PBUInt32Field last_sync_ts = PBField.initUInt32(0);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field noble_hide_switch = PBField.initUInt32(0);
  }

  public static final class NobleCost extends MessageMicro<NobleCost> {
    /**
     * Strings and varints interleave: noble_level at 8 is field 1, noble_name at 18 is field 2,
     * cost at 24 is field 3 as a uint64 with a Long default, and cost_type at 96 is field 12,
     * since (12 << 3) | 0 = 96. The medal assets come as four url/md5 string pairs.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 58, 66, 74, 82, 90, 96 }, new String[] { "noble_level", "noble_name", "cost", "medal_static_small_url", "medal_static_small_md5", "medal_static_url", "medal_static_md5", "medal_url", "medal_md5", "medal_small_url", "medal_small_md5", "cost_type" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), "", "", "", "", "", "", "", "", Integer.valueOf(0) }, NobleCost.class);
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBStringField noble_name = PBField.initString("");
    public final PBUInt64Field cost = PBField.initUInt64(0L);
    public final PBStringField medal_static_small_url = PBField.initString("");
    public final PBStringField medal_static_small_md5 = PBField.initString("");
    public final PBStringField medal_static_url = PBField.initString("");
    public final PBStringField medal_static_md5 = PBField.initString("");
    public final PBStringField medal_url = PBField.initString("");
    public final PBStringField medal_md5 = PBField.initString("");
    public final PBStringField medal_small_url = PBField.initString("");
    public final PBStringField medal_small_md5 = PBField.initString("");
    public final PBUInt32Field cost_type = PBField.initUInt32(0);
  }

  public static final class NoblePrivileges extends MessageMicro<NoblePrivileges> {
    /**
     * The two icon url strings sit at 26 and 34 (fields 3 and 4), and from_level at 40 is field 5
     * as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "id", "desc", "enabled_icon_url", "disabled_icon_url", "from_level" }, new Object[] { Integer.valueOf(0), "", "", "", Integer.valueOf(0) }, NoblePrivileges.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBStringField desc = PBField.initString("");
    public final PBStringField enabled_icon_url = PBField.initString("");
    public final PBStringField disabled_icon_url = PBField.initString("");
    public final PBUInt32Field from_level = PBField.initUInt32(0);
  }

  public static final class QueryNobleLevelReq extends MessageMicro<QueryNobleLevelReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "target_uid" }, new Object[] { Long.valueOf(0L) }, QueryNobleLevelReq.class);
    public final PBUInt64Field target_uid = PBField.initUInt64(0L);
  }

  public static final class QueryNobleLevelRsp extends MessageMicro<QueryNobleLevelRsp> {
    /**
     * noble_node at 18 is a single nested message, and noble_costs at 26 and noble_privileges at
     * 42 are repeated ones, all with null defaults; retcode and auto_continue_discount are varints
     * at 8 and 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42 }, new String[] { "retcode", "noble_node", "noble_costs", "auto_continue_discount", "noble_privileges" }, new Object[] { Integer.valueOf(0), null, null, Integer.valueOf(0), null }, QueryNobleLevelRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public NobleNode noble_node = new NobleNode();
    public final PBRepeatMessageField<NobleCost> noble_costs = PBField.initRepeatMessage(NobleCost.class);
    public final PBUInt32Field auto_continue_discount = PBField.initUInt32(0);
    public final PBRepeatMessageField<NoblePrivileges> noble_privileges = PBField.initRepeatMessage(NoblePrivileges.class);
  }

  public static final class QueryPointInfoReq extends MessageMicro<QueryPointInfoReq> {
    /**
     * The request body is empty; the answer comes back as QueryPointInfoRsp with total_point and
     * gold_coin as uint64 values.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, QueryPointInfoReq.class);
  }

  public static final class QueryPointInfoRsp extends MessageMicro<QueryPointInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "retcode", "total_point", "gold_coin" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, QueryPointInfoRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBUInt64Field total_point = PBField.initUInt64(0L);
    public final PBUInt64Field gold_coin = PBField.initUInt64(0L);
  }

  public static final class ConsumePointReq extends MessageMicro<ConsumePointReq> {
    /**
     * Four varint fields at tags 8, 16, 24 and 32; the values consume_type may take are not
     * declared here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "consume_type", "noble_level", "auto_continue", "continue_expired" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, ConsumePointReq.class);
    public final PBUInt32Field consume_type = PBField.initUInt32(0);
    public final PBUInt32Field noble_level = PBField.initUInt32(0);
    public final PBUInt32Field auto_continue = PBField.initUInt32(0);
    public final PBUInt32Field continue_expired = PBField.initUInt32(0);
  }

  public static final class ConsumePointRsp extends MessageMicro<ConsumePointRsp> {
    /**
     * err_msg is a string at tag 18, field 2, and defaults to the empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "retcode", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ConsumePointRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class AutoContinueNobleReq extends MessageMicro<AutoContinueNobleReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "auto_continue_type" }, new Object[] { Integer.valueOf(0) }, AutoContinueNobleReq.class);
    public final PBUInt32Field auto_continue_type = PBField.initUInt32(0);
  }

  public static final class AutoContinueNobleRsp extends MessageMicro<AutoContinueNobleRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "retcode" }, new Object[] { Integer.valueOf(0) }, AutoContinueNobleRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
  }

  public static final class HideStatus extends MessageMicro<HideStatus> {
    /**
     * HideStatus and NobleHideReq declare the same two fields with the same tags, so a kind/switch
     * pair encodes identically in both.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "hide_kind", "hide_switch" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, HideStatus.class);
    public final PBUInt32Field hide_kind = PBField.initUInt32(0);
    public final PBUInt32Field hide_switch = PBField.initUInt32(0);
  }

  public static final class HideInfoReq extends MessageMicro<HideInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, HideInfoReq.class);
  }

  public static final class HideInfoRsp extends MessageMicro<HideInfoRsp> {
    /**
     * result is a varint at 8, and hide_statuses at 18 is a repeated HideStatus list that may be
     * empty.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "hide_statuses" }, new Object[] { Integer.valueOf(0), null }, HideInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<HideStatus> hide_statuses = PBField.initRepeatMessage(HideStatus.class);
  }

  public static final class NobleHideReq extends MessageMicro<NobleHideReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "hide_kind", "hide_switch" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, NobleHideReq.class);
    public final PBUInt32Field hide_kind = PBField.initUInt32(0);
    public final PBUInt32Field hide_switch = PBField.initUInt32(0);
  }

  public static final class NobleHideRsp extends MessageMicro<NobleHideRsp> {
    /**
     * This response spells its status field ret_code where the others use retcode, and the name in
     * the array is spelled the same way as the field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret_code" }, new Object[] { Integer.valueOf(0) }, NobleHideRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
}
