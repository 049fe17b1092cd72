/*
 * Declares protobuf message types for a login exchange and a user-info lookup: a request/response
 * pair for each, plus a UserInfo record that both the login request and the info response embed.
 * Each type exposes its fields as public PB field objects and registers a static field map. The
 * map's tag, name and default arrays line up by position, so encoding and decoding go through the
 * MessageMicro base rather than per-type code.
 */
package com.tencent.proxy;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class RegisterUserInfo
{
  /**
   * The private constructor keeps the outer class as a namespace only.
   */
  private RegisterUserInfo()
  {
  }

  public static final class UserLoginRsp extends MessageMicro<UserLoginRsp>
  {
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1 as a varint (1<<3|0) and tag 18 is field 2 length-delimited (2<<3|2),
     * matching RESULT_FIELD_NUMBER and ERRMSG_FIELD_NUMBER; errMsg is carried as raw bytes, not a
     * string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "errMsg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, UserLoginRsp.class);
    public final PBBytesField errMsg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  public static final class UserLoginReq extends MessageMicro<UserLoginReq>
  {
    public static final int INFO_FIELD_NUMBER = 1;
    public static final int NEED_MODIFY_FIELD_NUMBER = 2;
    /**
     * Tag 10 is field 1 length-delimited for the embedded UserInfo, whose map default is null; tag
     * 16 is field 2 as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "info", "need_modify" }, new Object[] { null, Integer.valueOf(0) }, UserLoginReq.class);
    /**
     * Unlike the final scalar fields, this reference is not final, so the whole nested message can
     * be reassigned.
     */
    public RegisterUserInfo.UserInfo info = new RegisterUserInfo.UserInfo();
    public final PBUInt32Field need_modify = PBField.initUInt32(0);
  }

  public static final class GetUserInfoRsp extends MessageMicro<GetUserInfoRsp>
  {
    public static final int INFO_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1 varint for result and tag 18 is field 2 length-delimited for the nested
     * UserInfo, which has a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "info" }, new Object[] { Integer.valueOf(0), null }, GetUserInfoRsp.class);
    public RegisterUserInfo.UserInfo info = new RegisterUserInfo.UserInfo();
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  public static final class GetUserInfoReq extends MessageMicro<GetUserInfoReq>
  {
    public static final int UINT64_UID_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1 varint, holding the 64-bit uid.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint64_uid" }, new Object[] { Long.valueOf(0L) }, GetUserInfoReq.class);
    public final PBUInt64Field uint64_uid = PBField.initUInt64(0L);
  }

  public static final class UserInfo extends MessageMicro<UserInfo>
  {
    public static final int FLAG_FIELD_NUMBER = 10;
    public static final int LOGO_TIME_STAMP_FIELD_NUMBER = 6;
    public static final int SHOW_QQ_FIELD_NUMBER = 5;
    public static final int UINT64_USER_ID_FIELD_NUMBER = 1;
    public static final int USER_DCODE_STAMP_FIELD_NUMBER = 8;
    public static final int USER_GENDER_FIELD_NUMBER = 3;
    public static final int USER_LOGO_URL_FIELD_NUMBER = 9;
    public static final int USER_LOG_TIME_STAMP_FIELD_NUMBER = 7;
    public static final int USER_NICK_FIELD_NUMBER = 2;
    public static final int USER_TYPE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field flag = PBField.initUInt32(0);
    public final PBUInt32Field logo_time_stamp = PBField.initUInt32(0);
    public final PBUInt32Field show_qq = PBField.initUInt32(0);
    public final PBUInt64Field uint64_user_id = PBField.initUInt64(0L);
    public final PBUInt32Field user_dcode_stamp = PBField.initUInt32(0);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_log_time_stamp = PBField.initUInt32(0);
    public final PBStringField user_nick = PBField.initString("");
    public final PBUInt32Field user_type;

    static
    {
      // The ten tags are in field-number order, each being number*8 plus wire type: user_nick is
      // 2*8+2=18 and user_logo_url is 9*8+2=74 (length-delimited), while the rest are varints,
      // such as flag at 10*8=80.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48, 56, 64, 74, 80 }, new String[] { "uint64_user_id", "user_nick", "user_gender", "user_type", "show_qq", "logo_time_stamp", "user_log_time_stamp", "user_dcode_stamp", "user_logo_url", "flag" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0) }, UserInfo.class);
    }

    public UserInfo()
    {
      // user_type is assigned here rather than at its declaration, but it still starts at 0 like
      // the other scalars.
      this.user_type = PBField.initUInt32(0);
    }
  }
}
