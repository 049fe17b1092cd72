package talvarix.internal;

/**
 * Which cmdIds may be pulled: real command ids are positive.
 */
public final class ConchRules {
    public static boolean isSupported(int cmdId) {
        return cmdId > 0;
    }
}
