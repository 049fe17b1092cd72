/*
 * Response message with no fields of its own. Parsing reads and discards every field it meets.
 * With no size or write override, the base class behaviour applies, so the serialized form is
 * empty.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditSendPrivRsp extends MessageNano
{
  private static volatile EditSendPrivRsp[] _emptyArray;

  public EditSendPrivRsp()
  {
    clear();
  }

  public static EditSendPrivRsp[] emptyArray()  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new EditSendPrivRsp[0];
      }
    return _emptyArray;
  }

  public static EditSendPrivRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EditSendPrivRsp(), data);
  }

  public static EditSendPrivRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EditSendPrivRsp().mergeFrom(input);
  }

  public EditSendPrivRsp clear()
  {
    // Only the size cache needs resetting here; -1 forces the size to be recomputed on the next
    // request.
    this.cachedSize = -1;
    return this;
  }

  public EditSendPrivRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      // Tag 0 means the end of the input or of the current length limit, and it ends the parse.
      // Any other tag is skipped as unknown.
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
