/*
 * Defines protobuf-style messages on the MessageMicro library for a channel task action request
 * and its result. ActionDoReq carries an app id, a main and a sub task id and an ext string. DoRsp
 * returns a code and message plus two repeated TaskInfo lists. A TaskInfo nests GiftInfo lists and
 * Stage entries, each Stage has its own GiftInfo list, and a GiftInfo can hold more GiftInfo, so a
 * decoded result forms a tree. Each class pairs public PB field objects with a static field map of
 * tags, names and defaults, which the library uses to encode and decode.
 */
package com.tencent.actwidget;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Only groups the message classes; the private constructor keeps it from being instantiated.
 */
public final class ChannelCommonTaskResult {
  private ChannelCommonTaskResult() {}

  public static final class ActionDoReq extends MessageMicro<ActionDoReq> {
    /**
     * The three arrays run in parallel and in tag order, and each tag is the field number shifted
     * left by three plus the wire type. So 8 is field 1 as varint, 16 is field 2 as varint, 26 is
     * field 3 length-delimited (a string), and 42 is field 5 length-delimited. No field 4 appears,
     * which matches the number constants below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 42 }, new String[] { "app_id", "main_task_id", "sub_task_id", "ext" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "" }, ActionDoReq.class);
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int MAIN_TASK_ID_FIELD_NUMBER = 2;
    public static final int SUB_TASK_ID_FIELD_NUMBER = 3;
    /**
     * The Java fields are declared alphabetically rather than by tag; the names in the map above
     * are what tie each one to its tag.
     */
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public final PBStringField ext = PBField.initString("");
    public final PBUInt32Field main_task_id = PBField.initUInt32(0);
    public final PBStringField sub_task_id = PBField.initString("");
  }
  
  public static final class DoRsp extends MessageMicro<DoRsp> {
    /**
     * Tags 8, 18, 26, 34 and 42 give fields 1 to 5: ret_code is a varint and the rest are
     * length-delimited. The null defaults sit in the slots of the two repeated TaskInfo lists,
     * which start empty instead of holding a value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "ret_code", "ret_msg", "task_info", "ext", "extra_task" }, new Object[] { Integer.valueOf(0), "", null, "", null }, DoRsp.class);
    public static final int EXTRA_TASK_FIELD_NUMBER = 5;
    public static final int EXT_FIELD_NUMBER = 4;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int RET_MSG_FIELD_NUMBER = 2;
    public static final int TASK_INFO_FIELD_NUMBER = 3;
    public final PBStringField ext = PBField.initString("");
    /**
     * Same element type as task_info, but kept under field 5 (tag 42) rather than field 3, so
     * decoding fills the two lists separately.
     */
    public final PBRepeatMessageField<ChannelCommonTaskResult.TaskInfo> extra_task = PBField.initRepeatMessage(ChannelCommonTaskResult.TaskInfo.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField ret_msg = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTaskResult.TaskInfo> task_info = PBField.initRepeatMessage(ChannelCommonTaskResult.TaskInfo.class);
  }
  
  public static final class GiftInfo extends MessageMicro<GiftInfo> {
    /**
     * Tags give fields 1 to 9 in order. The four numbers use varint (8, 16, 24, 32). Icon, desc,
     * ext and attachGifts are length-delimited (42, 50, 58, 66). Volatility is a varint again at
     * 72, which is 9 shifted left by three.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66, 72 }, new String[] { "type", "id", "amount", "price", "icon", "desc", "ext", "attachGifts", "volatility" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", null, Integer.valueOf(0) }, GiftInfo.class);
    public static final int AMOUNT_FIELD_NUMBER = 3;
    public static final int ATTACHGIFTS_FIELD_NUMBER = 8;
    public static final int DESC_FIELD_NUMBER = 6;
    public static final int EXT_FIELD_NUMBER = 7;
    public static final int ICON_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 2;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VOLATILITY_FIELD_NUMBER = 9;
    public final PBUInt32Field amount = PBField.initUInt32(0);
    /**
     * Its element type is GiftInfo itself, so a gift can carry attached gifts that carry their
     * own, as deep as the encoded data goes.
     */
    public final PBRepeatMessageField<ChannelCommonTaskResult.GiftInfo> attachGifts = PBField.initRepeatMessage(ChannelCommonTaskResult.GiftInfo.class);
    public final PBStringField desc = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    public final PBStringField icon = PBField.initString("");
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field volatility = PBField.initUInt32(0);
  }
  
  public static final class Stage extends MessageMicro<Stage> {
    /**
     * Tags 8 and 16 are varint fields 1 and 2; 26, 34 and 42 are length-delimited fields 3 to 5.
     * The null default belongs to the repeated gifts list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "id", "gift_pkg_id", "gifts", "condition", "ext" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, "", "" }, Stage.class);
    public static final int CONDITION_FIELD_NUMBER = 4;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int GIFTS_FIELD_NUMBER = 3;
    public static final int GIFT_PKG_ID_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    public final PBStringField condition = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    public final PBUInt32Field gift_pkg_id = PBField.initUInt32(0);
    public final PBRepeatMessageField<ChannelCommonTaskResult.GiftInfo> gifts = PBField.initRepeatMessage(ChannelCommonTaskResult.GiftInfo.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
  }
  
  public static final class TaskInfo extends MessageMicro<TaskInfo> {
    /**
     * Tags cover fields 1 to 10 with none skipped. For example, 74 is 9 shifted by three plus 2
     * (gifts as a length-delimited list), and 80 is 10 shifted by three plus 0 (gift_pkg_id as a
     * varint).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 58, 64, 74, 80 }, new String[] { "task_id", "desc", "status", "gift_info", "ext", "stages", "route", "id", "gifts", "gift_pkg_id" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null, "", null, "", Integer.valueOf(0), null, Integer.valueOf(0) }, TaskInfo.class);
    public static final int DESC_FIELD_NUMBER = 2;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int GIFTS_FIELD_NUMBER = 9;
    public static final int GIFT_INFO_FIELD_NUMBER = 4;
    public static final int GIFT_PKG_ID_FIELD_NUMBER = 10;
    public static final int ID_FIELD_NUMBER = 8;
    public static final int ROUTE_FIELD_NUMBER = 7;
    public static final int STAGES_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 3;
    public static final int TASK_ID_FIELD_NUMBER = 1;
    public final PBStringField desc = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    /**
     * Both gift_info (field 4) and gifts (field 9) hold GiftInfo lists; they differ only by tag,
     * so each decodes into its own list.
     */
    public final PBRepeatMessageField<ChannelCommonTaskResult.GiftInfo> gift_info = PBField.initRepeatMessage(ChannelCommonTaskResult.GiftInfo.class);
    public final PBRepeatMessageField<ChannelCommonTaskResult.GiftInfo> gifts = PBField.initRepeatMessage(ChannelCommonTaskResult.GiftInfo.class);
    public final PBUInt32Field gift_pkg_id = PBField.initUInt32(0);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBStringField route = PBField.initString("");
    /**
     * Each Stage in this list has its own gifts and gift_pkg_id, apart from the TaskInfo-level
     * fields of the same names.
     */
    public final PBRepeatMessageField<ChannelCommonTaskResult.Stage> stages = PBField.initRepeatMessage(ChannelCommonTaskResult.Stage.class);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt32Field task_id = PBField.initUInt32(0);
  }
}
