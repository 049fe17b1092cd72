/*
 * Defines protobuf message types for a room video-state protocol. Each type is a nested final
 * class over MessageMicro whose public PB field objects hold the values, and whose static block
 * registers a field map of wire tags, field names and defaults. The messages nest:
 * GetRoomVideoInfoRes carries repeated VideoStageInfo, VideoBufingInfo and VideoLiveInfo entries,
 * and VideoLiveInfo in turn carries repeated VideoResInfo entries. RoomVideoStateBroadcast embeds
 * one VideoLiveInfo, and VideoProcessProto wraps the PushOnVideo and GetRoomVideoInfo request and
 * reply messages beside a SubCmd. The classes hold no logic and no shared instance state: each
 * instance owns its field objects, and each class builds its field map once when it loads.
 */
package com.tencent.videostate;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class ProtocolVideoState
{
  /**
   * The private, empty constructor keeps the holder class from being instantiated, so only its
   * nested message classes are created.
   */
  private ProtocolVideoState() {}
  
  /**
   * Three scalar fields numbered 1 to 3, and each FIELD_NUMBER constant equals its field's tag in
   * the static block divided by eight. For example, SIG_FIELD_NUMBER 3 pairs with tag 26.
   */
  public static final class GetRoomVideoInfoReq
    extends MessageMicro<GetRoomVideoInfoReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int SIG_FIELD_NUMBER = 3;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * Shared by every instance of the class and filled once in the static initializer below, which
     * passes the Java field names spelled and cased exactly as declared.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field RoomID = PBField.initUInt32(0);
    public final PBBytesField Sig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    
    static
    {
      // Each entry is a protobuf wire tag, the field number times eight plus the wire type. Here 8
      // is field 1 as a varint, 16 is field 2 as a varint, and 26 is 3 * 8 + 2, field 3 in
      // length-delimited form for the Sig bytes.
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      // The tag, name and default arrays are parallel, so index i of each describes the same
      // field, and reordering one array without the others would pair a tag with the wrong field.
      // Defaults match the field types: Long for the 64-bit value, Integer for the 32-bit one and
      // an empty byte string for bytes.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "uint64_Uin", "RoomID", "Sig" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, GetRoomVideoInfoReq.class);
    }
  }
  
  /**
   * Reply holding a flag, a status and three repeated sub-message lists under field numbers 1 to
   * 5; the Java declarations are in name order, not number order.
   */
  public static final class GetRoomVideoInfoRes
    extends MessageMicro<GetRoomVideoInfoRes>
  {
    public static final int STAGEREADYINFOS_FIELD_NUMBER = 3;
    public static final int VIDEOBUFINGINFOS_FIELD_NUMBER = 4;
    public static final int VIDEOPLAYINGINFOS_FIELD_NUMBER = 2;
    public static final int VIDEO_STATUS_FIELD_NUMBER = 5;
    public static final int WHITEROOMFLAG_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Each repeated field is bound to its element class when it is created, so the three lists
     * hold VideoStageInfo, VideoBufingInfo and VideoLiveInfo entries under field numbers 3, 4 and
     * 2.
     */
    public final PBRepeatMessageField<ProtocolVideoState.VideoStageInfo> StageReadyInfos = PBField.initRepeatMessage(ProtocolVideoState.VideoStageInfo.class);
    public final PBRepeatMessageField<ProtocolVideoState.VideoBufingInfo> VideoBufingInfos = PBField.initRepeatMessage(ProtocolVideoState.VideoBufingInfo.class);
    public final PBRepeatMessageField<ProtocolVideoState.VideoLiveInfo> VideoPlayingInfos = PBField.initRepeatMessage(ProtocolVideoState.VideoLiveInfo.class);
    public final PBUInt32Field WhiteRoomFlag = PBField.initUInt32(0);
    public final PBUInt32Field video_status = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[5];
      // Tags 18, 26 and 34 are fields 2, 3 and 4 with wire type 2, the length-delimited form that
      // message entries use. Tags 8 and 40 are the varints WhiteRoomFlag (field 1) and
      // video_status (5 * 8 = 40).
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      // The three repeated message fields take null in the defaults array, since a list has no
      // scalar default.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "WhiteRoomFlag", "VideoPlayingInfos", "StageReadyInfos", "VideoBufingInfos", "video_status" }, new Object[] { Integer.valueOf(0), null, null, null, Integer.valueOf(0) }, GetRoomVideoInfoRes.class);
    }
  }
  
  /**
   * Nine-field request holding two 64-bit values, six 32-bit values and one bytes field, numbered
   * 1 to 9 in the order the static block lists them.
   */
  public static final class PushOnVideoReq
    extends MessageMicro<PushOnVideoReq>
  {
    public static final int OPERTYPE_FIELD_NUMBER = 1;
    public static final int ROOMID_FIELD_NUMBER = 4;
    public static final int ROOMSVRIP_FIELD_NUMBER = 8;
    public static final int ROOMTYPE_FIELD_NUMBER = 5;
    public static final int SIG_FIELD_NUMBER = 7;
    public static final int SRCUSERTYPE_FIELD_NUMBER = 3;
    public static final int UINT64_DSTUIN_FIELD_NUMBER = 6;
    public static final int UINT64_SRCUIN_FIELD_NUMBER = 2;
    public static final int VIDEOCHANEL_FIELD_NUMBER = 9;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field OperType = PBField.initUInt32(0);
    public final PBUInt32Field RoomID = PBField.initUInt32(0);
    public final PBUInt32Field RoomSvrIP = PBField.initUInt32(0);
    public final PBUInt32Field RoomType = PBField.initUInt32(0);
    public final PBBytesField Sig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field SrcUserType = PBField.initUInt32(0);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    public final PBUInt64Field uint64_DstUin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_SrcUin = PBField.initUInt64(0L);
    
    static
    {
      // Only Sig is length-delimited, with tag 58 = 7 * 8 + 2. Every other tag is the field number
      // times eight with wire type 0, for example 64 for RoomSvrIP (8 * 8) and 72 for VideoChanel
      // (9 * 8).
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      // uint64_SrcUin and uint64_DstUin, at array positions 1 and 5, take Long defaults, and every
      // other numeric slot takes Integer to match its 32-bit field.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "OperType", "uint64_SrcUin", "SrcUserType", "RoomID", "RoomType", "uint64_DstUin", "Sig", "RoomSvrIP", "VideoChanel" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0) }, PushOnVideoReq.class);
    }
  }
  
  /**
   * Shares OperType, uint64_SrcUin, uint64_DstUin and VideoChanel with PushOnVideoReq, but under
   * field numbers 2 to 5 with Result at number 1, so the two classes' field-number constants
   * differ for the same names.
   */
  public static final class PushOnVideoRes
    extends MessageMicro<PushOnVideoRes>
  {
    public static final int OPERTYPE_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int UINT64_DSTUIN_FIELD_NUMBER = 4;
    public static final int UINT64_SRCUIN_FIELD_NUMBER = 3;
    public static final int VIDEOCHANEL_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field OperType = PBField.initUInt32(0);
    public final PBUInt32Field Result = PBField.initUInt32(0);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    public final PBUInt64Field uint64_DstUin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_SrcUin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[5];
      // All five fields are varints, so the tags run 8, 16, 24, 32 and 40 for field numbers 1 to
      // 5.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "Result", "OperType", "uint64_SrcUin", "uint64_DstUin", "VideoChanel" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, PushOnVideoRes.class);
    }
  }
  
  /**
   * Mixes signed int32 fields (UserType, OperType, LiveType) with unsigned ones. OperType and
   * LiveType are int32 here but uint32 in SetVideoSwitchReq, so values moved between the two
   * classes pass through different field types.
   */
  public static final class RoomVideoStateBroadcast
    extends MessageMicro<RoomVideoStateBroadcast>
  {
    public static final int CLOSEDESCRIPTION_FIELD_NUMBER = 9;
    public static final int CLOSETYPE_FIELD_NUMBER = 8;
    public static final int LIVETYPE_FIELD_NUMBER = 5;
    public static final int OPERTYPE_FIELD_NUMBER = 4;
    public static final int PLAYINGINFOS_FIELD_NUMBER = 6;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    public static final int USERTYPE_FIELD_NUMBER = 3;
    public static final int VIDEOCHANEL_FIELD_NUMBER = 7;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * CloseType is an enum field whose default is 10 rather than 0, and the same 10 appears at
     * index 7 of the defaults array below; the two must stay equal.
     */
    public final PBEnumField CloseType = PBField.initEnum(10);
    public final PBBytesField CloseDescription = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt32Field LiveType = PBField.initInt32(0);
    public final PBInt32Field OperType = PBField.initInt32(0);
    /**
     * Unlike the PB field objects, PlayingInfos is a plain, non-final public reference to one
     * embedded VideoLiveInfo. It is created eagerly, so it is not null on a fresh instance, but
     * callers can reassign it.
     */
    public ProtocolVideoState.VideoLiveInfo PlayingInfos = new ProtocolVideoState.VideoLiveInfo();
    public final PBUInt32Field RoomID = PBField.initUInt32(0);
    public final PBInt32Field UserType = PBField.initInt32(0);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      // Tag 50 is field 6 (PlayingInfos) as 6 * 8 + 2, and tag 74 is field 9 (CloseDescription) as
      // 9 * 8 + 2, both length-delimited. The enum CloseType at field 8 is a varint with tag 64.
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 74;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "uint64_Uin", "RoomID", "UserType", "OperType", "LiveType", "PlayingInfos", "VideoChanel", "CloseType", "CloseDescription" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(10), ByteStringMicro.EMPTY }, RoomVideoStateBroadcast.class);
    }
  }
  
  /**
   * Ten-field request, the most of any message here, numbered 1 to 10 with SubCmd first and the
   * two bytes fields, Sig and Reserve, last.
   */
  public static final class SetVideoSwitchReq
    extends MessageMicro<SetVideoSwitchReq>
  {
    public static final int LIVETYPE_FIELD_NUMBER = 7;
    public static final int OPERTYPE_FIELD_NUMBER = 6;
    public static final int RESERVE_FIELD_NUMBER = 10;
    public static final int ROOMID_FIELD_NUMBER = 3;
    public static final int ROOMSERVERIP_FIELD_NUMBER = 8;
    public static final int SIG_FIELD_NUMBER = 9;
    public static final int SUBCMD_FIELD_NUMBER = 1;
    public static final int UINT64_UIN_FIELD_NUMBER = 2;
    public static final int USERPERMISSION_FIELD_NUMBER = 5;
    public static final int USERTYPE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field LiveType = PBField.initUInt32(0);
    public final PBUInt32Field OperType = PBField.initUInt32(0);
    public final PBBytesField Reserve = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field RoomID = PBField.initUInt32(0);
    public final PBUInt32Field RoomServerIP = PBField.initUInt32(0);
    public final PBBytesField Sig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field SubCmd = PBField.initUInt32(0);
    public final PBUInt32Field UserPermission = PBField.initUInt32(0);
    public final PBUInt32Field UserType = PBField.initUInt32(0);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    
    static
    {
      // Tags 74 and 82 are fields 9 and 10 in length-delimited form (9 * 8 + 2 and 10 * 8 + 2),
      // while tags 8 through 64 are the eight varint fields numbered 1 to 8.
      int[] arrayOfInt = new int[10];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 74;
      arrayOfInt[9] = 82;
      // Both bytes fields default to an empty byte string, and uint64_Uin at index 1 is the only
      // Long default.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "SubCmd", "uint64_Uin", "RoomID", "UserType", "UserPermission", "OperType", "LiveType", "RoomServerIP", "Sig", "Reserve" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, SetVideoSwitchReq.class);
    }
  }
  
  /**
   * Four varint fields, the 64-bit uint64_Uin at number 1 followed by three 32-bit values, so the
   * tags run 8, 16, 24 and 32.
   */
  public static final class SyncVideoPlayStat2RoomReq
    extends MessageMicro<SyncVideoPlayStat2RoomReq>
  {
    public static final int PLAYSTATE_FIELD_NUMBER = 4;
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int ROOMTYPE_FIELD_NUMBER = 3;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field PlayState = PBField.initUInt32(0);
    public final PBUInt32Field RoomID = PBField.initUInt32(0);
    public final PBUInt32Field RoomType = PBField.initUInt32(0);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "uint64_Uin", "RoomID", "RoomType", "PlayState" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SyncVideoPlayStat2RoomReq.class);
    }
  }
  
  /**
   * Entry type for GetRoomVideoInfoRes.VideoBufingInfos, with two varints: uint64_Uin at number 1
   * and VideoChanel at number 2.
   */
  public static final class VideoBufingInfo
    extends MessageMicro<VideoBufingInfo>
  {
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    public static final int VIDEOCHANEL_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "uint64_Uin", "VideoChanel" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, VideoBufingInfo.class);
    }
  }
  
  /**
   * Used both as a repeated entry in GetRoomVideoInfoRes and as the single embedded PlayingInfos
   * of RoomVideoStateBroadcast, so a change here changes both messages; it in turn holds repeated
   * VideoResInfo entries.
   */
  public static final class VideoLiveInfo
    extends MessageMicro<VideoLiveInfo>
  {
    public static final int GAMEID_FIELD_NUMBER = 6;
    public static final int GENDER_FIELD_NUMBER = 2;
    public static final int LOGOTIMESTAMP_FIELD_NUMBER = 3;
    public static final int NICK_FIELD_NUMBER = 4;
    public static final int NOWTIME_FIELD_NUMBER = 5;
    /**
     * uint64_Uin is numbered 8, the last field, whereas VideoChanel is number 1.
     */
    public static final int UINT64_UIN_FIELD_NUMBER = 8;
    public static final int VIDEOCHANEL_FIELD_NUMBER = 1;
    public static final int VIDEORESLIST_FIELD_NUMBER = 7;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field Gender = PBField.initUInt32(0);
    public final PBUInt32Field GameID = PBField.initUInt32(0);
    public final PBUInt32Field LogoTimeStamp = PBField.initUInt32(0);
    public final PBBytesField Nick = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field NowTime = PBField.initUInt32(0);
    public final PBRepeatMessageField<ProtocolVideoState.VideoResInfo> VideoResList = PBField.initRepeatMessage(ProtocolVideoState.VideoResInfo.class);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    public final PBUInt64Field uint64_Uin = PBField.initUInt64(0L);
    
    static
    {
      // Nick (field 4, tag 34) and VideoResList (field 7, tag 58) are length-delimited, and the
      // other six fields are varints, for example GameID at 6 * 8 = 48.
      int[] arrayOfInt = new int[8];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      // The names array follows field-number order, from VideoChanel to uint64_Uin, not the order
      // of the declarations above, and VideoResList takes a null default as a repeated message.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "VideoChanel", "Gender", "LogoTimeStamp", "Nick", "NowTime", "GameID", "VideoResList", "uint64_Uin" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L) }, VideoLiveInfo.class);
    }
  }
  
  /**
   * Envelope carrying a SubCmd and four embedded messages: the PushOnVideo request and reply and
   * the GetRoomVideoInfo request and reply. Nothing here ties a SubCmd value to a particular
   * embedded message.
   */
  public static final class VideoProcessProto
    extends MessageMicro<VideoProcessProto>
  {
    public static final int MSGGETROOMVIDEOINFOREQ_FIELD_NUMBER = 4;
    public static final int MSGGETROOMVIDEOINFORES_FIELD_NUMBER = 5;
    public static final int MSGPUSHONVIDEOREQ_FIELD_NUMBER = 2;
    public static final int MSGPUSHONVIDEORES_FIELD_NUMBER = 3;
    public static final int SUBCMD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * The four message references are public, non-final and created eagerly, so each new envelope
     * allocates all four sub-messages, including a GetRoomVideoInfoRes with its three lists.
     */
    public ProtocolVideoState.GetRoomVideoInfoReq MsgGetRoomVideoInfoReq = new ProtocolVideoState.GetRoomVideoInfoReq();
    public ProtocolVideoState.GetRoomVideoInfoRes MsgGetRoomVideoInfoRes = new ProtocolVideoState.GetRoomVideoInfoRes();
    public ProtocolVideoState.PushOnVideoReq MsgPushOnVideoReq = new ProtocolVideoState.PushOnVideoReq();
    public ProtocolVideoState.PushOnVideoRes MsgPushOnVideoRes = new ProtocolVideoState.PushOnVideoRes();
    public final PBUInt32Field SubCmd = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[5];
      // Field 1 is the SubCmd varint with tag 8, and fields 2 to 5 are the embedded messages with
      // tags 18, 26, 34 and 42, each the field number * 8 + 2.
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "SubCmd", "MsgPushOnVideoReq", "MsgPushOnVideoRes", "MsgGetRoomVideoInfoReq", "MsgGetRoomVideoInfoRes" }, new Object[] { Integer.valueOf(0), null, null, null, null }, VideoProcessProto.class);
    }
  }
  
  /**
   * Entry type for VideoLiveInfo.VideoResList, with four 32-bit varints VideoID, Width, Height and
   * Bitrate at numbers 1 to 4.
   */
  public static final class VideoResInfo
    extends MessageMicro<VideoResInfo>
  {
    public static final int BITRATE_FIELD_NUMBER = 4;
    public static final int HEIGHT_FIELD_NUMBER = 3;
    public static final int VIDEOID_FIELD_NUMBER = 1;
    public static final int WIDTH_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field Bitrate = PBField.initUInt32(0);
    public final PBUInt32Field Height = PBField.initUInt32(0);
    public final PBUInt32Field VideoID = PBField.initUInt32(0);
    public final PBUInt32Field Width = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "VideoID", "Width", "Height", "Bitrate" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, VideoResInfo.class);
    }
  }
  
  /**
   * Entry type for GetRoomVideoInfoRes.StageReadyInfos, with VideoChanel as field 1 and
   * uint64_StageUin as field 2, the reverse of VideoBufingInfo, where the 64-bit value comes
   * first.
   */
  public static final class VideoStageInfo
    extends MessageMicro<VideoStageInfo>
  {
    public static final int UINT64_STAGEUIN_FIELD_NUMBER = 2;
    public static final int VIDEOCHANEL_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field uint64_StageUin = PBField.initUInt64(0L);
    public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
    
    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      // Defaults pair with the names by position, so Integer 0 goes to VideoChanel and Long 0 goes
      // to uint64_StageUin.
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, new String[] { "VideoChanel", "uint64_StageUin" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, VideoStageInfo.class);
    }
  }
}
