package com.tencent.now.multiplelinkmic.user.sig;

/**
 * Receives the outcome of a link mic signature request: either the signature with its room id, or
 * a result code with a message.
 */
public interface RequestLinkMicSigCallback
{
    /**
     * request sig success
     * @param accessSig
     * @param roomId
     */
    void onSigReceived(byte[] accessSig, long roomId);

    /**
     * request sig error
     * @param resultCode
     */
    void onRequestError(int resultCode, String message);
}
