/*
 * Protocol-buffer message with nine fields: three strings for network type, phone type and client
 * version, an optional Resolution sub-message, and five unsigned 32-bit numbers. writeTo emits
 * fields 1 to 9 in order, skipping empty strings, a null resolution and zero numbers, and
 * computeSerializedSize mirrors those checks. mergeFrom accepts the fields in any order,
 * overwriting strings and numbers on repeat and merging repeated resolution entries into one
 * Resolution object.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 麦状态上报扩展信息 */
public final class Extinfo extends MessageNano {
    private static volatile Extinfo[] _emptyArray;
    /**
     * The three string fields must be non-null when encoding, since writeTo calls equals on each.
     */
    public String netType;
    public String phoneType;
    public String clientVersion;
    /**
     * The only non-scalar field; null means absent and nothing is written for it.
     */
    public Resolution resolution;
    public int place;
    public int mode;
    /**
     * enableVoice and enableVideo are numbers on the wire rather than booleans; 0 is omitted and
     * so cannot be told apart from unset.
     */
    public int enableVoice;
    public int enableVideo;
    public int seatType;

    public static Extinfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Extinfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public Extinfo() {
        clear();
    }

    public Extinfo clear() {
        this.netType = "";
        this.phoneType = "";
        this.clientVersion = "";
        // Reset to null rather than cleared, so a Resolution held elsewhere keeps its values.
        this.resolution = null;
        this.place = 0;
        this.mode = 0;
        this.enableVoice = 0;
        this.enableVideo = 0;
        this.seatType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // String and message fields use wire type 2 and numbers use wire type 0; mergeFrom
        // switches on each tag, so it does not depend on this write order.
        if (!this.netType.equals("")) {
            output.writeString(1, this.netType);
        }
        if (!this.phoneType.equals("")) {
            output.writeString(2, this.phoneType);
        }
        if (!this.clientVersion.equals("")) {
            output.writeString(3, this.clientVersion);
        }
        if (this.resolution != null) {
            output.writeMessage(4, this.resolution);
        }
        if (this.place != 0) {
            output.writeUInt32(5, this.place);
        }
        if (this.mode != 0) {
            output.writeUInt32(6, this.mode);
        }
        if (this.enableVoice != 0) {
            output.writeUInt32(7, this.enableVoice);
        }
        if (this.enableVideo != 0) {
            output.writeUInt32(8, this.enableVideo);
        }
        if (this.seatType != 0) {
            output.writeUInt32(9, this.seatType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Example: with only netType set to a 4-character ASCII string, the size is 1 tag byte + 1
        // length byte + 4 data bytes = 6.
        int size = super.computeSerializedSize();
        if (!this.netType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.netType);
        }
        if (!this.phoneType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.phoneType);
        }
        if (!this.clientVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.clientVersion);
        }
        if (this.resolution != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.resolution);
        }
        if (this.place != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.place);
        }
        if (this.mode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.mode);
        }
        if (this.enableVoice != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.enableVoice);
        }
        if (this.enableVideo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.enableVideo);
        }
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.seatType);
        }
        return size;
    }

    @Override
    public Extinfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.netType = input.readString();
                    break;
                }
                case 18: {
                    this.phoneType = input.readString();
                    break;
                }
                case 26: {
                    this.clientVersion = input.readString();
                    break;
                }
                // Tag 34 is field 4 with wire type 2: 4 * 8 + 2. The Resolution is created once
                // and later entries merge into it.
                case 34: {
                    if (this.resolution == null) {
                        this.resolution = new Resolution();
                    }
                    input.readMessage(this.resolution);
                    break;
                }
                case 40: {
                    this.place = input.readUInt32();
                    break;
                }
                case 48: {
                    this.mode = input.readUInt32();
                    break;
                }
                case 56: {
                    this.enableVoice = input.readUInt32();
                    break;
                }
                case 64: {
                    this.enableVideo = input.readUInt32();
                    break;
                }
                // Tag 72 is field 9 with varint type: 9 * 8. Field numbers from 16 upward would
                // need two-byte tags.
                case 72: {
                    this.seatType = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped and not retained; only an end-group tag ends the
                    // loop here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static Extinfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Extinfo(), data);
    }

    public static Extinfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Extinfo().mergeFrom(input);
    }
}
