/*
 * Holds a response carrying only a list of photo URLs, written and read as repeated field 3, the
 * same number the request uses for its URL list. writeTo and computeSerializedSize both skip null
 * entries so the written bytes match the computed size. mergeFrom appends each run of field-3
 * strings to the current array and skips any other field.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetPhotoRsp extends MessageNano {
  private static volatile SetPhotoRsp[] _emptyArray;

  public static SetPhotoRsp[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SetPhotoRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * Starts empty rather than null, but a null value is still treated as empty when writing and
   * sizing.
   */
  public String[] photoUrl;

  public SetPhotoRsp() {
    clear();
  }

  public SetPhotoRsp clear() {
    photoUrl = WireFormatNano.EMPTY_STRING_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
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
      // One tag byte per non-null URL. Example: {"x", "yz"} gives 2 + 3 string bytes plus 2 tag
      // bytes, 7 in total.
      size += 1 * dataCount;
    }
    return size;
  }

  @Override
  public SetPhotoRsp mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 26: {
          // Grows the array once for the whole run of consecutive field-3 entries and keeps
          // existing URLs in front.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = this.photoUrl == null ? 0 : this.photoUrl.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.photoUrl, 0, newArray, 0, i);
          }
          // Each string but the last is followed by a readTag that consumes the next tag 26 of the
          // run. The last one is read without it, so the outer loop sees whatever tag follows the
          // run.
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
          // Stops at an end-group tag. Otherwise the unknown field is skipped and reading
          // continues.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static SetPhotoRsp parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new SetPhotoRsp(), data);
  }

  public static SetPhotoRsp parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new SetPhotoRsp().mergeFrom(input);
  }
}
