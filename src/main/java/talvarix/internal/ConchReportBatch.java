/*
 * Holds a batch of packed conch reports as a Jce struct with a single list under tag 0.
 */
package talvarix.internal;

import java.util.ArrayList;

/**
 * Conch phase reports sent with cmd 13 (tag 0).
 */
public final class ConchReportBatch extends JceStruct {
    /**
     * One-element sample list that tells the stream the element type when reading tag 2 … rather
     * tag 0. It is shared and used only as that template.
     */
    static ArrayList<PackedStatsStruct> cache_reports = new ArrayList<>();
    static {
        cache_reports.add(new PackedStatsStruct());
    }

    public ArrayList<PackedStatsStruct> reports = null;

    @Override
    public final JceStruct newInit() {
        return new ConchReportBatch();
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // The read result is cast to the report list type.
        this.reports = (ArrayList<PackedStatsStruct>) in.read(cache_reports, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        // A null list is not written, so an empty batch encodes to no fields.
        if (this.reports != null) {
            out.write(this.reports, 0);
        }
    }
}
