/*
 * Defines a protobuf nano message for one round's combined score: a red-side ScoreItem, a
 * blue-side ScoreItem and the MVP's uid, level, score and points needed for the next level.
 * Serialization runs writeTo for the bytes and computeSerializedSize for their length, and the two
 * must test the same conditions. Parsing runs mergeFrom, which reads tags until input ends and
 * fills fields in place. Nested ScoreItem messages are created on demand while parsing and then
 * handled by their own writeTo, computeSerializedSize and mergeFrom.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 局内单局融合计分
 *
 */
public final class MeleeScore extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray and reused afterwards; volatile makes
     * the double-checked locking there work.
     */
    private static volatile MeleeScore[] _emptyArray;
    /**
     * 红色
     */
    public ScoreItem redScore;
    /**
     * 蓝色
     */
    public ScoreItem blueScore;
    /**
     * Mvp
     */
    public long mvpUid;
    /**
     * Mvp等级
     */
    public int mvpLevel;
    /**
     * Mvp分数
     */
    public int mvpScore;
    /**
     * 升级到下一级需要的积分
     */
    public int levelToNext;

    /**
     * Double-checked locking on the library-wide lock, so concurrent first callers still get one
     * shared instance.
     */
    public static MeleeScore[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeScore[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeScore() {
        // Calling clear sets every field to its default and marks the cached size as not yet
        // computed.
        clear();
    }

    public MeleeScore clear() {
        redScore = null;
        blueScore = null;
        mvpUid = 0L;
        mvpLevel = 0;
        mvpScore = 0;
        levelToNext = 0;
        // A cached size of -1 makes the next size request call computeSerializedSize again instead
        // of reusing a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written only when non-null or non-zero, so a zero value and an absent field
        // read back the same way. Fields go out in ascending field-number order.
        if (this.redScore != null) {
            output.writeMessage(1, this.redScore);
        }
        if (this.blueScore != null) {
            output.writeMessage(2, this.blueScore);
        }
        if (this.mvpUid != 0L) {
            output.writeUInt64(3, this.mvpUid);
        }
        if (this.mvpLevel != 0) {
            output.writeUInt32(4, this.mvpLevel);
        }
        if (this.mvpScore != 0) {
            output.writeUInt32(5, this.mvpScore);
        }
        if (this.levelToNext != 0) {
            output.writeUInt32(6, this.levelToNext);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // Each condition here must match writeTo exactly. A nested message's length prefix comes
        // from this size, so any mismatch would corrupt the output.
        int size = super.computeSerializedSize();
        if (this.redScore != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.redScore);
        }
        if (this.blueScore != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.blueScore);
        }
        if (this.mvpUid != 0L) {
            // Size is one tag byte plus the varint. For example, an mvpUid of 300 needs two varint
            // bytes, giving 3 bytes in total.
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.mvpUid);
        }
        if (this.mvpLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.mvpLevel);
        }
        if (this.mvpScore != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.mvpScore);
        }
        if (this.levelToNext != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.levelToNext);
        }
        return size;
    }

    @Override
    public MeleeScore mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by 3, combined with the wire type. A tag of 0
            // means the input has no more data.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // The value 10 is field 1 with wire type 2 (length-delimited). An existing
                // redScore is merged into rather than replaced, so its fields missing from the new
                // bytes keep their old values.
                case 10: {
                    if (this.redScore == null) {
                        this.redScore = new ScoreItem();
                    }
                    input.readMessage(this.redScore);
                    break;
                }
                case 18: {
                    if (this.blueScore == null) {
                        this.blueScore = new ScoreItem();
                    }
                    input.readMessage(this.blueScore);
                    break;
                }
                // The value 24 is field 3 with wire type 0 (varint). A repeated occurrence
                // overwrites the earlier value.
                case 24: {
                    this.mvpUid = input.readUInt64();
                    break;
                }
                case 32: {
                    // A uint32 is stored in a Java int, so wire values of 2^31 or more appear
                    // negative here.
                    this.mvpLevel = input.readUInt32();
                    break;
                }
                case 40: {
                    this.mvpScore = input.readUInt32();
                    break;
                }
                case 48: {
                    this.levelToNext = input.readUInt32();
                    break;
                }
                default: {
                    // Unrecognized fields are skipped. The call returns false on an end-group tag,
                    // which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MeleeScore parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Merges into a fresh instance. Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new MeleeScore(), data);
    }

    public static MeleeScore parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until a zero tag or an end-group tag, so a caller can parse one message from a
        // stream it positions.
        return new MeleeScore().mergeFrom(input);
    }

    /**
     * One side's score state: points, level, the starting points of this level and the previous
     * one, and that side's best player's uid.
     */
    public static final class ScoreItem extends MessageNano {
        private static volatile ScoreItem[] _emptyArray;
        /**
         * 分数积分
         */
        public int score;
        /**
         * 积分等级
         */
        public int level;
        /**
         * 本级积分起始值
         */
        public int levelBase;
        /**
         * 上一级积分起始值
         */
        public int lastLevelBase;
        /**
         * MVP的uid
         */
        public long bestPlayer;

        public static ScoreItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ScoreItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ScoreItem() {
            clear();
        }

        /**
         * Resets every field to its default and invalidates the cached size, as the outer clear
         * does.
         */
        public ScoreItem clear() {
            score = 0;
            level = 0;
            levelBase = 0;
            lastLevelBase = 0;
            bestPlayer = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // As in the outer writeTo, zero values are omitted and fields are written in
            // field-number order.
            if (this.score != 0) {
                output.writeUInt32(1, this.score);
            }
            if (this.level != 0) {
                output.writeUInt32(2, this.level);
            }
            if (this.levelBase != 0) {
                output.writeUInt32(3, this.levelBase);
            }
            if (this.lastLevelBase != 0) {
                output.writeUInt32(4, this.lastLevelBase);
            }
            if (this.bestPlayer != 0L) {
                output.writeUInt64(5, this.bestPlayer);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            // Must test the same conditions as writeTo. The outer message uses this result as the
            // length prefix for the red and blue entries.
            int size = super.computeSerializedSize();
            if (this.score != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.score);
            }
            if (this.level != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.level);
            }
            if (this.levelBase != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.levelBase);
            }
            if (this.lastLevelBase != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.lastLevelBase);
            }
            if (this.bestPlayer != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, this.bestPlayer);
            }
            return size;
        }

        @Override
        public ScoreItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // The value 8 is field 1 with wire type 0. Tags 16 through 40 follow the same
                    // pattern for fields 2 through 5.
                    case 8: {
                        this.score = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.level = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.levelBase = input.readUInt32();
                        break;
                    }
                    case 32: {
                        this.lastLevelBase = input.readUInt32();
                        break;
                    }
                    case 40: {
                        // bestPlayer is the only 64-bit field in this message, so it is read with
                        // readUInt64.
                        this.bestPlayer = input.readUInt64();
                        break;
                    }
                    default: {
                        // Unknown fields are skipped. Parsing stops when the input ends or when
                        // this returns false on an end-group tag.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static ScoreItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Builds a standalone ScoreItem from bytes that hold only this message, without the
            // outer tag or length prefix.
            return MessageNano.mergeFrom(new ScoreItem(), data);
        }

        public static ScoreItem parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ScoreItem().mergeFrom(input);
        }
    }
}
