/*
 * Protocol-buffer message with a single string, url, as field 1; writeTo skips it when empty and
 * mergeFrom fills it from tag 10.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ElPic extends MessageNano {
    private static volatile ElPic[] _emptyArray;
    /**
     * Never null after clear(); writeTo and computeSerializedSize call equals on it, so setting it
     * to null makes encoding throw NullPointerException.
     */
    public String url;

    public static ElPic[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ElPic[0];
                }
            }
        }
        return _emptyArray;
    }

    public ElPic() {
        clear();
    }

    public ElPic clear() {
        // An empty string is the default, so a cleared ElPic encodes to zero bytes.
        this.url = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.url.equals("")) {
            output.writeString(1, this.url);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.url.equals("")) {
            // computeStringSize counts the tag, the length varint and the UTF-8 bytes rather than
            // the Java char count, so non-ASCII text costs more than url.length().
            size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
        }
        return size;
    }

    @Override
    public ElPic mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.url = input.readString();
                    break;
                }
                default: {
                    // Unrecognised fields are skipped and lost; the loop ends early only on an
                    // end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static ElPic parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ElPic(), data);
    }

    public static ElPic parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ElPic().mergeFrom(input);
    }
}
