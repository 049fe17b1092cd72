/*
 * Declares the protobuf payloads of pushed room-management events as MessageMicro subclasses. Each
 * pairs a static field map of wire keys, names and defaults with public field objects. The
 * admin-list push repeats AdminInfo entries; the other messages are flat, and each text value
 * among them is carried as bytes.
 */
package com.tencent.livechatcheck;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room management pushes: admin set/unset, the admin list, kick-out, and admin/personal notices.
 * Field numbers are this project's own.
 */
public final class RoomAdminPush {
  public static final class PushMsg_SetAdmin extends MessageMicro<PushMsg_SetAdmin> {
    /**
     * Key 8 is field 1 varint for the bool. Keys 18 and 26 are fields 2 and 3, length-delimited,
     * for the msg and sig byte payloads.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "set_admin", "msg", "sig" }, new Object[] { Boolean.valueOf(false), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY }, PushMsg_SetAdmin.class);
    public final PBBoolField set_admin = PBField.initBool(false);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class AdminInfo extends MessageMicro<AdminInfo> {
    /**
     * admin_uin is a uint64 at field 1 and face_url is bytes at field 2, a smaller subset than
     * AdminDetail in the chat-check schema.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "admin_uin", "face_url" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY }, AdminInfo.class);
    public final PBUInt64Field admin_uin = PBField.initUInt64(0L);
    public final PBBytesField face_url = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PushMsg_RoomAdminList extends MessageMicro<PushMsg_RoomAdminList> {
    /**
     * Key 10 is field 1 length-delimited, written once per AdminInfo; a push with no entries reads
     * back as an empty admins list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "admins" }, new Object[] { null }, PushMsg_RoomAdminList.class);
    public final PBRepeatMessageField<AdminInfo> admins = PBField.initRepeatMessage(AdminInfo.class);
  }

  public static final class PushMsg_KickOutSomebody extends MessageMicro<PushMsg_KickOutSomebody> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg" }, new Object[] { ByteStringMicro.EMPTY }, PushMsg_KickOutSomebody.class);
    /**
     * Same single-field layout as PushMsg_AdminMsg (bytes msg at key 10), so the bytes alone
     * cannot tell the two pushes apart.
     */
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PushMsg_AdminMsg extends MessageMicro<PushMsg_AdminMsg> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg" }, new Object[] { ByteStringMicro.EMPTY }, PushMsg_AdminMsg.class);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class PushMsg_PersonalMessage extends MessageMicro<PushMsg_PersonalMessage> {
    /**
     * uid and msg_type are varints at fields 1 and 2; msg is length-delimited bytes at field 3
     * (key 26).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "uid", "msg_type", "msg" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, PushMsg_PersonalMessage.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
  }
}
