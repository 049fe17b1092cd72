/*
 * Holds one unsigned 64-bit uid in field 1 as a protobuf nano request. clear() sets it to 0,
 * writeTo omits it while it is 0, and mergeFrom reads tag 8 until the input ends, skipping any
 * other field.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 拉取用户可开播的交友房间列表，命令 13504（交友主播服务 21848，与 13501 是否交友主播、13502 主播信息同组）。
 */
public final class GetAnchorRoomListReq extends MessageNano {
    public long uid;

    public GetAnchorRoomListReq() {
        clear();
    }

    public GetAnchorRoomListReq clear() {
        this.uid = 0L;
        // -1 marks the cached size as unknown so it is recomputed on the next query.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A uid of 0 writes nothing, so the message encodes empty and parses back as 0.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Uses the same zero test as writeTo so the size and the output agree.
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        return size;
    }

    @Override
    public GetAnchorRoomListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; readUInt64 keeps all 64 bits, so large values come
                // back as negative longs.
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                default: {
                    // Unrecognized fields are skipped; a false return ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetAnchorRoomListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GetAnchorRoomListReq(), data);
    }
}
