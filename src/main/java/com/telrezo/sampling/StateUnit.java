package com.telrezo.sampling;

/**
 * One action event the risk checker was started for: the action, the event kind and when.
 */
public final class StateUnit extends Struct {
    public int actionId = 0;
    public int event = 0;
    public long time = 0L;

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeInt(this.actionId, 0);
        writer.writeInt(this.event, 1);
        writer.writeLong(this.time, 2);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        this.actionId = reader.readInt(this.actionId, 0, true);
        this.event = reader.readInt(this.event, 1, true);
        this.time = reader.readLong(this.time, 2, true);
    }
}
