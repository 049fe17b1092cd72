/*
 * Tagged record of a pointer id, a timestamp and an action (tags 0 to 2). All three tags are read
 * as required and always written.
 */
package com.telrezo.sampling;

public final class TouchSample extends Struct {
    public int pointerId = 0;
    public long timestamp = 0L;
    public int action = 0;

    @Override
    public final void readFrom(ByteReader reader) {
        this.pointerId = reader.readInt(this.pointerId, 0, true);
        this.timestamp = reader.readLong(this.timestamp, 1, true);
        this.action = reader.readInt(this.action, 2, true);
    }

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeInt(this.pointerId, 0);
        writer.writeLong(this.timestamp, 1);
        writer.writeInt(this.action, 2);
    }
}
