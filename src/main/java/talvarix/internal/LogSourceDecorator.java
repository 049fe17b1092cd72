package talvarix.internal;

import com.tencent.mtt.log.lib.core.LogEntry;
import com.tencent.mtt.log.lib.core.LogSource;

/**
 * A LogEntry subclass wrapping a LogSource rather than a LogEntry; the constructor only assigns
 * delegate.
 */
public class LogSourceDecorator extends LogEntry {
    final LogSource delegate;

    public LogSourceDecorator(LogSource delegate_) {
        super();
        this.delegate = delegate_;
    }
}
