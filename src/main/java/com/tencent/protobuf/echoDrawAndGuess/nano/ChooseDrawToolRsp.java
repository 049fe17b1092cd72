/*
 * Carries a numeric result and an error message for a draw-tool choice response as a protobuf nano
 * message. Field 1 is result, a uint32, and field 2 is errMsg, a string. computeSerializedSize and
 * writeTo test the same defaults, 0 and the empty string, so the size they report matches the
 * bytes written. mergeFrom overwrites each field as its tag arrives, so when a field repeats, the
 * last value wins.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChooseDrawToolRsp extends MessageNano
{
  private static volatile ChooseDrawToolRsp[] _emptyArray;
  public String errMsg;
  public int result;
  
  public ChooseDrawToolRsp()
  {
    clear();
  }
  
  public static ChooseDrawToolRsp[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ChooseDrawToolRsp[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static ChooseDrawToolRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new ChooseDrawToolRsp().mergeFrom(input);
  }
  
  public static ChooseDrawToolRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new ChooseDrawToolRsp(), data);
  }
  
  public ChooseDrawToolRsp clear()
  {
    this.result = 0;
    // errMsg starts as the empty string rather than null, because the size and write code call
    // equals on it without a null check.
    this.errMsg = "";
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    int next = size;
    if (this.result != 0) {
      next = size + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    }
    // The variable size is reused as the running total; if errMsg is empty, it stays equal to
    // next.
    size = next;
    if (!this.errMsg.equals("")) {
      size = next + CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
    }
    return size;
  }
  
  public ChooseDrawToolRsp mergeFrom(CodedInputByteBufferNano input)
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
      case 8: 
        this.result = input.readUInt32();
        break;
      // Tag 18 is field 2 with the length-delimited wire type (2 << 3 | 2).
      case 18: 
        this.errMsg = input.readString();
      }
    }
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.result != 0) {
      output.writeUInt32(1, this.result);
    }
    if (!this.errMsg.equals("")) {
      output.writeString(2, this.errMsg);
    }
    super.writeTo(output);
  }
}
