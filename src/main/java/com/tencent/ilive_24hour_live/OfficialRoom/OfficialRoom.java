/*
 * Defines the protobuf message classes for one room service: request/response pairs (most requests
 * carry a roomid, and every response returns a result code, often with an err_msg), the data
 * messages those pairs embed, and PushClient, which bundles several of them. Each class extends
 * MessageMicro, holds one public PB*Field per protobuf field, and builds a static __fieldMap__
 * once when the class loads, from three parallel arrays: wire tags, field names and default
 * values. Data messages are shared by embedding: RoomState (which holds a RoomLinkMic and a
 * RoomReady) appears in ContinuePlay, GetRoomStateRsp and PushClient, and AnchorInfo is repeated
 * inside AnchorList, ContinuePlay, GetAnchorListRsp and UpdateAnchorListReq.
 */
package com.tencent.ilive_24hour_live.OfficialRoom;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class OfficialRoom {
  /**
   * The private constructor means OfficialRoom is never instantiated; it only groups the nested
   * message classes.
   */
  private OfficialRoom() {}
  
  public static final class AnchorInfo
    extends MessageMicro<AnchorInfo>
  {
    /**
     * Each *_FIELD_NUMBER constant is a protobuf field number and must agree with the tag at the
     * matching position in this class's initFieldMap call, where tag = number << 3 | wire type.
     */
    public static final int END_TIME_FIELD_NUMBER = 3;
    public static final int INDIVIDUAL_COVER_FIELD_NUMBER = 9;
    public static final int INDIVIDUAL_COVER_NEW_FIELD_NUMBER = 11;
    public static final int LOGO_FIELD_NUMBER = 4;
    public static final int NICK_NAME_FIELD_NUMBER = 5;
    public static final int PERSONAL_INFO_FIELD_NUMBER = 10;
    public static final int PID_FIELD_NUMBER = 8;
    public static final int START_TIME_FIELD_NUMBER = 2;
    public static final int TITLE_FIELD_NUMBER = 6;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UPDATE_TIME_FIELD_NUMBER = 7;
    /**
     * Assigned once in the static block below and shared by all instances of AnchorInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Every scalar field starts at its proto default, "" for strings and 0 for numbers, so reading
     * a field that was never set returns that default rather than null.
     */
    public final PBStringField individual_cover = PBField.initString("");
    public final PBStringField individual_cover_new = PBField.initString("");
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    public final PBStringField logo = PBField.initString("");
    public final PBStringField nick_name = PBField.initString("");
    public final PBUInt64Field pid = PBField.initUInt64(0L);
    public final PBStringField personal_info = PBField.initString("");
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField title = PBField.initString("");
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
    
    static
    {
      // The three arrays are parallel and ordered by field number, not by declaration order.
      // Worked tags: uid is field 1, varint (wire type 0), so 1<<3|0 = 8; logo is field 4,
      // length-delimited (wire type 2), so 4<<3|2 = 34; individual_cover_new is field 11, so 88+2
      // = 90. A new field needs an entry at the same index in all three arrays.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 50, 56, 64, 74, 82, 90 }, new String[] { "uid", "start_time", "end_time", "logo", "nick_name", "title", "update_time", "pid", "individual_cover", "personal_info", "individual_cover_new" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "", "", "", Long.valueOf(0L), Long.valueOf(0L), "", "", "" }, AnchorInfo.class);
    }
  }
  
  public static final class AnchorList
    extends MessageMicro<AnchorList>
  {
    public static final int ANCHOR_INFO_FIELD_NUMBER = 1;
    public static final int ROOM_TITLE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * A repeated field starts empty; entries are AnchorInfo messages in wire order.
     */
    public final PBRepeatMessageField<OfficialRoom.AnchorInfo> anchor_info = PBField.initRepeatMessage(OfficialRoom.AnchorInfo.class);
    public final PBStringField room_title = PBField.initString("");
    
    static
    {
      // Both tags use wire type 2: 10 = 1<<3|2 for the repeated message and 18 = 2<<3|2 for the
      // string. A repeated message has no single scalar default, so its slot in the defaults array
      // is null.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "anchor_info", "room_title" }, new Object[] { null, "" }, AnchorList.class);
    }
  }
  
  public static final class ConfirmContinuePlayReq
    extends MessageMicro<ConfirmContinuePlayReq>
  {
    public static final int IS_CONTINUE_PLAY_FIELD_NUMBER = 2;
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Plain uint32 value; this file gives no meaning to particular values of is_continue_play.
     */
    public final PBUInt32Field is_continue_play = PBField.initUInt32(0);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    
    static
    {
      // roomid is field 1 (tag 8) and is_continue_play is field 2 (tag 16), both varints, so the
      // defaults are a Long and an Integer to match the field types.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "is_continue_play" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, ConfirmContinuePlayReq.class);
    }
  }
  
  public static final class ConfirmContinuePlayRsp
    extends MessageMicro<ConfirmContinuePlayRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // result is a varint at tag 8; err_msg is field 2 with wire type 2, giving 2<<3|2 = 18.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ConfirmContinuePlayRsp.class);
    }
  }
  
  public static final class ConfirmReadyReq
    extends MessageMicro<ConfirmReadyReq>
  {
    public static final int AV_OPEN_TYPE_FIELD_NUMBER = 3;
    public static final int IS_READY_FIELD_NUMBER = 2;
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * av_open_type is a signed int32, while is_ready is a uint32. Both encode as varints, so field
     * 3 gets tag 24. A negative int32 still takes ten bytes on the wire.
     */
    public final PBInt32Field av_open_type = PBField.initInt32(0);
    public final PBUInt32Field is_ready = PBField.initUInt32(0);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    
    static
    {
      // The defaults are Long for the uint64 roomid and Integer for both 32-bit fields, in the
      // same order as the tags 8, 16 and 24.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "roomid", "is_ready", "av_open_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, ConfirmReadyReq.class);
    }
  }
  
  public static final class ConfirmReadyRsp
    extends MessageMicro<ConfirmReadyRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // Same layout as ConfirmContinuePlayRsp: result at tag 8, err_msg at tag 18.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ConfirmReadyRsp.class);
    }
  }
  
  public static final class ContinuePlay
    extends MessageMicro<ContinuePlay>
  {
    public static final int ANCHOR_INFO_FIELD_NUMBER = 2;
    public static final int ROOM_STATE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Holds zero or more AnchorInfo entries, sent as field 2.
     */
    public final PBRepeatMessageField<OfficialRoom.AnchorInfo> anchor_info = PBField.initRepeatMessage(OfficialRoom.AnchorInfo.class);
    /**
     * Unlike the scalar fields, this embedded message is not final and is constructed eagerly, so
     * reading it never yields null, but callers can replace the whole object.
     */
    public OfficialRoom.RoomState room_state = new OfficialRoom.RoomState();
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      // anchor_info (field 2) and room_state (field 3) are both length-delimited, giving tags 18
      // and 26. Message-typed entries take null defaults.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uid", "anchor_info", "room_state" }, new Object[] { Long.valueOf(0L), null, null }, ContinuePlay.class);
    }
  }
  
  public static final class ForceOffMicReq
    extends MessageMicro<ForceOffMicReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int UID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      // Both ids are uint64 varints, at tags 8 and 16.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, ForceOffMicReq.class);
    }
  }
  
  public static final class ForceOffMicRsp
    extends MessageMicro<ForceOffMicRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // A response with a single varint result field at tag 8.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, ForceOffMicRsp.class);
    }
  }
  
  public static final class GetAnchorListReq
    extends MessageMicro<GetAnchorListReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    
    static
    {
      // timestamp is field 2 at tag 16; this file does not define its unit or how the server uses
      // it.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "timestamp" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, GetAnchorListReq.class);
    }
  }
  
  public static final class GetAnchorListRsp
    extends MessageMicro<GetAnchorListRsp>
  {
    public static final int ANCHOR_INFO_FIELD_NUMBER = 3;
    public static final int ERR_MSG_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOM_TITLE_FIELD_NUMBER = 4;
    public static final int SUBSCRIBE_INFO_FIELD_NUMBER = 6;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Declared with a capital A; the name string in the field map below is spelled the same way,
     * "Anchor_info".
     */
    public final PBRepeatMessageField<OfficialRoom.AnchorInfo> Anchor_info = PBField.initRepeatMessage(OfficialRoom.AnchorInfo.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField room_title = PBField.initString("");
    /**
     * Repeated Subscribe entries, sent as field 6.
     */
    public final PBRepeatMessageField<OfficialRoom.Subscribe> subscribe_info = PBField.initRepeatMessage(OfficialRoom.Subscribe.class);
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    
    static
    {
      // Tags follow field numbers 1 to 6: varints result (8) and timestamp (16), then
      // length-delimited Anchor_info (26), room_title (34), err_msg (42) and subscribe_info (50).
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50 }, new String[] { "result", "timestamp", "Anchor_info", "room_title", "err_msg", "subscribe_info" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null, "", "", null }, GetAnchorListRsp.class);
    }
  }
  
  public static final class GetRoomStateReq
    extends MessageMicro<GetRoomStateReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    
    static
    {
      // A single uint64 roomid at tag 8.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, GetRoomStateReq.class);
    }
  }
  
  public static final class GetRoomStateRsp
    extends MessageMicro<GetRoomStateRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOM_STATE_FIELD_NUMBER = 2;
    public static final int SEQ_FIELD_NUMBER = 3;
    public static final int SWITCH_VIDEO_FIELD_NUMBER = 6;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Eagerly constructed like the other embedded messages, so a response whose room_state was
     * absent still gives a RoomState with all defaults.
     */
    public OfficialRoom.RoomState room_state = new OfficialRoom.RoomState();
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    /**
     * switch_video is a string at field 6, so its tag is 6<<3|2 = 50.
     */
    public final PBStringField switch_video = PBField.initString("");
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    
    static
    {
      // room_state is field 2 but length-delimited, giving tag 18. seq and timestamp are varints
      // at tags 24 and 32.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 50 }, new String[] { "result", "room_state", "seq", "timestamp", "err_msg", "switch_video" }, new Object[] { Integer.valueOf(0), null, Long.valueOf(0L), Long.valueOf(0L), "", "" }, GetRoomStateRsp.class);
    }
  }
  
  public static final class InviteLinkMicReq
    extends MessageMicro<InviteLinkMicReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int UID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      // Same two-uint64 layout as ForceOffMicReq: roomid at tag 8 and uid at tag 16.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, InviteLinkMicReq.class);
    }
  }
  
  public static final class InviteLinkMicRsp
    extends MessageMicro<InviteLinkMicRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, InviteLinkMicRsp.class);
    }
  }
  
  public static final class LinkMicReq
    extends MessageMicro<LinkMicReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    
    static
    {
      // A single uint64 roomid at tag 8.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, LinkMicReq.class);
    }
  }
  
  public static final class LinkMicRsp
    extends MessageMicro<LinkMicRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // result at tag 8 and err_msg at tag 18, as in the other *Rsp messages that carry an error
      // string.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, LinkMicRsp.class);
    }
  }
  
  public static final class OffMicReq
    extends MessageMicro<OffMicReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    
    static
    {
      // A single uint64 roomid at tag 8.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, OffMicReq.class);
    }
  }
  
  public static final class OffMicRsp
    extends MessageMicro<OffMicRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // result at tag 8 and err_msg at tag 18.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, OffMicRsp.class);
    }
  }
  
  /**
   * Bundles a header (seq, timestamp, roomid, push_sub_cmd) with three embedded payloads:
   * AnchorList, RoomState and ContinuePlay. This file does not tie any push_sub_cmd value to a
   * particular payload.
   */
  public static final class PushClient
    extends MessageMicro<PushClient>
  {
    public static final int ANCHOR_LIST_FIELD_NUMBER = 5;
    public static final int CONTINUE_PLAY_FIELD_NUMBER = 7;
    public static final int PUSH_SUB_CMD_FIELD_NUMBER = 4;
    public static final int ROOMID_FIELD_NUMBER = 3;
    public static final int ROOM_STATE_FIELD_NUMBER = 6;
    public static final int SEQ_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * All three payload objects are created with the PushClient, so each can be read without a
     * null check even when it was absent on the wire.
     */
    public OfficialRoom.AnchorList anchor_list = new OfficialRoom.AnchorList();
    public OfficialRoom.ContinuePlay continue_play = new OfficialRoom.ContinuePlay();
    public final PBUInt32Field push_sub_cmd = PBField.initUInt32(0);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public OfficialRoom.RoomState room_state = new OfficialRoom.RoomState();
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    
    static
    {
      // Header fields 1 to 4 are varints (tags 8 to 32). The payloads, fields 5 to 7, are
      // length-delimited: 5<<3|2 = 42, 6<<3|2 = 50 and 7<<3|2 = 58.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58 }, new String[] { "seq", "timestamp", "roomid", "push_sub_cmd", "anchor_list", "room_state", "continue_play" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), null, null, null }, PushClient.class);
    }
  }
  
  public static final class RoomLinkMic
    extends MessageMicro<RoomLinkMic>
  {
    public static final int AV_OPEN_TYPE_FIELD_NUMBER = 15;
    public static final int DELAY_FETCH_FIELD_NUMBER = 8;
    public static final int HLS_FIELD_NUMBER = 13;
    public static final int LOGO_FIELD_NUMBER = 5;
    public static final int NICK_NAME_FIELD_NUMBER = 6;
    public static final int OFF_MIC_TIME_FIELD_NUMBER = 4;
    public static final int ON_MIC_TIME_FIELD_NUMBER = 14;
    public static final int PID_FIELD_NUMBER = 10;
    public static final int REASON_FIELD_NUMBER = 3;
    public static final int ROOM_COVER_FIELD_NUMBER = 12;
    public static final int RTMP_FIELD_NUMBER = 7;
    public static final int STATE_FIELD_NUMBER = 1;
    public static final int TITLE_FIELD_NUMBER = 11;
    public static final int UID_FIELD_NUMBER = 2;
    public static final int UPDATE_TIME_FIELD_NUMBER = 9;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field av_open_type = PBField.initInt32(0);
    public final PBUInt32Field delay_fetch = PBField.initUInt32(0);
    /**
     * hls and rtmp are repeated strings built with PBStringField.__repeatHelper__; each starts as
     * an empty list.
     */
    public final PBRepeatField<String> hls = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField logo = PBField.initString("");
    public final PBStringField nick_name = PBField.initString("");
    public final PBUInt64Field off_mic_time = PBField.initUInt64(0L);
    public final PBUInt64Field on_mic_time = PBField.initUInt64(0L);
    public final PBUInt64Field pid = PBField.initUInt64(0L);
    /**
     * reason and state are enum fields held as ints, starting at 0; this file defines no enum type
     * for their values.
     */
    public final PBEnumField reason = PBField.initEnum(0);
    public final PBStringField room_cover = PBField.initString("");
    public final PBRepeatField<String> rtmp = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBEnumField state = PBField.initEnum(0);
    public final PBStringField title = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
    
    static
    {
      // Worked tags: rtmp is field 7 with wire type 2, giving 58, and hls is field 13, giving 106.
      // Both repeated strings take "" in the defaults array, unlike the null used for repeated
      // messages. on_mic_time (14) and av_open_type (15) are varints at 112 and 120.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 64, 72, 80, 90, 98, 106, 112, 120 }, new String[] { "state", "uid", "reason", "off_mic_time", "logo", "nick_name", "rtmp", "delay_fetch", "update_time", "pid", "title", "room_cover", "hls", "on_mic_time", "av_open_type" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), "", "", "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "", "", "", Long.valueOf(0L), Integer.valueOf(0) }, RoomLinkMic.class);
    }
  }
  
  public static final class RoomReady
    extends MessageMicro<RoomReady>
  {
    public static final int AV_OPEN_TYPE_FIELD_NUMBER = 7;
    public static final int LOGO_FIELD_NUMBER = 4;
    public static final int NICK_NAME_FIELD_NUMBER = 5;
    public static final int PRE_FETCH_FIELD_NUMBER = 6;
    public static final int READY_END_TIME_FIELD_NUMBER = 3;
    public static final int STATE_FIELD_NUMBER = 1;
    public static final int UID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field av_open_type = PBField.initInt32(0);
    public final PBStringField logo = PBField.initString("");
    public final PBStringField nick_name = PBField.initString("");
    public final PBUInt32Field pre_fetch = PBField.initUInt32(0);
    public final PBUInt64Field ready_end_time = PBField.initUInt64(0L);
    public final PBEnumField state = PBField.initEnum(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      // pre_fetch is field 6, a varint, at tag 48. av_open_type is field 7 at tag 56. The enum
      // state takes Integer 0 as its default.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 48, 56 }, new String[] { "state", "uid", "ready_end_time", "logo", "nick_name", "pre_fetch", "av_open_type" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0) }, RoomReady.class);
    }
  }
  
  public static final class RoomState
    extends MessageMicro<RoomState>
  {
    public static final int ROOM_LINK_MIC_FIELD_NUMBER = 1;
    public static final int ROOM_READY_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Both sub-states are always constructed, so room_link_mic and room_ready never read as null,
     * even when only one was sent.
     */
    public OfficialRoom.RoomLinkMic room_link_mic = new OfficialRoom.RoomLinkMic();
    public OfficialRoom.RoomReady room_ready = new OfficialRoom.RoomReady();
    
    static
    {
      // Both embedded messages are length-delimited, at tags 10 and 18, with null defaults.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "room_link_mic", "room_ready" }, new Object[] { null, null }, RoomState.class);
    }
  }
  
  public static final class Subscribe
    extends MessageMicro<Subscribe>
  {
    public static final int PID_FIELD_NUMBER = 1;
    public static final int STAT_FIELD_NUMBER = 3;
    public static final int UPDATE_TIME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field pid = PBField.initUInt64(0L);
    public final PBUInt32Field stat = PBField.initUInt32(0);
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
    
    static
    {
      // pid (field 1) and update_time (field 2) are uint64 with Long defaults. stat (field 3) is
      // uint32 with an Integer default. All three are varints, at tags 8, 16 and 24.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "pid", "update_time", "stat" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, Subscribe.class);
    }
  }
  
  public static final class UpdateAnchorListReq
    extends MessageMicro<UpdateAnchorListReq>
  {
    public static final int ANCHOR_INFO_FIELD_NUMBER = 2;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int ROOM_TITLE_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Capital A as in GetAnchorListRsp, but here this field is number 2 rather than 3.
     */
    public final PBRepeatMessageField<OfficialRoom.AnchorInfo> Anchor_info = PBField.initRepeatMessage(OfficialRoom.AnchorInfo.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBStringField room_title = PBField.initString("");
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    
    static
    {
      // roomid at tag 8, Anchor_info at field 2 with wire type 2 (tag 18), room_title at field 3
      // (tag 26) and timestamp at field 4 as a varint (tag 32).
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "roomid", "Anchor_info", "room_title", "timestamp" }, new Object[] { Long.valueOf(0L), null, "", Long.valueOf(0L) }, UpdateAnchorListReq.class);
    }
  }
  
  public static final class UpdateAnchorListRsp
    extends MessageMicro<UpdateAnchorListRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      // A single varint result at tag 8.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, UpdateAnchorListRsp.class);
    }
  }
}
