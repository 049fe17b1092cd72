/*
 * Declares the request and reply for reading a user's gift fragments and what they exchange for.
 * The request has no fields, so it serializes to an empty body. The reply joins a result code and
 * message, the user's item count, and three nested messages: a goods count, operator text with
 * tips, and an exchange source name and URL. Nested messages are plain, non-final fields that
 * start as empty instances, while scalar fields are final wrappers whose values are set in place.
 */
package com.tencent.ilive_open_express;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the gift fragment exchange service (command 1562, sub 1: the user's fragments and what they
 * exchange for). Field numbers are this project's own.
 */
public final class GiftOpenExpressProtocol {

  public static final class GetExchangeInfoReq extends MessageMicro<GetExchangeInfoReq> {
    /**
     * The tag, name and default arrays are empty because the message has no fields, so an instance
     * encodes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { }, new String[] { }, new Object[] { }, GetExchangeInfoReq.class);
  }

  public static final class ExchangeItems extends MessageMicro<ExchangeItems> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "goods_num" }, new Object[] { Integer.valueOf(0) }, ExchangeItems.class);
    public final PBUInt32Field goods_num = PBField.initUInt32(0);
  }

  public static final class ExtendInfo extends MessageMicro<ExtendInfo> {
    /**
     * Tags 10 and 18 are fields 1 and 2 with wire type 2 (length-delimited), which strings
     * require.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "oper_name", "tips" }, new Object[] { "", "" }, ExtendInfo.class);
    public final PBStringField oper_name = PBField.initString("");
    public final PBStringField tips = PBField.initString("");
  }

  public static final class ExchangeSource extends MessageMicro<ExchangeSource> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "item_name", "item_url" }, new Object[] { "", "" }, ExchangeSource.class);
    public final PBStringField item_name = PBField.initString("");
    public final PBStringField item_url = PBField.initString("");
  }

  public static final class ExchangeInfo extends MessageMicro<ExchangeInfo> {
    /**
     * The null default marks a nested-message slot; the live value is the instance created on the
     * field below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "exchange_item" }, new Object[] { null }, ExchangeInfo.class);
    public ExchangeSource exchange_item = new ExchangeSource();
  }

  public static final class GetExchangeInfoRsp extends MessageMicro<GetExchangeInfoRsp> {
    /**
     * Tag 18 (msg) and tags 34, 42 and 50 (the three nested messages at fields 4 to 6) are
     * length-delimited. Tags 8 and 24 are varints for the two counters.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50 }, new String[] { "result", "msg", "user_item_num", "exchange_goods", "extend_info", "exchange_info" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null, null, null }, GetExchangeInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field user_item_num = PBField.initUInt32(0);
    public ExchangeItems exchange_goods = new ExchangeItems();
    public ExtendInfo extend_info = new ExtendInfo();
    public ExchangeInfo exchange_info = new ExchangeInfo();
  }
}
