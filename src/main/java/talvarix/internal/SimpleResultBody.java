/*
 * Jce-serialized result with a numeric code at tag 0 and a message at tag 1, both read as
 * optional.
 */
package talvarix.internal;

public final class SimpleResultBody extends JceStruct {
    public int code = 0;
    public String message = "";
    
    public SimpleResultBody() {
    }

    @Override
    public final JceStruct newInit() {
        return new SimpleResultBody();
    }
    
    @Override
    public final void readFrom(final JceInputStream sb) {
        this.code = sb.read(this.code, 0, false);
        this.message = sb.readString(1, false);
    }
    
    @Override
    public final void writeTo(final JceOutputStream sb) {
        // A zero code is not written; readFrom passes the current code as the default, so a
        // missing tag 0 leaves it 0.
        if (this.code != 0) {
            sb.write(this.code, 0);
        }
        if (this.message != null) {
            sb.write(this.message, 1);
        }
    }
}
