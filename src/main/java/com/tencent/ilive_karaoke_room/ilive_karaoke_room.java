/*
 * Declares every message the karaoke room service exchanges: request and reply types for the
 * singer list, stage state, putting a singer on top, kicking a singer off, lyric sync, the
 * end-page trigger, confirming, applying for and cancelling a stage slot, stepping down and
 * notifying admins, plus one push envelope. Shared building blocks (song, lyric timing, fan group,
 * per-user and admin records) are nested into these. Most replies reuse one shape, a signed result
 * code with an error string. A uint64 mic_seq recurs across stage, lyric and end-page messages.
 * Each class lists its tags, names and defaults in a static field map that the MessageMicro base
 * uses to encode and decode.
 */
package com.tencent.ilive_karaoke_room;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the K-song room service (cmd 0x7512 / 29970): the singer list, stage info, going on and off
 * stage, lyric sync, the end-page trigger, admin notices, and the room's pushes. Field numbers are this
 * project's own.
 */
public final class ilive_karaoke_room {
  public static final class SongInfo extends MessageMicro<SongInfo> {
    /**
     * All four song fields are strings (tags 10 to 34, wire type 2), so ids travel as text, and an
     * unset one stays the empty string rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "song_id", "mid", "song_name", "singer_name" }, new Object[] { "", "", "", "" }, SongInfo.class);
    public final PBStringField song_id = PBField.initString("");
    public final PBStringField mid = PBField.initString("");
    public final PBStringField song_name = PBField.initString("");
    public final PBStringField singer_name = PBField.initString("");
  }

  public static final class SyncLyricsInfo extends MessageMicro<SyncLyricsInfo> {
    /**
     * This timing block is nested in UserExtData, SyncLyricsReq and SyncLyricsMsg, so any change
     * to its fields or tags changes all three messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "audio_ts", "lyrics_offset", "song_length" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, SyncLyricsInfo.class);
    public final PBUInt64Field audio_ts = PBField.initUInt64(0L);
    public final PBUInt64Field lyrics_offset = PBField.initUInt64(0L);
    public final PBUInt64Field song_length = PBField.initUInt64(0L);
  }

  public static final class FanGroupLogo extends MessageMicro<FanGroupLogo> {
    /**
     * fan_group_name is bytes rather than string, unlike every other name in this schema, so its
     * text must be encoded to and decoded from bytes by the caller.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "fan_group_bg", "fan_group_frame", "fan_group_name", "fan_group_uid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L) }, FanGroupLogo.class);
    public final PBUInt32Field fan_group_bg = PBField.initUInt32(0);
    public final PBUInt32Field fan_group_frame = PBField.initUInt32(0);
    public final PBBytesField fan_group_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field fan_group_uid = PBField.initUInt64(0L);
  }

  public static final class FanGroupInfo extends MessageMicro<FanGroupInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "fan_group_level", "fan_group_logo" }, new Object[] { Integer.valueOf(0), null }, FanGroupInfo.class);
    public final PBUInt32Field fan_group_level = PBField.initUInt32(0);
    /**
     * FanGroupLogo is nested as field 2 (tag 18), so a fan group's level and its logo travel
     * together inside UserExtData.
     */
    public FanGroupLogo fan_group_logo = new FanGroupLogo();
  }

