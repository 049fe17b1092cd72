/*
 * Holds one task's conchs as a Jce struct: taskId, taskSeqno and the conch list under tags 0 to 2.
 * readFrom and writeTo use the same tags, so they must change together.
 */
package talvarix.internal;

import java.util.ArrayList;

/**
 * A task's conchs: taskId, taskSeqno and conchList under tags 0 to 2.
 */
public final class ConchGroup extends JceStruct {
    /**
     * One-element sample list passed to read so the stream knows the element type of tag 2. It is
     * shared by all instances and only used as that template.
     */
    static ArrayList<ConchInfo> cache_conchList = new ArrayList<>();
    static {
        cache_conchList.add(new ConchInfo());
    }

    public long taskId = 0;
    public long taskSeqno = 0;
    public ArrayList<ConchInfo> conchList = null;

    @Override
    public final JceStruct newInit() {
        return new ConchGroup();
    }

    @Override
    public final void readFrom(JceInputStream in) {
        this.taskId = in.read(this.taskId, 0, false);
        this.taskSeqno = in.read(this.taskSeqno, 1, false);
        // The result is cast to the list type. Its element type comes from the template above.
        this.conchList = (ArrayList<ConchInfo>) in.read(cache_conchList, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        out.write(this.taskId, 0);
        out.write(this.taskSeqno, 1);
        // A null list is left out entirely, so a reader finds no tag 2.
        if (this.conchList != null) {
            out.write(this.conchList, 2);
        }
    }
}
