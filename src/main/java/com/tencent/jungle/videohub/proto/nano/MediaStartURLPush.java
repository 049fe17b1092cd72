/*
 * Carries a list of stream URLs as repeated string field 1 in protobuf nano form. Each element is
 * written with its own tag. writeTo and computeSerializedSize both skip null elements, so the two
 * stay consistent. mergeFrom appends incoming URLs to whatever the array already holds instead of
 * replacing it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MediaStartURLPush extends MessageNano {
    private static volatile MediaStartURLPush[] _emptyArray;
    /**
     * Holds the shared empty array after clear, until URLs are parsed or assigned.
     */
    public String[] rtmpUrl;

    public static MediaStartURLPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MediaStartURLPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public MediaStartURLPush() {
        clear();
    }

    public MediaStartURLPush clear() {
        this.rtmpUrl = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.rtmpUrl != null && this.rtmpUrl.length > 0) {
            for (int i = 0; i < this.rtmpUrl.length; i++) {
                String element = this.rtmpUrl[i];
                // Null entries are dropped, so they do not survive a round trip and the decoded
                // array can be shorter than the one written.
                if (element != null) {
                    output.writeString(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.rtmpUrl != null && this.rtmpUrl.length > 0) {
            for (int i = 0; i < this.rtmpUrl.length; i++) {
                String element = this.rtmpUrl[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public MediaStartURLPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts this entry plus the directly following field-1 entries, then rewinds
                    // to here, so the array is sized once for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // Starting at the current length makes parsing append. For example, 1 existing
                    // URL and 3 incoming ones give a new array of 4, filled from index 1.
                    int i = this.rtmpUrl == null ? 0 : this.rtmpUrl.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.rtmpUrl, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by a tag already known to be 10, so
                    // readTag just consumes it. The final read leaves the next tag for the outer
                    // loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.rtmpUrl = newArray;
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

    public static MediaStartURLPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MediaStartURLPush(), data);
    }

    public static MediaStartURLPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MediaStartURLPush().mergeFrom(input);
    }
}
