/*
 * Nano protobuf message for a room-exit response that declares no fields. Its constructor and
 * clear() only reset the cached size. Serialization is inherited from MessageNano, and mergeFrom
 * reads tags until tag 0, passing every other tag to the unknown-field skipper, so parsing
 * consumes the input and keeps no data.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 *退出房间的返回
 **/
public  final class ExitRoomRsp extends
    MessageNano {

  private static volatile ExitRoomRsp[] _emptyArray;
  /**
   * Shares one zero-length array across threads through double-checked locking on the volatile
   * field.
   */
  public static ExitRoomRsp[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ExitRoomRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public ExitRoomRsp() {
    clear();
  }

  public ExitRoomRsp clear() {
    // With no fields to reset, clear() only marks the cached size as stale.
    cachedSize = -1;
    return this;
  }

  @Override
  public ExitRoomRsp mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Every nonzero tag lands here because the message defines no fields, and a false result
          // ends parsing early.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static ExitRoomRsp parseFrom(byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ExitRoomRsp(), data);
  }

  public static ExitRoomRsp parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new ExitRoomRsp().mergeFrom(input);
  }
}
