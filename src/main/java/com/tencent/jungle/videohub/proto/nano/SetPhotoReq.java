/*
 * Holds a request made of an id type, a numeric id and a list of photo URLs, and converts it to
 * and from the protobuf wire format as fields 1, 2 and 3. clear sets the defaults that writeTo and
 * computeSerializedSize compare against, so a field equal to its default is never written.
 * mergeFrom reads the same three fields back, and URLs are appended to any already held, so
 * merging twice accumulates the list rather than replacing it.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetPhotoReq extends MessageNano {
  private static volatile SetPhotoReq[] _emptyArray;

  public static SetPhotoReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SetPhotoReq[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * Defaults to 1, and mergeFrom accepts only 1 or 2 from the wire.
   */
  public int idType;

  public long id;

  /**
   * A null array counts as empty, and null entries are skipped both when writing and when sizing,
   * so the two stay in agreement.
   */
  public String[] photoUrl;

  public SetPhotoReq() {
    clear();
  }

  public SetPhotoReq clear() {
    idType = 1;
    id = 0L;
    photoUrl = WireFormatNano.EMPTY_STRING_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
    // Left out when it equals the default of 1, so a reader that also defaults to 1 recovers the
    // same value from no bytes.
    if (this.idType != 1) {
      output.writeInt32(1, this.idType);
    }
    if (this.id != 0L) {
      output.writeUInt64(2, this.id);
    }
    if (this.photoUrl != null && this.photoUrl.length > 0) {
      for (int i = 0; i < this.photoUrl.length; i++) {
        String element = this.photoUrl[i];
        if (element != null) {
          output.writeString(3, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.idType != 1) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.idType);
    }
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.id);
    }
    if (this.photoUrl != null && this.photoUrl.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < this.photoUrl.length; i++) {
        String element = this.photoUrl[i];
        if (element != null) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      // Every field-3 tag fits in one byte. Example: idType 2, id 0 and URLs {"a", null, "bc"}
      // give 2 bytes for field 1, nothing for field 2, 2 + 3 string bytes and 2 tag bytes, 9 in
      // total.
      size += 1 * dataCount;
    }
    return size;
  }

  @Override
  public SetPhotoReq mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          int value = input.readInt32();
          // Any other value is read and dropped, leaving idType as it was.
          switch (value) {
            case 1:
            case 2: {
              this.idType = value;
              break;
            }
          }
          break;
        }
        case 16: {
          this.id = input.readUInt64();
          break;
        }
        case 26: {
          // Counts the run of consecutive field-3 entries starting at the tag just read, so the
          // array grows only once per run.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = this.photoUrl == null ? 0 : this.photoUrl.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.photoUrl, 0, newArray, 0, i);
          }
          // Example: with one URL held and two field-3 entries in a row, arrayLength is 2 and i
          // starts at 1. The loop reads one string and consumes the following tag 26, then the
          // last string is read after the loop, leaving the tag after the run for the outer loop.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readString();
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = input.readString();
          this.photoUrl = newArray;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static SetPhotoReq parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new SetPhotoReq(), data);
  }

  public static SetPhotoReq parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new SetPhotoReq().mergeFrom(input);
  }
}
