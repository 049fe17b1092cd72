package com.tencent.now.edittools.doodle.item.text;

/**
 * The text of a doodle text layer: its colour (ARGB), the width it wraps at (px) and the text.
 */
public class TextInfo {
    public int color;
    public int maxWidth;
    public String text;

    public void copyFrom(TextInfo other) {
        this.color = other.color;
        this.maxWidth = other.maxWidth;
        this.text = other.text;
    }
}
