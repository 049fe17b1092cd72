/*
 * Models a wire message with no fields of its own. Parsing consumes and discards every tag until
 * input ends. Size and writing come from the inherited MessageNano methods, since this class
 * overrides neither.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditHYUserInfoRsp extends MessageNano
{
  private static volatile EditHYUserInfoRsp[] _emptyArray;

  public EditHYUserInfoRsp()
  {
    // Only cachedSize needs resetting, because there are no fields to clear.
    clear();
  }

  public static EditHYUserInfoRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        // Created once under the shared lock and then reused by later calls.
        if (_emptyArray == null)
          _emptyArray = new EditHYUserInfoRsp[0];
        return _emptyArray;
      }
    return _emptyArray;
  }

  public static EditHYUserInfoRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EditHYUserInfoRsp().mergeFrom(input);
  }

  public static EditHYUserInfoRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EditHYUserInfoRsp(), data);
  }

  public EditHYUserInfoRsp clear()
  {
    this.cachedSize = -1;
    return this;
  }

  public EditHYUserInfoRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      // Every tag other than 0 goes to parseUnknownField and is skipped. Tag 0, or a tag it
      // declines, falls through to the return below.
      switch (tag)
      {
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
      }
      return this;
    }
  }
}
