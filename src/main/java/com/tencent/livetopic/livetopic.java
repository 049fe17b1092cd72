/*
 * Declares protobuf messages for the live topic service on the MessageMicro runtime. TopicRcmdReq
 * has no fields and is answered by TopicRcmdRsp's two string lists. TopicLiveReq asks for one
 * topic's rooms and is answered by TopicLiveRsp with a list of TopicAnchorInfo. RichTitle is a
 * list of RichTitleElement entries, each a type with a text and a URL. Every class only registers
 * its field map and declares PB fields; encoding and decoding come from the base class.
 */
package com.tencent.livetopic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the live topic service: recommended topics, a topic's live rooms and the rich title
 * elements of a room title. Field numbers are this project's own.
 */
public final class livetopic {
  public static final class RichTitleElement extends MessageMicro<RichTitleElement> {
    /**
     * Tags 8, 18 and 26 are fields 1 to 3: the type is a varint and both strings are
     * length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_type", "string_text", "string_url" }, new Object[] { Integer.valueOf(0), "", "" }, RichTitleElement.class);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBStringField string_text = PBField.initString("");
    public final PBStringField string_url = PBField.initString("");
  }

  public static final class RichTitle extends MessageMicro<RichTitle> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "elements" }, new Object[] { null }, RichTitle.class);
    /**
     * Repeated message at tag 10 (field 1, length-delimited). It starts empty, and each element is
     * written as its own tagged record.
     */
    public final PBRepeatMessageField<RichTitleElement> elements = PBField.initRepeatMessage(RichTitleElement.class);
  }

  public static final class TopicRcmdReq extends MessageMicro<TopicRcmdReq> {
    /**
     * All three arrays are empty: the request has no fields and encodes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, TopicRcmdReq.class);
  }

  public static final class TopicRcmdRsp extends MessageMicro<TopicRcmdRsp> {
    /**
     * The two string lists use tags 18 and 26 with "" as their element default. A repeated field
     * writes one tagged entry per item, so an empty list writes nothing.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_ret", "string_offical_topics", "string_hot_topics" }, new Object[] { Integer.valueOf(0), "", "" }, TopicRcmdRsp.class);
    public final PBUInt32Field uint32_ret = PBField.initUInt32(0);
    public final PBRepeatField<String> string_offical_topics = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatField<String> string_hot_topics = PBField.initRepeat(PBStringField.__repeatHelper__);
  }

  public static final class TopicAnchorInfo extends MessageMicro<TopicAnchorInfo> {
    /**
     * room_id and anchor_uid are unsigned 64-bit varints held in Java longs, so values above
     * Long.MAX_VALUE read back negative.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58 }, new String[] { "room_id", "room_game_type", "anchor_uid", "online_num", "room_name", "anchor_nick", "anchor_pic" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", "", "" }, TopicAnchorInfo.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field room_game_type = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt32Field online_num = PBField.initUInt32(0);
    public final PBStringField room_name = PBField.initString("");
    public final PBStringField anchor_nick = PBField.initString("");
    public final PBStringField anchor_pic = PBField.initString("");
  }

  public static final class TopicLiveReq extends MessageMicro<TopicLiveReq> {
    /**
     * topic and referer are strings at fields 1 and 5. fetch_full_info, start and num are unsigned
     * 32-bit varints at fields 2 to 4, all 0 until set.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "topic", "fetch_full_info", "start", "num", "referer" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, TopicLiveReq.class);
    public final PBStringField topic = PBField.initString("");
    public final PBUInt32Field fetch_full_info = PBField.initUInt32(0);
    public final PBUInt32Field start = PBField.initUInt32(0);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBStringField referer = PBField.initString("");
  }

  public static final class TopicLiveRsp extends MessageMicro<TopicLiveRsp> {
    /**
     * topicAnchorInfo is the repeated message at tag 18 (field 2), between two varints: ret at
     * field 1 and is_end at field 3. The null default marks its message-typed slot.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "ret", "topicAnchorInfo", "is_end" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0) }, TopicLiveRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBRepeatMessageField<TopicAnchorInfo> topicAnchorInfo = PBField.initRepeatMessage(TopicAnchorInfo.class);
    public final PBUInt32Field is_end = PBField.initUInt32(0);
  }
}
