/*
 * Declares protocol buffer message schemas on the MessageMicro runtime: two request messages, two
 * response messages and four record messages, each a static nested class of the holder LiveAnswer.
 * Every message keeps its values in public PBField objects that start at protobuf defaults, and a
 * static initializer passes wire tags, field names and defaults to MessageMicro.initFieldMap so
 * the runtime can tie each tag to a field. PollAnswerRsp nests TopicInfo in two fields and
 * UsrSettleInfo in one, and TopicInfo holds a repeated list of TopicResultItem, so a decoded poll
 * response forms a small tree of these types. UserAnwserStatus is declared here, but no other
 * message in this document refers to it.
 */
package com.tencent.ilive_answer;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace. All message types are public static final nested classes, so callers
 * name them as LiveAnswer.PollAnswerReq and so on.
 */
public final class LiveAnswer
{
  /**
   * The private constructor stops anyone from creating LiveAnswer itself; only its nested message
   * classes are meant to be built.
   */
  private LiveAnswer() {}

  /**
   * Poll request with seven scalar fields. It has no nested messages, so every entry in its field
   * map is a varint or a length-delimited bytes value.
   */
  public static final class PollAnswerReq
    extends MessageMicro<PollAnswerReq>
  {
    /**
     * Each FIELD_NUMBER constant must equal its wire tag shifted right by three. For example,
     * act_id's tag 16 >> 3 gives 2.
     */
    public static final int ACT_ID_FIELD_NUMBER = 2;
    public static final int BUSSI_DATA_FIELD_NUMBER = 3;
    public static final int CHECK_SUM_FIELD_NUMBER = 6;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SEQ_FIELD_NUMBER = 5;
    public static final int TOKEN_FIELD_NUMBER = 7;
    public static final int VIDEO_TIME_FIELD_NUMBER = 4;
    /**
     * Filled once by the static block below and shared by all instances. Each message class here
     * has its own copy.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field act_id = PBField.initUInt32(0);
    public final PBBytesField bussi_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field check_sum = PBField.initUInt64(0);
    public final PBUInt64Field room_id = PBField.initUInt64(0);
    public final PBUInt64Field seq = PBField.initUInt64(0);
    public final PBBytesField token = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field video_time = PBField.initUInt64(0);
    
    static
    {
      // Each tag is (field number << 3) | wire type. Varint fields use type 0, and bytes, strings
      // and messages use type 2. For example, bussi_data is 3 << 3 | 2 = 26 and token is 7 << 3 |
      // 2 = 58. The tags are listed in ascending field-number order.
      int[] fieldTags = { 8, 16, 26, 32, 40, 48, 58 };
      // Parallel to fieldTags: index i in each of the three arrays describes the same field. Each
      // name matches a public field declared above, and the order follows the tags, not the
      // declaration order.
      String[] fieldNames = { "room_id", "act_id", "bussi_data", "video_time", "seq", "check_sum", "token" };
      // Each default's boxed type matches its field kind: Long 0L for UInt64, Integer 0 for
      // UInt32, and ByteStringMicro.EMPTY for bytes. Putting a plain 0 at a UInt64 slot would
      // break this match.
      Object[] defaultValues = { 0L, 0, ByteStringMicro.EMPTY, 0L, 0L, 0L, ByteStringMicro.EMPTY };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, PollAnswerReq.class);
    }
  }
  
  /**
   * Poll response with 33 fields, the largest message here. Three of them are nested messages:
   * topic_info and result_info are both TopicInfo, and usr_settle_info is UsrSettleInfo. The rest
   * are scalars.
   */
  public static final class PollAnswerRsp
    extends MessageMicro<PollAnswerRsp>
  {
    public static final int ANSWER_PROGRESS_FIELD_NUMBER = 4;
    public static final int ANSWER_PROGRESS_ID_FIELD_NUMBER = 23;
    public static final int BUSSI_DATA_FIELD_NUMBER = 11;
    public static final int CAN_USE_RESURGENCE_NUM_FIELD_NUMBER = 29;
    public static final int CHECK_SUM_FIELD_NUMBER = 15;
    public static final int CLIENT_RETRY_TS_FIELD_NUMBER = 25;
    public static final int CLIENT_RETRY_TS_RANDOM_INTERVAL_FIELD_NUMBER = 26;
    public static final int CUR_ACT_ID_FIELD_NUMBER = 3;
    public static final int IS_USE_RESURGENCE_FIELD_NUMBER = 10;
    public static final int IS_USE_VIDEO_TS_FIELD_NUMBER = 18;
    public static final int LAST_TOPIC_NO_FIELD_NUMBER = 24;
    public static final int MIN_SHOW_DIALOG_TIME_FIELD_NUMBER = 31;
    public static final int ONE_MATCH_USE_MAX_RESURGENCE_FIELD_NUMBER = 28;
    public static final int PATTERN_TS_MAXIMUM_DIFFERENCE_FIELD_NUMBER = 33;
    public static final int POLL_INTERVAL_TIME_FIELD_NUMBER = 12;
    public static final int REMAIN_SETTLE_TIME_FIELD_NUMBER = 27;
    public static final int REMIAN_RESURGENCE_NUM_FIELD_NUMBER = 8;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int RESULT_INFO_FIELD_NUMBER = 6;
    public static final int RESURGENCE_SHARE_CODE_FIELD_NUMBER = 21;
    public static final int ROOM_PEOPLE_NUM_FIELD_NUMBER = 13;
    public static final int SEQ_FIELD_NUMBER = 14;
    public static final int SHOW_DIALOG_TIME_FIELD_NUMBER = 20;
    public static final int SHOW_PATTERN_FIELD_NUMBER = 30;
    public static final int SHOW_PATTERN_TS_FIELD_NUMBER = 32;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int SVR_TIME_FIELD_NUMBER = 16;
    public static final int TOPIC_INFO_FIELD_NUMBER = 5;
    public static final int USE_RESURGENCE_NUM_FIELD_NUMBER = 9;
    public static final int USR_SETTLE_INFO_FIELD_NUMBER = 7;
    public static final int VIDEO_TS_FIELD_NUMBER = 17;
    public static final int VIDEO_TS_MAXIMUM_DIFFERENCE_FIELD_NUMBER = 19;
    public static final int WEED_OUT_REASON_FIELD_NUMBER = 22;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field answer_progress = PBField.initUInt32(0);
    public final PBUInt32Field answer_progress_id = PBField.initUInt32(0);
    public final PBBytesField bussi_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field can_use_resurgence_num = PBField.initUInt32(0);
    public final PBUInt64Field check_sum = PBField.initUInt64(0);
    public final PBUInt32Field client_retry_ts = PBField.initUInt32(0);
    public final PBUInt32Field client_retry_ts_random_interval = PBField.initUInt32(0);
    public final PBUInt32Field cur_act_id = PBField.initUInt32(0);
    public final PBBoolField is_use_resurgence = PBField.initBool(false);
    public final PBBoolField is_use_video_ts = PBField.initBool(false);
    public final PBUInt32Field last_topic_no = PBField.initUInt32(0);
    public final PBUInt32Field min_show_dialog_time = PBField.initUInt32(0);
    public final PBUInt32Field one_match_use_max_resurgence = PBField.initUInt32(0);
    public final PBUInt32Field pattern_ts_maximum_difference = PBField.initUInt32(0);
    public final PBUInt64Field poll_interval_time = PBField.initUInt64(0);
    public final PBUInt32Field remain_settle_time = PBField.initUInt32(0);
    public final PBUInt32Field remian_resurgence_num = PBField.initUInt32(0);
    public final PBUInt64Field result = PBField.initUInt64(0);
    /**
     * Unlike the scalar fields, the nested message fields are non-final and start as fresh empty
     * instances, so reading result_info before decoding gives a TopicInfo that holds only
     * defaults.
     */
    public TopicInfo result_info = new TopicInfo();
    public final PBStringField resurgence_share_code = PBField.initString("");
    public final PBUInt64Field room_people_num = PBField.initUInt64(0);
    public final PBUInt64Field seq = PBField.initUInt64(0);
    public final PBUInt32Field show_dialog_time = PBField.initUInt32(0);
    public final PBUInt32Field show_pattern = PBField.initUInt32(0);
    public final PBUInt64Field show_pattern_ts = PBField.initUInt64(0);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt64Field svr_time = PBField.initUInt64(0);
    /**
     * Has the same type as result_info but a different field number (5 against 6), so the two are
     * told apart on the wire only by tag, 42 against 50.
     */
    public TopicInfo topic_info = new TopicInfo();
    public final PBUInt32Field use_resurgence_num = PBField.initUInt32(0);
    public UsrSettleInfo usr_settle_info = new UsrSettleInfo();
    public final PBUInt64Field video_ts = PBField.initUInt64(0);
    public final PBUInt32Field video_ts_maximum_difference = PBField.initUInt32(0);
    public final PBUInt32Field weed_out_reason = PBField.initUInt32(0);
    
    static
    {
      // Field numbers 16 and above need a two-byte varint tag, for example svr_time is 16 << 3 | 0
      // = 128 and pattern_ts_maximum_difference is 33 << 3 | 0 = 264. Tags 42, 50, 58, 90 and 170
      // are the length-delimited fields: the three nested messages, bussi_data, and the string
      // resurgence_share_code (21 << 3 | 2).
      int[] fieldTags = { 8, 16, 24, 32, 42, 50, 58, 64, 72, 80, 90, 96, 104, 112, 120, 128, 136, 144, 152, 160,
          170, 176, 184, 192, 200, 208, 216, 224, 232, 240, 248, 256, 264 };
      // Thirty-three names, one per tag and in the same order. Adding a field means appending to
      // all three arrays at the same index and adding the public field and its FIELD_NUMBER
      // constant.
      String[] fieldNames = { "result", "status", "cur_act_id", "answer_progress", "topic_info", "result_info",
          "usr_settle_info", "remian_resurgence_num", "use_resurgence_num", "is_use_resurgence", "bussi_data",
          "poll_interval_time", "room_people_num", "seq", "check_sum", "svr_time", "video_ts", "is_use_video_ts",
          "video_ts_maximum_difference", "show_dialog_time", "resurgence_share_code", "weed_out_reason",
          "answer_progress_id", "last_topic_no", "client_retry_ts", "client_retry_ts_random_interval",
          "remain_settle_time", "one_match_use_max_resurgence", "can_use_resurgence_num", "show_pattern",
          "min_show_dialog_time", "show_pattern_ts", "pattern_ts_maximum_difference" };
      // The three null entries line up with topic_info, result_info and usr_settle_info, the
      // message-typed fields, which take no scalar default. The other entries follow the field
      // type: 0L for UInt64 such as result, 0 for UInt32, false for the two bools, and "" for the
      // string.
      Object[] defaultValues = { 0L, 0, 0, 0, null, null, null, 0, 0, false, ByteStringMicro.EMPTY, 0L, 0L, 0L,
          0L, 0L, 0L, false, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0L, 0 };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, PollAnswerRsp.class);
    }
  }
  
