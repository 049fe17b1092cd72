/*
 * Holds a sticker's per-slot texts and selection state for subclasses, which report their slot
 * count and size and draw themselves in onDraw. The static getLayoutWidth measures laid-out text,
 * and getHighlightPaint supplies one lazily built stroke paint for the frame around the selected
 * slot.
 */
package com.qq.im.capture.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A text sticker of the capture editor: a type, one text per editable slot (starting from the
 * captions), the subclass's drawing, and a highlight frame around the selected slot.
 */
public abstract class DynamicTextItem {

    protected int type;
    protected List<String> texts = new ArrayList<>();
    protected StaticLayout staticLayout;
    /**
     * -1 means no slot is selected, because no list index equals it.
     */
    private int selectedIndex = -1;
    private Paint highlightPaint;

    public DynamicTextItem(int type, List<String> captions) {
        this.type = type;
        texts.addAll(captions);
    }

    public void setText(int index, String text) {
        // Pads missing slots with empty strings so that an index past the end grows the list; for
        // example, setText(3, s) on two texts adds slots 2 and 3, then sets slot 3.
        while (texts.size() <= index) {
            texts.add("");
        }
        texts.set(index, text);
    }

    public String getText(int index) {
        // An index at or past the end reads as an empty string instead of throwing.
        return index < texts.size() ? texts.get(index) : "";
    }

    /**
     * text cut to at most max characters.
     */
    public String limitText(int max, String text) {
        return text.length() > max ? text.substring(0, max) : text;
    }

    public int getDefaultTextIndex() {
        return 0;
    }

    public boolean isSelected(int index) {
        return selectedIndex == index;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public Paint getHighlightPaint() {
        // Built on the first request and then reused: a 3-pixel anti-aliased white outline, not a
        // fill.
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);
            highlightPaint.setStyle(Paint.Style.STROKE);
            highlightPaint.setStrokeWidth(3f);
            highlightPaint.setColor(Color.WHITE);
        }
        return highlightPaint;
    }

    /**
     * The widest line of layout.
     */
    public static float getLayoutWidth(StaticLayout layout) {
        float width = 0;
        // Takes the largest per-line width, which is narrower than the layout's set width when no
        // line fills it.
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        return width;
    }

    public abstract int getTextCount();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract boolean isEditable();

    protected abstract void onDraw(Canvas canvas);
}