  public static final class UserExtData extends MessageMicro<UserExtData> {
    /**
     * Of the nine entries, the three nulls are the nested song, fan group and lyric blocks at
     * fields 4 to 6 (tags 34, 42, 50). is_host at tag 24 is a bool sent as a varint 0 or 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 50, 56, 64, 72 }, new String[] { "nobility_level", "nobility_id", "is_host", "song_info", "fan_group_info", "sync_lyrics_info", "onstage_confirm_ts", "preview_lagency", "karaoke_type" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Boolean.valueOf(false), null, null, null, Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, UserExtData.class);
    public final PBUInt32Field nobility_level = PBField.initUInt32(0);
    public final PBUInt64Field nobility_id = PBField.initUInt64(0L);
    public final PBBoolField is_host = PBField.initBool(false);
    public SongInfo song_info = new SongInfo();
    public FanGroupInfo fan_group_info = new FanGroupInfo();
    public SyncLyricsInfo sync_lyrics_info = new SyncLyricsInfo();
    public final PBUInt64Field onstage_confirm_ts = PBField.initUInt64(0L);
    public final PBUInt32Field preview_lagency = PBField.initUInt32(0);
    public final PBUInt32Field karaoke_type = PBField.initUInt32(0);
  }

  public static final class KaraokeUserInfo extends MessageMicro<KaraokeUserInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 56, 64, 74 }, new String[] { "uid", "nick_name", "logo_url", "apply_time", "state", "is_top", "start_time", "top_time", "ext_data" }, new Object[] { Long.valueOf(0L), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY }, KaraokeUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_url = PBField.initString("");
    public final PBUInt64Field apply_time = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
    /**
     * is_top is a uint32 rather than a bool, so any nonzero value can arrive, unlike is_host in
     * UserExtData.
     */
    public final PBUInt32Field is_top = PBField.initUInt32(0);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field top_time = PBField.initUInt64(0L);
    /**
     * ext_data (tag 74 = 9<<3 | 2) is opaque bytes, not a typed nested message, so whatever
     * structure it holds must be serialized and parsed separately by whoever sets or reads it.
     */
    public final PBBytesField ext_data = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class AdminOnlineInfo extends MessageMicro<AdminOnlineInfo> {
    /**
     * is_online is a bool varint at tag 16, and an unset value reads as false.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "uid", "is_online", "logo_url" }, new Object[] { Long.valueOf(0L), Boolean.valueOf(false), "" }, AdminOnlineInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBoolField is_online = PBField.initBool(false);
    public final PBStringField logo_url = PBField.initString("");
  }

  public static final class RoomExtData extends MessageMicro<RoomExtData> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_mode" }, new Object[] { Integer.valueOf(0) }, RoomExtData.class);
    public final PBUInt32Field room_mode = PBField.initUInt32(0);
  }

  public static final class GetKaraokeListReq extends MessageMicro<GetKaraokeListReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, GetKaraokeListReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class GetKaraokeListRsp extends MessageMicro<GetKaraokeListRsp> {
    /**
     * Both entries are KaraokeUserInfo. user_info is a repeated list, with each entry its own
     * tag-10 record, and mine_info is a single record at field 2 (tag 18), which remains an empty
     * instance when absent.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "user_info", "mine_info" }, new Object[] { null, null }, GetKaraokeListRsp.class);
    public final PBRepeatMessageField<KaraokeUserInfo> user_info = PBField.initRepeatMessage(KaraokeUserInfo.class);
    public KaraokeUserInfo mine_info = new KaraokeUserInfo();
  }

  public static final class PutOnTopReq extends MessageMicro<PutOnTopReq> {
    /**
     * PutOnTopReq and KickOutOfStageReq have the same two fields with the same tags, so for equal
     * values their encoded bytes are identical, and the bytes alone do not tell one from the
     * other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "singer_uid", "room_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, PutOnTopReq.class);
    public final PBUInt64Field singer_uid = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class PutOnTopRsp extends MessageMicro<PutOnTopRsp> {
    /**
     * This pair, a signed int32 result at field 1 and an err_msg string at field 2, recurs with
     * the same tags in eight reply classes here; GetKaraokeListRsp and GetStageInfoRsp have no
     * result field. A negative result encodes as a ten-byte varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, PutOnTopRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class KickOutOfStageReq extends MessageMicro<KickOutOfStageReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "singer_uid", "room_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, KickOutOfStageReq.class);
    public final PBUInt64Field singer_uid = PBField.initUInt64(0L);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class KickOutOfStageRsp extends MessageMicro<KickOutOfStageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, KickOutOfStageRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class GetStageInfoReq extends MessageMicro<GetStageInfoReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, GetStageInfoReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class GetStageInfoRsp extends MessageMicro<GetStageInfoRsp> {
    /**
     * The six entries are two counters, two repeated lists (on-stage users at field 3, admins at
     * field 4), a uint64 seq at field 5 (tag 40 = 5<<3 | 0) and room_state at field 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48 }, new String[] { "order", "wait_user_num", "on_stage_user_info", "admin_online_list", "seq", "room_state" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, Long.valueOf(0L), Integer.valueOf(0) }, GetStageInfoRsp.class);
    public final PBUInt32Field order = PBField.initUInt32(0);
    public final PBUInt32Field wait_user_num = PBField.initUInt32(0);
    /**
     * on_stage_user_info is a list, so a reader must handle zero, one or several entries rather
     * than assume exactly one.
     */
    public final PBRepeatMessageField<KaraokeUserInfo> on_stage_user_info = PBField.initRepeatMessage(KaraokeUserInfo.class);
    public final PBRepeatMessageField<AdminOnlineInfo> admin_online_list = PBField.initRepeatMessage(AdminOnlineInfo.class);
    /**
     * seq is a uint64 carried in a Java long, so values above Long.MAX_VALUE read as negative when
     * compared as signed numbers.
     */
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt32Field room_state = PBField.initUInt32(0);
  }

