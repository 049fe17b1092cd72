/*
 * Holds one picture's URL and pixel size; the empty constructor leaves all fields at defaults, to
 * be set directly.
 */
package com.tencent.shortvideoplayer.data;

/** One picture of a picture feed. */
public class ImageData {
    public String imageUrl;
    public int imageWidth;
    public int imageheight;

    public ImageData() {
    }

    public ImageData(String imageUrl, int imageWidth, int imageheight) {
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageheight = imageheight;
    }
}
