package com.telrezo.sampling;

/**
 * Optional part of a report; the reporter sends none, so only its type is known to the reader.
 */
public final class AuxInfo extends Struct {
    @Override
    public final void writeTo(ByteWriter writer) {
    }

    @Override
    public final void readFrom(ByteReader reader) {
    }
}
