package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/**
 * Draws the icon along a stroke onto the pad's canvas: one icon, centred on the touch point, each
 * time the finger has moved an icon's width from the last one. Every drawn icon's centre is kept
 * in the vertices; once they are full no more icons are drawn.
 */
public class PathDrawer {

    public interface OnDrawedOneIconListener {
        void onDrawedOneIcon();
    }

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas canvas;
    private Bitmap icon;
    private VertexStack vertices = new VertexStack();
    private OnDrawedOneIconListener listener;
    private float lastX;
    private float lastY;

    public PathDrawer(Context context) {
        this.context = context;
    }

    public void setOnDrawedOneIconListener(OnDrawedOneIconListener listener) {
        this.listener = listener;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public VertexStack getVertices() {
        return vertices;
    }

    public int getIconHeight() {
        return icon == null ? 0 : icon.getHeight();
    }

    public void startPath(float x, float y) {
        drawIcon(x, y);
    }

    public void addPoint(float x, float y) {
        if (icon == null) {
            return;
        }
        float dx = x - lastX;
        float dy = y - lastY;
        if (dx * dx + dy * dy >= (float) icon.getWidth() * icon.getWidth()) {
            drawIcon(x, y);
        }
    }

    public void finishPath() {
    }

    public void clear() {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        vertices = new VertexStack();
    }

    private void drawIcon(float x, float y) {
        lastX = x;
        lastY = y;
        if (icon == null || canvas == null || vertices.isFull()) {
            return;
        }
        canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, paint);
        vertices.push(new VertexItem(x, y));
        if (listener != null) {
            listener.onDrawedOneIcon();
        }
    }
}
