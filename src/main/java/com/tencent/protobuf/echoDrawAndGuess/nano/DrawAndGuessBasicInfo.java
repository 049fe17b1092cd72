/*
 * Holds a snapshot of a draw-and-guess game as a protobuf nano message: sequence, round, an id,
 * the word, three nested messages (stage, topic and challenger), a repeated guess list, and the
 * game state. The nested messages stay null until set or parsed and are written only when
 * non-null. Each non-null guess is written as its own field-8 entry. mergeFrom merges nested
 * messages into instances it already holds and appends guesses after the current array. Parsing
 * into a reused object without calling clear first therefore accumulates guesses.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 画题接龙基本信息；gameState 1 表示一局进行中 */
public final class DrawAndGuessBasicInfo extends MessageNano {
    private static volatile DrawAndGuessBasicInfo[] _emptyArray;
    public long seq;
    public int round;
    public long vipId;
    public String word;
    public GameStageInfo stageInfo;
    public TopicInfo topicInfo;
    public ChallengerInfo challengerInfo;
    /**
     * Set to the shared empty array by clear, never null after it. writeTo still tolerates null
     * and skips null elements.
     */
    public GuessInfo[] guessList;
    /**
     * Per the class comment, 1 means a round is in progress. 0 is the default and is not written.
     */
    public int gameState;

    public static DrawAndGuessBasicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DrawAndGuessBasicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public DrawAndGuessBasicInfo() {
        clear();
    }

    public DrawAndGuessBasicInfo clear() {
        this.seq = 0L;
        this.round = 0;
        this.vipId = 0L;
        this.word = "";
        this.stageInfo = null;
        this.topicInfo = null;
        this.challengerInfo = null;
        // A shared zero-length array from GuessInfo, so clear allocates nothing for the list.
        this.guessList = GuessInfo.emptyArray();
        this.gameState = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seq != 0L) {
            output.writeUInt64(1, this.seq);
        }
        if (this.round != 0) {
            output.writeUInt32(2, this.round);
        }
        if (this.vipId != 0L) {
            output.writeUInt64(3, this.vipId);
        }
        if (!this.word.equals("")) {
            output.writeString(4, this.word);
        }
        // writeMessage writes the tag, the nested message's byte length, and then its fields.
        if (this.stageInfo != null) {
            output.writeMessage(5, this.stageInfo);
        }
        if (this.topicInfo != null) {
            output.writeMessage(6, this.topicInfo);
        }
        if (this.challengerInfo != null) {
            output.writeMessage(7, this.challengerInfo);
        }
        // Each non-null element becomes its own field-8 entry. Null elements are dropped, so they
        // do not survive a round trip.
        if (this.guessList != null && this.guessList.length > 0) {
            for (GuessInfo element : this.guessList) {
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        if (this.gameState != 0) {
            output.writeUInt32(9, this.gameState);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.seq);
        }
        if (this.round != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.round);
        }
        if (this.vipId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.vipId);
        }
        if (!this.word.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.word);
        }
        if (this.stageInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.stageInfo);
        }
        if (this.topicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.topicInfo);
        }
        if (this.challengerInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.challengerInfo);
        }
        // Must apply exactly the null checks writeTo uses, or the declared length of an enclosing
        // message would not match the bytes.
        if (this.guessList != null && this.guessList.length > 0) {
            for (GuessInfo element : this.guessList) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }
        if (this.gameState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.gameState);
        }
        return size;
    }

    @Override
    public DrawAndGuessBasicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8, 16 and 24 are varint fields 1 to 3. 34, 42, 50, 58 and 66 are length-delimited
            // fields 4 to 8. 72 is varint field 9.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.seq = input.readUInt64();
                    break;
                }
                case 16: {
                    this.round = input.readUInt32();
                    break;
                }
                case 24: {
                    this.vipId = input.readUInt64();
                    break;
                }
                case 34: {
                    this.word = input.readString();
                    break;
                }
                // Merges into an existing instance instead of replacing it, so a second field-5
                // entry updates only the fields it carries.
                case 42: {
                    if (this.stageInfo == null) {
                        this.stageInfo = new GameStageInfo();
                    }
                    input.readMessage(this.stageInfo);
                    break;
                }
                case 50: {
                    if (this.topicInfo == null) {
                        this.topicInfo = new TopicInfo();
                    }
                    input.readMessage(this.topicInfo);
                    break;
                }
                case 58: {
                    if (this.challengerInfo == null) {
                        this.challengerInfo = new ChallengerInfo();
                    }
                    input.readMessage(this.challengerInfo);
                    break;
                }
                case 66: {
                    // Counts how many field-8 entries follow back to back, including the one whose
                    // tag was just read, then rewinds to where it started.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    // Appends after the existing entries. For example, 2 held guesses plus 3
                    // consecutive entries give a 5-slot array, with the old 2 copied in first.
                    int i = this.guessList == null ? 0 : this.guessList.length;
                    GuessInfo[] newArray = new GuessInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.guessList, 0, newArray, 0, i);
                    }
                    // For every element but the last, reads the message and then consumes the next
                    // tag, which the count already showed to be 66.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GuessInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without consuming the tag that follows, so the
                    // outer loop's readTag sees the next field.
                    newArray[i] = new GuessInfo();
                    input.readMessage(newArray[i]);
                    this.guessList = newArray;
                    break;
                }
                case 72: {
                    this.gameState = input.readUInt32();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed or truncated bytes, including bad
     * nested messages.
     */
    public static DrawAndGuessBasicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DrawAndGuessBasicInfo(), data);
    }

    public static DrawAndGuessBasicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DrawAndGuessBasicInfo().mergeFrom(input);
    }
}
