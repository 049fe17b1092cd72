/*
 * Two MessageMicro schemas. ExpressLotteryGiftInfo holds an owner uid and a repeated list of
 * LotteryInfo records, each a flat record for one gift. Every __fieldMap__ lists tags, names and
 * defaults index by index in the same order as the public fields declared after it.
 */
package com.tencent.protobuf.iliveExpressTreasureLotterySvr;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the opened gift box push (room push 156 / 0x9c, UnpackageGiftLogic): whose box it was and the gifts it
 * gave, each with name, icon and count. Field numbers are this project's own.
 */
public final class OpenExpressProtocol {
  public static final class LotteryInfo extends MessageMicro<LotteryInfo> {
    /**
     * Tags 8 to 40 are fields 1 to 5. 18 and 26 carry wire type 2 for the two strings (2 << 3 | 2,
     * 3 << 3 | 2), and the rest are varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "gift_id", "gift_name", "gift_icon", "gift_num", "gift_type" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0) }, LotteryInfo.class);
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBStringField gift_name = PBField.initString("");
    public final PBStringField gift_icon = PBField.initString("");
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
  }

  public static final class ExpressLotteryGiftInfo extends MessageMicro<ExpressLotteryGiftInfo> {
    /**
     * The null default pairs with the repeated message field at tag 18, which starts out empty.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "owner_uid", "lottery_info" }, new Object[] { Long.valueOf(0L), null }, ExpressLotteryGiftInfo.class);
    public final PBUInt64Field owner_uid = PBField.initUInt64(0L);
    public final PBRepeatMessageField<LotteryInfo> lottery_info = PBField.initRepeatMessage(LotteryInfo.class);
  }
}
