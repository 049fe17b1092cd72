/*
 * Carries a room id and a nested LoveAnchorInfo as a request message in protocol buffer form. A
 * zero roomId or a null info is left off the wire, and mergeFrom restores only what is present,
 * leaving the cleared defaults otherwise. parseFrom decodes from a byte array into a freshly
 * cleared instance.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 修改交友主播信息（公告标题和内容）；回包 SetLoveAnchorInfoRsp */
public final class SetLoveAnchorInfoReq extends MessageNano {
    /**
     * Carried as uint64 in a long, so wire values above 2^63-1 read back as negative.
     */
    public long roomId;
    /**
     * Null means absent; it is created only when field 2 appears during decoding.
     */
    public LoveAnchorInfo info;

    public SetLoveAnchorInfoReq() {
        clear();
    }

    public SetLoveAnchorInfoReq clear() {
        this.roomId = 0L;
        this.info = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.info != null) {
            // The length prefix comes from the nested message's cached size, which the size pass
            // refreshes when run first.
            output.writeMessage(2, this.info);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.info != null) {
            // Example: roomId=1 and a 10-byte info give (1+1) + (1 tag + 1 length + 10) = 14
            // bytes.
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.info);
        }
        return size;
    }

    @Override
    public SetLoveAnchorInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; tag 18 below is field 2 length-delimited.
                case 8: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 18: {
                    // A second field-2 occurrence merges into the same LoveAnchorInfo rather than
                    // replacing it.
                    if (this.info == null) {
                        this.info = new LoveAnchorInfo();
                    }
                    input.readMessage(this.info);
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

    public static SetLoveAnchorInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetLoveAnchorInfoReq(), data);
    }
}
