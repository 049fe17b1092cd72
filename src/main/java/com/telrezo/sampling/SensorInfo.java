package com.telrezo.sampling;

/**
 * The tracked views of the report: how many views are watched and how many clicks they had.
 */
public final class SensorInfo extends Struct {
    public int viewCount = 0;
    public int clickCount = 0;

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeInt(this.viewCount, 0);
        writer.writeInt(this.clickCount, 1);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        this.viewCount = reader.readInt(this.viewCount, 0, false);
        this.clickCount = reader.readInt(this.clickCount, 1, false);
    }
}
