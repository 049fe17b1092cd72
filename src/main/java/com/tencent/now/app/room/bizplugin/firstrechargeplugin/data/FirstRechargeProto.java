/*
 * Declares the protobuf messages sent over the CS channel for the first-recharge packages and the
 * kiss gift. Each message class lists its fields three times, in the same order: as wire tags, as
 * names and as defaults. The typed fields below are what callers read and write. The two request
 * classes are filled by the fetchers and sent. The two response classes are filled from the
 * received bytes with mergeFrom. The fetchers then copy them into GiftPackageData or DialogData.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin.data;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the first-recharge packages and the "kiss" gift offer (FirstRechargeLogic through RechargePackageFetcher,
 * command 0x6690/1, and OldGiftDataFetcher, 0x6690/2): the packages the user may buy in this room (type, id, pay tag,
 * entry icon, amount, operator bubble image) and the one-yuan gift offered to a user who never recharged. Command and
 * field numbers are this project's own.
 */
public final class FirstRechargeProto {
  public static final class Package extends MessageMicro<Package> {
    /**
     * Each tag is the field number shifted left by three, plus the wire type. For example, 8 is
     * field 1 as a varint (type), 18 is field 2 as length-delimited (package_id), and 40 is field
     * 5 as a varint (charge_amount). The names and defaults must stay in the same order as the
     * tags.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 50 }, new String[] { "type", "package_id", "pay_tag", "icon_url", "charge_amount", "image_url" }, new Object[] { Integer.valueOf(0), "", "", "", Integer.valueOf(0), "" }, Package.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField package_id = PBField.initString("");
    public final PBStringField pay_tag = PBField.initString("");
    public final PBStringField icon_url = PBField.initString("");
    public final PBUInt32Field charge_amount = PBField.initUInt32(0);
    public final PBStringField image_url = PBField.initString("");
  }

  /**
   * Only uid and room_id go up. Both default to 0, so unset fields ask for user 0 and room 0.
   */
  public static final class GetPackagesReq extends MessageMicro<GetPackagesReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "room_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, GetPackagesReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }

  public static final class GetPackagesRsp extends MessageMicro<GetPackagesRsp> {
    /**
     * The repeated packages field has a null default, since its empty state is an empty list. A
     * result other than 0 is treated by RechargePackageFetcher as a failure.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "packages" }, new Object[] { Integer.valueOf(0), null }, GetPackagesRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBRepeatMessageField<Package> packages = PBField.initRepeatMessage(Package.class);
  }

  public static final class KissGift extends MessageMicro<KissGift> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "gift_id", "gift_name", "icon_url", "price" }, new Object[] { Long.valueOf(0L), "", "", Integer.valueOf(0) }, KissGift.class);
    public final PBUInt64Field gift_id = PBField.initUInt64(0L);
    public final PBStringField gift_name = PBField.initString("");
    public final PBStringField icon_url = PBField.initString("");
    public final PBUInt32Field price = PBField.initUInt32(0);
  }

  public static final class GetKissGiftReq extends MessageMicro<GetKissGiftReq> {
    /**
     * An empty request with no fields. The server answers it for the current user without any ids
     * from the client.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetKissGiftReq.class);
  }

  public static final class GetKissGiftRsp extends MessageMicro<GetKissGiftRsp> {
    /**
     * Tag 50 is field 6, length-delimited: the nested KissGift. All other fields before it are
     * plain scalars or the title string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50 }, new String[] { "result", "type", "uin_type", "charge_amount", "title", "gift" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", null }, GetKissGiftRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field uin_type = PBField.initUInt32(0);
    public final PBUInt32Field charge_amount = PBField.initUInt32(0);
    public final PBStringField title = PBField.initString("");
    /**
     * A non-final nested message, created up front so reads never hit null. OldGiftDataFetcher
     * checks has() to tell whether the response really carried a gift.
     */
    public KissGift gift = new KissGift();
  }
}
