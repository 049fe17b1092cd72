/*
 * Carries a numeric room id and three text fields, mapped to protobuf fields 1 to 4. writeTo and
 * computeSerializedSize walk the same fields in the same order and skip the same defaults. That
 * keeps the precomputed size equal to the bytes actually written. mergeFrom reads the fields back
 * in whatever order they arrive and does not clear fields that are absent from the input.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 一个可开播的交友房间：房间号、名称、标签和描述（GetAnchorRoomListRsp 的元素）。
 */
public final class AnchorRoom extends MessageNano {
    private static volatile AnchorRoom[] _emptyArray;
    /**
     * Sent as uint32. Because Java has no unsigned int, ids of 2^31 or more read back as negative
     * values.
     */
    public int roomId;
    public String name;
    public String label;
    public String description;

    public static AnchorRoom[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorRoom[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorRoom() {
        clear();
    }

    public AnchorRoom clear() {
        this.roomId = 0;
        this.name = "";
        this.label = "";
        this.description = "";
        // Marks any cached size as stale so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero and "" are the defaults and are left out. A room with roomId 0 writes no field 1
        // and still parses back to 0. Each string field must be non-null, since equals is called
        // on it.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (!this.label.equals("")) {
            output.writeString(3, this.label);
        }
        if (!this.description.equals("")) {
            output.writeString(4, this.description);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (!this.label.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.label);
        }
        if (!this.description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
        }
        return size;
    }

    @Override
    public AnchorRoom mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags follow (field << 3) | wireType. Tag 8 is field 1 as a varint; 18, 26 and 34
                // are fields 2, 3 and 4, length-delimited.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 18: {
                    this.name = input.readString();
                    break;
                }
                case 26: {
                    this.label = input.readString();
                    break;
                }
                case 34: {
                    this.description = input.readString();
                    break;
                }
                // Unrecognised fields are skipped. Parsing stops early only when parseUnknownField
                // reports an end-group tag.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
