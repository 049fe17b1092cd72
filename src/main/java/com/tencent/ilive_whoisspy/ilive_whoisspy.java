/*
 * Declares the wire messages for a room-based game as nested classes on the MessageMicro protobuf
 * runtime. It covers requests and responses for init, query, speak, vote, burst, over, user exit,
 * timer callback and sync, plus push messages and the game state they carry. Each class pairs
 * public field objects with a static __fieldMap__ whose tag, name and default arrays run in
 * parallel, one slot per field. Nesting ties them together: PushGameInfo wraps the user, speak,
 * vote and burst pushes, and the vote and burst pushes and WhoisspyQueryRsp each carry a
 * WhoisspyInfo. WhoisspyInfo holds a UserInfo list and a WhoisspyExtInfo, each UserInfo holds a
 * Member, and each Member holds a MemberExt; no class shares static mutable state, since every
 * instance builds its own field objects.
 */
package com.tencent.ilive_whoisspy;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class ilive_whoisspy
{
  /**
   * The private constructor stops anyone from creating the outer class, so it serves only as a
   * namespace and only the nested message classes can be instantiated.
   */
  private ilive_whoisspy() {}
  
  /**
   * Carries a team number plus three repeated lists: uint64 actor ids, uint64 gear ids and string
   * callback keys. Each list starts empty, and nothing here checks for duplicates or ties the
   * lists' lengths together.
   */
  public static final class BizExt
    extends MessageMicro<BizExt>
  {
    public static final int ACTOR_ID_FIELD_NUMBER = 2;
    public static final int CALLBACK_KEY_FIELD_NUMBER = 4;
    public static final int GEAR_ID_FIELD_NUMBER = 3;
    public static final int TEAM_FIELD_NUMBER = 1;
    /**
     * Each tag is the field number shifted left three bits, OR-ed with the wire type. So 8, 16 and
     * 24 are fields 1 to 3 as varints, and 34 = (4 << 3) | 2 is field 4, length-delimited,
     * matching CALLBACK_KEY_FIELD_NUMBER. For the repeated fields the default entry is the element
     * default (0L or ""), not a list value. Wire type 0 on the repeated uint64 tags means one tag
     * per element, not a packed block.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "team", "actor_id", "gear_id", "callback_key" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "" }, BizExt.class);
    public final PBRepeatField<Long> actor_id = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatField<String> callback_key = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
    public final PBRepeatField<Long> gear_id = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    /**
     * uint32 is held in a Java int, so a wire value above 2147483647 reads back as a negative
     * number; compare with Integer.compareUnsigned if the full range matters.
     */
    public final PBUInt32Field team = PBField.initUInt32(0);
  }
  
  /**
   * Describes one hint as a uint32 region id, a text and a uint64 end_time. PushHintInfo delivers
   * a list of these.
   */
  public static final class HintInfo
    extends MessageMicro<HintInfo>
  {
    public static final int END_TIME_FIELD_NUMBER = 3;
    public static final int REGION_ID_FIELD_NUMBER = 1;
    public static final int TEXT_FIELD_NUMBER = 2;
    /**
     * Tag 18 = (2 << 3) | 2 marks text as length-delimited, while 8 and 24 are varints for
     * region_id and end_time. The names in the second array must keep the same positions as their
     * tags.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "region_id", "text", "end_time" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L) }, HintInfo.class);
    /**
     * uint64 is stored in a Java long, so values above Long.MAX_VALUE read back negative; use
     * unsigned comparison when ordering times in that range.
     */
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    public final PBUInt32Field region_id = PBField.initUInt32(0);
    public final PBStringField text = PBField.initString("");
  }
  
  /**
   * Holds a single uint64 last_time under tag 8 (field 1, varint). An unset message reads 0.
   */
  public static final class LimitData
    extends MessageMicro<LimitData>
  {
    public static final int LAST_TIME_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "last_time" }, new Object[] { Long.valueOf(0L) }, LimitData.class);
    public final PBUInt64Field last_time = PBField.initUInt64(0L);
  }
  
  /**
   * Describes one room member: uid, seat index, state, join time, a nested MemberExt with display
   * data, and an opaque biz_ext byte field.
   */
  public static final class Member
    extends MessageMicro<Member>
  {
    public static final int BIZ_EXT_FIELD_NUMBER = 5;
    public static final int JOIN_TIME_FIELD_NUMBER = 6;
    public static final int MEMBER_EXT_FIELD_NUMBER = 4;
    public static final int SEAT_INDEX_FIELD_NUMBER = 2;
    public static final int STATE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * The defaults array is positional. Here null stands for the nested member_ext message,
     * ByteStringMicro.EMPTY for biz_ext, and numeric zeros for the rest. Tag 42 = (5 << 3) | 2 is
     * biz_ext, and tag 48 = (6 << 3) | 0 is join_time.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 48 }, new String[] { "uid", "seat_index", "state", "member_ext", "biz_ext", "join_time" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), null, ByteStringMicro.EMPTY, Long.valueOf(0L) }, Member.class);
    /**
     * The byte layout of biz_ext is not declared in this class, so sender and reader must agree on
     * it elsewhere. An unset field reads as the shared empty byte string.
     */
    public final PBBytesField biz_ext = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field join_time = PBField.initUInt64(0L);
    /**
     * Unlike the scalar fields, this one is not final. It starts as an empty MemberExt, so reading
     * it gives an object unless code assigns null or another instance to it.
     */
    public ilive_whoisspy.MemberExt member_ext = new ilive_whoisspy.MemberExt();
    public final PBUInt32Field seat_index = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Holds the avatar and nickname strings, both defaulting to empty. Tags 10 and 18 mark fields 1
   * and 2 as length-delimited.
   */
  public static final class MemberExt
    extends MessageMicro<MemberExt>
  {
    public static final int AVATAR_FIELD_NUMBER = 1;
    public static final int NICKNAME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "avatar", "nickname" }, new Object[] { "", "" }, MemberExt.class);
    public final PBStringField avatar = PBField.initString("");
    public final PBStringField nickname = PBField.initString("");
  }
  
  /**
   * One public entry: a uint32 region id, three strings (role, display type, speak message) and a
   * list of VoteMessage entries. PushMessage sends a list of these.
   */
  public static final class PublicInfo
    extends MessageMicro<PublicInfo>
  {
    public static final int DISPLAY_TYPE_FIELD_NUMBER = 3;
    public static final int REGION_ID_FIELD_NUMBER = 1;
    public static final int ROLE_FIELD_NUMBER = 2;
    public static final int SPEAK_MESSAGE_FIELD_NUMBER = 4;
    public static final int VOTE_MESSAGE_FIELD_NUMBER = 5;
    /**
     * Only region_id (tag 8) is a varint. Tags 18, 26, 34 and 42 are fields 2 to 5, all
     * length-delimited, including the repeated vote_message, whose default is null because its
     * elements are messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "region_id", "role", "display_type", "speak_message", "vote_message" }, new Object[] { Integer.valueOf(0), "", "", "", null }, PublicInfo.class);
    public final PBStringField display_type = PBField.initString("");
    public final PBUInt32Field region_id = PBField.initUInt32(0);
    public final PBStringField role = PBField.initString("");
    public final PBStringField speak_message = PBField.initString("");
    public final PBRepeatMessageField<ilive_whoisspy.VoteMessage> vote_message = PBField.initRepeatMessage(ilive_whoisspy.VoteMessage.class);
  }
  
  /**
   * Push sent for a burst event. It carries the flow id, a state, the uid and word involved, a
   * burst_result enum, the game state and a full WhoisspyInfo snapshot under field 7.
   */
  public static final class PushBurstInfo
    extends MessageMicro<PushBurstInfo>
  {
    public static final int BURST_RESULT_FIELD_NUMBER = 4;
    public static final int BURST_UID_FIELD_NUMBER = 3;
    public static final int BURST_WORD_FIELD_NUMBER = 5;
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int GAME_INFO_FIELD_NUMBER = 7;
    public static final int GAME_STATE_FIELD_NUMBER = 6;
    public static final int STATE_FIELD_NUMBER = 2;
    /**
     * state and game_state list 1 as their default, matching initEnum(1) below, so an unset one
     * reads 1, while burst_result reads 0. Tag 10 puts flow_id, a string, first as field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 58 }, new String[] { "flow_id", "state", "burst_uid", "burst_result", "burst_word", "game_state", "game_info" }, new Object[] { "", Integer.valueOf(1), Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(1), null }, PushBurstInfo.class);
    public final PBEnumField burst_result = PBField.initEnum(0);
    public final PBUInt64Field burst_uid = PBField.initUInt64(0L);
    public final PBStringField burst_word = PBField.initString("");
    public final PBStringField flow_id = PBField.initString("");
    public ilive_whoisspy.WhoisspyInfo game_info = new ilive_whoisspy.WhoisspyInfo();
    public final PBEnumField game_state = PBField.initEnum(1);
    public final PBEnumField state = PBField.initEnum(1);
  }
  
  /**
   * Envelope push that holds four nested pushes (user info, user speak, vote info and burst info)
   * next to event_id, seq, appid and flow_id. All four nested fields start as empty instances, not
   * null.
   */
  public static final class PushGameInfo
    extends MessageMicro<PushGameInfo>
  {
    public static final int APPID_FIELD_NUMBER = 3;
    public static final int BURST_INFO_FIELD_NUMBER = 8;
    public static final int EVENT_ID_FIELD_NUMBER = 1;
    public static final int FLOW_ID_FIELD_NUMBER = 4;
    public static final int SEQ_FIELD_NUMBER = 2;
    public static final int USER_INFO_FIELD_NUMBER = 5;
    public static final int USER_SPEAK_FIELD_NUMBER = 6;
    public static final int VOTE_INFO_FIELD_NUMBER = 7;
    /**
     * Tags 42, 50, 58 and 66 are fields 5 to 8, all length-delimited nested messages, so their
     * defaults are null. Tag 34 is flow_id at field 4, also length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 50, 58, 66 }, new String[] { "event_id", "seq", "appid", "flow_id", "user_info", "user_speak", "vote_info", "burst_info" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", null, null, null, null }, PushGameInfo.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    public ilive_whoisspy.PushBurstInfo burst_info = new ilive_whoisspy.PushBurstInfo();
    public final PBUInt32Field event_id = PBField.initUInt32(0);
    public final PBStringField flow_id = PBField.initString("");
    /**
     * seq is a uint64 held in a long, so ordering pushes by seq past Long.MAX_VALUE needs unsigned
     * comparison.
     */
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public ilive_whoisspy.PushUserInfo user_info = new ilive_whoisspy.PushUserInfo();
    public ilive_whoisspy.PushUserSpeak user_speak = new ilive_whoisspy.PushUserSpeak();
    public ilive_whoisspy.PushVoteInfo vote_info = new ilive_whoisspy.PushVoteInfo();
  }
  
  /**
   * Wraps a list of HintInfo under tag 10 (field 1, length-delimited). The list is empty until
   * entries are added or parsed.
   */
  public static final class PushHintInfo
    extends MessageMicro<PushHintInfo>
  {
    public static final int HINT_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "hint_info" }, new Object[] { null }, PushHintInfo.class);
    public final PBRepeatMessageField<ilive_whoisspy.HintInfo> hint_info = PBField.initRepeatMessage(ilive_whoisspy.HintInfo.class);
  }
  
  /**
   * Wraps a list of PublicInfo under tag 10. The null default marks the elements as messages.
   */
  public static final class PushMessage
    extends MessageMicro<PushMessage>
  {
    public static final int PUBLIC_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "public_info" }, new Object[] { null }, PushMessage.class);
    public final PBRepeatMessageField<ilive_whoisspy.PublicInfo> public_info = PBField.initRepeatMessage(ilive_whoisspy.PublicInfo.class);
  }
  
  /**
   * Push for one user: flow id, game_state (default 1), game_result (default 0) and a nested
   * UserInfo that starts empty.
   */
  public static final class PushUserInfo
    extends MessageMicro<PushUserInfo>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int GAME_RESULT_FIELD_NUMBER = 3;
    public static final int GAME_STATE_FIELD_NUMBER = 2;
    public static final int USER_INFO_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "flow_id", "game_state", "game_result", "user_info" }, new Object[] { "", Integer.valueOf(1), Integer.valueOf(0), null }, PushUserInfo.class);
    public final PBStringField flow_id = PBField.initString("");
    public final PBEnumField game_result = PBField.initEnum(0);
    public final PBEnumField game_state = PBField.initEnum(1);
    public ilive_whoisspy.UserInfo user_info = new ilive_whoisspy.UserInfo();
  }
  
  /**
   * Push with two uint64 uid lists under varint tags 16 and 24, one for speak_uids and one for
   * notspeak_uids. Nothing here stops a uid from appearing in both lists or twice in one.
   */
  public static final class PushUserSpeak
    extends MessageMicro<PushUserSpeak>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int NOTSPEAK_UIDS_FIELD_NUMBER = 3;
    public static final int SPEAK_UIDS_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "flow_id", "speak_uids", "notspeak_uids" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, PushUserSpeak.class);
    public final PBStringField flow_id = PBField.initString("");
    public final PBRepeatField<Long> notspeak_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatField<Long> speak_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  /**
   * Vote push: flow id and state, the voter uid list, per-vote UserVoteInfo entries, the killed
   * uid list, the game state and a WhoisspyInfo snapshot.
   */
  public static final class PushVoteInfo
    extends MessageMicro<PushVoteInfo>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int GAME_INFO_FIELD_NUMBER = 7;
    public static final int GAME_STATE_FIELD_NUMBER = 6;
    public static final int KILLED_UIDS_FIELD_NUMBER = 5;
    public static final int STATE_FIELD_NUMBER = 2;
    public static final int VOTE_INFO_FIELD_NUMBER = 4;
    public static final int VOTE_UIDS_FIELD_NUMBER = 3;
    /**
     * Tag 40 = (5 << 3) | 0 marks killed_uids as an unpacked varint list, and 58 = (7 << 3) | 2 is
     * the nested game_info. Both enum fields default to 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40, 48, 58 }, new String[] { "flow_id", "state", "vote_uids", "vote_info", "killed_uids", "game_state", "game_info" }, new Object[] { "", Integer.valueOf(1), Long.valueOf(0L), null, Long.valueOf(0L), Integer.valueOf(1), null }, PushVoteInfo.class);
    public final PBStringField flow_id = PBField.initString("");
    public ilive_whoisspy.WhoisspyInfo game_info = new ilive_whoisspy.WhoisspyInfo();
    public final PBEnumField game_state = PBField.initEnum(1);
    public final PBRepeatField<Long> killed_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBEnumField state = PBField.initEnum(1);
    public final PBRepeatMessageField<ilive_whoisspy.UserVoteInfo> vote_info = PBField.initRepeatMessage(ilive_whoisspy.UserVoteInfo.class);
    public final PBRepeatField<Long> vote_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  /**
   * Sync request holding a uint32 appid (tag 8) and a flow_id string (tag 18).
   */
  public static final class SyncReq
    extends MessageMicro<SyncReq>
  {
    public static final int APPID_FIELD_NUMBER = 1;
    public static final int FLOW_ID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "appid", "flow_id" }, new Object[] { Integer.valueOf(0), "" }, SyncReq.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    public final PBStringField flow_id = PBField.initString("");
  }
  
  /**
   * Sync response with five varint fields: result, appid, seq, frequency and room_id, tags 8 to 40
   * for fields 1 to 5. Every field reads 0 when unset.
   */
  public static final class SyncRsp
    extends MessageMicro<SyncRsp>
  {
    public static final int APPID_FIELD_NUMBER = 2;
    public static final int FREQUENCY_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 5;
    public static final int SEQ_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "result", "appid", "seq", "frequency", "room_id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L) }, SyncRsp.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    public final PBUInt32Field frequency = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
  }
  
  /**
   * Pairs a string key with a uint64 expire_time. WhoisspyExtInfo holds one of these under field
   * 9.
   */
  public static final class TimerKey
    extends MessageMicro<TimerKey>
  {
    public static final int EXPIRE_TIME_FIELD_NUMBER = 2;
    public static final int KEY_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "key", "expire_time" }, new Object[] { "", Long.valueOf(0L) }, TimerKey.class);
    public final PBUInt64Field expire_time = PBField.initUInt64(0L);
    public final PBStringField key = PBField.initString("");
  }
  
  /**
   * Records one user's burst attempt: uid, word and a result enum that defaults to 0.
   * WhoisspyExtInfo holds one of these as burst_info.
   */
  public static final class UserBurstInfo
    extends MessageMicro<UserBurstInfo>
  {
    public static final int RESULT_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int WORD_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uid", "word", "result" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) }, UserBurstInfo.class);
    public final PBEnumField result = PBField.initEnum(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField word = PBField.initString("");
  }
  
  /**
   * Records one exit: a uid and a type enum that defaults to 1, not 0. WhoisspyExtInfo keeps a
   * list of these.
   */
  public static final class UserExitInfo
    extends MessageMicro<UserExitInfo>
  {
    public static final int TYPE_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(1) }, UserExitInfo.class);
    public final PBEnumField type = PBField.initEnum(1);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Three uint32 counters: total, succ and escape. Nothing here checks that succ or escape stay at
   * or below total.
   */
  public static final class UserGameStatInfo
    extends MessageMicro<UserGameStatInfo>
  {
    public static final int WHO_IS_SPY_ESCAPE_FIELD_NUMBER = 3;
    public static final int WHO_IS_SPY_SUCC_FIELD_NUMBER = 2;
    public static final int WHO_IS_SPY_TOTAL_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "who_is_spy_total", "who_is_spy_succ", "who_is_spy_escape" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UserGameStatInfo.class);
    public final PBUInt32Field who_is_spy_escape = PBField.initUInt32(0);
    public final PBUInt32Field who_is_spy_succ = PBField.initUInt32(0);
    public final PBUInt32Field who_is_spy_total = PBField.initUInt32(0);
  }
  
  /**
   * Per-player state within a game: uid, state enum (default 1), sub_state and role enums (default
   * 0), the player's word string and a nested Member record.
   */
  public static final class UserInfo
    extends MessageMicro<UserInfo>
  {
    public static final int MEMBER_FIELD_NUMBER = 6;
    public static final int ROLE_FIELD_NUMBER = 4;
    public static final int STATE_FIELD_NUMBER = 2;
    public static final int SUB_STATE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int WORD_FIELD_NUMBER = 5;
    /**
     * Tag 42 = (5 << 3) | 2 is the word string, and 50 = (6 << 3) | 2 is the nested member, so
     * both are length-delimited. The rest are varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50 }, new String[] { "uid", "state", "sub_state", "role", "word", "member" }, new Object[] { Long.valueOf(0L), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(0), "", null }, UserInfo.class);
    /**
     * Not final, and starts as an empty Member, so reading it gives an object unless code
     * reassigns it.
     */
    public ilive_whoisspy.Member member = new ilive_whoisspy.Member();
    public final PBEnumField role = PBField.initEnum(0);
    public final PBEnumField state = PBField.initEnum(1);
    public final PBEnumField sub_state = PBField.initEnum(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField word = PBField.initString("");
  }
  
  /**
   * Pairs a uid with a uint32 num count. WhoisspyExtInfo keeps a list of these as most_vote_info.
   */
  public static final class UserMostVote
    extends MessageMicro<UserMostVote>
  {
    public static final int NUM_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "num" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, UserMostVote.class);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Pairs a uid with a state enum that defaults to 1. WhoisspyExtInfo keeps a list of these as
   * speak_info.
   */
  public static final class UserSpeakInfo
    extends MessageMicro<UserSpeakInfo>
  {
    public static final int STATE_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "state" }, new Object[] { Long.valueOf(0L), Integer.valueOf(1) }, UserSpeakInfo.class);
    public final PBEnumField state = PBField.initEnum(1);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Records one vote as a target uid, a from_uid and a uint32 num. It is used in both
   * PushVoteInfo.vote_info and WhoisspyExtInfo.vote_info.
   */
  public static final class UserVoteInfo
    extends MessageMicro<UserVoteInfo>
  {
    public static final int FROM_UID_FIELD_NUMBER = 2;
    public static final int NUM_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uid", "from_uid", "num" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, UserVoteInfo.class);
    public final PBUInt64Field from_uid = PBField.initUInt64(0L);
    public final PBUInt32Field num = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  /**
   * Carries a vote's text with repeated voter and voted ids. These ids are uint32, unlike the
   * uint64 uids elsewhere, so copying a uid into them truncates anything above 32 bits.
   */
  public static final class VoteMessage
    extends MessageMicro<VoteMessage>
  {
    public static final int TEXT_FIELD_NUMBER = 2;
    public static final int VOTED_ID_FIELD_NUMBER = 3;
    public static final int VOTER_ID_FIELD_NUMBER = 1;
    /**
     * The map lists voter_id, text and voted_id in field-number order, while the Java fields below
     * are declared alphabetically. Keep each name in the map tied to its tag, not to declaration
     * order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "voter_id", "text", "voted_id" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, VoteMessage.class);
    public final PBStringField text = PBField.initString("");
    /**
     * Elements are boxed Integers, so uint32 ids above 2147483647 read back as negative values.
     */
    public final PBRepeatField<Integer> voted_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> voter_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
  
  /**
   * Burst request that carries the flow id and the guessed word as two length-delimited strings,
   * tags 10 and 18.
   */
  public static final class WhoisspyBurstReq
    extends MessageMicro<WhoisspyBurstReq>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int WORD_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "flow_id", "word" }, new Object[] { "", "" }, WhoisspyBurstReq.class);
    public final PBStringField flow_id = PBField.initString("");
    public final PBStringField word = PBField.initString("");
  }
  
  /**
   * Burst response with a numeric ret_code (tag 8) and a text err_msg (tag 18). The init, over,
   * speak and vote responses use the same two fields and tags.
   */
  public static final class WhoisspyBurstRsp
    extends MessageMicro<WhoisspyBurstRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, WhoisspyBurstRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
  
  /**
   * Detail attached to a WhoisspyInfo: lists of speak info, speaker uids, vote info, voter uids,
   * most-voted users, killed uids and exits, plus a single burst record and a single timer key.
   */
  public static final class WhoisspyExtInfo
    extends MessageMicro<WhoisspyExtInfo>
  {
    public static final int BURST_INFO_FIELD_NUMBER = 7;
    public static final int EXIT_INFO_FIELD_NUMBER = 8;
    public static final int KILLED_UIDS_FIELD_NUMBER = 6;
    public static final int MOST_VOTE_INFO_FIELD_NUMBER = 5;
    public static final int SPEAK_INFO_FIELD_NUMBER = 1;
    public static final int SPEAK_UIDS_FIELD_NUMBER = 2;
    public static final int TIMER_KEY_FIELD_NUMBER = 9;
    public static final int VOTE_INFO_FIELD_NUMBER = 3;
    public static final int VOTE_UIDS_FIELD_NUMBER = 4;
    /**
     * Tags alternate by type. 10, 26, 42, 58, 66 and 74 are length-delimited message fields 1, 3,
     * 5, 7, 8 and 9, with null defaults. 16, 32 and 48 are varint uid lists for fields 2, 4 and 6,
     * with 0L element defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 42, 48, 58, 66, 74 }, new String[] { "speak_info", "speak_uids", "vote_info", "vote_uids", "most_vote_info", "killed_uids", "burst_info", "exit_info", "timer_key" }, new Object[] { null, Long.valueOf(0L), null, Long.valueOf(0L), null, Long.valueOf(0L), null, null, null }, WhoisspyExtInfo.class);
    /**
     * burst_info and timer_key are single, non-final nested messages that start empty. The other
     * seven fields are lists that start empty.
     */
    public ilive_whoisspy.UserBurstInfo burst_info = new ilive_whoisspy.UserBurstInfo();
    public final PBRepeatMessageField<ilive_whoisspy.UserExitInfo> exit_info = PBField.initRepeatMessage(ilive_whoisspy.UserExitInfo.class);
    public final PBRepeatField<Long> killed_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatMessageField<ilive_whoisspy.UserMostVote> most_vote_info = PBField.initRepeatMessage(ilive_whoisspy.UserMostVote.class);
    public final PBRepeatMessageField<ilive_whoisspy.UserSpeakInfo> speak_info = PBField.initRepeatMessage(ilive_whoisspy.UserSpeakInfo.class);
    public final PBRepeatField<Long> speak_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public ilive_whoisspy.TimerKey timer_key = new ilive_whoisspy.TimerKey();
    public final PBRepeatMessageField<ilive_whoisspy.UserVoteInfo> vote_info = PBField.initRepeatMessage(ilive_whoisspy.UserVoteInfo.class);
    public final PBRepeatField<Long> vote_uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  /**
   * Full game snapshot: appid, flow id, room id, starter uid, two word strings, the player list,
   * game state and result enums, round, seq and an extension message.
   */
  public static final class WhoisspyInfo
    extends MessageMicro<WhoisspyInfo>
  {
    public static final int APPID_FIELD_NUMBER = 1;
    public static final int EXT_FIELD_NUMBER = 100;
    public static final int FLOW_ID_FIELD_NUMBER = 2;
    public static final int GAME_RESULT_FIELD_NUMBER = 9;
    public static final int GAME_STATE_FIELD_NUMBER = 8;
    public static final int PPL_WORD_FIELD_NUMBER = 5;
    public static final int ROOM_ID_FIELD_NUMBER = 3;
    public static final int ROUND_FIELD_NUMBER = 10;
    public static final int SEQ_FIELD_NUMBER = 11;
    public static final int SPY_WORD_FIELD_NUMBER = 6;
    public static final int STARTER_FIELD_NUMBER = 4;
    public static final int USER_INFOS_FIELD_NUMBER = 7;
    /**
     * Field numbers run 1 to 11 and then jump to 100 for ext, whose tag is (100 << 3) | 2 = 802.
     * Being above 127, that tag takes two bytes on the wire. game_state defaults to 1 and
     * game_result to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 50, 58, 64, 72, 80, 88, 802 }, new String[] { "appid", "flow_id", "room_id", "starter", "ppl_word", "spy_word", "user_infos", "game_state", "game_result", "round", "seq", "ext" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "", "", null, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), null }, WhoisspyInfo.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    /**
     * Not final, and starts as an empty WhoisspyExtInfo, so code can read ext.speak_info and the
     * other lists without a null check unless it reassigns ext.
     */
    public ilive_whoisspy.WhoisspyExtInfo ext = new ilive_whoisspy.WhoisspyExtInfo();
    public final PBEnumField game_result = PBField.initEnum(0);
    public final PBEnumField game_state = PBField.initEnum(1);
    public final PBStringField flow_id = PBField.initString("");
    public final PBStringField ppl_word = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field round = PBField.initUInt32(0);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBStringField spy_word = PBField.initString("");
    public final PBUInt64Field starter = PBField.initUInt64(0L);
    /**
     * One UserInfo per player entry. The list starts empty and keeps whatever order entries are
     * added or parsed in.
     */
    public final PBRepeatMessageField<ilive_whoisspy.UserInfo> user_infos = PBField.initRepeatMessage(ilive_whoisspy.UserInfo.class);
  }
  
  /**
   * Init request: room id, starter uid, appid, flow id, a list of Member entries and seq. Its
   * numbering differs from WhoisspyInfo (appid is 3 here, 1 there), so copy between them by name,
   * not by field number.
   */
  public static final class WhoisspyInitReq
    extends MessageMicro<WhoisspyInitReq>
  {
    public static final int APPID_FIELD_NUMBER = 3;
    public static final int FLOW_ID_FIELD_NUMBER = 4;
    public static final int MEMBER_LIST_FIELD_NUMBER = 5;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SEQ_FIELD_NUMBER = 6;
    public static final int STARTER_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 48 }, new String[] { "room_id", "starter", "appid", "flow_id", "member_list", "seq" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), "", null, Long.valueOf(0L) }, WhoisspyInitReq.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    public final PBStringField flow_id = PBField.initString("");
    public final PBRepeatMessageField<ilive_whoisspy.Member> member_list = PBField.initRepeatMessage(ilive_whoisspy.Member.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt64Field starter = PBField.initUInt64(0L);
  }
  
  /**
   * Init response holding ret_code and err_msg, both reading 0 or empty when unset.
   */
  public static final class WhoisspyInitRsp
    extends MessageMicro<WhoisspyInitRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, WhoisspyInitRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
  
  /**
   * Over request with only a flow_id string under tag 10.
   */
  public static final class WhoisspyOverReq
    extends MessageMicro<WhoisspyOverReq>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "flow_id" }, new Object[] { "" }, WhoisspyOverReq.class);
    public final PBStringField flow_id = PBField.initString("");
  }
  
  /**
   * Over response with the same ret_code and err_msg layout as the other responses.
   */
  public static final class WhoisspyOverRsp
    extends MessageMicro<WhoisspyOverRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, WhoisspyOverRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
  
  /**
   * Query request keyed only by flow_id, tag 10.
   */
  public static final class WhoisspyQueryReq
    extends MessageMicro<WhoisspyQueryReq>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "flow_id" }, new Object[] { "" }, WhoisspyQueryReq.class);
    public final PBStringField flow_id = PBField.initString("");
  }
  
  /**
   * Query response: ret_code, err_msg and a WhoisspyInfo snapshot under field 3. game_info is
   * declared first in Java, but tag 26 places it third in the map.
   */
  public static final class WhoisspyQueryRsp
    extends MessageMicro<WhoisspyQueryRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int GAME_INFO_FIELD_NUMBER = 3;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret_code", "err_msg", "game_info" }, new Object[] { Integer.valueOf(0), "", null }, WhoisspyQueryRsp.class);
    public ilive_whoisspy.WhoisspyInfo game_info = new ilive_whoisspy.WhoisspyInfo();
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
  
  /**
   * Speak request holding a flow id and a state enum that defaults to 1.
   */
  public static final class WhoisspySpeakReq
    extends MessageMicro<WhoisspySpeakReq>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int STATE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "flow_id", "state" }, new Object[] { "", Integer.valueOf(1) }, WhoisspySpeakReq.class);
    public final PBStringField flow_id = PBField.initString("");
    public final PBEnumField state = PBField.initEnum(1);
  }
  
  /**
   * Speak response with ret_code under tag 8 and err_msg under tag 18.
   */
  public static final class WhoisspySpeakRsp
    extends MessageMicro<WhoisspySpeakRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, WhoisspySpeakRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
  
  /**
   * Timer callback request with a list of key strings under tag 10 (field 1, length-delimited).
   * Each string is its own entry, and the list is empty until filled.
   */
  public static final class WhosisspyTimerCbReq
    extends MessageMicro<WhosisspyTimerCbReq>
  {
    public static final int KEY_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "key" }, new Object[] { "" }, WhosisspyTimerCbReq.class);
    public final PBRepeatField<String> key = PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
  }
  
  /**
   * Timer callback response holding a single uint32 ret that reads 0 when unset.
   */
  public static final class WhosisspyTimerCbRsp
    extends MessageMicro<WhosisspyTimerCbRsp>
  {
    public static final int RET_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { Integer.valueOf(0) }, WhosisspyTimerCbRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
  }
  
  /**
   * Exit request naming a room, a list of uids, a reason string, a uint64 source, an appid and a
   * flow id. The uids list lets one request cover several users.
   */
  public static final class WhoisspyUserExitReq
    extends MessageMicro<WhoisspyUserExitReq>
  {
    public static final int APPID_FIELD_NUMBER = 5;
    public static final int FLOW_ID_FIELD_NUMBER = 6;
    public static final int REASON_FIELD_NUMBER = 3;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int SOURCE_FIELD_NUMBER = 4;
    public static final int UIDS_FIELD_NUMBER = 2;
    /**
     * Tag 26 = (3 << 3) | 2 is the reason string and 50 = (6 << 3) | 2 is flow_id. The other four
     * tags are varints, with the uids list unpacked under tag 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 50 }, new String[] { "room_id", "uids", "reason", "source", "appid", "flow_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), "", Long.valueOf(0L), Integer.valueOf(0), "" }, WhoisspyUserExitReq.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    public final PBStringField flow_id = PBField.initString("");
    public final PBStringField reason = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field source = PBField.initUInt64(0L);
    public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  /**
   * Exit response holding one uint32 result under tag 8.
   */
  public static final class WhoisspyUserExitRsp
    extends MessageMicro<WhoisspyUserExitRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, WhoisspyUserExitRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Vote request naming one target by a uint64 voted_uid. An unset target reads 0.
   */
  public static final class WhoisspyVoteReq
    extends MessageMicro<WhoisspyVoteReq>
  {
    public static final int FLOW_ID_FIELD_NUMBER = 1;
    public static final int VOTED_UID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "flow_id", "voted_uid" }, new Object[] { "", Long.valueOf(0L) }, WhoisspyVoteReq.class);
    public final PBStringField flow_id = PBField.initString("");
    public final PBUInt64Field voted_uid = PBField.initUInt64(0L);
  }
  
  /**
   * Vote response with the shared ret_code and err_msg layout, tags 8 and 18.
   */
  public static final class WhoisspyVoteRsp
    extends MessageMicro<WhoisspyVoteRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, WhoisspyVoteRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }
}
