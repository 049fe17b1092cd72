/*
 * Defines the protobuf messages for a festival red-packet service: a home-page request and
 * response, drawing a packet from the app or from H5, and paging through a claim log, plus the
 * service command, sub-command and error-code constants. Each nested class is a MessageMicro
 * subclass with one typed public field per proto field and a static field map that the
 * MessageMicro runtime reads to encode and decode it. RedPkg is reused as the list element in
 * UserRedPkgInfo and WaterLog. ShortVideo is embedded in both draw responses. There is no shared
 * mutable state; the only statics are constants and the per-class field maps.
 */
package com.tencent.shortvideo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Callers set and read the public fields of each nested message directly. The *_FIELD_NUMBER
 * constants repeat the proto field numbers, but the field maps do not read them; they hold
 * precomputed wire tags instead.
 */
public final class RedPacketFestivalProto {

    /**
     * The error codes run from 1000 to 1006 in steps of one. Nothing in this class links them to
     * the ret_code fields of the responses, so a caller compares ret_code against them itself.
     */
    public static final int ERR_CODE_NET_FAILED = 1000;

    public static final int ERR_CODE_NOT_ACT_TIME = 1001;

    public static final int ERR_CODE_INVAILED_REQ = 1002;

    public static final int ERR_CODE_TIMES_LIMITED = 1003;

    public static final int ERR_CODE_INVAILED_RP_ID = 1004;

    public static final int ERR_CODE_RP_ALREADY_REWARD = 1005;

    public static final int ERR_CODE_RP_TIMES_LIMITED = 1006;

    // 红包活动服务命令字
    public static final int ILIVE_FESTIVAL_REDPKG_SVR = 30856;

    //sub cmd

    public static final int GetHomePage = 1;

    /**
     * Nothing here binds a sub-command value to a request or response class. The caller picks the
     * matching Req and Rsp types.
     */
    public static final int DrawRedPkgApp = 2;

    public static final int DrawRedPkgH5 = 3;

    public static final int GetWaterLog = 4;

    /**
     * Private, so the class acts only as a namespace for its constants and nested types.
     */
    private RedPacketFestivalProto() {
    }

    /**
     * One red packet record. It is the element type of the repeated lists in UserRedPkgInfo and
     * WaterLog.
     */
    public static final class RedPkg extends MessageMicro<RedPkg> {

        //红包ID
        public static final int ID_FIELD_NUMBER = 1;
        public final PBUInt32Field id = PBField.initUInt32(0);

        //创建时间
        public static final int CREATE_TIME_FIELD_NUMBER = 2;
        public final PBUInt64Field create_time = PBField.initUInt64(0);

        //红包类型
        public static final int TYPE_FIELD_NUMBER = 3;
        public final PBUInt32Field type = PBField.initUInt32(0);

        //是否已经打开
        public static final int STATUS_FIELD_NUMBER = 4;
        public final PBUInt32Field status = PBField.initUInt32(0);

        //贡献者ID
        public static final int CONTRIBUTE_UID_FIELD_NUMBER = 5;
        public final PBUInt64Field contribute_uid = PBField.initUInt64(0);

        //贡献者昵称
        public static final int CONTRIBUTE_NICK_FIELD_NUMBER = 6;
        /**
         * Text fields across these messages are raw bytes rather than proto strings. Writers and
         * readers must use the same charset to encode and decode them.
         */
        public final PBBytesField contribute_nick = PBField.initBytes(ByteStringMicro.EMPTY);

        //贡献者头像
        public static final int CONTRIBUTE_LOGO_FIELD_NUMBER = 7;
        public final PBBytesField contribute_logo = PBField.initBytes(ByteStringMicro.EMPTY);

        //像主总领取次数
        public static final int TOTAL_NUM_FIELD_NUMBER = 8;
        public final PBUInt32Field total_num = PBField.initUInt32(0);

        //像主已领取次数
        public static final int USED_NUM_FIELD_NUMBER = 9;
        public final PBUInt32Field used_num = PBField.initUInt32(0);

