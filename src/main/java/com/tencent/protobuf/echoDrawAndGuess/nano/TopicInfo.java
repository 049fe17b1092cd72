package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The topic a drawer chose. No field of it is read or set in this app, so it carries none; the
 * fields a server sends are skipped.
 */
public final class TopicInfo extends MessageNano
{
  public TopicInfo()
  {
    this.cachedSize = -1;
  }

  public TopicInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
        return this;
      }
    }
  }
}
