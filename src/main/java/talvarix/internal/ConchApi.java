package talvarix.internal;

import java.util.List;

/**
 * The conch service: listeners per cmdId, pulls, and result reports.
 */
public interface ConchApi {
    void register(List<Integer> list, ConchListener conchListener);

    void registerCallbacks(List<Integer> list, ConchListener conchListener);

    void unregister(int cmdId, ConchListener conchListener);

    void pullConch(int cmdId);

    void reportConchResult(long taskId, long taskSeqno, int cmdId, int conchSeqno, int phase, int resultCode);
}
