/*
 * Builds a request that chooses a topic for a room as a protobuf nano message, with a nested
 * TopicInfo as field 1 and a uint64 roomId as field 2. A null topicInfo and a zero roomId are both
 * left out of the encoding, and computeSerializedSize checks the same conditions that writeTo
 * does. Decoding creates the nested TopicInfo the first time it appears and merges any later
 * occurrences into it.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChooseTopicReq extends MessageNano
{
  private static volatile ChooseTopicReq[] _emptyArray;
  public long roomId;
  public TopicInfo topicInfo;
  
  public ChooseTopicReq()
  {
    clear();
  }
  
  public static ChooseTopicReq[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ChooseTopicReq[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static ChooseTopicReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new ChooseTopicReq().mergeFrom(input);
  }
  
  public static ChooseTopicReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new ChooseTopicReq(), data);
  }
  
  public ChooseTopicReq clear()
  {
    // A null value, not an empty TopicInfo, is what marks the nested message as absent for the
    // size and write paths.
    this.topicInfo = null;
    this.roomId = 0L;
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    int next = size;
    if (this.topicInfo != null) {
      // computeMessageSize counts the tag, the length prefix and the nested message's own
      // serialized size.
      next = size + CodedOutputByteBufferNano.computeMessageSize(1, this.topicInfo);
    }
    size = next;
    if (this.roomId != 0L) {
      size = next + CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
    }
    return size;
  }
  
  public ChooseTopicReq mergeFrom(CodedInputByteBufferNano input)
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
      // Tag 10 is field 1 with the length-delimited wire type. Reusing an existing topicInfo means
      // a second occurrence merges into it field by field instead of replacing it.
      case 10: 
        if (this.topicInfo == null) {
          this.topicInfo = new TopicInfo();
        }
        input.readMessage(this.topicInfo);
        break;
      // Tag 16 is field 2 with the varint wire type (2 << 3 | 0).
      case 16: 
        this.roomId = input.readUInt64();
      }
    }
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.topicInfo != null) {
      output.writeMessage(1, this.topicInfo);
    }
    if (this.roomId != 0L) {
      output.writeUInt64(2, this.roomId);
    }
    super.writeTo(output);
  }
}
