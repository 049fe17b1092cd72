/*
 * Declares protobuf message classes for one exchange: a request with uid, room id and game id, and
 * a response with an sw value, text content, a repeated list of item messages and a refresh cycle.
 * In each class, the static __fieldMap__ holds three parallel arrays, so the tag, name and default
 * at one index describe the same field. Every tag is the field number shifted left three bits plus
 * the protobuf wire type.
 */
package com.tencent.now_love_gift_week_star;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class nowLoveGiftWeekStar {
  private nowLoveGiftWeekStar() {}

  public static final class GetGiftWeekStarReq extends MessageMicro<GetGiftWeekStarReq> {
    public final PBUInt64Field uid = PBField.initUInt64(0L);

    public final PBUInt64Field room_id = PBField.initUInt64(0L);

    public final PBUInt32Field love_game_id = PBField.initUInt32(0);

    public static final int UID_FIELD_NUMBER = 1;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int LOVE_GAME_ID_FIELD_NUMBER = 3;

    /**
     * Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (varint), and the defaults 0L, 0L,
     * 0 follow the uint64, uint64, uint32 kinds of the fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
        new String[]{"uid", "room_id", "love_game_id"}, new Object[]{0L, 0L, 0}, GetGiftWeekStarReq.class);
  }

  public static final class GetGiftWeekStarRsp extends MessageMicro<GetGiftWeekStarRsp> {
    public final PBUInt32Field sw = PBField.initUInt32(0);

    public final PBStringField content = PBField.initString("");

    public final PBRepeatMessageField<GiftWeekStarItem> list = PBField.initRepeatMessage(GiftWeekStarItem.class);

    /**
     * Defaults to 60, not 0, and the map below repeats 60 at the same index, so a change here must
     * be made in both places.
     */
    public final PBUInt32Field refresh_cycle = PBField.initUInt32(60);

    public static final int SW_FIELD_NUMBER = 1;
    public static final int CONTENT_FIELD_NUMBER = 2;
    public static final int LIST_FIELD_NUMBER = 3;
    public static final int REFRESH_CYCLE_FIELD_NUMBER = 4;

    /**
     * Tag 18 is 2<<3|2 and 26 is 3<<3|2, both length-delimited; the repeated list gets null as its
     * default because it has no scalar value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32},
        new String[]{"sw", "content", "list", "refresh_cycle"}, new Object[]{0, "", null, 60},
        GetGiftWeekStarRsp.class);
  }

  public static final class GiftWeekStarItem extends MessageMicro<GiftWeekStarItem> {
    public final PBUInt32Field rank = PBField.initUInt32(0);

    public final PBUInt32Field score_to_last = PBField.initUInt32(0);

    public final PBUInt32Field score_to_next = PBField.initUInt32(0);

    public final PBUInt32Field gift_id = PBField.initUInt32(0);

    public final PBStringField gift_icon = PBField.initString("");

    public final PBStringField gift_name = PBField.initString("");

    public static final int RANK_FIELD_NUMBER = 1;
    public static final int SCORE_TO_LAST_FIELD_NUMBER = 2;
    public static final int SCORE_TO_NEXT_FIELD_NUMBER = 3;
    /**
     * Numbering jumps from 3 to 10, and the tags below follow it: 10<<3|0 is 80, 11<<3|2 is 90 and
     * 12<<3|2 is 98.
     */
    public static final int GIFT_ID_FIELD_NUMBER = 10;
    public static final int GIFT_ICON_FIELD_NUMBER = 11;
    public static final int GIFT_NAME_FIELD_NUMBER = 12;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 80, 90, 98},
        new String[]{"rank", "score_to_last", "score_to_next", "gift_id", "gift_icon", "gift_name"},
        new Object[]{0, 0, 0, 0, "", ""}, GiftWeekStarItem.class);
  }
}
