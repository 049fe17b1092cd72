package talvarix.internal;

/**
 * Answers device adapter queries by id for the King Card SDK.
 */
public interface AdapterService {
    Object getAdapterResult(int adapterId, Object... params);
}
