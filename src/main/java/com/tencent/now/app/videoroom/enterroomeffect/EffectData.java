/*
 * Holds one piece of an entry effect: type 2 is an image fetched from imageUrl into image, and
 * type 1 is text with color and trunc.
 */
package com.tencent.now.app.videoroom.enterroomeffect;

import android.graphics.Bitmap;

public class EffectData
{
    public int type;
    public Bitmap image;
    public String text;
    public int color;
    public boolean trunc;
    public String imageUrl;

    public EffectData(int type)
    {
        this.type = type;
    }

    public void reset()
    {
        image = null;
        text = null;
        imageUrl = null;
    }
}
