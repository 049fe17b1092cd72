/*
 * Encodes a signed 32-bit retcode in field 1 and a repeated list of AnchorRoom messages in field
 * 2, each as a length-delimited embedded message. writeTo and computeSerializedSize walk rooms in
 * the same order and skip null entries. mergeFrom appends rooms from each run of consecutive
 * tag-18 entries to the existing array. clear() resets rooms to AnchorRoom's shared empty array
 * rather than null.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 命令 13504 的回包：retcode 0 时 rooms 为用户可开播的交友房间。
 */
public final class GetAnchorRoomListRsp extends MessageNano {
    public int retcode;
    public AnchorRoom[] rooms;

    public GetAnchorRoomListRsp() {
        clear();
    }

    public GetAnchorRoomListRsp clear() {
        this.retcode = 0;
        // Starts from an empty array, not null, so the for-each loops below and callers can
        // iterate without extra checks.
        this.rooms = AnchorRoom.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.retcode != 0) {
            // A negative retcode is written as a ten-byte varint under int32 rules.
            output.writeInt32(1, this.retcode);
        }
        // A zero-length array runs the loop zero times, so only null needs guarding; null rooms
        // are skipped and vanish on a round trip.
        if (this.rooms != null) {
            for (AnchorRoom room : this.rooms) {
                if (room != null) {
                    output.writeMessage(2, room);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.retcode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.retcode);
        }
        if (this.rooms != null) {
            for (AnchorRoom room : this.rooms) {
                if (room != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested room's
                    // own size, matching writeMessage in writeTo.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, room);
                }
            }
        }
        return size;
    }

    @Override
    public GetAnchorRoomListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.retcode = input.readInt32();
                    break;
                }
                case 18: {
                    // Counts this tag-18 entry and the ones directly after it without consuming
                    // them, so the array can be sized once.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.rooms == null ? 0 : this.rooms.length;
                    // Appends to any rooms already present; with none present and a single entry,
                    // newArray has one slot, the loop body is skipped and the final read fills
                    // slot 0.
                    AnchorRoom[] newArray = new AnchorRoom[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.rooms, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        // Each slot gets a new AnchorRoom that readMessage fills, limiting the
                        // nested parse to the length prefix it reads.
                        newArray[i] = new AnchorRoom();
                        input.readMessage(newArray[i]);
                        // Consumes the next entry's tag, which the lookahead guarantees is 18.
                        input.readTag();
                    }
                    // The last room is read without taking the following tag, leaving it for the
                    // outer loop.
                    newArray[i] = new AnchorRoom();
                    input.readMessage(newArray[i]);
                    this.rooms = newArray;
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

    public static GetAnchorRoomListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new GetAnchorRoomListRsp(), data);
    }
}
