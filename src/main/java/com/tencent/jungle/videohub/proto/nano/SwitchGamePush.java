/*
 * Carries a room id, a target GameInfo, a list of uint32 support item codes and two text fields,
 * and converts them to and from the protocol buffer wire format. writeTo and computeSerializedSize
 * must stay in step: both emit the list unpacked, one tag per element, and both skip defaults.
 * mergeFrom accepts the list in unpacked form (tag 24) and packed form (tag 26), appending to
 * items already present, so decoding into a used instance concatenates lists.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 切换玩法推送 */
public final class SwitchGamePush extends MessageNano {
    private static volatile SwitchGamePush[] _emptyArray;
    public int roomId;
    public GameInfo dstGame;
    /**
     * Defaults to the shared empty int array; elements are uint32 values held in ints.
     */
    public int[] supportItem;
    public String oldVersionTxt;
    public String txt;

    public static SwitchGamePush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SwitchGamePush[0];
                }
            }
        }
        return _emptyArray;
    }

    public SwitchGamePush() {
        clear();
    }

    public SwitchGamePush clear() {
        this.roomId = 0;
        this.dstGame = null;
        this.supportItem = WireFormatNano.EMPTY_INT_ARRAY;
        this.oldVersionTxt = "";
        this.txt = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.dstGame != null) {
            output.writeMessage(2, this.dstGame);
        }
        // Each element, zero included, gets its own tag-24 entry; this writer does not produce the
        // packed form.
        if (this.supportItem != null && this.supportItem.length > 0) {
            for (int i = 0; i < this.supportItem.length; i++) {
                output.writeUInt32(3, this.supportItem[i]);
            }
        }
        // An empty text is left off the wire and decodes back as the empty default.
        if (!this.oldVersionTxt.equals("")) {
            output.writeString(4, this.oldVersionTxt);
        }
        if (!this.txt.equals("")) {
            output.writeString(5, this.txt);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.dstGame != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.dstGame);
        }
        if (this.supportItem != null && this.supportItem.length > 0) {
            for (int i = 0; i < this.supportItem.length; i++) {
                // Example: {1, 300} costs (1 tag + 1 value) + (1 tag + 2 value) = 5 bytes.
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.supportItem[i]);
            }
        }
        if (!this.oldVersionTxt.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.oldVersionTxt);
        }
        if (!this.txt.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.txt);
        }
        return size;
    }

    @Override
    public SwitchGamePush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 18: {
                    if (this.dstGame == null) {
                        this.dstGame = new GameInfo();
                    }
                    input.readMessage(this.dstGame);
                    break;
                }
                case 24: {
                    // Counts how many tag-24 entries follow back to back, this one included, then
                    // rewinds, so the array grows once per run instead of once per element.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = this.supportItem == null ? 0 : this.supportItem.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.supportItem, 0, newArray, 0, i);
                    }
                    // Reads a value and then consumes the next tag, which the count says is 24;
                    // the last value is read without a tag so the outer loop sees whatever
                    // follows. Example: 2 existing items and a run of 3 give a 5-slot array with
                    // the first 2 copied.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.supportItem = newArray;
                    break;
                }
                case 26: {
                    // Packed form: the varint length sets a limit, the loop counts values by
                    // reading them, then input is rewound and read again into an array of the
                    // right size. Example: a 4-byte body holding 1, 2 and 300 yields 3 values.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.supportItem == null ? 0 : this.supportItem.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.supportItem, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.supportItem = newArray;
                    // Restores the enclosing limit so parsing resumes after the packed block.
                    input.popLimit(limit);
                    break;
                }
                case 34: {
                    this.oldVersionTxt = input.readString();
                    break;
                }
                case 42: {
                    this.txt = input.readString();
                    break;
                }
                default: {
                    // Unknown tags are skipped and not kept; an end-group tag ends decoding early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static SwitchGamePush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SwitchGamePush(), data);
    }

    public static SwitchGamePush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SwitchGamePush().mergeFrom(input);
    }
}
