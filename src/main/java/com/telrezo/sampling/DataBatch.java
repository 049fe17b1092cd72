/*
 * Tagged record holding a version number (tag 0) and a list of touch samples (tag 1). Both tags
 * are read as required and always written.
 */
package com.telrezo.sampling;

import java.util.ArrayList;

public final class DataBatch extends Struct {
    public int version = 0;
    public ArrayList<TouchSample> points = null;

    @Override
    public final void readFrom(ByteReader reader) {
        this.version = reader.readInt(this.version, 0, true);
        // A one-element prototype list is built only once and passed to reader.read for tag 1. It
        // is static and shared by every DataBatch.
        if (CACHE == null) {
            CACHE = new ArrayList<>();
            TouchSample sample = new TouchSample();
            CACHE.add(sample);
        }
        this.points = (ArrayList) reader.read(CACHE, 1, true);
    }

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeInt(this.version, 0);
        writer.writeCollection(this.points, 1);
    }

    private static ArrayList<TouchSample> CACHE;
}
