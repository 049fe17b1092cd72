/*
 * Declares a set of protobuf message types that request and answer watch-duration, redo, do and
 * get operations on channel tasks, plus shared records for main tasks, task entries, stages, gift
 * packages and gifts. Every nested class extends MessageMicro, exposes one public field per
 * protobuf field, and builds a static __fieldMap__ once in a static initializer from three
 * parallel arrays of wire tags, field names and defaults. Requests and responses reach the shared
 * records through repeated message fields: TaskInfo holds GiftInfo and Stage lists, Stage and
 * GiftPkg hold GiftInfo lists, and GiftInfo nests further GiftInfo values.
 */
package com.tencent.actwidget;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace for the nested message classes and has no state of its own.
 */
public final class ChannelCommonTask
{

  /**
   * Private, so the holder is never instantiated; the nested classes are static and are created
   * without any outer instance.
   */
  private ChannelCommonTask()
  {
  }

  /**
   * Carries two fields, a uint32 code at field 1 and a string message at field 2, the same layout
   * RedoRsp uses; an unset code reads as 0 and an unset message as the empty string.
   */
  public static final class CompleteWatchDurationTaskRsp
    extends MessageMicro<CompleteWatchDurationTaskRsp>
  {
    /**
     * Built once during class initialization and shared by all instances, since it is static
     * final; it describes the message's fields to the MessageMicro base.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int RET_MSG_FIELD_NUMBER = 2;
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField ret_msg = PBField.initString("");

    static
    {
      // Each tag is the protobuf key (field number << 3) | wire type: 8 is field 1 with wire type
      // 0 (varint) for the uint32 code, and 18 = 2 << 3 | 2 is field 2 with wire type 2
      // (length-delimited) for the string.
      int[] fieldTags = new int[2];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      // The three arrays are parallel, so index i of fieldTags, fieldNames and defaultValues
      // describes one field; reordering one array without the others would pair a tag with the
      // wrong field.
      String[] fieldNames = new String[2];
      fieldNames[0] = "ret_code";
      fieldNames[1] = "ret_msg";
      // Each default is boxed to match its field: Integer for uint32 fields, String for string
      // fields.
      Object[] defaultValues = new Object[2];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      // Passing the class object ties the map to this message type; this runs once during class
      // initialization, before any instance can exist.
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, CompleteWatchDurationTaskRsp.class);
    }
  }

  /**
   * Request with a uint64 uid at field 1, a uint64 room_id at field 2 and a string sign at field
   * 3.
   */
  public static final class CompleteWatchDurationTaskReq
    extends MessageMicro<CompleteWatchDurationTaskReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Each FIELD_NUMBER constant equals its tag shifted right by three, e.g. ROOM_ID 2 comes from
     * tag 16 = 2 << 3 | 0.
     */
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int SIGN_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBStringField sign = PBField.initString("");
    /**
     * Final without an inline initializer, so Java requires the constructor to assign it exactly
     * once.
     */
    public final PBUInt64Field uid;

    static
    {
      // Tags ascend by field number: 8 for uid and 16 for room_id are varints, and 26 = 3 << 3 | 2
      // marks sign as length-delimited.
      int[] fieldTags = new int[3];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      String[] fieldNames = new String[3];
      fieldNames[0] = "uid";
      fieldNames[1] = "room_id";
      fieldNames[2] = "sign";
      Object[] defaultValues = new Object[3];
      // uint64 fields take Long defaults rather than Integer, matching the PBUInt64Field type.
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = Long.valueOf(0L);
      defaultValues[2] = "";
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, CompleteWatchDurationTaskReq.class);
    }

