/*
 * Nano protobuf message holding a signed result (field 1) and an optional nested DrawTool (field
 * 2). writeTo and computeSerializedSize visit the same fields in the same order and skip the same
 * defaults, so they must change together. mergeFrom reads tags until the input ends, and both
 * parseFrom helpers merge into a fresh instance.
 */
package com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetDrawToolsRsp extends MessageNano {
    private static volatile GetDrawToolsRsp[] _emptyArray;
    public int result;
    public DrawTool drawTool;

    /**
     * Returns one shared zero-length array. It is created on first use under the library's init
     * lock, and the volatile field plus the second null check keep threads from publishing two
     * different arrays.
     */
    public static GetDrawToolsRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetDrawToolsRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetDrawToolsRsp() {
        clear();
    }

    public GetDrawToolsRsp clear() {
        this.result = 0;
        this.drawTool = null;
        // -1 marks the cached size as stale, so the next size query recomputes it instead of
        // reusing the value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A result of 0 is never written, so a reader cannot tell 0 from an absent field. A
        // negative result is sign-extended and takes ten bytes as a varint.
        if (this.result != 0) {
            output.writeInt32(1, this.result);
        }
        if (this.drawTool != null) {
            output.writeMessage(2, this.drawTool);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (this.drawTool != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.drawTool);
        }
        return size;
    }

    @Override
    public GetDrawToolsRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0).
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                case 18: {
                    // An existing DrawTool is reused, so a second field-2 record merges into the
                    // first instead of replacing it.
                    if (this.drawTool == null) {
                        this.drawTool = new DrawTool();
                    }
                    input.readMessage(this.drawTool);
                    break;
                }
                default: {
                    // Unknown tags are skipped and dropped. A false return, which comes on an
                    // end-group tag, stops parsing with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetDrawToolsRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetDrawToolsRsp(), data);
    }

    public static GetDrawToolsRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetDrawToolsRsp().mergeFrom(input);
    }
}
