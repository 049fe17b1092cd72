/*
 * Protobuf messages for the balance query. The request identifies the user and session as byte
 * fields, and the response echoes user_id alongside a result code and the u64_balance and allin
 * totals as unsigned 64-bit values.
 */
package com.tencent.pbtdian;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the balance query (command 1025, sub command 1): the user's coin balance and the
 * amount ever recharged. Field numbers are this project's own.
 */
public final class pbtdian {
  public static final class GetBalanceReq extends MessageMicro<GetBalanceReq> {
    /**
     * Tags 10, 18 and 34 are fields 1, 2 and 4 sent length-delimited as bytes; 24 is field 3 as a
     * varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "user_id", "session_key", "session_type", "from_id" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, GetBalanceReq.class);
    public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field session_type = PBField.initUInt32(0);
    public final PBBytesField from_id = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetBalanceRsp extends MessageMicro<GetBalanceRsp> {
    /**
     * Here result takes field 1 as a varint (tag 8), user_id takes field 2 as bytes (18), and the
     * two totals take fields 3 and 4 as varints (24, 32).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "result", "user_id", "u64_balance", "allin" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L), Long.valueOf(0L) }, GetBalanceRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field u64_balance = PBField.initUInt64(0L);
    public final PBUInt64Field allin = PBField.initUInt64(0L);
  }
}
