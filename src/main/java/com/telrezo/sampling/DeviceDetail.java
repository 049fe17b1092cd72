/*
 * Tagged record of a device id (tag 0, required), a model (tag 1) and a nested DeviceExtra (tag
 * 2). The last two are optional on read and on write.
 */
package com.telrezo.sampling;

public final class DeviceDetail extends Struct {
    private String deviceId = "";
    private String model = "";
    private DeviceExtra desc = null;

    @Override
    public final void readFrom(ByteReader reader) {
        this.deviceId = reader.readString(0, true);
        this.model = reader.readString(1, false);
        // The DeviceExtra prototype is created on the first read and reused by every later one.
        if (CACHE == null) {
            CACHE = new DeviceExtra();
        }

        this.desc = (DeviceExtra) reader.read(CACHE, 2, false);
    }

    @Override
    public final void writeTo(ByteWriter writer) {
        writer.writeString(this.deviceId, 0);
        // Optional tags 1 and 2 are written only when non-null, while tag 0 is always written.
        if (this.model != null) {
            writer.writeString(this.model, 1);
        }

        if (this.desc != null) {
            writer.writeStruct(this.desc, 2);
        }

    }

    private static DeviceExtra CACHE;
}
