/*
 * Defines the protobuf-micro messages of a user profile service. GetPersonalInfoReq asks about
 * to_uid on behalf of from_uid. GetPersonalInfoRsp returns an error code plus sub-messages: basic
 * and detail info, levels, medals, fan groups, follow counts, treasure and charm. The config,
 * change and GetQQPersonalInfo request/response pairs reuse UserBasicInfo, UserDetailInfo and
 * A2Key, so editing one of those classes changes the bytes of every message that embeds it. Each
 * class keeps a static field map whose tag, name and default arrays run in parallel with its
 * public fields, and no class holds logic.
 */
package com.tencent.newuserinfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the user centre service: one's own and other users' profile (basic and detail info),
 * its change requests, levels, medals, fans groups, follow counts, treasure and gift charm.
 * Field numbers are this project's own.
 */
public final class NewUserCenterInfo {
  public static final class A2Key extends MessageMicro<A2Key> {
    /**
     * The two bytes fields are length-delimited (10 and 26 are fields 1 and 3) and default to
     * ByteStringMicro.EMPTY. The id type, key type and auth appid are varints at tags 16, 32 and
     * 40, for fields 2, 4 and 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 40 }, new String[] { "original_id", "original_id_type", "original_key", "original_key_type", "original_auth_appid" }, new Object[] { ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0) }, A2Key.class);
    public final PBBytesField original_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field original_id_type = PBField.initUInt32(0);
    public final PBBytesField original_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field original_key_type = PBField.initUInt32(0);
    public final PBUInt32Field original_auth_appid = PBField.initUInt32(0);
  }

  public static final class UserBasicInfo extends MessageMicro<UserBasicInfo> {
    /**
     * Seventeen fields are numbered 1 to 17 in order, and the last tag, 136, is 17 times 8 plus
     * wire type 0. Field numbers from 16 up (tags 128 and 136) need a two-byte key on the wire,
     * while fields 1 to 15 fit in one byte.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 56, 66, 72, 82, 88, 96, 104, 114, 120, 128, 136 }, new String[] { "user_id", "user_nick", "user_gender", "user_logo_url", "signature", "user_logo_url_hd", "fan_qun", "resident_city", "vip_user", "v_verify_info", "cancel_account_ts", "has_dynamics", "explicit_uid", "decorate_url", "user_type", "vip_explicit_id", "authentication" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, UserBasicInfo.class);
    /**
     * user_id, fan_qun, explicit_uid and vip_explicit_id are unsigned 64-bit on the wire but sit
     * in a Java long, as their Long defaults show. So a value above 9223372036854775807 reads back
     * negative.
     */
    public final PBUInt64Field user_id = PBField.initUInt64(0L);
    public final PBStringField user_nick = PBField.initString("");
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    /**
     * The logo URLs, signature, resident_city, v_verify_info and decorate_url are bytes fields, so
     * parsing leaves them as raw bytes and the reader picks the text encoding. user_nick is the
     * only string field in this message.
     */
    public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField signature = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField user_logo_url_hd = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field fan_qun = PBField.initUInt64(0L);
    public final PBBytesField resident_city = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field vip_user = PBField.initUInt32(0);
    public final PBBytesField v_verify_info = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field cancel_account_ts = PBField.initUInt32(0);
    public final PBUInt32Field has_dynamics = PBField.initUInt32(0);
    public final PBUInt64Field explicit_uid = PBField.initUInt64(0L);
    public final PBBytesField decorate_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_type = PBField.initUInt32(0);
    public final PBUInt64Field vip_explicit_id = PBField.initUInt64(0L);
    public final PBUInt32Field authentication = PBField.initUInt32(0);
  }

