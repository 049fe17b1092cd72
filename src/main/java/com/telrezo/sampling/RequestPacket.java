/*
 * Holds a packet of ten fields, each tied to a tag from 1 to 10. writeTo and readFrom process the
 * fields in the same tag order, so the two methods must change together. equals compares all ten
 * fields through ByteUtil, and clone relies on super.clone.
 */
package com.telrezo.sampling;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

public final class RequestPacket extends Struct {
  /**
   * Holds the inverse of the class's assertion status. When it is true, a clone failure returns
   * null instead of raising AssertionError.
   */
  private static boolean assertionsDisabled = !RequestPacket.class.desiredAssertionStatus();
  private static byte[] defaultData = null;
  /**
   * A shared template is created on first use with one empty-string entry and passed to readMap
   * for tags 9 and 10.
   */
  private static Map defaultMap = null;

  public short version = 0;
  private byte packetType = (byte) 0;
  private int messageType = 0;
  public int requestId = 0;
  public String servantName = null;
  public String funcName = null;
  public byte[] payload = null;
  private int timeout = 0;
  private Map context = null;
  private Map status = null;

  @Override
  public final Object clone() {
    Object result = null;

    try {
      result = super.clone();
    } catch (CloneNotSupportedException ex) {
      if (!assertionsDisabled) {
        throw new AssertionError();
      }
    }

    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    // Objects that are not a RequestPacket are never equal to this one.
    if (!(obj instanceof RequestPacket)) {
      return false;
    }
    RequestPacket other = (RequestPacket) obj;
    // Two packets are equal only when every field matches, including the payload bytes and both
    // maps.
    return ByteUtil.isOne(this.version, other.version)
        && ByteUtil.isOne(this.packetType, other.packetType)
        && ByteUtil.isOne(this.messageType, other.messageType)
        && ByteUtil.isOne(this.requestId, other.requestId)
        && ByteUtil.isEqual(this.servantName, other.servantName)
        && ByteUtil.isEqual(this.funcName, other.funcName)
        && ByteUtil.isEqual(this.payload, other.payload)
        && ByteUtil.isOne(this.timeout, other.timeout)
        && ByteUtil.isEqual(this.context, other.context)
        && ByteUtil.isEqual(this.status, other.status);
  }

  @Override
  public final void readFrom(ByteReader reader) {
    // Every field is read with the flag set to true, in tag order 1 to 10.
    try {
      this.version = reader.readShort(this.version, 1, true);
      this.packetType = reader.readByte(this.packetType, 2, true);
      this.messageType = reader.readInt(this.messageType, 3, true);
      this.requestId = reader.readInt(this.requestId, 4, true);
      this.servantName = reader.readString(5, true);
      this.funcName = reader.readString(6, true);
      if (defaultData == null) {
        defaultData = new byte[]{0};
      }

      this.payload = reader.readBytes(7, true);
      this.timeout = reader.readInt(this.timeout, 8, true);
      if (defaultMap == null) {
        defaultMap = new HashMap();
        defaultMap.put("", "");
      }

      this.context = reader.readMap(defaultMap, 9, true);
      if (defaultMap == null) {
        defaultMap = new HashMap();
        defaultMap.put("", "");
      }

      this.status = reader.readMap(defaultMap, 10, true);
    } catch (Exception ex) {
      ThrowableExtension.a(ex);
      // The hex dump shows whatever payload the object held when the failure occurred, which can
      // be the previous value if decoding failed before tag 7. The exception is then rethrown
      // wrapped in a RuntimeException.
      System.out.println("RequestPacket decode error " + HexUtil.toHexString(this.payload));
      throw new RuntimeException(ex);
    }
  }

  @Override
  public final void writeTo(ByteWriter writer) {
    // Tag numbers must match the ones readFrom expects.
    writer.writeShort(this.version, 1);
    writer.writeByte(this.packetType, 2);
    writer.writeInt(this.messageType, 3);
    writer.writeInt(this.requestId, 4);
    writer.writeString(this.servantName, 5);
    writer.writeString(this.funcName, 6);
    writer.writeBytes(this.payload, 7);
    writer.writeInt(this.timeout, 8);
    writer.writeMap(this.context, 9);
    writer.writeMap(this.status, 10);
  }
}
