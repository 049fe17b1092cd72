/*
 * Serialises one gesture as a start time, a duration and a list of TouchPoint records, under tags
 * 0 to 2.
 */
package com.telrezo.sampling;

import java.util.ArrayList;

/**
 * One recorded gesture: when it started, how long it lasted (ms) and its sampled points.
 */
public final class TouchTrack extends Struct {
    public long startTime = 0L;
    public int duration = 0;
    public ArrayList<TouchPoint> points = null;

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeLong(this.startTime, 0);
        writer.writeInt(this.duration, 1);
        writer.writeCollection(this.points, 2);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        this.startTime = reader.readLong(this.startTime, 0, true);
        this.duration = reader.readInt(this.duration, 1, true);
        // The reader is given a sample list holding one TouchPoint so it knows what element type
        // to build; the sample is made once and kept in a static field shared by every read.
        if (CACHE == null) {
            CACHE = new ArrayList<>();
            CACHE.add(new TouchPoint());
        }
        // The list the reader returns is cast unchecked to ArrayList.
        this.points = (ArrayList) reader.read(CACHE, 2, true);
    }

    private static ArrayList<TouchPoint> CACHE;
}
