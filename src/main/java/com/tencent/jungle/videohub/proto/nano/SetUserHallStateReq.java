/*
 * Holds a request carrying a uid and a hall state as unsigned varint fields 1 and 2, and converts
 * it to and from the protobuf nano wire format. Zero values count as absent, so they are neither
 * sized nor written. A parsed message that lacks a field keeps the zero set by clear().
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetUserHallStateReq
  extends MessageNano
{
  private static volatile SetUserHallStateReq[] _emptyArray;
  public int hallState;
  public long uid;
  
  public SetUserHallStateReq()
  {
    clear();
  }
  
  public static SetUserHallStateReq[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new SetUserHallStateReq[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static SetUserHallStateReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new SetUserHallStateReq().mergeFrom(input);
  }
  
  public static SetUserHallStateReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new SetUserHallStateReq(), data);
  }
  
  public SetUserHallStateReq clear()
  {
    this.uid = 0L;
    this.hallState = 0;
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    // The size is built in steps: the base size, plus field 1 if uid is nonzero, plus field 2 if
    // hallState is nonzero. With uid 5 and hallState 0, only one tag byte and one value byte are
    // added to the base.
    int baseSize = super.computeSerializedSize();
    int size = baseSize;
    if (this.uid != 0L) {
      size = baseSize + CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
    }
    baseSize = size;
    if (this.hallState != 0) {
      baseSize = size + CodedOutputByteBufferNano.computeUInt32Size(2, this.hallState);
    }
    return baseSize;
  }
  
  public SetUserHallStateReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // Unrecognised tags are skipped; when skipping returns false, control falls into case 0 and
      // the message is returned as parsed so far.
      default: 
        if (WireFormatNano.parseUnknownField(input, tag)) {
          continue;
        }
      case 0: 
        return this;
      // Tag 8 is field 1 with the varint wire type ((1 << 3) | 0); tag 16 below is field 2 in the
      // same way.
      case 8: 
        this.uid = input.readUInt64();
        break;
      case 16: 
        // This is the last case, so no break is needed; the loop goes on to read the next tag.
        this.hallState = input.readUInt32();
      }
    }
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.uid != 0L) {
      output.writeUInt64(1, this.uid);
    }
    if (this.hallState != 0) {
      output.writeUInt32(2, this.hallState);
    }
    // The base class's output comes after the known fields, the same parts computeSerializedSize
    // counts.
    super.writeTo(output);
  }
}
