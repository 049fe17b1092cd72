/*
 * Message classes for the discovery tab exchange. DiscoveryTabReq pages through tabs by
 * start_index and count, and DiscoveryTabResp answers with DiscoverTabItem entries, a response
 * code and an is_end flag. Each tab item carries a type, an id and embedded slots for all three
 * payload kinds: a show list, a topic and a record. Smaller request and response pairs query a
 * show's live status and subscribe to a show by show_id. Each __fieldMap__ lines up wire tag,
 * field name and default by index, and the public fields hold the values.
 */
package com.tencent.discoverypage;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the discovery page service: its tab items (show banners, topics, records) and the
 * show subscribe/status requests. Field numbers are this project's own.
 */
public final class DiscoveryPage {
  public static final class ShowElem extends MessageMicro<ShowElem> {
    /**
     * Fifteen fields numbered 1 to 15 in order. Tags that are multiples of 8 are varints (uid,
     * show_id, end_date, has_subscribe, default_color, status); the rest are length-delimited,
     * e.g. 26 = 3*8+2 for title. start_date is carried as bytes but end_date as a uint32, so the
     * two are read differently.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 50, 56, 66, 74, 82, 88, 98, 106, 112, 122 }, new String[] { "uid", "show_id", "title", "start_date", "end_date", "nickname", "has_subscribe", "head_img_url", "extra_info", "activity_img_url", "default_color", "show_type_logo_url", "jump_url", "status", "more_jump_url" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, null, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, ShowElem.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field show_id = PBField.initUInt64(0L);
    /**
     * PBBytesField values are raw bytes; no character set is applied in this class.
     */
    public final PBBytesField title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField start_date = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field end_date = PBField.initUInt32(0);
    public final PBBytesField nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field has_subscribe = PBField.initUInt32(0);
    public final PBBytesField head_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Embedded message from the user basic info schema at tag 66, field 9; its map default is null
     * while the field starts as an empty instance.
     */
    public com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo extra_info = new com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo();
    public final PBBytesField activity_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field default_color = PBField.initUInt32(0);
    public final PBBytesField show_type_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBBytesField more_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class ShowItem extends MessageMicro<ShowItem> {
    /**
     * Wraps a repeated list of ShowElem as its only field, at tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "show_elem" }, new Object[] { null }, ShowItem.class);
    public final PBRepeatMessageField<ShowElem> show_elem = PBField.initRepeatMessage(ShowElem.class);
  }

  public static final class TopicElem extends MessageMicro<TopicElem> {
    /**
     * topic_item_type is a varint at field 1; the four fields after it are byte strings at fields
     * 2 to 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "topic_item_type", "img_url", "anchor_jump_url", "desc", "native_jump_url" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, TopicElem.class);
    public final PBUInt32Field topic_item_type = PBField.initUInt32(0);
    public final PBBytesField img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField anchor_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField native_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class TopicItem extends MessageMicro<TopicItem> {
    /**
     * The repeated topic_elem list comes first at tag 10. need_show_all_topic and need_more_topic
     * are uint32 varints at tags 32 and 40 (fields 4 and 5), and the rest are byte strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 50, 58, 66, 74 }, new String[] { "topic_elem", "topic_title", "topic_desc", "need_show_all_topic", "need_more_topic", "jump_url", "more_url", "native_jump_url", "more_url_content" }, new Object[] { null, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, TopicItem.class);
    public final PBRepeatMessageField<TopicElem> topic_elem = PBField.initRepeatMessage(TopicElem.class);
    public final PBBytesField topic_title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField topic_desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field need_show_all_topic = PBField.initUInt32(0);
    public final PBUInt32Field need_more_topic = PBField.initUInt32(0);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField more_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField native_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField more_url_content = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class RecordItem extends MessageMicro<RecordItem> {
    /**
     * Eight fields: uid and audience_count are varints at tags 8 and 32, and extra_info is the
     * same embedded user info message as in ShowElem, here at tag 66, field 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42, 50, 58, 66 }, new String[] { "uid", "title", "anchor_nickname", "audience_count", "head_img_url", "video_img_url", "jump_url", "extra_info" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null }, RecordItem.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBytesField title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField anchor_nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field audience_count = PBField.initUInt32(0);
    public final PBBytesField head_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField video_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo extra_info = new com.tencent.ilive_user_basic_info.ilive_user_basic_info.UserExtraInfo();
  }

  public static final class DiscoverTabItem extends MessageMicro<DiscoverTabItem> {
    /**
     * type (8) and id (18) are followed by three embedded messages at tags 26, 34 and 42. The
     * field recored_item is spelled the same in the declaration and in the name array.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "type", "id", "show_item", "topic_item", "recored_item" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null }, DiscoverTabItem.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField id = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The payload slots are non-final and each starts as an empty instance, so all three exist on
     * every item whatever its type.
     */
    public ShowItem show_item = new ShowItem();
    public TopicItem topic_item = new TopicItem();
    public RecordItem recored_item = new RecordItem();
  }

  public static final class DiscoveryTabReq extends MessageMicro<DiscoveryTabReq> {
    /**
     * Both paging values are unsigned varints at fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "start_index", "count" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, DiscoveryTabReq.class);
    public final PBUInt32Field start_index = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
  }

  public static final class DiscoveryTabResp extends MessageMicro<DiscoveryTabResp> {
    /**
     * resp_code and is_end are varints at fields 1 and 2; tab_item is a repeated DiscoverTabItem
     * at tag 26, field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "resp_code", "is_end", "tab_item" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, DiscoveryTabResp.class);
    public final PBUInt32Field resp_code = PBField.initUInt32(0);
    public final PBUInt32Field is_end = PBField.initUInt32(0);
    public final PBRepeatMessageField<DiscoverTabItem> tab_item = PBField.initRepeatMessage(DiscoverTabItem.class);
  }

  public static final class GetShowLiveStatusReq extends MessageMicro<GetShowLiveStatusReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "show_id" }, new Object[] { Long.valueOf(0L) }, GetShowLiveStatusReq.class);
    /**
     * The single field is the show's unsigned 64-bit id, matching ShowElem.show_id.
     */
    public final PBUInt64Field show_id = PBField.initUInt64(0L);
  }

  public static final class GetShowLiveStatusResp extends MessageMicro<GetShowLiveStatusResp> {
    /**
     * status is a varint at field 2 and jump_url a byte string at field 3, after the response
     * code.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "resp_code", "status", "jump_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, GetShowLiveStatusResp.class);
    public final PBUInt32Field resp_code = PBField.initUInt32(0);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class SubscribeReq extends MessageMicro<SubscribeReq> {
    /**
     * show_id is an unsigned 64-bit varint at field 1, and op an unsigned 32-bit varint at field
     * 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "show_id", "op" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, SubscribeReq.class);
    public final PBUInt64Field show_id = PBField.initUInt64(0L);
    public final PBUInt32Field op = PBField.initUInt32(0);
  }

  public static final class SubscribeResp extends MessageMicro<SubscribeResp> {
    /**
     * Two varint codes at fields 1 and 2, then error_msg and jump_url as raw byte strings at
     * fields 3 and 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "resp_code", "sub_resp_code", "error_msg", "jump_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, SubscribeResp.class);
    public final PBUInt32Field resp_code = PBField.initUInt32(0);
    public final PBUInt32Field sub_resp_code = PBField.initUInt32(0);
    public final PBBytesField error_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
