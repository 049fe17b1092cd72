package talvarix.internal;

import com.tencent.mtt.log.util.Consumer2;

/**
 * Consumer2 that asks a writer to flush its cached records.
 */
public final class FlushAction implements Consumer2 {
    @Override
    public void accept(Object writer) {
        flush((LogWriter) writer);
    }

    public void flush(LogWriter writer) {
        writer.requestFlush();
    }
}
