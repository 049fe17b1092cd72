/*
 * Holds a response with a repeated list of ManagerInfo messages (field 1) and an unsigned count
 * (field 2), and converts it to and from the protobuf nano wire format. writeTo and
 * computeSerializedSize apply the same skip rules, so the size reported matches the bytes written.
 * mergeFrom reads tags until the input ends and appends list entries to any already present.
 * parseFrom runs it on a new instance, which the constructor clears so the fields start empty.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomManagerInfoRsp extends MessageNano {

    /**
     * Shared zero-length array created once under the library lock; volatile lets the
     * unsynchronized null check see the finished array.
     */
    private static volatile GetRoomManagerInfoRsp[] _emptyArray;

    public ManagerInfo[] managerInfo;

    public int total;

    public static GetRoomManagerInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRoomManagerInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRoomManagerInfoRsp() {
        clear();
    }

    public GetRoomManagerInfoRsp clear() {
        managerInfo = ManagerInfo.emptyArray();
        total = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (managerInfo != null && managerInfo.length > 0) {
            for (int i = 0; i < managerInfo.length; i++) {
                ManagerInfo element = managerInfo[i];
                // Null slots are skipped here and in computeSerializedSize alike, so the two stay
                // in step.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        // Zero is the default and is not written; a reader that finds no field 2 leaves total at 0
        // from clear().
        if (total != 0) {
            output.writeUInt32(2, total);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (managerInfo != null && managerInfo.length > 0) {
            for (int i = 0; i < managerInfo.length; i++) {
                ManagerInfo element = managerInfo[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                        .computeMessageSize(1, element);
                }
            }
        }
        if (total != 0) {
            size += CodedOutputByteBufferNano
                .computeUInt32Size(2, total);
        }
        return size;
    }

    @Override
    public GetRoomManagerInfoRsp mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and dropped; a false result means an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
                case 10: {
                    // Counts how many field-1 tags follow back to back, then appends rather than
                    // replaces: with 2 entries held and 3 incoming, newArray has 5 slots, 2 are
                    // copied and slots 2 to 4 are read.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = managerInfo == null ? 0 : managerInfo.length;
                    ManagerInfo[] newArray = new ManagerInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(managerInfo, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ManagerInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the next field-1 tag, already counted above, so the next
                        // readMessage starts at a message body.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new ManagerInfo();
                    input.readMessage(newArray[i]);
                    managerInfo = newArray;
                    break;
                }
                case 16: {
                    total = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GetRoomManagerInfoRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRoomManagerInfoRsp(), data);
    }

    public static GetRoomManagerInfoRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetRoomManagerInfoRsp().mergeFrom(input);
    }
}
