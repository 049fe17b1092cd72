package com.telrezo.sampling;

/**
 * A record written as tagged fields by ByteWriter and read back by ByteReader.
 */
public abstract class Struct implements java.io.Serializable, Cloneable {

    public abstract void writeTo(ByteWriter writer);

    public abstract void readFrom(ByteReader reader);

    public byte[] toByteArray() {
        ByteWriter writer = new ByteWriter();
        writeTo(writer);
        return writer.toByteArray();
    }

    public void readFrom(byte[] data) {
        readFrom(new ByteReader(data));
    }
}
