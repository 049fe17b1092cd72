/*
 * Holds a response with one optional nested SeqInfo as field 1, and converts it to and from the
 * protobuf nano wire format. Parsing merges tags into a cleared instance. Serialization writes the
 * field only when it is set, then adds the base class's output.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetSeqInfoRsp
  extends MessageNano
{
  private static volatile SetSeqInfoRsp[] _emptyArray;
  public SeqInfo seqInfo;
  
  public SetSeqInfoRsp()
  {
    clear();
  }
  
  /**
   * Creates one shared zero-length array on first use, with double-checked locking on the library
   * lock; the volatile field makes the new reference visible to other threads.
   */
  public static SetSeqInfoRsp[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new SetSeqInfoRsp[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static SetSeqInfoRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new SetSeqInfoRsp().mergeFrom(input);
  }
  
  public static SetSeqInfoRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new SetSeqInfoRsp(), data);
  }
  
  public SetSeqInfoRsp clear()
  {
    this.seqInfo = null;
    // -1 marks the serialized size as not yet computed, so a size cached before clearing is not
    // reused.
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.seqInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.seqInfo);
    }
    return size;
  }
  
  public SetSeqInfoRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // Unknown tags are skipped; if skipping returns false, control falls through to case 0 and
      // parsing stops.
      default: 
        if (WireFormatNano.parseUnknownField(input, tag)) {
          continue;
        }
      case 0: 
        return this;
      // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2); a repeated
      // occurrence merges into the existing SeqInfo rather than replacing it.
      case 10: 
        if (this.seqInfo == null) {
          this.seqInfo = new SeqInfo();
        }
        input.readMessage(this.seqInfo);
      }
    }
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.seqInfo != null) {
      output.writeMessage(1, this.seqInfo);
    }
    super.writeTo(output);
  }
}
