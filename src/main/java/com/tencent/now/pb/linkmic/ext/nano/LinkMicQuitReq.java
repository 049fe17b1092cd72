/*
 * Nano protobuf message with a single uint64 field, number 1, held in anchorUid. clear() resets it
 * to 0, and writeTo and computeSerializedSize both leave it out when it is 0. mergeFrom reads it
 * back from tag 8, and each parseFrom builds a fresh instance and merges the input into it.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicQuitReq extends MessageNano
{
  /**
   * Shared zero-length array, created on first use with double-checked locking on the library's
   * lazy-init lock; volatile makes the finished reference visible to other threads.
   */
  private static volatile LinkMicQuitReq[] _emptyArray;
  public long anchorUid;

  public static LinkMicQuitReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new LinkMicQuitReq[0];
      }
    return _emptyArray;
  }

  public LinkMicQuitReq()
  {
    clear();
  }

  public LinkMicQuitReq clear()
  {
    this.anchorUid = 0L;
    // -1 marks the cached size as not computed, so the next size query recomputes it after the
    // field was reset.
    this.cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Zero is the field's default and is not written, so a reader decodes 0 whether the field was
    // absent or zero.
    if (this.anchorUid != 0L)
      output.writeUInt64(1, this.anchorUid);
    super.writeTo(output);
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.anchorUid != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
    return size;
  }

  public LinkMicQuitReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    // Read fields until end of input (tag 0) or an unparseable unknown field
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      case 0:
        return this;
      // Tag 8 is field 1 shifted left by 3 with wire type 0 (varint).
      case 8:
        this.anchorUid = input.readUInt64();
        break;
      default:
        // Other tags are skipped; parseUnknownField returns false on an end-group tag, which ends
        // this message.
        if (!WireFormatNano.parseUnknownField(input, tag))
          return this;
        break;
      }
    }
  }

  public static LinkMicQuitReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Malformed bytes surface as InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new LinkMicQuitReq(), data);
  }

  public static LinkMicQuitReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LinkMicQuitReq().mergeFrom(input);
  }
}
