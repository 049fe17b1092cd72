/*
 * A Jce struct holding an int type at tag 0 and a string message at tag 1. Both are read as
 * optional, and a null message is not written.
 */
package talvarix.internal;

public final class TypedMessage extends JceStruct {

  public int type = 0;
  public String message = "";

  @Override
  public final JceStruct newInit() {
    return new TypedMessage();
  }

  @Override
  public final void readFrom(JceInputStream jceInputStream) {
    this.type = jceInputStream.read(this.type, 0, false);
    this.message = jceInputStream.readString(1, false);
  }

  @Override
  public final void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.write(this.type, 0);
    if (this.message != null) {
      jceOutputStream.write(this.message, 1);
    }
  }
}
