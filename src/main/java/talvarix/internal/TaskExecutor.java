package talvarix.internal;

/**
 * Runs SDK work off the caller's thread; name names the thread.
 */
public interface TaskExecutor {
    void execute(Runnable runnable, String name);
}
