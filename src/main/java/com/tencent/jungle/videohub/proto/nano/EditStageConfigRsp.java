/*
 * Fieldless response message in protobuf nano format. mergeFrom consumes and drops whatever fields
 * arrive until tag 0. Because neither size nor writing is overridden, writing it produces no
 * bytes, and parsing anything well formed gives an equivalent empty object.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditStageConfigRsp extends MessageNano
{
  private static volatile EditStageConfigRsp[] _emptyArray;

  public EditStageConfigRsp()
  {
    clear();
  }

  public static EditStageConfigRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new EditStageConfigRsp[0];
      }
    return _emptyArray;
  }

  /**
   * Malformed bytes surface as InvalidProtocolBufferNanoException. Well-formed bytes of any
   * content give the same empty message, because every field is skipped.
   */
  public static EditStageConfigRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EditStageConfigRsp(), data);
  }

  public static EditStageConfigRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EditStageConfigRsp().mergeFrom(input);
  }

  public EditStageConfigRsp clear()
  {
    this.cachedSize = -1;
    return this;
  }

  public EditStageConfigRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      // The loop only exits on tag 0 or on a tag that parseUnknownField declines to skip. An
      // exception from the input propagates out unchanged.
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // skipped unknown fields keep the loop going; otherwise fall through and stop
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      }
    }
  }
}
