// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * Told about the renderer's OES surface texture.
 */
public interface ISurfaceTextureRenderListener {
}
