package talvarix.internal;

import com.tencent.mtt.log.lib.core.LogEntry;

/**
 * A LogEntry subclass holding another LogEntry; the constructor only stores it in delegate.
 */
public final class LogEntryDecorator extends LogEntry {
    final LogEntry delegate;

    public LogEntryDecorator(LogEntry delegate_) {
        super();
        this.delegate = delegate_;
    }
}
