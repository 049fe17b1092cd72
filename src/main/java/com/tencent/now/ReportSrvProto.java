/*
 * Declares protocol-buffer messages on the com.tencent.mobileqq.pb micro runtime for a report
 * service. A menu request keyed by a report_type enum is answered with a result, an error message
 * and a list of MenuDetail entries. A report request carries the same enum, free text, a report id
 * and four nested context messages, and is answered by a result and an error message. As in the
 * other message holders, each class's tag, name and default arrays must stay aligned by position
 * with its declared fields.
 */
package com.tencent.now;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class ReportSrvProto {
    private ReportSrvProto() {
    }

    public static final class DoReportRsp extends MessageMicro<DoReportRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Signed result at tag 8 = 1<<3|0 and err_msg at 18 = 2<<3|2, defaulting to 0 and "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"result", "err_msg"}, new Object[]{Integer.valueOf(0), ""}, DoReportRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
    }

    public static final class DoReportReq extends MessageMicro<DoReportReq> {
        public static final int DOLL_MACHINE_REPORT_MSG_FIELD_NUMBER = 7;
        public static final int FEED_REPORT_MSG_FIELD_NUMBER = 5;
        public static final int LIVE_ROOM_REPORT_MSG_FIELD_NUMBER = 4;
        public static final int REPORT_ID_FIELD_NUMBER = 3;
        public static final int REPORT_TYPE_FIELD_NUMBER = 1;
        public static final int TEXT_FIELD_NUMBER = 2;
        public static final int USER_REPORT_MSG_FIELD_NUMBER = 6;
        /**
         * report_type at tag 8 is a varint enum defaulting to 1; text (18) and report_id (26) are
         * strings; the four nested messages sit at 34, 42, 50 and 58, field numbers 4 to 7 shifted
         * by three with wire type 2, each with a null map default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58},
                new String[]{"report_type", "text", "report_id", "live_room_report_msg", "feed_report_msg", "user_report_msg", "doll_machine_report_msg"},
                new Object[]{Integer.valueOf(1), "", "", null, null, null, null}, DoReportReq.class);
        public final PBEnumField report_type = PBField.initEnum(1);
        public final PBStringField text = PBField.initString("");
        public final PBStringField report_id = PBField.initString("");
        /**
         * Nested messages are plain, non-final instances created with the request, so every new
         * DoReportReq starts with four empty sub-messages rather than null references.
         */
        public ReportSrvProto.LiveRoomReportMsg live_room_report_msg = new ReportSrvProto.LiveRoomReportMsg();
        public ReportSrvProto.FeedReportMsg feed_report_msg = new ReportSrvProto.FeedReportMsg();
        public ReportSrvProto.UserReportMsg user_report_msg = new ReportSrvProto.UserReportMsg();
        public ReportSrvProto.DollMachineReportMsg doll_machine_report_msg = new ReportSrvProto.DollMachineReportMsg();
    }

    public static final class DollMachineReportMsg extends MessageMicro<DollMachineReportMsg> {
        public static final int PLAY_ID_FIELD_NUMBER = 1;
        public static final int WS_URL_FIELD_NUMBER = 2;
        /**
         * Two strings at tags 10 and 18, both length-delimited and defaulting to "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18},
                new String[]{"play_id", "ws_url"}, new Object[]{"", ""}, DollMachineReportMsg.class);
        public final PBStringField play_id = PBField.initString("");
        public final PBStringField ws_url = PBField.initString("");
    }

    public static final class UserReportMsg extends MessageMicro<UserReportMsg> {
        /**
         * Declares no fields; its empty arrays make it an empty nested message, as with
         * FeedReportMsg below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0],
                new String[0], new Object[0], UserReportMsg.class);
    }

    public static final class FeedReportMsg extends MessageMicro<FeedReportMsg> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0],
                new String[0], new Object[0], FeedReportMsg.class);
    }

    public static final class LiveRoomReportMsg extends MessageMicro<LiveRoomReportMsg> {
        public static final int ROOMID_FIELD_NUMBER = 1;
        /**
         * Single unsigned varint at tag 8 holding the room id, defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"roomid"}, new Object[]{Integer.valueOf(0)}, LiveRoomReportMsg.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
    }

    public static final class GetReportMenuRsp extends MessageMicro<GetReportMenuRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int MENUS_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * menus at 26 = 3<<3|2 is a repeated embedded MenuDetail list that starts empty, hence its
         * null default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26},
                new String[]{"result", "err_msg", "menus"}, new Object[]{Integer.valueOf(0), "", null}, GetReportMenuRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBRepeatMessageField<ReportSrvProto.MenuDetail> menus = PBField.initRepeatMessage(ReportSrvProto.MenuDetail.class);
    }

    public static final class GetReportMenuReq extends MessageMicro<GetReportMenuReq> {
        public static final int REPORT_TYPE_FIELD_NUMBER = 1;
        /**
         * Like DoReportReq, the enum defaults to 1 both in the holder and in the map.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"report_type"}, new Object[]{Integer.valueOf(1)}, GetReportMenuReq.class);
        public final PBEnumField report_type = PBField.initEnum(1);
    }

    public static final class MenuDetail extends MessageMicro<MenuDetail> {
        public static final int MENU_ID_FIELD_NUMBER = 1;
        public static final int TEXT_FIELD_NUMBER = 2;
        /**
         * menu_id is an unsigned varint at tag 8 and text a string at tag 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"menu_id", "text"}, new Object[]{Integer.valueOf(0), ""}, MenuDetail.class);
        public final PBUInt32Field menu_id = PBField.initUInt32(0);
        public final PBStringField text = PBField.initString("");
    }
}