        //领取入口
        public static final int FROM_FIELD_NUMBER = 10;
        public final PBUInt32Field from = PBField.initUInt32(0);

        //领取时间
        public static final int OPEN_TIME_FIELD_NUMBER = 11;
        public final PBUInt64Field open_time = PBField.initUInt64(0);

        //红包金额
        public static final int MONEY_FIELD_NUMBER = 12;
        public final PBUInt32Field money = PBField.initUInt32(0);

        /**
         * Each tag is the field number shifted left by three, plus the wire type. For example, 8
         * is field 1 as a varint (1<<3|0), and 50 is field 6 as length-delimited bytes (6<<3|2).
         * The three arrays are parallel, so entry i of each describes the same field. Adding or
         * renumbering a field means updating the tag, the name (which must equal the Java field
         * name), and the boxed default. Keep the default as Integer for 32-bit fields, Long for
         * 64-bit fields and ByteStringMicro.EMPTY for bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 58, 64, 72, 80, 88, 96}, new java.lang.String[]{"id", "create_time", "type", "status", "contribute_uid", "contribute_nick", "contribute_logo", "total_num", "used_num", "from", "open_time", "money"}, new java.lang.Object[]{0, 0L, 0, 0, 0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, 0, 0, 0L, 0}, RedPkg.class);
    }

    /**
     * Holds a user's packets together with the summed amount. GetHomePageRsp embeds this as a
     * single nested message, even though its field there is named redpkg_list.
     */
    public static final class UserRedPkgInfo extends MessageMicro<UserRedPkgInfo> {

        //红包信息
        public static final int REDPKG_LIST_FIELD_NUMBER = 1;
        /**
         * Repeated, so it may hold zero or more RedPkg entries. An empty list is written as no
         * bytes on the wire.
         */
        public final PBRepeatMessageField<RedPkg> redpkg_list = PBField.initRepeatMessage(RedPkg.class);

        //领取的总金额
        public static final int TOTAL_MONEY_FIELD_NUMBER = 2;
        public final PBUInt64Field total_money = PBField.initUInt64(0L);

        /**
         * Tag 10 is field 1 length-delimited (1<<3|2), the encoding used for each embedded list
         * entry. The default is null because a message-typed field has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new java.lang.String[]{"redpkg_list", "total_money"}, new java.lang.Object[]{null, 0L}, UserRedPkgInfo.class);
    }

    /**
     * Video details returned at field 4 of both DrawRedPkgAppRsp and DrawRedPkgH5Rsp.
     */
    public static final class ShortVideo extends MessageMicro<ShortVideo> {

        //视频的id
        public static final int FEED_ID_FIELD_NUMBER = 1;
        public final PBBytesField feed_id = PBField.initBytes(ByteStringMicro.EMPTY);

        //封面
        public static final int COVER_FIELD_NUMBER = 2;
        public final PBBytesField cover = PBField.initBytes(ByteStringMicro.EMPTY);

        //视频链接
        public static final int URL_FIELD_NUMBER = 3;
        public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);

        //转播人id
        public static final int ANCHOR_ID_FIELD_NUMBER = 4;
        public final PBUInt64Field anchor_id = PBField.initUInt64(0L);

        //转播人昵称
        public static final int ANCHOR_NICK_FIELD_NUMBER = 5;
        public final PBBytesField anchor_nick = PBField.initBytes(ByteStringMicro.EMPTY);

        //转播人logo
        public static final int ANCHOR_LOGO_FIELD_NUMBER = 6;
        public final PBBytesField anchor_logo = PBField.initBytes(ByteStringMicro.EMPTY);

        //是否关注
        public static final int FOLLOWED_FIELD_NUMBER = 7;
        public final PBUInt32Field followed = PBField.initUInt32(0);

