package talvarix.internal;

import com.telrezo.sampling.MountEntry;

/**
 * A listener for results: either of a request (onResult) or of a process scan (check each
 * process, then isDetected). Each implementation overrides the part it is for.
 */
public interface ResultListener {
    default void onResult(int code, String data) {
    }

    default void check(MountEntry process) {
    }

    default boolean isDetected() {
        return false;
    }
}
