/*
 * Holds eight device string fields and moves them to and from a tagged stream through readFrom and
 * writeTo, with tags 0 to 7 in the order pip, ip, channel, imei, imsi, idfa, id, idfv. display,
 * displaySimple and equals walk the fields in that same order. Every field starts as an empty
 * string, so a fresh instance writes all eight tags.
 */
package talvarix.internal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class DeviceInfo extends JceStruct implements Cloneable {
    public String channel = "";
    public String id = "";
    public String idfa = "";
    public String idfv = "";
    public String imei = "";
    public String imsi = "";
    public String ip = "";
    public String pip = "";

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            // If super.clone throws CloneNotSupportedException, the catch only asserts, so with
            // assertions disabled the method returns null.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder stringBuilder, int i) {
        // Each field is printed with its name as the label, and the int argument goes to
        // JceDisplayer unchanged.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.pip, "pip");
        jceDisplayer.display(this.ip, "ip");
        jceDisplayer.display(this.channel, "channel");
        jceDisplayer.display(this.imei, "imei");
        jceDisplayer.display(this.imsi, "imsi");
        jceDisplayer.display(this.idfa, "idfa");
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.idfv, "idfv");
    }

    @Override
    public final void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        // The flag is true for the first seven fields and false only for idfv, the last one
        // printed.
        jceDisplayer.displaySimple(this.pip, true);
        jceDisplayer.displaySimple(this.ip, true);
        jceDisplayer.displaySimple(this.channel, true);
        jceDisplayer.displaySimple(this.imei, true);
        jceDisplayer.displaySimple(this.imsi, true);
        jceDisplayer.displaySimple(this.idfa, true);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.idfv, false);
    }

    @Override
    public final boolean equals(Object obj) {
        // null fails instanceof and returns false. Otherwise the eight fields are compared
        // pairwise through JceUtil.equals, stopping at the first mismatch.
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        return JceUtil.equals(this.pip, other.pip) && JceUtil.equals(this.ip, other.ip) && JceUtil.equals(this.channel, other.channel) && JceUtil.equals(this.imei, other.imei) && JceUtil.equals(this.imsi, other.imsi) && JceUtil.equals(this.idfa, other.idfa) && JceUtil.equals(this.id, other.id) && JceUtil.equals(this.idfv, other.idfv);
    }

    // No key fields are defined for this struct, so the hash is always 0.
    @Override
    public final int hashCode() {
        Exception exception;
        int hashCode;
        try {
            // The exception is created and caught at once, so each call prints a stack trace
            // through ThrowableExtension before returning.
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
        // Tag 0 is read as required and tags 1 to 7 as optional. The tag numbers must match
        // writeTo.
        this.pip = jceInputStream.readString(0, true);
        this.ip = jceInputStream.readString(1, false);
        this.channel = jceInputStream.readString(2, false);
        this.imei = jceInputStream.readString(3, false);
        this.imsi = jceInputStream.readString(4, false);
        this.idfa = jceInputStream.readString(5, false);
        this.id = jceInputStream.readString(6, false);
        this.idfv = jceInputStream.readString(7, false);
    }

    @Override
    public final void writeTo(JceOutputStream jceOutputStream) {
        // pip is always written at tag 0. Each later field is skipped when null, so a null field
        // leaves its tag out of the stream.
        jceOutputStream.write(this.pip, 0);
        if (this.ip != null) {
            jceOutputStream.write(this.ip, 1);
        }
        if (this.channel != null) {
            jceOutputStream.write(this.channel, 2);
        }
        if (this.imei != null) {
            jceOutputStream.write(this.imei, 3);
        }
        if (this.imsi != null) {
            jceOutputStream.write(this.imsi, 4);
        }
        if (this.idfa != null) {
            jceOutputStream.write(this.idfa, 5);
        }
        if (this.id != null) {
            jceOutputStream.write(this.id, 6);
        }
        if (this.idfv != null) {
            jceOutputStream.write(this.idfv, 7);
        }
    }
}
