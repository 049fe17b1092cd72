/*
 * Response message that carries one optional nested EssentialDatingInfo as field 1, in protobuf
 * nano wire format. Parsing runs from parseFrom into mergeFrom, which reads tags until it meets 0.
 * Writing goes through computeSerializedSize and writeTo, which both skip the field while it is
 * null, so an unset message serializes to zero bytes.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditSeatOrderRsp extends MessageNano
{
  private static volatile EditSeatOrderRsp[] _emptyArray;
  public EssentialDatingInfo essentialDatingInfo;

  public EditSeatOrderRsp()
  {
    clear();
  }

  /**
   * Double-checked locking on the library lock, together with the volatile field, builds one
   * shared zero-length array and hands that same array to every caller.
   */
  public static EditSeatOrderRsp[] emptyArray()  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new EditSeatOrderRsp[0];
      }
    return _emptyArray;
  }

  public static EditSeatOrderRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EditSeatOrderRsp(), data);
  }

  public static EditSeatOrderRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EditSeatOrderRsp().mergeFrom(input);
  }

  public EditSeatOrderRsp clear()
  {
    this.essentialDatingInfo = null;
    // Setting -1 marks the cached size as stale, so the next size query recomputes it instead of
    // reusing a value from before the clear.
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.essentialDatingInfo != null)
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.essentialDatingInfo);
    return size;
  }

  public EditSeatOrderRsp mergeFrom(CodedInputByteBufferNano input)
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
      // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). An existing instance is reused, so a
      // second occurrence of the field merges into the first rather than replacing it.
      case 10:
        if (this.essentialDatingInfo == null)
          this.essentialDatingInfo = new EssentialDatingInfo();
        input.readMessage(this.essentialDatingInfo);
      }
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.essentialDatingInfo != null)
      output.writeMessage(1, this.essentialDatingInfo);
    super.writeTo(output);
  }
}
