package talvarix.internal;

/**
 * Calls the SDK's main process from another process: the request goes in args, the answer is put
 * into result.
 */
public interface AdapterChannel {
    void call(int target, int cmd, android.os.Bundle args, android.os.Bundle result);
}
