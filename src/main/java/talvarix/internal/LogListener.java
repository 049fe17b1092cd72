package talvarix.internal;

/**
 * Gets every line Logger2 writes.
 */
public interface LogListener {
    void onLog(int level, String tag, String message);
}
