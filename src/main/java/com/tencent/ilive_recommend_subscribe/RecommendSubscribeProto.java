/*
 * Declares the schemas for fetching recommended anchors and for following several anchors in one
 * call. A recommendation reply holds a result, an error text and a repeated list of titled groups.
 * Each group holds a repeated list of anchors with uin, nickname, avatar URL and extra text. The
 * batch-follow request is only a repeated list of 64-bit uins, and its reply returns a result,
 * error text, a sub_ret string and a follow count.
 */
package com.tencent.ilive_recommend_subscribe;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Recommended anchors to follow (21251/1) and following several of them at once (21251/2).
 * Not in the first commit: command, sub-commands and field numbers are this project's own.
 */
public final class RecommendSubscribeProto {
  public static final class RecommendAnchor extends MessageMicro<RecommendAnchor> {
    /**
     * Field 1 is the varint uin (tag 8); fields 2 to 4 are length-delimited strings (tags 18, 26
     * and 34).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uin", "nick_name", "head_url", "extra_info" }, new Object[] { Long.valueOf(0L), "", "", "" }, RecommendAnchor.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField head_url = PBField.initString("");
    public final PBStringField extra_info = PBField.initString("");
  }

  public static final class RecommendAnchorGroup extends MessageMicro<RecommendAnchorGroup> {
    /**
     * title is field 1 (tag 10) and anchors is field 2 (tag 18). A repeated message takes null as
     * its default entry, and under protobuf rules an absent list means zero elements.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "title", "anchors" }, new Object[] { "", null }, RecommendAnchorGroup.class);
    public final PBStringField title = PBField.initString("");
    public final PBRepeatMessageField<RecommendAnchor> anchors = PBField.initRepeatMessage(RecommendAnchor.class);
  }

  public static final class GetRecommendAnchorReq extends MessageMicro<GetRecommendAnchorReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "scene", "refresh" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetRecommendAnchorReq.class);
    public final PBUInt32Field scene = PBField.initUInt32(0);
    public final PBUInt32Field refresh = PBField.initUInt32(0);
  }

  public static final class GetRecommendAnchorRsp extends MessageMicro<GetRecommendAnchorRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "err_msg", "groups" }, new Object[] { Integer.valueOf(0), "", null }, GetRecommendAnchorRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBRepeatMessageField<RecommendAnchorGroup> groups = PBField.initRepeatMessage(RecommendAnchorGroup.class);
  }

  public static final class BatchFollowReq extends MessageMicro<BatchFollowReq> {
    /**
     * The repeated uint64 uses tag 8 with wire type 0, so each uin is written as its own key and
     * varint. Its default, Long 0, is the element default rather than a list. For three uins the
     * body holds three separate tag-8 entries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uins" }, new Object[] { Long.valueOf(0L) }, BatchFollowReq.class);
    public final PBRepeatField<Long> anchor_uins = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class BatchFollowRsp extends MessageMicro<BatchFollowRsp> {
    /**
     * sub_ret is a length-delimited string at field 3 (tag 26), not a number, even though it sits
     * beside the numeric result. follow_num is a varint at field 4 (tag 32).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "result", "err_msg", "sub_ret", "follow_num" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0) }, BatchFollowRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBStringField sub_ret = PBField.initString("");
    public final PBUInt32Field follow_num = PBField.initUInt32(0);
  }
}