  /**
   * Submit request with eight scalar fields. Here the fields are declared in field-number order,
   * matching the arrays in the static block.
   */
  public static final class SubmitAnswerReq
    extends MessageMicro<SubmitAnswerReq>
  {
    public static final int BUSSI_DATA_FIELD_NUMBER = 5;
    public static final int CHECK_SUM_FIELD_NUMBER = 7;
    public static final int CUR_ACT_ID_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SEQ_FIELD_NUMBER = 6;
    public static final int TOKEN_FIELD_NUMBER = 8;
    public static final int TOPIC_ID_FIELD_NUMBER = 3;
    public static final int TOPIC_RESULT_ITEM_ID_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field room_id = PBField.initUInt64(0);
    public final PBUInt32Field cur_act_id = PBField.initUInt32(0);
    public final PBUInt64Field topic_id = PBField.initUInt64(0);
    public final PBUInt64Field topic_result_item_id = PBField.initUInt64(0);
    /**
     * Wire tag 42 (5 << 3 | 2), length-delimited bytes.
     */
    public final PBBytesField bussi_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field seq = PBField.initUInt64(0);
    public final PBUInt64Field check_sum = PBField.initUInt64(0);
    /**
     * Here token is a string with default "", while PollAnswerReq.token is bytes. Code that copies
     * a token between the two requests must convert it.
     */
    public final PBStringField token = PBField.initString("");
    
    static
    {
      // Only bussi_data (42) and token (66 = 8 << 3 | 2) are length-delimited. All others use
      // varint tags 8 through 56 in steps of 8.
      int[] fieldTags = { 8, 16, 24, 32, 42, 48, 56, 66 };
      String[] fieldNames = { "room_id", "cur_act_id", "topic_id", "topic_result_item_id", "bussi_data", "seq",
          "check_sum", "token" };
      Object[] defaultValues = { 0L, 0, 0L, 0L, ByteStringMicro.EMPTY, 0L, 0L, "" };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, SubmitAnswerReq.class);
    }
  }
  
  /**
   * Two-field reply. result is a UInt32 varint (tag 8), unlike PollAnswerRsp.result, which is
   * UInt64.
   */
  public static final class SubmitAnswerRsp
    extends MessageMicro<SubmitAnswerRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // 18 = 2 << 3 | 2 marks err_msg as a length-delimited string.
      int[] fieldTags = { 8, 18 };
      String[] fieldNames = { "result", "err_msg" };
      Object[] defaultValues = { 0, "" };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, SubmitAnswerRsp.class);
    }
  }
  
  /**
   * Describes one entry, used for both topic_info and result_info in PollAnswerRsp. Its item list
   * nests TopicResultItem one level deeper.
   */
  public static final class TopicInfo
    extends MessageMicro<TopicInfo>
  {
    public static final int CORRECT_NUM_FIELD_NUMBER = 9;
    public static final int CORRECT_RESULT_ID_FIELD_NUMBER = 7;
    public static final int DISPLAY_TIME_FIELD_NUMBER = 3;
    public static final int EACH_TITLE_SCORE_FIELD_NUMBER = 13;
    public static final int END_TIME_FIELD_NUMBER = 4;
    public static final int IS_LAST_TOPIC_FIELD_NUMBER = 10;
    public static final int ITEM_FIELD_NUMBER = 6;
    public static final int SELECT_RESULT_ID_FIELD_NUMBER = 8;
    public static final int SEQ_FIELD_NUMBER = 1;
    public static final int START_TIME_FIELD_NUMBER = 2;
    public static final int TOPIC_CONTENT_FIELD_NUMBER = 5;
    public static final int TOTAL_TOPIC_NUM_FIELD_NUMBER = 11;
    public static final int USE_RELIVE_NUM_FIELD_NUMBER = 12;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field correct_result_id = PBField.initUInt64(0);
    public final PBUInt32Field correct_num = PBField.initUInt32(0);
    public final PBUInt64Field display_time = PBField.initUInt64(0);
    public final PBUInt64Field each_title_score = PBField.initUInt64(0);
    public final PBUInt64Field end_time = PBField.initUInt64(0);
    /**
     * A repeated message field built from TopicResultItem.class, so each element decoded under tag
     * 50 becomes a separate TopicResultItem. It starts as an empty list.
     */
    public final PBRepeatMessageField<TopicResultItem> item = PBField.initRepeatMessage(TopicResultItem.class);
    public final PBBoolField is_last_topic = PBField.initBool(false);
    public final PBUInt64Field select_result_id = PBField.initUInt64(0);
    public final PBUInt64Field seq = PBField.initUInt64(0);
    public final PBUInt64Field start_time = PBField.initUInt64(0);
    public final PBStringField topic_content = PBField.initString("");
    public final PBUInt32Field total_topic_num = PBField.initUInt32(0);
    public final PBUInt64Field use_relive_num = PBField.initUInt64(0);
    
    static
    {
      // Only topic_content (42) and item (50) are length-delimited. For the repeated item field,
      // each element appears on the wire under the same tag 50.
      int[] fieldTags = { 8, 16, 24, 32, 42, 50, 56, 64, 72, 80, 88, 96, 104 };
      String[] fieldNames = { "seq", "start_time", "display_time", "end_time", "topic_content", "item",
          "correct_result_id", "select_result_id", "correct_num", "is_last_topic", "total_topic_num",
          "use_relive_num", "each_title_score" };
      // null at index 5 is the slot for the repeated item field, which has no scalar default.
      // Mixed Integer and Long entries follow the UInt32 and UInt64 field types, for example 0 for
      // correct_num and 0L for use_relive_num.
      Object[] defaultValues = { 0L, 0L, 0L, 0L, "", null, 0L, 0L, 0, false, 0, 0L, 0L };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, TopicInfo.class);
    }
  }
  
  /**
   * One element of TopicInfo.item, with a UInt64 id, string content and UInt64 num.
   */
  public static final class TopicResultItem
    extends MessageMicro<TopicResultItem>
  {
    public static final int CONTENT_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int NUM_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField content = PBField.initString("");
    public final PBUInt64Field id = PBField.initUInt64(0);
    public final PBUInt64Field num = PBField.initUInt64(0);
    
    static
    {
      // 18 = 2 << 3 | 2 for the content string; id and num are varints.
      int[] fieldTags = { 8, 18, 24 };
      String[] fieldNames = { "id", "content", "num" };
      Object[] defaultValues = { 0L, "", 0L };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, TopicResultItem.class);
    }
  }
  
  /**
   * Fourteen varint fields, twelve UInt32 and two bools, with no bytes, strings or nested
   * messages. Every tag is therefore a multiple of 8, from 8 to 112.
   */
  public static final class UserAnwserStatus
    extends MessageMicro<UserAnwserStatus>
  {
    public static final int ACT_ID_FIELD_NUMBER = 1;
    public static final int ANSWER_STATUS_FIELD_NUMBER = 4;
    public static final int CHECK_SUM_FIELD_NUMBER = 9;
    public static final int CORRECT_NUM_FIELD_NUMBER = 11;
    public static final int IS_GET_RESURGENCE_FIELD_NUMBER = 12;
    public static final int IS_SETTLE_FIELD_NUMBER = 10;
    public static final int REMIAN_RESURGENCE_NUM_FIELD_NUMBER = 5;
    public static final int SELECT_TOPIC_NO_FIELD_NUMBER = 13;
    public static final int SEQ_FIELD_NUMBER = 7;
    public static final int SHOW_ANSWER_STATUS_FIELD_NUMBER = 14;
    public static final int TOPIC_NO_FIELD_NUMBER = 2;
    public static final int TOPIC_RESULT_NO_FIELD_NUMBER = 3;
    public static final int UPDATE_TIME_FIELD_NUMBER = 8;
    public static final int USE_RESURGENCE_NUM_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field act_id = PBField.initUInt32(0);
    public final PBUInt32Field answer_status = PBField.initUInt32(0);
    /**
     * check_sum is UInt32 here but UInt64 in the request and response messages, so values larger
     * than 32 bits do not fit this field.
     */
    public final PBUInt32Field check_sum = PBField.initUInt32(0);
    public final PBUInt32Field correct_num = PBField.initUInt32(0);
    public final PBBoolField is_get_resurgence = PBField.initBool(false);
    public final PBBoolField is_settle = PBField.initBool(false);
    public final PBUInt32Field remian_resurgence_num = PBField.initUInt32(0);
    public final PBUInt32Field select_topic_no = PBField.initUInt32(0);
    public final PBUInt32Field seq = PBField.initUInt32(0);
    public final PBUInt32Field show_answer_status = PBField.initUInt32(0);
    public final PBUInt32Field topic_no = PBField.initUInt32(0);
    public final PBUInt32Field topic_result_no = PBField.initUInt32(0);
    public final PBUInt32Field update_time = PBField.initUInt32(0);
    public final PBUInt32Field use_resurgence_num = PBField.initUInt32(0);
    
    static
    {
      // Field numbers 1 to 14 give tags n << 3 = 8·n. For example, is_settle is field 10, so its
      // tag is 80.
      int[] fieldTags = { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112 };
      String[] fieldNames = { "act_id", "topic_no", "topic_result_no", "answer_status", "remian_resurgence_num",
          "use_resurgence_num", "seq", "update_time", "check_sum", "is_settle", "correct_num",
          "is_get_resurgence", "select_topic_no", "show_answer_status" };
      // Each bool slot takes false and each UInt32 slot takes Integer 0; no Long appears because
      // this message has no UInt64 field.
      Object[] defaultValues = { 0, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, false, 0, 0 };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, UserAnwserStatus.class);
    }
  }
  
  /**
   * Nested in PollAnswerRsp as usr_settle_info, with four varint fields.
   */
  public static final class UsrSettleInfo
    extends MessageMicro<UsrSettleInfo>
  {
    public static final int BEAT_NUM_FIELD_NUMBER = 4;
    public static final int CORRECT_NUM_FIELD_NUMBER = 2;
    public static final int FINAL_SCORE_FIELD_NUMBER = 3;
    public static final int MONEY_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field beat_num = PBField.initUInt64(0);
    public final PBUInt32Field correct_num = PBField.initUInt32(0);
    public final PBUInt64Field final_score = PBField.initUInt64(0);
    public final PBUInt64Field money = PBField.initUInt64(0);
    
    static
    {
      // Every field is a varint, so the tags are simply 8·n for field numbers 1 to 4; money is
      // field 1 and beat_num field 4.
      int[] fieldTags = { 8, 16, 24, 32 };
      String[] fieldNames = { "money", "correct_num", "final_score", "beat_num" };
      // correct_num is the only UInt32 field, so it alone takes Integer 0; the others take Long
      // 0L.
      Object[] defaultValues = { 0L, 0, 0L, 0L };
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, UsrSettleInfo.class);
    }
  }
}