        /**
         * 32 is field 4 as a varint (4<<3|0) and 56 is field 7 as a varint. The other five tags
         * end in wire type 2 because those fields are bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 42, 50, 56}, new java.lang.String[]{"feed_id", "cover", "url", "anchor_id", "anchor_nick", "anchor_logo", "followed"}, new java.lang.Object[]{ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0}, ShortVideo.class);
    }

    /**
     * Uses the same two fields, numbers and tags as DrawRedPkgH5Req, so one pair of from and
     * share_str values can fill either request.
     */
    public static final class GetHomePageReq extends MessageMicro<GetHomePageReq> {

        //好友来源
        public static final int FROM_FIELD_NUMBER = 1;
        public final PBUInt32Field from = PBField.initUInt32(0);

        //分享字符串
        public static final int SHARE_STR_FIELD_NUMBER = 2;
        public final PBBytesField share_str = PBField.initBytes(ByteStringMicro.EMPTY);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new java.lang.String[]{"from", "share_str"}, new java.lang.Object[]{0, ByteStringMicro.EMPTY}, GetHomePageReq.class);
    }

    /**
     * ret_code is a signed int32, unlike the unsigned counters, so it can carry negative values.
     * When the field is absent, it reads as its zero default.
     */
    public static final class GetHomePageRsp extends MessageMicro<GetHomePageRsp> {

        //错误码
        public static final int RET_CODE_FIELD_NUMBER = 1;
        public final PBInt32Field ret_code = PBField.initInt32(0);

        //错误信息
        public static final int RET_MSG_FIELD_NUMBER = 2;
        public final PBBytesField ret_msg = PBField.initBytes(ByteStringMicro.EMPTY);

        //活动状态
        public static final int ACT_STATUS_FIELD_NUMBER = 3;
        public final PBUInt32Field act_status = PBField.initUInt32(0);

        //总参与人数
        public static final int TOTAL_PEOPLE_FIELD_NUMBER = 4;
        public final PBUInt32Field total_people = PBField.initUInt32(0);

        //剩余总钱数
        public static final int LEFT_MONEY_FIELD_NUMBER = 5;
        public final PBUInt64Field left_money = PBField.initUInt64(0L);

        //个人红包信息
        public static final int REDPKG_LIST_FIELD_NUMBER = 6;
        /**
         * Unlike the scalar fields, this nested message is not final. It starts as an empty
         * instance, so reading it before any parse gives default values rather than null.
         */
        public UserRedPkgInfo redpkg_list = new UserRedPkgInfo();

        //剩余时间
        public static final int LEFT_TIME_FIELD_NUMBER = 7;
        public final PBUInt64Field left_time = PBField.initUInt64(0L);

        //分享链接字符串
        public static final int SHARE_STR_FIELD_NUMBER = 8;
        public final PBBytesField share_str = PBField.initBytes(ByteStringMicro.EMPTY);

        //是否显示提现按钮
        public static final int SHOW_AWARD_BUTTON_FIELD_NUMBER = 9;
        public final PBUInt32Field show_award_button = PBField.initUInt32(0);

        //是否已开奖
        public static final int ALREADY_AWARD_FIELD_NUMBER = 10;
        public final PBUInt32Field already_award = PBField.initUInt32(0);

        //是否为自己的视频
        public static final int SELF_FIELD_NUMBER = 11;
        public final PBUInt32Field self = PBField.initUInt32(0);

        /**
         * 50 is field 6 length-delimited, the encoding of the embedded UserRedPkgInfo, and its
         * default entry is null as for every message-typed field. 66 is field 8 as bytes (8<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 50, 56, 66, 72, 80, 88}, new java.lang.String[]{"ret_code", "ret_msg", "act_status", "total_people", "left_money", "redpkg_list", "left_time", "share_str", "show_award_button", "already_award", "self"}, new java.lang.Object[]{0, ByteStringMicro.EMPTY, 0, 0, 0L, null, 0L, ByteStringMicro.EMPTY, 0, 0, 0}, GetHomePageRsp.class);
    }

    /**
     * Request to draw one packet from the app.
     */
    public static final class DrawRedPkgAppReq extends MessageMicro<DrawRedPkgAppReq> {

        //红包id
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Declared as unsigned 64-bit, while RedPkg.id is unsigned 32-bit. Any id taken from a
         * RedPkg therefore fits here without loss.
         */
        public final PBUInt64Field id = PBField.initUInt64(0L);


