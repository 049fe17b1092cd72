/*
 * Declares protobuf message classes on the mobileqq micro protobuf runtime for a cipher activity
 * in a live room. They cover a status request keyed by room id, its response, and a push carrying
 * a type number alongside a game-begin and a game-reward payload. Each class pairs public PB field
 * objects with a static field map tying each field name to its wire tag and default. CipherPush
 * nests PushGameBegin and PushGameReward, and PushGameReward nests a repeated list of Reward.
 */
package com.tencent.ilive_24hour_live.OfficialRoom;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class CommandWordsProto
{
  /**
   * Private so the outer class serves only as a container for the nested message types.
   */
  private CommandWordsProto() {}
  
  public static final class CipherPush
    extends MessageMicro<CipherPush>
  {
    public static final int GAME_BEGIN_FIELD_NUMBER = 2;
    public static final int GAME_REWARD_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint while 18 and 26 are
     * fields 2 and 3 as length-delimited values. The tag, name and default arrays are matched by
     * position, so a new field needs an entry at the same index in all three. The nested message
     * fields take null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "game_begin", "game_reward" }, new Object[] { Integer.valueOf(0), null, null }, CipherPush.class);
    /**
     * The nested messages are created eagerly, so reading game_begin or game_reward on a fresh
     * CipherPush gives an empty message rather than null.
     */
    public CommandWordsProto.PushGameBegin game_begin = new CommandWordsProto.PushGameBegin();
    public CommandWordsProto.PushGameReward game_reward = new CommandWordsProto.PushGameReward();
    public final PBInt32Field type = PBField.initInt32(0);
  }
  
  public static final class GetCipherActivityStatusReq
    extends MessageMicro<GetCipherActivityStatusReq>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1, matching ROOMID_FIELD_NUMBER, encoded as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomId" }, new Object[] { Long.valueOf(0L) }, GetCipherActivityStatusReq.class);
    public final PBInt64Field roomId = PBField.initInt64(0L);
  }
  
  public static final class GetCipherActivityStatusRsp
    extends MessageMicro<GetCipherActivityStatusRsp>
  {
    public static final int BEGIN_TIME_FIELD_NUMBER = 4;
    public static final int CIPHER_FIELD_NUMBER = 7;
    public static final int CURRENT_TIME_FIELD_NUMBER = 5;
    public static final int END_TIME_FIELD_NUMBER = 6;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int STATUS_FIELD_NUMBER = 3;
    public static final int UNION_ID_FIELD_NUMBER = 2;
    /**
     * Tags follow field-number order from 8 to 58; cipher at 58 is (7 << 3) | 2, a
     * length-delimited bytes field. Apart from cipher, union_id at 18 is the only length-delimited
     * field; the rest are varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 58 }, new String[] { "result", "union_id", "status", "begin_time", "current_time", "end_time", "cipher" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY }, GetCipherActivityStatusRsp.class);
    public final PBInt64Field begin_time = PBField.initInt64(0L);
    public final PBBytesField cipher = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt64Field current_time = PBField.initInt64(0L);
    public final PBInt64Field end_time = PBField.initInt64(0L);
    public final PBEnumField status = PBField.initEnum(0);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField union_id = PBField.initString("");
  }
  
  public static final class PushGameBegin
    extends MessageMicro<PushGameBegin>
  {
    public static final int BEGIN_TIME_FIELD_NUMBER = 2;
    public static final int CIPHER_FIELD_NUMBER = 5;
    public static final int CURRENT_TIME_FIELD_NUMBER = 4;
    public static final int END_TIME_FIELD_NUMBER = 3;
    public static final int UNION_ID_FIELD_NUMBER = 1;
    /**
     * The times here are int32 with Integer defaults, unlike the int64 times in
     * GetCipherActivityStatusRsp, so copying a time between the two means narrowing or widening
     * it. union_id comes first as tag 10, field 1 length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42 }, new String[] { "union_id", "begin_time", "end_time", "current_time", "cipher" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, PushGameBegin.class);
    public final PBInt32Field begin_time = PBField.initInt32(0);
    public final PBBytesField cipher = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt32Field current_time = PBField.initInt32(0);
    public final PBInt32Field end_time = PBField.initInt32(0);
    public final PBStringField union_id = PBField.initString("");
  }
  
  public static final class PushGameReward
    extends MessageMicro<PushGameReward>
  {
    public static final int NEXT_BEGIN_TIME_FIELD_NUMBER = 3;
    public static final int REWARD_FIELD_NUMBER = 2;
    public static final int UNION_ID_FIELD_NUMBER = 1;
    /**
     * reward defaults to null because it is a repeated message field. next_begin_time is a string
     * here, not a number as the times are in PushGameBegin.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "union_id", "reward", "next_begin_time" }, new Object[] { "", null, "" }, PushGameReward.class);
    public final PBRepeatMessageField<CommandWordsProto.Reward> reward = PBField.initRepeatMessage(CommandWordsProto.Reward.class);
    public final PBStringField next_begin_time = PBField.initString("");
    public final PBStringField union_id = PBField.initString("");
  }
  
  public static final class Reward
    extends MessageMicro<Reward>
  {
    public static final int AMOUNT_FIELD_NUMBER = 3;
    public static final int AVATAR_FIELD_NUMBER = 5;
    public static final int NAME_FIELD_NUMBER = 6;
    public static final int REWARD_ICON_FIELD_NUMBER = 2;
    public static final int REWARD_NAME_FIELD_NUMBER = 1;
    public static final int UID_FIELD_NUMBER = 4;
    /**
     * Fields 1, 2, 5 and 6 are strings under tags 10, 18, 42 and 50. amount and uid are varints
     * under tags 24 and 32, and uid defaults to a Long to match its int64 field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42, 50 }, new String[] { "reward_name", "reward_icon", "amount", "uid", "avatar", "name" }, new Object[] { "", "", Integer.valueOf(0), Long.valueOf(0L), "", "" }, Reward.class);
    public final PBInt32Field amount = PBField.initInt32(0);
    public final PBStringField avatar = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBStringField reward_icon = PBField.initString("");
    public final PBStringField reward_name = PBField.initString("");
    public final PBInt64Field uid = PBField.initInt64(0L);
  }
}
