/*
 * Holds five phone-login string fields and serializes them through readFrom and writeTo with tags
 * 0 to 4 in the order phoneNumber, id, imsi, code, reqKey. display, displaySimple and equals walk
 * the fields in that same order. Every field starts empty, so a fresh instance writes all five
 * tags.
 */
package talvarix.internal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class PhoneLoginRequest extends JceStruct implements Cloneable {
    public String code = "";
    public String id = "";
    public String imsi = "";
    public String phoneNumber = "";
    public String reqKey = "";

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            // When super.clone throws CloneNotSupportedException, the catch only asserts, so with
            // assertions off the result is null.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.phoneNumber, "phoneNumber");
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.imsi, "imsi");
        jceDisplayer.display(this.code, "code");
        jceDisplayer.display(this.reqKey, "reqKey");
    }

    @Override
    public final void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        // Every field passes true except reqKey, the last one, which passes false.
        jceDisplayer.displaySimple(this.phoneNumber, true);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.imsi, true);
        jceDisplayer.displaySimple(this.code, true);
        jceDisplayer.displaySimple(this.reqKey, false);
    }

    @Override
    public final boolean equals(Object obj) {
        // null or any other type returns false. Otherwise all five fields must match through
        // JceUtil.equals.
        if (!(obj instanceof PhoneLoginRequest)) {
            return false;
        }
        PhoneLoginRequest phoneLoginRequest = (PhoneLoginRequest) obj;
        return JceUtil.equals(this.phoneNumber, phoneLoginRequest.phoneNumber) && JceUtil.equals(this.id, phoneLoginRequest.id) && JceUtil.equals(this.imsi, phoneLoginRequest.imsi) && JceUtil.equals(this.code, phoneLoginRequest.code) && JceUtil.equals(this.reqKey, phoneLoginRequest.reqKey);
    }

    // No key fields are defined for this struct, so the hash is always 0.
    @Override
    public final int hashCode() {
        Exception exception;
        int hashCode;
        try {
            // Throwing and catching at once prints a stack trace through ThrowableExtension on
            // every call before 0 is returned.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            exception = e;
            hashCode = 0;
            ThrowableExtension.printStackTrace(exception);
            return hashCode;
        }
    }

    @Override
    public final void readFrom(JceInputStream jceInputStream) {
        // phoneNumber at tag 0 is required and the other four tags are optional. The tag numbers
        // must match writeTo.
        this.phoneNumber = jceInputStream.readString(0, true);
        this.id = jceInputStream.readString(1, false);
        this.imsi = jceInputStream.readString(2, false);
        this.code = jceInputStream.readString(3, false);
        this.reqKey = jceInputStream.readString(4, false);
    }

    @Override
    public final void writeTo(JceOutputStream jceOutputStream) {
        // phoneNumber is always written. The other fields are written only when non-null, so a
        // null field leaves its tag out of the stream.
        jceOutputStream.write(this.phoneNumber, 0);
        if (this.id != null) {
            jceOutputStream.write(this.id, 1);
        }
        if (this.imsi != null) {
            jceOutputStream.write(this.imsi, 2);
        }
        if (this.code != null) {
            jceOutputStream.write(this.code, 3);
        }
        if (this.reqKey != null) {
            jceOutputStream.write(this.reqKey, 4);
        }
    }
}
