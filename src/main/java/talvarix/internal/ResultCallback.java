package talvarix.internal;

/**
 * Answer of a RequestSender.send: retCode is the transport's, dataRetCode the server's.
 */
public interface ResultCallback {
    void onResult(int requestId, int retCode, int dataRetCode, JceStruct jceStruct);
}
