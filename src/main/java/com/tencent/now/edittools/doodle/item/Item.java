package com.tencent.now.edittools.doodle.item;

import android.graphics.PointF;

/**
 * An item placed on the doodle: where its centre is, its scale, rotation (degrees), the extra
 * translation and its size in px.
 */
public class Item {
    public PointF center;
    public float scale;
    public float rotation;
    public float translateX;
    public float translateY;
    public int width;
    public int height;
    public boolean visible;

    public Item(PointF center, float scale, float rotation, float translateX, float translateY, int width, int height,
                boolean visible) {
        this.center = new PointF(center.x, center.y);
        this.scale = scale;
        this.rotation = rotation;
        this.translateX = translateX;
        this.translateY = translateY;
        this.width = width;
        this.height = height;
        this.visible = visible;
    }
}
