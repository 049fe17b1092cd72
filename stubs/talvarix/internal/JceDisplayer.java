// Stand-in for the Jce serialization library (outside code): writes a struct's fields as readable
// text, one "name: value" line each (display) or values joined by '|' (displaySimple).
package talvarix.internal;

public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(Object v, String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        sb.append(v).append('\n');
        return this;
    }

    public JceDisplayer displaySimple(Object v, boolean hasNext) {
        sb.append(v);
        if (hasNext) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer a(Object v, String name) {
        return display(v, name);
    }

    public JceDisplayer a(Object v, boolean hasNext) {
        return displaySimple(v, hasNext);
    }
}
