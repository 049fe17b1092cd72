/*
 * Models a response message with no declared fields. clear only resets the cached size. mergeFrom
 * reads tags until the input ends and skips each field it meets through WireFormatNano, so any
 * bytes present are consumed but nothing is stored. The static parseFrom methods run mergeFrom on
 * a fresh instance, and emptyArray hands out one shared zero-length array.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetLoveAnchorInfoRsp extends MessageNano {
  private static volatile SetLoveAnchorInfoRsp[] _emptyArray;

  public static SetLoveAnchorInfoRsp[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      // The volatile read outside the lock avoids synchronizing once the array exists, and the
      // second check inside stops two threads from each creating one.
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SetLoveAnchorInfoRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public SetLoveAnchorInfoRsp() {
    clear();
  }

  public SetLoveAnchorInfoRsp clear() {
    cachedSize = -1;
    return this;
  }

  @Override
  public SetLoveAnchorInfoRsp mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // A false return means an end-group tag was reached, so parsing of this message stops
          // there.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static SetLoveAnchorInfoRsp parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new SetLoveAnchorInfoRsp(), data);
  }

  public static SetLoveAnchorInfoRsp parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new SetLoveAnchorInfoRsp().mergeFrom(input);
  }
}
