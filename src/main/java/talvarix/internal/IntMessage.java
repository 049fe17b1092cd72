package talvarix.internal;

/**
 * Zero is the field's initial value and is never written out.
 */
public final class IntMessage extends cx {
    public int value = 0;

    @Override
    public final cx newInit() {
        return new IntMessage();
    }

    @Override
    public final void readFrom(cv inputStream) {
        value = inputStream.a(value, 0, false);
    }

    @Override
    public final void writeTo(cw outputStream) {
        if (value != 0) {
            outputStream.a(value, 0);
        }
    }

}
