package talvarix.internal;

/**
 * Value struct of StringItemMapStruct's map. No caller reads or sets a field of it, so it carries none.
 */
public final class ItemStruct extends JceStruct {

    public ItemStruct() {
    }

    @Override
    public final JceStruct newInit() {
        return new ItemStruct();
    }

    @Override
    public final void readFrom(JceInputStream jceinputstream) {
    }

    @Override
    public final void writeTo(JceOutputStream jceoutputstream) {
    }
}
