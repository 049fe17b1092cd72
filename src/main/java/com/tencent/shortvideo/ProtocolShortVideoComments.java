/*
 * Declares the protobuf-micro messages and constants for short-video comments: listing a feed's
 * comments by page, adding, deleting, fetching by id, fetching a sticky set and fetching comment
 * tips. The messages nest one another. A Comment carries a CommentMsgBody of repeated CommentMsg
 * parts, two UserInfo records and a CommentTips; the list and fetch responses repeat Comment;
 * HippoMsg embeds a whole AddCommentReq. Every message keeps a static __fieldMap__ whose tag, name
 * and default arrays line up index by index with its PB fields, and MessageMicro encodes and
 * decodes the fields through that table. The outer class holds only constants and nested types.
 */
package com.tencent.shortvideo;

import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class ProtocolShortVideoComments {
    /**
     * Result codes: COMMENT_SUCC is 0 and the failures take 10001 to 10008, each value used
     * exactly once across the eight failure constants.
     */
    public static final int ADD_COMMENT_NO_PERMISSION = 10004;
    public static final int ADD_COMMENT_TIPS_FASTER = 10008;
    /**
     * This constant has the same name as ProtocolCommentAuthServer.CMD_COMMENT but a different
     * value (857 versus 873), so qualify it by class when both classes are in scope.
     */
    public static final int CMD_COMMENT = 857;
    public static final int COMMENT_BACKEND = 10002;
    public static final int COMMENT_PARAM_ERR = 10001;
    public static final int COMMENT_SECURITY_AGAINST = 10003;
    public static final int COMMENT_SUCC = 0;
    public static final int DEL_COMMENT_ERROR = 10006;
    public static final int DEL_COMMENT_NO_PERMISSION = 10005;
    public static final int GET_COMMENT_TIPS_ERROR = 10007;
    /**
     * LIVE_AGGREGATE, VIDEO_LIST and SHORT_VIDEO repeat the values 1, 2 and 3 that
     * ProtocolCommentAuthServer uses for the same names.
     */
    public static final int LIVE_AGGREGATE = 1;
    public static final int SHORT_VIDEO = 3;
    /**
     * Sub-command values run from 1 to 6 with no gaps; SUB_CMD_GET_COMMENT_LIST holds 1 even
     * though it is declared last.
     */
    public static final int SUB_CMD_ADD_COMMENT = 2;
    public static final int SUB_CMD_DEL_COMMENT = 3;
    public static final int SUB_CMD_GETS = 4;
    public static final int SUB_CMD_GETS_STICK = 5;
    public static final int SUB_CMD_GETS_TIPS = 6;
    public static final int SUB_CMD_GET_COMMENT_LIST = 1;
    public static final int VIDEO_LIST = 2;

    public static final class AddCommentReq extends MessageMicro<AddCommentReq> {
        public static final int ANCHOR_UID_FIELD_NUMBER = 8;
        public static final int CONTENT_FIELD_NUMBER = 6;
        public static final int FEED_ID_FIELD_NUMBER = 2;
        public static final int FEED_OWNER_FIELD_NUMBER = 5;
        public static final int FEED_TYPE_FIELD_NUMBER = 1;
        public static final int IS_AGGREGATE_SHORT_VIDEO_FIELD_NUMBER = 7;
        public static final int RECORD_UID_FIELD_NUMBER = 3;
        public static final int REPLY_COMMENT_ID_FIELD_NUMBER = 9;
        public static final int REPLY_UID_FIELD_NUMBER = 4;
        public static final int TIPS_ID_FIELD_NUMBER = 10;
        /**
         * Ten tags cover fields 1 to 10 in ascending order. Only 18 (the feed_id string) and 50
         * ((6 << 3) | 2, the embedded content message) are length-delimited; the rest are varints.
         * The null default at index 5 marks the message-typed entry, which has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 50, 56, 64, 72, 80}, new String[]{"feed_type", "feed_id", "record_uid", "reply_uid", "feed_owner", "content", "is_aggregate_short_video", "anchor_uid", "reply_comment_id", "tips_id"}, new Object[]{0L, "", 0L, 0L, 0L, null, 0, 0L, 0L, 0L}, AddCommentReq.class);
        public final PBStringField feed_id = PBField.initString("");
        public final PBUInt32Field is_aggregate_short_video = PBField.initUInt32(0);
        public final PBUInt64Field anchor_uid = PBField.initUInt64(0);
        public final PBUInt64Field feed_owner = PBField.initUInt64(0);
        public final PBUInt64Field feed_type = PBField.initUInt64(0);
        public final PBUInt64Field record_uid = PBField.initUInt64(0);
        public final PBUInt64Field reply_uid = PBField.initUInt64(0);
        public final PBUInt64Field reply_comment_id = PBField.initUInt64(0);
        public final PBUInt64Field tips_id = PBField.initUInt64(0);
        /**
         * Unlike the final PB fields, content is a plain mutable reference. It starts as an empty
         * CommentMsgBody and can be filled through its msgs list or replaced with another body.
         */
        public CommentMsgBody content = new CommentMsgBody();
    }

    public static final class AddCommentResp extends MessageMicro<AddCommentResp> {
        public static final int COMMENT_ID_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * result and comment_id are both uint64 varints at tags 8 and 16, matching the 0L defaults
         * and initUInt64.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"result", "comment_id"}, new Object[]{0L, 0L}, AddCommentResp.class);
        public final PBUInt64Field comment_id = PBField.initUInt64(0);
        public final PBUInt64Field result = PBField.initUInt64(0);
    }

    public static final class CommentBriefInfo extends MessageMicro<CommentBriefInfo> {
        public static final int CONTENT_FIELD_NUMBER = 1;
        public static final int CREATE_TIME_FIELD_NUMBER = 2;
        /**
         * Tag 10 is (1 << 3) | 2, the embedded content body; tag 16 is create_time as a uint64
         * varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"content", "create_time"}, new Object[]{null, 0L}, CommentBriefInfo.class);
        public final PBUInt64Field create_time = PBField.initUInt64(0);
        public CommentMsgBody content = new CommentMsgBody();
    }

    public static final class CommentMsg extends MessageMicro<CommentMsg> {
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * This is a single comment part: a uint32 type at tag 8 and a bytes payload at tag 18. The
         * message attaches no format to the msg bytes beyond the type value that accompanies them.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"type", "msg"}, new Object[]{0, ByteStringMicro.EMPTY}, CommentMsg.class);
        public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field type = PBField.initUInt32(0);
    }

    /**
     * Wraps the parts of one comment body, and is shared by AddCommentReq, CommentBriefInfo and
     * Comment.
     */
    public static final class CommentMsgBody extends MessageMicro<CommentMsgBody> {
        public static final int MSGS_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"msgs"}, new Object[]{null}, CommentMsgBody.class);
        /**
         * msgs repeats CommentMsg under tag 10, so one body can hold any number of parts,
         * including none.
         */
        public final PBRepeatMessageField<CommentMsg> msgs = PBField.initRepeatMessage(CommentMsg.class);
    }

    public static final class CommentTips extends MessageMicro<CommentTips> {
        public static final int IMAGE_URL_FIELD_NUMBER = 2;
        public static final int TIPS_DEL_FLAG_FIELD_NUMBER = 6;
        public static final int TIPS_ID_FIELD_NUMBER = 1;
        public static final int TIPS_MSG_FIELD_NUMBER = 4;
        public static final int TIPS_NAME_FIELD_NUMBER = 3;
        public static final int TIP_IMAGE_URL_FIELD_NUMBER = 5;
        /**
         * The text-like fields (image_url, tips_name, tips_msg and tip_image_url) are raw bytes
         * with ByteStringMicro.EMPTY defaults rather than strings, so readers have to decode them.
         * tips_del_flag is a uint32 at tag 48 ((6 << 3) | 0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 48}, new String[]{"tips_id", "image_url", "tips_name", "tips_msg", "tip_image_url", "tips_del_flag"}, new Object[]{0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0}, CommentTips.class);
        public final PBBytesField image_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField tip_image_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field tips_del_flag = PBField.initUInt32(0);
        public final PBBytesField tips_msg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField tips_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field tips_id = PBField.initUInt64(0);
    }

    /**
     * This message shares field numbers 1 to 4 and their types with CommentTips. Field 5 here is
     * total_num, a uint64 varint at tag 40, not tip_image_url.
     */
    public static final class CommentTipsInfo extends MessageMicro<CommentTipsInfo> {
        public static final int IMAGE_URL_FIELD_NUMBER = 2;
        public static final int TIPS_ID_FIELD_NUMBER = 1;
        public static final int TIPS_MSG_FIELD_NUMBER = 4;
        public static final int TIPS_NAME_FIELD_NUMBER = 3;
        public static final int TOTAL_NUM_FIELD_NUMBER = 5;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 40}, new String[]{"tips_id", "image_url", "tips_name", "tips_msg", "total_num"}, new Object[]{0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0L}, CommentTipsInfo.class);
        public final PBBytesField image_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField tips_msg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField tips_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field tips_id = PBField.initUInt64(0);
        public final PBUInt64Field total_num = PBField.initUInt64(0);
    }

    public static final class CommentTipsListReq extends MessageMicro<CommentTipsListReq> {
        public static final int KEY_FIELD_NUMBER = 1;
        /**
         * Holds a single string key at tag 10, which is field 1, length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"key"}, new Object[]{""}, CommentTipsListReq.class);
        public final PBStringField key = PBField.initString("");
    }

    public static final class CommentTipsListRsp extends MessageMicro<CommentTipsListRsp> {
        public static final int COMMENT_TIPS_LIST_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"comment_tips_list"}, new Object[]{null}, CommentTipsListRsp.class);
        /**
         * Repeats CommentTips entries under tag 10; under protobuf rules an absent repeated field
         * reads as an empty list.
         */
        public final PBRepeatMessageField<CommentTips> comment_tips_list = PBField.initRepeatMessage(CommentTips.class);
    }

    public static final class GetCommentListReq extends MessageMicro<GetCommentListReq> {
        public static final int COUNT_FIELD_NUMBER = 4;
        public static final int FEED_ID_FIELD_NUMBER = 2;
        public static final int FEED_TYPE_FIELD_NUMBER = 1;
        public static final int FILTER_FIELD_NUMBER = 5;
        public static final int PAGE_FIELD_NUMBER = 3;
        /**
         * feed_id is the only length-delimited field (tag 18). All the others, including page,
         * count and filter, are uint64 varints with 0L defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40}, new String[]{"feed_type", "feed_id", "page", "count", "filter"}, new Object[]{0L, "", 0L, 0L, 0L}, GetCommentListReq.class);
        public final PBStringField feed_id = PBField.initString("");
        public final PBUInt64Field count = PBField.initUInt64(0);
        public final PBUInt64Field feed_type = PBField.initUInt64(0);
        public final PBUInt64Field filter = PBField.initUInt64(0);
        public final PBUInt64Field page = PBField.initUInt64(0);
    }

    public static final class GetCommentListResp extends MessageMicro<GetCommentListResp> {
        public static final int END_FLAG_FIELD_NUMBER = 4;
        public static final int LISTS_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TIPS_INFO_FIELD_NUMBER = 5;
        public static final int TOTAL_NUM_FIELD_NUMBER = 3;
        /**
         * lists (tag 18) repeats Comment and tips_info (tag 42, i.e. (5 << 3) | 2) repeats
         * CommentTipsInfo. result, total_num and end_flag are uint64 varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 42}, new String[]{"result", "lists", "total_num", "end_flag", "tips_info"}, new Object[]{0L, null, 0L, 0L, null}, GetCommentListResp.class);
        public final PBUInt64Field end_flag = PBField.initUInt64(0);
        public final PBRepeatMessageField<Comment> lists = PBField.initRepeatMessage(Comment.class);
        public final PBUInt64Field result = PBField.initUInt64(0);
        public final PBRepeatMessageField<CommentTipsInfo> tips_info = PBField.initRepeatMessage(CommentTipsInfo.class);
        public final PBUInt64Field total_num = PBField.initUInt64(0);
    }

    public static final class Comment extends MessageMicro<Comment> {
        public static final int COMMENT_ID_FIELD_NUMBER = 1;
        public static final int COMMENT_TIPS_FIELD_NUMBER = 9;
        public static final int CONTENT_FIELD_NUMBER = 4;
        public static final int CREATE_TIME_FIELD_NUMBER = 5;
        public static final int PUBLISH_INFO_FIELD_NUMBER = 2;
        public static final int REPLY_COMMENT_ID_FIELD_NUMBER = 8;
        public static final int REPLY_INFO_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 7;
        public static final int UPDATE_TIME_FIELD_NUMBER = 6;
        /**
         * Nine fields appear in ascending order. Tags 18, 26, 34 and 74 ((9 << 3) | 2) are the
         * embedded publish_info, reply_info, content and comment_tips messages, hence their null
         * defaults. type at tag 56 is the only uint32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 40, 48, 56, 64, 74}, new String[]{"comment_id", "publish_info", "reply_info", "content", "create_time", "update_time", "type", "reply_comment_id", "comment_tips"}, new Object[]{0L, null, null, null, 0L, 0L, 0, 0L, null}, Comment.class);
        public final PBUInt64Field create_time = PBField.initUInt64(0);
        public final PBUInt64Field reply_comment_id = PBField.initUInt64(0);
        public final PBUInt64Field update_time = PBField.initUInt64(0);
        /**
         * The four message-typed members are non-final and created up front. Reading one on a
         * fresh Comment therefore yields an empty message rather than null, unless the reference
         * has been reassigned.
         */
        public CommentMsgBody content = new CommentMsgBody();
        public CommentTips comment_tips = new CommentTips();
        public UserInfo publish_info = new UserInfo();
        public UserInfo reply_info = new UserInfo();
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt64Field comment_id = PBField.initUInt64(0);
    }

    public static final class DelCommentReq extends MessageMicro<DelCommentReq> {
        public static final int BIZ_DATE_FIELD_NUMBER = 4;
        public static final int COMMENT_ID_FIELD_NUMBER = 1;
        public static final int FEED_ID_FIELD_NUMBER = 2;
        public static final int FROM_TYPE_FIELD_NUMBER = 3;
        public static final int TIPS_ID_FIELD_NUMBER = 5;
        /**
         * feed_id and biz_date are bytes here, whereas AddCommentReq and GetCommentListReq carry
         * feed_id as a string. Both use wire type 2, but the Java field types differ. from_type is
         * a uint32 at tag 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40}, new String[]{"comment_id", "feed_id", "from_type", "biz_date", "tips_id"}, new Object[]{0L, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, 0L}, DelCommentReq.class);
        public final PBBytesField biz_date = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field from_type = PBField.initUInt32(0);
        public final PBUInt64Field tips_id = PBField.initUInt64(0);
        public final PBUInt64Field comment_id = PBField.initUInt64(0);
    }

    public static final class DelCommentResp extends MessageMicro<DelCommentResp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Holds a single uint64 result at tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0L}, DelCommentResp.class);
        public final PBUInt64Field result = PBField.initUInt64(0);
    }

    public static final class GetCommentsReq extends MessageMicro<GetCommentsReq> {
        public static final int COMMENT_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"comment_id"}, new Object[]{0L}, GetCommentsReq.class);
        /**
         * Repeated uint64 ids are built with PBUInt64Field.__repeatHelper__. Tag 8 has wire type
         * 0, so the map entry describes each id as its own varint.
         */
        public final PBRepeatField<Long> comment_id = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class GetCommentsResp extends MessageMicro<GetCommentsResp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        /**
         * value (tag 18) repeats full Comment messages alongside a uint64 result at tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "value"}, new Object[]{0L, null}, GetCommentsResp.class);
        public final PBUInt64Field result = PBField.initUInt64(0);
        public final PBRepeatMessageField<Comment> value = PBField.initRepeatMessage(Comment.class);
    }

    public static final class GetStickReq extends MessageMicro<GetStickReq> {
        public static final int FEEDS_ID_FIELD_NUMBER = 1;
        public static final int FEED_TYPE_FIELD_NUMBER = 2;
        /**
         * feeds_id is bytes at tag 10 and feed_type is a uint64 at tag 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"feeds_id", "feed_type"}, new Object[]{ByteStringMicro.EMPTY, 0L}, GetStickReq.class);
        public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field feed_type = PBField.initUInt64(0);
    }

    public static final class GetStickRsp extends MessageMicro<GetStickRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TOTAL_NUM_FIELD_NUMBER = 4;
        public static final int VALUE_FIELD_NUMBER = 3;
        /**
         * result here is a uint32 with an Integer default of 0, unlike the uint64 results of the
         * other responses in this class. err_msg is a string at tag 18, and value repeats Comment
         * at tag 26.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"result", "err_msg", "value", "total_num"}, new Object[]{0, "", null, 0L}, GetStickRsp.class);
        public final PBStringField err_msg = PBField.initString("");
        public final PBRepeatMessageField<Comment> value = PBField.initRepeatMessage(Comment.class);
        public final PBUInt64Field total_num = PBField.initUInt64(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class HippoMsg extends MessageMicro<HippoMsg> {
        public static final int ACTION_FIELD_NUMBER = 3;
        public static final int COMM_FIELD_NUMBER = 2;
        public static final int COMM_ID_FIELD_NUMBER = 5;
        public static final int FEEDS_ID_FIELD_NUMBER = 4;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * comm at tag 18 embeds a full AddCommentReq, including its nested content body. action is
         * a uint32 at tag 24, feeds_id is bytes at tag 34 and comm_id is a uint64 at tag 40.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40}, new String[]{"uid", "comm", "action", "feeds_id", "comm_id"}, new Object[]{0L, null, 0, ByteStringMicro.EMPTY, 0L}, HippoMsg.class);
        public final PBUInt32Field action = PBField.initUInt32(0);
        public final PBBytesField feeds_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field comm_id = PBField.initUInt64(0);
        public AddCommentReq comm = new AddCommentReq();
        public final PBUInt64Field uid = PBField.initUInt64(0);
    }

    public static final class UserInfo extends MessageMicro<UserInfo> {
        public static final int ANCHOR_NAME_FIELD_NUMBER = 3;
        public static final int HEAD_IMG_URL_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int USEREXTRAINFO_FIELD_NUMBER = 4;
        /**
         * The entries in the names array match the Java field names exactly, including the
         * camel-case userExtraInfo at tag 34 ((4 << 3) | 2). Keep them matching when renaming
         * either side.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"uid", "head_img_url", "anchor_name", "userExtraInfo"}, new Object[]{0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null}, UserInfo.class);
        public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField head_img_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        /**
         * This embedded message type comes from the ilive_user_basic_info protocol and is created
         * eagerly like the other nested messages.
         */
        public ilive_user_basic_info.UserExtraInfo userExtraInfo = new ilive_user_basic_info.UserExtraInfo();
    }

    /**
     * A private constructor blocks instantiation, because the class only groups constants and
     * nested message types.
     */
    private ProtocolShortVideoComments() {
    }
}
