/*
 * Declares the protobuf-micro messages of the topic service: request/response pairs for changing
 * state, changing topic, adding score and querying, plus three push payloads. The state-change,
 * topic-change and score-add replies each embed a TopicInfo and a TopicConfig, and the
 * state-change reply also embeds a TopicResult, so one TopicInfo layout is shared by several
 * replies. Each class pairs a static __fieldMap__ with public field objects. The tag, name and
 * default at the same index of the map's three arrays describe one field, so adding a field means
 * extending all three arrays in step and declaring a matching public field.
 */
package com.tencent.linkmic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the truth-or-dare topic service of link-mic (command 0x7615) and its pushes. Field numbers are this
 * project's own.
 */
public final class LinkMicTopic {
  public static final class TopicConfig extends MessageMicro<TopicConfig> {
    /**
     * Tags are protobuf keys: the field number shifted left three bits, OR'd with the wire type.
     * So 8 = 1<<3|0 is field 1 as a varint and 32 = 4<<3|0 is field 4, which makes the four
     * counters fields 1 to 4, all varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "start_topic_need_gold", "change_sub_topic_need_gold", "change_topic_need_gold", "change_topic_left_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TopicConfig.class);
    public final PBUInt32Field start_topic_need_gold = PBField.initUInt32(0);
    public final PBUInt32Field change_sub_topic_need_gold = PBField.initUInt32(0);
    public final PBUInt32Field change_topic_need_gold = PBField.initUInt32(0);
    public final PBUInt32Field change_topic_left_time = PBField.initUInt32(0);
  }

  public static final class TopicInfo extends MessageMicro<TopicInfo> {
    /**
     * 10 = 1<<3|2 makes mid field 1, length-delimited (a string), and 16 makes type field 2 as a
     * varint, while 80 = 10<<3|0 puts uid at field 10. Each default in the third array follows its
     * field's Java type: "" for strings, Integer for uint32 and Long for uint64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40, 48, 56, 64, 72, 80 }, new String[] { "mid", "type", "topic", "sub_topic", "sub_type", "state", "seq", "positive_score", "negative_score", "uid" }, new Object[] { "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, TopicInfo.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField topic = PBField.initString("");
    public final PBStringField sub_topic = PBField.initString("");
    public final PBUInt32Field sub_type = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    /**
     * seq and both score totals are uint64 and default to 0L, whereas TopicAddScoreReq carries its
     * scores as uint32.
     */
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt64Field positive_score = PBField.initUInt64(0L);
    public final PBUInt64Field negative_score = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class ChangeStateReq extends MessageMicro<ChangeStateReq> {
    /**
     * roomid is uint64 here (tag 16, field 2, varint), while the heartbeat and upload-access
     * requests declare roomid as uint32. The varint on the wire is the same for a non-negative
     * value, but the Java field types differ.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "mid", "roomid", "state" }, new Object[] { "", Long.valueOf(0L), Integer.valueOf(0) }, ChangeStateReq.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
  }

  public static final class TopicResult extends MessageMicro<TopicResult> {
    /**
     * result is field 1 as a varint; title and the three assist strings are fields 2 to 5, each
     * length-delimited (tags 18, 26, 34 and 42).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "result", "title", "assist_1", "assist_2", "assist_3" }, new Object[] { Integer.valueOf(0), "", "", "", "" }, TopicResult.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField title = PBField.initString("");
    public final PBStringField assist_1 = PBField.initString("");
    public final PBStringField assist_2 = PBField.initString("");
    public final PBStringField assist_3 = PBField.initString("");
  }

  public static final class ChangeStateRsp extends MessageMicro<ChangeStateRsp> {
    /**
     * The nested messages have null as their map default and are created as fresh instances below
     * instead. Tags 26, 34 and 42 make topic_info, config and topic_result fields 3, 4 and 5, all
     * length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "ret_code", "state", "topic_info", "config", "topic_result" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null }, ChangeStateRsp.class);
    /**
     * ret_code is a signed int32, unlike the unsigned result fields elsewhere in these schemas, so
     * negative codes can be represented.
     */
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    /**
     * Nested message fields are not final, unlike the scalar fields, and they start as empty
     * instances rather than null.
     */
    public TopicInfo topic_info = new TopicInfo();
    public TopicConfig config = new TopicConfig();
    public TopicResult topic_result = new TopicResult();
  }

