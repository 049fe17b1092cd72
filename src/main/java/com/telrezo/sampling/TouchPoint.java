/*
 * Serialises one gesture point as five tagged ints, tags 0 to 4; the four floats go out as their
 * raw bit patterns, so they read back exactly.
 */
package com.telrezo.sampling;

/**
 * One point of a recorded gesture. action: 1 down, 2 move, 3 up, 4 cancel.
 */
public final class TouchPoint extends Struct {
    public int action = 0;
    public float x = 0;
    public float y = 0;
    public float pressure = 0;
    public float size = 0;

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeInt(this.action, 0);
        // floatToIntBits keeps every bit of the float in an int; for example 1.0f is written as
        // 0x3F800000.
        writer.writeInt(Float.floatToIntBits(this.x), 1);
        writer.writeInt(Float.floatToIntBits(this.y), 2);
        writer.writeInt(Float.floatToIntBits(this.pressure), 3);
        writer.writeInt(Float.floatToIntBits(this.size), 4);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        this.action = reader.readInt(this.action, 0, true);
        // The int default 0 has the bit pattern of 0.0f, so the float defaults match the field
        // initialisers.
        this.x = Float.intBitsToFloat(reader.readInt(0, 1, true));
        this.y = Float.intBitsToFloat(reader.readInt(0, 2, true));
        this.pressure = Float.intBitsToFloat(reader.readInt(0, 3, true));
        this.size = Float.intBitsToFloat(reader.readInt(0, 4, true));
    }
}
