/*
 * Declares protobuf message types that describe server endpoints. InfSvrResult groups an enum type
 * with a list of InterfaceSvr entries and a repeated port list, and SvrInfoItem pairs two uint32
 * ip fields with repeated ports. Each MessageMicro subclass registers its wire tags, names and
 * defaults in a static field map, and instances are filled through their public PB fields.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class ProtocalAccessComm
{
  private ProtocalAccessComm() {}

  public static final class InfSvrResult
    extends MessageMicro<InfSvrResult>
  {
    public static final int INF_PORT_FIELD_NUMBER = 3;
    public static final int INF_SVR_FIELD_NUMBER = 2;
    public static final int INF_TYPE_FIELD_NUMBER = 1;
    /**
     * inf_type is an enum encoded as a varint at tag 8. inf_svr, field 2, is a repeated message at
     * tag 18 with a null default. inf_port is a repeated uint32 at tag 24, written as one tagged
     * varint per port.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "inf_type", "inf_svr", "inf_port" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0) }, InfSvrResult.class);
    public final PBRepeatField<Integer> inf_port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatMessageField<ProtocalAccessComm.InterfaceSvr> inf_svr = PBField.initRepeatMessage(ProtocalAccessComm.InterfaceSvr.class);
    public final PBEnumField inf_type = PBField.initEnum(0);
  }
  
  public static final class InterfaceSvr
    extends MessageMicro<InterfaceSvr>
  {
    public static final int IDC_FIELD_NUMBER = 2;
    public static final int IP_FIELD_NUMBER = 1;
    public static final int RSIP_FIELD_NUMBER = 4;
    public static final int STATUS_FIELD_NUMBER = 3;
    /**
     * All four fields use varint tags, 8 through 32. rsip is repeated, yet its default is 0 like
     * the scalar fields around it.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "ip", "idc", "status", "rsip" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, ProtocalAccessComm.InterfaceSvr.class);
    public final PBUInt32Field idc = PBField.initUInt32(0);
    public final PBUInt32Field ip = PBField.initUInt32(0);
    public final PBRepeatField<Integer> rsip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBUInt32Field status = PBField.initUInt32(0);
  }
  
  public static final class SvrInfoItem
    extends MessageMicro<SvrInfoItem>
  {
    public static final int EXT_IP_FIELD_NUMBER = 2;
    public static final int INNER_IP_FIELD_NUMBER = 1;
    public static final int PORT_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "inner_ip", "ext_ip", "port" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SvrInfoItem.class);
    public final PBUInt32Field ext_ip = PBField.initUInt32(0);
    public final PBUInt32Field inner_ip = PBField.initUInt32(0);
    /**
     * Repeated uint32 under tag 24, so one item can list several ports against the same inner_ip
     * and ext_ip values.
     */
    public final PBRepeatField<Integer> port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
  }
}
