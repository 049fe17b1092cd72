/*
 * Declares protocol-buffer message types for the mobileqq pb micro runtime, grouped under one
 * holder class. Six Req/Rsp pairs carry the calls. Each Rsp begins with ret_code as field 1 and
 * err_msg as field 2, and some add a payload. CheckResult, PrerogativeStatus, UserBasicInfo,
 * UserDetailInfo and InterestTag are only used nested inside other messages. Each message lists
 * its wire keys, field names and defaults in a static __fieldMap__, next to one PB field object
 * per entry. The types hold data only and have no behaviour or shared state of their own.
 */
package com.tencent.facematch;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Privilege
{
  /**
   * The private constructor keeps the holder from being instantiated; only the nested static
   * classes are meant to be created.
   */
  private Privilege() {}

  /**
   * Request carrying a list of 64-bit ids; AdminRejectReq below has the identical layout.
   */
  public static final class AdminPassReq extends MessageMicro<AdminPassReq>
  {
    public static final int UIDS_FIELD_NUMBER = 1;
    /**
     * The three arrays run in parallel, and each index describes one field. The int is the
     * protobuf wire key, field number shifted left by 3 plus the wire type. For uids that is
     * 1<<3|0 = 8, field 1 as a varint. Each name equals a Java field declared below, and each
     * default matches that field's initial value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uids" }, new Object[] { Long.valueOf(0L) }, AdminPassReq.class);
    /**
     * Repeated fields start empty. The Long 0 in the map is the per-element default, not a list
     * value.
     */
    public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class AdminPassRsp extends MessageMicro<AdminPassRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    /**
     * Key 18 is 2<<3|2, field 2 length-delimited, as a string must be; ret_code stays a varint at
     * 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, AdminPassRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }

  public static final class AdminRejectReq extends MessageMicro<AdminRejectReq>
  {
    public static final int UIDS_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uids" }, new Object[] { Long.valueOf(0L) }, AdminRejectReq.class);
    public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class AdminRejectRsp extends MessageMicro<AdminRejectRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    /**
     * REJECK_MSG_FIELD_NUMBER and the "rejeck_msg" name keep this spelling. Key 26 in the map is
     * 3<<3|2, so renaming the Java field apart from the name string would unlink them.
     */
    public static final int REJECK_MSG_FIELD_NUMBER = 3;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret_code", "err_msg", "rejeck_msg" }, new Object[] { Integer.valueOf(0), "", "" }, AdminRejectRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBStringField rejeck_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }

  public static final class ApplyPrerogativeReq extends MessageMicro<ApplyPrerogativeReq>
  {
    public static final int SOURCE_FIELD_NUMBER = 1;
    /**
     * A single unsigned varint at key 8; CheckDataReq below has the same shape.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "source" }, new Object[] { Integer.valueOf(0) }, ApplyPrerogativeReq.class);
    public final PBUInt32Field source = PBField.initUInt32(0);
  }

  public static final class ApplyPrerogativeRsp extends MessageMicro<ApplyPrerogativeRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ApplyPrerogativeRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }

  public static final class CheckDataReq extends MessageMicro<CheckDataReq>
  {
    public static final int SOURCE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "source" }, new Object[] { Integer.valueOf(0) }, CheckDataReq.class);
    public final PBUInt32Field source = PBField.initUInt32(0);
  }

  public static final class CheckDataRsp extends MessageMicro<CheckDataRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 3;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    /**
     * The null default marks result as a nested message. Its key 26 = 3<<3|2 is length-delimited,
     * like a string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret_code", "err_msg", "result" }, new Object[] { Integer.valueOf(0), "", null }, CheckDataRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    /**
     * Unlike the scalar fields, this one is not final and starts as an empty CheckResult rather
     * than null, so it can be read without a null check.
     */
    public Privilege.CheckResult result = new Privilege.CheckResult();
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }

  public static final class CheckResult extends MessageMicro<CheckResult>
  {
    public static final int CHECK_BASE_INFO_NUM_FIELD_NUMBER = 3;
    public static final int CHECK_INTEREST_NUM_FIELD_NUMBER = 2;
    public static final int CHECK_PIC_NUM_FIELD_NUMBER = 1;
    /**
     * Keys 8, 16 and 24 are fields 1 to 3, all varints. The map lists them in field-number order,
     * while the Java declarations below run in reverse; the names, not the positions, tie them
     * together.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "check_pic_num", "check_interest_num", "check_base_info_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CheckResult.class);
    public final PBUInt32Field check_base_info_num = PBField.initUInt32(0);
    public final PBUInt32Field check_interest_num = PBField.initUInt32(0);
    public final PBUInt32Field check_pic_num = PBField.initUInt32(0);
  }

  public static final class DataChangeReq extends MessageMicro<DataChangeReq>
  {
    public static final int IS_SYNC_QQ_PIC_FIELD_NUMBER = 3;
    public static final int USER_BASIC_INFO_FIELD_NUMBER = 1;
    public static final int USER_DETAIL_INFO_FIELD_NUMBER = 2;
    /**
     * Fields 1 and 2 are nested messages (10 = 1<<3|2, 18 = 2<<3|2) with null defaults. Field 3 is
     * a varint at 24 = 3<<3|0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "user_basic_info", "user_detail_info", "is_sync_qq_pic" }, new Object[] { null, null, Integer.valueOf(0) }, DataChangeReq.class);
    /**
     * Declared as signed int32, unlike the unsigned fields elsewhere. Under standard protobuf
     * encoding a negative value takes a ten-byte varint.
     */
    public final PBInt32Field is_sync_qq_pic = PBField.initInt32(0);
    /**
     * Both nested messages start as empty instances and are not final, so callers may fill them in
     * place or replace them.
     */
    public Privilege.UserBasicInfo user_basic_info = new Privilege.UserBasicInfo();
    public Privilege.UserDetailInfo user_detail_info = new Privilege.UserDetailInfo();
  }

  public static final class DataChangeRsp extends MessageMicro<DataChangeRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret_code", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, DataChangeRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }

  public static final class GetPrerogativeStatusReq extends MessageMicro<GetPrerogativeStatusReq>
  {
    public static final int IS_NEED_QQ_FIELD_NUMBER = 2;
    public static final int SOURCE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * uid uses a Long default to match its uint64 field. is_need_qq and source are 32-bit, so they
     * get Integer defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uid", "is_need_qq", "source" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, GetPrerogativeStatusReq.class);
    public final PBUInt32Field is_need_qq = PBField.initUInt32(0);
    public final PBUInt32Field source = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class GetPrerogativeStatusRsp extends MessageMicro<GetPrerogativeStatusRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int STATUS_FIELD_NUMBER = 3;
    /**
     * status is the nested payload at key 26 = 3<<3|2, with a null default as for every
     * message-typed entry here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret_code", "err_msg", "status" }, new Object[] { Integer.valueOf(0), "", null }, GetPrerogativeStatusRsp.class);
    public final PBStringField err_msg = PBField.initString("");
    public Privilege.PrerogativeStatus status = new Privilege.PrerogativeStatus();
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
  }

  public static final class InterestTag extends MessageMicro<InterestTag>
  {
    public static final int TAG_VALUES_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * tag_values is repeated but still uses key 18 = 2<<3|2, since each string element is written
     * length-delimited under the same key.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "tag_values" }, new Object[] { Integer.valueOf(0), "" }, InterestTag.class);
    public final PBRepeatField<String> tag_values = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  public static final class PrerogativeStatus extends MessageMicro<PrerogativeStatus>
  {
    public static final int CHECK_STATUS_FIELD_NUMBER = 2;
    public static final int NOW_STAUS_FIELD_NUMBER = 1;
    public static final int PASS_REASON_FIELD_NUMBER = 4;
    public static final int QQ_STAUS_FIELD_NUMBER = 3;
    public static final int REJECK_MSG_FIELD_NUMBER = 6;
    public static final int REJECT_REASON_FIELD_NUMBER = 5;
    /**
     * Five varints at keys 8 to 40, then the one string at 50 = 6<<3|2. "now_staus" and "qq_staus"
     * must keep this spelling to match their fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50 }, new String[] { "now_staus", "check_status", "qq_staus", "pass_reason", "reject_reason", "rejeck_msg" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, PrerogativeStatus.class);
    /**
     * Field names stay as spelled here because __fieldMap__ refers to them by these exact strings.
     */
    public final PBStringField rejeck_msg = PBField.initString("");
    public final PBUInt32Field check_status = PBField.initUInt32(0);
    public final PBUInt32Field now_staus = PBField.initUInt32(0);
    public final PBUInt32Field pass_reason = PBField.initUInt32(0);
    public final PBUInt32Field qq_staus = PBField.initUInt32(0);
    public final PBUInt32Field reject_reason = PBField.initUInt32(0);
  }

  public static final class UserBasicInfo extends MessageMicro<UserBasicInfo>
  {
    public static final int AUTHENTICATION_FIELD_NUMBER = 9;
    public static final int DECORATE_URL_FIELD_NUMBER = 12;
    public static final int EXPLICIT_UID_FIELD_NUMBER = 6;
    public static final int FAN_QUN_FIELD_NUMBER = 8;
    public static final int HAS_DYNAMICS_FIELD_NUMBER = 11;
    public static final int RESIDENT_CITY_FIELD_NUMBER = 10;
    public static final int SIGNATURE_FIELD_NUMBER = 7;
    public static final int USER_GENDER_FIELD_NUMBER = 3;
    public static final int USER_ID_FIELD_NUMBER = 1;
    public static final int USER_LOGO_URL_FIELD_NUMBER = 4;
    public static final int USER_LOGO_URL_HD_FIELD_NUMBER = 5;
    public static final int USER_NICK_FIELD_NUMBER = 2;
    public static final int VIP_USER_FIELD_NUMBER = 13;
    public static final int V_VERIFY_INFO_FIELD_NUMBER = 14;
    /**
     * Fourteen entries in field-number order. Bytes fields default to ByteStringMicro.EMPTY,
     * strings to "", and 64-bit fields to Long 0. The last key, 114, is 14<<3|2 for v_verify_info.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 48, 58, 64, 72, 82, 88, 98, 104, 114 }, new String[] { "user_id", "user_nick", "user_gender", "user_logo_url", "user_logo_url_hd", "explicit_uid", "signature", "fan_qun", "authentication", "resident_city", "has_dynamics", "decorate_url", "vip_user", "v_verify_info" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, UserBasicInfo.class);
    public final PBUInt32Field authentication = PBField.initUInt32(0);
    /**
     * Several text-looking fields here are bytes, not strings. Their values are raw
     * ByteStringMicro and are not decoded as UTF-8 on access.
     */
    public final PBBytesField decorate_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field explicit_uid = PBField.initUInt32(0);
    /**
     * Key 64 = 8<<3|0 gives fan_qun a varint like user_id at key 8, and both hold 64-bit values.
     */
    public final PBUInt64Field fan_qun = PBField.initUInt64(0L);
    public final PBUInt32Field has_dynamics = PBField.initUInt32(0);
    public final PBBytesField resident_city = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField signature = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    public final PBUInt64Field user_id = PBField.initUInt64(0L);
    public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField user_logo_url_hd = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * user_nick is the only string in this message, at key 18 = 2<<3|2. All the other
     * length-delimited fields are bytes.
     */
    public final PBStringField user_nick = PBField.initString("");
    public final PBUInt32Field vip_user = PBField.initUInt32(0);
    public final PBBytesField v_verify_info = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class UserDetailInfo extends MessageMicro<UserDetailInfo>
  {
    public static final int AGE_FIELD_NUMBER = 1;
    public static final int CALL_1V1_INFO_FIELD_NUMBER = 13;
    public static final int CONSTELLATION_FIELD_NUMBER = 3;
    public static final int HOMETOWN_FIELD_NUMBER = 5;
    public static final int INTEREST_TAGS_FIELD_NUMBER = 8;
    public static final int LATITUDE_FIELD_NUMBER = 11;
    public static final int LONGITUDE_FIELD_NUMBER = 10;
    public static final int MAKE_FRIEND_CAREER_FIELD_NUMBER = 4;
    public static final int MAKE_FRIEND_MOOD_FIELD_NUMBER = 2;
    public static final int PERSONAL_TAGS_FIELD_NUMBER = 7;
    public static final int PIC_URLS_FIELD_NUMBER = 9;
    public static final int SCHOOL_FIELD_NUMBER = 6;
    public static final int WHO_IS_SPY_FIELD_NUMBER = 12;
    /**
     * age is a string at field 1, so its key is 10 = 1<<3|2 rather than 8. longitude and latitude
     * are also strings, at 82 = 10<<3|2 and 90 = 11<<3|2. interest_tags has a null default because
     * its elements are messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 50, 58, 66, 74, 82, 90, 98, 106 }, new String[] { "age", "make_friend_mood", "constellation", "make_friend_career", "hometown", "school", "personal_tags", "interest_tags", "pic_urls", "longitude", "latitude", "who_is_spy", "call_1v1_info" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", null, "", "", "", ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, UserDetailInfo.class);
    public final PBStringField age = PBField.initString("");
    public final PBBytesField call_1v1_info = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field constellation = PBField.initUInt32(0);
    public final PBStringField hometown = PBField.initString("");
    /**
     * Repeated nested message. Each element is a full InterestTag carrying its own type and
     * tag_values.
     */
    public final PBRepeatMessageField<Privilege.InterestTag> interest_tags = PBField.initRepeatMessage(Privilege.InterestTag.class);
    public final PBStringField latitude = PBField.initString("");
    public final PBStringField longitude = PBField.initString("");
    public final PBUInt32Field make_friend_career = PBField.initUInt32(0);
    public final PBUInt32Field make_friend_mood = PBField.initUInt32(0);
    /**
     * personal_tags and pic_urls are repeated strings. Each element is written under its own key,
     * 58 and 74 respectively.
     */
    public final PBRepeatField<String> personal_tags = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatField<String> pic_urls = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField school = PBField.initString("");
    /**
     * who_is_spy and call_1v1_info are opaque bytes at keys 98 = 12<<3|2 and 106 = 13<<3|2. They
     * are both last in the map and default to ByteStringMicro.EMPTY.
     */
    public final PBBytesField who_is_spy = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