    public CompleteWatchDurationTaskReq()
    {
      // Runs after the inline initializers of room_id and sign, so all three fields are set once
      // construction returns.
      this.uid = PBField.initUInt64(0L);
    }
  }

  /**
   * Nested record holding a uint64 duration, a string sign and two uint64 values bts and expire;
   * CreateWatchDurationTaskRsp carries one in its info field.
   */
  public static final class WatchDurationTaskInfo
    extends MessageMicro<WatchDurationTaskInfo>
  {
    public static final int BTS_FIELD_NUMBER = 3;
    public static final int DURATION_FIELD_NUMBER = 1;
    public static final int EXPIRE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int SIGN_FIELD_NUMBER = 2;
    public final PBUInt64Field bts = PBField.initUInt64(0L);
    public final PBUInt64Field duration = PBField.initUInt64(0L);
    public final PBUInt64Field expire = PBField.initUInt64(0L);
    public final PBStringField sign = PBField.initString("");

    static
    {
      // 8 is field 1 (duration) as a varint, 18 is field 2 (sign) as length-delimited, and 24 and
      // 32 are fields 3 and 4 as varints, matching the uint64 types of bts and expire.
      int[] fieldTags = new int[4];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 24;
      fieldTags[3] = 32;
      String[] fieldNames = new String[4];
      fieldNames[0] = "duration";
      fieldNames[1] = "sign";
      fieldNames[2] = "bts";
      fieldNames[3] = "expire";
      Object[] defaultValues = new Object[4];
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = "";
      defaultValues[2] = Long.valueOf(0L);
      defaultValues[3] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, WatchDurationTaskInfo.class);
    }
  }

  /**
   * Response with a code and message at fields 1 and 2, a nested WatchDurationTaskInfo at field 3,
   * then actStatus, main_task_id, sub_task_id and app_id at fields 4 to 7; sub_task_id is a string
   * here, unlike the uint32 sub_task_id fields of RedoReq and MainTask-related requests.
   */
  public static final class CreateWatchDurationTaskRsp
    extends MessageMicro<CreateWatchDurationTaskRsp>
  {
    public static final int ACTSTATUS_FIELD_NUMBER = 4;
    public static final int APP_ID_FIELD_NUMBER = 7;
    public static final int INFO_FIELD_NUMBER = 3;
    public static final int MAIN_TASK_ID_FIELD_NUMBER = 5;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int RET_MSG_FIELD_NUMBER = 2;
    public static final int SUB_TASK_ID_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field actStatus = PBField.initUInt32(0);
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    /**
     * A plain public non-final reference to a message rather than a PBField wrapper; it starts as
     * an empty WatchDurationTaskInfo, so reading info meets null only if a caller assigns null to
     * it.
     */
    public ChannelCommonTask.WatchDurationTaskInfo info = new ChannelCommonTask.WatchDurationTaskInfo();
    public final PBUInt32Field main_task_id = PBField.initUInt32(0);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField ret_msg = PBField.initString("");
    public final PBStringField sub_task_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[7];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      // 26 = 3 << 3 | 2: embedded messages use wire type 2, the same length-delimited form as
      // strings.
      fieldTags[2] = 26;
      fieldTags[3] = 32;
      fieldTags[4] = 40;
      // 50 = 6 << 3 | 2 marks sub_task_id as length-delimited because it is a string, whereas
      // main_task_id at 40 = 5 << 3 | 0 and app_id at 56 = 7 << 3 | 0 are varints.
      fieldTags[5] = 50;
      fieldTags[6] = 56;
      String[] fieldNames = new String[7];
      fieldNames[0] = "ret_code";
      fieldNames[1] = "ret_msg";
      fieldNames[2] = "info";
      fieldNames[3] = "actStatus";
      fieldNames[4] = "main_task_id";
      fieldNames[5] = "sub_task_id";
      fieldNames[6] = "app_id";
      Object[] defaultValues = new Object[7];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      // The message-typed info field has a null entry here; the Java field itself is still
      // initialized to an empty instance.
      defaultValues[2] = null;
      defaultValues[3] = Integer.valueOf(0);
      defaultValues[4] = Integer.valueOf(0);
      defaultValues[5] = "";
      defaultValues[6] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, CreateWatchDurationTaskRsp.class);
    }
  }

  /**
   * Uses the same uid, room_id and sign numbering as CompleteWatchDurationTaskReq, but sign is a
   * repeated string, and a uint32 type field is added at field 4.
   */
  public static final class CreateWatchDurationTaskReq
    extends MessageMicro<CreateWatchDurationTaskReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int SIGN_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Repeated string field: each element is written under tag 26 as its own length-delimited
     * entry, so the order of elements is the order in the list.
     */
    public final PBRepeatField<String> sign = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt64Field uid;

    static
    {
      int[] fieldTags = new int[4];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      // 32 = 4 << 3 | 0 makes type a varint after the length-delimited sign at 26.
      fieldTags[3] = 32;
      String[] fieldNames = new String[4];
      fieldNames[0] = "uid";
      fieldNames[1] = "room_id";
      fieldNames[2] = "sign";
      fieldNames[3] = "type";
      Object[] defaultValues = new Object[4];
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = Long.valueOf(0L);
      // For the repeated sign field the default entry is the element default, an empty string,
      // rather than null as used for message lists.
      defaultValues[2] = "";
      defaultValues[3] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, CreateWatchDurationTaskReq.class);
    }

    public CreateWatchDurationTaskReq()
    {
      // Assigns the final uid after the inline initializers of the other three fields have run.
      this.uid = PBField.initUInt64(0L);
    }
  }

  /**
   * Same two-field layout as CompleteWatchDurationTaskRsp: uint32 code at tag 8 and string message
   * at tag 18.
   */
  public static final class RedoRsp
    extends MessageMicro<RedoRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int RET_MSG_FIELD_NUMBER = 2;
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField ret_msg = PBField.initString("");

    static
    {
      int[] fieldTags = new int[2];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      String[] fieldNames = new String[2];
      fieldNames[0] = "ret_code";
      fieldNames[1] = "ret_msg";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, RedoRsp.class);
    }
  }

  /**
   * Request of nine fields keyed by uint64 sender_id and receiver_id, with uint32 app_id and task
   * ids, a bill_no string, a repeated GiftInfo list, a uint32 retry_cnt and an ext string.
   */
  public static final class RedoReq
    extends MessageMicro<RedoReq>
  {
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int BILL_NO_FIELD_NUMBER = 6;
    public static final int EXT_FIELD_NUMBER = 9;
    public static final int GIFT_INFO_FIELD_NUMBER = 7;
    public static final int MAIN_TASK_ID_FIELD_NUMBER = 4;
    public static final int RECEIVER_ID_FIELD_NUMBER = 3;
    public static final int RETRY_CNT_FIELD_NUMBER = 8;
    public static final int SENDER_ID_FIELD_NUMBER = 2;
    public static final int SUB_TASK_ID_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public final PBStringField bill_no = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    /**
     * Repeated message field: each GiftInfo is written as its own length-delimited entry under tag
     * 58 = 7 << 3 | 2.
     */
    public final PBRepeatMessageField<ChannelCommonTask.GiftInfo> gift_info = PBField.initRepeatMessage(ChannelCommonTask.GiftInfo.class);
    public final PBUInt32Field main_task_id = PBField.initUInt32(0);
    public final PBUInt64Field receiver_id = PBField.initUInt64(0L);
    public final PBUInt32Field retry_cnt = PBField.initUInt32(0);
    /**
     * Final without an inline initializer, so the constructor must assign it.
     */
    public final PBUInt64Field sender_id;
    public final PBUInt32Field sub_task_id = PBField.initUInt32(0);

    static
    {
      // Wire types follow the Java types: varint tags 8, 16, 24, 32, 40 and 64 for the uint32 and
      // uint64 fields, and length-delimited tags 50, 58 and 74 for bill_no, gift_info and ext.
      int[] fieldTags = new int[9];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 24;
      fieldTags[3] = 32;
      fieldTags[4] = 40;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      fieldTags[7] = 64;
      fieldTags[8] = 74;
      String[] fieldNames = new String[9];
      fieldNames[0] = "app_id";
      fieldNames[1] = "sender_id";
      fieldNames[2] = "receiver_id";
      fieldNames[3] = "main_task_id";
      fieldNames[4] = "sub_task_id";
      fieldNames[5] = "bill_no";
      fieldNames[6] = "gift_info";
      fieldNames[7] = "retry_cnt";
      fieldNames[8] = "ext";
      Object[] defaultValues = new Object[9];
      defaultValues[0] = Integer.valueOf(0);
      // sender_id and receiver_id are uint64 and so default to Long 0, while the uint32 fields
      // default to Integer 0.
      defaultValues[1] = Long.valueOf(0L);
      defaultValues[2] = Long.valueOf(0L);
      defaultValues[3] = Integer.valueOf(0);
      defaultValues[4] = Integer.valueOf(0);
      defaultValues[5] = "";
      // Null marks gift_info as a message list, which has no scalar default.
      defaultValues[6] = null;
      defaultValues[7] = Integer.valueOf(0);
      defaultValues[8] = "";
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, RedoReq.class);
    }

    public RedoReq()
    {
      this.sender_id = PBField.initUInt64(0L);
    }
  }

  /**
   * Response with a code and message at fields 1 and 2, a TaskInfo list task_info at field 3, an
   * ext string at field 4 and a second TaskInfo list extra_task at field 5.
   */
  public static final class DoRsp
    extends MessageMicro<DoRsp>
  {
    public static final int EXTRA_TASK_FIELD_NUMBER = 5;
    public static final int EXT_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int RET_MSG_FIELD_NUMBER = 2;
    public static final int TASK_INFO_FIELD_NUMBER = 3;
    public final PBStringField ext = PBField.initString("");
    /**
     * extra_task and task_info share the TaskInfo type and differ only in field number, so
     * exchanging their tags would swap which list each decoded entry lands in.
     */
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> extra_task = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField ret_msg = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> task_info = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);

    static
    {
      // Tags 26, 34 and 42 are fields 3, 4 and 5, all length-delimited because they hold messages
      // or a string.
      int[] fieldTags = new int[5];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      String[] fieldNames = new String[5];
      fieldNames[0] = "ret_code";
      fieldNames[1] = "ret_msg";
      fieldNames[2] = "task_info";
      fieldNames[3] = "ext";
      fieldNames[4] = "extra_task";
      Object[] defaultValues = new Object[5];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      defaultValues[2] = null;
      defaultValues[3] = "";
      defaultValues[4] = null;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, DoRsp.class);
    }
  }

  /**
   * Request whose eight fields match GetReq entry for entry in name, number, tag and default:
   * app_id, main_task_id, a repeated sub_task_id, two TaskInfo lists, a GiftPkg list, and ext and
   * main_task_ext strings.
   */
  public static final class DoReq
    extends MessageMicro<DoReq>
  {
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int EXTRA_TASK_FIELD_NUMBER = 8;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int GIFT_PKGS_FIELD_NUMBER = 6;
    public static final int MAIN_TASK_EXT_FIELD_NUMBER = 7;
    public static final int MAIN_TASK_ID_FIELD_NUMBER = 2;
    public static final int SUB_TASK_ID_FIELD_NUMBER = 3;
    public static final int TASK_INFO_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public final PBStringField ext = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> extra_task = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);
    public final PBRepeatMessageField<ChannelCommonTask.GiftPkg> gift_pkgs = PBField.initRepeatMessage(ChannelCommonTask.GiftPkg.class);
    public final PBStringField main_task_ext = PBField.initString("");
    public final PBUInt32Field main_task_id = PBField.initUInt32(0);
    /**
     * Repeated uint32 under tag 24 = 3 << 3 | 0, so wire type 0 applies and each id travels as its
     * own varint entry rather than one packed block.
     */
    public final PBRepeatField<Integer> sub_task_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> task_info = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);

    static
    {
      // Fields 4 to 8 all take wire type 2, giving tags 34, 42, 50, 58 and 66 for the two TaskInfo
      // lists, ext, gift_pkgs and main_task_ext.
      int[] fieldTags = new int[8];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 24;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      fieldTags[7] = 66;
      String[] fieldNames = new String[8];
      fieldNames[0] = "app_id";
      fieldNames[1] = "main_task_id";
      fieldNames[2] = "sub_task_id";
      fieldNames[3] = "task_info";
      fieldNames[4] = "ext";
      fieldNames[5] = "gift_pkgs";
      fieldNames[6] = "main_task_ext";
      fieldNames[7] = "extra_task";
      Object[] defaultValues = new Object[8];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = Integer.valueOf(0);
      // The Integer 0 entry for sub_task_id is the per-element default of the repeated field.
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = null;
      defaultValues[4] = "";
      defaultValues[5] = null;
      defaultValues[6] = "";
      defaultValues[7] = null;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, DoReq.class);
    }
  }

  /**
   * Adds desc and app_desc strings at fields 5 and 6 to the code, message, task_info and ext
   * fields, which puts extra_task at field 7 (tag 58) here but at field 5 in DoRsp, so a GetRsp
   * payload must be read with this class, not with DoRsp.
   */
  public static final class GetRsp
    extends MessageMicro<GetRsp>
  {
    public static final int APP_DESC_FIELD_NUMBER = 6;
    public static final int DESC_FIELD_NUMBER = 5;
    public static final int EXTRA_TASK_FIELD_NUMBER = 7;
    public static final int EXT_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int RET_MSG_FIELD_NUMBER = 2;
    public static final int TASK_INFO_FIELD_NUMBER = 3;
    public final PBStringField app_desc = PBField.initString("");
    public final PBStringField desc = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> extra_task = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField ret_msg = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> task_info = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);

    static
    {
      // Tags 34, 42 and 50 are ext, desc and app_desc as length-delimited strings; 58 is the
      // extra_task list.
      int[] fieldTags = new int[7];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      String[] fieldNames = new String[7];
      fieldNames[0] = "ret_code";
      fieldNames[1] = "ret_msg";
      fieldNames[2] = "task_info";
      fieldNames[3] = "ext";
      fieldNames[4] = "desc";
      fieldNames[5] = "app_desc";
      fieldNames[6] = "extra_task";
      Object[] defaultValues = new Object[7];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      defaultValues[2] = null;
      defaultValues[3] = "";
      defaultValues[4] = "";
      defaultValues[5] = "";
      defaultValues[6] = null;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, GetRsp.class);
    }
  }

  /**
   * Field layout matches DoReq exactly, so code that fills one can fill the other field by field.
   */
  public static final class GetReq
    extends MessageMicro<GetReq>
  {
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int EXTRA_TASK_FIELD_NUMBER = 8;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int GIFT_PKGS_FIELD_NUMBER = 6;
    public static final int MAIN_TASK_EXT_FIELD_NUMBER = 7;
    public static final int MAIN_TASK_ID_FIELD_NUMBER = 2;
    public static final int SUB_TASK_ID_FIELD_NUMBER = 3;
    public static final int TASK_INFO_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public final PBStringField ext = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> extra_task = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);
    public final PBRepeatMessageField<ChannelCommonTask.GiftPkg> gift_pkgs = PBField.initRepeatMessage(ChannelCommonTask.GiftPkg.class);
    public final PBStringField main_task_ext = PBField.initString("");
    public final PBUInt32Field main_task_id = PBField.initUInt32(0);
    /**
     * Repeated uint32 under varint tag 24, one entry per id.
     */
    public final PBRepeatField<Integer> sub_task_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> task_info = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);

    static
    {
      int[] fieldTags = new int[8];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 24;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      fieldTags[7] = 66;
      String[] fieldNames = new String[8];
      fieldNames[0] = "app_id";
      fieldNames[1] = "main_task_id";
      fieldNames[2] = "sub_task_id";
      fieldNames[3] = "task_info";
      fieldNames[4] = "ext";
      fieldNames[5] = "gift_pkgs";
      fieldNames[6] = "main_task_ext";
      fieldNames[7] = "extra_task";
      Object[] defaultValues = new Object[8];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = Integer.valueOf(0);
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = null;
      defaultValues[4] = "";
      defaultValues[5] = null;
      defaultValues[6] = "";
      defaultValues[7] = null;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, GetReq.class);
    }
  }

  /**
   * Describes a main task with uint32 app_id and id, app_desc, desc, route and ext strings, a
   * GiftPkg list, a uint32 need_detail, and three TaskInfo lists: sub_tasks at field 7,
   * extra_tasks at field 8 and all_tasks at field 11.
   */
  public static final class MainTask
    extends MessageMicro<MainTask>
  {
    public static final int ALL_TASKS_FIELD_NUMBER = 11;
    public static final int APP_DESC_FIELD_NUMBER = 2;
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int DESC_FIELD_NUMBER = 4;
    public static final int EXTRA_TASKS_FIELD_NUMBER = 8;
    public static final int EXT_FIELD_NUMBER = 9;
    public static final int GIFT_PKGS_FIELD_NUMBER = 6;
    public static final int ID_FIELD_NUMBER = 3;
    /**
     * need_detail is a plain uint32 at field 10, encoded under varint tag 80 = 10 << 3 | 0.
     */
    public static final int NEED_DETAIL_FIELD_NUMBER = 10;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int ROUTE_FIELD_NUMBER = 5;
    public static final int SUB_TASKS_FIELD_NUMBER = 7;
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> all_tasks = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);
    public final PBStringField app_desc = PBField.initString("");
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public final PBStringField desc = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> extra_tasks = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);
    public final PBStringField ext = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.GiftPkg> gift_pkgs = PBField.initRepeatMessage(ChannelCommonTask.GiftPkg.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field need_detail = PBField.initUInt32(0);
    public final PBStringField route = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.TaskInfo> sub_tasks = PBField.initRepeatMessage(ChannelCommonTask.TaskInfo.class);

    static
    {
      // The highest tag, 90 = 11 << 3 | 2 for all_tasks, is below 128, so every key in this
      // message still fits in a single varint byte.
      int[] fieldTags = new int[11];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 24;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      fieldTags[7] = 66;
      fieldTags[8] = 74;
      fieldTags[9] = 80;
      fieldTags[10] = 90;
      String[] fieldNames = new String[11];
      fieldNames[0] = "app_id";
      fieldNames[1] = "app_desc";
      fieldNames[2] = "id";
      fieldNames[3] = "desc";
      fieldNames[4] = "route";
      fieldNames[5] = "gift_pkgs";
      fieldNames[6] = "sub_tasks";
      fieldNames[7] = "extra_tasks";
      fieldNames[8] = "ext";
      fieldNames[9] = "need_detail";
      fieldNames[10] = "all_tasks";
      Object[] defaultValues = new Object[11];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = "";
      defaultValues[4] = "";
      // Null entries mark the three message-list fields gift_pkgs, sub_tasks and extra_tasks, and
      // all_tasks at index 10 below.
      defaultValues[5] = null;
      defaultValues[6] = null;
      defaultValues[7] = null;
      defaultValues[8] = "";
      defaultValues[9] = Integer.valueOf(0);
      defaultValues[10] = null;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, MainTask.class);
    }
  }

  /**
   * Record carried in the task lists of DoReq, DoRsp, GetReq, GetRsp and MainTask; it holds two
   * uint32 identifiers (task_id at field 1, id at field 8), a uint32 status and gift_pkg_id, desc,
   * ext, route and content strings, two GiftInfo lists and a Stage list.
   */
  public static final class TaskInfo
    extends MessageMicro<TaskInfo>
  {
    public static final int CONTENT_FIELD_NUMBER = 11;
    public static final int DESC_FIELD_NUMBER = 2;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int GIFTS_FIELD_NUMBER = 9;
    public static final int GIFT_INFO_FIELD_NUMBER = 4;
    public static final int GIFT_PKG_ID_FIELD_NUMBER = 10;
    public static final int ID_FIELD_NUMBER = 8;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int ROUTE_FIELD_NUMBER = 7;
    public static final int STAGES_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 3;
    public static final int TASK_ID_FIELD_NUMBER = 1;
    public final PBStringField content = PBField.initString("");
    public final PBStringField desc = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    /**
     * gift_info at field 4 (tag 34) and gifts at field 9 (tag 74) are separate GiftInfo lists with
     * distinct tags.
     */
    public final PBRepeatMessageField<ChannelCommonTask.GiftInfo> gift_info = PBField.initRepeatMessage(ChannelCommonTask.GiftInfo.class);
    public final PBUInt32Field gift_pkg_id = PBField.initUInt32(0);
    public final PBRepeatMessageField<ChannelCommonTask.GiftInfo> gifts = PBField.initRepeatMessage(ChannelCommonTask.GiftInfo.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBStringField route = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.Stage> stages = PBField.initRepeatMessage(ChannelCommonTask.Stage.class);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt32Field task_id = PBField.initUInt32(0);

    static
    {
      // The arrays run in field-number order while the Java fields are declared alphabetically;
      // the arrays pair each tag with a field name explicitly.
      int[] fieldTags = new int[11];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 24;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      // 64 = 8 << 3 | 0 for id and 80 = 10 << 3 | 0 for gift_pkg_id are varints placed among the
      // length-delimited tags 58, 74 and 90.
      fieldTags[7] = 64;
      fieldTags[8] = 74;
      fieldTags[9] = 80;
      fieldTags[10] = 90;
      String[] fieldNames = new String[11];
      fieldNames[0] = "task_id";
      fieldNames[1] = "desc";
      fieldNames[2] = "status";
      fieldNames[3] = "gift_info";
      fieldNames[4] = "ext";
      fieldNames[5] = "stages";
      fieldNames[6] = "route";
      fieldNames[7] = "id";
      fieldNames[8] = "gifts";
      fieldNames[9] = "gift_pkg_id";
      fieldNames[10] = "content";
      Object[] defaultValues = new Object[11];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = "";
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = null;
      defaultValues[4] = "";
      defaultValues[5] = null;
      defaultValues[6] = "";
      defaultValues[7] = Integer.valueOf(0);
      defaultValues[8] = null;
      defaultValues[9] = Integer.valueOf(0);
      defaultValues[10] = "";
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, TaskInfo.class);
    }
  }

  /**
   * Groups a uint32 id with a GiftInfo list; DoReq, GetReq and MainTask carry lists of it, while
   * TaskInfo and Stage carry a uint32 gift_pkg_id field alongside their own gift lists.
   */
  public static final class GiftPkg
    extends MessageMicro<GiftPkg>
  {
    public static final int GIFTS_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBRepeatMessageField<ChannelCommonTask.GiftInfo> gifts = PBField.initRepeatMessage(ChannelCommonTask.GiftInfo.class);
    public final PBUInt32Field id = PBField.initUInt32(0);

    static
    {
      // 8 is id as a varint and 18 = 2 << 3 | 2 is the gifts list as length-delimited entries.
      int[] fieldTags = new int[2];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      String[] fieldNames = new String[2];
      fieldNames[0] = "id";
      fieldNames[1] = "gifts";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, GiftPkg.class);
    }
  }

  /**
   * Entry of TaskInfo.stages holding a uint32 id and gift_pkg_id, a GiftInfo list, and condition
   * and ext strings.
   */
  public static final class Stage
    extends MessageMicro<Stage>
  {
    public static final int CONDITION_FIELD_NUMBER = 4;
    public static final int EXT_FIELD_NUMBER = 5;
    public static final int GIFTS_FIELD_NUMBER = 3;
    public static final int GIFT_PKG_ID_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField condition = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    public final PBRepeatMessageField<ChannelCommonTask.GiftInfo> gifts = PBField.initRepeatMessage(ChannelCommonTask.GiftInfo.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field gift_pkg_id = PBField.initUInt32(0);

    static
    {
      // Two varints (8, 16) for id and gift_pkg_id come first, then length-delimited tags 26, 34
      // and 42 for gifts, condition and ext.
      int[] fieldTags = new int[5];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      String[] fieldNames = new String[5];
      fieldNames[0] = "id";
      fieldNames[1] = "gift_pkg_id";
      fieldNames[2] = "gifts";
      fieldNames[3] = "condition";
      fieldNames[4] = "ext";
      Object[] defaultValues = new Object[5];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = Integer.valueOf(0);
      defaultValues[2] = null;
      defaultValues[3] = "";
      defaultValues[4] = "";
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, Stage.class);
    }
  }

  /**
   * Describes a gift with uint32 type, id, amount, price and volatility values, icon, desc and ext
   * strings, and attachGifts, a repeated field of GiftInfo itself.
   */
  public static final class GiftInfo
    extends MessageMicro<GiftInfo>
  {
    public static final int AMOUNT_FIELD_NUMBER = 3;
    public static final int ATTACHGIFTS_FIELD_NUMBER = 8;
    public static final int DESC_FIELD_NUMBER = 6;
    public static final int EXT_FIELD_NUMBER = 7;
    public static final int ICON_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VOLATILITY_FIELD_NUMBER = 9;
    public final PBUInt32Field amount = PBField.initUInt32(0);
    /**
     * Self-referencing repeated field, so gifts can nest inside gifts; each nested GiftInfo is a
     * length-delimited entry under tag 66 = 8 << 3 | 2.
     */
    public final PBRepeatMessageField<ChannelCommonTask.GiftInfo> attachGifts = PBField.initRepeatMessage(ChannelCommonTask.GiftInfo.class);
    public final PBStringField desc = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    public final PBStringField icon = PBField.initString("");
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field volatility = PBField.initUInt32(0);

    static
    {
      // Fields 1 to 4 are varints (8 to 32), fields 5 to 8 are length-delimited (42 to 66), and
      // volatility returns to a varint at field 9 with tag 72.
      int[] fieldTags = new int[9];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 24;
      fieldTags[3] = 32;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      fieldTags[7] = 66;
      fieldTags[8] = 72;
      String[] fieldNames = new String[9];
      fieldNames[0] = "type";
      fieldNames[1] = "id";
      fieldNames[2] = "amount";
      fieldNames[3] = "price";
      fieldNames[4] = "icon";
      fieldNames[5] = "desc";
      fieldNames[6] = "ext";
      fieldNames[7] = "attachGifts";
      fieldNames[8] = "volatility";
      Object[] defaultValues = new Object[9];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = Integer.valueOf(0);
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = Integer.valueOf(0);
      defaultValues[4] = "";
      defaultValues[5] = "";
      defaultValues[6] = "";
      // Null marks attachGifts as a message list; the other entries are scalar defaults.
      defaultValues[7] = null;
      defaultValues[8] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, GiftInfo.class);
    }
  }
}
