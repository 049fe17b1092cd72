/*
 * Element processor that appends each element, cast to String, to a shared StringBuilder as a line
 * built by LogWriterManager.formatLog with 6 and the tag Properties.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.util.ElementProcessor;

public final class PropertiesLogConsumer implements ElementProcessor {
    final StringBuilder builder;

    public PropertiesLogConsumer(final StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void processElem(final Object elem) {
        // A non-String element fails here with ClassCastException.
        this.appendProperty((String) elem);
    }

    public void appendProperty(final String log) {
        this.builder.append(LogWriterManager.formatLog(6, "Properties", log));
    }
}
