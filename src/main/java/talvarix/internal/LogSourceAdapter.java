package talvarix.internal;

import com.tencent.mtt.log.lib.core.LogEntry;
import com.tencent.mtt.log.lib.core.LogSource;

/**
 * A LogEntry subclass that holds a LogSource, not a LogEntry; the constructor only stores it in
 * delegate.
 */
public class LogSourceAdapter extends LogEntry {
    final LogSource delegate;

    public LogSourceAdapter(LogSource delegate_) {
        super();
        this.delegate = delegate_;
    }
}
