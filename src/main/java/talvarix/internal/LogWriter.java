/*
 * Contract for a log sink: queue a flush, write one tagged message at a given level, and close.
 */
package talvarix.internal;

public interface LogWriter {
    void requestFlush();

    void write(int level, String tag, String msg);

    void close();
}
