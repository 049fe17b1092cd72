/*
 * Casts each consumed object to a log writer and closes it; any other argument type fails the
 * cast.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.Consumer2;

/**
 * Consumer2 that closes a writer.
 */
public final class CloseAction implements Consumer2 {
    @Override
    public void accept(Object writer) {
        close((LogWriter) writer);
    }

    public void close(LogWriter writer) {
        writer.close();
    }
}
