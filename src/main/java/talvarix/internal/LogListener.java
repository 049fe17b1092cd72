package talvarix.internal;

/**
 * Gets every line Logger writes.
 */
public interface LogListener {
    void onLog(int level, String tag, String message);
}
