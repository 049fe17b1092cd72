// Stand-in for the AEKit render SDK's GL frame (com.tencent.aekit.openrender.internal.Frame, not served): a texture
// (and its framebuffer) a filter renders into. a(): its texture; f(): whether the frame was given back already; d(): gives it back,
// deleting its GL objects.
package com.tencent.aekit.openrender.internal;

import android.opengl.GLES20;

public class Frame {
    private int textureId;
    private int framebufferId;
    private boolean released;

    public Frame(int textureId, int framebufferId) {
        this.textureId = textureId;
        this.framebufferId = framebufferId;
    }


    public int a() {
        return textureId;
    }

    public boolean f() {
        return released;
    }

    public void d() {
        if (released) {
            return;
        }
        released = true;
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
