/*
 * Describes a link-mic session: a string id, a play type, a list of LinkMicUser entries and a
 * 64-bit ts, all encoded with protobuf nano. Each non-null user is written as its own
 * length-delimited nested message. computeSerializedSize skips the same nulls, so size and output
 * agree. Decoding overwrites scalars but appends parsed users after any already held, reading each
 * one into a fresh LinkMicUser.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message fields: 1 linkMicId as str, 2 playType as u32, 3 currentList as repeated LinkMicUser, 4 ts as u64.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicList extends MessageNano {
    private static volatile LinkMicList[] _emptyArray;
    public String linkMicId;
    public int playType;
    public LinkMicUser[] currentList;
    public long ts;

    public static LinkMicList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicList[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicList() {
        clear();
    }

    public LinkMicList clear() {
        this.linkMicId = "";
        this.playType = 0;
        // The default list is LinkMicUser's shared zero-length array, so currentList is non-null
        // after clear and the length check in writeTo simply skips it.
        this.currentList = LinkMicUser.emptyArray();
        this.ts = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (!this.linkMicId.equals("")) {
            output.writeString(1, this.linkMicId);
        }
        if (this.playType != 0) {
            output.writeUInt32(2, this.playType);
        }
        if (this.currentList != null && this.currentList.length > 0) {
            for (int i = 0; i < this.currentList.length; i++) {
                // Null slots are skipped, so a null in the array drops that user from the output
                // rather than failing the write.
                if (this.currentList[i] != null) {
                    output.writeMessage(3, this.currentList[i]);
                }
            }
        }
        if (this.ts != 0L) {
            output.writeUInt64(4, this.ts);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.linkMicId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.linkMicId);
        }
        if (this.playType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.playType);
        }
        if (this.currentList != null && this.currentList.length > 0) {
            for (int i = 0; i < this.currentList.length; i++) {
                if (this.currentList[i] != null) {
                    // Each entry costs a tag byte, a length varint and the nested size. A user
                    // with uid 300 and roomid 0 gives 1 + 1 + 3 = 5 bytes.
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.currentList[i]);
                }
            }
        }
        if (this.ts != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.ts);
        }
        return size;
    }

    @Override
    public LinkMicList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Tags 16 and 32 are fields 2 and 4 as
                // varints, and 26 is field 3, length-delimited.
                case 10: {
                    this.linkMicId = input.readString();
                    break;
                }
                case 16: {
                    this.playType = input.readUInt32();
                    break;
                }
                case 26: {
                    // Counts the run of consecutive field-3 entries from here, then rewinds, so
                    // the array grows once per run rather than once per user.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.currentList == null ? 0 : this.currentList.length;
                    LinkMicUser[] newArray = new LinkMicUser[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.currentList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = new LinkMicUser();
                        // readMessage reads the length prefix and limits the nested parse to that
                        // many bytes.
                        input.readMessage(newArray[i]);
                        if (i < newArray.length - 1) {
                            // Between users the repeated tag 26 is consumed so the next
                            // readMessage starts at the length prefix. After the last user, the
                            // outer loop reads the next tag.
                            input.readTag();
                        }
                    }
                    this.currentList = newArray;
                    break;
                }
                case 32: {
                    this.ts = input.readUInt64();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LinkMicList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicList(), data);
    }

    public static LinkMicList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicList().mergeFrom(input);
    }
}