  public static final class SyncLyricsReq extends MessageMicro<SyncLyricsReq> {
    /**
     * Holds room_id, the nested lyric timing and mic_seq at fields 1 to 3. SyncLyricsMsg below
     * carries the same timing and mic_seq at the same tags, with a uint64 singer_uid in place of
     * the uint32 room_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "room_id", "sync_lyrics_info", "mic_seq" }, new Object[] { Integer.valueOf(0), null, Long.valueOf(0L) }, SyncLyricsReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public SyncLyricsInfo sync_lyrics_info = new SyncLyricsInfo();
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
  }

  public static final class TrigerEndPageReq extends MessageMicro<TrigerEndPageReq> {
    /**
     * TrigerEndPageReq and ConfirmOnStageReq share this layout, room_id at field 1 and mic_seq at
     * field 2, so their encodings match for equal values.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "mic_seq" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, TrigerEndPageReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
  }

  public static final class TrigerEndPageRsp extends MessageMicro<TrigerEndPageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, TrigerEndPageRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class SyncLyricsMsg extends MessageMicro<SyncLyricsMsg> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "singer_uid", "sync_lyrics_info", "mic_seq" }, new Object[] { Long.valueOf(0L), null, Long.valueOf(0L) }, SyncLyricsMsg.class);
    public final PBUInt64Field singer_uid = PBField.initUInt64(0L);
    public SyncLyricsInfo sync_lyrics_info = new SyncLyricsInfo();
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
  }

  public static final class NotifyEndPage extends MessageMicro<NotifyEndPage> {
    /**
     * NotifyEndPage keeps mic_seq at field 3, while TrigerEndPageReq holds it at field 2, so
     * values must be copied field by field rather than by reusing bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "room_id", "singer_uid", "mic_seq" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, NotifyEndPage.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt64Field singer_uid = PBField.initUInt64(0L);
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
  }

  public static final class ConfirmOnStage extends MessageMicro<ConfirmOnStage> {
    /**
     * mic_seq leads here at field 1 (tag 8), and the full user record follows as field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "mic_seq", "user_info" }, new Object[] { Long.valueOf(0L), null }, ConfirmOnStage.class);
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
    public KaraokeUserInfo user_info = new KaraokeUserInfo();
  }

  public static final class RefuseMsg extends MessageMicro<RefuseMsg> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "msg" }, new Object[] { Long.valueOf(0L), "" }, RefuseMsg.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField msg = PBField.initString("");
  }

  public static final class PushkaraokeRoom extends MessageMicro<PushkaraokeRoom> {
    /**
     * msg_id is the only scalar. The four payload entries at fields 2 to 5 each start as an empty
     * instance, so reading one that was never sent yields defaults rather than null, and nothing
     * in the type ties a msg_id value to a payload.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "msg_id", "sync_lyrics_msg", "notify_endpage", "confirm_on_stage", "refuse_msg" }, new Object[] { Integer.valueOf(0), null, null, null, null }, PushkaraokeRoom.class);
    public final PBUInt32Field msg_id = PBField.initUInt32(0);
    public SyncLyricsMsg sync_lyrics_msg = new SyncLyricsMsg();
    public NotifyEndPage notify_endpage = new NotifyEndPage();
    public ConfirmOnStage confirm_on_stage = new ConfirmOnStage();
    public RefuseMsg refuse_msg = new RefuseMsg();
  }

  public static final class ConfirmOnStageReq extends MessageMicro<ConfirmOnStageReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room_id", "mic_seq" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, ConfirmOnStageReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
  }

  public static final class ConfirmOnStageRsp extends MessageMicro<ConfirmOnStageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ConfirmOnStageRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class ApplyOnStageReq extends MessageMicro<ApplyOnStageReq> {
    /**
     * The chosen song is nested at field 2 (tag 18), alongside karaoke_type at field 3;
     * UserExtData carries a field of the same name at field 9.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "room_id", "song_info", "karaoke_type" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0) }, ApplyOnStageReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
    public SongInfo song_info = new SongInfo();
    public final PBUInt32Field karaoke_type = PBField.initUInt32(0);
  }

  public static final class ApplyOnStageRsp extends MessageMicro<ApplyOnStageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, ApplyOnStageRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class CancelApplyReq extends MessageMicro<CancelApplyReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, CancelApplyReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class CancelApplyRsp extends MessageMicro<CancelApplyRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, CancelApplyRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class DownStageReq extends MessageMicro<DownStageReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, DownStageReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class DownStageRsp extends MessageMicro<DownStageRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, DownStageRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class NotifyAdminReq extends MessageMicro<NotifyAdminReq> {
    /**
     * NotifyAdminReq, CancelApplyReq, DownStageReq, GetStageInfoReq and GetKaraokeListReq all hold
     * only room_id at tag 8, so their encodings are identical for the same room.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "room_id" }, new Object[] { Integer.valueOf(0) }, NotifyAdminReq.class);
    public final PBUInt32Field room_id = PBField.initUInt32(0);
  }

  public static final class NotifyAdminRsp extends MessageMicro<NotifyAdminRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), "" }, NotifyAdminRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
  }
}
