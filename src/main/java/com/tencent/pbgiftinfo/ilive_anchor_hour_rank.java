/*
 * Defines a request holding one 64-bit anchor_uid and a reply that nests a BroadCastMessage of
 * three 64-bit counters beside a 32-bit expirence_level. Each class lines up a static tag, name
 * and default array by index with its public fields.
 */
package com.tencent.pbgiftinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the anchor hour-rank service. Field numbers are this project's own.
 */
public final class ilive_anchor_hour_rank {
  public static final class BroadCastMessage extends MessageMicro<BroadCastMessage> {
    /**
     * A tag is field number × 8 + wire type, so 8, 16 and 24 are fields 1 to 3, each sent as a
     * varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "rank_level", "score", "score_span" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, BroadCastMessage.class);
    public final PBUInt64Field rank_level = PBField.initUInt64(0L);
    public final PBUInt64Field score = PBField.initUInt64(0L);
    public final PBUInt64Field score_span = PBField.initUInt64(0L);
  }

  public static final class GetAnchorCurHourRankReq extends MessageMicro<GetAnchorCurHourRankReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uid" }, new Object[] { Long.valueOf(0L) }, GetAnchorCurHourRankReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
  }

  public static final class GetAnchorCurHourRankRsp extends MessageMicro<GetAnchorCurHourRankRsp> {
    /**
     * Tag 18 is field 2 with wire type 2, so anchor_info travels as a length-delimited nested
     * message, and its map default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "expirence_level", "anchor_info" }, new Object[] { Integer.valueOf(0), null }, GetAnchorCurHourRankRsp.class);
    public final PBUInt32Field expirence_level = PBField.initUInt32(0);
    public BroadCastMessage anchor_info = new BroadCastMessage();
  }
}
