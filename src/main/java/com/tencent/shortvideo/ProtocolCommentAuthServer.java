/*
 * Defines the protobuf-micro messages and integer constants for a comment-permission exchange. A
 * CommentAuthReq carries anchor, type, feed and owner identifiers. A CommentAuthRsp carries a
 * result, a group id, display strings, a URL and a no-permission reason. Each nested message
 * declares public PB field objects plus a static __fieldMap__ that MessageMicro uses to tie wire
 * tags to those fields, and the two must agree field for field. The outer class holds only
 * constants and nested types.
 */
package com.tencent.shortvideo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class ProtocolCommentAuthServer {
    /**
     * CMD_COMMENT is 873 here, while ProtocolShortVideoComments declares a constant with the same
     * name as 857, so references must be qualified by class.
     */
    public static final int CMD_COMMENT = 873;
    /**
     * COMMENT_SUCC is 0 and the three failure codes fill 10001 to 10003, each value used once.
     */
    public static final int COMMENT_BACKEND = 10002;
    public static final int COMMENT_NO_PERMISSION = 10003;
    public static final int COMMENT_PARAM_ERR = 10001;
    public static final int COMMENT_SUCC = 0;
    public static final int LIVE_AGGREGATE = 1;
    public static final int SHORT_VIDEO = 3;
    public static final int SUB_CMD_COMMENT_AUTH = 1;
    public static final int VIDEO_LIST = 2;

    public static final class CommentAuthReq extends MessageMicro<CommentAuthReq> {
        public static final int ANCHOR_ID_FIELD_NUMBER = 1;
        public static final int FEED_ID_FIELD_NUMBER = 3;
        public static final int FEED_OWNER_FIELD_NUMBER = 4;
        public static final int IS_AGGREGATE_SHORT_VIDEO_FIELD_NUMBER = 5;
        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * Each tag is the field number shifted left three bits plus the wire type: 8 is field 1 as
         * a varint, 26 is (3 << 3) | 2 for the length-delimited feed_id string, and 40 is field 5
         * as a varint. The names and defaults sit at the same index as their tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 40}, new String[]{"anchor_id", "type", "feed_id", "feed_owner", "is_aggregate_short_video"}, new Object[]{0L, 0, "", 0L, 0}, CommentAuthReq.class);
        public final PBUInt64Field anchor_id = PBField.initUInt64(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBStringField feed_id = PBField.initString("");
        public final PBUInt64Field feed_owner = PBField.initUInt64(0);
        public final PBUInt32Field is_aggregate_short_video = PBField.initUInt32(0);
    }

    public static final class CommentAuthRsp extends MessageMicro<CommentAuthRsp> {
        public static final int COMMENT_BUTTON_CONTENT_FIELD_NUMBER = 3;
        public static final int COMMENT_PLACEHOLDER_CONTENT_FIELD_NUMBER = 4;
        public static final int GROUP_UID_FIELD_NUMBER = 2;
        public static final int JUMP_URL_FIELD_NUMBER = 5;
        public static final int NO_PERMISSION_REASON_FIELD_NUMBER = 6;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Tags 26, 34 and 42 are length-delimited strings (fields 3 to 5), and 8, 16 and 48 are
         * varints; result and no_permission_reason are uint32 with Integer defaults, while
         * group_uid is uint64 with a Long default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 48}, new String[]{"result", "group_uid", "comment_button_content", "comment_placeholder_content", "jump_url", "no_permission_reason"}, new Object[]{0, 0L, "", "", "", 0}, CommentAuthRsp.class);
        public final PBStringField comment_button_content = PBField.initString("");
        public final PBStringField comment_placeholder_content = PBField.initString("");
        public final PBStringField jump_url = PBField.initString("");
        public final PBUInt64Field group_uid = PBField.initUInt64(0);
        public final PBUInt32Field no_permission_reason = PBField.initUInt32(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    private ProtocolCommentAuthServer() {
    }
}
