/*
 * Message schema for mapping explicit ids to uids: the request carries a repeated list of uint64
 * explicit ids, and the response carries a uint32 result code plus a repeated list of UidInfo
 * pairs.
 */
package com.tencent.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Now id -> uid lookup (28678/4: QueryUidFromExplicitID). Field numbers are this project's own.
 */
public final class AllocExplicitID {
  /**
   * Pairs one explicit id with one uid; tags 8 and 16 place both as varints in fields 1 and 2.
   */
  public static final class UidInfo extends MessageMicro<UidInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "explicitid", "uid" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, UidInfo.class);
    public final PBUInt64Field explicitid = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class QueryUidFromExplicitIDReq extends MessageMicro<QueryUidFromExplicitIDReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "explicitid_list" }, new Object[] { Long.valueOf(0L) }, QueryUidFromExplicitIDReq.class);
    /**
     * Repeated uint64 in field 1; tag 8 declares the varint wire type for each entry.
     */
    public final PBRepeatField<Long> explicitid_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class QueryUidFromExplicitIDRsp extends MessageMicro<QueryUidFromExplicitIDRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "uid_info_list" }, new Object[] { Integer.valueOf(0), null }, QueryUidFromExplicitIDRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    /**
     * Tag 18 is field 2 with the length-delimited wire type, because each UidInfo is a nested
     * message.
     */
    public final PBRepeatMessageField<UidInfo> uid_info_list = PBField.initRepeatMessage(UidInfo.class);
  }
}
