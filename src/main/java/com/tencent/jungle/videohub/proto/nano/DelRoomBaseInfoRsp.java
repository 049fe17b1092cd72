/*
 * Models a wire message with a single unsigned 32-bit field, state, numbered 1, and moves it to
 * and from the protobuf nano binary form. Parsing builds a cleared instance and fills it with
 * mergeFrom. Encoding goes through writeTo, whose byte count computeSerializedSize predicts by
 * applying the same zero-skipping rule.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DelRoomBaseInfoRsp extends MessageNano
{
  private static volatile DelRoomBaseInfoRsp[] _emptyArray;
  public int state;

  public DelRoomBaseInfoRsp()
  {
    // clear zeroes state and sets cachedSize to -1, so any earlier size is not reused.
    clear();
  }

  public static DelRoomBaseInfoRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        // The second check runs under InternalNano's lock, so only one shared empty array is ever
        // published.
        if (_emptyArray == null)
          _emptyArray = new DelRoomBaseInfoRsp[0];
        return _emptyArray;
      }
    return _emptyArray;
  }

  public static DelRoomBaseInfoRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new DelRoomBaseInfoRsp().mergeFrom(input);
  }

  public static DelRoomBaseInfoRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new DelRoomBaseInfoRsp(), data);
  }

  public DelRoomBaseInfoRsp clear()
  {
    this.state = 0;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // A state of zero is never written, so a parsed message with no field 1 reads back as state 0.
    // That means zero and an absent field cannot be told apart.
    if (this.state != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.state);
    return size;
  }

  public DelRoomBaseInfoRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      // Case 8 (field 1, varint) drops out of the switch to read state. Tag 0, meaning end of
      // input, returns. Other tags are skipped unless parseUnknownField returns false, in which
      // case they fall into case 0.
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
