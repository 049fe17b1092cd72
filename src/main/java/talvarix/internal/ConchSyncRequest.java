/*
 * Holds the conch groups of a server push as a Jce struct with one list under tag 0.
 */
package talvarix.internal;

import java.util.ArrayList;

/**
 * Conch groups under tag 0: the groups a server push carries.
 */
public final class ConchSyncRequest extends JceStruct {
    /**
     * One-element sample list that gives the stream the element type of tag 0. It is shared by all
     * instances.
     */
    static ArrayList<ConchGroup> cache_groups = new ArrayList<>();
    static {
        cache_groups.add(new ConchGroup());
    }

    public ArrayList<ConchGroup> groups = null;

    @Override
    public final JceStruct newInit() {
        return new ConchSyncRequest();
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // The read result is cast to a list of ConchGroup.
        this.groups = (ArrayList<ConchGroup>) in.read(cache_groups, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        // A null list is left out, so a reader finds no tag 0.
        if (this.groups != null) {
            out.write(this.groups, 0);
        }
    }
}
