/*
 * Response message with two optional nested messages: an EssentialDatingInfo as field 1 and a
 * WaitingInfo as field 2. computeSerializedSize and writeTo skip each null field in the same
 * order, so the size they compute matches the bytes written. mergeFrom fills the fields from tags
 * 10 and 18 until it reaches tag 0.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditVipRsp extends MessageNano
{
  private static volatile EditVipRsp[] _emptyArray;
  public EssentialDatingInfo essentialDatingInfo;
  public WaitingInfo waitingInfo;

  public EditVipRsp()
  {
    clear();
  }

  public static EditVipRsp[] emptyArray()  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new EditVipRsp[0];
      }
    return _emptyArray;
  }

  public static EditVipRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EditVipRsp(), data);
  }

  public static EditVipRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EditVipRsp().mergeFrom(input);
  }

  public EditVipRsp clear()
  {
    this.essentialDatingInfo = null;
    // Clearing drops the references instead of clearing the nested objects, so other holders of
    // those objects keep their contents.
    this.waitingInfo = null;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.essentialDatingInfo != null)
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.essentialDatingInfo);
    if (this.waitingInfo != null)
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.waitingInfo);
    return size;
  }

  public EditVipRsp mergeFrom(CodedInputByteBufferNano input)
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
      // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (wire type 2). A present
      // instance is reused, so repeated occurrences merge into it. Merging into a message that is
      // already filled adds to its nested contents rather than resetting them.
      case 10:
        if (this.essentialDatingInfo == null)
          this.essentialDatingInfo = new EssentialDatingInfo();
        input.readMessage(this.essentialDatingInfo);
        break;
      case 18:
        if (this.waitingInfo == null)
          this.waitingInfo = new WaitingInfo();
        input.readMessage(this.waitingInfo);
      }
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Field 1 goes out before field 2, and the base class output comes last.
    if (this.essentialDatingInfo != null)
      output.writeMessage(1, this.essentialDatingInfo);
    if (this.waitingInfo != null)
      output.writeMessage(2, this.waitingInfo);
    super.writeTo(output);
  }
}
