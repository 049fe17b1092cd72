/*
 * Each nested class lists its fields twice: as public PB fields that hold the values, and in a
 * static __fieldMap__ whose three arrays line up index by index as wire tag, field name and
 * default. MessageMicro uses that map to encode and decode instances. Messages nest: RuleKeyMeta
 * entries sit in RuleDimensions and in UserConfigDataReq, and RuleDimensions is embedded whole in
 * CommFlagBufferReq. FlagBuffer and CommonKV each appear in both a request and its response, keyed
 * by indexId.
 */
package com.tencent.config;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the common config service (cmd 20740): sub 1 asks for config values by index (UserConfigDataReq/Rsp,
 * key-value strings), sub 2 for flag buffers (CommFlagBufferReq/Rsp, JSON bytes); the rule key metas and
 * dimensions (device, client type, version) pick the values. Field numbers are this project's own.
 */
public final class CommonConfigDataProto {
  /**
   * Tags follow the protobuf rule field number times 8 plus wire type: 10 and 18 are fields 1 and
   * 2, length-delimited bytes, and 24 = 3*8+0 is field 3, a varint holding the unsigned 64-bit
   * value.
   */
  public static final class RuleKeyMeta extends MessageMicro<RuleKeyMeta> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "key", "stringValue", "longValue" }, new Object[] { ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Long.valueOf(0L) }, RuleKeyMeta.class);
    public final PBBytesField key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField stringValue = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field longValue = PBField.initUInt64(0L);
  }

  public static final class RuleDimensions extends MessageMicro<RuleDimensions> {
    /**
     * keyMetas is repeated, so its default in the map is null; clientType (16) and version (32)
     * are varints, while deviceType (26) and strVersion (42) are length-delimited strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 42 }, new String[] { "keyMetas", "clientType", "deviceType", "version", "strVersion" }, new Object[] { null, Integer.valueOf(0), "", Integer.valueOf(0), "" }, RuleDimensions.class);
    public final PBRepeatMessageField<RuleKeyMeta> keyMetas = PBField.initRepeatMessage(RuleKeyMeta.class);
    public final PBUInt32Field clientType = PBField.initUInt32(0);
    public final PBStringField deviceType = PBField.initString("");
    public final PBUInt32Field version = PBField.initUInt32(0);
    public final PBStringField strVersion = PBField.initString("");
  }

  public static final class FlagBuffer extends MessageMicro<FlagBuffer> {
    /**
     * Tag 8 is field 1 as a varint index; tag 18 is field 2, an opaque byte buffer that is not
     * interpreted here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "indexId", "buffer" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, FlagBuffer.class);
    public final PBUInt32Field indexId = PBField.initUInt32(0);
    public final PBBytesField buffer = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class CommFlagBufferReq extends MessageMicro<CommFlagBufferReq> {
    /**
     * Four fields in order: uid varint (8), refer string (18), repeated FlagBuffer keys (26) and
     * the embedded dimensions message (34), whose map default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uid", "refer", "keys", "dimensions" }, new Object[] { Long.valueOf(0L), "", null, null }, CommFlagBufferReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField refer = PBField.initString("");
    public final PBRepeatMessageField<FlagBuffer> keys = PBField.initRepeatMessage(FlagBuffer.class);
    /**
     * Unlike the PB fields this one is a non-final embedded message, so it starts as an empty
     * RuleDimensions and can be replaced whole.
     */
    public RuleDimensions dimensions = new RuleDimensions();
  }

  public static final class CommFlagBufferRsp extends MessageMicro<CommFlagBufferRsp> {
    /**
     * A single repeated FlagBuffer field at tag 10, field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "datas" }, new Object[] { null }, CommFlagBufferRsp.class);
    public final PBRepeatMessageField<FlagBuffer> datas = PBField.initRepeatMessage(FlagBuffer.class);
  }

  public static final class CommonKV extends MessageMicro<CommonKV> {
    /**
     * Pairs an unsigned index (tag 8) with a string value (tag 18); the same shape serves as
     * request key and response datum.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "indexId", "value" }, new Object[] { Integer.valueOf(0), "" }, CommonKV.class);
    public final PBUInt32Field indexId = PBField.initUInt32(0);
    public final PBStringField value = PBField.initString("");
  }

  public static final class UserConfigDataReq extends MessageMicro<UserConfigDataReq> {
    /**
     * Eight fields numbered 1 to 8 in order, e.g. 66 = 8*8+2 for keys. The dimension values sit
     * here flat rather than inside a RuleDimensions message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66 }, new String[] { "uid", "buzId", "clientType", "version", "strVersion", "deviceType", "keyMetas", "keys" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", "", null, null }, UserConfigDataReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field buzId = PBField.initUInt64(0L);
    public final PBUInt32Field clientType = PBField.initUInt32(0);
    public final PBUInt32Field version = PBField.initUInt32(0);
    public final PBStringField strVersion = PBField.initString("");
    public final PBStringField deviceType = PBField.initString("");
    public final PBRepeatMessageField<RuleKeyMeta> keyMetas = PBField.initRepeatMessage(RuleKeyMeta.class);
    public final PBRepeatMessageField<CommonKV> keys = PBField.initRepeatMessage(CommonKV.class);
  }

  public static final class UserConfigDataRsp extends MessageMicro<UserConfigDataRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "result", "uid", "buzId", "datas" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), null }, UserConfigDataRsp.class);
    /**
     * result is the only signed int32 in this schema; uid and buzId are unsigned 64-bit like the
     * request's.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field buzId = PBField.initUInt64(0L);
    /**
     * Repeated CommonKV at tag 34, field 4, matched to the request's keys by indexId.
     */
    public final PBRepeatMessageField<CommonKV> datas = PBField.initRepeatMessage(CommonKV.class);
  }
}
