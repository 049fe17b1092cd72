/*
 * Declares the link-mic messages as protobuf MessageMicro classes. Each class has a static field
 * map of parallel arrays (tag, name, default) and one PB field per entry. Every tag is the field
 * number times eight plus the wire type: 0 for varints and 2 for strings and embedded messages, so
 * 8 is field 1 as a varint and 18 is field 2 length-delimited. Requests pair with responses that
 * open with ret_code and err_msg. PushClient wraps each push kind as its own embedded message.
 */
package com.tencent.linkmic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the link-mic (audience on the mic) service (command 0x6200) and its pushes. Field numbers are this
 * project's own.
 */
public final class LinkMicProto {
  /**
   * Tags 8, 18 and 26 are fields 1, 2 and 3: business_id as a varint (1*8+0), then title and data
   * as length-delimited strings (2*8+2, 3*8+2).
   */
  public static final class Business extends MessageMicro<Business> {
    /**
     * Entry i of each array belongs to the same field, so a new field has to be appended to all
     * three arrays alike.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "business_id", "title", "data" }, new Object[] { Integer.valueOf(0), "", "" }, Business.class);
    public final PBUInt32Field business_id = PBField.initUInt32(0);
    public final PBStringField title = PBField.initString("");
    public final PBStringField data = PBField.initString("");
  }

  /**
   * Holds a single uint64 at field 1. Its default is boxed as Long to match PBUInt64Field, as
   * every uint64 default in this file is, while uint32 defaults are Integer.
   */
  public static final class TimeLimitModel extends MessageMicro<TimeLimitModel> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "time_limit" }, new Object[] { Long.valueOf(0L) }, TimeLimitModel.class);
    public final PBUInt64Field time_limit = PBField.initUInt64(0L);
  }

  /**
   * model_type is a varint at field 1 and time_limit_model an embedded message at field 2 (tag
   * 18). The map holds null as that message's default, while the field itself starts as an empty
   * TimeLimitModel.
   */
  public static final class Model extends MessageMicro<Model> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "model_type", "time_limit_model" }, new Object[] { Integer.valueOf(0), null }, Model.class);
    public final PBUInt32Field model_type = PBField.initUInt32(0);
    public TimeLimitModel time_limit_model = new TimeLimitModel();
  }

  /**
   * Two embedded messages come first, business at field 1 (10 = 1*8+2) and model at field 2 (18),
   * followed by media_type and delay as varints at fields 3 and 4 (24, 32). AnchorAllowMic,
   * AnchorSwitchMic, both switch messages and both detail responses all embed this config.
   */
  public static final class LinkConfig extends MessageMicro<LinkConfig> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "business", "model", "media_type", "delay" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0) }, LinkConfig.class);
    public Business business = new Business();
    public Model model = new Model();
    public final PBUInt32Field media_type = PBField.initUInt32(0);
    public final PBUInt32Field delay = PBField.initUInt32(0);
  }

  /**
   * time_left is a uint64 at field 1; LinkMicInfo embeds this message as model_data.
   */
  public static final class ModelData extends MessageMicro<ModelData> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "time_left" }, new Object[] { Long.valueOf(0L) }, ModelData.class);
    public final PBUInt64Field time_left = PBField.initUInt64(0L);
  }

  /**
   * Eight fields numbered 1 to 8 in order. Tags step by 8 per field and add 2 for the three
   * strings, so nick_name is 18, logo_url 26 and medal 34, and apply_time drops back to a varint
   * at 40. Used as the element type of WaitMicChange.user_info and
   * GetApplyForMicDetailRsp.link_user_info.
   */
  public static final class LinkUserInfo extends MessageMicro<LinkUserInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 64 }, new String[] { "uid", "nick_name", "logo_url", "medal", "apply_time", "nobility_level", "nobility_id", "audience_media_type" }, new Object[] { Long.valueOf(0L), "", "", "", Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, LinkUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_url = PBField.initString("");
    public final PBStringField medal = PBField.initString("");
    public final PBUInt64Field apply_time = PBField.initUInt64(0L);
    public final PBUInt32Field nobility_level = PBField.initUInt32(0);
    public final PBUInt64Field nobility_id = PBField.initUInt64(0L);
    public final PBUInt32Field audience_media_type = PBField.initUInt32(0);
  }

  /**
   * An entry of GetLinkMicInfoRsp.link_mic_info. Here game_id is a uint64 varint at tag 64
   * (8*8+0), while AnchorAllowMic's game_id is a string at tag 66, so a value passes between the
   * two only after conversion. model_data is field 9, tag 74 = 9*8+2.
   */
  public static final class LinkMicInfo extends MessageMicro<LinkMicInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 64, 74 }, new String[] { "uid", "nick_name", "logo_url", "link_mic_id", "roomid", "allow_link_time", "audience_media_type", "game_id", "model_data" }, new Object[] { Long.valueOf(0L), "", "", "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), null }, LinkMicInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_url = PBField.initString("");
    public final PBStringField link_mic_id = PBField.initString("");
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field allow_link_time = PBField.initUInt64(0L);
    public final PBUInt32Field audience_media_type = PBField.initUInt32(0);
    public final PBUInt64Field game_id = PBField.initUInt64(0L);
    public ModelData model_data = new ModelData();
  }

  /**
   * Shares field numbers 1 to 7 with LinkMicInfo, except that field 5 is named fans_roomid. Field
   * 8 game_id is a string (66) and field 9 is a LinkConfig instead of ModelData. It rides in
   * PushClient at field 2.
   */
  public static final class AnchorAllowMic extends MessageMicro<AnchorAllowMic> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 66, 74 }, new String[] { "uid", "nick_name", "logo_url", "link_mic_id", "fans_roomid", "allow_link_time", "audience_media_type", "game_id", "link_config" }, new Object[] { Long.valueOf(0L), "", "", "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", null }, AnchorAllowMic.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_url = PBField.initString("");
    public final PBStringField link_mic_id = PBField.initString("");
    public final PBUInt32Field fans_roomid = PBField.initUInt32(0);
    public final PBUInt64Field allow_link_time = PBField.initUInt64(0L);
    public final PBUInt32Field audience_media_type = PBField.initUInt32(0);
    public final PBStringField game_id = PBField.initString("");
    public LinkConfig link_config = new LinkConfig();
  }

  /**
   * link_mic_status is a varint at field 1, with the LinkConfig at field 2. PushClient carries
   * this message at field 3 (26).
   */
  public static final class AnchorSwitchMic extends MessageMicro<AnchorSwitchMic> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "link_mic_status", "link_config" }, new Object[] { Integer.valueOf(0), null }, AnchorSwitchMic.class);
    public final PBUInt32Field link_mic_status = PBField.initUInt32(0);
    public LinkConfig link_config = new LinkConfig();
  }

  /**
   * Begins with a string, so the first tag is 10 rather than 8. start_time and time_limit are
   * uint64 varints at fields 2 and 3 (16, 24). PushClient carries it at field 4 under the name
   * client_star_timing.
   */
  public static final class ClientStartTiming extends MessageMicro<ClientStartTiming> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "link_mic_id", "start_time", "time_limit" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, ClientStartTiming.class);
    public final PBStringField link_mic_id = PBField.initString("");
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field time_limit = PBField.initUInt64(0L);
  }

  /**
   * Two uint64 varints, uid at field 1 and op_uid at field 2 (8, 16). It sits in PushClient at
   * field 5 (42).
   */
  public static final class FansOffMic extends MessageMicro<FansOffMic> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "op_uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, FansOffMic.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field op_uid = PBField.initUInt64(0L);
  }

  /**
   * Two uint64 ids at fields 1 and 2, then msg as a string at field 3 (26). It sits in PushClient
   * at field 6 (50).
   */
  public static final class RefuseUserMsg extends MessageMicro<RefuseUserMsg> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "fans_id", "link_mic_user_id", "msg" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), "" }, RefuseUserMsg.class);
    public final PBUInt64Field fans_id = PBField.initUInt64(0L);
    public final PBUInt64Field link_mic_user_id = PBField.initUInt64(0L);
    public final PBStringField msg = PBField.initString("");
  }

  /**
   * wait_num is a uint32 varint at field 1. user_info is repeated, so each LinkUserInfo in it is
   * written as its own tag-18 entry; its map default is null. It sits in PushClient at field 7
   * (58).
   */
  public static final class WaitMicChange extends MessageMicro<WaitMicChange> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "wait_num", "user_info" }, new Object[] { Integer.valueOf(0), null }, WaitMicChange.class);
    public final PBUInt32Field wait_num = PBField.initUInt32(0);
    public final PBRepeatMessageField<LinkUserInfo> user_info = PBField.initRepeatMessage(LinkUserInfo.class);
  }

  /**
   * seq is a uint64 at field 1, followed by one embedded message per push kind at fields 2 through
   * 7 (tags 18 to 58, eight apart). On a new PushClient each of the six starts as an empty
   * instance, not null, so reading one yields default values.
   */
  public static final class PushClient extends MessageMicro<PushClient> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58 }, new String[] { "seq", "anchor_allow_mic", "anchor_switch_mic", "client_star_timing", "fans_off_mic", "refuse_user_msg", "wait_mic_change" }, new Object[] { Long.valueOf(0L), null, null, null, null, null, null }, PushClient.class);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public AnchorAllowMic anchor_allow_mic = new AnchorAllowMic();
    public AnchorSwitchMic anchor_switch_mic = new AnchorSwitchMic();
    public ClientStartTiming client_star_timing = new ClientStartTiming();
    public FansOffMic fans_off_mic = new FansOffMic();
    public RefuseUserMsg refuse_user_msg = new RefuseUserMsg();
    public WaitMicChange wait_mic_change = new WaitMicChange();
  }

  /**
   * roomid (uint32) and fans_uid (uint64) are varints at fields 1 and 2 (8, 16).
   * AnchorCancelLinkMicReq has the same two fields and tags.
   */
  public static final class AnchorAllowLinkMicReq extends MessageMicro<AnchorAllowLinkMicReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "fans_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, AnchorAllowLinkMicReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field fans_uid = PBField.initUInt64(0L);
  }

  /**
   * Like every response here, this opens with ret_code as a varint at field 1 and err_msg as a
   * string at field 2 (8, 18). It adds link_mic_id as a string at field 3 (26).
   */
  public static final class AnchorAllowLinkMicRsp extends MessageMicro<AnchorAllowLinkMicRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret_code", "err_msg", "link_mic_id" }, new Object[] { Integer.valueOf(0), "", "" }, AnchorAllowLinkMicRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBStringField link_mic_id = PBField.initString("");
  }

  public static final class AnchorCancelLinkMicReq extends MessageMicro<AnchorCancelLinkMicReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "fans_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, AnchorCancelLinkMicReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field fans_uid = PBField.initUInt64(0L);
  }

  /**
   * Carries only the shared ret_code and err_msg pair, as do FansCancelLinkMicRsp and
   * RefuseLinkMicRsp.
   */
  public static final class AnchorCancelLinkMicRsp extends MessageMicro<AnchorCancelLinkMicRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, AnchorCancelLinkMicRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  /**
   * roomid and op are uint32 varints at fields 1 and 2, with the LinkConfig at field 3 (26).
   */
  public static final class AnchorLinkMicSwitchReq extends MessageMicro<AnchorLinkMicSwitchReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "roomid", "op", "link_config" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, AnchorLinkMicSwitchReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field op = PBField.initUInt32(0);
    public LinkConfig link_config = new LinkConfig();
  }

  /**
   * After ret_code and err_msg, op comes back as a varint at field 3 (24) and link_config at field
   * 4 (34). Each therefore sits one field number higher than in the request.
   */
  public static final class AnchorLinkMicSwitchRsp extends MessageMicro<AnchorLinkMicSwitchRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "ret_code", "err_msg", "op", "link_config" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null }, AnchorLinkMicSwitchRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field op = PBField.initUInt32(0);
    public LinkConfig link_config = new LinkConfig();
  }

  /**
   * Four varints at fields 1 to 4 (8, 16, 24, 32). anchor_uid is the only uint64; roomid, op and
   * media_type are uint32.
   */
  public static final class FansLinkMicReq extends MessageMicro<FansLinkMicReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "roomid", "anchor_uid", "op", "media_type" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, FansLinkMicReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt32Field op = PBField.initUInt32(0);
    public final PBUInt32Field media_type = PBField.initUInt32(0);
  }

  /**
   * After ret_code and err_msg, op and wait_time are uint32 varints at fields 3 and 4 (24, 32).
   */
  public static final class FansLinkMicRsp extends MessageMicro<FansLinkMicRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "ret_code", "err_msg", "op", "wait_time" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, FansLinkMicRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field op = PBField.initUInt32(0);
    public final PBUInt32Field wait_time = PBField.initUInt32(0);
  }

  /**
   * roomid (uint32) and anchor_uid (uint64) at fields 1 and 2 (8, 16). GetApplyForMicDetailReq and
   * GetLinkMicInfoReq have the same layout.
   */
  public static final class FansCancelLinkMicReq extends MessageMicro<FansCancelLinkMicReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "anchor_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, FansCancelLinkMicReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class FansCancelLinkMicRsp extends MessageMicro<FansCancelLinkMicRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, FansCancelLinkMicRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class GetApplyForMicDetailReq extends MessageMicro<GetApplyForMicDetailReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "anchor_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, GetApplyForMicDetailReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  /**
   * Fields 3 and 5 are messages (26, 42) and field 4 link_desc is a string (34). link_user_info is
   * repeated, so a response can list any number of LinkUserInfo, each as its own tag-42 entry.
   */
  public static final class GetApplyForMicDetailRsp extends MessageMicro<GetApplyForMicDetailRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "ret_code", "err_msg", "link_config", "link_desc", "link_user_info" }, new Object[] { Integer.valueOf(0), "", null, "", null }, GetApplyForMicDetailRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public LinkConfig link_config = new LinkConfig();
    public final PBStringField link_desc = PBField.initString("");
    public final PBRepeatMessageField<LinkUserInfo> link_user_info = PBField.initRepeatMessage(LinkUserInfo.class);
  }

  public static final class GetLinkMicInfoReq extends MessageMicro<GetLinkMicInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "anchor_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, GetLinkMicInfoReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  /**
   * Nine fields. link_mic_status is a varint at 3 (24), the LinkConfig is at 4 (34) and the
   * repeated LinkMicInfo at 5 (42). cur_waiting_pos, seq, waiting_num and is_waiting_mic follow as
   * varints at 6 to 9 (48, 56, 64, 72), and seq is the only uint64 among them.
   */
  public static final class GetLinkMicInfoRsp extends MessageMicro<GetLinkMicInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 48, 56, 64, 72 }, new String[] { "ret_code", "err_msg", "link_mic_status", "link_config", "link_mic_info", "cur_waiting_pos", "seq", "waiting_num", "is_waiting_mic" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, GetLinkMicInfoRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field link_mic_status = PBField.initUInt32(0);
    public LinkConfig link_config = new LinkConfig();
    public final PBRepeatMessageField<LinkMicInfo> link_mic_info = PBField.initRepeatMessage(LinkMicInfo.class);
    public final PBUInt32Field cur_waiting_pos = PBField.initUInt32(0);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt32Field waiting_num = PBField.initUInt32(0);
    public final PBUInt32Field is_waiting_mic = PBField.initUInt32(0);
  }

  /**
   * Three uint64 varints at fields 1 to 3 (8, 16, 24): fans_id, black_time and time_limit. It has
   * no roomid field.
   */
  public static final class RefuseLinkMicReq extends MessageMicro<RefuseLinkMicReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "fans_id", "black_time", "time_limit" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, RefuseLinkMicReq.class);
    public final PBUInt64Field fans_id = PBField.initUInt64(0L);
    public final PBUInt64Field black_time = PBField.initUInt64(0L);
    public final PBUInt64Field time_limit = PBField.initUInt64(0L);
  }

  public static final class RefuseLinkMicRsp extends MessageMicro<RefuseLinkMicRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, RefuseLinkMicRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  /**
   * roomid and op are uint32 and time_limit is uint64, at fields 1 to 3. The response below echoes
   * op at field 3 (24), after ret_code and err_msg.
   */
  public static final class SetLinkMicTimeLimitReq extends MessageMicro<SetLinkMicTimeLimitReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "roomid", "op", "time_limit" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, SetLinkMicTimeLimitReq.class);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field op = PBField.initUInt32(0);
    public final PBUInt64Field time_limit = PBField.initUInt64(0L);
  }

  public static final class SetLinkMicTimeLimitRsp extends MessageMicro<SetLinkMicTimeLimitRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "ret_code", "err_msg", "op" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, SetLinkMicTimeLimitRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field op = PBField.initUInt32(0);
  }

  /**
   * Holds a single uint64, anchor_uid, at field 1 (8).
   */
  public static final class StartLinkMicTimingReq extends MessageMicro<StartLinkMicTimingReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, StartLinkMicTimingReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  /**
   * The only response in this file without err_msg: it holds ret_code alone at field 1.
   */
  public static final class StartLinkMicTimingRsp extends MessageMicro<StartLinkMicTimingRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret_code" }, new Object[] { Integer.valueOf(0) }, StartLinkMicTimingRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
}
