/*
 * Draws a full-screen rectangle through a TextureHolder, taking vertices and texture coordinates
 * from a Drawable2d.
 */
package com.tencent.egl;

public class TextureDrawer {
    private final Drawable2d drawable = new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);
    private TextureHolder program;

    public TextureDrawer(TextureHolder program) {
        this.program = program;
    }

    public int getTextureId() {
        return this.program.getTextureId();
    }

    public void draw(int bufferHandle, float[] texMatrix) {
        // Passes the identity matrix as the vertex transform and texMatrix for texture
        // coordinates, drawing from vertex 0 across all of the rectangle's vertices.
        this.program.draw(GlUtil.IDENTITY_MATRIX, this.drawable.getVertexArray(), 0, this.drawable.getVertexCount(), this.drawable.getCoordsPerVertex(), this.drawable.getVertexStride(), texMatrix, this.drawable.getTexCoordArray(), bufferHandle, this.drawable.getTexCoordStride());
    }

    /**
     * The holder's own release runs only when oes is true, but the reference is dropped either
     * way, so draw and getTextureId cannot be used afterwards.
     */
    public void release(boolean oes) {
        TextureHolder textureHolder = this.program;
        if (textureHolder != null) {
            if (oes) {
                textureHolder.release();
            }
            this.program = null;
        }
    }
}
