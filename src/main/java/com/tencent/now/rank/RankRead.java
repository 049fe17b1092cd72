/*
 * Declares the request and reply of the rank count query as MessageMicro classes. Each has a field
 * map that pairs every wire tag with a field name and a default value.
 */
package com.tencent.now.rank;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the live rank count query (RankDataFetcher.fetchRankNum, command 0x637/1): the anchor's current rank
 * count. Field numbers are this project's own.
 */
public final class RankRead {
  public static final class GetLiveRankNumReq extends MessageMicro<GetLiveRankNumReq> {
    /**
     * Tag 8 is field 1 as a varint (1 << 3 | 0). Names and defaults line up with the tags by
     * index.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, GetLiveRankNumReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class GetLiveRankNumRsp extends MessageMicro<GetLiveRankNumRsp> {
    /**
     * Tags 8 and 16 are fields 1 and 2, both varints, and both fields start at 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "rank_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetLiveRankNumRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBInt32Field rank_num = PBField.initInt32(0);
  }
}
