package com.tencent.now.ranknumpush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the live rank count push (room push 159, RankDataFetcher). Field numbers are this project's own.
 */
public final class RankNumPush {
  public static final class LiveRankNumPush extends MessageMicro<LiveRankNumPush> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "rank_num" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, LiveRankNumPush.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBInt32Field rank_num = PBField.initInt32(0);
  }
}
