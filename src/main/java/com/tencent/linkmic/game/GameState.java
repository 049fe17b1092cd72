/*
 * Declares protobuf message types for the MessageMicro runtime, whose fields carry game ids, game
 * types and states, scores, energy, participants, configuration, gift events and push payloads.
 * Each nested class holds one public PBField per protobuf field and a static field map. The map is
 * built once, when the class is loaded, from three index-aligned arrays of wire tags, field names
 * and default values. The inherited MessageMicro methods use it for encoding and decoding. Larger
 * messages are built by nesting: configuration contains stages, stages contain score and energy
 * settings, participants contain score lists, and the state, push and info messages embed
 * configuration, participants and an ext block.
 */
package com.tencent.linkmic.game;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace for the nested message classes. The private constructor at the end
 * stops anyone from creating an instance of it.
 */
public final class GameState {

    /**
     * Message with eight scalar fields, numbered 1 to 8, covering game id, uid, an operation enum,
     * energy type and source, energy amount, game state and game type. Its numbering differs from
     * AddEnergyReq after field 2, so bytes written by one class must not be parsed as the other.
     */
    public static final class AddEnergyInerCallbackReq extends MessageMicro<AddEnergyInerCallbackReq> {
        public static final int ENERGY_FIELD_NUMBER = 6;
        public static final int ENERGY_SOURCE_FIELD_NUMBER = 5;
        public static final int ENERGY_TYPE_FIELD_NUMBER = 4;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_STATE_FIELD_NUMBER = 7;
        public static final int GAME_TYPE_FIELD_NUMBER = 8;
        public static final int SCORE_OP_TYPE_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Shared by every instance and filled in the static block below. It is the table the
         * runtime walks to match each wire tag to a named field and its default value.
         */
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_state;
        public final PBUInt32Field game_type;
        /**
         * The only signed 64-bit value in this message, so a negative amount is representable
         * here. The uid and the 32-bit fields around it are unsigned types.
         */
        public final PBInt64Field energy = PBField.initInt64(0);
        public final PBUInt32Field energy_source = PBField.initUInt32(0);
        public final PBUInt32Field energy_type = PBField.initUInt32(0);
        /**
         * An enum field whose default is 1, not 0, so a message that never sets it reads back as
         * 1. The default entry in objArr below is also 1, so the two agree.
         */
        public final PBEnumField score_op_type = PBField.initEnum(1);
        public final PBUInt64Field uid = PBField.initUInt64(0);

        static {
            // The names, defaults and tags are matched by position. Entry i in each array
            // describes one field, and every name here is one of the public fields declared above.
            // If one array is reordered or extended without the other two, tags get paired with
            // the wrong field or default.
            String[] strArr = {"game_id", "uid", "score_op_type", "energy_type", "energy_source", "energy", "game_state", "game_type"};
            // The default's boxed type follows the field's width: Integer 0 for uint32 and enum
            // fields (1 for the enum), Long 0L for int64 and uint64 fields, and "" for strings.
            Object[] objArr = {"", 0L, 1, 0, 0, 0L, 0, 0};
            // Each tag is field number times 8 plus the wire type: 0 for varint numbers and enums,
            // 2 for length-delimited strings and messages. For example, game_id is field 1 and a
            // string, so 1*8+2 = 10; game_type is field 8 and a varint, so 8*8+0 = 64.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48, 56, 64}, strArr, objArr, AddEnergyInerCallbackReq.class);
        }

        /**
         * Java runs the inline field initializers above before this body. These three final fields
         * get their defaults here instead of inline, but each final field is still assigned
         * exactly once. The resulting object is the same as if every field were initialized
         * inline.
         */
        public AddEnergyInerCallbackReq() {
            this.game_id = PBField.initString("");
            this.game_state = PBField.initUInt32(0);
            this.game_type = PBField.initUInt32(0);
        }
    }

    /**
     * Reply shape made of a uint32 code (field 1) and a string err_msg (field 2). Seven classes in
     * this file share this exact layout, so their encoded bytes are interchangeable.
     */
    public static final class AddEnergyInerCallbackRsp extends MessageMicro<AddEnergyInerCallbackRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public final PBUInt32Field code = PBField.initUInt32(0);

