/*
 * Holds the answer to a link-mic info query: result code and message, anchor id, mic state,
 * session id, an optional nested LinkConfig and a list of UserPlaceInfo entries, all encoded with
 * protobuf nano. writeTo emits fields in field-number order and skips defaults, a null linkConfig
 * and null list entries. computeSerializedSize applies the same tests, so the cached size matches
 * the output. mergeFrom overwrites scalars, merges a repeated linkConfig into the existing object
 * and appends list entries.
 */
package com.tencent.now.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message fields: 1 retCode as u32, 2 retMsg as str, 3 anchorUid as u64, 4 micState as u32, 5 linkMicId as str, 6 linkConfig as LinkConfig, 7 placeInfos as repeated UserPlaceInfo.
 * Schema of the link-mic information service. Field numbers are this project's own.
 */
public final class LinkMicInfoGetRsp extends MessageNano {
    private static volatile LinkMicInfoGetRsp[] _emptyArray;
    public int retCode;
    public String retMsg;
    public long anchorUid;
    public int micState;
    public String linkMicId;
    /**
     * Null means absent. A non-null config with playType 0 is still written as a tag plus a zero
     * length, so absent and empty differ on the wire.
     */
    public LinkConfig linkConfig;
    public UserPlaceInfo[] placeInfos;

    public static LinkMicInfoGetRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInfoGetRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInfoGetRsp() {
        clear();
    }

    public LinkMicInfoGetRsp clear() {
        this.retCode = 0;
        this.retMsg = "";
        this.anchorUid = 0L;
        this.micState = 0;
        this.linkMicId = "";
        this.linkConfig = null;
        // UserPlaceInfo's shared empty array keeps placeInfos non-null after clear.
        this.placeInfos = UserPlaceInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default value are not written.
        if (this.retCode != 0) {
            output.writeUInt32(1, this.retCode);
        }
        // retMsg and linkMicId must be non-null when writing, since equals is called on them.
        if (!this.retMsg.equals("")) {
            output.writeString(2, this.retMsg);
        }
        if (this.anchorUid != 0L) {
            output.writeUInt64(3, this.anchorUid);
        }
        if (this.micState != 0) {
            output.writeUInt32(4, this.micState);
        }
        if (!this.linkMicId.equals("")) {
            output.writeString(5, this.linkMicId);
        }
        if (this.linkConfig != null) {
            output.writeMessage(6, this.linkConfig);
        }
        if (this.placeInfos != null && this.placeInfos.length > 0) {
            for (int i = 0; i < this.placeInfos.length; i++) {
                if (this.placeInfos[i] != null) {
                    output.writeMessage(7, this.placeInfos[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.retCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.retCode);
        }
        if (!this.retMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.retMsg);
        }
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.anchorUid);
        }
        if (this.micState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.micState);
        }
        if (!this.linkMicId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.linkMicId);
        }
        if (this.linkConfig != null) {
            // Example: a config with playType 2 costs 1 tag byte, 1 length byte and 2 bytes of
            // body, 4 in total.
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.linkConfig);
        }
        if (this.placeInfos != null && this.placeInfos.length > 0) {
            for (int i = 0; i < this.placeInfos.length; i++) {
                if (this.placeInfos[i] != null) {
                    // Null entries are left out here as they are in writeTo, keeping the two in
                    // step.
                    size += CodedOutputByteBufferNano.computeMessageSize(7, this.placeInfos[i]);
                }
            }
        }
        return size;
    }

    @Override
    public LinkMicInfoGetRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.retCode = input.readUInt32();
                    break;
                }
                case 18: {
                    this.retMsg = input.readString();
                    break;
                }
                // Tags 24 and 32 are fields 3 and 4 as varints. Tags 42, 50 and 58 are fields 5 to
                // 7, length-delimited.
                case 24: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 32: {
                    this.micState = input.readUInt32();
                    break;
                }
                case 42: {
                    this.linkMicId = input.readString();
                    break;
                }
                case 50: {
                    // An existing config is merged into rather than replaced, so a second field-6
                    // entry updates only the fields it carries.
                    if (this.linkConfig == null) {
                        this.linkConfig = new LinkConfig();
                    }
                    input.readMessage(this.linkConfig);
                    break;
                }
                case 58: {
                    // Counts the run of consecutive field-7 entries from the current position,
                    // then rewinds, so the array is sized once for the run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i = this.placeInfos == null ? 0 : this.placeInfos.length;
                    UserPlaceInfo[] newArray = new UserPlaceInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.placeInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = new UserPlaceInfo();
                        input.readMessage(newArray[i]);
                        // Tag 58 between entries is consumed so each readMessage starts at a
                        // length prefix. After the last entry, the outer loop reads the next tag.
                        if (i < newArray.length - 1) {
                            input.readTag();
                        }
                    }
                    this.placeInfos = newArray;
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

    public static LinkMicInfoGetRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInfoGetRsp(), data);
    }

    public static LinkMicInfoGetRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInfoGetRsp().mergeFrom(input);
    }
}
