package com.tencent.mobileqq.activity.richmedia;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Maps a tap on the preview surface to the camera's focus/metering area (the camera's -1000..1000
 * space), with the front camera's mirroring.
 */
public class NewFlowCameraOperator {
    private boolean mirror;
    private final Matrix matrix = new Matrix();

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Sets up the surface -> camera mapping for a preview of previewWidth x previewHeight shown on
     * the surface (the preview is rotated by 90 degrees on the surface).
     */
    public void prepareMatrix(int previewWidth, int previewHeight, int surfaceWidth, int surfaceHeight) {
        Matrix toSurface = new Matrix();
        toSurface.setScale(mirror ? -1 : 1, 1);
        toSurface.postRotate(90);
        toSurface.postScale(surfaceWidth / 2000f, surfaceHeight / 2000f);
        toSurface.postTranslate(surfaceWidth / 2f, surfaceHeight / 2f);
        toSurface.invert(matrix);
    }

    /**
     * A square around (x, y), areaCoefficient times a fifth of the surface's shorter side, in camera
     * coordinates and kept inside -1000..1000.
     */
    public Rect calculateTapArea(float x, float y, int surfaceWidth, int surfaceHeight, float areaCoefficient) {
        float half = Math.min(surfaceWidth, surfaceHeight) / 10f * areaCoefficient;
        RectF area = new RectF(x - half, y - half, x + half, y + half);
        matrix.mapRect(area);
        return new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
    }

    private static int clamp(float v) {
        return (int) Math.max(-1000, Math.min(1000, v));
    }
}
