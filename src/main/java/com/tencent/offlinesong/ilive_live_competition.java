/*
 * Declares the protobuf message classes for the competition player list, built on the MessageMicro
 * runtime. A request is keyed by a room id. A reply carries a signed result code, a live id and a
 * repeated list of PLAYLIST entries. A push carries the same list on its own. PLAYLIST is the
 * element type shared by the reply and the push, so code that reads players from either one
 * handles the same entry type.
 */
package com.tencent.offlinesong;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the offline song competition's players (OfflineSongDataHelper: request 20496/2 by room, and the players
 * push): each player with uid, stage flag, nick and logo. Field numbers are this project's own.
 */
public final class ilive_live_competition {
  public static final class PLAYLIST extends MessageMicro<PLAYLIST> {
    /**
     * Each field map lists wire tags, names and defaults in parallel, one entry per field. A tag
     * is the field number times 8 plus the wire type, so 8 and 16 are varint fields 1 and 2, and
     * 26 and 34 are length-delimited fields 3 and 4. The default values' boxed types follow the
     * field kinds: Long for the 64-bit uid, Integer for the 32-bit flag, and empty strings for the
     * text fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uid", "is_on_stage", "nick", "logo" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "" }, PLAYLIST.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field is_on_stage = PBField.initUInt32(0);
    public final PBStringField nick = PBField.initString("");
    public final PBStringField logo = PBField.initString("");
  }

  public static final class GetLivePlayersReq extends MessageMicro<GetLivePlayersReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, GetLivePlayersReq.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }

  public static final class GetLivePlayersRsp extends MessageMicro<GetLivePlayersRsp> {
    /**
     * ret is a signed int32 while live_id is unsigned. players (tag 26, field 3) has a null
     * default in the map because a repeated message field has no scalar default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "ret", "live_id", "players" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, GetLivePlayersRsp.class);
    public final PBInt32Field ret = PBField.initInt32(0);
    public final PBUInt32Field live_id = PBField.initUInt32(0);
    public final PBRepeatMessageField<PLAYLIST> players = PBField.initRepeatMessage(PLAYLIST.class);
  }

  public static final class PushLivePlayerMsg extends MessageMicro<PushLivePlayerMsg> {
    /**
     * players here is field 1 (tag 10 = 1×8+2), not field 3 as in GetLivePlayersRsp. The list
     * therefore sits at a different field number, so the bytes of one message don't decode into
     * the other's list, even though both use PLAYLIST.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "players" }, new Object[] { null }, PushLivePlayerMsg.class);
    public final PBRepeatMessageField<PLAYLIST> players = PBField.initRepeatMessage(PLAYLIST.class);
  }
}
