package talvarix.internal;

/**
 * Asks the server for the conchs of one cmdId (tag 0).
 */
public final class ConchPullRequest extends JceStruct {
    public int cmdId = 0;

    @Override
    public final JceStruct newInit() {
        return new ConchPullRequest();
    }

    @Override
    public final void readFrom(JceInputStream in) {
        this.cmdId = in.read(this.cmdId, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        out.write(this.cmdId, 0);
    }
}
