/*
 * Describes one user by uid, name and a boolean flag as a protobuf nano message. clear() resets
 * them to 0, an empty string and false. writeTo and computeSerializedSize include only fields that
 * differ from those defaults, so both must check the same conditions for the size to match the
 * bytes. mergeFrom reads fields back by tag, skips unknown ones and stops at tag 0.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfo extends MessageNano {
    private static volatile UserInfo[] _emptyArray;
    /**
     * Written as uint64, so a negative uid encodes as a ten-byte varint.
     */
    public long uid;
    /**
     * Never null after clear() or readString. writeTo calls equals on it directly.
     */
    public String name;
    public boolean hasSecondIdentity;

    public static UserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserInfo() {
        clear();
    }

    public UserInfo clear() {
        this.uid = 0L;
        this.name = "";
        this.hasSecondIdentity = false;
        // Marks the cached size stale after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        // Only true is written, as one tag byte and one value byte, which is 2 bytes in all.
        if (this.hasSecondIdentity) {
            output.writeBool(3, this.hasSecondIdentity);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.hasSecondIdentity) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, this.hasSecondIdentity);
        }
        return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                // Tag 18 is field 2 with wire type 2: 2<<3 | 2.
                case 18: {
                    this.name = input.readString();
                    break;
                }
                // Tag 24 is field 3 as a varint, 3<<3 = 24. readBool treats any nonzero value as
                // true.
                case 24: {
                    this.hasSecondIdentity = input.readBool();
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

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserInfo().mergeFrom(input);
    }
}
