/*
 * Defines protobuf message classes whose fields describe anchors, rooms, channels, clipboard text
 * and deeplinks, together with the request and response messages that carry them, all built on the
 * MessageMicro runtime. Each message class holds one public PB field object per protobuf field,
 * already set to its default. Each class also has one static field map, built once when the class
 * loads from three arrays matched by position: wire tags, Java field names and default values.
 * Response messages nest the smaller messages declared here, either as a single pre-built instance
 * or as a repeated list. No methods are declared; any encoding or decoding is inherited from
 * MessageMicro.
 */
package com.tencent.ActivitySupport;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds the nested message types only and has no state of its own.
 */
public final class ActivitySupport
{
  /**
   * The private constructor stops anyone creating the holder; only the nested message classes are
   * meant to be instantiated.
   */
  private ActivitySupport() {}

  /**
   * Five scalar fields used as a nested message by GetChannelAnchorInfoRsp, GetClipboardRsq and
   * GetDeeplinkAnchorInfoRsp, where it appears both as a single field and as the repeated
   * anchorRecommend list.
   */
  public static final class AnchorInfoEx
    extends MessageMicro<AnchorInfoEx>
  {
    /**
     * The field map below never reads these *_FIELD_NUMBER constants. The tags in the static block
     * are what bind each field to its number on the wire, so renumbering a field means changing
     * both the constant and its tag.
     */
    public static final int LOGO_URL_FIELD_NUMBER = 2;
    public static final int NICK_FIELD_NUMBER = 3;
    public static final int ROOM_ID_FIELD_NUMBER = 5;
    public static final int ROOM_TYPE_FIELD_NUMBER = 4;
    /**
     * Built once in the static initializer and shared by every instance of the class.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UIN_FIELD_NUMBER = 1;
    /**
     * The field objects are final, so callers change values through each PB field object rather
     * than by reassigning the reference.
     */
    public final PBStringField logo_url = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    static
    {
      int[] fieldTags = new int[5];
      // Each tag is (field number << 3) | wire type. Here 8 = 1<<3|0 encodes uin as a varint, and
      // 18 = 2<<3|2 encodes logo_url as a length-delimited string.
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      // 32 = 4<<3|0 encodes room_type as a varint and 40 = 5<<3|0 does the same for room_id. The
      // names array follows this tag order, not the alphabetical order of the Java field
      // declarations above; only position in the arrays matters.
      fieldTags[3] = 32;
      fieldTags[4] = 40;
      // Defaults are boxed to match each field type: Long for uint64, Integer for uint32 and ""
      // for strings. Adding a field means appending to all three arrays at the same position and
      // growing fieldTags.
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "uin", "logo_url", "nick", "room_type", "room_id" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0), Long.valueOf(0L) }, AnchorInfoEx.class);
    }
  }
  
  /**
   * Four strings and one uint32. Its numbers, tags and defaults are identical to ClipboardInfo's,
   * but it is a separate class, so editing one layout leaves the other unchanged.
   */
  public static final class ChannelInfo
    extends MessageMicro<ChannelInfo>
  {
    public static final int CLOSE_TIPS_STR_FIELD_NUMBER = 4;
    public static final int IN_ROOM_STR_FIELD_NUMBER = 3;
    public static final int LIVE_STATUS_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int TNOW_URL_FIELD_NUMBER = 1;
    public static final int WORDING_FIELD_NUMBER = 2;
    public final PBStringField close_tips_str = PBField.initString("");
    public final PBStringField in_room_str = PBField.initString("");
    public final PBUInt32Field live_status = PBField.initUInt32(0);
    public final PBStringField tnow_url = PBField.initString("");
    public final PBStringField wording = PBField.initString("");
    
    static
    {
      int[] fieldTags = new int[5];
      // 10 = 1<<3|2 makes field 1 a length-delimited string here, whereas field 1 of AnchorInfoEx
      // is a varint.
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      // 40 = 5<<3|0: live_status is the only varint in this message.
      fieldTags[4] = 40;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "tnow_url", "wording", "in_room_str", "close_tips_str", "live_status" }, new Object[] { "", "", "", "", Integer.valueOf(0) }, ChannelInfo.class);
    }
  }
  
  /**
   * Same layout as ChannelInfo, field for field. It is nested only in GetClipboardRsq.
   */
  public static final class ClipboardInfo
    extends MessageMicro<ClipboardInfo>
  {
    public static final int CLOSE_TIPS_STR_FIELD_NUMBER = 4;
    public static final int IN_ROOM_STR_FIELD_NUMBER = 3;
    public static final int LIVE_STATUS_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int TNOW_URL_FIELD_NUMBER = 1;
    public static final int WORDING_FIELD_NUMBER = 2;
    public final PBStringField close_tips_str = PBField.initString("");
    public final PBStringField in_room_str = PBField.initString("");
    public final PBUInt32Field live_status = PBField.initUInt32(0);
    public final PBStringField tnow_url = PBField.initString("");
    public final PBStringField wording = PBField.initString("");
    
    static
    {
      int[] fieldTags = new int[5];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 40;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "tnow_url", "wording", "in_room_str", "close_tips_str", "live_status" }, new Object[] { "", "", "", "", Integer.valueOf(0) }, ClipboardInfo.class);
    }
  }
  
  /**
   * Two-field message nested as currAnchorInfo in GetLiveCloseRecommendListRsq. It carries a room
   * id as uint64 and a cover URL string.
   */
  public static final class CurrAnchorInfo
    extends MessageMicro<CurrAnchorInfo>
  {
    public static final int ROOM_COVER_URL_16_9_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField room_cover_url_16_9 = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    
    static
    {
      int[] fieldTags = new int[2];
      // 8 = 1<<3|0 encodes room_id as a varint, and 18 = 2<<3|2 encodes the cover URL string.
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "room_id", "room_cover_url_16_9" }, new Object[] { Long.valueOf(0L), "" }, CurrAnchorInfo.class);
    }
  }
  
  /**
   * The largest message here, with eleven fields mixing an enum, strings, uint32 flags and uint64
   * timestamps. It is nested as deeplinkInfo in GetDeeplinkAnchorInfoRsp.
   */
  public static final class DeeplinkInfo
    extends MessageMicro<DeeplinkInfo>
  {
    public static final int CLOSE_TIPS_STR_FIELD_NUMBER = 4;
    public static final int COUNTDOWN_TIMESTAMP_FIELD_NUMBER = 10;
    public static final int IN_ROOM_STR_FIELD_NUMBER = 3;
    public static final int IS_RECOMMEND_FIELD_NUMBER = 9;
    public static final int IS_TIPS_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int SOURCE_FIELD_NUMBER = 7;
    public static final int SUB_SOURCE_FIELD_NUMBER = 8;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VIBRATE_TYPE_FIELD_NUMBER = 11;
    public static final int WAIT_MAX_TIPS_TIMESTAMP_FIELD_NUMBER = 5;
    public static final int WORDING_FIELD_NUMBER = 2;
    public final PBStringField close_tips_str = PBField.initString("");
    public final PBUInt64Field countdown_timestamp = PBField.initUInt64(0L);
    public final PBStringField in_room_str = PBField.initString("");
    public final PBUInt32Field is_recommend = PBField.initUInt32(0);
    public final PBUInt32Field is_tips = PBField.initUInt32(0);
    public final PBStringField source = PBField.initString("");
    public final PBStringField sub_source = PBField.initString("");
    /**
     * type is the only enum field in the holder, and its default is 1, not 0. An instance whose
     * type was never set therefore holds 1, and the defaults array repeats this with
     * Integer.valueOf(1).
     */
    public final PBEnumField type = PBField.initEnum(1);
    public final PBUInt32Field vibrate_type = PBField.initUInt32(0);
    public final PBUInt64Field wait_max_tips_timestamp = PBField.initUInt64(0L);
    public final PBStringField wording = PBField.initString("");
    
    static
    {
      int[] fieldTags = new int[11];
      // 8 = 1<<3|0: the enum is written as a varint, like the unsigned integer fields.
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      // 40 = 5<<3|0 and 48 = 6<<3|0 are the uint64 wait_max_tips_timestamp and the uint32 is_tips,
      // both varints.
      fieldTags[4] = 40;
      fieldTags[5] = 48;
      // 58 = 7<<3|2 and 66 = 8<<3|2 carry the source and sub_source strings as length-delimited
      // fields.
      fieldTags[6] = 58;
      fieldTags[7] = 66;
      fieldTags[8] = 72;
      fieldTags[9] = 80;
      // 88 = 11<<3|0: vibrate_type is the highest field number in this message and is written as a
      // varint.
      fieldTags[10] = 88;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "type", "wording", "in_room_str", "close_tips_str", "wait_max_tips_timestamp", "is_tips", "source", "sub_source", "is_recommend", "countdown_timestamp", "vibrate_type" }, new Object[] { Integer.valueOf(1), "", "", "", Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, DeeplinkInfo.class);
    }
  }
  
  /**
   * A URL, a uint32 status and four generic ext strings. It is nested as deeplinkInfoExt in
   * GetDeeplinkAnchorInfoRsp.
   */
  public static final class DeeplinkInfoExt
    extends MessageMicro<DeeplinkInfoExt>
  {
    public static final int EXT1_FIELD_NUMBER = 3;
    public static final int EXT2_FIELD_NUMBER = 4;
    public static final int EXT3_FIELD_NUMBER = 5;
    public static final int EXT4_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int URL_FIELD_NUMBER = 1;
    public final PBStringField ext1 = PBField.initString("");
    public final PBStringField ext2 = PBField.initString("");
    public final PBStringField ext3 = PBField.initString("");
    public final PBStringField ext4 = PBField.initString("");
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBStringField url = PBField.initString("");
    
    static
    {
      int[] fieldTags = new int[6];
      fieldTags[0] = 10;
      // 16 = 2<<3|0 makes status the only varint. Every other tag here ends in wire type 2.
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "url", "status", "ext1", "ext2", "ext3", "ext4" }, new Object[] { "", Integer.valueOf(0), "", "", "", "" }, DeeplinkInfoExt.class);
    }
  }
  
  /**
   * A request with a uid, a channel id and client description fields, one of which is a repeated
   * string. Its layout differs from the other three requests, so tags cannot be copied between
   * them.
   */
  public static final class GetChannelAnchorInfoReq
    extends MessageMicro<GetChannelAnchorInfoReq>
  {
    public static final int CHANNEL_ID_FIELD_NUMBER = 2;
    public static final int CLIENT_BUILD_FIELD_NUMBER = 3;
    public static final int CLIENT_ID_FIELD_NUMBER = 5;
    public static final int CLIENT_MODE_FIELD_NUMBER = 8;
    public static final int CLIENT_OS_FIELD_NUMBER = 6;
    public static final int CLIENT_OS_VER_FIELD_NUMBER = 7;
    public static final int CLIENT_VERSION_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * client_id is a repeated string that starts empty. Every element is written under the same
     * tag, 42 = 5<<3|2, and its slot in the defaults array holds "" as the element default.
     */
    public final PBRepeatField<String> client_id = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField client_mode = PBField.initString("");
    public final PBUInt32Field client_os = PBField.initUInt32(0);
    public final PBStringField client_os_ver = PBField.initString("");
    public final PBStringField client_version = PBField.initString("");
    public final PBStringField channel_id = PBField.initString("");
    public final PBStringField client_build = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      // The names array maps client_build to field 3 (tag 26) and client_version to field 4 (tag
      // 34), matching the constants even though the Java declarations list them in another order.
      int[] fieldTags = new int[8];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      // 48 = 6<<3|0: client_os and uid are the only varint fields in this request.
      fieldTags[5] = 48;
      fieldTags[6] = 58;
      fieldTags[7] = 66;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "uid", "channel_id", "client_build", "client_version", "client_id", "client_os", "client_os_ver", "client_mode" }, new Object[] { Long.valueOf(0L), "", "", "", "", Integer.valueOf(0), "", "" }, GetChannelAnchorInfoReq.class);
    }
  }
  
  /**
   * A result code and errmsg, followed by a ChannelInfo, an AnchorInfoEx and a vibrate_type.
   */
  public static final class GetChannelAnchorInfoRsp
    extends MessageMicro<GetChannelAnchorInfoRsp>
  {
    public static final int ANCHOR_INFO_EX_FIELD_NUMBER = 4;
    public static final int CHANNEL_INFO_FIELD_NUMBER = 3;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int VIBRATE_TYPE_FIELD_NUMBER = 5;
    /**
     * The nested message fields are not final and start as fresh empty instances, so the reference
     * is never null on a new response. Their slots in the defaults array hold null.
     */
    public ActivitySupport.AnchorInfoEx anchor_info_ex = new ActivitySupport.AnchorInfoEx();
    public ActivitySupport.ChannelInfo channel_info = new ActivitySupport.ChannelInfo();
    public final PBStringField errmsg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field vibrate_type = PBField.initUInt32(0);
    
    static
    {
      int[] fieldTags = new int[5];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      // 26 = 3<<3|2 and 34 = 4<<3|2: nested messages go on the wire as length-delimited fields,
      // like strings.
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      // 40 = 5<<3|0 writes vibrate_type as a varint. It is field 5 here but field 11 in
      // DeeplinkInfo.
      fieldTags[4] = 40;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "result", "errmsg", "channel_info", "anchor_info_ex", "vibrate_type" }, new Object[] { Integer.valueOf(0), "", null, null, Integer.valueOf(0) }, GetChannelAnchorInfoRsp.class);
    }
  }
  
  /**
   * The clipboard text takes field 1, which pushes uid to field 2 and each client field one number
   * higher than in GetChannelAnchorInfoReq.
   */
  public static final class GetClipboardReq
    extends MessageMicro<GetClipboardReq>
  {
    public static final int CHANNEL_ID_FIELD_NUMBER = 3;
    public static final int CLIENT_BUILD_FIELD_NUMBER = 4;
    public static final int CLIENT_ID_FIELD_NUMBER = 6;
    public static final int CLIENT_MODE_FIELD_NUMBER = 9;
    public static final int CLIENT_OS_FIELD_NUMBER = 7;
    public static final int CLIENT_OS_VER_FIELD_NUMBER = 8;
    public static final int CLIENT_VERSION_FIELD_NUMBER = 5;
    public static final int CLIPBOARD_CONTENT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UID_FIELD_NUMBER = 2;
    public final PBStringField channel_id = PBField.initString("");
    public final PBRepeatField<String> client_id = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField client_mode = PBField.initString("");
    public final PBUInt32Field client_os = PBField.initUInt32(0);
    public final PBStringField client_os_ver = PBField.initString("");
    public final PBStringField client_version = PBField.initString("");
    public final PBStringField client_build = PBField.initString("");
    public final PBStringField clipboard_content = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      int[] fieldTags = new int[9];
      fieldTags[0] = 10;
      // 10 = 1<<3|2 is the clipboard_content string and 16 = 2<<3|0 is uid as a varint.
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      // 56 = 7<<3|0 is client_os, the only other varint; 42 = 5<<3|2 is client_version here, not
      // client_id as in GetChannelAnchorInfoReq.
      fieldTags[6] = 56;
      fieldTags[7] = 66;
      fieldTags[8] = 74;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "clipboard_content", "uid", "channel_id", "client_build", "client_version", "client_id", "client_os", "client_os_ver", "client_mode" }, new Object[] { "", Long.valueOf(0L), "", "", "", "", Integer.valueOf(0), "", "" }, GetClipboardReq.class);
    }
  }
  
  /**
   * A result and errmsg, then a ClipboardInfo at field 3 and an AnchorInfoEx at field 4, both
   * pre-built.
   */
  public static final class GetClipboardRsq
    extends MessageMicro<GetClipboardRsq>
  {
    public static final int ANCHOR_INFO_EX_FIELD_NUMBER = 4;
    public static final int CLIPBOARD_INFO_FIELD_NUMBER = 3;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RESULT_FIELD_NUMBER = 1;
    public ActivitySupport.AnchorInfoEx anchor_info_ex = new ActivitySupport.AnchorInfoEx();
    public ActivitySupport.ClipboardInfo clipboard_info = new ActivitySupport.ClipboardInfo();
    public final PBStringField errmsg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      int[] fieldTags = new int[4];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "result", "errmsg", "clipboard_info", "anchor_info_ex" }, new Object[] { Integer.valueOf(0), "", null, null }, GetClipboardRsq.class);
    }
  }
  
  /**
   * An is_new flag takes field 2 and client_id moves up to field 3, so the same field names use
   * different tags than in the other requests.
   */
  public static final class GetDeeplinkAnchorInfoReq
    extends MessageMicro<GetDeeplinkAnchorInfoReq>
  {
    public static final int CHANNEL_ID_FIELD_NUMBER = 4;
    public static final int CLIENT_BUILD_FIELD_NUMBER = 5;
    public static final int CLIENT_ID_FIELD_NUMBER = 3;
    public static final int CLIENT_MODE_FIELD_NUMBER = 9;
    public static final int CLIENT_OS_FIELD_NUMBER = 7;
    public static final int CLIENT_OS_VER_FIELD_NUMBER = 8;
    public static final int CLIENT_VERSION_FIELD_NUMBER = 6;
    public static final int IS_NEW_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UID_FIELD_NUMBER = 1;
    public final PBStringField channel_id = PBField.initString("");
    public final PBRepeatField<String> client_id = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField client_mode = PBField.initString("");
    public final PBUInt32Field client_os = PBField.initUInt32(0);
    public final PBStringField client_os_ver = PBField.initString("");
    public final PBStringField client_build = PBField.initString("");
    public final PBStringField client_version = PBField.initString("");
    public final PBUInt32Field is_new = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      int[] fieldTags = new int[9];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      // 26 = 3<<3|2 is the repeated client_id, which shares its tag with client_build in
      // GetChannelAnchorInfoReq.
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 56;
      fieldTags[7] = 66;
      fieldTags[8] = 74;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "uid", "is_new", "client_id", "channel_id", "client_build", "client_version", "client_os", "client_os_ver", "client_mode" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "", "", "", Integer.valueOf(0), "", "" }, GetDeeplinkAnchorInfoReq.class);
    }
  }
  
  /**
   * A result and errmsg, then three single nested messages and one repeated list of AnchorInfoEx.
   */
  public static final class GetDeeplinkAnchorInfoRsp
    extends MessageMicro<GetDeeplinkAnchorInfoRsp>
  {
    public static final int ANCHORINFOEX_FIELD_NUMBER = 4;
    public static final int ANCHORRECOMMEND_FIELD_NUMBER = 6;
    public static final int DEEPLINKINFOEXT_FIELD_NUMBER = 5;
    public static final int DEEPLINKINFO_FIELD_NUMBER = 3;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * anchorRecommend is a repeated message field that starts empty; each element is written under
     * tag 50 = 6<<3|2. Unlike the single nested fields it is final, so callers fill it rather than
     * replace it.
     */
    public final PBRepeatMessageField<ActivitySupport.AnchorInfoEx> anchorRecommend = PBField.initRepeatMessage(ActivitySupport.AnchorInfoEx.class);
    public ActivitySupport.AnchorInfoEx anchorInfoEx = new ActivitySupport.AnchorInfoEx();
    public ActivitySupport.DeeplinkInfo deeplinkInfo = new ActivitySupport.DeeplinkInfo();
    public ActivitySupport.DeeplinkInfoExt deeplinkInfoExt = new ActivitySupport.DeeplinkInfoExt();
    public final PBStringField errmsg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      int[] fieldTags = new int[6];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      // The four nulls cover the three single nested messages and the repeated list, all of which
      // are message-typed slots.
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "result", "errmsg", "deeplinkInfo", "anchorInfoEx", "deeplinkInfoExt", "anchorRecommend" }, new Object[] { Integer.valueOf(0), "", null, null, null, null }, GetDeeplinkAnchorInfoRsp.class);
    }
  }
  
  /**
   * currRoomId takes field 1 and uid field 2; the client fields then use the same numbers as in
   * GetClipboardReq.
   */
  public static final class GetLiveCloseRecommendListReq
    extends MessageMicro<GetLiveCloseRecommendListReq>
  {
    public static final int CHANNEL_ID_FIELD_NUMBER = 3;
    public static final int CLIENT_BUILD_FIELD_NUMBER = 4;
    public static final int CLIENT_ID_FIELD_NUMBER = 6;
    public static final int CLIENT_MODE_FIELD_NUMBER = 9;
    public static final int CLIENT_OS_FIELD_NUMBER = 7;
    public static final int CLIENT_OS_VER_FIELD_NUMBER = 8;
    public static final int CLIENT_VERSION_FIELD_NUMBER = 5;
    public static final int CURRROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UID_FIELD_NUMBER = 2;
    public final PBStringField channel_id = PBField.initString("");
    public final PBRepeatField<String> client_id = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField client_mode = PBField.initString("");
    public final PBUInt32Field client_os = PBField.initUInt32(0);
    public final PBStringField client_os_ver = PBField.initString("");
    public final PBStringField client_build = PBField.initString("");
    public final PBStringField client_version = PBField.initString("");
    public final PBUInt64Field currRoomId = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    
    static
    {
      int[] fieldTags = new int[9];
      // 8 = 1<<3|0 and 16 = 2<<3|0 write both uint64 ids as varints.
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 56;
      fieldTags[7] = 66;
      fieldTags[8] = 74;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "currRoomId", "uid", "channel_id", "client_build", "client_version", "client_id", "client_os", "client_os_ver", "client_mode" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), "", "", "", "", Integer.valueOf(0), "", "" }, GetLiveCloseRecommendListReq.class);
    }
  }
  
  /**
   * A result, errmsg and a uint32 recommend_type, then a repeated list of RecommendAnchorInfo and
   * one CurrAnchorInfo.
   */
  public static final class GetLiveCloseRecommendListRsq
    extends MessageMicro<GetLiveCloseRecommendListRsq>
  {
    public static final int CURRANCHORINFO_FIELD_NUMBER = 5;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int RECOMMENDANCHORINFO_FIELD_NUMBER = 4;
    public static final int RECOMMEND_TYPE_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public ActivitySupport.CurrAnchorInfo currAnchorInfo = new ActivitySupport.CurrAnchorInfo();
    public final PBStringField errmsg = PBField.initString("");
    /**
     * Repeated RecommendAnchorInfo under tag 34 = 4<<3|2. It starts empty, and its reference
     * cannot be replaced.
     */
    public final PBRepeatMessageField<ActivitySupport.RecommendAnchorInfo> recommendAnchorInfo = PBField.initRepeatMessage(ActivitySupport.RecommendAnchorInfo.class);
    public final PBUInt32Field recommend_type = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    
    static
    {
      int[] fieldTags = new int[5];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      // 24 = 3<<3|0 makes recommend_type a varint, and 42 = 5<<3|2 makes currAnchorInfo
      // length-delimited.
      fieldTags[2] = 24;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "result", "errmsg", "recommend_type", "recommendAnchorInfo", "currAnchorInfo" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null, null }, GetLiveCloseRecommendListRsq.class);
    }
  }
  
  /**
   * Shares fields 1 to 3 with AnchorInfoEx, but field 4 is room_id as uint64 and there is no
   * room_type. It adds isNew, liveNum and room_cover_url, so the two messages do not match field
   * for field.
   */
  public static final class RecommendAnchorInfo
    extends MessageMicro<RecommendAnchorInfo>
  {
    public static final int ISNEW_FIELD_NUMBER = 5;
    public static final int LIVENUM_FIELD_NUMBER = 6;
    public static final int LOGO_URL_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int NICK_FIELD_NUMBER = 3;
    public static final int ROOM_COVER_URL_FIELD_NUMBER = 7;
    public static final int ROOM_ID_FIELD_NUMBER = 4;
    public static final int UIN_FIELD_NUMBER = 1;
    public final PBUInt32Field isNew = PBField.initUInt32(0);
    public final PBUInt32Field liveNum = PBField.initUInt32(0);
    public final PBStringField logo_url = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBStringField room_cover_url = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    
    static
    {
      int[] fieldTags = new int[7];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      // 32 = 4<<3|0 is room_id here, while the same tag in AnchorInfoEx carries the uint32
      // room_type.
      fieldTags[3] = 32;
      fieldTags[4] = 40;
      fieldTags[5] = 48;
      // 58 = 7<<3|2 is the last field, room_cover_url, written as a length-delimited string.
      fieldTags[6] = 58;
      __fieldMap__ = MessageMicro.initFieldMap(fieldTags, new String[] { "uin", "logo_url", "nick", "room_id", "isNew", "liveNum", "room_cover_url" }, new Object[] { Long.valueOf(0L), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "" }, RecommendAnchorInfo.class);
    }
  }
}
