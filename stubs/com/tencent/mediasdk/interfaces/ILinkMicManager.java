// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The link-mic control of one SDK.
 */
public interface ILinkMicManager {
}
