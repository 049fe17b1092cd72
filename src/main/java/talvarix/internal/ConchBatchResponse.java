package talvarix.internal;

/**
 * Empty answer to a conch report; only its arrival matters.
 */
public final class ConchBatchResponse extends JceStruct {
    @Override
    public final JceStruct newInit() {
        return new ConchBatchResponse();
    }

    @Override
    public final void readFrom(JceInputStream in) {
    }

    @Override
    public final void writeTo(JceOutputStream out) {
    }
}
