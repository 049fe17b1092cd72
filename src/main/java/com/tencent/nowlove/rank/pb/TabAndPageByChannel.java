/*
 * Declares protobuf messages for two request and response pairs. One sends a channel id string and
 * gets back a tab id and page id; the other sends a room id and anchor uid and gets back rank,
 * score and polling data. In each message, the static __fieldMap__ lists tags, names and defaults
 * in the same order as the field declarations.
 */
package com.tencent.nowlove.rank.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class TabAndPageByChannel {
  private TabAndPageByChannel() {}

  public static final class GetNowLoveTabConfReq extends MessageMicro<GetNowLoveTabConfReq> {
    public final PBStringField channelid = PBField.initString("");

    public static final int CHANNELID_FIELD_NUMBER = 1;

    /**
     * Tag 10 is field 1 with wire type 2, the length-delimited type used for strings, and its
     * default "" matches the initializer.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10},
        new String[]{"channelid"}, new Object[]{""}, GetNowLoveTabConfReq.class);
  }

  public static final class GetNowLoveTabConfRsp extends MessageMicro<GetNowLoveTabConfRsp> {
    public final PBUInt32Field tabid = PBField.initUInt32(0);

    public final PBUInt32Field pageid = PBField.initUInt32(0);

    public static final int TABID_FIELD_NUMBER = 1;
    public static final int PAGEID_FIELD_NUMBER = 2;

    /**
     * Both tags are varints: 1<<3 is 8 and 2<<3 is 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
        new String[]{"tabid", "pageid"}, new Object[]{0, 0}, GetNowLoveTabConfRsp.class);
  }




  public static final class  GetHourRankInfoReq extends MessageMicro<GetHourRankInfoReq> {

    public final PBUInt64Field room_id = PBField.initUInt64(0L); //房间ID

    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L); //主播ID

    public static final int ROOM_ID_FIELD_NUMBER = 1;
    public static final int ANCHOR_UID_FIELD_NUMBER = 2;

    /**
     * Both fields are uint64, so both defaults are the Long 0L rather than the Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
        new String[]{"room_id", "anchor_uid"}, new Object[]{0L, 0L}, GetHourRankInfoReq.class);
  }

  public static final class GetHourRankInfoRsp extends MessageMicro<GetHourRankInfoRsp> {
    //主播ID
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);

    //排名
    public final PBUInt32Field rank = PBField.initUInt32(0);

    //积分
    public final PBUInt64Field score = PBField.initUInt64(0L);

    //距离前一名的积分差
    public final PBUInt64Field front_score = PBField.initUInt64(0L);

    //轮询时间值
    public final PBUInt32Field time_poll = PBField.initUInt32(0);

    public static final int ANCHOR_UID_FIELD_NUMBER = 1;
    public static final int RANK_FIELD_NUMBER = 2;
    public static final int SCORE_FIELD_NUMBER = 3;
    public static final int FRONT_SCORE_FIELD_NUMBER = 4;
    public static final int TIME_POLL_FIELD_NUMBER = 5;

    /**
     * Defaults alternate with the field kinds, 0L for each uint64 field and 0 for each uint32
     * field; tags 8 through 40 are fields 1 through 5, all varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40},
        new String[]{"anchor_uid", "rank", "score", "front_score", "time_poll"}, new Object[]{0L, 0, 0L, 0L, 0},
        GetHourRankInfoRsp.class);
  }
}
