/*
 * Serializable struct that carries a list of records under tag 0; the list is written only when it
 * is non-null.
 */
package talvarix.internal;

import java.util.ArrayList;

/**
 * Conch result records sent with cmd 21 (tag 0).
 */
public final class PendingBatch extends JceStruct {
    static ArrayList<SerializableRecord> cache_records = new ArrayList<>();
    static {
        // The one-element template list tells in.read the element type to decode for tag 0.
        cache_records.add(new SerializableRecord());
    }

    public ArrayList<SerializableRecord> records = null;

    @Override
    public final JceStruct newInit() {
        return new PendingBatch();
    }

    @Override
    public final void readFrom(JceInputStream in) {
        this.records = (ArrayList<SerializableRecord>) in.read(cache_records, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        if (this.records != null) {
            out.write(this.records, 0);
        }
    }
}
