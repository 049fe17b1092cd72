/*
 * Native log backend: writes records with level, tag, location and thread ids, flushes, reports
 * whether it is open, and closes.
 */
package talvarix.internal;

public interface NativeLogger {
    void write(int level, String tag, String file, String func, int line, int pid, long coroutine, long main, String msg);

    void flush(boolean sync);

    boolean isOpen();

    void close();
}
