/*
 * Holds one unsigned 64-bit uid as a protobuf nano message and converts it to and from the wire
 * format. Decoding goes through mergeFrom, which reads tags until the end of the input.
 * computeSerializedSize and writeTo both skip the uid when it is zero, so a zero uid and an absent
 * one encode the same way, as no bytes.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChallengerInfo extends MessageNano
{
  private static volatile ChallengerInfo[] _emptyArray;
  public long uid;
  
  public ChallengerInfo()
  {
    clear();
  }
  
  public static ChallengerInfo[] emptyArray()
  {
    // The volatile field lets callers skip the lock once the shared zero-length array exists, and
    // the second null check under the lock stops two threads from both creating it.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ChallengerInfo[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static ChallengerInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new ChallengerInfo().mergeFrom(input);
  }
  
  public static ChallengerInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new ChallengerInfo(), data);
  }
  
  public ChallengerInfo clear()
  {
    this.uid = 0L;
    // The value -1 marks the cached size as unknown, so the next size query recomputes it instead
    // of reusing a stale value.
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    int next = size;
    if (this.uid != 0L) {
      next = size + CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
    }
    return next;
  }
  
  public ChallengerInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        if (WireFormatNano.parseUnknownField(input, tag)) {
          continue;
        }
        // an unknown field that cannot be skipped ends parsing
      case 0: 
        return this;
      // Tag 8 is field 1 with the varint wire type (1 << 3 | 0). No break is needed here, because
      // control leaves the switch and the loop goes on to read the next tag.
      case 8: 
        this.uid = input.readUInt64();
      }
    }
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.uid != 0L) {
      output.writeUInt64(1, this.uid);
    }
    super.writeTo(output);
  }
}
