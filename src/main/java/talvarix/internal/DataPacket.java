/*
 * Serializes a packet made of a type, a byte payload and flags as a Jce struct under tags 0, 1 and
 * 2. Only the type is required when reading.
 */
package talvarix.internal;

public final class DataPacket extends JceStruct
{
  public int type = 0;
  public byte[] payload = null;
  public int flags = 0;
  
  @Override
  public final void writeTo(JceOutputStream output)
  {
    output.write(this.type, 0);
    if (this.payload != null) {
      output.write(this.payload, 1);
    }
    // Zero flags are not written. On read, the current field value is the default for this
    // optional tag.
    if (this.flags != 0) {
      output.write(this.flags, 2);
    }
  }

  @Override
  public final void readFrom(JceInputStream input)
  {
    this.type = input.read(this.type, 0, true);
    this.payload = input.c(1, false);
    this.flags = input.read(this.flags, 2, false);
  }

  @Override
  public final JceStruct newInit()
  {
    return new DataPacket();
  }

  static byte[] zeroByte = new byte[1];
  static {
    zeroByte[0] = 0;
  }
}
