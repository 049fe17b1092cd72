/*
 * Declares the medal wall messages for the mobileqq micro protobuf runtime; each class pairs a
 * static field map with public PB field objects that hold the values. The three arrays given to
 * initFieldMap run in parallel, with a tag, a name and a default at each position, and the fields
 * below are declared in the same order. Adding or moving a field therefore means changing all four
 * in step. GetMedalWallListReq and GetMedalWallListRsp read one user's wall, and AdornMedalReq
 * names a medal and an op_type while AdornMedalRsp returns only a code.
 */
package com.tencent.now.noble;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the medal wall service: a user's noble, activity and fans medals and wearing one.
 * Field numbers are this project's own.
 */
public final class MedalWallProto {
  /**
   * One medal: name, description and the two face images are raw bytes, while user_nick and
   * logo_full_url are strings.
   */
  public static final class MedalInfo extends MessageMicro<MedalInfo> {
    /**
     * Each tag is the field number shifted left three bits plus the protobuf wire type: 8 is field
     * 1 as a varint, 18 is field 2 length-delimited, 82 is field 10 (a string) and 106 is field 13
     * (bytes).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50, 56, 64, 72, 82, 90, 98, 106 }, new String[] { "medal_id", "medal_name", "medal_version", "medal_start_time", "medal_end_time", "medal_desc", "medal_index", "medal_level", "medal_uid", "user_nick", "logo_full_url", "medal_face_small", "medal_face_bigger" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), "", "", ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, MedalInfo.class);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBBytesField medal_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field medal_version = PBField.initUInt32(0);
    public final PBUInt32Field medal_start_time = PBField.initUInt32(0);
    public final PBUInt32Field medal_end_time = PBField.initUInt32(0);
    public final PBBytesField medal_desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field medal_index = PBField.initUInt32(0);
    public final PBUInt32Field medal_level = PBField.initUInt32(0);
    /**
     * The only 64-bit field here, so its default in the map is a Long rather than an Integer.
     */
    public final PBUInt64Field medal_uid = PBField.initUInt64(0L);
    public final PBStringField user_nick = PBField.initString("");
    public final PBStringField logo_full_url = PBField.initString("");
    public final PBBytesField medal_face_small = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField medal_face_bigger = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetMedalWallListReq extends MessageMicro<GetMedalWallListReq> {
    /**
     * The uid whose wall is requested, sent as tag 8 (field 1, varint).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "targetUid" }, new Object[] { Long.valueOf(0L) }, GetMedalWallListReq.class);
    public final PBUInt64Field targetUid = PBField.initUInt64(0L);
  }

  public static final class GetMedalWallListRsp extends MessageMicro<GetMedalWallListRsp> {
    /**
     * The three message fields have null as their map default; level, point and next_point are
     * plain unsigned ints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 66 }, new String[] { "retcode", "noble_medal", "activity_medal_list", "fans_medal_list", "level", "point", "next_point", "logo_url" }, new Object[] { Integer.valueOf(0), null, null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, GetMedalWallListRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    /**
     * A nested message field: unlike the others it is not final, and it holds a MedalInfo itself
     * rather than a PB wrapper.
     */
    public MedalInfo noble_medal = new MedalInfo();
    /**
     * Repeated MedalInfo lists, tags 26 and 34 (fields 3 and 4, length-delimited), with one entry
     * per medal.
     */
    public final PBRepeatMessageField<MedalInfo> activity_medal_list = PBField.initRepeatMessage(MedalInfo.class);
    public final PBRepeatMessageField<MedalInfo> fans_medal_list = PBField.initRepeatMessage(MedalInfo.class);
    public final PBUInt32Field level = PBField.initUInt32(0);
    public final PBUInt32Field point = PBField.initUInt32(0);
    public final PBUInt32Field next_point = PBField.initUInt32(0);
    public final PBStringField logo_url = PBField.initString("");
  }

  public static final class AdornMedalReq extends MessageMicro<AdornMedalReq> {
    /**
     * Both fields are unsigned ints sent as varints, tags 8 and 16 for fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "medal_id", "op_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, AdornMedalReq.class);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field op_type = PBField.initUInt32(0);
  }

  public static final class AdornMedalRsp extends MessageMicro<AdornMedalRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "retcode" }, new Object[] { Integer.valueOf(0) }, AdornMedalRsp.class);
    /**
     * The adorn request's only result is this return code.
     */
    public final PBUInt32Field retcode = PBField.initUInt32(0);
  }
}
