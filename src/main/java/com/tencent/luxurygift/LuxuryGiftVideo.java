/*
 * Declares the request and reply messages of the gift video config query on the MessageMicro
 * runtime. The request names a category and a level as two unsigned varints, and the reply returns
 * a repeated list of VideoUrl entries. The classes hold no logic; encoding and decoding come from
 * the base class.
 */
package com.tencent.luxurygift;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the luxury gift (noble car) video config query (CS 30224/2): the videos of a category at a
 * quality level. Field numbers are this project's own.
 */
public final class LuxuryGiftVideo {
  /**
   * Private constructor: the outer class only groups the message types.
   */
  private LuxuryGiftVideo() {}

  public static final class GetLuxuryGiftVideoConfigByCategoryReq extends MessageMicro<GetLuxuryGiftVideoConfigByCategoryReq> {
    /**
     * category and level are fields 1 and 2 (tags 8 and 16), both 0 until set.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "category", "level" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetLuxuryGiftVideoConfigByCategoryReq.class);
    public final PBUInt32Field category = PBField.initUInt32(0);
    public final PBUInt32Field level = PBField.initUInt32(0);
  }

  /**
   * One gift video: lge_id is the gift id, hash the md5 of the zip at url.
   */
  public static final class VideoUrl extends MessageMicro<VideoUrl> {
    /**
     * lge_id and hash are strings at fields 1 and 2, and url is field 4 (tag 34). level, is_grey,
     * vibrate and vibrate_range are unsigned varints at fields 3, 5, 6 and 7.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34, 40, 48, 56 }, new String[] { "lge_id", "hash", "level", "url", "is_grey", "vibrate", "vibrate_range" }, new Object[] { "", "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, VideoUrl.class);
    public final PBStringField lge_id = PBField.initString("");
    public final PBStringField hash = PBField.initString("");
    public final PBUInt32Field level = PBField.initUInt32(0);
    public final PBStringField url = PBField.initString("");
    public final PBUInt32Field is_grey = PBField.initUInt32(0);
    public final PBUInt32Field vibrate = PBField.initUInt32(0);
    public final PBUInt32Field vibrate_range = PBField.initUInt32(0);
  }

  public static final class GetLuxuryGiftVideoConfigByCategoryRsp extends MessageMicro<GetLuxuryGiftVideoConfigByCategoryRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "video_url" }, new Object[] { null }, GetLuxuryGiftVideoConfigByCategoryRsp.class);
    /**
     * Repeated at field 1. The list starts empty and stays empty when a reply carries no videos.
     */
    public final PBRepeatMessageField<VideoUrl> video_url = PBField.initRepeatMessage(VideoUrl.class);
  }
}
