/*
 * Models a wire message with two unsigned varint fields, delWay as field 1 (32-bit) and groupCode
 * as field 2 (64-bit), in protobuf nano encoding. parseFrom creates a cleared instance and lets
 * mergeFrom assign whichever fields appear. writeTo and computeSerializedSize apply the same rule:
 * a field equal to zero is neither counted nor written.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DelRoomReq extends MessageNano
{
  private static volatile DelRoomReq[] _emptyArray;
  public int delWay;
  public long groupCode;

  public DelRoomReq()
  {
    // The constructor relies on clear so that both fields start at zero and cachedSize at -1.
    clear();
  }

  public static DelRoomReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new DelRoomReq[0];
        return _emptyArray;
      }
    return _emptyArray;
  }

  public static DelRoomReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new DelRoomReq().mergeFrom(input);
  }

  public static DelRoomReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new DelRoomReq(), data);
  }

  public DelRoomReq clear()
  {
    this.delWay = 0;
    this.groupCode = 0L;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.delWay != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.delWay);
    // Each nonzero field costs one tag byte plus its varint. For example, delWay 1 and groupCode 0
    // give 2 bytes in total.
    if (this.groupCode != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.groupCode);
    return size;
  }

  public DelRoomReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      // Tag 8 is (1 << 3) | 0, so it reads delWay and loops again. Tag 16 is (2 << 3) | 0 and
      // falls out of the switch to read groupCode. A repeated tag overwrites the earlier value.
      switch (tag)
      {
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
        this.delWay = input.readUInt32();
        continue;
      case 16:
      }
      this.groupCode = input.readUInt64();
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.delWay != 0)
      output.writeUInt32(1, this.delWay);
    // groupCode is written after delWay, keeping the fields in ascending field-number order.
    if (this.groupCode != 0L)
      output.writeUInt64(2, this.groupCode);
    super.writeTo(output);
  }
}
