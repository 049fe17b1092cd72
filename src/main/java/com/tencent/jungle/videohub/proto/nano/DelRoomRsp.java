/*
 * Models a wire message with one unsigned 32-bit field, state, numbered 1, in protobuf nano form.
 * Parsing resets a new instance and then reads tags in mergeFrom until input ends. Serialization
 * writes state only when it is nonzero, and computeSerializedSize counts the bytes under that same
 * rule.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DelRoomRsp extends MessageNano
{
  private static volatile DelRoomRsp[] _emptyArray;
  public int state;

  public DelRoomRsp()
  {
    // clear sets state to 0 and cachedSize to -1 before any parse or write.
    clear();
  }

  public static DelRoomRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        // Re-checking under the lock keeps a concurrent first call from creating two arrays.
        if (_emptyArray == null)
          _emptyArray = new DelRoomRsp[0];
        return _emptyArray;
      }
    return _emptyArray;
  }

  public static DelRoomRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new DelRoomRsp().mergeFrom(input);
  }

  public static DelRoomRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new DelRoomRsp(), data);
  }

  public DelRoomRsp clear()
  {
    this.state = 0;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Skipping zero keeps the size consistent with writeTo. state 5 costs 2 bytes: a tag byte and
    // a value byte.
    if (this.state != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.state);
    return size;
  }

  public DelRoomRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      // Only tag 8 reaches the read of state. Unknown tags are skipped and the loop continues. Tag
      // 0, or an unknown tag that cannot be skipped, returns the message.
      switch (tag)
      {
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
      }
      this.state = input.readUInt32();
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.state != 0)
      output.writeUInt32(1, this.state);
    super.writeTo(output);
  }
}
