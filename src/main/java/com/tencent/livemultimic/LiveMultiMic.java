/*
 * Declares protobuf message classes for multi-mic room pushes, built on the MessageMicro runtime,
 * which reads and writes each class through the field map it registers. RoomPushMsg is the outer
 * message, and its three sub-messages are held as objects that exist from construction. LinkMicMsg
 * and LinkStateMsg each embed one LinkUserInfo. No class has methods of its own: callers set and
 * read the PB fields and rely on the base class to encode and decode them.
 */
package com.tencent.livemultimic;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Schema of the multi-mic room pushes: a RoomPushMsg names its app and message kind and carries the
 * mic list change, the link state or the room state. Field numbers are this project's own.
 */
public final class LiveMultiMic {
  public static final class LinkUserInfo extends MessageMicro<LinkUserInfo> {
    /**
     * The three arrays are parallel, and each tag is the field number shifted left by three plus
     * the wire type. So 8 is field 1 as a varint, 18 is field 2 as length-delimited bytes, and 74
     * for data is field 9, also length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 56, 64, 74 }, new String[] { "uid", "nick_name", "logo_url", "apply_time", "state", "is_top", "start_time", "top_time", "data" }, new Object[] { Long.valueOf(0L), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY }, LinkUserInfo.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField logo_url = PBField.initString("");
    public final PBUInt64Field apply_time = PBField.initUInt64(0L);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt32Field is_top = PBField.initUInt32(0);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field top_time = PBField.initUInt64(0L);
    public final PBBytesField data = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class LinkMicMsg extends MessageMicro<LinkMicMsg> {
    /**
     * Tag 26 is field 3, length-delimited, holding the embedded user message. Its default slot is
     * null, while the user field below starts as an empty LinkUserInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "state", "count", "user" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, LinkMicMsg.class);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public LinkUserInfo user = new LinkUserInfo();
  }

  public static final class LinkStateMsg extends MessageMicro<LinkStateMsg> {
    /**
     * Same tags, names and wire types as LinkMicMsg, so the bytes of one parse as the other; the
     * two differ only as Java types.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "state", "count", "user" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, LinkStateMsg.class);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public LinkUserInfo user = new LinkUserInfo();
  }

  public static final class RoomStateMsg extends MessageMicro<RoomStateMsg> {
    /**
     * state is field 1 as a varint (tag 8) and data is field 2 as bytes (tag 18), defaulting to 0
     * and the empty byte string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "state", "data" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, RoomStateMsg.class);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBBytesField data = PBField.initBytes(ByteStringMicro.EMPTY);
  }

  public static final class RoomPushMsg extends MessageMicro<RoomPushMsg> {
    /**
     * mic_seq at tag 24 is field 3 as a 64-bit varint. The three sub-messages take fields 4 to 6
     * (tags 34, 42, 50), each with a null default slot while its field below starts as an empty
     * instance.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 50 }, new String[] { "appid", "msg_id", "mic_seq", "mic_msg", "state_msg", "room_msg" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), null, null, null }, RoomPushMsg.class);
    public final PBUInt32Field appid = PBField.initUInt32(0);
    public final PBUInt32Field msg_id = PBField.initUInt32(0);
    public final PBUInt64Field mic_seq = PBField.initUInt64(0L);
    public LinkMicMsg mic_msg = new LinkMicMsg();
    public LinkStateMsg state_msg = new LinkStateMsg();
    public RoomStateMsg room_msg = new RoomStateMsg();
  }
}
