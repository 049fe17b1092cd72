package talvarix.internal;

/**
 * The SDK's channel to its server: sends a struct under a cmd and reads the answer into the given
 * response struct; delivers server pushes of a struct type to a listener; asks for the guid.
 */
public interface RequestSender {
    void send(int cmd, JceStruct request, JceStruct response, int flags, ResultCallback callback);

    void registerPushListener(JceStruct pushStruct, ConchPushListener listener);

    void requestGuid(GuidListener listener);
}
