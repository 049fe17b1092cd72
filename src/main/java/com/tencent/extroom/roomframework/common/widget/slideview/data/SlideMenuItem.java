/*
 * Plain holder for one menu entry's width, height, margin, title, icon and background; numeric
 * fields default to 0 and object fields to null.
 */
package com.tencent.extroom.roomframework.common.widget.slideview.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SlideMenuItem {

    private Context context;
    private int width;
    private int height;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int margin;

    /**
     * The context is used only to look up drawables in setBackgroundRes.
     */
    public SlideMenuItem(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Resolves the resource through the context's Resources with the single-argument getDrawable,
     * which Android deprecated, and the annotation silences that warning; this replaces any
     * background given earlier to setBackground.
     */
    @SuppressWarnings("deprecation")
    public void setBackgroundRes(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
