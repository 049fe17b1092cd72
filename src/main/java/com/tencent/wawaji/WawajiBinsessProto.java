/*
 * Declares protobuf message classes built on the pb library's MessageMicro, one nested final class
 * per message, mostly as request/response pairs plus push and notify messages. Each class pairs
 * public PB field objects, each created with its default value, with a static __fieldMap__ built
 * from three parallel arrays: wire keys, field names and default values. Each wire key is the
 * field number shifted left three bits and ORed with the wire type, so 8 is field 1 as a varint
 * and 18 is field 2 as a length-delimited value. Messages nest by holding other classes from here
 * as sub-message or repeated fields; for example, PushCatchDollRoom carries ConfirmStartMsg,
 * NotifyResultMsg and NotifyFreeChanceMsg. The outer class holds no state and cannot be
 * instantiated.
 */
package com.tencent.wawaji;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class WawajiBinsessProto
{
  private WawajiBinsessProto()
  {
  }
  
  /**
   * A versioned per-user record whose user_card_info holds any number of DollCardInfo entries,
   * alongside fail_time and date values. Field 2 is repeated, so its key 18 = 2<<3|2 appears once
   * on the wire for each element.
   */
  public static final class UserBoundChance extends MessageMicro<UserBoundChance>
  {
    /**
     * Each *_FIELD_NUMBER equals its key in __fieldMap__ shifted right by three. DATE_FIELD_NUMBER
     * 4 matches key 32, since 32>>3 = 4, and 32&7 = 0 gives the varint wire type.
     */
    public static final int DATE_FIELD_NUMBER = 4;
    public static final int FAIL_TIME_FIELD_NUMBER = 3;
    public static final int USER_CARD_INFO_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Built once, in the static block below, when the class initializes. Its arrays are parallel:
     * index i of keys, names and defaults describes one field, so a field added to one array needs
     * an entry at the same index in the other two.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field fail_time = PBField.initUInt32(0);
    /**
     * date is unsigned 64-bit and is held as a Java long, so its map default is Long 0L, while the
     * 32-bit fields use Integer 0.
     */
    public final PBUInt64Field date = PBField.initUInt64(0L);
    
    static
    {
      // Keys 8, 18, 24 and 32 are fields 1, 2, 3 and 4 with wire types 0, 2, 0 and 0.
      // user_card_info is the only length-delimited one, and its default is null, as with every
      // message-typed entry in this file.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "version", "user_card_info", "fail_time", "date" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0), Long.valueOf(0L) }, UserBoundChance.class);
    }
    
        /**
         * This field is declared after the static block, but that only sets the order of
         * per-instance initialization. The static map already names version at index 0 and key 8.
         */
        public final PBUInt32Field version = PBField.initUInt32(0);
    /**
     * Starts as an empty list. The element class passed to initRepeatMessage ties this list to
     * DollCardInfo.
     */
    public final PBRepeatMessageField<WawajiBinsessProto.DollCardInfo> user_card_info = PBField.initRepeatMessage(WawajiBinsessProto.DollCardInfo.class);
  }
  
  /**
   * The element type of UserBoundChance.user_card_info. It has four unsigned 32-bit fields,
   * start_time, end_time, num and type, each a varint with keys 8, 16, 24 and 32.
   */
  public static final class DollCardInfo
    extends MessageMicro<DollCardInfo>
  {
    public static final int END_TIME_FIELD_NUMBER = 2;
    public static final int NUM_FIELD_NUMBER = 3;
    public static final int START_TIME_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field end_time = PBField.initUInt32(0);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    static
    {
      // All four defaults are Integer 0, which matches the 0 passed to each initUInt32 below and
      // above.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "start_time", "end_time", "num", "type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, DollCardInfo.class);
    }
    
    
    public final PBUInt32Field start_time = PBField.initUInt32(0);
  }
  
  /**
   * Shaped like UserBoundChance without the version or the card list. num, fail_time and date are
   * numbered 1 to 3, so keys 8, 16 and 24 are all varints.
   */
  public static final class UserFreeChance extends MessageMicro<UserFreeChance>
  {
    public static final int DATE_FIELD_NUMBER = 3;
    public static final int FAIL_TIME_FIELD_NUMBER = 2;
    public static final int NUM_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    

    public final PBUInt32Field fail_time = PBField.initUInt32(0);
    public final PBUInt64Field date = PBField.initUInt64(0L);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "num", "fail_time", "date" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, UserFreeChance.class);
    }
    
    public final PBUInt32Field num = PBField.initUInt32(0);
  }

  /**
   * Pairs a 64-bit room_id with a desc string. GetRoomStateRsp carries it as subs_room under key
   * 98.
   */
  public static final class SubsRoomInfo
    extends MessageMicro<SubsRoomInfo>
  {
    public static final int DESC_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField desc = PBField.initString("");
    
    static
    {
      // The defaults array lists Long 0L before the empty string, following the key order 8, 18
      // rather than the order in which the fields are declared in the class body.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "room_id", "desc" }, new Object[] { Long.valueOf(0L), "" }, SubsRoomInfo.class);
    }
    
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  /**
   * Identifies one play by roomid, uid, play_id and is_free, using field numbers 1, 2, 5 and 7.
   * Numbers 3, 4 and 6 are unused here, so the keys jump from 16 to 42 to 56. The same names carry
   * the same numbers in GameCompleteNotify.
   */
  public static final class GameVideoRecordData
    extends MessageMicro<GameVideoRecordData>
  {
    public static final int IS_FREE_FIELD_NUMBER = 7;
    public static final int PLAY_ID_FIELD_NUMBER = 5;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int UID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * is_free is a uint32 here, whereas ApplyForPlayReq.is_free is a bool, so the two cannot be
     * copied across directly.
     */
    public final PBUInt32Field is_free = PBField.initUInt32(0);
    public final PBStringField play_id = PBField.initString("");
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 42, 56 }, new String[] { "roomid", "uid", "play_id", "is_free" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0) }, GameVideoRecordData.class);
    }
  }
  
  /**
   * Describes a finished play with roomid, uid, start_ts, end_ts, play_id, ws_url, is_free and
   * type, numbered 1 through 8 with no gaps. It fills the numbers that GameVideoRecordData leaves
   * unused.
   */
  public static final class GameCompleteNotify
    extends MessageMicro<GameCompleteNotify>
  {
    public static final int END_TS_FIELD_NUMBER = 4;
    public static final int IS_FREE_FIELD_NUMBER = 7;
    public static final int PLAY_ID_FIELD_NUMBER = 5;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int START_TS_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 8;
    public static final int UID_FIELD_NUMBER = 2;
    public static final int WS_URL_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    

    public final PBStringField play_id = PBField.initString("");
    public final PBStringField ws_url = PBField.initString("");
    
    static
    {
      // There are eight keys, one for each field number from 1 to 8. The two strings at fields 5
      // and 6 take wire type 2 (keys 42 and 50), and the rest are varints; for example, type is
      // 8<<3 = 64.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 56, 64 }, new String[] { "roomid", "uid", "start_ts", "end_ts", "play_id", "ws_url", "is_free", "type" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0) }, GameCompleteNotify.class);
    }
    
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    /**
     * The timestamps here are uint32, while uid is uint64, so the two kinds are held in Java int
     * and long respectively.
     */
    public final PBUInt32Field start_ts = PBField.initUInt32(0);
    public final PBUInt32Field end_ts = PBField.initUInt32(0);
    
    public final PBUInt32Field is_free = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  /**
   * One repair reason, made of a numeric id and its text. GetRepairListRsp carries a repeated list
   * of these under key 26.
   */
  public static final class RepairReason
    extends MessageMicro<RepairReason>
  {
    public static final int ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField text = PBField.initString("");
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "id", "text" }, new Object[] { Integer.valueOf(0), "" }, RepairReason.class);
    }
    
    /**
     * TEXT_FIELD_NUMBER 2 matches key 18 = 2<<3|2, the length-delimited key a string needs.
     */
    public static final int TEXT_FIELD_NUMBER = 2;
    public final PBUInt32Field id = PBField.initUInt32(0);
  }
  
  /**
   * Wraps a single ToyInfo sub-message at field 1, with key 10 = 1<<3|2.
   */
  public static final class RoomExtInfo
    extends MessageMicro<RoomExtInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * Unlike the PB fields, this field is public and not final, so a caller may replace the whole
     * ToyInfo. It starts as a fresh instance, so a new RoomExtInfo has a non-null toy_info.
     */
    public WawajiBinsessProto.ToyInfo toy_info = new WawajiBinsessProto.ToyInfo();
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "toy_info" }, new Object[] { null }, RoomExtInfo.class);
    }
    
    public static final int TOY_INFO_FIELD_NUMBER = 1;
  }
  
  /**
   * Holds a numeric toy_id and a toy_name string, with keys 8 and 18. This differs from DollInfo,
   * whose toy_id is a string.
   */
  public static final class ToyInfo
    extends MessageMicro<ToyInfo>
  {
    public static final int TOY_ID_FIELD_NUMBER = 1;
    public static final int TOY_NAME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field toy_id = PBField.initUInt32(0);
    public final PBStringField toy_name = PBField.initString("");
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "toy_id", "toy_name" }, new Object[] { Integer.valueOf(0), "" }, ToyInfo.class);
    }
  }
  
  /**
   * Has six fields numbered 1 to 6: start_play_ts, play_id, ws_url, notify_ts, use_free_chance and
   * play_times. The bool use_free_chance at field 5 is encoded as a varint under key 40.
   */
  public static final class PlayerExtInfo
    extends MessageMicro<PlayerExtInfo>
  {
    public static final int NOTIFY_TS_FIELD_NUMBER = 4;
    public static final int PLAY_ID_FIELD_NUMBER = 2;
    public static final int PLAY_TIMES_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field notify_ts = PBField.initUInt32(0);
    public final PBBoolField use_free_chance = PBField.initBool(false);
    public final PBUInt32Field play_times = PBField.initUInt32(0);
    
    static
    {
      // The Boolean false default for the bool sits alongside Integer 0 for the uint32 fields and
      // empty strings for play_id and ws_url. Each default's Java type mirrors the value type of
      // its PB field.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48 }, new String[] { "start_play_ts", "play_id", "ws_url", "notify_ts", "use_free_chance", "play_times" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0) }, PlayerExtInfo.class);
    }
    
        public static final int START_PLAY_TS_FIELD_NUMBER = 1;
    public static final int USE_FREE_CHANCE_FIELD_NUMBER = 5;
    public static final int WS_URL_FIELD_NUMBER = 3;
    public final PBUInt32Field start_play_ts = PBField.initUInt32(0);
    public final PBStringField play_id = PBField.initString("");
    public final PBStringField ws_url = PBField.initString("");
  }
  
  /**
   * A player record reused by ConfirmStartMsg, NotifyResultMsg, GetPlayListRsp and
   * GetRoomStateRsp. Field number 7 is not used, so key 48 (is_top, field 6) is followed by 64
   * (start_time, field 8).
   */
  public static final class PlayerInfo
    extends MessageMicro<PlayerInfo>
  {
    public static final int APPLY_TIME_FIELD_NUMBER = 4;
    public static final int EXT_DATA_FIELD_NUMBER = 9;
    public static final int IS_TOP_FIELD_NUMBER = 6;
    public static final int LOGO_URL_FIELD_NUMBER = 3;
    public static final int NICK_NAME_FIELD_NUMBER = 2;
    public static final int START_TIME_FIELD_NUMBER = 8;
    public static final int STATE_FIELD_NUMBER = 5;
    public static final int TOP_TIME_FIELD_NUMBER = 10;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field apply_time = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
    
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    /**
     * ext_data holds raw bytes, with ByteStringMicro.EMPTY as its default. This class declares no
     * layout for the contents of those bytes.
     */
    public final PBBytesField ext_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field top_time = PBField.initUInt64(0L);
    
    static
    {
      // There are nine keys. The last two, 74 (ext_data, 9<<3|2) and 80 (top_time, 10<<3|0), show
      // that the wire type follows the field's kind, not its position.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 64, 74, 80 }, new String[] { "uid", "nick_name", "logo_url", "apply_time", "state", "is_top", "start_time", "ext_data", "top_time" }, new Object[] { Long.valueOf(0L), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, Long.valueOf(0L) }, PlayerInfo.class);
    }
    
    public final PBUInt32Field is_top = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_url = PBField.initString("");
  }
  
  /**
   * The game result record nested in NotifyResultReq.game_result. Its field names start with
   * capitals, and the map strings repeat them exactly, for example "PlayId".
   */
  public static final class ToyGameResult
    extends MessageMicro<ToyGameResult>
  {
    public static final int CALLBACKTIME_FIELD_NUMBER = 8;
    public static final int GROUPID_FIELD_NUMBER = 2;
    public static final int IDENTIFIER_FIELD_NUMBER = 3;
    public static final int PLAYID_FIELD_NUMBER = 4;
    public static final int RESULTNO_FIELD_NUMBER = 7;
    public static final int RESULT_FIELD_NUMBER = 6;
    public static final int SDKAPPID_FIELD_NUMBER = 1;
    public static final int TOYID_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField PlayId = PBField.initString("");
    public final PBUInt32Field ToyId = PBField.initUInt32(0);
    
    static
    {
      // Result is a bool at field 6 (key 48), while ResultNo is a string at field 7 (key 58 =
      // 7<<3|2). Sdkappid and CallbackTime are the two uint64 fields, so their defaults are Long
      // 0L.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 58, 64 }, new String[] { "Sdkappid", "GroupId", "Identifier", "PlayId", "ToyId", "Result", "ResultNo", "CallbackTime" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0), Boolean.valueOf(false), "", Long.valueOf(0L) }, ToyGameResult.class);
    }
    
    public final PBBoolField Result = PBField.initBool(false);
    public final PBStringField ResultNo = PBField.initString("");
    public final PBUInt32Field GroupId = PBField.initUInt32(0);
    public final PBStringField Identifier = PBField.initString("");
    public final PBUInt64Field Sdkappid = PBField.initUInt64(0L);
    
    public final PBUInt64Field CallbackTime = PBField.initUInt64(0L);
  }
  
  /**
   * One entry of GetPlayRecordListRsp.play_records, holding uid, logo, nick, timestamp and
   * video_url at fields 1 to 5.
   */
  public static final class PlayRecord
    extends MessageMicro<PlayRecord>
  {
    public static final int LOGO_FIELD_NUMBER = 2;
    public static final int NICK_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int VIDEO_URL_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBStringField logo = PBField.initString("");
    
    public final PBStringField nick = PBField.initString("");
    public final PBUInt32Field timestamp = PBField.initUInt32(0);
    public final PBStringField video_url = PBField.initString("");
    
    static
    {
      // Only uid and timestamp are varints (keys 8 and 32). The three strings take keys 18, 26 and
      // 42.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42 }, new String[] { "uid", "logo", "nick", "timestamp", "video_url" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0), "" }, PlayRecord.class);
    }
    
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Holds current_player as a uint64, like the uid fields elsewhere, together with a uint32
   * play_times and a uint64 seq. All three are varints.
   */
  public static final class RoomPlayInfo
    extends MessageMicro<RoomPlayInfo>
  {
    public static final int CURRENT_PLAYER_FIELD_NUMBER = 1;
    public static final int PLAY_TIMES_FIELD_NUMBER = 2;
    public static final int SEQ_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field current_player = PBField.initUInt64(0L);
    public final PBUInt32Field play_times = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "current_player", "play_times", "seq" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L) }, RoomPlayInfo.class);
    }
    
    public final PBUInt64Field seq = PBField.initUInt64(0L);
  }
  
  /**
   * The element type of GetRoomListRsp.room_list and GetEndPageRsp.room_list. Numbering starts
   * with toy_icon at field 1, so the first key is 10 (1<<3|2) rather than 8, and roomid comes last
   * at field 5 (key 40).
   */
  public static final class RoomInfo
    extends MessageMicro<RoomInfo>
  {
    public static final int PRICE_FIELD_NUMBER = 3;
    public static final int ROOMID_FIELD_NUMBER = 5;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int TOY_ICON_FIELD_NUMBER = 1;
    public static final int TOY_NAME_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field price = PBField.initUInt32(0);
    
    /**
     * roomid is uint32 here, matching the roomid of the request messages below, while
     * SubsRoomInfo.room_id is uint64.
     */
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40 }, new String[] { "toy_icon", "status", "price", "toy_name", "roomid" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, RoomInfo.class);
    }
    
        public final PBStringField toy_icon = PBField.initString("");
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBStringField toy_name = PBField.initString("");
  }
  
  /**
   * A uid with a free_chance count. PushCatchDollRoom carries it as field 4,
   * notify_free_chance_msg.
   */
  public static final class NotifyFreeChanceMsg
    extends MessageMicro<NotifyFreeChanceMsg>
  {
    public static final int FREE_CHANCE_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field free_chance = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "free_chance" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, NotifyFreeChanceMsg.class);
    }
    
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * The result of one play, pushed as field 3 of PushCatchDollRoom. It bundles three sub-messages,
   * DollInfo at field 3, PlayerInfo at field 6 and ActivityNotify at field 9, with scalar fields
   * between them.
   */
  public static final class NotifyResultMsg
    extends MessageMicro<NotifyResultMsg>
  {
    public static final int DOLL_INFO_FIELD_NUMBER = 3;
    public static final int FREE_CHANCE_FIELD_NUMBER = 7;
    public static final int IS_END_FIELD_NUMBER = 4;
    public static final int NEED_WAIT_FIELD_NUMBER = 8;
    public static final int NOTIFY_FIELD_NUMBER = 9;
    public static final int PLAYER_INFO_FIELD_NUMBER = 6;
    public static final int PLAYER_UID_FIELD_NUMBER = 5;
    public static final int PLAY_ID_FIELD_NUMBER = 1;
    public static final int RESULT_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBoolField result = PBField.initBool(false);
    /**
     * Sub-message fields are plain public references created eagerly. Each new NotifyResultMsg
     * therefore builds its own DollInfo, PlayerInfo and ActivityNotify, and creating one allocates
     * all three.
     */
    public WawajiBinsessProto.DollInfo doll_info = new WawajiBinsessProto.DollInfo();
    public final PBBoolField is_end = PBField.initBool(false);
    public final PBUInt64Field player_uid = PBField.initUInt64(0L);
    public WawajiBinsessProto.PlayerInfo player_info = new WawajiBinsessProto.PlayerInfo();
    
    static
    {
      // Keys 26, 50 and 74 are the three message fields (fields 3, 6 and 9 with wire type 2), and
      // each has a null default. play_id at field 1 is a string, hence key 10 rather than 8.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 40, 50, 56, 64, 74 }, new String[] { "play_id", "result", "doll_info", "is_end", "player_uid", "player_info", "free_chance", "need_wait", "notify" }, new Object[] { "", Boolean.valueOf(false), null, Boolean.valueOf(false), Long.valueOf(0L), null, Integer.valueOf(0), Boolean.valueOf(false), null }, NotifyResultMsg.class);
    }
    
        public final PBStringField play_id = PBField.initString("");
    public final PBUInt32Field free_chance = PBField.initUInt32(0);
    public final PBBoolField need_wait = PBField.initBool(false);
    public WawajiBinsessProto.ActivityNotify notify = new WawajiBinsessProto.ActivityNotify();
  }
  
  /**
   * Carried in NotifyResultMsg.notify and GetShareInfoRsp.notify. It holds a red_packge_notify
   * flag, the icon_desc, jump_url and bobo_url strings, and a bobo_per_day count.
   */
  public static final class ActivityNotify
    extends MessageMicro<ActivityNotify>
  {
    public static final int BOBO_PER_DAY_FIELD_NUMBER = 5;
    public static final int BOBO_URL_FIELD_NUMBER = 4;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      // Field 1 is the bool (key 8). Fields 2 to 4 are strings with keys 18, 26 and 34, and field
      // 5 is a uint32 with key 40.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "red_packge_notify", "icon_desc", "jump_url", "bobo_url", "bobo_per_day" }, new Object[] { Boolean.valueOf(false), "", "", "", Integer.valueOf(0) }, ActivityNotify.class);
    }
    
    public static final int ICON_DESC_FIELD_NUMBER = 2;
    public static final int JUMP_URL_FIELD_NUMBER = 3;
    public static final int RED_PACKGE_NOTIFY_FIELD_NUMBER = 1;
    public final PBBoolField red_packge_notify = PBField.initBool(false);
    public final PBStringField icon_desc = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField bobo_url = PBField.initString("");
    public final PBUInt32Field bobo_per_day = PBField.initUInt32(0);
  }
  
  /**
   * All four fields are strings, so every key has wire type 2 (10, 18, 26 and 34), and the
   * defaults array is four empty strings.
   */
  public static final class DollInfo
    extends MessageMicro<DollInfo>
  {
    public static final int TOY_ICON_FIELD_NUMBER = 3;
    public static final int TOY_ID_FIELD_NUMBER = 1;
    public static final int TOY_NAME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * toy_id is a string here, unlike ToyInfo.toy_id, which is a uint32, so copying between the
     * two needs a conversion.
     */
    public final PBStringField toy_id = PBField.initString("");
    public final PBStringField toy_name = PBField.initString("");
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "toy_id", "toy_name", "toy_icon", "toy_url" }, new Object[] { "", "", "", "" }, DollInfo.class);
    }
    
    public static final int TOY_URL_FIELD_NUMBER = 4;
    public final PBStringField toy_icon = PBField.initString("");
    public final PBStringField toy_url = PBField.initString("");
  }
  
  /**
   * Pushed as field 2 of PushCatchDollRoom under the name comfirm_msg. It holds a uint32 start_ts,
   * a uint64 seq and a PlayerInfo.
   */
  public static final class ConfirmStartMsg
    extends MessageMicro<ConfirmStartMsg>
  {
    public static final int PLAYER_INFO_FIELD_NUMBER = 3;
    public static final int SEQ_FIELD_NUMBER = 2;
    public static final int START_TS_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt32Field start_ts = PBField.initUInt32(0);
    
    static
    {
      // player_info at field 3 is the only length-delimited entry, with key 26 and a null default.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "start_ts", "seq", "player_info" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null }, ConfirmStartMsg.class);
    }
    
        public final PBUInt64Field seq = PBField.initUInt64(0L);
    public WawajiBinsessProto.PlayerInfo player_info = new WawajiBinsessProto.PlayerInfo();
  }
  
  /**
   * A push envelope with msg_id at field 1 and three sub-messages at fields 2 to 4. All three are
   * allocated for every instance, and nothing in this class ties a msg_id value to a particular
   * sub-message.
   */
  public static final class PushCatchDollRoom
    extends MessageMicro<PushCatchDollRoom>
  {
    public static final int COMFIRM_MSG_FIELD_NUMBER = 2;
    
    public static final int MSG_ID_FIELD_NUMBER = 1;
    
    public static final int NOTIFY_FREE_CHANCE_MSG_FIELD_NUMBER = 4;
    public final PBUInt32Field msg_id = PBField.initUInt32(0);
    
    public static final int NOTIFY_RESULT_MSG_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      // Keys 18, 26 and 34 are fields 2, 3 and 4, all encoded as length-delimited messages with
      // null defaults.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "msg_id", "comfirm_msg", "notify_result_msg", "notify_free_chance_msg" }, new Object[] { Integer.valueOf(0), null, null, null }, PushCatchDollRoom.class);
    }
    
    public WawajiBinsessProto.ConfirmStartMsg comfirm_msg = new WawajiBinsessProto.ConfirmStartMsg();
    public WawajiBinsessProto.NotifyResultMsg notify_result_msg = new WawajiBinsessProto.NotifyResultMsg();
    public WawajiBinsessProto.NotifyFreeChanceMsg notify_free_chance_msg = new WawajiBinsessProto.NotifyFreeChanceMsg();
  }
  
  /**
   * A response holding only retcode. Because it is a PBInt32Field, retcode is signed, unlike the
   * unsigned result fields of most responses here; standard protobuf writes a negative int32 as a
   * ten-byte varint.
   */
  public static final class CardChangeRsp
    extends MessageMicro<CardChangeRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    

    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "retcode" }, new Object[] { Integer.valueOf(0) }, CardChangeRsp.class);
    }
    
    public static final int RETCODE_FIELD_NUMBER = 1;
    public final PBInt32Field retcode = PBField.initInt32(0);
  }
  
  /**
   * A request with no fields. All three arrays are empty, so an instance carries no data and
   * encodes to zero bytes under standard protobuf encoding.
   */
  public static final class CardChangeReq
    extends MessageMicro<CardChangeReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], CardChangeReq.class);
    }
  }
  
  /**
   * Share data: desc, share_url, icon_url and title strings, a signed retcode at field 5,
   * inco_desc at field 6, and an ActivityNotify at field 7 (key 58).
   */
  public static final class GetShareInfoRsp
    extends MessageMicro<GetShareInfoRsp>
  {
    public static final int DESC_FIELD_NUMBER = 1;
    public static final int ICON_URL_FIELD_NUMBER = 3;
    public static final int INCO_DESC_FIELD_NUMBER = 6;
    public static final int NOTIFY_FIELD_NUMBER = 7;
    public static final int RETCODE_FIELD_NUMBER = 5;
    public static final int SHARE_URL_FIELD_NUMBER = 2;
    public static final int TITLE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBStringField desc = PBField.initString("");
    public final PBStringField share_url = PBField.initString("");
    
    static
    {
      // Six of the seven entries are strings or the sub-message and take wire type 2. retcode at
      // key 40 is the only varint.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50, 58 }, new String[] { "desc", "share_url", "icon_url", "title", "retcode", "inco_desc", "notify" }, new Object[] { "", "", "", "", Integer.valueOf(0), "", null }, GetShareInfoRsp.class);
    }
    
    public final PBStringField icon_url = PBField.initString("");
    public final PBStringField title = PBField.initString("");
    public final PBInt32Field retcode = PBField.initInt32(0);
    public final PBStringField inco_desc = PBField.initString("");
    public WawajiBinsessProto.ActivityNotify notify = new WawajiBinsessProto.ActivityNotify();
  }
  
  /**
   * Holds type and roomid, both uint32 varints at keys 8 and 16.
   */
  public static final class GetShareInfoReq
    extends MessageMicro<GetShareInfoReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "type", "roomid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetShareInfoReq.class);
    }
    
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  /**
   * Holds result, err_msg and free_chance. The same pair of result at field 1 (uint32, key 8) and
   * err_msg at field 2 (string, key 18) opens most of the response classes here.
   */
  public static final class GetFreeChanceRsp
    extends MessageMicro<GetFreeChanceRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int FREE_CHANCE_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "result", "err_msg", "free_chance" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, GetFreeChanceRsp.class);
    }
    
    public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field free_chance = PBField.initUInt32(0);
  }
  
  /**
   * An empty request like CardChangeReq: its map has no keys, names or defaults.
   */
  public static final class GetFreeChanceReq
    extends MessageMicro<GetFreeChanceReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetFreeChanceReq.class);
    }
  }
  
  /**
   * A page of RoomInfo entries in room_list, with is_end as a uint32 at field 4 (key 32).
   * GetPlayRecordListRsp.is_end, by contrast, is a bool.
   */
  public static final class GetRoomListRsp
    extends MessageMicro<GetRoomListRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int IS_END_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * A repeated RoomInfo field with key 26 = 3<<3|2. Each element is written as its own
     * length-delimited entry, so an empty list writes nothing.
     */
    public final PBRepeatMessageField<WawajiBinsessProto.RoomInfo> room_list = PBField.initRepeatMessage(WawajiBinsessProto.RoomInfo.class);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "result", "err_msg", "room_list", "is_end" }, new Object[] { Integer.valueOf(0), "", null, Integer.valueOf(0) }, GetRoomListRsp.class);
    }
    
    public static final int ROOM_LIST_FIELD_NUMBER = 3;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field is_end = PBField.initUInt32(0);
  }
  
  /**
   * Holds start and num, two uint32 varints at keys 8 and 16.
   */
  public static final class GetRoomListReq
    extends MessageMicro<GetRoomListReq>
  {
    public static final int NUM_FIELD_NUMBER = 2;
    public static final int START_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field start = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "start", "num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetRoomListReq.class);
    }
    
    public final PBUInt32Field num = PBField.initUInt32(0);
  }
  
  public static final class AddBounsChanceRsp
    extends MessageMicro<AddBounsChanceRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, AddBounsChanceRsp.class);
    }
    
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Has six fields: a bouns_chance count, the refer and billno strings, start_time and end_time as
   * uint64, and type as uint32.
   */
  public static final class AddBounsChanceReq
    extends MessageMicro<AddBounsChanceReq>
  {
    public static final int BILLNO_FIELD_NUMBER = 3;
    
    public static final int BOUNS_CHANCE_FIELD_NUMBER = 1;
    
    public static final int END_TIME_FIELD_NUMBER = 5;
    
    public static final int REFER_FIELD_NUMBER = 2;
    
    public final PBUInt32Field bouns_chance = PBField.initUInt32(0);
    
    public final PBStringField refer = PBField.initString("");
    
    public final PBStringField billno = PBField.initString("");
    
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    public static final int START_TIME_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    
    static
    {
      // Keys 8, 18, 26, 32, 40 and 48 cover fields 1 to 6. The strings refer and billno take 18
      // and 26, and the two time fields are the only ones with Long defaults.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48 }, new String[] { "bouns_chance", "refer", "billno", "start_time", "end_time", "type" }, new Object[] { Integer.valueOf(0), "", "", Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, AddBounsChanceReq.class);
    }
  }
  
  public static final class AddFreeChanceRsp
    extends MessageMicro<AddFreeChanceRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, AddFreeChanceRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Fields 1 to 5 are is_new and ts as uint64, ext_data as a string, expire_ts as uint32 and
   * has_notify as a bool.
   */
  public static final class AddFreeChanceReq
    extends MessageMicro<AddFreeChanceReq>
  {
    public static final int EXPIRE_TS_FIELD_NUMBER = 4;
    public static final int EXT_DATA_FIELD_NUMBER = 3;
    
    public static final int HAS_NOTIFY_FIELD_NUMBER = 5;
    
    public static final int IS_NEW_FIELD_NUMBER = 1;
    
    public static final int TS_FIELD_NUMBER = 2;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      // ext_data at field 3 is a string here (key 26, default empty string), unlike
      // PlayerInfo.ext_data, which holds bytes. The map lists is_new and ts with Long defaults
      // because both are uint64.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40 }, new String[] { "is_new", "ts", "ext_data", "expire_ts", "has_notify" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Boolean.valueOf(false) }, AddFreeChanceReq.class);
    }
    
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBStringField ext_data = PBField.initString("");
    public final PBBoolField has_notify = PBField.initBool(false);
    public final PBUInt64Field is_new = PBField.initUInt64(0L);
    public final PBUInt32Field expire_ts = PBField.initUInt32(0);
  }
  
  /**
   * Holds result and err_msg, total_player and success_count as uint64, a toy_icon string, and a
   * repeated room_list of RoomInfo at field 6 (key 50).
   */
  public static final class GetEndPageRsp
    extends MessageMicro<GetEndPageRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    
    public static final int ROOM_LIST_FIELD_NUMBER = 6;
    
    public static final int SUCCESS_COUNT_FIELD_NUMBER = 4;
    
    public static final int TOTAL_PLAYER_FIELD_NUMBER = 3;
    
    public final PBStringField err_msg = PBField.initString("");
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      // The counts at keys 24 and 32 default to Long 0L, and toy_icon sits at key 42 = 5<<3|2.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 50 }, new String[] { "result", "err_msg", "total_player", "success_count", "toy_icon", "room_list" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "", null }, GetEndPageRsp.class);
    }
    
    public final PBUInt64Field success_count = PBField.initUInt64(0L);
    
    public final PBStringField toy_icon = PBField.initString("");
    
    public final PBUInt64Field total_player = PBField.initUInt64(0L);
    
    public static final int TOY_ICON_FIELD_NUMBER = 5;
    public final PBRepeatMessageField<WawajiBinsessProto.RoomInfo> room_list = PBField.initRepeatMessage(WawajiBinsessProto.RoomInfo.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds a single uint32 roomid at key 8.
   */
  public static final class GetEndPageReq
    extends MessageMicro<GetEndPageReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, GetEndPageReq.class);
    }
    
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  /**
   * A page of PlayRecord entries in play_records (key 26), with is_end as a bool at field 4 (key
   * 32).
   */
  public static final class GetPlayRecordListRsp
    extends MessageMicro<GetPlayRecordListRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "result", "err_msg", "play_records", "is_end" }, new Object[] { Integer.valueOf(0), "", null, Boolean.valueOf(false) }, GetPlayRecordListRsp.class);
    }
    
    public static final int IS_END_FIELD_NUMBER = 4;
    public static final int PLAY_RECORDS_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<WawajiBinsessProto.PlayRecord> play_records = PBField.initRepeatMessage(WawajiBinsessProto.PlayRecord.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBoolField is_end = PBField.initBool(false);
  }
  
  /**
   * Holds roomid, start and num at fields 1 to 3, all uint32 varints with keys 8, 16 and 24.
   */
  public static final class GetPlayRecordListReq
    extends MessageMicro<GetPlayRecordListReq>
  {
    public static final int NUM_FIELD_NUMBER = 3;
    
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field start = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "roomid", "start", "num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetPlayRecordListReq.class);
    }
    
    public static final int ROOMID_FIELD_NUMBER = 1;
    
    public static final int START_FIELD_NUMBER = 2;
    
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field num = PBField.initUInt32(0);
  }
  
  public static final class NotifyResultRsp
    extends MessageMicro<NotifyResultRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, NotifyResultRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds a token string at field 1 (key 10) and a ToyGameResult sub-message at field 2 (key 18).
   */
  public static final class NotifyResultReq
    extends MessageMicro<NotifyResultReq>
  {
    public static final int GAME_RESULT_FIELD_NUMBER = 2;
    public static final int TOKEN_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "token", "game_result" }, new Object[] { "", null }, NotifyResultReq.class);
    }
    
        public final PBStringField token = PBField.initString("");
    /**
     * Allocated eagerly like the other sub-message fields, so it can be filled in place or
     * replaced as a whole.
     */
    public WawajiBinsessProto.ToyGameResult game_result = new WawajiBinsessProto.ToyGameResult();
  }
  
  /**
   * mine_info is a single PlayerInfo at field 3, while player_list repeats PlayerInfo at field 4.
   * Both keys, 26 and 34, are length-delimited.
   */
  public static final class GetPlayListRsp
    extends MessageMicro<GetPlayListRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int MINE_INFO_FIELD_NUMBER = 3;
    public static final int PLAYER_LIST_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "result", "err_msg", "mine_info", "player_list" }, new Object[] { Integer.valueOf(0), "", null, null }, GetPlayListRsp.class);
    }
    
    public WawajiBinsessProto.PlayerInfo mine_info = new WawajiBinsessProto.PlayerInfo();
    public final PBStringField err_msg = PBField.initString("");
    public final PBRepeatMessageField<WawajiBinsessProto.PlayerInfo> player_list = PBField.initRepeatMessage(WawajiBinsessProto.PlayerInfo.class);
  }
  
  /**
   * Holds roomid and info_type, uint32 varints at keys 8 and 16.
   */
  public static final class GetPlayListReq
    extends MessageMicro<GetPlayListReq>
  {
    public static final int INFO_TYPE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field info_type = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "info_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetPlayListReq.class);
    }
    
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  /**
   * The largest message here, with thirteen fields numbered 1 to 13 without gaps. It holds three
   * sub-messages: current_player_info (PlayerInfo, field 3), doll_info (DollInfo, field 7) and
   * subs_room (SubsRoomInfo, field 12).
   */
  public static final class GetRoomStateRsp
    extends MessageMicro<GetRoomStateRsp>
  {
    public static final int CARD_COST_FIELD_NUMBER = 13;
    public static final int CURRENT_PLAYER_INFO_FIELD_NUMBER = 3;
    public static final int DOLL_INFO_FIELD_NUMBER = 7;
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    
    public static final int FAKE_USER_NUM_FIELD_NUMBER = 9;
    
    public static final int FREE_CHANCE_FIELD_NUMBER = 10;
    
    public static final int ORDER_FIELD_NUMBER = 6;
    
    public static final int PRICE_FIELD_NUMBER = 8;
    
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOM_TYPE_FIELD_NUMBER = 11;
    public static final int SEQ_FIELD_NUMBER = 5;
    public static final int SUBS_ROOM_FIELD_NUMBER = 12;
    public static final int WAIT_USER_NUM_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;

    public WawajiBinsessProto.PlayerInfo current_player_info = new WawajiBinsessProto.PlayerInfo();

    public WawajiBinsessProto.SubsRoomInfo subs_room = new WawajiBinsessProto.SubsRoomInfo();

    static
    {
      // Every key here stays below 128, so each fits in one varint byte. For example, card_cost is
      // 13<<3|0 = 104 and subs_room is 12<<3|2 = 98.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 58, 64, 72, 80, 88, 98, 104 }, new String[] { "result", "err_msg", "current_player_info", "wait_user_num", "seq", "order", "doll_info", "price", "fake_user_num", "free_chance", "room_type", "subs_room", "card_cost" }, new Object[] { Integer.valueOf(0), "", null, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, GetRoomStateRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field wait_user_num = PBField.initUInt32(0);
    public final PBUInt32Field fake_user_num = PBField.initUInt32(0);
    public final PBUInt32Field free_chance = PBField.initUInt32(0);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBUInt32Field card_cost = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * seq is a uint64, as it is in ApplyForPlayRsp, ConfirmStartMsg and RoomPlayInfo.
     */
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    /**
     * order is the only signed field here (PBInt32Field), so it can hold negative values; standard
     * protobuf writes a negative int32 as a ten-byte varint.
     */
    public final PBInt32Field order = PBField.initInt32(0);
    public WawajiBinsessProto.DollInfo doll_info = new WawajiBinsessProto.DollInfo();
    public final PBUInt32Field price = PBField.initUInt32(0);
  }
  
  /**
   * Holds a single uint32 roomid at key 8.
   */
  public static final class GetRoomStateReq
    extends MessageMicro<GetRoomStateReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, GetRoomStateReq.class);
    }
  }
  
  public static final class UpdateStateRsp
    extends MessageMicro<UpdateStateRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, UpdateStateRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds a list of room ids rather than a single one.
   */
  public static final class UpdateStateReq
    extends MessageMicro<UpdateStateReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, UpdateStateReq.class);
    }
    
    /**
     * A repeated uint32 built from PBUInt32Field.__repeatHelper__. Its key 8 has wire type 0, the
     * unpacked form, so each id is written with its own key followed by a varint.
     */
    public final PBRepeatField<Integer> roomid = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
  
  public static final class ApplyForRepairRsp
    extends MessageMicro<ApplyForRepairRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    
    public static final int RESULT_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ApplyForRepairRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds roomid and reson_id, uint32 varints at keys 8 and 16.
   */
  public static final class ApplyForRepairReq
    extends MessageMicro<ApplyForRepairReq>
  {
    public static final int RESON_ID_FIELD_NUMBER = 2;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
        public final PBUInt32Field roomid = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "reson_id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, ApplyForRepairReq.class);
    }
    
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt32Field reson_id = PBField.initUInt32(0);
  }
  
  /**
   * repair_reason repeats RepairReason at field 3 (key 26) after the usual result and err_msg.
   */
  public static final class GetRepairListRsp
    extends MessageMicro<GetRepairListRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int REPAIR_REASON_FIELD_NUMBER = 3;
    
    public static final int RESULT_FIELD_NUMBER = 1;
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBRepeatMessageField<WawajiBinsessProto.RepairReason> repair_reason = PBField.initRepeatMessage(WawajiBinsessProto.RepairReason.class);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "err_msg", "repair_reason" }, new Object[] { Integer.valueOf(0), "", null }, GetRepairListRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
  }
  
  /**
   * Holds a single uint32 roomid at key 8.
   */
  public static final class GetRepairListReq
    extends MessageMicro<GetRepairListReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, GetRepairListReq.class);
    }
    
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  /**
   * Holds result and err_msg, the ws_url and play_id strings at keys 26 and 34, and a
   * change_to_pay_coin bool at field 5 (key 40).
   */
  public static final class StartPlayRsp
    extends MessageMicro<StartPlayRsp>
  {
    public static final int CHANGE_TO_PAY_COIN_FIELD_NUMBER = 5;
    
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int PLAY_ID_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int WS_URL_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBStringField ws_url = PBField.initString("");
    public final PBStringField play_id = PBField.initString("");
    public final PBBoolField change_to_pay_coin = PBField.initBool(false);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "result", "err_msg", "ws_url", "play_id", "change_to_pay_coin" }, new Object[] { Integer.valueOf(0), "", "", "", Boolean.valueOf(false) }, StartPlayRsp.class);
    }
    
        public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds roomid together with sig as raw bytes at field 2. Key 18 and the ByteStringMicro.EMPTY
   * default mark sig as length-delimited bytes rather than a string.
   */
  public static final class StartPlayReq
    extends MessageMicro<StartPlayReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    public static final int SIG_FIELD_NUMBER = 2;
    
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "roomid", "sig" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, StartPlayReq.class);
    }
    
    public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class CancleApplyRsp
    extends MessageMicro<CancleApplyRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, CancleApplyRsp.class);
    }
    
        public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds a single uint32 roomid at key 8.
   */
  public static final class CancleApplyReq
    extends MessageMicro<CancleApplyReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Integer.valueOf(0) }, CancleApplyReq.class);
    }
    
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  /**
   * Holds result and err_msg, then a can_play bool (key 24), a uint64 seq (key 32) and a
   * free_chance count (key 40).
   */
  public static final class ApplyForPlayRsp
    extends MessageMicro<ApplyForPlayRsp>
  {
    public static final int CAN_PLAY_FIELD_NUMBER = 3;
    
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int FREE_CHANCE_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SEQ_FIELD_NUMBER = 4;
    
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    public final PBBoolField can_play = PBField.initBool(false);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt32Field free_chance = PBField.initUInt32(0);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40 }, new String[] { "result", "err_msg", "can_play", "seq", "free_chance" }, new Object[] { Integer.valueOf(0), "", Boolean.valueOf(false), Long.valueOf(0L), Integer.valueOf(0) }, ApplyForPlayRsp.class);
    }
    
        public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Holds roomid with an is_free bool at keys 8 and 16; the bool's default in the map is Boolean
   * false.
   */
  public static final class ApplyForPlayReq
    extends MessageMicro<ApplyForPlayReq>
  {
    public static final int IS_FREE_FIELD_NUMBER = 2;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
        public final PBBoolField is_free = PBField.initBool(false);
    
    static
    {
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "roomid", "is_free" }, new Object[] { Integer.valueOf(0), Boolean.valueOf(false) }, ApplyForPlayReq.class);
    }
    
    public static final int ROOMID_FIELD_NUMBER = 1;
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
}
