/*
 * Holds one conch as a Jce struct: cmdId under tag 0 and conchSeqno under tag 1, read and written
 * in the same tag order.
 */
package talvarix.internal;

/**
 * One conch (a server command): cmdId and conchSeqno under tags 0 and 1.
 */
public final class ConchInfo extends JceStruct {
    public int cmdId = 0;
    public int conchSeqno = 0;

    @Override
    public final JceStruct newInit() {
        return new ConchInfo();
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // Each read passes the current value and marks the tag as not required.
        this.cmdId = in.read(this.cmdId, 0, false);
        this.conchSeqno = in.read(this.conchSeqno, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        // Both fields are always written, even when zero.
        out.write(this.cmdId, 0);
        out.write(this.conchSeqno, 1);
    }
}
