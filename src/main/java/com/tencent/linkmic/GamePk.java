/*
 * Protobuf message types on MessageMicro for a role-and-match service: request/response pairs for
 * role query, heartbeat, role-state change, match result and match operation, a server push
 * wrapping match info, and records for a user's roles and participants. Each nested class lists
 * *_FIELD_NUMBER constants and a static __fieldMap__, whose three parallel arrays give each
 * field's wire tag, name and default. It then declares one field object per entry. Each tag is
 * field number times 8 plus wire type, so tags, names and defaults must stay in step with the
 * constants.
 */
package com.tencent.linkmic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class GamePk {
  private GamePk() {
  }

  public static final class PushMatchInfo extends MessageMicro<PushMatchInfo> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int GAME_ID_FIELD_NUMBER = 4;
    public static final int PARTICIPANTS_FIELD_NUMBER = 5;
    public static final int ROLE_STATE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 2;

    /**
     * Tags decode as number << 3 | wire type. 8, 16 and 24 are varint fields 1 to 3, while 34 and
     * 42 are length-delimited fields 4 (string game_id) and 5 (the Participant list, default
     * null).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 16, 24, 34, 42},
      new String[]{"biz_id", "uid", "role_state", "game_id", "participants"},
      new Object[]{0, 0L, 0, "", null}, PushMatchInfo.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);

    // uid
    public final PBUInt64Field uid = PBField.initUInt64(0);

    /**
     * Typed as an enum here and in UserRoleData, but RoleStateChangeReq declares role_state as a
     * uint32.
     */
    public final PBEnumField role_state = PBField.initEnum(0);

    public final PBStringField game_id = PBField.initString("");

    // uid成员列表
    public final PBRepeatMessageField<Participant> participants =
      PBField.initRepeatMessage(Participant.class);
  }

  public static final class LinkMicRoleSvrPush extends MessageMicro<LinkMicRoleSvrPush> {
    public static final int GAME_SUB_CMD_FIELD_NUMBER = 1;
    public static final int MATCH_INFO_FIELD_NUMBER = 100;

    /**
     * 802 = 100 << 3 | 2, so match_info is a length-delimited embedded message at field number
     * 100, and field numbers 2 to 99 are unused.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 802},
      new String[]{"game_sub_cmd", "match_info"},
      new Object[]{0, null}, LinkMicRoleSvrPush.class);

    public final PBUInt32Field game_sub_cmd = PBField.initUInt32(0);

    /**
     * This is a plain non-final message instance rather than a PBField wrapper. It starts as an
     * empty PushMatchInfo and can be replaced as a whole; its field-map default is null.
     */
    public PushMatchInfo match_info = new PushMatchInfo();
  }

  public static final class LinkMicRoleData extends MessageMicro<LinkMicRoleData> {
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UPDATE_TS_FIELD_NUMBER = 3;
    public static final int USER_ROLES_FIELD_NUMBER = 2;

    /**
     * Tag 18 is field 2, length-delimited, for the repeated UserRoleData. 8 and 24 are varint
     * uint64 fields 1 and 3, hence the 0L defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 18, 24},
      new String[]{"uid", "user_roles", "update_ts"},
      new Object[]{0L, null, 0L}, LinkMicRoleData.class);

    public final PBUInt64Field uid = PBField.initUInt64(0);

    // 角色列表
    public final PBRepeatMessageField<UserRoleData> user_roles =
      PBField.initRepeatMessage(UserRoleData.class);

    public final PBUInt64Field update_ts = PBField.initUInt64(0);
  }

  /**
   * Element type of LinkMicRoleData.user_roles and the user_role payload of RoleQueryRsp.
   */
  public static final class UserRoleData extends MessageMicro<UserRoleData> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int GAME_ID_FIELD_NUMBER = 4;
    public static final int LAST_HEARTBEAT_FIELD_NUMBER = 5;
    public static final int ONLINE_FIELD_NUMBER = 7;
    public static final int PARTICIPANTS_FIELD_NUMBER = 6;
    public static final int ROLE_STATE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 2;

    /**
     * last_heartbeat is tag 40 (5 << 3 | 0) and participants is tag 50 (6 << 3 | 2). Tags run in
     * ascending field number while the constants above are alphabetical, so match them by number,
     * not by position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 16, 24, 34, 40, 50, 56},
      new String[]{"biz_id", "uid", "role_state", "game_id", "last_heartbeat", "participants", "online"},
      new Object[]{0, 0L, 0, "", 0L, null, 0}, UserRoleData.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);

    public final PBUInt64Field uid = PBField.initUInt64(0);

    public final PBEnumField role_state = PBField.initEnum(0);

    public final PBStringField game_id = PBField.initString("");

    public final PBUInt64Field last_heartbeat = PBField.initUInt64(0);

    // uid成员列表
    public final PBRepeatMessageField<Participant> participants =
      PBField.initRepeatMessage(Participant.class);

    // 在线状态
    public final PBUInt32Field online = PBField.initUInt32(0);
  }

  public static final class Participant extends MessageMicro<Participant> {
    public static final int EXPLICIT_UID_FIELD_NUMBER = 5;
    public static final int LOGO_URL_FIELD_NUMBER = 4;
    public static final int NICK_NAME_FIELD_NUMBER = 3;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    public static final int UID_FIELD_NUMBER = 1;

    /**
     * 26 and 34 are length-delimited strings for fields 3 and 4. Fields 1, 2 and 5 are varint
     * uint64, so their defaults are 0L.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 16, 26, 34, 40},
      new String[]{"uid", "room_id", "nick_name", "logo_url", "explicit_uid"},
      new Object[]{0L, 0L, "", "", 0L}, Participant.class);

    // uid
    public final PBUInt64Field uid = PBField.initUInt64(0);

    // 房间号
    public final PBUInt64Field room_id = PBField.initUInt64(0);

    public final PBStringField nick_name = PBField.initString("");

    public final PBStringField logo_url = PBField.initString("");

    public final PBUInt64Field explicit_uid = PBField.initUInt64(0);
  }

  public static final class RoleQueryRsp extends MessageMicro<RoleQueryRsp> {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int USER_ROLE_FIELD_NUMBER = 3;

    /**
     * user_role at tag 26 (3 << 3 | 2) is an embedded message with a null default, held in a
     * non-final field like match_info.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 18, 26},
      new String[]{"ret_code", "err_msg", "user_role"},
      new Object[]{0, "", null}, RoleQueryRsp.class);

    public final PBUInt32Field ret_code = PBField.initUInt32(0);

    public final PBStringField err_msg = PBField.initString("");

    public UserRoleData user_role = new UserRoleData();
  }

  /**
   * Single varint field: biz_id at field 1, tag 8. RoleHeartBeatReq has the same layout.
   */
  public static final class RoleQueryReq extends MessageMicro<RoleQueryReq> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8},
      new String[]{"biz_id"},
      new Object[]{0}, RoleQueryReq.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);
  }

  /**
   * RoleStateChangeRsp, RoleMatchResultRsp and RoleMatchOpRsp repeat this layout exactly: ret_code
   * as varint field 1 (tag 8) and err_msg as a string at field 2 (tag 18).
   */
  public static final class RoleHeartBeatRsp extends MessageMicro<RoleHeartBeatRsp> {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 18},
      new String[]{"ret_code", "err_msg"},
      new Object[]{0, ""}, RoleHeartBeatRsp.class);

    public final PBUInt32Field ret_code = PBField.initUInt32(0);

    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class RoleHeartBeatReq extends MessageMicro<RoleHeartBeatReq> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8},
      new String[]{"biz_id"},
      new Object[]{0}, RoleHeartBeatReq.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);
  }

  public static final class RoleStateChangeRsp extends MessageMicro<RoleStateChangeRsp> {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 18},
      new String[]{"ret_code", "err_msg"},
      new Object[]{0, ""}, RoleStateChangeRsp.class);

    public final PBUInt32Field ret_code = PBField.initUInt32(0);

    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class RoleStateChangeReq extends MessageMicro<RoleStateChangeReq> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int ROLE_STATE_FIELD_NUMBER = 2;
    public static final int UIDS_FIELD_NUMBER = 3;

    /**
     * uids uses tag 24 (3 << 3 | 0), which carries the varint wire type, the unpacked form in
     * which each uid has its own tag; 0L is the element default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 16, 24},
      new String[]{"biz_id", "role_state", "uids"},
      new Object[]{0, 0, 0L}, RoleStateChangeReq.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);

    /**
     * uint32 here where the other messages use an enum. Both encode as varints, so tag 16 is the
     * same either way.
     */
    public final PBUInt32Field role_state = PBField.initUInt32(0);

    // uid成员列表
    public final PBRepeatField<Long> uids =
      PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class RoleMatchResultRsp extends MessageMicro<RoleMatchResultRsp> {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 18},
      new String[]{"ret_code", "err_msg"},
      new Object[]{0, ""}, RoleMatchResultRsp.class);

    public final PBUInt32Field ret_code = PBField.initUInt32(0);

    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class RoleMatchResultReq extends MessageMicro<RoleMatchResultReq> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int UIDS_FIELD_NUMBER = 2;

    /**
     * uids at tag 16 (2 << 3 | 0) are unpacked varint uint64 values, the same encoding as
     * RoleStateChangeReq.uids.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 16},
      new String[]{"biz_id", "uids"},
      new Object[]{0, 0L}, RoleMatchResultReq.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);

    // uid成员列表
    public final PBRepeatField<Long> uids =
      PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }

  public static final class RoleMatchOpRsp extends MessageMicro<RoleMatchOpRsp> {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RET_CODE_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 18},
      new String[]{"ret_code", "err_msg"},
      new Object[]{0, ""}, RoleMatchOpRsp.class);

    public final PBUInt32Field ret_code = PBField.initUInt32(0);

    public final PBStringField err_msg = PBField.initString("");
  }

  public static final class RoleMatchOpReq extends MessageMicro<RoleMatchOpReq> {
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int OP_FIELD_NUMBER = 2;

    /**
     * Both fields are varint uint32: 8 is field 1 and 16 is field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[]{8, 16},
      new String[]{"biz_id", "op"},
      new Object[]{0, 0}, RoleMatchOpReq.class);

    public final PBUInt32Field biz_id = PBField.initUInt32(0);

    // 操作
    public final PBUInt32Field op = PBField.initUInt32(0);
  }
}
