/*
 * Declares MessageMicro protobuf messages for the official account query. The request names one
 * 64-bit uin. The reply has a result code, a plain list of account uins, a list pairing a uin with
 * its type, and a single nobility flag. The two lists are independent fields, and nothing in the
 * schema ties their lengths or order together.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the private-message official accounts query (system uins, their types, noble flag).
 * Field numbers are this project's own.
 */
public final class PullPMSystemUin {
  public static final class OfficialAccountType extends MessageMicro<OfficialAccountType> {
    /**
     * Pairs a 64-bit uin with an unsigned 32-bit type, at fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uin", "type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, OfficialAccountType.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  public static final class GetOfficialAccountReq extends MessageMicro<GetOfficialAccountReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0L) }, GetOfficialAccountReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }

  public static final class GetOfficialAccountRsp extends MessageMicro<GetOfficialAccountRsp> {
    /**
     * official_account is a repeated scalar: tag 16 is field 2 as a varint, so each uin comes as
     * its own varint entry and the Long 0 default applies per item. account_type (tag 26) repeats
     * whole OfficialAccountType messages. is_nobility is a single varint at field 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "ret_code", "official_account", "account_type", "is_nobility" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0) }, GetOfficialAccountRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBRepeatField<Long> official_account = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatMessageField<OfficialAccountType> account_type = PBField.initRepeatMessage(OfficialAccountType.class);
    public final PBUInt32Field is_nobility = PBField.initUInt32(0);
  }
}
