/*
 * Declares the request for the user's held items and its reply, which lists PackageInfo entries
 * and ActiveInfo text and link pairs. PackageInfo wraps pbgiftinfo.GiftInfoRsp with a count, so
 * gift records decoded here use the same layout as the gift panel. Each class lines up its static
 * tag, name and default arrays with its public fields.
 */
package com.tencent.pbgiftinfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the gift package service (command 0x7016): the gifts the user holds. Field numbers are
 * this project's own.
 */
public final class repositoryGift {
  public static final class ActiveInfo extends MessageMicro<ActiveInfo> {
    /**
     * Tags 10 and 18 are fields 1 and 2, both length-delimited bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "text", "jump_url" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, ActiveInfo.class);
    public final PBBytesField text = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField jump_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PackageInfo extends MessageMicro<PackageInfo> {
    /**
     * Tag 10 is field 1 as a nested message, so gift_info's map default is null; gift_num is the
     * varint field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "gift_info", "gift_num" }, new Object[] { null, Integer.valueOf(0) }, PackageInfo.class);
    public pbgiftinfo.GiftInfoRsp gift_info = new pbgiftinfo.GiftInfoRsp();
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
  }

  public static final class GetUserItemReq extends MessageMicro<GetUserItemReq> {
    /**
     * room_id and cur_confirm_id are 64-bit here, while room_type is 32-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "room_id", "room_type", "cur_confirm_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L) }, GetUserItemReq.class);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field room_type = PBField.initUInt32(0);
    public final PBUInt64Field cur_confirm_id = PBField.initUInt64(0L);
  }

  public static final class GetUserItemRsp extends MessageMicro<GetUserItemRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "result", "gift_list", "active_text", "need_red_id" }, new Object[] { Integer.valueOf(0), null, null, Long.valueOf(0L) }, GetUserItemRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<PackageInfo> gift_list = PBField.initRepeatMessage(PackageInfo.class);
    public final PBRepeatMessageField<ActiveInfo> active_text = PBField.initRepeatMessage(ActiveInfo.class);
    /**
     * need_red_id is a 64-bit field 4 here; GivePayGiftRsp in pbpaygiftsvr declares a field of the
     * same name as 32-bit.
     */
    public final PBUInt64Field need_red_id = PBField.initUInt64(0L);
  }
}