  public static final class ChangeTopicReq extends MessageMicro<ChangeTopicReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "mid", "type" }, new Object[] { "", Integer.valueOf(0) }, ChangeTopicReq.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  public static final class ChangeTopicRsp extends MessageMicro<ChangeTopicRsp> {
    /**
     * Same layout as ChangeStateRsp without topic_result, except that field 2 (tag 16) holds type
     * where ChangeStateRsp holds state.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "ret_code", "type", "topic_info", "config" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, ChangeTopicRsp.class);
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public TopicInfo topic_info = new TopicInfo();
    public TopicConfig config = new TopicConfig();
  }

  public static final class TopicAddScoreReq extends MessageMicro<TopicAddScoreReq> {
    /**
     * The defaults are Integer because both scores are uint32 here; TopicInfo and the push
     * messages hold their scores as uint64 with Long defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "mid", "positive_score", "negative_score" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, TopicAddScoreReq.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt32Field positive_score = PBField.initUInt32(0);
    public final PBUInt32Field negative_score = PBField.initUInt32(0);
  }

  public static final class TopicAddScoreRsp extends MessageMicro<TopicAddScoreRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "ret_code", "state", "topic_info", "config" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, TopicAddScoreRsp.class);
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public TopicInfo topic_info = new TopicInfo();
    public TopicConfig config = new TopicConfig();
  }

  public static final class TopicQueryReq extends MessageMicro<TopicQueryReq> {
    /**
     * A single-entry map: mid is the only field, at field 1, length-delimited (tag 10).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "mid" }, new Object[] { "" }, TopicQueryReq.class);
    public final PBStringField mid = PBField.initString("");
  }

  public static final class TopicQueryRsp extends MessageMicro<TopicQueryRsp> {
    /**
     * topic_info is field 2 here (tag 18), not field 3 as in the other replies, so field numbers
     * can't be copied from one reply to another.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "topic_info" }, new Object[] { Integer.valueOf(0), null }, TopicQueryRsp.class);
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public TopicInfo topic_info = new TopicInfo();
  }

  public static final class PushTopicInfo extends MessageMicro<PushTopicInfo> {
    /**
     * A field with the same name can carry a different number in another message. For example,
     * type is field 2 in TopicInfo (tag 16) but field 3 here (tag 24), and seq takes field 2 (tag
     * 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40, 48 }, new String[] { "mid", "seq", "type", "topic", "positive_score", "negative_score" }, new Object[] { "", Long.valueOf(0L), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L) }, PushTopicInfo.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField topic = PBField.initString("");
    public final PBUInt64Field positive_score = PBField.initUInt64(0L);
    public final PBUInt64Field negative_score = PBField.initUInt64(0L);
  }

  public static final class PushScoreInfo extends MessageMicro<PushScoreInfo> {
    /**
     * type is field 4 (tag 32) and topic is field 5 (tag 42) here, one number later than in
     * PushTopicInfo, because from_uid and content take fields 2 and 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 42, 48, 56 }, new String[] { "mid", "from_uid", "content", "type", "topic", "positive_score", "negative_score" }, new Object[] { "", Long.valueOf(0L), "", Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L) }, PushScoreInfo.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt64Field from_uid = PBField.initUInt64(0L);
    public final PBStringField content = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField topic = PBField.initString("");
    public final PBUInt64Field positive_score = PBField.initUInt64(0L);
    public final PBUInt64Field negative_score = PBField.initUInt64(0L);
  }

  public static final class PushRewardInfo extends MessageMicro<PushRewardInfo> {
    /**
     * mid, from_uid, content and type use the same tags as in PushScoreInfo (10, 16, 26, 32).
     * Fields 5 to 10 are all strings, so their tags step by 8 from 42 (5<<3|2) up to 82 (10<<3|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 42, 50, 58, 66, 74, 82 }, new String[] { "mid", "from_uid", "content", "type", "nickname", "avatar_url", "assist_1", "assist_2", "assist_3", "assist_4" }, new Object[] { "", Long.valueOf(0L), "", Integer.valueOf(0), "", "", "", "", "", "" }, PushRewardInfo.class);
    public final PBStringField mid = PBField.initString("");
    public final PBUInt64Field from_uid = PBField.initUInt64(0L);
    public final PBStringField content = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField nickname = PBField.initString("");
    public final PBStringField avatar_url = PBField.initString("");
    public final PBStringField assist_1 = PBField.initString("");
    public final PBStringField assist_2 = PBField.initString("");
    public final PBStringField assist_3 = PBField.initString("");
    public final PBStringField assist_4 = PBField.initString("");
  }
}