        //imei
        public static final int IMEI_FIELD_NUMBER = 2;
        public final PBBytesField imei = PBField.initBytes(ByteStringMicro.EMPTY);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new java.lang.String[]{"id", "imei"}, new java.lang.Object[]{0L, ByteStringMicro.EMPTY}, DrawRedPkgAppReq.class);
    }

    /**
     * Display texts for a draw result, grouped as four sets of text, clickable flag and jump URL:
     * fields 1–3, 4–6, 7–9 and 10–12.
     */
    public static final class Wording extends MessageMicro<Wording> {

        //主标题文案
        public static final int MAIN_TITLE_FIELD_NUMBER = 1;
        public final PBBytesField main_title = PBField.initBytes(ByteStringMicro.EMPTY);

        //主标题是否可以点击
        public static final int MAIN_TITLE_CAN_CLIKE_FIELD_NUMBER = 2;
        /**
         * The flags here are signed int32, while other messages use unsigned 32-bit flags. Both
         * encode as varints, so small non-negative values produce identical bytes on the wire.
         */
        public final PBInt32Field main_title_can_clike = PBField.initInt32(0);

        //主标题跳转链接
        public static final int MAIN_TITLE_JUMP_URL_FIELD_NUMBER = 3;
        public final PBBytesField main_title_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);

        //特殊提示
        public static final int SPECIAL_CUE_FIELD_NUMBER = 4;
        public final PBBytesField special_cue = PBField.initBytes(ByteStringMicro.EMPTY);

        //特殊提示是否可点击
        public static final int SPECIAL_CUE_CAN_CLIKE_FIELD_NUMBER = 5;
        public final PBInt32Field special_cue_can_clike = PBField.initInt32(0);

        //特殊提示跳转
        public static final int SPECIAL_CUE_JUMP_URL_FIELD_NUMBER = 6;
        public final PBBytesField special_cue_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);

        //跳转提现文案
        public static final int JUMP_INCOME_FIELD_NUMBER = 7;
        public final PBBytesField jump_income = PBField.initBytes(ByteStringMicro.EMPTY);

        //跳转提现文案是否可点击
        public static final int JUMP_INCOME_CAN_CLIKE_FIELD_NUMBER = 8;
        public final PBInt32Field jump_income_can_clike = PBField.initInt32(0);

