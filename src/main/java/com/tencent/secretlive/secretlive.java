/*
 * Defines the request for a room's private live key, which carries the room id as a uint32, and
 * the response, which carries an auth type and the key string.
 */
package com.tencent.secretlive;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Secret (private) live key of the start-live screen (0x4444/1: GetPrivateLiveKey). Field numbers are this project's own.
 */
public final class secretlive {
  public static final class GetPrivateLiveKeyReq extends MessageMicro<GetPrivateLiveKeyReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, GetPrivateLiveKeyReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class GetPrivateLiveKeyRsp extends MessageMicro<GetPrivateLiveKeyRsp> {
    /**
     * Tag 8 is field 1 as a varint (auth_type) and tag 18 is field 2, length-delimited
     * (private_live_key); the defaults array pairs with the names by index.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "auth_type", "private_live_key" }, new Object[] { Integer.valueOf(0), "" }, GetPrivateLiveKeyRsp.class);
    public final PBUInt32Field auth_type = PBField.initUInt32(0);
    public final PBStringField private_live_key = PBField.initString("");
  }
}
