/*
 * Defines a page request that names a user, a room, a start offset and an item count, and a reply
 * that is a repeated list of ranked singers, each with nick, uid, coin total, avatar and position.
 * The MessageMicro base encodes each class from its static field map.
 */
package com.tencent.ilive_karaoke_rank;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the K-song king rank list (cmd 0x993 sub 1): one page (start, num) of a room's singers by
 * coins. Field numbers are this project's own.
 */
public final class ilive_karaoke_rank {
  public static final class RankItem extends MessageMicro<RankItem> {
    /**
     * rank here is the item's own position (field 5, tag 40 = 5<<3 | 0), distinct from the reply's
     * list, which is also called rank.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 40 }, new String[] { "nick", "uid", "coin", "avatar", "rank" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0) }, RankItem.class);
    public final PBStringField nick = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field coin = PBField.initUInt64(0L);
    public final PBStringField avatar = PBField.initString("");
    public final PBUInt32Field rank = PBField.initUInt32(0);
  }

  public static final class GetKaraokeRankReq extends MessageMicro<GetKaraokeRankReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uid", "room_id", "start", "num" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetKaraokeRankReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt32Field start = PBField.initUInt32(0);
    public final PBUInt32Field num = PBField.initUInt32(0);
  }

  public static final class GetKaraokeRankRsp extends MessageMicro<GetKaraokeRankRsp> {
    /**
     * The only entry is field 1, length-delimited (tag 10), and each ranked item is written as its
     * own field-1 record; an empty list encodes to no bytes at all.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rank" }, new Object[] { null }, GetKaraokeRankRsp.class);
    public final PBRepeatMessageField<RankItem> rank = PBField.initRepeatMessage(RankItem.class);
  }
}
