/*
 * Nano protobuf message with an unsigned 32-bit code in field 1 and a string in field 2. clear()
 * sets the defaults 0 and "", and both writeTo and computeSerializedSize skip any field still at
 * its default, so the two methods must test the same conditions to agree on the byte count.
 * mergeFrom decodes tags 8 and 18 into the fields and skips unknown ones. parseFrom wraps
 * construction and merging.
 */
package com.tencent.now.pb.linkmic.ext.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LinkMicQuitRsp extends MessageNano
{
  private static volatile LinkMicQuitRsp[] _emptyArray;
  public int retCode;
  public String retMsg;

  public static LinkMicQuitRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new LinkMicQuitRsp[0];
      }
    return _emptyArray;
  }

  public LinkMicQuitRsp()
  {
    clear();
  }

  public LinkMicQuitRsp clear()
  {
    this.retCode = 0;
    // retMsg starts as "" rather than null; writeTo and computeSerializedSize call equals on it,
    // so assigning null makes them throw NullPointerException.
    this.retMsg = "";
    this.cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.retCode != 0)
      output.writeUInt32(1, this.retCode);
    // An empty message string is omitted from the output, just like a zero code.
    if (!this.retMsg.equals(""))
      output.writeString(2, this.retMsg);
    super.writeTo(output);
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.retCode != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.retCode);
    if (!this.retMsg.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.retMsg);
    return size;
  }

  public LinkMicQuitRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    // Read fields until end of input (tag 0) or an unparseable unknown field
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      case 0:
        return this;
      // Tag 8 is field 1 with wire type 0 (varint).
      case 8:
        this.retCode = input.readUInt32();
        break;
      // Tag 18 is field 2 shifted left by 3 with wire type 2 (length-delimited), the encoding for
      // strings.
      case 18:
        this.retMsg = input.readString();
        break;
      default:
        // An end-group tag makes this return false, which stops parsing here.
        if (!WireFormatNano.parseUnknownField(input, tag))
          return this;
        break;
      }
    }
  }

  public static LinkMicQuitRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Malformed bytes surface as InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new LinkMicQuitRsp(), data);
  }

  public static LinkMicQuitRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LinkMicQuitRsp().mergeFrom(input);
  }
}
