package talvarix.internal;

/**
 * Empty answer to a conch report; only its arrival matters.
 */
public final class ConchReportResponse extends JceStruct {
    @Override
    public final JceStruct newInit() {
        return new ConchReportResponse();
    }

    @Override
    public final void readFrom(JceInputStream in) {
    }

    @Override
    public final void writeTo(JceOutputStream out) {
    }
}
