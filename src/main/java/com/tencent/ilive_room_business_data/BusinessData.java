/*
 * Declares a room user's business data as a repeated list of typed items, each pairing a numeric
 * type with a raw byte payload. The payload is not decoded at this layer. A reader checks
 * uint32_data_type and then parses bytes_data_content with the schema that type selects.
 */
package com.tencent.ilive_room_business_data;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of a room user's business data (typed items; type 2 carries the user's basic info with
 * its medals). Field numbers are this project's own.
 */
public final class BusinessData {
  public static final class BusinessDataItem extends MessageMicro<BusinessDataItem> {
    /**
     * Tag 18 makes the payload length-delimited bytes, defaulting to ByteStringMicro.EMPTY rather
     * than null, so an absent payload reads as zero length.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_data_type", "bytes_data_content" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, BusinessDataItem.class);
    public final PBUInt32Field uint32_data_type = PBField.initUInt32(0);
    public final PBBytesField bytes_data_content = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class BusinessDataContent extends MessageMicro<BusinessDataContent> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_data_item" }, new Object[] { null }, BusinessDataContent.class);
    public final PBRepeatMessageField<BusinessDataItem> rpt_msg_data_item = PBField.initRepeatMessage(BusinessDataItem.class);
  }
}
