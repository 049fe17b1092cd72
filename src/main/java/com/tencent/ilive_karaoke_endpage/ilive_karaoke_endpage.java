/*
 * Declares the request and reply messages behind each end page, plus a pushed gift update.
 * Requests key on a root room id and, where needed, the anchor's uid; replies return the anchor's
 * profile, counters and follow flag. The dismissed-room reply nests a repeated list of room
 * summaries, each with its own root id, user count and picture. Every class registers tags, names
 * and defaults in a static field map read by the MessageMicro base, so the declared fields and the
 * three arrays must change together.
 */
package com.tencent.ilive_karaoke_endpage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the K-song room's end pages (cmd 0x6668): the dismissed room's page (sub 3), the singer's
 * gift value (sub 1), the normal end page (sub 2) and the gift push. Field numbers are this project's own.
 */
public final class ilive_karaoke_endpage {
  public static final class KaraokeRoomInfo extends MessageMicro<KaraokeRoomInfo> {
    /**
     * root_room_id is uint64 here but uint32 in the requests below, so an id copied from a room
     * summary into a request must fit in 32 bits.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "root_room_id", "user_num", "room_pic" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "" }, KaraokeRoomInfo.class);
    public final PBUInt64Field root_room_id = PBField.initUInt64(0L);
    public final PBUInt32Field user_num = PBField.initUInt32(0);
    public final PBStringField room_pic = PBField.initString("");
  }

  public static final class GetDismissEngPageInfoReq extends MessageMicro<GetDismissEngPageInfoReq> {
    /**
     * Tags 21 and 29 are fields 2 and 3 with wire type 5 (2<<3 | 5 = 21), a fixed four-byte
     * encoding, which is why their defaults are Float values rather than varint integers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 21, 29 }, new String[] { "root_room_id", "longitude", "latitude" }, new Object[] { Integer.valueOf(0), Float.valueOf(0.0F), Float.valueOf(0.0F) }, GetDismissEngPageInfoReq.class);
    public final PBUInt32Field root_room_id = PBField.initUInt32(0);
    public final PBFloatField longitude = PBField.initFloat(0.0F);
    public final PBFloatField latitude = PBField.initFloat(0.0F);
  }

  public static final class GetDismissEngPageInfoRsp extends MessageMicro<GetDismissEngPageInfoRsp> {
    /**
     * The ten entries run in tag order from field 1 to field 10. The last, 82 = 10<<3 | 2, is the
     * repeated room list, and its null default marks it as a message entry.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42, 50, 56, 64, 72, 82 }, new String[] { "anchor_uid", "anchor_pic", "anchor_nick", "listen_num", "room_name", "room_pic", "is_follow", "total_time", "mic_num", "room_info" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, GetDismissEngPageInfoRsp.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBStringField anchor_pic = PBField.initString("");
    public final PBStringField anchor_nick = PBField.initString("");
    public final PBUInt32Field listen_num = PBField.initUInt32(0);
    public final PBStringField room_name = PBField.initString("");
    public final PBStringField room_pic = PBField.initString("");
    public final PBUInt32Field is_follow = PBField.initUInt32(0);
    public final PBUInt32Field total_time = PBField.initUInt32(0);
    public final PBUInt32Field mic_num = PBField.initUInt32(0);
    /**
     * Each room summary is written as a separate field-10 record, so the list keeps its insertion
     * order on the wire and an empty list adds nothing.
     */
    public final PBRepeatMessageField<KaraokeRoomInfo> room_info = PBField.initRepeatMessage(KaraokeRoomInfo.class);
  }

  public static final class GetGiftInfoReq extends MessageMicro<GetGiftInfoReq> {
    /**
     * Anchor comes first here, then room; GetNormalEndPageInfoReq below lists the same two ids the
     * other way round, so the same value lands under a different field number in each.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uid", "root_room_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, GetGiftInfoReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt32Field root_room_id = PBField.initUInt32(0);
  }

  public static final class GetGiftInfoRsp extends MessageMicro<GetGiftInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "gift_value" }, new Object[] { Integer.valueOf(0) }, GetGiftInfoRsp.class);
    public final PBUInt32Field gift_value = PBField.initUInt32(0);
  }

  public static final class GetNormalEndPageInfoReq extends MessageMicro<GetNormalEndPageInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "root_room_id", "anchor_uid" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, GetNormalEndPageInfoReq.class);
    public final PBUInt32Field root_room_id = PBField.initUInt32(0);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class GetNormalEndPageInfoRsp extends MessageMicro<GetNormalEndPageInfoRsp> {
    /**
     * Carries the same anchor profile fields as the dismissed-room reply, but also has gift_value
     * at field 5, so this reply includes the gift total directly.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48 }, new String[] { "anchor_uid", "anchor_pic", "anchor_nick", "is_follow", "gift_value", "listen_num" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetNormalEndPageInfoRsp.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBStringField anchor_pic = PBField.initString("");
    public final PBStringField anchor_nick = PBField.initString("");
    public final PBUInt32Field is_follow = PBField.initUInt32(0);
    public final PBUInt32Field gift_value = PBField.initUInt32(0);
    public final PBUInt32Field listen_num = PBField.initUInt32(0);
  }

  public static final class PushGiftMessage extends MessageMicro<PushGiftMessage> {
    /**
     * Pairs the same two values as GetGiftInfoReq's anchor_uid and GetGiftInfoRsp's gift_value, at
     * fields 1 and 2, both varints (tags 8 and 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uid", "gift_value" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, PushGiftMessage.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt32Field gift_value = PBField.initUInt32(0);
  }
}
