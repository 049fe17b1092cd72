/*
 * Request message holding a room id (field 1, uint32) and a uid (field 2, uint64). Both fields are
 * always counted and written, even when they are 0. computeSerializedSize and writeTo must
 * therefore stay in step. mergeFrom reads the fields back by tag until it meets tag 0.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditVipReq extends MessageNano
{
  private static volatile EditVipReq[] _emptyArray;
  public int roomId;
  public long uid;

  public EditVipReq()
  {
    clear();
  }

  public static EditVipReq[] emptyArray()  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new EditVipReq[0];
      }
    return _emptyArray;
  }

  public static EditVipReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EditVipReq(), data);
  }

  public static EditVipReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EditVipReq().mergeFrom(input);
  }

  public EditVipReq clear()
  {
    this.roomId = 0;
    this.uid = 0L;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    // Each field costs one tag byte plus its varint length. With both fields at 0 the total is 2 +
    // 2 = 4 bytes. A roomId of 300 needs a 2-byte varint, so field 1 then takes 3 bytes.
    return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId) + CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
  }

  public EditVipReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // skipped unknown fields keep the loop going; otherwise fall through and stop
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // Tag 8 is field 1 as a varint (1 << 3 | 0), and tag 16 is field 2. A uint32 above 2^31 - 1
      // lands in the Java int as a negative number. If a tag repeats, the last value read wins.
      case 8:
        this.roomId = input.readUInt32();
        break;
      case 16:
        this.uid = input.readUInt64();
      }
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Fields are written in number order, 1 then 2, before anything the base class adds.
    output.writeUInt32(1, this.roomId);
    output.writeUInt64(2, this.uid);
    super.writeTo(output);
  }
}
