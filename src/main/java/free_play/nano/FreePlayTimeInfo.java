/*
 * Holds a four-field protobuf nano message (room id, start sequence, start time and time limit)
 * and converts it to and from the wire format. Parsing reads tags until input ends and fills the
 * matching fields. Serialization writes each nonzero field in field-number order, and
 * computeSerializedSize must count exactly the bytes writeTo emits. Zero fields are never written,
 * so a zero and an absent field read back the same.
 */
package free_play.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FreePlayTimeInfo extends MessageNano
{
    /**
     * Volatile so that a thread seeing this non-null also sees the fully constructed array under
     * the double-checked lock below.
     */
    private static volatile FreePlayTimeInfo[] _emptyArray;

    public static FreePlayTimeInfo[] emptyArray()
    {
        // Lazily initializes the empty array
        if (_emptyArray == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                // Checked again under the lock because another thread may have created the array
                // while this one waited.
                if (_emptyArray == null)
                {
                    _emptyArray = new FreePlayTimeInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public int              roomId;
    public long             startSeq;
    /**
     * Declared before startTime but carried as field 4, while startTime is field 3.
     */
    public int              timeLimit;
    public int              startTime;

    public FreePlayTimeInfo()
    {
        // Resets every field, so a new instance starts as the empty message with no cached size.
        clear();
    }

    @Override
    public int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if (this.roomId != 0)
        {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.startSeq != 0)
        {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startSeq);
        }
        if (this.startTime != 0)
        {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.startTime);
        }
        if (this.timeLimit != 0)
        {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.timeLimit);
        }
        return size;
    }

    public FreePlayTimeInfo clear()
    {
        this.roomId = 0;
        this.startSeq = 0L;
        this.startTime = 0;
        this.timeLimit = 0;
        // -1 marks the cached serialized size as not computed, so it is measured again after the
        // fields change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public FreePlayTimeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException
    {
        while (true)
        {
            int tag = input.readTag();
            // Each tag is the field number shifted left three bits plus wire type 0 for varints,
            // so field 3 gives 3<<3 = 24.
            switch (tag)
            {
                case 0:
                    return this; // done
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                case 16:
                    this.startSeq = input.readUInt64();
                    break;
                case 24:
                    this.startTime = input.readUInt32();
                    break;
                case 32:
                    this.timeLimit = input.readUInt32();
                    break;
                default:
                    // Unrecognized fields are skipped, and a false result ends parsing here.
                    if (!WireFormatNano.parseUnknownField(input, tag))
                    {
                        return this; // done
                    }
                    break;
            }
        }
    }

    public static FreePlayTimeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
    {
        // Fields missing from data stay zero because the data fills a fresh instance.
        return MessageNano.mergeFrom(new FreePlayTimeInfo(), data);
    }

    public static FreePlayTimeInfo parseFrom(CodedInputByteBufferNano input) throws IOException
    {
        return new FreePlayTimeInfo().mergeFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException
    {
        if (this.roomId != 0)
        {
            output.writeUInt32(1, this.roomId);
        }
        if (this.startSeq != 0)
        {
            output.writeUInt64(2, this.startSeq);
        }
        if (this.startTime != 0)
        {
            output.writeUInt32(3, this.startTime);
        }
        if (this.timeLimit != 0)
        {
            output.writeUInt32(4, this.timeLimit);
        }
        // Lets the base class append its own output after the four known fields.
        super.writeTo(output);
    }
}
