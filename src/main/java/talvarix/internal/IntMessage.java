/*
 * Message struct that carries one int value at tag 0. newInit returns a fresh instance, and
 * writeTo emits nothing when the value is 0.
 */
package talvarix.internal;

public final class IntMessage extends JceStruct {
    public int value = 0;

    @Override
    public final JceStruct newInit() {
        return new IntMessage();
    }

    @Override
    public final void readFrom(JceInputStream inputStream) {
        value = inputStream.a(value, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream outputStream) {
        if (value != 0) {
            outputStream.a(value, 0);
        }
    }

}
