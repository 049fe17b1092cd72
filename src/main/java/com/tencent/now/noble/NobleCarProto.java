/*
 * Declares the wire messages of the noble car service as MessageMicro classes: a car list query by
 * uid (or the parameterless V2 form), buying a car by id, and operating on a car by id and type.
 * Each response carries a RetInfo plus either a repeated CarInfo list or a single CarInfo. Every
 * class pairs its PB field objects with a static __fieldMap__ whose three arrays (wire tags, field
 * names, defaults) run in step index by index, so adding a field means extending all three arrays
 * and declaring the matching field.
 */
package com.tencent.now.noble;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the noble car service: car lists, buying a car and using one.
 * Field numbers are this project's own.
 */
public final class NobleCarProto {
  public static final class RetInfo extends MessageMicro<RetInfo> {
    /**
     * Each tag is the protobuf wire key, field number times 8 plus wire type: 8 is field 1 as a
     * varint, so ret is field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { Integer.valueOf(0) }, RetInfo.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
  }

  public static final class CarInfo extends MessageMicro<CarInfo> {
    /**
     * Varint fields take tags such as 8, 40 and 48 (wire type 0), and strings take 18, 26 and 34
     * (wire type 2, length-delimited); for example car_price at 40 is field 5, since (5 << 3) | 0
     * = 40. The default at each index must match the field's kind: Integer 0 for uint32 and an
     * empty string for strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112 }, new String[] { "car_id", "car_name", "car_pic_url", "car_video_url", "car_price", "car_time", "start_time", "end_time", "is_use", "specially_id", "car_noble_level", "remain_time", "car_type", "is_buy" }, new Object[] { Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CarInfo.class);
    public final PBUInt32Field car_id = PBField.initUInt32(0);
    public final PBStringField car_name = PBField.initString("");
    public final PBStringField car_pic_url = PBField.initString("");
    public final PBStringField car_video_url = PBField.initString("");
    public final PBUInt32Field car_price = PBField.initUInt32(0);
    public final PBUInt32Field car_time = PBField.initUInt32(0);
    public final PBUInt32Field start_time = PBField.initUInt32(0);
    public final PBUInt32Field end_time = PBField.initUInt32(0);
    public final PBUInt32Field is_use = PBField.initUInt32(0);
    public final PBUInt32Field specially_id = PBField.initUInt32(0);
    public final PBUInt32Field car_noble_level = PBField.initUInt32(0);
    public final PBUInt32Field remain_time = PBField.initUInt32(0);
    public final PBUInt32Field car_type = PBField.initUInt32(0);
    public final PBUInt32Field is_buy = PBField.initUInt32(0);
  }

  public static final class GetCarListReq extends MessageMicro<GetCarListReq> {
    /**
     * query_uid is uint64, so its default is a Long rather than an Integer; isNeedMyInfo at tag 16
     * is field 2 as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "query_uid", "isNeedMyInfo" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, GetCarListReq.class);
    public final PBUInt64Field query_uid = PBField.initUInt64(0L);
    public final PBUInt32Field isNeedMyInfo = PBField.initUInt32(0);
  }

  public static final class GetCarListRsp extends MessageMicro<GetCarListRsp> {
    /**
     * Both fields are messages and so length-delimited (tags 10 and 18, wire type 2); message
     * fields take null in the defaults array, and car_list may hold any number of CarInfo entries,
     * including none.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "retInfo", "car_list" }, new Object[] { null, null }, GetCarListRsp.class);
    public RetInfo retInfo = new RetInfo();
    public final PBRepeatMessageField<CarInfo> car_list = PBField.initRepeatMessage(CarInfo.class);
  }

  public static final class GetCarListV2Req extends MessageMicro<GetCarListV2Req> {
    /**
     * It has no fields, so the request encodes to an empty body; the three arrays are empty but
     * still passed.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, GetCarListV2Req.class);
  }

  public static final class GetCarListV2Rsp extends MessageMicro<GetCarListV2Rsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "retInfo", "car_list" }, new Object[] { null, null }, GetCarListV2Rsp.class);
    public RetInfo retInfo = new RetInfo();
    public final PBRepeatMessageField<CarInfo> car_list = PBField.initRepeatMessage(CarInfo.class);
  }

  public static final class BuyCarReq extends MessageMicro<BuyCarReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "car_id" }, new Object[] { Integer.valueOf(0) }, BuyCarReq.class);
    public final PBUInt32Field car_id = PBField.initUInt32(0);
  }

  public static final class BuyCarRsp extends MessageMicro<BuyCarRsp> {
    /**
     * Same tags as the list response, but carInfo at 18 is a single nested CarInfo rather than a
     * repeated field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "retInfo", "carInfo" }, new Object[] { null, null }, BuyCarRsp.class);
    public RetInfo retInfo = new RetInfo();
    public CarInfo carInfo = new CarInfo();
  }

  public static final class OperateCarReq extends MessageMicro<OperateCarReq> {
    /**
     * type is a plain uint32 next to car_id; the values it may take are not declared here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "car_id", "type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, OperateCarReq.class);
    public final PBUInt32Field car_id = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }

  public static final class OperateCarRsp extends MessageMicro<OperateCarRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "retInfo", "carInfo" }, new Object[] { null, null }, OperateCarRsp.class);
    public RetInfo retInfo = new RetInfo();
    public CarInfo carInfo = new CarInfo();
  }
}
