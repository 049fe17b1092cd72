/*
 * Defines protobuf-micro messages for official-room subscriptions. A paged user-list request
 * carries room id, uid, start and num. Its response carries ret, err, total, end, a flat list of
 * 64-bit user ids and today_first. A batch query sends and returns lists of IdInfo (id, time,
 * stat). Subscribe and unsubscribe requests carry id and time, and each is answered by ret and
 * err. RedisData holds a single uid. As with the notice messages, each class lists its tags, names
 * and defaults in parallel arrays in a static __fieldMap__, and keeps the values in public final
 * PB fields.
 */
package com.tencent.ilive_24hour_live.OfficialRoom;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class OfficialRoomSub
{
  private OfficialRoomSub() {}

  public static final class GetSubUserListReq
    extends MessageMicro<GetSubUserListReq>
  {
    /**
     * Tags 8, 16, 24 and 32 are fields 1 to 4, all varints. The boxed default in each slot matches
     * the field type below: Integer for the 32-bit roomid, start and num, and Long for the 64-bit
     * uid.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "roomid", "uid", "start", "num" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, GetSubUserListReq.class);
    public static final int NUM_FIELD_NUMBER = 4;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int START_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 2;
    public final PBUInt32Field num = PBField.initUInt32(0);
    /**
     * roomid is an unsigned 32-bit field here, so values above 4294967295 do not fit, unlike the
     * uint64 roomid in the notice messages.
     */
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field start = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  public static final class GetSubUserListRsp
    extends MessageMicro<GetSubUserListRsp>
  {
    public static final int END_FIELD_NUMBER = 4;
    public static final int ERR_FIELD_NUMBER = 2;
    /**
     * err at tag 18 is field 2 length-delimited with default "". users at tag 40 is field 5 with
     * wire type 0 (5 << 3 | 0), so the tag declares each user id as a varint element; a packed
     * layout would use tag 42. Its Long 0 default gives the element type of the repeated slot.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 48 }, new String[] { "ret", "err", "total", "end", "users", "today_first" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, GetSubUserListRsp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public static final int TODAY_FIRST_FIELD_NUMBER = 6;
    public static final int TOTAL_FIELD_NUMBER = 3;
    public static final int USERS_FIELD_NUMBER = 5;
    public final PBUInt32Field end = PBField.initUInt32(0);
    public final PBStringField err = PBField.initString("");
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public final PBUInt32Field today_first = PBField.initUInt32(0);
    public final PBUInt32Field total = PBField.initUInt32(0);
    /**
     * Built from PBUInt64Field's repeat helper, so each element is an unsigned 64-bit value held
     * as a Long, and the list starts empty.
     */
    public final PBRepeatField<Long> users = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  public static final class IdInfo
    extends MessageMicro<IdInfo>
  {
    /**
     * id and time are uint64 varints at tags 8 and 16, and stat is a uint32 varint at tag 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "id", "time", "stat" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, IdInfo.class);
    public static final int ID_FIELD_NUMBER = 1;
    public static final int STAT_FIELD_NUMBER = 3;
    public static final int TIME_FIELD_NUMBER = 2;
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt32Field stat = PBField.initUInt32(0);
    public final PBUInt64Field time = PBField.initUInt64(0L);
  }
  
  public static final class QuerySubReq
    extends MessageMicro<QuerySubReq>
  {
    /**
     * Tag 10 is field 1 length-delimited, holding the repeated IdInfo list with a null default
     * slot.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "infos" }, new Object[] { null }, QuerySubReq.class);
    public static final int INFOS_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<OfficialRoomSub.IdInfo> infos = PBField.initRepeatMessage(OfficialRoomSub.IdInfo.class);
  }
  
  public static final class QuerySubRsp
    extends MessageMicro<QuerySubRsp>
  {
    public static final int ERR_FIELD_NUMBER = 2;
    public static final int INFOS_FIELD_NUMBER = 3;
    /**
     * ret is field 1 varint, err is field 2 string (tag 18), and infos is field 3 (tag 26),
     * returning IdInfo entries in the same shape as the request.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "ret", "err", "infos" }, new Object[] { Integer.valueOf(0), "", null }, QuerySubRsp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBStringField err = PBField.initString("");
    public final PBRepeatMessageField<OfficialRoomSub.IdInfo> infos = PBField.initRepeatMessage(OfficialRoomSub.IdInfo.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
  }
  
  public static final class PublicRoomSubReq
    extends MessageMicro<PublicRoomSubReq>
  {
    /**
     * id and time are both uint64 varints at tags 8 and 16. PublicRoomUnsubReq uses the identical
     * layout, so the same values encode to the same bytes in both.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "id", "time" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, PublicRoomSubReq.class);
    public static final int ID_FIELD_NUMBER = 1;
    public static final int TIME_FIELD_NUMBER = 2;
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt64Field time = PBField.initUInt64(0L);
  }
  
  public static final class PublicRoomSubRsp
    extends MessageMicro<PublicRoomSubRsp>
  {
    public static final int ERR_FIELD_NUMBER = 2;
    /**
     * ret is a uint32 varint at tag 8 and err is a string at tag 18, defaulting to 0 and "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret", "err" }, new Object[] { Integer.valueOf(0), "" }, PublicRoomSubRsp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBStringField err = PBField.initString("");
    public final PBUInt32Field ret = PBField.initUInt32(0);
  }
  
  public static final class PublicRoomUnsubReq
    extends MessageMicro<PublicRoomUnsubReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "id", "time" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, PublicRoomUnsubReq.class);
    public static final int ID_FIELD_NUMBER = 1;
    public static final int TIME_FIELD_NUMBER = 2;
    public final PBUInt64Field id = PBField.initUInt64(0L);
    public final PBUInt64Field time = PBField.initUInt64(0L);
  }
  
  public static final class PublicRoomUnsubRsp
    extends MessageMicro<PublicRoomUnsubRsp>
  {
    public static final int ERR_FIELD_NUMBER = 2;
    /**
     * Same ret and err layout as PublicRoomSubRsp, with the same defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "ret", "err" }, new Object[] { Integer.valueOf(0), "" }, PublicRoomUnsubRsp.class);
    public static final int RET_FIELD_NUMBER = 1;
    public final PBStringField err = PBField.initString("");
    public final PBUInt32Field ret = PBField.initUInt32(0);
  }
  
  public static final class RedisData
    extends MessageMicro<RedisData>
  {
    /**
     * A single uid as a uint64 varint at tag 8, defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uid" }, new Object[] { Long.valueOf(0L) }, RedisData.class);
    public static final int UID_FIELD_NUMBER = 1;
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
}
