/*
 * Each addFace stores a DrawableFaceItem and its LayerParams at the same index and then
 * invalidates the owner view. draw walks both lists together, moving the canvas to each item's
 * centre plus its translation, then rotating and scaling. The item draws itself at the origin, and
 * the caption is drawn in the same moved frame. The owner view must call draw from its own
 * drawing.
 */
package com.tencent.now.edittools.doodle.item.face;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import talvarix.internal.DrawableFaceItem;

/**
 * The doodle's sticker layer: faces added with their placement, drawn in order over the doodle,
 * each with its optional caption under it.
 */
public class FaceLayer {

    /**
     * Where a face goes: centre, scale, rotation (degrees), extra translation, size, and a caption
     * with its colour and size (px).
     */
    public static class LayerParams {
        public PointF center;
        public float scale;
        public float rotation;
        public float translateX;
        public float translateY;
        public int width;
        public int height;
        public String text;
        public int textColor;
        public int textSize;

        public LayerParams(float centerX, float centerY, float scale, float rotation, float translateX, float translateY,
                           int width, int height, String text, int textColor, int textSize) {
            this.center = new PointF(centerX, centerY);
            this.scale = scale;
            this.rotation = rotation;
            this.translateX = translateX;
            this.translateY = translateY;
            this.width = width;
            this.height = height;
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
        }
    }

    private final View owner;
    /**
     * Index-aligned with faceParams: entry i of each belongs to the same face.
     */
    private final List<DrawableFaceItem> faces = new ArrayList<>();
    private final List<LayerParams> faceParams = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceLayer(View owner) {
        this.owner = owner;
        // Centred alignment puts each caption's middle on the face's centre line.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addFace(String faceTag, String faceId, Drawable drawable, LayerParams params) {
        faces.add(new DrawableFaceItem(drawable, params, faceId, faceTag));
        faceParams.add(params);
        // Invalidating the owner makes the new face appear on its next draw.
        owner.invalidate();
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < faces.size(); i++) {
            DrawableFaceItem face = faces.get(i);
            LayerParams params = faceParams.get(i);
            canvas.save();
            // Translate, rotate, then scale: rotation turns about the face's centre, and scaling
            // grows the face from that centre.
            canvas.translate(face.center.x + face.translateX, face.center.y + face.translateY);
            canvas.rotate(face.rotation);
            canvas.scale(face.scale, face.scale);
            face.draw(canvas, false);
            if (params.text != null) {
                textPaint.setColor(params.textColor);
                textPaint.setTextSize(params.textSize);
                // The baseline sits textSize below the face's bottom edge in the scaled frame:
                // height 100 and textSize 30 give y 80, and the caption scales and turns with its
                // face.
                canvas.drawText(params.text, 0, face.height / 2f + params.textSize, textPaint);
            }
            // Restoring after each face means the next face's transform starts from the untouched
            // canvas.
            canvas.restore();
        }
    }
}
