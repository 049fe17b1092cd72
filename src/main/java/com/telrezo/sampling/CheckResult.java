package com.telrezo.sampling;

/**
 * One named finding of a device check, e.g. the enabled accessibility services.
 */
public final class CheckResult extends Struct {
    public String key = "";
    public String value = "";

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeString(this.key, 0);
        writer.writeString(this.value, 1);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        this.key = reader.readString(0, true);
        this.value = reader.readString(1, true);
    }
}
