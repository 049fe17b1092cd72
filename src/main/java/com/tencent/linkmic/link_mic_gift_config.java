/*
 * Declares an empty request, a response made of result, errmsg and a repeated gift_list, and
 * GiftExtInfo as the list's element type, which pairs a gift id with like and dislike counts.
 */
package com.tencent.linkmic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the link-mic gift config service (command 0x4100/1): the like/dislike weight of each gift in a
 * link-mic room. Field numbers are this project's own.
 */
public final class link_mic_gift_config {
  public static final class GiftExtInfo extends MessageMicro<GiftExtInfo> {
    /**
     * id, attr_like_cnt and attr_dislike_cnt are uint32 varints at fields 1 to 3 (tags 8, 16 and
     * 24), each defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "id", "attr_like_cnt", "attr_dislike_cnt" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GiftExtInfo.class);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field attr_like_cnt = PBField.initUInt32(0);
    public final PBUInt32Field attr_dislike_cnt = PBField.initUInt32(0);
  }

  public static final class GetGiftExtInfoReq extends MessageMicro<GetGiftExtInfoReq> {
    /**
     * The empty arrays give a message with no fields, so a request of this type serializes to zero
     * bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetGiftExtInfoReq.class);
  }

  public static final class GetGiftExtInfoRsp extends MessageMicro<GetGiftExtInfoRsp> {
    /**
     * gift_list is repeated field 3 (tag 26), with each element a length-delimited GiftExtInfo;
     * its map default is null. result and errmsg take fields 1 and 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "gift_list" }, new Object[] { Integer.valueOf(0), "", null }, GetGiftExtInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public final PBRepeatMessageField<GiftExtInfo> gift_list = PBField.initRepeatMessage(GiftExtInfo.class);
  }
}
