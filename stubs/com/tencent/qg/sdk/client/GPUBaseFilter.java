// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the filter that draws a canvas texture onto the view; it does no GPU work here.
package com.tencent.qg.sdk.client;

public class GPUBaseFilter {
    private int outputWidth;
    private int outputHeight;

    public void init() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void drawTexture(int textureId, float[] vertexMatrix, float[] textureMatrix) {
    }
}
