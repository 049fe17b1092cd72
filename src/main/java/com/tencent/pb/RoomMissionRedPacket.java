/*
 * Declares MessageMicro protobuf messages for a room red packet. MsgInfo holds a type number, a
 * tips string, a title and description pair, a share record and a 64-bit mission id. A callback
 * request carries only a mission id. The two nested records are built eagerly, so a fresh MsgInfo
 * has both ready to fill.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the room mission red packet (push 96 and the share report, command 10292/6, RedPacketLogic): the
 * message type (1 tips, 2 tips with packet, 3/4 packet dialogs), the tips, the packet's title/description and its
 * share data, and the mission id. Field numbers are this project's own.
 */
public final class RoomMissionRedPacket {
  public static final class RedPackageDesc extends MessageMicro<RedPackageDesc> {
    /**
     * Two strings at fields 1 and 2 (tags 10 and 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "title", "desc" }, new Object[] { "", "" }, RedPackageDesc.class);
    public final PBStringField title = PBField.initString("");
    public final PBStringField desc = PBField.initString("");
  }

  public static final class RedPackageShareInfo extends MessageMicro<RedPackageShareInfo> {
    /**
     * Five strings at fields 1 to 5, with package_id first, ahead of the display texts and the two
     * links.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42 }, new String[] { "package_id", "title", "desc", "share_url", "cover_url" }, new Object[] { "", "", "", "", "" }, RedPackageShareInfo.class);
    public final PBStringField package_id = PBField.initString("");
    public final PBStringField title = PBField.initString("");
    public final PBStringField desc = PBField.initString("");
    public final PBStringField share_url = PBField.initString("");
    public final PBStringField cover_url = PBField.initString("");
  }

  public static final class MsgInfo extends MessageMicro<MsgInfo> {
    /**
     * type (field 1) is a varint. red_package_desc and share_info are nested messages at fields 3
     * and 4 (tags 26 and 34) with null map defaults. The mission id is a 64-bit varint at field 5
     * (tag 40). This MsgInfo is distinct from ProtocalChatMsg.MsgInfo in the same package.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40 }, new String[] { "type", "bobo_tips", "red_package_desc", "share_info", "ul_mission_id" }, new Object[] { Integer.valueOf(0), "", null, null, Long.valueOf(0L) }, MsgInfo.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBStringField bobo_tips = PBField.initString("");
    public RedPackageDesc red_package_desc = new RedPackageDesc();
    public RedPackageShareInfo share_info = new RedPackageShareInfo();
    public final PBUInt64Field ul_mission_id = PBField.initUInt64(0L);
  }

  public static final class ShareRedPackageCBReq extends MessageMicro<ShareRedPackageCBReq> {
    /**
     * The single field is a 64-bit varint at field 1, the same type as MsgInfo's mission id at
     * field 5, so a value read from one fits the other without conversion.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ui_mission_id" }, new Object[] { Long.valueOf(0L) }, ShareRedPackageCBReq.class);
    public final PBUInt64Field ui_mission_id = PBField.initUInt64(0L);
  }
}
