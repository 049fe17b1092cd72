/*
 * Holds an invite request with one 64-bit anchor id, a list of invited anchor ids and a state
 * number, and encodes and decodes it with protobuf nano. Scalars are written only when non-zero,
 * and the list is written with one tag per element. computeSerializedSize follows the same rules,
 * so the two stay in step. mergeFrom overwrites scalar fields but appends list elements to
 * whatever the array already holds, so reusing an instance without clear accumulates ids.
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
 * Message fields: 1 anchorUid as u64, 2 inviteAnchorUid as repeated u64, 3 inviteState as u32.
 * Schema of the multi-link-mic invite and link-mic services. Field numbers are this project's own.
 */
public final class LinkMicInviteReq extends MessageNano {
    private static volatile LinkMicInviteReq[] _emptyArray;
    public long anchorUid;
    public long[] inviteAnchorUid;
    public int inviteState;

    public static LinkMicInviteReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteReq() {
        clear();
    }

    public LinkMicInviteReq clear() {
        this.anchorUid = 0L;
        // The library's shared empty array keeps the list non-null after clear.
        this.inviteAnchorUid = WireFormatNano.EMPTY_LONG_ARRAY;
        this.inviteState = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (this.inviteAnchorUid != null && this.inviteAnchorUid.length > 0) {
            // Each id gets its own field-2 tag. An id of 0 inside the list is still written,
            // unlike the scalar fields.
            for (int i = 0; i < this.inviteAnchorUid.length; i++) {
                output.writeUInt64(2, this.inviteAnchorUid[i]);
            }
        }
        if (this.inviteState != 0) {
            output.writeUInt32(3, this.inviteState);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.inviteAnchorUid != null && this.inviteAnchorUid.length > 0) {
            for (int i = 0; i < this.inviteAnchorUid.length; i++) {
                // Example: ids {5, 300} cost (1+1) + (1+2) = 5 bytes, that is, one tag byte each
                // plus a varint of one and then two bytes.
                size += CodedOutputByteBufferNano.computeUInt64Size(2, this.inviteAnchorUid[i]);
            }
        }
        if (this.inviteState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.inviteState);
        }
        return size;
    }

    @Override
    public LinkMicInviteReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 16: {
                    // Counts the run of consecutive field-2 entries starting at the current
                    // element, then rewinds, so the array grows once for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.inviteAnchorUid == null ? 0 : this.inviteAnchorUid.length;
                    // New elements go after the existing ones. With 2 ids already held and a run
                    // of 3, the new array has 5 slots and slots 2 to 4 get filled.
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.inviteAnchorUid, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                        // The tag between elements is read and discarded, since it is known to be
                        // 16. It is not read after the last element, so the outer loop reads the
                        // following tag itself.
                        if (i < newArray.length - 1) {
                            input.readTag();
                        }
                    }
                    this.inviteAnchorUid = newArray;
                    break;
                }
                case 24: {
                    // Tag 24 is field 3, read as a varint.
                    this.inviteState = input.readUInt32();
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

    public static LinkMicInviteReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInviteReq(), data);
    }

    public static LinkMicInviteReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInviteReq().mergeFrom(input);
    }
}
