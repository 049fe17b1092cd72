/*
 * Tagged record of five int counters (tags 0 to 4), all read as required and written
 * unconditionally in tag order.
 */
package com.telrezo.sampling;

public final class TouchStat extends Struct {
    /**
     * The counters are private and have no accessors, so their values come only from readFrom or
     * from the 0 defaults.
     */
    private int pressCount = 0;
    private int releaseCount = 0;
    private int moveCount = 0;
    private int cancelCount = 0;
    private int maxPointers = 0;

    @Override
    public final void readFrom(ByteReader reader) {
        this.pressCount = reader.readInt(this.pressCount, 0, true);
        this.releaseCount = reader.readInt(this.releaseCount, 1, true);
        this.moveCount = reader.readInt(this.moveCount, 2, true);
        this.cancelCount = reader.readInt(this.cancelCount, 3, true);
        this.maxPointers = reader.readInt(this.maxPointers, 4, true);
    }

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeInt(this.pressCount, 0);
        writer.writeInt(this.releaseCount, 1);
        writer.writeInt(this.moveCount, 2);
        writer.writeInt(this.cancelCount, 3);
        writer.writeInt(this.maxPointers, 4);
    }
}
