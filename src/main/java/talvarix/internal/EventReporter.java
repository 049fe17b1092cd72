package talvarix.internal;

/**
 * Reports an SDK event id with a value.
 */
public interface EventReporter {
    void report(int eventId, String value);
}
