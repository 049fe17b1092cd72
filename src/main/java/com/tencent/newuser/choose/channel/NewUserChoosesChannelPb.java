/*
 * Defines the protobuf-micro messages for a config query. A request lists ComConfItem entries, and
 * a response returns ComConfItem entries under a uid. Each item carries a type, a list of PairMsg
 * key/value strings and a 64-bit timestamp. Every class pairs a static field map with public field
 * objects of the same names. The map's tags decide how each field is keyed on the wire.
 */
package com.tencent.newuser.choose.channel;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Common config query of the main page's tab choice (21250/17): items by type, each a key/value list.
 * Field numbers follow LoginMergedProto's ComConfItem (type 1, param list 2, timestamp 3).
 */
public final class NewUserChoosesChannelPb {
  public static final class PairMsg extends MessageMicro<PairMsg> {
    /**
     * Each tag is the field number times eight plus the wire type. So 10 is field 1 and 18 is
     * field 2, both with wire type 2 (length-delimited), which strings use.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "key", "value" }, new Object[] { "", "" }, PairMsg.class);
    public final PBStringField key = PBField.initString("");
    public final PBStringField value = PBField.initString("");
  }

  public static final class ComConfItem extends MessageMicro<ComConfItem> {
    /**
     * The tag, name and default arrays run in parallel. 8 and 24 carry wire type 0 (varint) with
     * zero defaults. 18 carries wire type 2 and defaults to null because it holds a repeated
     * message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "type", "parmlist", "current_settings_timestamp" }, new Object[] { Integer.valueOf(0), null, Long.valueOf(0L) }, ComConfItem.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBRepeatMessageField<PairMsg> parmlist = PBField.initRepeatMessage(PairMsg.class);
    public final PBUInt64Field current_settings_timestamp = PBField.initUInt64(0L);
  }

  public static final class ComConfInfoReq extends MessageMicro<ComConfInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "req_items" }, new Object[] { null }, ComConfInfoReq.class);
    public final PBRepeatMessageField<ComConfItem> req_items = PBField.initRepeatMessage(ComConfItem.class);
  }

  public static final class ComConfInfoRsp extends MessageMicro<ComConfInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "rsp_items" }, new Object[] { Long.valueOf(0L), null }, ComConfInfoRsp.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBRepeatMessageField<ComConfItem> rsp_items = PBField.initRepeatMessage(ComConfItem.class);
  }
}