        //跳转提现链接
        public static final int JUMP_INCOME_JUMP_URL_FIELD_NUMBER = 9;
        public final PBBytesField jump_income_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);

        //说明文案
        public static final int REFER_FIELD_NUMBER = 10;
        public final PBBytesField refer = PBField.initBytes(ByteStringMicro.EMPTY);

        //说明文案是否可点击
        public static final int REFER_CAN_CLIKE_FIELD_NUMBER = 11;
        public final PBInt32Field refer_can_clike = PBField.initInt32(0);

        //说明文案跳转链接
        public static final int REFER_JUMP_URL_FIELD_NUMBER = 12;
        public final PBBytesField refer_jump_url = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * Tags alternate between wire type 2 for text and URL fields and wire type 0 for the int32
         * flags. For example, 16 is field 2 (2<<3|0) and 98 is field 12 (12<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40, 50, 58, 64, 74, 82, 88, 98}, new java.lang.String[]{"main_title", "main_title_can_clike", "main_title_jump_url", "special_cue", "special_cue_can_clike", "special_cue_jump_url", "jump_income", "jump_income_can_clike", "jump_income_jump_url", "refer", "refer_can_clike", "refer_jump_url"}, new java.lang.Object[]{ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY}, Wording.class);
    }

    /**
     * App draw response. DrawRedPkgH5Rsp has the same fields 1 to 7 with identical tags, but has
     * no wording field at 8.
     */
    public static final class DrawRedPkgAppRsp extends MessageMicro<DrawRedPkgAppRsp> {

        //错误码
        public static final int RET_CODE_FIELD_NUMBER = 1;
        public final PBInt32Field ret_code = PBField.initInt32(0);


        //错误信息
        public static final int RET_MSG_FIELD_NUMBER = 2;
        public final PBBytesField ret_msg = PBField.initBytes(ByteStringMicro.EMPTY);

        //打开红包多少钱
        public static final int MONEY_FIELD_NUMBER = 3;
        public final PBUInt32Field money = PBField.initUInt32(0);

        //视频信息
        public static final int SHORT_VIDEO_FIELD_NUMBER = 4;
        /**
         * A non-final embedded message, created empty like redpkg_list in GetHomePageRsp.
         */
        public ShortVideo short_video = new ShortVideo();

        //按钮状态
        public static final int TYPE_FIELD_NUMBER = 5;
        public final PBUInt32Field type = PBField.initUInt32(0);

        //剩余数量
        public static final int LEFT_NUM_FIELD_NUMBER = 6;
        public final PBUInt32Field left_num = PBField.initUInt32(0);

        //昵称
        public static final int YOUR_NICK_FIELD_NUMBER = 7;
        public final PBBytesField your_nick = PBField.initBytes(ByteStringMicro.EMPTY);

        // 各种文案
        public static final int WORDING_FIELD_NUMBER = 8;
        /**
         * Also created as an empty instance, so its texts read as empty bytes and its flags as 0
         * until a response is parsed into it.
         */
        public Wording wording = new Wording();

        /**
         * Both embedded messages take null defaults: short_video at tag 34 (4<<3|2) and wording at
         * tag 66 (8<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40, 48, 58, 66}, new java.lang.String[]{"ret_code", "ret_msg", "money", "short_video", "type", "left_num", "your_nick", "wording"}, new java.lang.Object[]{0, ByteStringMicro.EMPTY, 0, null, 0, 0, ByteStringMicro.EMPTY, null}, DrawRedPkgAppRsp.class);
    }

    /**
     * Same layout and tags as GetHomePageReq: from as a varint at tag 8 and share_str as bytes at
     * tag 18.
     */
    public static final class DrawRedPkgH5Req extends MessageMicro<DrawRedPkgH5Req> {

        //好友来源
        public static final int FROM_FIELD_NUMBER = 1;
        public final PBUInt32Field from = PBField.initUInt32(0);

        //分享字符串
        public static final int SHARE_STR_FIELD_NUMBER = 2;
        public final PBBytesField share_str = PBField.initBytes(ByteStringMicro.EMPTY);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new java.lang.String[]{"from", "share_str"}, new java.lang.Object[]{0, ByteStringMicro.EMPTY}, DrawRedPkgH5Req.class);
    }

    /**
     * H5 draw response, laid out like the app response but without the wording block.
     */
    public static final class DrawRedPkgH5Rsp extends MessageMicro<DrawRedPkgH5Rsp> {

        //错误码
        public static final int RET_CODE_FIELD_NUMBER = 1;
        public final PBInt32Field ret_code = PBField.initInt32(0);


        //错误信息
        public static final int RET_MSG_FIELD_NUMBER = 2;
        public final PBBytesField ret_msg = PBField.initBytes(ByteStringMicro.EMPTY);

        //打开红包多少钱
        public static final int MONEY_FIELD_NUMBER = 3;
        public final PBUInt32Field money = PBField.initUInt32(0);

        //视频信息
        public static final int SHORT_VIDEO_FIELD_NUMBER = 4;
        public ShortVideo short_video = new ShortVideo();

        //按钮状态
        public static final int TYPE_FIELD_NUMBER = 5;
        public final PBUInt32Field type = PBField.initUInt32(0);

        //剩余数量
        public static final int LEFT_NUM_FIELD_NUMBER = 6;
        public final PBUInt32Field left_num = PBField.initUInt32(0);

        //昵称
        public static final int YOUR_NICK_FIELD_NUMBER = 7;
        public final PBBytesField your_nick = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * The first seven entries match DrawRedPkgAppRsp tag for tag, ending at 58 for your_nick
         * (7<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40, 48, 58}, new java.lang.String[]{"ret_code", "ret_msg", "money", "short_video", "type", "left_num", "your_nick"}, new java.lang.Object[]{0, ByteStringMicro.EMPTY, 0, null, 0, 0, ByteStringMicro.EMPTY}, DrawRedPkgH5Rsp.class);
    }

    /**
     * A claim-history page, embedded in GetWaterLogRsp at field 5. It adds a claim count at field
     * 3 to the same list-and-total pair that UserRedPkgInfo carries.
     */
    public static final class WaterLog extends MessageMicro<WaterLog> {

        //领取红包记录
        public static final int REDPKG_LIST_FIELD_NUMBER = 1;
        public final PBRepeatMessageField<RedPkg> redpkg_list = PBField.initRepeatMessage(RedPkg.class);

        //领取总金额
        public static final int TOTAL_MONEY_FIELD_NUMBER = 2;
        public final PBUInt64Field total_money = PBField.initUInt64(0L);

        //领取总次数
        public static final int TOTAL_NUM_FIELD_NUMBER = 3;
        public final PBUInt32Field total_num = PBField.initUInt32(0);

        /**
         * The repeated list takes tag 10 with a null default. total_money uses a Long default and
         * total_num an Integer default, matching their 64-bit and 32-bit widths.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new java.lang.String[]{"redpkg_list", "total_money", "total_num"}, new java.lang.Object[]{null, 0L, 0}, WaterLog.class);
    }

    /**
     * Paged query for the claim log. Per the field comments, start and num give the starting
     * position and the count, and GetWaterLogRsp.is_end reports whether the log has been read to
     * the end.
     */
    public static final class GetWaterLogReq extends MessageMicro<GetWaterLogReq> {

        //活动id
        public static final int ACT_ID_FIELD_NUMBER = 1;
        public final PBUInt64Field act_id = PBField.initUInt64(0L);


        //起始地址
        public static final int START_FIELD_NUMBER = 2;
        public final PBUInt32Field start = PBField.initUInt32(0);

        //个数
        public static final int NUM_FIELD_NUMBER = 3;
        public final PBUInt32Field num = PBField.initUInt32(0);

        /**
         * All three fields are varints: 8, 16 and 24 are fields 1, 2 and 3 with wire type 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new java.lang.String[]{"act_id", "start", "num"}, new java.lang.Object[]{0L, 0, 0}, GetWaterLogReq.class);
    }


    /**
     * Follows the same ret_code and ret_msg pattern at fields 1 and 2 as the other responses, then
     * carries the paging result.
     */
    public static final class GetWaterLogRsp extends MessageMicro<GetWaterLogRsp> {

        //错误码
        public static final int RET_CODE_FIELD_NUMBER = 1;
        public final PBInt32Field ret_code = PBField.initInt32(0);

        //错误信息
        public static final int RET_MSG_FIELD_NUMBER = 2;
        public final PBBytesField ret_msg = PBField.initBytes(ByteStringMicro.EMPTY);

        //总个数
        public static final int TOTAL_NUM_FIELD_NUMBER = 3;
        /**
         * A total_num also appears inside water_log at field 3. The two are separate values, and
         * nothing in this class keeps them equal.
         */
        public final PBUInt32Field total_num = PBField.initUInt32(0);

        //是否已读取完
        public static final int IS_END_FIELD_NUMBER = 4;
        public final PBUInt32Field is_end = PBField.initUInt32(0);

        //领取流水
        public static final int WATER_LOG_FIELD_NUMBER = 5;
        /**
         * Starts as an empty WaterLog, so an absent field 5 leaves an empty list and zero totals
         * rather than null.
         */
        public WaterLog water_log = new WaterLog();

        /**
         * water_log is field 5 length-delimited (5<<3|2 = 42) and has a null default, like the
         * other embedded messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 42}, new java.lang.String[]{"ret_code", "ret_msg", "total_num", "is_end", "water_log"}, new java.lang.Object[]{0, ByteStringMicro.EMPTY, 0, 0, null}, GetWaterLogRsp.class);
    }

}
