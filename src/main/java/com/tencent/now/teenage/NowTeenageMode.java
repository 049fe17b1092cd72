/*
 * Declares the message types of a video-list exchange on the MessageMicro protobuf library: a
 * request with a biz_id string and session bytes, and a response with a numeric result, a repeated
 * VideoInfo list, session bytes and an error string. VideoInfo wraps one ShortVideoInfo and a
 * comment count. ShortVideoInfo nests two UserInfo messages, one LbsInfo and a repeated
 * RichTitleElement list. Each type builds a static field map from three index-aligned arrays (wire
 * tags, field names, defaults), which MessageMicro consults when encoding and decoding instances.
 */
package com.tencent.now.teenage;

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

/**
 * Acts only as a namespace for the nested message classes; the private constructor below keeps it
 * from being instantiated.
 */
public final class NowTeenageMode
{
  private NowTeenageMode() {}

  /**
   * Response message holding four fields; field 2 holds zero or more VideoInfo entries.
   */
  public static final class GetVideoListRsp
    extends MessageMicro<GetVideoListRsp>
  {
    /**
     * Field numbers feed the wire tags below: tag = number * 8 + wire type, so err_msg (number 4,
     * a string, wire type 2) gets tag 34.
     */
    public static final int ERR_MSG_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SESSION_FIELD_NUMBER = 3;
    public static final int VIDEO_INFO_FIELD_NUMBER = 2;
    /**
     * Set exactly once in the static block; all instances of the class share it.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField err_msg = PBField.initString("");
    /**
     * Unsigned varint (wire type 0), so its tag is 1 * 8 + 0 = 8, and it reads as 0 when absent.
     */
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Starts as ByteStringMicro.EMPTY, the same object used as its default in the map, so an unset
     * session reads as zero bytes.
     */
    public final PBBytesField session = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Repeated message field that starts as an empty list; each element is a VideoInfo encoded
     * length-delimited under tag 18.
     */
    public final PBRepeatMessageField<NowTeenageMode.VideoInfo> video_info = PBField.initRepeatMessage(NowTeenageMode.VideoInfo.class);
    
    static
    {
      // Tags sit in ascending field-number order (1, 2, 3, 4). Index i in each of the three arrays
      // must describe the same field, or a tag would bind to the wrong name and default.
      int[] fieldTags = new int[4];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      String[] fieldNames = new String[4];
      fieldNames[0] = "result";
      fieldNames[1] = "video_info";
      fieldNames[2] = "session";
      fieldNames[3] = "err_msg";
      // Message-valued and repeated-message fields take null here rather than an instance; scalars
      // take a boxed value of their Java type (Integer for uint32).
      Object[] defaultValues = new Object[4];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = null;
      defaultValues[2] = ByteStringMicro.EMPTY;
      defaultValues[3] = "";
      // Runs once, on class initialisation, before any instance can be encoded or decoded.
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, GetVideoListRsp.class);
    }
  }
  
  /**
   * Request message with two length-delimited fields, field 1 a string and field 2 raw bytes.
   */
  public static final class GetVideoListReq
    extends MessageMicro<GetVideoListReq>
  {
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int SESSION_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField biz_id = PBField.initString("");
    public final PBBytesField session = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      int[] fieldTags = new int[2];
      // 10 = 1 * 8 + 2 and 18 = 2 * 8 + 2; wire type 2 covers both strings and bytes.
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      String[] fieldNames = new String[2];
      fieldNames[0] = "biz_id";
      fieldNames[1] = "session";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = "";
      defaultValues[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, GetVideoListReq.class);
    }
  }
  
  /**
   * Pairs one nested ShortVideoInfo (field 1) with a 64-bit unsigned comment count (field 2).
   */
  public static final class VideoInfo
    extends MessageMicro<VideoInfo>
  {
    public static final int COMMENT_NUM_FIELD_NUMBER = 2;
    public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field comment_num = PBField.initUInt64(0L);
    /**
     * Not final and starts as a fresh empty instance, so reading it on a new object gives an empty
     * message, not null; callers may also replace it outright.
     */
    public NowTeenageMode.ShortVideoInfo short_video_info = new NowTeenageMode.ShortVideoInfo();
    
    static
    {
      int[] fieldTags = new int[2];
      // Field 1 is a nested message (wire type 2, tag 10); field 2 is a varint (wire type 0, tag
      // 16).
      fieldTags[0] = 10;
      fieldTags[1] = 16;
      String[] fieldNames = new String[2];
      fieldNames[0] = "short_video_info";
      fieldNames[1] = "comment_num";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = null;
      // Long, not Integer, because comment_num is a PBUInt64Field.
      defaultValues[1] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, VideoInfo.class);
    }
  }
  
  /**
   * Main per-item message with thirty fields numbered 1 through 30 with no gaps, mixing varints,
   * byte strings, nested messages and two repeated lists.
   */
  public static final class ShortVideoInfo
    extends MessageMicro<ShortVideoInfo>
  {
    public static final int ANCHOR_INFO_FIELD_NUMBER = 4;
    public static final int BG_COLOR_FIELD_NUMBER = 24;
    public static final int COMMENT_NUM_FIELD_NUMBER = 29;
    public static final int CREATE_TIME_FIELD_NUMBER = 5;
    public static final int DOODLE_PIC_URL_FIELD_NUMBER = 15;
    public static final int FEEDS_ID_FIELD_NUMBER = 8;
    public static final int FEED_CONTENT_TYPE_FIELD_NUMBER = 28;
    /**
     * Plain int constants, not fields. FEED_SOURCE_IOS and TYPE_RECORD_LIVE_VIDEO_FEED both have
     * value 1, equal to the enum defaults of feed_source and feed_type below.
     */
    public static final int FEED_SOURCE_ANDROID = 2;
    public static final int FEED_SOURCE_FIELD_NUMBER = 7;
    public static final int FEED_SOURCE_IOS = 1;
    public static final int FEED_STATUS_DELETE = 1;
    public static final int FEED_STATUS_INVALID = 2;
    public static final int FEED_STATUS_VALID = 0;
    public static final int FEED_TYPE_FIELD_NUMBER = 6;
    public static final int FILE_ID_FIELD_NUMBER = 9;
    public static final int FOLLOW_UID_FIELD_NUMBER = 20;
    public static final int IS_LIKE_FIELD_NUMBER = 17;
    public static final int IS_LISTEN_FIELD_NUMBER = 16;
    public static final int JUMP_URL_FIELD_NUMBER = 21;
    public static final int LBS_INFO_FIELD_NUMBER = 23;
    public static final int LIKE_NUM_FIELD_NUMBER = 18;
    public static final int PIC_URL_FIELD_NUMBER = 2;
    public static final int QIE_VIDEO_URL_FIELD_NUMBER = 30;
    public static final int RPT_MSG_RICH_TITLE_FIELD_NUMBER = 11;
    public static final int SHARE_MAIN_TITLE_FIELD_NUMBER = 26;
    public static final int SHARE_SUBHEADING_FIELD_NUMBER = 27;
    public static final int SHARE_URL_FIELD_NUMBER = 19;
    public static final int TYPE_RECORD_LIVE_VIDEO_FEED = 1;
    public static final int TYPE_RECORD_STORY_VIDEO_FEED = 3;
    public static final int TYPE_RECORD_VIDEO_FEED = 2;
    public static final int UP_STATUS_FIELD_NUMBER = 22;
    public static final int USER_INFO_FIELD_NUMBER = 1;
    public static final int VIDEO_HIGHT_FIELD_NUMBER = 14;
    public static final int VIDEO_TIME_FIELD_NUMBER = 10;
    public static final int VIDEO_URL_FIELD_NUMBER = 3;
    public static final int VIDEO_WIDTH_FIELD_NUMBER = 13;
    public static final int VID_FIELD_NUMBER = 25;
    public static final int VIEW_TIMES_FIELD_NUMBER = 12;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Uses the same UserInfo type as user_info but sits under field 4 (tag 34), so the two are
     * told apart only by tag.
     */
    public UserInfo anchor_info = new UserInfo();
    public final PBUInt32Field bg_color = PBField.initUInt32(0);
    public final PBUInt32Field comment_num = PBField.initUInt32(0);
    public final PBUInt32Field create_time = PBField.initUInt32(0);
    public final PBBytesField doodle_pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Enum default is 1, not 0, so a decoded message lacking field 7 reports 1; the map repeats
     * this default as Integer 1.
     */
    public final PBEnumField feed_source = PBField.initEnum(1);
    public final PBUInt32Field feed_content_type = PBField.initUInt32(0);
    public final PBEnumField feed_type = PBField.initEnum(1);
    public final PBBytesField file_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field follow_uid = PBField.initUInt64(0L);
    public final PBUInt32Field is_like = PBField.initUInt32(0);
    public final PBUInt32Field is_listen = PBField.initUInt32(0);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public NowTeenageMode.LbsInfo lbs_info = new NowTeenageMode.LbsInfo();
    public final PBUInt32Field like_num = PBField.initUInt32(0);
    public final PBBytesField pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField share_main_title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField share_subheading = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField share_url = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Ordered list of RichTitleElement messages, empty until filled or decoded; each element is
     * written under tag 90 (11 * 8 + 2).
     */
    public final PBRepeatMessageField<NowTeenageMode.RichTitleElement> rpt_msg_rich_title = PBField.initRepeatMessage(NowTeenageMode.RichTitleElement.class);
    public final PBBytesField vid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field up_status = PBField.initUInt32(0);
    public final PBBytesField video_url = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Uses the name video_hight as spelled; the map's name string must match it exactly.
     */
    public final PBUInt32Field video_hight = PBField.initUInt32(0);
    public final PBUInt32Field video_time = PBField.initUInt32(0);
    public final PBUInt32Field video_width = PBField.initUInt32(0);
    public final PBUInt32Field view_times = PBField.initUInt32(0);
    /**
     * Repeated plain strings built with PBStringField's repeat helper; every element goes out as
     * its own length-delimited entry under tag 242.
     */
    public final PBRepeatField<String> qie_video_url = PBField.initRepeat(PBStringField.__repeatHelper__);
    public NowTeenageMode.UserInfo user_info = new NowTeenageMode.UserInfo();
    
    static
    {
      // Tags rise with field number, from 10 (field 1, message) to 242 (field 30, string).
      int[] fieldTags = new int[30];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 40;
      fieldTags[5] = 48;
      fieldTags[6] = 56;
      fieldTags[7] = 66;
      fieldTags[8] = 74;
      fieldTags[9] = 80;
      fieldTags[10] = 90;
      fieldTags[11] = 96;
      fieldTags[12] = 104;
      fieldTags[13] = 112;
      fieldTags[14] = 122;
      // 128 = 16 * 8 + 0 for is_listen, the first tag here needing a second varint byte on the
      // wire, since varints hold 7 bits per byte.
      fieldTags[15] = 128;
      fieldTags[16] = 136;
      fieldTags[17] = 144;
      fieldTags[18] = 154;
      fieldTags[19] = 160;
      fieldTags[20] = 170;
      fieldTags[21] = 176;
      fieldTags[22] = 186;
      fieldTags[23] = 192;
      fieldTags[24] = 202;
      fieldTags[25] = 210;
      fieldTags[26] = 218;
      fieldTags[27] = 224;
      fieldTags[28] = 232;
      // 242 = 30 * 8 + 2, the length-delimited tag for qie_video_url.
      fieldTags[29] = 242;
      String[] fieldNames = new String[30];
      fieldNames[0] = "user_info";
      fieldNames[1] = "pic_url";
      fieldNames[2] = "video_url";
      fieldNames[3] = "anchor_info";
      fieldNames[4] = "create_time";
      fieldNames[5] = "feed_type";
      fieldNames[6] = "feed_source";
      fieldNames[7] = "feeds_id";
      fieldNames[8] = "file_id";
      fieldNames[9] = "video_time";
      fieldNames[10] = "rpt_msg_rich_title";
      fieldNames[11] = "view_times";
      fieldNames[12] = "video_width";
      fieldNames[13] = "video_hight";
      fieldNames[14] = "doodle_pic_url";
      fieldNames[15] = "is_listen";
      fieldNames[16] = "is_like";
      fieldNames[17] = "like_num";
      fieldNames[18] = "share_url";
      fieldNames[19] = "follow_uid";
      fieldNames[20] = "jump_url";
      fieldNames[21] = "up_status";
      fieldNames[22] = "lbs_info";
      fieldNames[23] = "bg_color";
      fieldNames[24] = "vid";
      fieldNames[25] = "share_main_title";
      fieldNames[26] = "share_subheading";
      fieldNames[27] = "feed_content_type";
      fieldNames[28] = "comment_num";
      fieldNames[29] = "qie_video_url";
      // Nulls sit at indexes 0, 3, 10 and 22: user_info, anchor_info, rpt_msg_rich_title and
      // lbs_info, which are the message-typed fields.
      Object[] defaultValues = new Object[30];
      defaultValues[0] = null;
      defaultValues[1] = ByteStringMicro.EMPTY;
      defaultValues[2] = ByteStringMicro.EMPTY;
      defaultValues[3] = null;
      defaultValues[4] = Integer.valueOf(0);
      // Indexes 5 and 6 carry 1 to match the initEnum(1) defaults of feed_type and feed_source;
      // every other varint default is 0.
      defaultValues[5] = Integer.valueOf(1);
      defaultValues[6] = Integer.valueOf(1);
      defaultValues[7] = ByteStringMicro.EMPTY;
      defaultValues[8] = ByteStringMicro.EMPTY;
      defaultValues[9] = Integer.valueOf(0);
      defaultValues[10] = null;
      defaultValues[11] = Integer.valueOf(0);
      defaultValues[12] = Integer.valueOf(0);
      defaultValues[13] = Integer.valueOf(0);
      defaultValues[14] = ByteStringMicro.EMPTY;
      defaultValues[15] = Integer.valueOf(0);
      defaultValues[16] = Integer.valueOf(0);
      defaultValues[17] = Integer.valueOf(0);
      defaultValues[18] = ByteStringMicro.EMPTY;
      // follow_uid is the only 64-bit field in this class, hence a Long here.
      defaultValues[19] = Long.valueOf(0L);
      defaultValues[20] = ByteStringMicro.EMPTY;
      defaultValues[21] = Integer.valueOf(0);
      defaultValues[22] = null;
      defaultValues[23] = Integer.valueOf(0);
      defaultValues[24] = ByteStringMicro.EMPTY;
      defaultValues[25] = ByteStringMicro.EMPTY;
      defaultValues[26] = ByteStringMicro.EMPTY;
      defaultValues[27] = Integer.valueOf(0);
      defaultValues[28] = Integer.valueOf(0);
      // The repeated string field qie_video_url gets an empty string here, not null as the
      // repeated message field at index 10 does.
      defaultValues[29] = "";
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, ShortVideoInfo.class);
    }
  }
  
  /**
   * Four byte fields numbered 1 to 4; no value is parsed here, so turning lng or lat into numbers
   * is left to the caller.
   */
  public static final class LbsInfo
    extends MessageMicro<LbsInfo>
  {
    public static final int CITY_FIELD_NUMBER = 3;
    public static final int LAT_FIELD_NUMBER = 2;
    public static final int LNG_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField city = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lat = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField lng = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      // Tag order is by field number, so lng (field 1) comes first even though city is declared
      // first among the fields above.
      int[] fieldTags = new int[4];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      String[] fieldNames = new String[4];
      fieldNames[0] = "lng";
      fieldNames[1] = "lat";
      fieldNames[2] = "city";
      fieldNames[3] = "name";
      Object[] defaultValues = new Object[4];
      defaultValues[0] = ByteStringMicro.EMPTY;
      defaultValues[1] = ByteStringMicro.EMPTY;
      defaultValues[2] = ByteStringMicro.EMPTY;
      defaultValues[3] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, LbsInfo.class);
    }
  }
  
  /**
   * One element of a rich title: a numeric type plus text and url bytes.
   */
  public static final class RichTitleElement
    extends MessageMicro<RichTitleElement>
  {
    public static final int TEXT_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int URL_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField text = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      int[] fieldTags = new int[3];
      // 8 is the varint tag for type (field 1); 18 and 26 are the length-delimited tags for text
      // and url.
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      String[] fieldNames = new String[3];
      fieldNames[0] = "type";
      fieldNames[1] = "text";
      fieldNames[2] = "url";
      Object[] defaultValues = new Object[3];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = ByteStringMicro.EMPTY;
      defaultValues[2] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, RichTitleElement.class);
    }
  }
  
  /**
   * Nine fields numbered 1 to 3 and 5 to 10; no field 4 is defined, so a tag of 34 or 32 matches
   * nothing in this map.
   */
  public static final class UserInfo
    extends MessageMicro<UserInfo>
  {
    public static final int AGE_FIELD_NUMBER = 10;
    public static final int ANCHOR_NAME_FIELD_NUMBER = 3;
    /**
     * APP_FRIEND (1) and QQ_FRIEND (2) are plain constants; friend_type defaults to 0, so an unset
     * field equals neither.
     */
    public static final int APP_FRIEND = 1;
    public static final int FRIEND_TYPE_FIELD_NUMBER = 5;
    public static final int HEAD_IMG_URL_FIELD_NUMBER = 2;
    public static final int IS_QQ_USER_FIELD_NUMBER = 7;
    public static final int QQ_FRIEND = 2;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UIN_FIELD_NUMBER = 8;
    public static final int USER_GENDER_FIELD_NUMBER = 9;
    public static final int USER_LOGO_URL_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field age = PBField.initUInt32(0);
    public final PBUInt32Field friend_type = PBField.initUInt32(0);
    public final PBBytesField head_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field is_qq_user = PBField.initUInt32(0);
    /**
     * uid and uin are both unsigned 64-bit, so their defaults in the map are Long values.
     */
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    
    static
    {
      int[] fieldTags = new int[9];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      // Jumps from 26 (field 3) to 40 = 5 * 8 + 0 for friend_type, skipping field 4.
      fieldTags[3] = 40;
      fieldTags[4] = 50;
      fieldTags[5] = 56;
      fieldTags[6] = 64;
      fieldTags[7] = 72;
      fieldTags[8] = 80;
      String[] fieldNames = new String[9];
      fieldNames[0] = "uid";
      fieldNames[1] = "head_img_url";
      fieldNames[2] = "anchor_name";
      fieldNames[3] = "friend_type";
      fieldNames[4] = "user_logo_url";
      fieldNames[5] = "is_qq_user";
      fieldNames[6] = "uin";
      fieldNames[7] = "user_gender";
      fieldNames[8] = "age";
      // Default types follow the field kinds: Long for uid and uin, ByteStringMicro.EMPTY for the
      // three byte fields, Integer for the four uint32 fields.
      Object[] defaultValues = new Object[9];
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = ByteStringMicro.EMPTY;
      defaultValues[2] = ByteStringMicro.EMPTY;
      defaultValues[3] = Integer.valueOf(0);
      defaultValues[4] = ByteStringMicro.EMPTY;
      defaultValues[5] = Integer.valueOf(0);
      defaultValues[6] = Long.valueOf(0L);
      defaultValues[7] = Integer.valueOf(0);
      defaultValues[8] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaultValues, UserInfo.class);
    }
  }
}
