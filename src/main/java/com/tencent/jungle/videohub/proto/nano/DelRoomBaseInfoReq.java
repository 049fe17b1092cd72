/*
 * Models a wire message with a single unsigned 32-bit field, roomId, numbered 1, and converts it
 * to and from the protobuf nano binary encoding. Both parseFrom overloads start from a fresh
 * instance, which the constructor has already reset through clear, and then read it with
 * mergeFrom. writeTo and computeSerializedSize must agree on what gets emitted: both skip roomId
 * when it is zero.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DelRoomBaseInfoReq extends MessageNano
{
  private static volatile DelRoomBaseInfoReq[] _emptyArray;
  public int roomId;

  public DelRoomBaseInfoReq()
  {
    // Resetting here also sets cachedSize to -1, which marks the encoded size as not yet computed.
    clear();
  }

  public static DelRoomBaseInfoReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        // The null check is repeated under the shared lock so that threads racing here all get one
        // zero-length array.
        if (_emptyArray == null)
          _emptyArray = new DelRoomBaseInfoReq[0];
        return _emptyArray;
      }
    return _emptyArray;
  }

  public static DelRoomBaseInfoReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new DelRoomBaseInfoReq().mergeFrom(input);
  }

  public static DelRoomBaseInfoReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new DelRoomBaseInfoReq(), data);
  }

  public DelRoomBaseInfoReq clear()
  {
    this.roomId = 0;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Zero is the default and is left off the wire, so roomId 0 adds nothing. roomId 300 adds 3
    // bytes: one tag byte plus a two-byte varint.
    if (this.roomId != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    return size;
  }

  public DelRoomBaseInfoReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      // Tag 8 is field 1 with varint wire type, (1 << 3) | 0, and it leaves the switch to reach
      // the read below. A tag that parseUnknownField will not skip falls through to case 0 and
      // ends parsing.
      switch (tag)
      {
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
      }
      this.roomId = input.readUInt32();
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.roomId != 0)
      output.writeUInt32(1, this.roomId);
    super.writeTo(output);
  }
}
