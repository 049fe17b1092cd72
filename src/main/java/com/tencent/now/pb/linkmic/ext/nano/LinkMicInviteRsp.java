/*
 * Models a reply with a numeric code, a text message and a repeated list of AnchorInfo entries,
 * and converts it to and from the protobuf nano wire format. The constructor calls clear, writeTo
 * and computeSerializedSize share the same skip rules, and mergeFrom appends repeated entries to
 * any it already holds.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicInviteRsp extends MessageNano
{
    private static volatile LinkMicInviteRsp[] _emptyArray;
    public int retCode;
    public String retMsg;
    public AnchorInfo[] inviteAnchorInfo;

    public static LinkMicInviteRsp[] emptyArray()
    {
        // Double-checked locking: the volatile field makes the unlocked read safe, and the second
        // check inside the lock stops two threads from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteRsp()
    {
        clear();
    }

    public LinkMicInviteRsp clear()
    {
        this.retCode = 0;
        this.retMsg = "";
        this.inviteAnchorInfo = AnchorInfo.emptyArray();
        // A cachedSize of -1 marks the serialized size as not yet computed, so no stale size
        // survives a reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        // Default values (0, empty string, no entries) are not written, and null array slots are
        // skipped.
        if (this.retCode != 0) {
            output.writeUInt32(1, this.retCode);
        }
        if (!this.retMsg.equals("")) {
            output.writeString(2, this.retMsg);
        }
        if ((this.inviteAnchorInfo != null) && (this.inviteAnchorInfo.length > 0)) {
            for (int i = 0; i < this.inviteAnchorInfo.length; i++)
            {
                AnchorInfo element = this.inviteAnchorInfo[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize()
    {
        // This must mirror the skip rules in writeTo, or the size will not match the bytes
        // written.
        int size = super.computeSerializedSize();
        if (this.retCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.retCode);
        }
        if (!this.retMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.retMsg);
        }
        if ((this.inviteAnchorInfo != null) && (this.inviteAnchorInfo.length > 0)) {
            for (int i = 0; i < this.inviteAnchorInfo.length; i++)
            {
                AnchorInfo element = this.inviteAnchorInfo[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    public LinkMicInviteRsp mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        while (true)
        {
            // A tag is the field number times 8 plus the wire type, so 8 is field 1 as a varint
            // and 18 is field 2 length-delimited; 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                case 8:
                    this.retCode = input.readUInt32();
                    break;
                case 18:
                    this.retMsg = input.readString();
                    break;
                case 26:
                    // This counts the consecutive field-3 entries ahead, including this one, then
                    // rewinds so the first entry is read next.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);

                    int i = this.inviteAnchorInfo == null ? 0 : this.inviteAnchorInfo.length;
                    AnchorInfo[] newArray = new AnchorInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.inviteAnchorInfo, 0, newArray, 0, i);
                    }
                    // Every entry but the last is read, then readTag steps over the following tag
                    // 26; for example, 2 held and 3 incoming make a length-5 array, with slots 2
                    // and 3 filled here and slot 4 below.
                    for (; i < newArray.length - 1; i++)
                    {
                        newArray[i] = new AnchorInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last entry leaves the next tag unread for the loop's next pass.
                    newArray[i] = new AnchorInfo();
                    input.readMessage(newArray[i]);
                    this.inviteAnchorInfo = newArray;
                    break;
                default:
                    // Unknown fields are skipped; a false result ends parsing and returns what was
                    // read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static LinkMicInviteRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new LinkMicInviteRsp(), data);
    }

    public static LinkMicInviteRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new LinkMicInviteRsp().mergeFrom(input);
    }
}
