/*
 * Declares the protobuf messages of the room chat-check service as MessageMicro subclasses. Each
 * class pairs a static field map of wire keys, field names and defaults with public field objects
 * that hold the values. ChatCheckReqBody and ChatCheckRspBody are envelopes: each has a submcd
 * code and one pre-built slot for each admin, kick-out, chat-status and menu sub-message. The
 * paging requests for banned and kicked users and the link-mic forbid state messages stand on
 * their own. Item types such as AdminDetail, RoomUserInfo (with UserExtraInfo and MedalInfo) and
 * AdminMenuItem are reused inside the response lists.
 */
package com.tencent.livechatcheck;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room chat-check service (admins, kick out, banned chat, link-mic bans).
 * Field numbers are this project's own.
 */
public final class LiveChatCheck {
  /**
   * Three uint32 values per medal, carried in the medal_info_list of UserExtraInfo.
   */
  public static final class MedalInfo extends MessageMicro<MedalInfo> {
    /**
     * Keys are protobuf wire tags, computed as field number shifted left three bits ORed with the
     * wire type. So 8 is field 1 varint, 16 is field 2 and 24 is field 3. The names and defaults
     * arrays line up with the keys index by index, so a new field means appending to all three
     * arrays and declaring a matching public field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "medal_id", "medal_version", "medal_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, MedalInfo.class);
    public final PBUInt32Field medal_id = PBField.initUInt32(0);
    public final PBUInt32Field medal_version = PBField.initUInt32(0);
    public final PBUInt32Field medal_type = PBField.initUInt32(0);
  }

  public static final class UserExtraInfo extends MessageMicro<UserExtraInfo> {
    /**
     * Key 10 is field 1 with wire type 2 (length-delimited), the encoding for embedded messages.
     * Repeated message fields take null as their entry in the defaults array.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "medal_info_list" }, new Object[] { null }, UserExtraInfo.class);
    public final PBRepeatMessageField<MedalInfo> medal_info_list = PBField.initRepeatMessage(MedalInfo.class);
  }

  public static final class AdminDetail extends MessageMicro<AdminDetail> {
    /**
     * admin_uin is field 1 varint (key 8). Keys 18 to 42 are fields 2 to 5, all length-delimited
     * bytes. gender is field 6 varint (6<<3 = 48) and is a bool, not a number.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 48 }, new String[] { "admin_uin", "nickname", "face", "face_url", "sign", "gender" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Boolean.valueOf(false) }, AdminDetail.class);
    public final PBUInt64Field admin_uin = PBField.initUInt64(0L);
    /**
     * nickname, face, face_url and sign are raw bytes rather than strings, so any reader has to
     * pick the character set itself.
     */
    public final PBBytesField nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField face = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField face_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField sign = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBoolField gender = PBField.initBool(false);
  }

  /**
   * One user row in the banned-chat and kicked-out lists; uid is a uint64 and op_time a uint32.
   */
  public static final class RoomUserInfo extends MessageMicro<RoomUserInfo> {
    /**
     * user_extra_info is field 6, length-delimited (6<<3|2 = 50). It has null in the defaults
     * array even though the Java field starts as an empty instance.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50 }, new String[] { "uid", "nick_name", "face_url", "gender", "op_time", "user_extra_info" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Boolean.valueOf(false), Integer.valueOf(0), null }, RoomUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField face_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBoolField gender = PBField.initBool(false);
    public final PBUInt32Field op_time = PBField.initUInt32(0);
    /**
     * Non-final and created up front, so on a fresh RoomUserInfo it is never null; assigning a new
     * instance replaces the whole nested message.
     */
    public UserExtraInfo user_extra_info = new UserExtraInfo();
  }

