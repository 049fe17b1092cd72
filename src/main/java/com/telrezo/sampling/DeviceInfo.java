package com.telrezo.sampling;

/**
 * Identifiers of the device sent with a report.
 */
public final class DeviceInfo extends Struct {
    public String androidId = "";
    public String imei = "";
    public String mac = "";
    public int sdkVersion = 0;

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeString(this.androidId, 0);
        writer.writeString(this.imei, 1);
        writer.writeString(this.mac, 2);
        writer.writeInt(this.sdkVersion, 3);
    }

    @Override
    public final void readFrom(ByteReader reader) {
        // Absent strings come back as null, not the empty default.
        this.androidId = reader.readString(0, false);
        this.imei = reader.readString(1, false);
        this.mac = reader.readString(2, false);
        // The current value is the default, so an absent tag keeps 0 on a fresh instance; tags are
        // read in increasing order as ByteReader requires.
        this.sdkVersion = reader.readInt(this.sdkVersion, 3, false);
    }
}
