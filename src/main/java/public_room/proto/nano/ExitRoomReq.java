/*
 * Nano protobuf message for a room-exit request that carries one uint32 roomId as field 1. The
 * constructor calls clear(), which zeroes roomId and invalidates the cached size. writeTo and
 * computeSerializedSize both encode field 1, and mergeFrom reads tags until input ends, storing
 * roomId and skipping unknown fields.
 */
package public_room.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 *退出房间的请求
 **/
public  final class ExitRoomReq extends
    MessageNano {

  private static volatile ExitRoomReq[] _emptyArray;
  /**
   * Double-checked locking on a volatile field, so every caller shares one zero-length array that
   * is created once.
   */
  public static ExitRoomReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ExitRoomReq[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * <code>uint32 roomId = 1;</code>
   *
   * <pre>
   *房间id
   * </pre>
   */
  public int roomId;

  public ExitRoomReq() {
    clear();
  }

  public ExitRoomReq clear() {
    roomId = 0;
    // A value of -1 marks the serialized size as not yet computed, so it is recomputed on the next
    // request.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // Field 1 is written unconditionally, so a roomId of 0 still appears on the wire.
    output.writeUInt32(1, roomId);
    super.writeTo(output);
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano
        .computeUInt32Size(1, roomId);
    return size;
  }

  @Override
  public ExitRoomReq mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means the input is exhausted, so parsing ends and returns the merged message.
        case 0:
          return this;
        default: {
          // A false result, such as on an end-group tag, stops parsing and keeps the fields read
          // so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Tag 8 is field 1 with varint wire type 0, computed as (1 << 3) | 0.
        case 8: {
          roomId = input.readUInt32();
          break;
        }
      }
    }
  }

  public static ExitRoomReq parseFrom(byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ExitRoomReq(), data);
  }

  public static ExitRoomReq parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new ExitRoomReq().mergeFrom(input);
  }
}
