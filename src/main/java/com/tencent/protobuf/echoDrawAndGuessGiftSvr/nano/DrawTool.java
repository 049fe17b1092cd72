/*
 * Holds two repeated lists, Brush entries in field 1 and Sketchpad entries in field 2, and
 * converts them to and from the protobuf wire format. writeTo writes every non-null element of
 * each list as its own length-prefixed entry, and computeSerializedSize sums the same entries.
 * mergeFrom grows each array one run at a time, appending to what the instance already holds. A
 * list interrupted by the other field is therefore still collected in order.
 */
package com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 可用的画笔和画板 */
public final class DrawTool extends MessageNano {
    private static volatile DrawTool[] _emptyArray;
    /**
     * Both arrays start as the shared empty arrays from clear, so they are non-null after
     * construction. Null slots are skipped when writing and sizing.
     */
    public Brush[] brushs;
    public Sketchpad[] sketchpads;

    public static DrawTool[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DrawTool[0];
                }
            }
        }
        return _emptyArray;
    }

    public DrawTool() {
        clear();
    }

    public DrawTool clear() {
        this.brushs = Brush.emptyArray();
        this.sketchpads = Sketchpad.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // All brushes are written before any sketchpad. A parser still matches entries by field
        // number, not by position.
        if (this.brushs != null && this.brushs.length > 0) {
            for (int i = 0; i < this.brushs.length; i++) {
                Brush element = this.brushs[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.sketchpads != null && this.sketchpads.length > 0) {
            for (int i = 0; i < this.sketchpads.length; i++) {
                Sketchpad element = this.sketchpads[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Same null and element tests as writeTo, so the computed size equals the bytes written.
        if (this.brushs != null && this.brushs.length > 0) {
            for (int i = 0; i < this.brushs.length; i++) {
                Brush element = this.brushs[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.sketchpads != null && this.sketchpads.length > 0) {
            for (int i = 0; i < this.sketchpads.length; i++) {
                Sketchpad element = this.sketchpads[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public DrawTool mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts consecutive field-1 entries from here, including this one, then
                    // rewinds, so the brush array is resized once per run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // New brushes are appended after any already held. Example: 1 held plus a run
                    // of 2 gives an array of 3, with slot 0 copied.
                    int i = this.brushs == null ? 0 : this.brushs.length;
                    Brush[] newArray = new Brush[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.brushs, 0, newArray, 0, i);
                    }
                    // Every slot but the last reads a message and then consumes the next tag,
                    // which is known to repeat field 1. The last slot leaves the following tag for
                    // the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Brush();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Brush();
                    input.readMessage(newArray[i]);
                    this.brushs = newArray;
                    break;
                }
                case 18: {
                    // Same run-based growth as for brushes, applied to field 2. Sketchpads
                    // interleaved with brushes form separate runs, and each run is appended.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.sketchpads == null ? 0 : this.sketchpads.length;
                    Sketchpad[] newArray = new Sketchpad[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.sketchpads, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Sketchpad();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Sketchpad();
                    input.readMessage(newArray[i]);
                    this.sketchpads = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped. A false result ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static DrawTool parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DrawTool(), data);
    }

    public static DrawTool parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DrawTool().mergeFrom(input);
    }
}
