/*
 * Defines the protobuf-micro messages for syncing a user's profile. UserNeedSyncInfoRsp returns a
 * sync_status with two UserInfo profiles, NowUserInfo and QQUserInfo. SyncUserInfoReq sends one
 * profile back as confirm_user_info, and SyncUserInfoRsp answers with a result code. A separate
 * pair fetches a versioned config string. UserInfo nests a list of InterestTag and a list of
 * PhotoAlbums, each of which is a list of PictrueStuct.
 */
package com.tencent.newuserinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the profile sync service: the Now and QQ profiles of a user, which of them to keep,
 * and the public config (city list) it uses. Field numbers are this project's own.
 */
public final class SyncUserInfo {
  public static final class InterestTag extends MessageMicro<InterestTag> {
    /**
     * This has the same tags and defaults as NewUserCenterInfo.InterestTag, so the bytes match.
     * The two are still distinct Java classes and cannot be assigned to each other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "tag_values" }, new Object[] { Integer.valueOf(0), "" }, InterestTag.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBRepeatField<String> tag_values = PBField.initRepeat(PBStringField.__repeatHelper__);
  }

  public static final class PictrueStuct extends MessageMicro<PictrueStuct> {
    /**
     * logo_url is a string at tag 10, and head_id is a uint32 varint at tag 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "logo_url", "head_id" }, new Object[] { "", Integer.valueOf(0) }, PictrueStuct.class);
    public final PBStringField logo_url = PBField.initString("");
    public final PBUInt32Field head_id = PBField.initUInt32(0);
  }

  public static final class PhotoAlbums extends MessageMicro<PhotoAlbums> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "photo_albums" }, new Object[] { null }, PhotoAlbums.class);
    public final PBRepeatMessageField<PictrueStuct> photo_albums = PBField.initRepeatMessage(PictrueStuct.class);
  }

  public static final class UserInfo extends MessageMicro<UserInfo> {
    /**
     * Eight fields sit at tags 10 to 66. gender, love_status and profession are varints (fields 2
     * to 4), and the rest are length-delimited. The two null defaults belong to the repeated
     * message lists.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 50, 58, 66 }, new String[] { "nick", "gender", "love_status", "profession", "college", "signature", "interest_tag_list", "head_album" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", null, null }, UserInfo.class);
    public final PBStringField nick = PBField.initString("");
    public final PBUInt32Field gender = PBField.initUInt32(0);
    public final PBUInt32Field love_status = PBField.initUInt32(0);
    public final PBUInt32Field profession = PBField.initUInt32(0);
    public final PBStringField college = PBField.initString("");
    public final PBStringField signature = PBField.initString("");
    public final PBRepeatMessageField<InterestTag> interest_tag_list = PBField.initRepeatMessage(InterestTag.class);
    /**
     * head_album is a list of PhotoAlbums, each itself a list of PictrueStuct, so pictures sit two
     * lists deep.
     */
    public final PBRepeatMessageField<PhotoAlbums> head_album = PBField.initRepeatMessage(PhotoAlbums.class);
  }

  public static final class GetPubConfigReq extends MessageMicro<GetPubConfigReq> {
    /**
     * This message has no fields, so an instance encodes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetPubConfigReq.class);
  }

  public static final class GetPubConfigRsp extends MessageMicro<GetPubConfigRsp> {
    /**
     * config arrives as one string that the caller parses, and version is a separate varint at tag
     * 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "version", "config" }, new Object[] { Integer.valueOf(0), "" }, GetPubConfigRsp.class);
    public final PBUInt32Field version = PBField.initUInt32(0);
    public final PBStringField config = PBField.initString("");
  }

  public static final class UserNeedSyncInfoReq extends MessageMicro<UserNeedSyncInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, UserNeedSyncInfoReq.class);
  }

  public static final class UserNeedSyncInfoRsp extends MessageMicro<UserNeedSyncInfoRsp> {
    /**
     * The map spells NowUserInfo and QQUserInfo exactly as the Java fields, capitals included.
     * Both are UserInfo, at fields 2 and 3 (tags 18, 26), after the sync_status varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "sync_status", "NowUserInfo", "QQUserInfo" }, new Object[] { Integer.valueOf(0), null, null }, UserNeedSyncInfoRsp.class);
    public final PBUInt32Field sync_status = PBField.initUInt32(0);
    public UserInfo NowUserInfo = new UserInfo();
    public UserInfo QQUserInfo = new UserInfo();
  }

  public static final class SyncUserInfoReq extends MessageMicro<SyncUserInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "confirm_user_info" }, new Object[] { null }, SyncUserInfoReq.class);
    /**
     * The request holds a single embedded UserInfo at tag 10. It starts empty and can be filled in
     * place or replaced.
     */
    public UserInfo confirm_user_info = new UserInfo();
  }

  public static final class SyncUserInfoRsp extends MessageMicro<SyncUserInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, SyncUserInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
}
