/*
 * Holds one user's score record as a protobuf nano message and converts it to and from the wire
 * format. A new or cleared instance has every number at zero and both strings empty. writeTo and
 * computeSerializedSize walk the same eight fields in field-number order and skip any field at its
 * default, so the two must change together. mergeFrom reads tags back into the fields until the
 * input ends, and the static parseFrom overloads build a fresh instance and merge into it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 用户积分 */
public final class UserScoreItem extends MessageNano {
    /**
     * A single zero-length array made on first demand by emptyArray. It is volatile and
     * double-checked under the library's shared lock, so every thread gets the same fully built
     * instance.
     */
    private static volatile UserScoreItem[] _emptyArray;
    public long uid;
    public String name;
    public String avatar;
    /**
     * gender through datingLevelNew travel as uint32 varints but are held in Java ints, so a wire
     * value above 2147483647 reads back as a negative number.
     */
    public int gender;
    public int wealth;
    public int glamour;
    public int beforeNextLevelScore;
    public int datingLevelNew;

    public static UserScoreItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserScoreItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserScoreItem() {
        clear();
    }

    /**
     * The constructor relies on this method, so name and avatar are never null. writeTo calls
     * equals on both strings and would throw if a caller stored null. Setting cachedSize to -1
     * marks the cached size stale, so the next getSerializedSize recomputes it. The method returns
     * this for chaining.
     */
    public UserScoreItem clear() {
        this.uid = 0L;
        this.name = "";
        this.avatar = "";
        this.gender = 0;
        this.wealth = 0;
        this.glamour = 0;
        this.beforeNextLevelScore = 0;
        this.datingLevelNew = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at zero or empty are left out, so a reader cannot tell a zero from an absent
        // field: both decode to the default.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (!this.avatar.equals("")) {
            output.writeString(3, this.avatar);
        }
        if (this.gender != 0) {
            output.writeUInt32(4, this.gender);
        }
        if (this.wealth != 0) {
            output.writeUInt32(5, this.wealth);
        }
        if (this.glamour != 0) {
            output.writeUInt32(6, this.glamour);
        }
        if (this.beforeNextLevelScore != 0) {
            output.writeUInt32(7, this.beforeNextLevelScore);
        }
        if (this.datingLevelNew != 0) {
            output.writeUInt32(8, this.datingLevelNew);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The byte count must match what writeTo emits field for field, because the output buffer
        // is sized from it.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (!this.avatar.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.avatar);
        }
        if (this.gender != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.gender);
        }
        if (this.wealth != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.wealth);
        }
        if (this.glamour != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.glamour);
        }
        if (this.beforeNextLevelScore != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.beforeNextLevelScore);
        }
        if (this.datingLevelNew != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.datingLevelNew);
        }
        return size;
    }

    @Override
    public UserScoreItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns (field number << 3) | wire type, and 0 at the end of input. For
            // example, 18 is field 2 with wire type 2 (a length-delimited string), and 64 is field
            // 8 with wire type 0 (a varint). If a field appears twice, the last value wins.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 18: {
                    this.name = input.readString();
                    break;
                }
                case 26: {
                    this.avatar = input.readString();
                    break;
                }
                case 32: {
                    this.gender = input.readUInt32();
                    break;
                }
                case 40: {
                    this.wealth = input.readUInt32();
                    break;
                }
                case 48: {
                    this.glamour = input.readUInt32();
                    break;
                }
                case 56: {
                    this.beforeNextLevelScore = input.readUInt32();
                    break;
                }
                case 64: {
                    this.datingLevelNew = input.readUInt32();
                    break;
                }
                default: {
                    // An unrecognised field is skipped and not kept. The call returns false only
                    // on an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes surface as InvalidProtocolBufferNanoException.
     */
    public static UserScoreItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserScoreItem(), data);
    }

    /**
     * Reads up to the end of input or an end-group tag, so the caller must bound the input to this
     * one message.
     */
    public static UserScoreItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserScoreItem().mergeFrom(input);
    }
}
