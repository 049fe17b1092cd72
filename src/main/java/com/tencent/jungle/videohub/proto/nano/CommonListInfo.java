/*
 * Holds a list id and the waiting users on that list, as protobuf field 1 (uint32) and repeated
 * field 2 (nested WaitingUser messages). Serialization writes the id when non-zero, then each
 * non-null user as its own length-prefixed entry. The size computation mirrors this exactly.
 * Parsing appends users from each consecutive run of field-2 entries to the existing array, so
 * calling mergeFrom on a reused instance adds to the list rather than replacing it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 排麦列表 */
public final class CommonListInfo extends MessageNano {
    private static volatile CommonListInfo[] _emptyArray;
    public int listId;
    /**
     * Never null after clear, because it starts as the shared empty WaitingUser array. Code that
     * assigns null directly is still tolerated by writeTo and computeSerializedSize.
     */
    public WaitingUser[] waitingUsers;

    public static CommonListInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommonListInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public CommonListInfo() {
        clear();
    }

    public CommonListInfo clear() {
        this.listId = 0;
        this.waitingUsers = WaitingUser.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A listId of 0 is the default and produces no bytes, so it cannot be told apart from an
        // absent id after parsing.
        if (this.listId != 0) {
            output.writeUInt32(1, this.listId);
        }
        if (this.waitingUsers != null && this.waitingUsers.length > 0) {
            for (int i = 0; i < this.waitingUsers.length; i++) {
                WaitingUser element = this.waitingUsers[i];
                if (element != null) {
                    // Every non-null user becomes a separate field-2 entry. A null slot is dropped
                    // here and in the size count alike, so a three-slot array with one null writes
                    // two entries.
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.listId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.listId);
        }
        if (this.waitingUsers != null && this.waitingUsers.length > 0) {
            for (int i = 0; i < this.waitingUsers.length; i++) {
                WaitingUser element = this.waitingUsers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public CommonListInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.listId = input.readUInt32();
                    break;
                }
                case 18: {
                    // The count covers the tag just read plus any identical tags directly after
                    // it. Entries separated by another field form separate runs and are appended
                    // on separate passes.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.waitingUsers == null ? 0 : this.waitingUsers.length;
                    // Example: 4 users already held and a run of 2 tags give a 6-slot array; slots
                    // 0 to 3 are copied and slots 4 and 5 are parsed.
                    WaitingUser[] newArray = new WaitingUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.waitingUsers, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new WaitingUser();
                        input.readMessage(newArray[i]);
                        // Consumes the tag in front of the next user in the run. It is skipped
                        // after the last user, so the tag that ends the run is read by the outer
                        // loop.
                        input.readTag();
                    }
                    newArray[i] = new WaitingUser();
                    input.readMessage(newArray[i]);
                    this.waitingUsers = newArray;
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

    /**
     * Starts from a new instance, so no earlier state is merged in; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static CommonListInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommonListInfo(), data);
    }

    public static CommonListInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CommonListInfo().mergeFrom(input);
    }
}
