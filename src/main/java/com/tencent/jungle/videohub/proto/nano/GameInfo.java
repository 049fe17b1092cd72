/*
 * Holds a game id and a game name as a protobuf nano message. Field 1 is an unsigned 32-bit varint
 * and field 2 is a string. The constructor runs clear() to set both defaults. writeTo and
 * computeSerializedSize skip default values in the same order, so the computed size matches the
 * bytes written. mergeFrom reads tags until the input ends and overwrites each field as it
 * arrives, and parseFrom merges into a fresh instance.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 玩法信息 */
public final class GameInfo extends MessageNano {
    /**
     * Shared zero-length array, created once on first use; volatile, so the double-checked lock in
     * emptyArray() publishes the finished array to every thread.
     */
    private static volatile GameInfo[] _emptyArray;
    public int gameId;
    public String gameName;

    public static GameInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameInfo() {
        clear();
    }

    public GameInfo clear() {
        this.gameId = 0;
        this.gameName = "";
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // after the fields change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is left off the wire, so a reader gets 0 from clear(); an
        // explicit 0 cannot be told apart from an absent field.
        if (this.gameId != 0) {
            output.writeUInt32(1, this.gameId);
        }
        // gameName must be non-null here because equals is called on it; the empty default is not
        // written.
        if (!this.gameName.equals("")) {
            output.writeString(2, this.gameName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base size so bytes written by super.writeTo are counted too, keeping the
        // result equal to writeTo's output.
        int size = super.computeSerializedSize();
        if (this.gameId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.gameId);
        }
        if (!this.gameName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.gameName);
        }
        return size;
    }

    @Override
    public GameInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Fields are not reset first, so merging into a used instance keeps any field the input
        // lacks; a field that appears twice ends with its last value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 is returned when the input is exhausted.
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); readUInt32 returns the raw
                // 32 bits, so values above 2147483647 show up as negative ints.
                case 8: {
                    this.gameId = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2).
                case 18: {
                    this.gameName = input.readString();
                    break;
                }
                default: {
                    // Unknown fields are skipped; false comes back on an end-group tag, which ends
                    // this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GameInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
        return MessageNano.mergeFrom(new GameInfo(), data);
    }

    public static GameInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameInfo().mergeFrom(input);
    }
}