        static {
            String[] strArr = {"code", "err_msg"};
            Object[] objArr = {0, ""};
            // 8 is field 1 as a varint (1*8+0); 18 is field 2 length-delimited (2*8+2).
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, AddEnergyInerCallbackRsp.class);
        }

        public AddEnergyInerCallbackRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Seven fields. Energy type, source and amount sit at numbers 3 to 5, where the callback
     * variant above has them at 4 to 6. game_type is at 6 and req_source at 7, which the callback
     * variant does not have.
     */
    public static final class AddEnergyReq extends MessageMicro<AddEnergyReq> {
        public static final int ENERGY_FIELD_NUMBER = 5;
        public static final int ENERGY_SOURCE_FIELD_NUMBER = 4;
        public static final int ENERGY_TYPE_FIELD_NUMBER = 3;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_TYPE_FIELD_NUMBER = 6;
        public static final int REQ_SOURCE_FIELD_NUMBER = 7;
        public static final int UID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_type;
        public final PBUInt64Field uid;
        /**
         * Signed int64, encoded as a plain varint. A negative value therefore takes ten bytes on
         * the wire. The unsigned fields here cannot hold a negative value at all.
         */
        public final PBInt64Field energy = PBField.initInt64(0);
        public final PBUInt32Field energy_source = PBField.initUInt32(0);
        public final PBUInt32Field energy_type = PBField.initUInt32(0);
        public final PBUInt32Field req_source = PBField.initUInt32(0);

        static {
            String[] strArr = {"game_id", "uid", "energy_type", "energy_source", "energy", "game_type", "req_source"};
            Object[] objArr = {"", 0L, 0, 0, 0L, 0, 0};
            // req_source is field 7 and a varint, giving 7*8 = 56. The tags rise by 8 in step with
            // field numbers 1 to 7 because game_id is the only string.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48, 56}, strArr, objArr, AddEnergyReq.class);
        }

        /**
         * Assigns the three final fields that are not initialized inline. Each default matches the
         * entry at the same index in objArr.
         */
        public AddEnergyReq() {
            this.uid = PBField.initUInt64(0L);
            this.game_type = PBField.initUInt32(0);
            this.game_id = PBField.initString("");
        }
    }

    /**
     * Same two-field code and err_msg layout as AddEnergyInerCallbackRsp.
     */
    public static final class AddEnergyRsp extends MessageMicro<AddEnergyRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public final PBUInt32Field code = PBField.initUInt32(0);

        static {
            String[] strArr = {"code", "err_msg"};
            Object[] objArr = {0, ""};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, AddEnergyRsp.class);
        }

        public AddEnergyRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Score counterpart of AddEnergyInerCallbackReq with the same numbering for fields 1 to 8:
     * score_op_type at 3, score_type at 4, score_source at 5, score at 6, game_state at 7,
     * game_type at 8. It adds accept_total_score as field 9.
     */
    public static final class AddScoreInerCallBackReq extends MessageMicro<AddScoreInerCallBackReq> {
        public static final int ACCEPT_TOTAL_SCORE_FIELD_NUMBER = 9;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_STATE_FIELD_NUMBER = 7;
        public static final int GAME_TYPE_FIELD_NUMBER = 8;
        public static final int SCORE_FIELD_NUMBER = 6;
        public static final int SCORE_OP_TYPE_FIELD_NUMBER = 3;
        public static final int SCORE_SOURCE_FIELD_NUMBER = 5;
        public static final int SCORE_TYPE_FIELD_NUMBER = 4;
        public static final int UID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_state;
        public final PBUInt32Field game_type;
        public final PBInt64Field score = PBField.initInt64(0);
        public final PBUInt32Field score_source = PBField.initUInt32(0);
        public final PBUInt32Field score_type = PBField.initUInt32(0);
        /**
         * Enum defaulting to 1, matching the 1 at index 2 of objArr below.
         */
        public final PBEnumField score_op_type = PBField.initEnum(1);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        /**
         * Signed int64 at field number 9, so its tag is 9*8+0 = 72.
         */
        public final PBInt64Field accept_total_score = PBField.initInt64(0);

        static {
            String[] strArr = {"game_id", "uid", "score_op_type", "score_type", "score_source", "score", "game_state", "game_type", "accept_total_score"};
            Object[] objArr = {"", 0L, 1, 0, 0, 0L, 0, 0, 0L};
            // Nine varint or string tags in field-number order. Only game_id, at tag 10, is
            // length-delimited; every other tag is a multiple of 8.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48, 56, 64, 72}, strArr, objArr, AddScoreInerCallBackReq.class);
        }

        /**
         * Same constructor pattern as the energy callback: the three final fields declared without
         * inline initializers get their defaults here.
         */
        public AddScoreInerCallBackReq() {
            this.game_id = PBField.initString("");
            this.game_state = PBField.initUInt32(0);
            this.game_type = PBField.initUInt32(0);
        }
    }

    /**
     * Another code and err_msg reply with tags 8 and 18.
     */
    public static final class AddScoreInerCallBackRsp extends MessageMicro<AddScoreInerCallBackRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public final PBUInt32Field code = PBField.initUInt32(0);

        static {
            String[] strArr = {"code", "err_msg"};
            Object[] objArr = {0, ""};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, AddScoreInerCallBackRsp.class);
        }

        public AddScoreInerCallBackRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Score fields start at number 3 here, with no operation enum. game_type is at 6, req_source
     * at 7, accept_total_score at 8 and client_seq at 9. Apart from game_id and uid, every field
     * that AddScoreInerCallBackReq also has sits at a different number there.
     */
    public static final class AddScoreReq extends MessageMicro<AddScoreReq> {
        public static final int ACCEPT_TOTAL_SCORE_FIELD_NUMBER = 8;
        public static final int CLIENT_SEQ_FIELD_NUMBER = 9;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_TYPE_FIELD_NUMBER = 6;
        public static final int REQ_SOURCE_FIELD_NUMBER = 7;
        public static final int SCORE_FIELD_NUMBER = 5;
        public static final int SCORE_SOURCE_FIELD_NUMBER = 4;
        public static final int SCORE_TYPE_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_type;
        public final PBUInt64Field uid;
        public final PBInt64Field score = PBField.initInt64(0);
        public final PBUInt32Field score_source = PBField.initUInt32(0);
        public final PBUInt32Field score_type = PBField.initUInt32(0);
        public final PBUInt32Field req_source = PBField.initUInt32(0);
        /**
         * Signed int64 at field 8, tag 64. In AddScoreInerCallBackReq the same name is field 9.
         */
        public final PBInt64Field accept_total_score = PBField.initInt64(0);
        /**
         * Unsigned 64-bit varint at field 9, tag 72. It defaults to 0L when unset.
         */
        public final PBUInt64Field client_seq = PBField.initUInt64(0);

        static {
            String[] strArr = {"game_id", "uid", "score_type", "score_source", "score", "game_type", "req_source", "accept_total_score", "client_seq"};
            Object[] objArr = {"", 0L, 0, 0, 0L, 0, 0, 0L, 0L};
            // Tags 10 through 72 follow field numbers 1 to 9. Any field added later needs a new
            // number and a tag computed as number*8 plus its wire type.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48, 56, 64, 72}, strArr, objArr, AddScoreReq.class);
        }

        public AddScoreReq() {
            this.uid = PBField.initUInt64(0L);
            this.game_type = PBField.initUInt32(0);
            this.game_id = PBField.initString("");
        }
    }

    /**
     * Code and err_msg reply, identical in layout to the other two-field replies.
     */
    public static final class AddScoreRsp extends MessageMicro<AddScoreRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public final PBUInt32Field code = PBField.initUInt32(0);

        static {
            String[] strArr = {"code", "err_msg"};
            Object[] objArr = {0, ""};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, AddScoreRsp.class);
        }

        public AddScoreRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Three fields: a string game_id and two uint32 values, game_state and game_type. Their tags
     * are 10, 16 and 24.
     */
    public static final class ChangeGameStateReq extends MessageMicro<ChangeGameStateReq> {
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_STATE_FIELD_NUMBER = 2;
        public static final int GAME_TYPE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_state;
        public final PBUInt32Field game_type;

        static {
            String[] strArr = {"game_id", "game_state", "game_type"};
            Object[] objArr = {"", 0, 0};
            // All three defaults are the neutral ones: "" for the string and 0 for both uint32
            // fields.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, strArr, objArr, ChangeGameStateReq.class);
        }

        public ChangeGameStateReq() {
            this.game_id = PBField.initString("");
            this.game_state = PBField.initUInt32(0);
            this.game_type = PBField.initUInt32(0);
        }
    }

    /**
     * Reply carrying code, err_msg, an embedded GameConfInfo (field 3) and a game_result enum
     * (field 4). StopGameRsp has the identical layout.
     */
    public static final class ChangeGameStateRsp extends MessageMicro<ChangeGameStateRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int CONF_INFO_FIELD_NUMBER = 3;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int GAME_RESULT_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        /**
         * Not final and not a PBField, so callers can replace the whole object. It is created
         * eagerly, so reading it is never null unless someone assigns null.
         */
        public GameConfInfo conf_info = new GameConfInfo();
        public final PBUInt32Field code = PBField.initUInt32(0);
        public final PBEnumField game_result = PBField.initEnum(1);

        static {
            String[] strArr = {"code", "err_msg", "conf_info", "game_result"};
            // Nested message fields get null in the defaults array, because their default is the
            // empty object created by the field itself.
            Object[] objArr = {0, "", null, 1};
            // conf_info is field 3 and length-delimited, so 3*8+2 = 26. game_result is field 4 as
            // a varint, so 32.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, strArr, objArr, ChangeGameStateRsp.class);
        }

        public ChangeGameStateRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Pairs a uint32 energy_type (field 1) with a uint64 energy_source_bit (field 2).
     * GameStageInfo holds a list of these in energy_conf.
     */
    public static final class EnergyConf extends MessageMicro<EnergyConf> {
        public static final int ENERGY_SOURCE_BIT_FIELD_NUMBER = 2;
        public static final int ENERGY_TYPE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field energy_source_bit;
        public final PBUInt32Field energy_type;

        static {
            String[] strArr = {"energy_type", "energy_source_bit"};
            Object[] objArr = {0, 0L};
            // Both fields are varints, so their tags are 8 and 16. The Long default 0L matches the
            // 64-bit field.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, strArr, objArr, EnergyConf.class);
        }

        public EnergyConf() {
            this.energy_type = PBField.initUInt32(0);
            this.energy_source_bit = PBField.initUInt64(0L);
        }
    }

    /**
     * Three varints: min and max as uint64 (fields 1 and 2) and ratio as uint32 (field 3).
     * GameConfInfo holds a list of these in energy_ratio_conf.
     */
    public static final class EnergyRatioConf extends MessageMicro<EnergyRatioConf> {
        public static final int MAX_FIELD_NUMBER = 2;
        public static final int MIN_FIELD_NUMBER = 1;
        public static final int RATIO_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field ratio;
        public final PBUInt64Field min = PBField.initUInt64(0);
        public final PBUInt64Field max = PBField.initUInt64(0);

        static {
            String[] strArr = {"min", "max", "ratio"};
            Object[] objArr = {0L, 0L, 0};
            // min and max are 64-bit and take 0L; ratio is 32-bit and takes 0.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, strArr, objArr, EnergyRatioConf.class);
        }

        public EnergyRatioConf() {
            this.ratio = PBField.initUInt32(0);
        }
    }

    /**
     * Configuration block embedded in the state, info and reply messages. Alongside its scalars it
     * holds two repeated message lists: game_stages (field 2, GameStageInfo) and energy_ratio_conf
     * (field 8, EnergyRatioConf).
     */
    public static final class GameConfInfo extends MessageMicro<GameConfInfo> {
        public static final int ENERGY_RATIO_CONF_FIELD_NUMBER = 8;
        public static final int GAMER_NUM_FIELD_NUMBER = 3;
        public static final int GAME_NAME_FIELD_NUMBER = 5;
        public static final int GAME_STAGES_FIELD_NUMBER = 2;
        public static final int GAME_TYPE_FIELD_NUMBER = 4;
        public static final int RESULT_SCORE_INDEX_FIELD_NUMBER = 7;
        public static final int RESULT_SCORE_TYPE_FIELD_NUMBER = 6;
        public static final int STAGE_NUM_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_name;
        public final PBUInt32Field result_score_index;
        public final PBUInt32Field result_score_type;
        public final PBUInt32Field stage_num = PBField.initUInt32(0);
        /**
         * Repeated message field. It starts as an empty list and each element is encoded as its
         * own length-delimited entry under tag 18.
         */
        public final PBRepeatMessageField<GameStageInfo> game_stages = PBField.initRepeatMessage(GameStageInfo.class);
        public final PBUInt32Field gamer_num = PBField.initUInt32(0);
        public final PBUInt32Field game_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<EnergyRatioConf> energy_ratio_conf = PBField.initRepeatMessage(EnergyRatioConf.class);

        static {
            String[] strArr = {"stage_num", "game_stages", "gamer_num", "game_type", "game_name", "result_score_type", "result_score_index", "energy_ratio_conf"};
            Object[] objArr = {0, null, 0, 0, "", 0, 0, null};
            // Fields 2, 5 and 8 are length-delimited: 2*8+2 = 18, 5*8+2 = 42, 8*8+2 = 66. The rest
            // are varints at multiples of 8.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 42, 48, 56, 66}, strArr, objArr, GameConfInfo.class);
        }

        public GameConfInfo() {
            this.game_name = PBField.initString("");
            this.result_score_type = PBField.initUInt32(0);
            this.result_score_index = PBField.initUInt32(0);
        }
    }

    /**
     * One stage of a configuration: index, spend_time, name, and two repeated lists, of ScoreConf
     * (field 4) and EnergyConf (field 5).
     */
    public static final class GameStageInfo extends MessageMicro<GameStageInfo> {
        public static final int ENERGY_CONF_FIELD_NUMBER = 5;
        public static final int SCORE_CONF_FIELD_NUMBER = 4;
        public static final int SPEND_TIME_FIELD_NUMBER = 2;
        public static final int STAGE_INDEX_FIELD_NUMBER = 1;
        public static final int STAGE_NAME_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField stage_name;
        public final PBRepeatMessageField<ScoreConf> score_conf = PBField.initRepeatMessage(ScoreConf.class);
        public final PBRepeatMessageField<EnergyConf> energy_conf = PBField.initRepeatMessage(EnergyConf.class);
        public final PBUInt32Field stage_index = PBField.initUInt32(0);
        public final PBUInt32Field spend_time = PBField.initUInt32(0);

        static {
            String[] strArr = {"stage_index", "spend_time", "stage_name", "score_conf", "energy_conf"};
            Object[] objArr = {0, 0, "", null, null};
            // stage_name, score_conf and energy_conf are length-delimited, giving tags 26, 34 and
            // 42. The two uint32 fields give 8 and 16.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42}, strArr, objArr, GameStageInfo.class);
        }

        public GameStageInfo() {
            this.stage_name = PBField.initString("");
        }
    }

    /**
     * Two fields, game_id (string, tag 10) and game_type (uint32, tag 16). ChangeGameStateReq and
     * StopGameReq begin the same way but carry a third field.
     */
    public static final class GetGameStateReq extends MessageMicro<GetGameStateReq> {
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_TYPE_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_type;

        static {
            String[] strArr = {"game_id", "game_type"};
            Object[] objArr = {"", 0};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, strArr, objArr, GetGameStateReq.class);
        }

        public GetGameStateReq() {
            this.game_id = PBField.initString("");
            this.game_type = PBField.initUInt32(0);
        }
    }

    /**
     * Reply whose fields 3 to 10 use the same names, types and numbers as PushGameInfo. Only
     * fields 1 and 2 differ: here they are code and err_msg, there they are game_id and game_type.
     */
    public static final class GetGameStateRsp extends MessageMicro<GetGameStateRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int CONF_INFO_FIELD_NUMBER = 7;
        public static final int CUR_GAME_STATE_START_TIME_FIELD_NUMBER = 8;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int EXT_INFO_FIELD_NUMBER = 10;
        public static final int GAME_STATE_FIELD_NUMBER = 3;
        public static final int PARTICIPANTS_FIELD_NUMBER = 4;
        public static final int SEQ_FIELD_NUMBER = 5;
        public static final int START_TIME_FIELD_NUMBER = 6;
        public static final int SVR_CUR_TIME_FIELD_NUMBER = 9;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field game_state;
        public final PBStringField err_msg = PBField.initString("");
        /**
         * Repeated Participant list at field 4, tag 34. It is empty until entries are added or
         * decoded.
         */
        public final PBRepeatMessageField<Participant> participants = PBField.initRepeatMessage(Participant.class);
        public GameConfInfo conf_info = new GameConfInfo();
        /**
         * Embedded LinkMicGameExt at field 10, also created eagerly and replaceable like
         * conf_info.
         */
        public LinkMicGameExt ext_info = new LinkMicGameExt();
        public final PBUInt32Field code = PBField.initUInt32(0);
        public final PBUInt64Field seq = PBField.initUInt64(0);
        public final PBUInt64Field start_time = PBField.initUInt64(0);
        public final PBUInt64Field cur_game_state_start_time = PBField.initUInt64(0);
        public final PBUInt64Field svr_cur_time = PBField.initUInt64(0);

        static {
            String[] strArr = {"code", "err_msg", "game_state", "participants", "seq", "start_time", "conf_info", "cur_game_state_start_time", "svr_cur_time", "ext_info"};
            Object[] objArr = {0, "", 0, null, 0L, 0L, null, 0L, 0L, null};
            // The length-delimited fields are err_msg (18), participants (34), conf_info (58 =
            // 7*8+2) and ext_info (82 = 10*8+2). The rest are varints.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40, 48, 58, 64, 72, 82}, strArr, objArr, GetGameStateRsp.class);
        }

        public GetGameStateRsp() {
            this.game_state = PBField.initUInt32(0);
        }
    }

    /**
     * Eighteen scalar fields, with numbers 1 to 17 plus 27. Field numbers 18 to 26 are not used in
     * this message, so tags jump from 138 to 216.
     */
    public static final class HippoGiftEventReq extends MessageMicro<HippoGiftEventReq> {
        public static final int ADD_CONTRIBUTION_FIELD_NUMBER = 9;
        public static final int ADD_MEILI_FIELD_NUMBER = 3;
        public static final int ANCHOR_TINYID_FIELD_NUMBER = 15;
        public static final int ANCHOR_UID_FIELD_NUMBER = 1;
        public static final int BILLNO_FIELD_NUMBER = 17;
        public static final int CLIENT_IP_FIELD_NUMBER = 13;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 14;
        public static final int GIFT_ID_FIELD_NUMBER = 6;
        public static final int GIFT_NUM_FIELD_NUMBER = 11;
        public static final int GIFT_SCENE_FIELD_NUMBER = 27;
        public static final int GIFT_TYPE_FIELD_NUMBER = 10;
        public static final int ROOM_ID_FIELD_NUMBER = 7;
        public static final int SENDER_TOTAL_CONTRIBUTION_FIELD_NUMBER = 12;
        public static final int SEND_TINYID_FIELD_NUMBER = 16;
        public static final int SEND_UID_FIELD_NUMBER = 2;
        public static final int SUBROOM_ID_FIELD_NUMBER = 8;
        public static final int TIME_MS_FIELD_NUMBER = 5;
        public static final int USED_VIRTUAL_MONEY_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field add_contribution;
        public final PBUInt64Field anchor_tinyid;
        public final PBUInt64Field anchor_uid;
        public final PBStringField billno;
        public final PBUInt32Field client_ip;
        public final PBUInt32Field client_type;
        public final PBUInt64Field gift_id;
        public final PBUInt32Field gift_num;
        public final PBUInt64Field gift_scene;
        public final PBUInt32Field gift_type;
        public final PBUInt64Field room_id;
        public final PBUInt32Field sender_total_contribution;
        public final PBUInt64Field send_tinyid;
        public final PBUInt64Field send_uid;
        public final PBUInt64Field subroom_id;
        public final PBUInt64Field time_ms;
        public final PBUInt32Field used_virtual_money;
        /**
         * The only field initialized inline. The other seventeen are final and receive their
         * defaults in the constructor.
         */
        public final PBUInt32Field add_meili = PBField.initUInt32(0);

        static {
            // The order here follows field numbers, not the order of the declarations above. The
            // map pairs names with fields, so declaration order does not affect it.
            String[] strArr = {"anchor_uid", "send_uid", "add_meili", "used_virtual_money", "time_ms", "gift_id", "room_id", "subroom_id", "add_contribution", "gift_type", "gift_num", "sender_total_contribution", "client_ip", "client_type", "anchor_tinyid", "send_tinyid", "billno", "gift_scene"};
            // Every default is zero-like: Long 0L for the eleven 64-bit fields, Integer 0 for the
            // six 32-bit fields, and "" for billno.
            Object[] objArr = {0L, 0L, 0, 0, 0L, 0L, 0L, 0L, 0L, 0, 0, 0, 0, 0, 0L, 0L, "", 0L};
            // Field 16 gives 16*8 = 128, and tags of 128 or more need two varint bytes, where
            // fields 1 to 15 need one. billno is field 17 and a string, so 17*8+2 = 138.
            // gift_scene is field 27, so 27*8 = 216.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 138, 216}, strArr, objArr, HippoGiftEventReq.class);
        }

        /**
         * Assigns all seventeen final fields. Adding another final field here without also adding
         * its name, default and tag to the static block would leave the runtime unaware of it.
         */
        public HippoGiftEventReq() {
            this.anchor_uid = PBField.initUInt64(0L);
            this.send_uid = PBField.initUInt64(0L);
            this.used_virtual_money = PBField.initUInt32(0);
            this.time_ms = PBField.initUInt64(0L);
            this.gift_id = PBField.initUInt64(0L);
            this.room_id = PBField.initUInt64(0L);
            this.subroom_id = PBField.initUInt64(0L);
            this.add_contribution = PBField.initUInt64(0L);
            this.gift_type = PBField.initUInt32(0);
            this.gift_num = PBField.initUInt32(0);
            this.sender_total_contribution = PBField.initUInt32(0);
            this.client_ip = PBField.initUInt32(0);
            this.client_type = PBField.initUInt32(0);
            this.anchor_tinyid = PBField.initUInt64(0L);
            this.send_tinyid = PBField.initUInt64(0L);
            this.billno = PBField.initString("");
            this.gift_scene = PBField.initUInt64(0L);
        }
    }

    /**
     * Code and err_msg reply in the shared two-field layout.
     */
    public static final class HippoGiftEventRsp extends MessageMicro<HippoGiftEventRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public final PBUInt32Field code = PBField.initUInt32(0);

        static {
            String[] strArr = {"code", "err_msg"};
            Object[] objArr = {0, ""};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, HippoGiftEventRsp.class);
        }

        public HippoGiftEventRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Two uint64 varints, anchor_uid and fan_uid, at tags 8 and 16.
     */
    public static final class HippoLinkMicEventReq extends MessageMicro<HippoLinkMicEventReq> {
        public static final int ANCHOR_UID_FIELD_NUMBER = 1;
        public static final int FAN_UID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field anchor_uid;
        public final PBUInt64Field fan_uid;

        static {
            String[] strArr = {"anchor_uid", "fan_uid"};
            Object[] objArr = {0L, 0L};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, strArr, objArr, HippoLinkMicEventReq.class);
        }

        public HippoLinkMicEventReq() {
            this.anchor_uid = PBField.initUInt64(0L);
            this.fan_uid = PBField.initUInt64(0L);
        }
    }

    /**
     * Code and err_msg reply in the shared two-field layout.
     */
    public static final class HippoLinkMicEventRsp extends MessageMicro<HippoLinkMicEventRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public final PBUInt32Field code = PBField.initUInt32(0);

        static {
            String[] strArr = {"code", "err_msg"};
            Object[] objArr = {0, ""};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, HippoLinkMicEventRsp.class);
        }

        public HippoLinkMicEventRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Three varints: result_type (uint32), stop_uid (uint64) and stop_reason (uint32), at tags 8,
     * 16 and 24. Embedded as ext_info in the state, push and info messages.
     */
    public static final class LinkMicGameExt extends MessageMicro<LinkMicGameExt> {
        public static final int RESULT_TYPE_FIELD_NUMBER = 1;
        public static final int STOP_REASON_FIELD_NUMBER = 3;
        public static final int STOP_UID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field stop_reason;
        public final PBUInt32Field result_type = PBField.initUInt32(0);
        public final PBUInt64Field stop_uid = PBField.initUInt64(0);

        static {
            String[] strArr = {"result_type", "stop_uid", "stop_reason"};
            Object[] objArr = {0, 0L, 0};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, strArr, objArr, LinkMicGameExt.class);
        }

        public LinkMicGameExt() {
            this.stop_reason = PBField.initUInt32(0);
        }
    }

    /**
     * Wrapper with a uint32 sub_cmd and two embedded messages at the high field numbers 100 and
     * 101. It has no explicit constructor because every field is initialized inline.
     */
    public static final class LinkMicGameHippo extends MessageMicro<LinkMicGameHippo> {
        public static final int GAME_INFO_FIELD_NUMBER = 100;
        public static final int LIKE_INFO_FIELD_NUMBER = 101;
        public static final int SUB_CMD_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field sub_cmd = PBField.initUInt32(0);
        public LinkMicGameInfoForHippo game_info = new LinkMicGameInfoForHippo();
        public LinkMicLikeForHippo like_info = new LinkMicLikeForHippo();

        static {
            String[] strArr = {"sub_cmd", "game_info", "like_info"};
            Object[] objArr = {0, null, null};
            // game_info is field 100, so 100*8+2 = 802. like_info is field 101, so 101*8+2 = 810.
            // Both tags take two varint bytes.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 802, 810}, strArr, objArr, LinkMicGameHippo.class);
        }
    }

    /**
     * Eleven fields. It shares names with LinkMicGameInfoForHippo but uses different numbers:
     * update_time, start_time and end_time are 6, 7 and 8 here, against 8, 6 and 7 there. It also
     * embeds GameConfInfo, which that class does not.
     */
    public static final class LinkMicGameInfo extends MessageMicro<LinkMicGameInfo> {
        public static final int CONF_INFO_FIELD_NUMBER = 4;
        public static final int CUR_GAME_STATE_START_TIME_FIELD_NUMBER = 10;
        public static final int END_TIME_FIELD_NUMBER = 8;
        public static final int EXT_INFO_FIELD_NUMBER = 11;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_RESULT_FIELD_NUMBER = 9;
        public static final int GAME_STATE_FIELD_NUMBER = 2;
        public static final int PARTICIPANTS_FIELD_NUMBER = 3;
        public static final int SEQ_FIELD_NUMBER = 5;
        public static final int START_TIME_FIELD_NUMBER = 7;
        public static final int UPDATE_TIME_FIELD_NUMBER = 6;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_state;
        public final PBRepeatMessageField<Participant> participants = PBField.initRepeatMessage(Participant.class);
        public GameConfInfo conf_info = new GameConfInfo();
        public LinkMicGameExt ext_info = new LinkMicGameExt();
        public final PBUInt64Field seq = PBField.initUInt64(0);
        public final PBUInt64Field update_time = PBField.initUInt64(0);
        public final PBUInt64Field start_time = PBField.initUInt64(0);
        public final PBUInt64Field end_time = PBField.initUInt64(0);
        /**
         * Enum defaulting to 1, matching the 1 at index 8 of objArr.
         */
        public final PBEnumField game_result = PBField.initEnum(1);
        public final PBUInt64Field cur_game_state_start_time = PBField.initUInt64(0);

        static {
            String[] strArr = {"game_id", "game_state", "participants", "conf_info", "seq", "update_time", "start_time", "end_time", "game_result", "cur_game_state_start_time", "ext_info"};
            Object[] objArr = {"", 0, null, null, 0L, 0L, 0L, 0L, 1, 0L, null};
            // Length-delimited fields sit at 10, 26, 34 and 90 (11*8+2). The varint fields fill
            // the multiples of 8 from 16 to 80.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40, 48, 56, 64, 72, 80, 90}, strArr, objArr, LinkMicGameInfo.class);
        }

        public LinkMicGameInfo() {
            this.game_id = PBField.initString("");
            this.game_state = PBField.initUInt32(0);
        }
    }

    /**
     * Holds game id, state, participants, stage and overall start and end times, update time,
     * result enum, game type and ext block. This is the class embedded as game_info in
     * LinkMicGameHippo.
     */
    public static final class LinkMicGameInfoForHippo extends MessageMicro<LinkMicGameInfoForHippo> {
        public static final int END_TIME_FIELD_NUMBER = 7;
        public static final int EXT_INFO_FIELD_NUMBER = 11;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_RESULT_FIELD_NUMBER = 9;
        public static final int GAME_STATE_FIELD_NUMBER = 2;
        public static final int GAME_TYPE_FIELD_NUMBER = 10;
        public static final int PARTICIPANTS_FIELD_NUMBER = 3;
        public static final int STAGE_END_TIME_FIELD_NUMBER = 5;
        public static final int STAGE_START_TIME_FIELD_NUMBER = 4;
        public static final int START_TIME_FIELD_NUMBER = 6;
        public static final int UPDATE_TIME_FIELD_NUMBER = 8;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_state;
        public final PBRepeatMessageField<Participant> participants = PBField.initRepeatMessage(Participant.class);
        public LinkMicGameExt ext_info = new LinkMicGameExt();
        public final PBUInt64Field stage_start_time = PBField.initUInt64(0);
        public final PBUInt64Field stage_end_time = PBField.initUInt64(0);
        public final PBUInt64Field start_time = PBField.initUInt64(0);
        public final PBUInt64Field end_time = PBField.initUInt64(0);
        public final PBUInt64Field update_time = PBField.initUInt64(0);
        public final PBEnumField game_result = PBField.initEnum(1);
        public final PBUInt32Field game_type = PBField.initUInt32(0);

        static {
            String[] strArr = {"game_id", "game_state", "participants", "stage_start_time", "stage_end_time", "start_time", "end_time", "update_time", "game_result", "game_type", "ext_info"};
            Object[] objArr = {"", 0, null, 0L, 0L, 0L, 0L, 0L, 1, 0, null};
            // Tags for stage_start_time and stage_end_time are 32 and 40 (fields 4 and 5).
            // ext_info keeps field 11, tag 90, the same as in LinkMicGameInfo.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32, 40, 48, 56, 64, 72, 80, 90}, strArr, objArr, LinkMicGameInfoForHippo.class);
        }

        public LinkMicGameInfoForHippo() {
            this.game_id = PBField.initString("");
            this.game_state = PBField.initUInt32(0);
        }
    }

    /**
     * Wrapper with a uint32 game_sub_cmd (field 1), a PushGameInfo (field 2) and a
     * LinkMicPublicPush (field 3). All fields are initialized inline, so there is no explicit
     * constructor.
     */
    public static final class LinkMicGameSvrPush extends MessageMicro<LinkMicGameSvrPush> {
        public static final int GAME_INFO_FIELD_NUMBER = 2;
        public static final int GAME_SUB_CMD_FIELD_NUMBER = 1;
        public static final int PUBLIC_INFO_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field game_sub_cmd = PBField.initUInt32(0);
        public PushGameInfo game_info = new PushGameInfo();
        public LinkMicPublicPush public_info = new LinkMicPublicPush();

        static {
            String[] strArr = {"game_sub_cmd", "game_info", "public_info"};
            Object[] objArr = {0, null, null};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, strArr, objArr, LinkMicGameSvrPush.class);
        }
    }

    /**
     * Seven fields: uid values, game id and type, a uint32 type and source, and a signed int64
     * score at field 7. This is the class embedded as like_info in LinkMicGameHippo.
     */
    public static final class LinkMicLikeForHippo extends MessageMicro<LinkMicLikeForHippo> {
        public static final int ANCHOR_UID_FIELD_NUMBER = 2;
        public static final int FROM_UID_FIELD_NUMBER = 1;
        public static final int GAME_ID_FIELD_NUMBER = 3;
        public static final int GAME_TYPE_FIELD_NUMBER = 4;
        public static final int SCORE_FIELD_NUMBER = 7;
        public static final int SOURCE_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 5;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field anchor_uid;
        public final PBStringField game_id;
        public final PBInt64Field score;
        public final PBUInt32Field source;
        public final PBUInt64Field from_uid = PBField.initUInt64(0);
        public final PBUInt32Field game_type = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);

        static {
            String[] strArr = {"from_uid", "anchor_uid", "game_id", "game_type", "type", "source", "score"};
            Object[] objArr = {0L, 0L, "", 0, 0, 0, 0L};
            // game_id is the only length-delimited field, at 3*8+2 = 26. The rest are varints from
            // 8 to 56.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 40, 48, 56}, strArr, objArr, LinkMicLikeForHippo.class);
        }

        public LinkMicLikeForHippo() {
            this.anchor_uid = PBField.initUInt64(0L);
            this.game_id = PBField.initString("");
            this.source = PBField.initUInt32(0);
            this.score = PBField.initInt64(0L);
        }
    }

    /**
     * Four fields: game_id, from_uid, from_nick and content. Three are strings, at tags 10, 26 and
     * 34, and from_uid is a uint64 at tag 16.
     */
    public static final class LinkMicPublicPush extends MessageMicro<LinkMicPublicPush> {
        public static final int CONTENT_FIELD_NUMBER = 4;
        public static final int FROM_NICK_FIELD_NUMBER = 3;
        public static final int FROM_UID_FIELD_NUMBER = 2;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField content;
        public final PBStringField from_nick;
        public final PBUInt64Field from_uid;
        public final PBStringField game_id;

        static {
            String[] strArr = {"game_id", "from_uid", "from_nick", "content"};
            Object[] objArr = {"", 0L, "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34}, strArr, objArr, LinkMicPublicPush.class);
        }

        public LinkMicPublicPush() {
            this.game_id = PBField.initString("");
            this.from_uid = PBField.initUInt64(0L);
            this.from_nick = PBField.initString("");
            this.content = PBField.initString("");
        }
    }

    /**
     * One player entry used in the participants lists. It holds identity fields, a game state, two
     * repeated lists (scores as UserScore at field 8, energys as UserEnergy at field 9), a result
     * enum, and three signed int64 totals at fields 11 to 13.
     */
    public static final class Participant extends MessageMicro<Participant> {
        public static final int ACCEPT_TOTAL_SCORE_FIELD_NUMBER = 13;
        public static final int ENERGYS_FIELD_NUMBER = 9;
        public static final int EXPLICIT_UID_FIELD_NUMBER = 5;
        public static final int GAME_RESLULT_FIELD_NUMBER = 10;
        public static final int GAME_STATE_FIELD_NUMBER = 6;
        public static final int LOGO_URL_FIELD_NUMBER = 4;
        public static final int NICK_NAME_FIELD_NUMBER = 3;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int SCORES_FIELD_NUMBER = 8;
        public static final int TOTAL_ENERGY_FIELD_NUMBER = 12;
        public static final int TOTAL_SCORE_FIELD_NUMBER = 11;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int UPDATE_TIME_FIELD_NUMBER = 7;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt64Field accept_total_score;
        public final PBInt64Field total_energy;
        public final PBInt64Field total_score;
        public final PBRepeatMessageField<UserEnergy> energys = PBField.initRepeatMessage(UserEnergy.class);
        public final PBRepeatMessageField<UserScore> scores = PBField.initRepeatMessage(UserScore.class);
        public final PBUInt64Field explicit_uid = PBField.initUInt64(0);
        /**
         * The name is spelled as it stands, and the map entry below uses the same spelling, so the
         * two stay matched. It is an enum defaulting to 1.
         */
        public final PBEnumField game_reslult = PBField.initEnum(1);
        public final PBStringField logo_url = PBField.initString("");
        public final PBStringField nick_name = PBField.initString("");
        public final PBUInt64Field roomid = PBField.initUInt64(0);
        public final PBUInt32Field game_state = PBField.initUInt32(0);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt64Field update_time = PBField.initUInt64(0);

        static {
            String[] strArr = {"uid", "roomid", "nick_name", "logo_url", "explicit_uid", "game_state", "update_time", "scores", "energys", "game_reslult", "total_score", "total_energy", "accept_total_score"};
            Object[] objArr = {0L, 0L, "", "", 0L, 0, 0L, null, null, 1, 0L, 0L, 0L};
            // scores and energys are length-delimited: 8*8+2 = 66 and 9*8+2 = 74.
            // accept_total_score is field 13, so 13*8 = 104, still a one-byte tag.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 40, 48, 56, 66, 74, 80, 88, 96, 104}, strArr, objArr, Participant.class);
        }

        /**
         * Only the three signed totals are assigned here. All other fields get their values from
         * inline initializers.
         */
        public Participant() {
            this.total_score = PBField.initInt64(0);
            this.total_energy = PBField.initInt64(0);
            this.accept_total_score = PBField.initInt64(0);
        }
    }

    /**
     * Push payload whose fields 3 to 10 match GetGameStateRsp one for one. Fields 1 and 2 are
     * game_id (string) and game_type (uint32) where that reply has code and err_msg.
     */
    public static final class PushGameInfo extends MessageMicro<PushGameInfo> {
        public static final int CONF_INFO_FIELD_NUMBER = 7;
        public static final int CUR_GAME_STATE_START_TIME_FIELD_NUMBER = 8;
        public static final int EXT_INFO_FIELD_NUMBER = 10;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_STATE_FIELD_NUMBER = 3;
        public static final int GAME_TYPE_FIELD_NUMBER = 2;
        public static final int PARTICIPANTS_FIELD_NUMBER = 4;
        public static final int SEQ_FIELD_NUMBER = 5;
        public static final int START_TIME_FIELD_NUMBER = 6;
        public static final int SVR_CUR_TIME_FIELD_NUMBER = 9;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_state;
        public GameConfInfo conf_info = new GameConfInfo();
        public LinkMicGameExt ext_info = new LinkMicGameExt();
        public final PBUInt32Field game_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<Participant> participants = PBField.initRepeatMessage(Participant.class);
        public final PBUInt64Field seq = PBField.initUInt64(0);
        public final PBUInt64Field start_time = PBField.initUInt64(0);
        public final PBUInt64Field cur_game_state_start_time = PBField.initUInt64(0);
        public final PBUInt64Field svr_cur_time = PBField.initUInt64(0);

        static {
            String[] strArr = {"game_id", "game_type", "game_state", "participants", "seq", "start_time", "conf_info", "cur_game_state_start_time", "svr_cur_time", "ext_info"};
            Object[] objArr = {"", 0, 0, null, 0L, 0L, null, 0L, 0L, null};
            // The first tag is 10 because field 1 is a string, where GetGameStateRsp starts at 8
            // with a varint code. From tag 24 onward the two arrays are identical.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34, 40, 48, 58, 64, 72, 82}, strArr, objArr, PushGameInfo.class);
        }

        public PushGameInfo() {
            this.game_id = PBField.initString("");
            this.game_state = PBField.initUInt32(0);
        }
    }

    /**
     * Pairs a uint32 score_type with a uint64 score_source_bit, the same layout as EnergyConf.
     * GameStageInfo keeps a list of these in score_conf.
     */
    public static final class ScoreConf extends MessageMicro<ScoreConf> {
        public static final int SCORE_SOURCE_BIT_FIELD_NUMBER = 2;
        public static final int SCORE_TYPE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field score_source_bit;
        public final PBUInt32Field score_type;

        static {
            String[] strArr = {"score_type", "score_source_bit"};
            Object[] objArr = {0, 0L};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, strArr, objArr, ScoreConf.class);
        }

        public ScoreConf() {
            this.score_type = PBField.initUInt32(0);
            this.score_source_bit = PBField.initUInt64(0L);
        }
    }

    /**
     * A uint32 score_type (field 1) and a signed int64 score (field 2). UserScore keeps a list of
     * these in score_nodes.
     */
    public static final class ScoreNode extends MessageMicro<ScoreNode> {
        public static final int SCORE_FIELD_NUMBER = 2;
        public static final int SCORE_TYPE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt64Field score;
        public final PBUInt32Field score_type;

        static {
            String[] strArr = {"score_type", "score"};
            Object[] objArr = {0, 0L};
            // 0 for the 32-bit type and 0L for the 64-bit score, matching each field's width.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, strArr, objArr, ScoreNode.class);
        }

        public ScoreNode() {
            this.score_type = PBField.initUInt32(0);
            this.score = PBField.initInt64(0L);
        }
    }

    /**
     * game_id, game_type and a uint32 reason at fields 1 to 3, with tags 10, 16 and 24.
     */
    public static final class StopGameReq extends MessageMicro<StopGameReq> {
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_TYPE_FIELD_NUMBER = 2;
        public static final int REASON_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_type;
        public final PBUInt32Field reason;

        static {
            String[] strArr = {"game_id", "game_type", "reason"};
            Object[] objArr = {"", 0, 0};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, strArr, objArr, StopGameReq.class);
        }

        public StopGameReq() {
            this.game_id = PBField.initString("");
            this.game_type = PBField.initUInt32(0);
            this.reason = PBField.initUInt32(0);
        }
    }

    /**
     * Same four-field layout as ChangeGameStateRsp: code, err_msg, embedded conf_info, and
     * game_result defaulting to 1.
     */
    public static final class StopGameRsp extends MessageMicro<StopGameRsp> {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int CONF_INFO_FIELD_NUMBER = 3;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int GAME_RESULT_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField err_msg;
        public GameConfInfo conf_info = new GameConfInfo();
        public final PBUInt32Field code = PBField.initUInt32(0);
        public final PBEnumField game_result = PBField.initEnum(1);

        static {
            String[] strArr = {"code", "err_msg", "conf_info", "game_result"};
            Object[] objArr = {0, "", null, 1};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, strArr, objArr, StopGameRsp.class);
        }

        public StopGameRsp() {
            this.err_msg = PBField.initString("");
        }
    }

    /**
     * Five fields: game_id, game_type, a from and a to game state, and a uint64 req_time. Only
     * game_id is length-delimited, at tag 10.
     */
    public static final class TimerCallBackInfo extends MessageMicro<TimerCallBackInfo> {
        public static final int FROM_GAME_STATE_FIELD_NUMBER = 3;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int GAME_TYPE_FIELD_NUMBER = 2;
        public static final int REQ_TIME_FIELD_NUMBER = 5;
        public static final int TO_GAME_STATE_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField game_id;
        public final PBUInt32Field game_type;
        public final PBUInt32Field from_game_state = PBField.initUInt32(0);
        public final PBUInt32Field to_game_state = PBField.initUInt32(0);
        public final PBUInt64Field req_time = PBField.initUInt64(0);

        static {
            String[] strArr = {"game_id", "game_type", "from_game_state", "to_game_state", "req_time"};
            Object[] objArr = {"", 0, 0, 0, 0L};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, strArr, objArr, TimerCallBackInfo.class);
        }

        public TimerCallBackInfo() {
            this.game_id = PBField.initString("");
            this.game_type = PBField.initUInt32(0);
        }
    }

    /**
     * Declares no fields. The field map is built from three empty arrays, so no tag maps to a
     * field here.
     */
    public static final class TimerCallBackReq extends MessageMicro<TimerCallBackReq> {
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            String[] strArr = new String[0];
            Object[] objArr = new Object[0];
            __fieldMap__ = MessageMicro.initFieldMap(new int[0], strArr, objArr, TimerCallBackReq.class);
        }

        public TimerCallBackReq() {
        }
    }

    /**
     * Declares no fields, like TimerCallBackReq, and builds its map from empty arrays.
     */
    public static final class TimerCallBackRsp extends MessageMicro<TimerCallBackRsp> {
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            String[] strArr = new String[0];
            Object[] objArr = new Object[0];
            __fieldMap__ = MessageMicro.initFieldMap(new int[0], strArr, objArr, TimerCallBackRsp.class);
        }

        public TimerCallBackRsp() {
        }
    }

    /**
     * Declares no fields. Entries in Participant.energys are therefore encoded as zero-length
     * messages under tag 74.
     */
    public static final class UserEnergy extends MessageMicro<UserEnergy> {
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            String[] strArr = new String[0];
            Object[] objArr = new Object[0];
            __fieldMap__ = MessageMicro.initFieldMap(new int[0], strArr, objArr, UserEnergy.class);
        }

        public UserEnergy() {
        }
    }

    /**
     * A uint32 game_state (field 1) and a repeated ScoreNode list (field 2, tag 18). Participant
     * keeps a list of these in scores.
     */
    public static final class UserScore extends MessageMicro<UserScore> {
        public static final int GAME_STATE_FIELD_NUMBER = 1;
        public static final int SCORE_NODES_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field game_state;
        public final PBRepeatMessageField<ScoreNode> score_nodes;

        static {
            String[] strArr = {"game_state", "score_nodes"};
            Object[] objArr = {0, null};
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, strArr, objArr, UserScore.class);
        }

        public UserScore() {
            this.game_state = PBField.initUInt32(0);
            this.score_nodes = PBField.initRepeatMessage(ScoreNode.class);
        }
    }

    /**
     * Private and empty, so the outer class can never be created. Only the nested static classes
     * are used as messages.
     */
    private GameState() {
    }
}
