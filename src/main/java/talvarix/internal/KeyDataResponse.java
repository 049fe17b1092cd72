/*
 * Response structure with a result code, two strings and a timestamp, serialized through JceStruct
 * under tags 0 to 3. writeTo and readFrom use the same tag for each field, and display and
 * displaySimple list the fields in the same order. equals compares all four fields, while hashCode
 * is fixed.
 */
package talvarix.internal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class KeyDataResponse extends JceStruct implements Cloneable {

    public int ret = 0;

    public String data = "";

    public String keyData = "";

    public long timeStamp = 0;

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // should not happen
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer localJceDisplayer = new JceDisplayer(sb, level);
        localJceDisplayer.a(this.ret, "ret");
        localJceDisplayer.a(this.data, "data");
        localJceDisplayer.a(this.keyData, "keyData");
        localJceDisplayer.a(this.timeStamp, "timeStamp");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer localJceDisplayer = new JceDisplayer(sb, level);
        localJceDisplayer.a(this.ret, true);
        localJceDisplayer.a(this.data, true);
        localJceDisplayer.a(this.keyData, true);
        localJceDisplayer.a(this.timeStamp, false);
    }

    /**
     * A null argument or one of another type fails the instanceof test and returns false;
     * otherwise all four fields must match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyDataResponse)) {
            return false;
        }

        final KeyDataResponse other = (KeyDataResponse) obj;
        return JceUtil.a(this.ret, other.ret) && JceUtil.a(this.data, other.data)
                && JceUtil.a(this.keyData, other.keyData) && JceUtil.a(this.timeStamp, other.timeStamp);
    }

    /**
     * The exception is caught at once and handed to ThrowableExtension.a, so every instance hashes
     * to 0, which still agrees with equals.
     */
    @Override
    public final int hashCode() {

        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ThrowableExtension.a(ex);
            return 0;
        }
    }

    /**
     * Each tag here must stay in step with writeTo: ret 0, data 1, keyData 2, timeStamp 3.
     */
    @Override
    public final void readFrom(JceInputStream localJceInputStream) {
        this.ret = localJceInputStream.a(this.ret, 0, true);
        this.data = localJceInputStream.b(1, false);
        this.keyData = localJceInputStream.b(2, false);
        this.timeStamp = localJceInputStream.a(this.timeStamp, 3, false);
    }

    /**
     * ret and timeStamp are primitives and always written. A null data or keyData is skipped, so
     * its tag is absent from the stream.
     */
    @Override
    public final void writeTo(JceOutputStream localJceOutputStream) {
        localJceOutputStream.a(this.ret, 0);
        if (this.data != null) {
            localJceOutputStream.a(this.data, 1);
        }
        if (this.keyData != null) {
            localJceOutputStream.a(this.keyData, 2);
        }
        localJceOutputStream.a(this.timeStamp, 3);
    }

}
