/*
 * Protocol buffer message classes for room requests and replies, built on MessageMicro. Each
 * nested class exposes public field objects and a static __fieldMap__ that pairs each wire tag
 * with a field name and a default value at the same index. Several messages just wrap one message
 * from another package as field 1. RoomProxy itself only groups these classes and cannot be
 * instantiated.
 */
package com.tencent.roomproxy;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class RoomProxy {

    private RoomProxy() {}

    /**
     * Wraps a GetRoomVideoInfoReq as field 1; the field starts as an empty instance rather than
     * null.
     */
    public static final class GetLiveInfoReq extends MessageMicro<GetLiveInfoReq> {
        public static final int GET_VIDEOINFO_REQ_FIELD_NUMBER = 1;

        public com.tencent.videostate.ProtocolVideoState.GetRoomVideoInfoReq
                get_videoinfo_req = new com.tencent.videostate.ProtocolVideoState.GetRoomVideoInfoReq();

        /**
         * Tag 10 is (1 << 3) | 2, meaning field number 1 with the length-delimited wire type used
         * for embedded messages; its default entry is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ =
                MessageMicro.initFieldMap(
                        new int[]{10},
                        new java.lang.String[]{"get_videoinfo_req"},
                        new java.lang.Object[]{null},
                        com.tencent.roomproxy.RoomProxy.GetLiveInfoReq.class);
    }

    public static final class GetLiveInfoRsp extends MessageMicro<GetLiveInfoRsp> {
        public static final int GET_VIDEOINFO_RSP_FIELD_NUMBER = 1;

        public com.tencent.videostate.ProtocolVideoState.GetRoomVideoInfoRes
                get_videoinfo_rsp = new com.tencent.videostate.ProtocolVideoState.GetRoomVideoInfoRes();

        /**
         * Same layout as the request: tag 10 marks field 1 as an embedded message.
         */
        static final MessageMicro.FieldMap __fieldMap__ =
                MessageMicro.initFieldMap(
                        new int[]{10},
                        new java.lang.String[]{"get_videoinfo_rsp"},
                        new java.lang.Object[]{null},
                        com.tencent.roomproxy.RoomProxy.GetLiveInfoRsp.class);
    }

    public static final class SetVideoSwitchReq extends MessageMicro<SetVideoSwitchReq> {
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int OPER_TYPE_FIELD_NUMBER = 2;
        public static final int LIVE_TYPE_FIELD_NUMBER = 3;
        public static final int VIDEO_SIG_FIELD_NUMBER = 4;
        public static final int PASSWD_FIELD_NUMBER = 5;

        /**
         * Fields start at 0 or empty bytes, the same values listed as defaults in __fieldMap__
         * below.
         */
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field oper_type = PBField.initUInt32(0);
        public final PBUInt32Field live_type = PBField.initUInt32(0);
        public final PBBytesField video_sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField passwd = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * Tags follow (number << 3) | wireType: 8, 16 and 24 are fields 1 to 3 as varints (type
         * 0), while 34 = (4 << 3) | 2 and 42 = (5 << 3) | 2 are length-delimited byte fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ =
                MessageMicro.initFieldMap(
                        new int[]{8, 16, 24, 34, 42},
                        new java.lang.String[]{"roomid", "oper_type", "live_type", "video_sig",
                                "passwd"},
                        new java.lang.Object[]{0, 0, 0, ByteStringMicro.EMPTY,
                                ByteStringMicro.EMPTY},
                        com.tencent.roomproxy.RoomProxy.SetVideoSwitchReq.class);
    }

    /**
     * Reply carrying user fields and timestamps; nickname is held as raw bytes, not a String.
     */
    public static final class SetVideoSwitchRsp extends MessageMicro<SetVideoSwitchRsp> {
        public static final int USER_GENDER_FIELD_NUMBER = 1;
        public static final int USER_TYPE_FIELD_NUMBER = 2;
        public static final int USER_LOGO_TS_FIELD_NUMBER = 3;
        public static final int NICKNAME_FIELD_NUMBER = 4;
        public static final int CUR_TS_FIELD_NUMBER = 5;
        public static final int VID_FIELD_NUMBER = 6;

        public final PBUInt32Field user_gender = PBField.initUInt32(0);
        public final PBUInt32Field user_type = PBField.initUInt32(0);
        public final PBUInt32Field user_logo_ts = PBField.initUInt32(0);
        public final PBBytesField nickname = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field cur_ts = PBField.initUInt32(0);
        public final PBUInt32Field vid = PBField.initUInt32(0);

        /**
         * Field 4 (nickname) uses 34 as length-delimited bytes, while fields 5 and 6 are varints:
         * 40 = (5 << 3) | 0 and 48 = (6 << 3) | 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ =
                MessageMicro.initFieldMap(
                        new int[]{8, 16, 24, 34, 40, 48},
                        new java.lang.String[]{"user_gender", "user_type", "user_logo_ts",
                                "nickname", "cur_ts", "vid"},
                        new java.lang.Object[]{0, 0, 0, ByteStringMicro.EMPTY, 0, 0},
                        com.tencent.roomproxy.RoomProxy.SetVideoSwitchRsp.class);
    }

    /**
     * Wraps a PublicChatMsgReq as field 1; tag 10 below has the same embedded-message meaning as
     * in GetLiveInfoReq.
     */
    public static final class PublicChatReq extends MessageMicro<PublicChatReq> {
        public static final int CHAT_REQ_FIELD_NUMBER = 1;

        public com.tencent.pb.ProtocalChatMsg.PublicChatMsgReq chat_req = new com.tencent.pb.ProtocalChatMsg.PublicChatMsgReq();

        static final MessageMicro.FieldMap __fieldMap__ =
                MessageMicro.initFieldMap(
                        new int[]{10},
                        new java.lang.String[]{"chat_req"},
                        new java.lang.Object[]{null},
                        com.tencent.roomproxy.RoomProxy.PublicChatReq.class);
    }

    /**
     * Mirror of PublicChatReq for the reply, carrying a PublicChatMsgRsp under tag 10.
     */
    public static final class PublicChatRsp extends MessageMicro<PublicChatRsp> {
        public static final int CHAT_RSP_FIELD_NUMBER = 1;

        public com.tencent.pb.ProtocalChatMsg.PublicChatMsgRsp chat_rsp = new com.tencent.pb.ProtocalChatMsg.PublicChatMsgRsp();

        static final MessageMicro.FieldMap __fieldMap__ =
                MessageMicro.initFieldMap(
                        new int[]{10},
                        new java.lang.String[]{"chat_rsp"},
                        new java.lang.Object[]{null},
                        com.tencent.roomproxy.RoomProxy.PublicChatRsp.class);
    }

}
