// Stand-in for the video-view layout of the audio-video SDK (outside code): the four video tiles of a
// stage layout, as VideoSizeConfigProvider builds them.
package com.cyvalix.videoview;

public class VideoSizeConfig {

    public final boolean flag;
    public final float height;
    public final int defaultSize;
    public final VideoSize[] sizes;

    public VideoSizeConfig(boolean flag, float height, int defaultSize, VideoSize... sizes) {
        this.flag = flag;
        this.height = height;
        this.defaultSize = defaultSize;
        this.sizes = sizes;
    }

    public static class VideoSize {
        public final boolean visible;
        public final float x;
        public final float y;
        public final float width;
        public final float height;
        public final float offsetX;
        public final float offsetY;

        public VideoSize(boolean visible, float x, float y, float width, float height) {
            this(visible, x, y, width, height, 0F, 0F);
        }

        public VideoSize(boolean visible, float x, float y, float width, float height, float offsetX, float offsetY) {
            this.visible = visible;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }
}
