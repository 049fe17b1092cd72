/*
 * Holds a repeated string list as protobuf field 1, with tag 10 for length-delimited data, and
 * serializes it in protobuf nano wire format. writeTo and computeSerializedSize both skip null
 * elements, so the computed size matches the bytes written. mergeFrom appends newly read strings
 * after any already in themeList rather than replacing them. Each run of consecutive tag-10
 * entries is read in one batch.
 */
package auction.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAuctionThemeListRsp extends MessageNano {
    private static volatile GetAuctionThemeListRsp[] _emptyArray;
    /**
     * Starts as a shared empty array rather than null. The write and size methods still accept
     * null and treat it as an empty list.
     */
    public String[] themeList = WireFormatNano.EMPTY_STRING_ARRAY;

    public static GetAuctionThemeListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAuctionThemeListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAuctionThemeListRsp() {
        clear();
    }

    public GetAuctionThemeListRsp clear() {
        this.themeList = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        String[] themes = this.themeList;
        if (themes != null && themes.length > 0) {
            int i = 0;
            while (true) {
                String[] currentThemes = this.themeList;
                if (i >= currentThemes.length) {
                    break;
                }
                String element = currentThemes[i];
                // Null entries are dropped from the output, so the list read back can be shorter
                // than the one written.
                if (element != null) {
                    output.writeString(1, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        String[] themes = this.themeList;
        if (themes != null && themes.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            int i = 0;
            while (true) {
                String[] currentThemes = this.themeList;
                if (i >= currentThemes.length) {
                    break;
                }
                String element = currentThemes[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
                i++;
            }
            // Each non-null string costs one tag byte plus its length-prefixed bytes. For example,
            // "ab" and "c" give data sizes 3 and 2, and 5 + 2 tags = 7.
            return size + dataSize + (dataCount * 1);
        }
        return size;
    }

    public GetAuctionThemeListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Returns how many consecutive tag-10 entries start here, counting the one whose
                // tag was just read. The array can therefore be sized once for the whole run.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                String[] oldArray = this.themeList;
                // i starts at the old length, so new strings land after the existing ones. A null
                // themeList counts as zero elements.
                int i = oldArray == null ? 0 : oldArray.length;
                String[] newArray = new String[(arrayLength + i)];
                if (i != 0) {
                    System.arraycopy(oldArray, 0, newArray, 0, i);
                }
                while (true) {
                    String[] array = newArray;
                    // Every string except the last is followed by readTag, which consumes the next
                    // entry's tag 10. The last one is read separately so that its following tag is
                    // left for the outer loop. For example, with 1 old element and a run of 3, the
                    // array has length 4: indices 1 and 2 are read here and index 3 below.
                    if (i >= array.length - 1) {
                        break;
                    }
                    array[i] = input.readString();
                    input.readTag();
                    i++;
                    newArray = array;
                }
                String[] result = newArray;
                result[i] = input.readString();
                // The array is replaced only after the whole run is read, so themeList never holds
                // a partly filled array.
                this.themeList = result;
            }
        }
    }

    public static GetAuctionThemeListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetAuctionThemeListRsp(), data);
    }

    public static GetAuctionThemeListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAuctionThemeListRsp().mergeFrom(input);
    }
}
