/*
 * Models a request carrying a 64-bit uid and an integer switch state, and converts it to and from
 * the protobuf nano wire format. The constructor calls clear, so both fields start at 0; writeTo
 * and computeSerializedSize skip zero fields alike, and mergeFrom reads tags until the input ends.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicInviteSwitchReq extends MessageNano
{
    private static volatile LinkMicInviteSwitchReq[] _emptyArray;
    public long anchorUid;
    public int switchState;

    public static LinkMicInviteSwitchReq[] emptyArray()
    {
        // This lazily builds one shared zero-length array under the library lock; the volatile
        // field and the second check keep it to a single instance.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInviteSwitchReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInviteSwitchReq()
    {
        clear();
    }

    public LinkMicInviteSwitchReq clear()
    {
        this.anchorUid = 0L;
        this.switchState = 0;
        // A value of -1 marks the cached serialized size as unknown, so it is recomputed.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        // A zero field is omitted, and a reader's clear restores it as 0.
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (this.switchState != 0) {
            output.writeUInt32(2, this.switchState);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        // This must skip the same zero fields as writeTo so the size matches the output.
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.switchState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.switchState);
        }
        return size;
    }

    public LinkMicInviteSwitchReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        while (true)
        {
            // Tag 8 is field 1 and tag 16 is field 2, both varints (number times 8 plus 0); 0
            // means the input is exhausted.
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                case 8:
                    this.anchorUid = input.readUInt64();
                    break;
                case 16:
                    this.switchState = input.readUInt32();
                    break;
                default:
                    // Unrecognized fields are skipped; a false result ends parsing with the fields
                    // read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static LinkMicInviteSwitchReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        // Malformed bytes surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new LinkMicInviteSwitchReq(), data);
    }

    public static LinkMicInviteSwitchReq parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new LinkMicInviteSwitchReq().mergeFrom(input);
    }
}