  /**
   * Identifies the room by master_uin, master_tinyid and room_id, all uint64 at fields 1 to 3;
   * state is a uint32 at field 4.
   */
  public static final class ListRoomAdminReq extends MessageMicro<ListRoomAdminReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "master_uin", "master_tinyid", "room_id", "state" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, ListRoomAdminReq.class);
    public final PBUInt64Field master_uin = PBField.initUInt64(0L);
    public final PBUInt64Field master_tinyid = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
  }

  public static final class ListRoomAdminRsp extends MessageMicro<ListRoomAdminRsp> {
    /**
     * admins is field 4 (key 34), repeated AdminDetail. is_master_in_room is field 5 (key 40),
     * held as a uint32 rather than a bool. msg at field 2 is bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 40 }, new String[] { "retcode", "msg", "admin_limit", "admins", "is_master_in_room" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), null, Integer.valueOf(0) }, ListRoomAdminRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field admin_limit = PBField.initUInt32(0);
    public final PBRepeatMessageField<AdminDetail> admins = PBField.initRepeatMessage(AdminDetail.class);
    public final PBUInt32Field is_master_in_room = PBField.initUInt32(0);
  }

  /**
   * Asks whether admin_uin is an admin in room_id for master_uin; all three are uint64 varints.
   */
  public static final class IsRoomAdminReq extends MessageMicro<IsRoomAdminReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "master_uin", "admin_uin", "room_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, IsRoomAdminReq.class);
    public final PBUInt64Field master_uin = PBField.initUInt64(0L);
    public final PBUInt64Field admin_uin = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }

  /**
   * Single bool at field 1; when is_admin is absent from the bytes it reads as its default false.
   */
  public static final class IsRoomAdminRsp extends MessageMicro<IsRoomAdminRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "is_admin" }, new Object[] { Boolean.valueOf(false) }, IsRoomAdminRsp.class);
    public final PBBoolField is_admin = PBField.initBool(false);
  }

  /**
   * Names three uins (master, admin, target) plus room_id as uint64, then client_type and menu_id
   * as uint32 at fields 5 and 6 (keys 40, 48).
   */
  public static final class KickOutSomebodyReq extends MessageMicro<KickOutSomebodyReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "master_uin", "admin_uin", "target_uin", "room_id", "client_type", "menu_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, KickOutSomebodyReq.class);
    public final PBUInt64Field master_uin = PBField.initUInt64(0L);
    public final PBUInt64Field admin_uin = PBField.initUInt64(0L);
    public final PBUInt64Field target_uin = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field menu_id = PBField.initUInt32(0);
  }

  /**
   * retcode is a uint32 at field 1 and msg is bytes at field 2 (key 18), the same layout as the
   * leading fields of ListRoomAdminRsp.
   */
  public static final class KickOutSomebodyRsp extends MessageMicro<KickOutSomebodyRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "retcode", "msg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, KickOutSomebodyRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * set_admin at field 3 is a bool that chooses between granting and removing, and room_id comes
   * last at field 4 (key 32), after the bool.
   */
  public static final class SetRoomAdminReq extends MessageMicro<SetRoomAdminReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "master_uin", "admin_uin", "set_admin", "room_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Boolean.valueOf(false), Long.valueOf(0L) }, SetRoomAdminReq.class);
    public final PBUInt64Field master_uin = PBField.initUInt64(0L);
    public final PBUInt64Field admin_uin = PBField.initUInt64(0L);
    public final PBBoolField set_admin = PBField.initBool(false);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }

  /**
   * Unlike the other replies, msg here is field 3 (key 26), because max_allow_admin takes field 2
   * as a varint.
   */
  public static final class SetRoomAdminRsp extends MessageMicro<SetRoomAdminRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "retcode", "max_allow_admin", "msg" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, SetRoomAdminRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBUInt32Field max_allow_admin = PBField.initUInt32(0);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * room and uin are both uint64 varints, at fields 1 and 2.
   */
  public static final class QueryChatStatusReq extends MessageMicro<QueryChatStatusReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "room", "uin" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, QueryChatStatusReq.class);
    public final PBUInt64Field room = PBField.initUInt64(0L);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }

  public static final class QueryChatStatusRsp extends MessageMicro<QueryChatStatusRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0L) }, QueryChatStatusRsp.class);
    /**
     * Repeated uint64 under key 8, which is field 1 with the varint wire type. Each element is
     * therefore written with its own key and not packed into one block: three uins in the reply
     * appear as three key-8 entries. The field name is singular, but it holds a list.
     */
    public final PBRepeatField<Long> uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  /**
   * menu_id is a uint32 of the same type as AdminMenuItem.menu_id and KickOutSomebodyReq.menu_id,
   * so an id read from GetAdminMenuRsp fits here without conversion.
   */
  public static final class SetChatStatusReq extends MessageMicro<SetChatStatusReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "room", "uin", "allow_chat", "menu_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Boolean.valueOf(false), Integer.valueOf(0) }, SetChatStatusReq.class);
    public final PBUInt64Field room = PBField.initUInt64(0L);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBBoolField allow_chat = PBField.initBool(false);
    public final PBUInt32Field menu_id = PBField.initUInt32(0);
  }

  public static final class SetChatStatusRsp extends MessageMicro<SetChatStatusRsp> {
    /**
     * The status code is named result rather than retcode. uin and allow_chat come back at fields
     * 2 and 3, and msg is bytes at field 4 (key 34).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "result", "uin", "allow_chat", "msg" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Boolean.valueOf(false), ByteStringMicro.EMPTY }, SetChatStatusRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBBoolField allow_chat = PBField.initBool(false);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  /**
   * One menu entry: a uint32 id at field 1 and a bytes label at field 2.
   */
  public static final class AdminMenuItem extends MessageMicro<AdminMenuItem> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "menu_id", "menu_name" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, AdminMenuItem.class);
    public final PBUInt32Field menu_id = PBField.initUInt32(0);
    public final PBBytesField menu_name = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class GetAdminMenuReq extends MessageMicro<GetAdminMenuReq> {
    /**
     * client_type is the only input, a uint32 at field 1, the same type as
     * KickOutSomebodyReq.client_type.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "client_type" }, new Object[] { Integer.valueOf(0) }, GetAdminMenuReq.class);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
  }

  public static final class GetAdminMenuRsp extends MessageMicro<GetAdminMenuRsp> {
    /**
     * forbidden_menu and kickout_menu are fields 2 and 3 (keys 18, 26). Both are separate repeated
     * lists of AdminMenuItem, each with null as its default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "retcode", "forbidden_menu", "kickout_menu" }, new Object[] { Integer.valueOf(0), null, null }, GetAdminMenuRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBRepeatMessageField<AdminMenuItem> forbidden_menu = PBField.initRepeatMessage(AdminMenuItem.class);
    public final PBRepeatMessageField<AdminMenuItem> kickout_menu = PBField.initRepeatMessage(AdminMenuItem.class);
  }

  public static final class ChatCheckReqBody extends MessageMicro<ChatCheckReqBody> {
    /**
     * submcd is field 1 varint. The seven sub-requests take fields 2 to 8, each length-delimited
     * with key n*8+2, so adminmenu_req at field 8 gets 66. All sub-request defaults are null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58, 66 }, new String[] { "submcd", "listadmin_req", "isadmin_req", "kickout_req", "roomadmin_req", "query_req", "set_req", "adminmenu_req" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null, null }, ChatCheckReqBody.class);
    public final PBUInt32Field submcd = PBField.initUInt32(0);
    /**
     * Every sub-request slot is non-final and created at construction, so a caller can set fields
     * on any of them without a null check.
     */
    public ListRoomAdminReq listadmin_req = new ListRoomAdminReq();
    public IsRoomAdminReq isadmin_req = new IsRoomAdminReq();
    public KickOutSomebodyReq kickout_req = new KickOutSomebodyReq();
    public SetRoomAdminReq roomadmin_req = new SetRoomAdminReq();
    public QueryChatStatusReq query_req = new QueryChatStatusReq();
    public SetChatStatusReq set_req = new SetChatStatusReq();
    public GetAdminMenuReq adminmenu_req = new GetAdminMenuReq();
  }

  public static final class ChatCheckRspBody extends MessageMicro<ChatCheckRspBody> {
    /**
     * result and submcd take fields 1 and 2 as varints, which moves the sub-responses to fields 3
     * to 9 (keys 26 to 74). So listadmin_rsp is field 3 while listadmin_req is field 2. A new
     * sub-command gets different field numbers in the two envelopes, and each must take the next
     * free number in its own map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74 }, new String[] { "result", "submcd", "listadmin_rsp", "isadmin_rsp", "kickout_rsp", "roomadmin_rsp", "query_rsp", "set_rsp", "adminmenu_rsp" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, null }, ChatCheckRspBody.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field submcd = PBField.initUInt32(0);
    /**
     * Like the request envelope, every response slot is pre-built, so reading a slot that never
     * arrived gives an empty message with default values, not null.
     */
    public ListRoomAdminRsp listadmin_rsp = new ListRoomAdminRsp();
    public IsRoomAdminRsp isadmin_rsp = new IsRoomAdminRsp();
    public KickOutSomebodyRsp kickout_rsp = new KickOutSomebodyRsp();
    public SetRoomAdminRsp roomadmin_rsp = new SetRoomAdminRsp();
    public QueryChatStatusRsp query_rsp = new QueryChatStatusRsp();
    public SetChatStatusRsp set_rsp = new SetChatStatusRsp();
    public GetAdminMenuRsp adminmenu_rsp = new GetAdminMenuRsp();
  }

  public static final class BatchGetBannedChatUserReq extends MessageMicro<BatchGetBannedChatUserReq> {
    /**
     * roomid and master_tinyid are uint64 at fields 1 and 2. page_num and qunatity are uint32 at
     * fields 3 and 4. BatchGetKickOutUserReq below uses an identical layout and field names.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "roomid", "master_tinyid", "page_num", "qunatity" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, BatchGetBannedChatUserReq.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field master_tinyid = PBField.initUInt64(0L);
    public final PBUInt32Field page_num = PBField.initUInt32(0);
    public final PBUInt32Field qunatity = PBField.initUInt32(0);
  }

  public static final class BatchGetBannedChatUserRsp extends MessageMicro<BatchGetBannedChatUserRsp> {
    /**
     * is_end is a uint32 at field 3 (key 24), not a bool. userlist is field 4 (key 34), repeated
     * RoomUserInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "retcode", "msg", "is_end", "userlist" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), null }, BatchGetBannedChatUserRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field is_end = PBField.initUInt32(0);
    public final PBRepeatMessageField<RoomUserInfo> userlist = PBField.initRepeatMessage(RoomUserInfo.class);
  }

  public static final class BatchGetKickOutUserReq extends MessageMicro<BatchGetKickOutUserReq> {
    /**
     * Same keys, names and defaults as BatchGetBannedChatUserReq, so the two requests encode to
     * the same bytes and only the call that sends them tells them apart.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "roomid", "master_tinyid", "page_num", "qunatity" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, BatchGetKickOutUserReq.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field master_tinyid = PBField.initUInt64(0L);
    public final PBUInt32Field page_num = PBField.initUInt32(0);
    public final PBUInt32Field qunatity = PBField.initUInt32(0);
  }

  public static final class BatchGetKickOutUserRsp extends MessageMicro<BatchGetKickOutUserRsp> {
    /**
     * Same layout as BatchGetBannedChatUserRsp: retcode, msg bytes, is_end uint32 and a repeated
     * RoomUserInfo userlist.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "retcode", "msg", "is_end", "userlist" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), null }, BatchGetKickOutUserRsp.class);
    public final PBUInt32Field retcode = PBField.initUInt32(0);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field is_end = PBField.initUInt32(0);
    public final PBRepeatMessageField<RoomUserInfo> userlist = PBField.initRepeatMessage(RoomUserInfo.class);
  }

  public static final class GetRoomLinkMicFbdStateReq extends MessageMicro<GetRoomLinkMicFbdStateReq> {
    /**
     * Three uint64 ids, anchor_uid, user_uid and room_id, at fields 1 to 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "anchor_uid", "user_uid", "room_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, GetRoomLinkMicFbdStateReq.class);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt64Field user_uid = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }

  public static final class GetRoomLinkMicFbdStateRsp extends MessageMicro<GetRoomLinkMicFbdStateRsp> {
    /**
     * The status field is ret_code here rather than retcode. user_uid comes back at field 2, and
     * op_state and link_state are separate uint32 values at fields 3 and 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "ret_code", "user_uid", "op_state", "link_state" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, GetRoomLinkMicFbdStateRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBUInt64Field user_uid = PBField.initUInt64(0L);
    public final PBUInt32Field op_state = PBField.initUInt32(0);
    public final PBUInt32Field link_state = PBField.initUInt32(0);
  }

  public static final class SetRoomLinkMicFbdStateReq extends MessageMicro<SetRoomLinkMicFbdStateReq> {
    /**
     * manager_uid comes first, then the anchor, user and room ids as uint64 at fields 2 to 4. op
     * and fbd_reason are uint32 at fields 5 and 6 (keys 40, 48).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "manager_uid", "anchor_uid", "user_uid", "room_id", "op", "fbd_reason" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, SetRoomLinkMicFbdStateReq.class);
    public final PBUInt64Field manager_uid = PBField.initUInt64(0L);
    public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
    public final PBUInt64Field user_uid = PBField.initUInt64(0L);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
    public final PBUInt32Field op = PBField.initUInt32(0);
    public final PBUInt32Field fbd_reason = PBField.initUInt32(0);
  }

  public static final class SetRoomLinkMicFbdStateRsp extends MessageMicro<SetRoomLinkMicFbdStateRsp> {
    /**
     * err_msg is field 3 (key 26), length-delimited. Its default is a String rather than
     * ByteStringMicro.EMPTY, because the field is declared as PBStringField.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "ret_code", "op_state", "err_msg", "fbd_reason" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, SetRoomLinkMicFbdStateRsp.class);
    public final PBUInt32Field ret_code = PBField.initUInt32(0);
    public final PBUInt32Field op_state = PBField.initUInt32(0);
    /**
     * The only text field in this schema held as a String. Every other msg is PBBytesField, which
     * leaves the decoding to the reader.
     */
    public final PBStringField err_msg = PBField.initString("");
    public final PBUInt32Field fbd_reason = PBField.initUInt32(0);
  }
}