  public static final class InterestTag extends MessageMicro<InterestTag> {
    /**
     * tag_values is a repeated string at tag 18, and its "" default is the default for each
     * element. An empty list writes no bytes at all.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "tag_values" }, new Object[] { Integer.valueOf(0), "" }, InterestTag.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBRepeatField<String> tag_values = PBField.initRepeat(PBStringField.__repeatHelper__);
  }

  public static final class UserDetailInfo extends MessageMicro<UserDetailInfo> {
    /**
     * Thirteen fields sit at tags 10 to 106, with field n at n times 8 plus its wire type. Only
     * constellation, make_friend_mood and make_friend_career (fields 3 to 5, tags 24, 32, 40) are
     * varints, and the rest are length-delimited. The single null default belongs to
     * interest_tags, the only repeated message here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40, 50, 58, 66, 74, 82, 90, 98, 106 }, new String[] { "bytes_birthday", "age", "constellation", "make_friend_mood", "make_friend_career", "school", "hometown", "company", "personal_tags", "interest_tags", "qq_home_town", "pic_urls", "personal_tags_1v1" }, new Object[] { ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", null, "", "", ByteStringMicro.EMPTY }, UserDetailInfo.class);
    public final PBBytesField bytes_birthday = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * age travels as a string, not a number, so callers convert it themselves, and an unset age
     * reads as empty.
     */
    public final PBStringField age = PBField.initString("");
    public final PBUInt32Field constellation = PBField.initUInt32(0);
    public final PBUInt32Field make_friend_mood = PBField.initUInt32(0);
    public final PBUInt32Field make_friend_career = PBField.initUInt32(0);
    public final PBStringField school = PBField.initString("");
    public final PBStringField hometown = PBField.initString("");
    public final PBStringField company = PBField.initString("");
    /**
     * personal_tags and pic_urls are repeated strings, whereas personal_tags_1v1 at field 13 is
     * one bytes value, not a list.
     */
    public final PBRepeatField<String> personal_tags = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatMessageField<InterestTag> interest_tags = PBField.initRepeatMessage(InterestTag.class);
    public final PBStringField qq_home_town = PBField.initString("");
    public final PBRepeatField<String> pic_urls = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBBytesField personal_tags_1v1 = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class UserLevel extends MessageMicro<UserLevel> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "level" }, new Object[] { Integer.valueOf(0) }, UserLevel.class);
    public final PBUInt32Field level = PBField.initUInt32(0);
  }

  /**
   * This class has the same layout as UserLevel: one varint at tag 8, so the bytes of one parse as
   * the other. GetPersonalInfoRsp keeps the two apart only by field number, user_level at field 4
   * and nobel_level at field 12.
   */
  public static final class NobelLevel extends MessageMicro<NobelLevel> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "level" }, new Object[] { Integer.valueOf(0) }, NobelLevel.class);
    public final PBUInt32Field level = PBField.initUInt32(0);
  }

  public static final class MedalInfo extends MessageMicro<MedalInfo> {
    /**
     * medal_name at tag 26 is the only length-delimited field, and the varints sit at fields 1, 2
     * and 4. GetPersonalInfoRsp embeds this type directly as nobility_medal_info, and
     * ActivityMedalInfo holds it in a list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "medal_id", "medal_version", "medal_name", "medal_level" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, MedalInfo.class);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field medal_version = PBField.initUInt32(0);
    public final PBStringField medal_name = PBField.initString("");
    public final PBUInt32Field medal_level = PBField.initUInt32(0);
  }

  public static final class ActivityMedalInfo extends MessageMicro<ActivityMedalInfo> {
    /**
     * medal_num is its own varint beside the medal_info list, and the encoding keeps no link
     * between that number and the list's length.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "medal_num", "medal_info" }, new Object[] { Integer.valueOf(0), null }, ActivityMedalInfo.class);
    public final PBUInt32Field medal_num = PBField.initUInt32(0);
    public final PBRepeatMessageField<MedalInfo> medal_info = PBField.initRepeatMessage(MedalInfo.class);
  }

  public static final class FanGroupMember extends MessageMicro<FanGroupMember> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "avatar" }, new Object[] { "" }, FanGroupMember.class);
    public final PBStringField avatar = PBField.initString("");
  }

  public static final class FanGroupInfo extends MessageMicro<FanGroupInfo> {
    /**
     * member_count and the members list are separate fields, so the count travels apart from
     * however many FanGroupMember entries are actually sent.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "group_name", "member_count", "members" }, new Object[] { "", Integer.valueOf(0), null }, FanGroupInfo.class);
    public final PBStringField group_name = PBField.initString("");
    public final PBUInt32Field member_count = PBField.initUInt32(0);
    public final PBRepeatMessageField<FanGroupMember> members = PBField.initRepeatMessage(FanGroupMember.class);
  }

  public static final class FanGroupLogo extends MessageMicro<FanGroupLogo> {
    /**
     * fan_group_name is bytes, not a string, so it needs decoding by the reader. fan_group_bg and
     * fan_group_frame are uint32 varints at tags 16 and 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "fan_group_name", "fan_group_bg", "fan_group_frame" }, new Object[] { ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0) }, FanGroupLogo.class);
    public final PBBytesField fan_group_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field fan_group_bg = PBField.initUInt32(0);
    public final PBUInt32Field fan_group_frame = PBField.initUInt32(0);
  }

  public static final class JoinedFansGroup extends MessageMicro<JoinedFansGroup> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "fan_group_level", "fan_group_logo" }, new Object[] { Integer.valueOf(0), null }, JoinedFansGroup.class);
    public final PBUInt32Field fan_group_level = PBField.initUInt32(0);
    /**
     * The field is non-final and starts as an empty FanGroupLogo, so callers can fill it in place
     * or assign a new one. The map lists null as its default, as it does for every embedded
     * message in this file.
     */
    public FanGroupLogo fan_group_logo = new FanGroupLogo();
  }

  public static final class FollowRelation extends MessageMicro<FollowRelation> {
    /**
     * All three fields are uint32 varints at fields 1 to 3. is_followed is a number, not a bool,
     * so any nonzero value is possible on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "total_fans", "total_follows", "is_followed" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, FollowRelation.class);
    public final PBUInt32Field total_fans = PBField.initUInt32(0);
    public final PBUInt32Field total_follows = PBField.initUInt32(0);
    public final PBUInt32Field is_followed = PBField.initUInt32(0);
  }

  public static final class Treasure extends MessageMicro<Treasure> {
    /**
     * balance is 32-bit, while balance_64 and usable_income_64 are 64-bit, at fields 1 to 3. Both
     * balance widths are sent separately. The uint32 holds at most 4294967295, and the 64-bit
     * fields reach 18446744073709551615 on the wire, though a Java long shows values above its
     * maximum as negative.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "balance", "balance_64", "usable_income_64" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, Treasure.class);
    public final PBUInt32Field balance = PBField.initUInt32(0);
    public final PBUInt64Field balance_64 = PBField.initUInt64(0L);
    public final PBUInt64Field usable_income_64 = PBField.initUInt64(0L);
  }

  public static final class GiftCharmInfo extends MessageMicro<GiftCharmInfo> {
    /**
     * Both charm values are uint64 varints at fields 1 and 2, held in Java longs.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "charm_u64", "gift_total_u64" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, GiftCharmInfo.class);
    public final PBUInt64Field charm_u64 = PBField.initUInt64(0L);
    public final PBUInt64Field gift_total_u64 = PBField.initUInt64(0L);
  }

  public static final class GetPersonalInfoReq extends MessageMicro<GetPersonalInfoReq> {
    /**
     * from_uid and to_uid are fields 1 and 2 (tags 8, 16), bitmap is a uint32 at 24, a2 is an
     * embedded A2Key at 34 (field 4, length-delimited), and refer is a varint at 40. Being one
     * 32-bit value, bitmap can carry at most 32 flags.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40 }, new String[] { "from_uid", "to_uid", "bitmap", "a2", "refer" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), null, Integer.valueOf(0) }, GetPersonalInfoReq.class);
    public final PBUInt64Field from_uid = PBField.initUInt64(0L);
    public final PBUInt64Field to_uid = PBField.initUInt64(0L);
    public final PBUInt32Field bitmap = PBField.initUInt32(0);
    /**
     * a2 is non-final and starts as an empty A2Key, so it can be filled in place or replaced.
     */
    public A2Key a2 = new A2Key();
    public final PBUInt32Field refer = PBField.initUInt32(0);
  }

  public static final class GetPersonalInfoRsp extends MessageMicro<GetPersonalInfoRsp> {
    /**
     * Twelve fields run in order from tag 8 to 98, which is 12 times 8 plus 2. err_code is the
     * only varint, and the other eleven are length-delimited. joined_fan_group is a repeated list,
     * so each entry is written as its own record under tag 66.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98 }, new String[] { "err_code", "user_basic_info", "user_detail_info", "user_level", "nobility_medal_info", "activity_medal_info", "fan_group_info", "joined_fan_group", "follow_relation", "treasure", "gift_charm", "nobel_level" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null, null, null, null, null, null }, GetPersonalInfoRsp.class);
    public final PBUInt32Field err_code = PBField.initUInt32(0);
    /**
     * Each embedded message starts as an empty, non-null instance of its type and can be
     * reassigned, since these fields are not final.
     */
    public UserBasicInfo user_basic_info = new UserBasicInfo();
    public UserDetailInfo user_detail_info = new UserDetailInfo();
    public UserLevel user_level = new UserLevel();
    public MedalInfo nobility_medal_info = new MedalInfo();
    public ActivityMedalInfo activity_medal_info = new ActivityMedalInfo();
    public FanGroupInfo fan_group_info = new FanGroupInfo();
    public final PBRepeatMessageField<JoinedFansGroup> joined_fan_group = PBField.initRepeatMessage(JoinedFansGroup.class);
    public FollowRelation follow_relation = new FollowRelation();
    public Treasure treasure = new Treasure();
    public GiftCharmInfo gift_charm = new GiftCharmInfo();
    public NobelLevel nobel_level = new NobelLevel();
  }

  public static final class GetChangePersonalInfoConfigReq extends MessageMicro<GetChangePersonalInfoConfigReq> {
    /**
     * This class has the same five fields, tags and defaults as GetPersonalInfoReq, so equal
     * values encode to the same bytes. The two differ only as Java types.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40 }, new String[] { "from_uid", "to_uid", "bitmap", "a2", "refer" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), null, Integer.valueOf(0) }, GetChangePersonalInfoConfigReq.class);
    public final PBUInt64Field from_uid = PBField.initUInt64(0L);
    public final PBUInt64Field to_uid = PBField.initUInt64(0L);
    public final PBUInt32Field bitmap = PBField.initUInt32(0);
    public A2Key a2 = new A2Key();
    public final PBUInt32Field refer = PBField.initUInt32(0);
  }

  public static final class GetChangePersonalInfoConfigRsp extends MessageMicro<GetChangePersonalInfoConfigRsp> {
    /**
     * All three fields are uint32 varints at fields 1 to 3. change_switch is a number, not a bool.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "change_switch", "change_conis", "change_times" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetChangePersonalInfoConfigRsp.class);
    public final PBUInt32Field change_switch = PBField.initUInt32(0);
    public final PBUInt32Field change_conis = PBField.initUInt32(0);
    public final PBUInt32Field change_times = PBField.initUInt32(0);
  }

  public static final class ChangePersonalInfoReq extends MessageMicro<ChangePersonalInfoReq> {
    /**
     * All three fields are embedded messages at tags 10, 18 and 26 with wire type 2. The basic and
     * detail parts use the same classes as GetPersonalInfoRsp, so a change to UserBasicInfo or
     * UserDetailInfo alters this request's bytes too.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "a2", "user_basic_info", "user_detail_info" }, new Object[] { null, null, null }, ChangePersonalInfoReq.class);
    public A2Key a2 = new A2Key();
    public UserBasicInfo user_basic_info = new UserBasicInfo();
    public UserDetailInfo user_detail_info = new UserDetailInfo();
  }

  public static final class ChangePersonalInfoRsp extends MessageMicro<ChangePersonalInfoRsp> {
    /**
     * result is a varint at tag 8, and error_msg is a string at tag 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "error_msg" }, new Object[] { Integer.valueOf(0), "" }, ChangePersonalInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField error_msg = PBField.initString("");
  }

  public static final class GetQQPersonalInfoReq extends MessageMicro<GetQQPersonalInfoReq> {
    /**
     * The request carries only one uint64 uid at tag 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uid" }, new Object[] { Long.valueOf(0L) }, GetQQPersonalInfoReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class GetQQPersonalInfoRsp extends MessageMicro<GetQQPersonalInfoRsp> {
    /**
     * err_code, user_basic_info and user_detail_info take the same numbers and types as the first
     * three fields of GetPersonalInfoRsp (tags 8, 18, 26). Those three fields therefore line up
     * byte for byte between the two responses.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "err_code", "user_basic_info", "user_detail_info" }, new Object[] { Integer.valueOf(0), null, null }, GetQQPersonalInfoRsp.class);
    public final PBUInt32Field err_code = PBField.initUInt32(0);
    public UserBasicInfo user_basic_info = new UserBasicInfo();
    public UserDetailInfo user_detail_info = new UserDetailInfo();
  }
}
