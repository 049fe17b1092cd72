/*
 * A LogEntry subclass that adds no fields or behaviour; it only calls the base constructor.
 */
package talvarix.internal;

import com.tencent.mtt.log.lib.core.LogEntry;

public final class EmptyLogEntry extends LogEntry {
    public EmptyLogEntry() {
        super();
    }
}
