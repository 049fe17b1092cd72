/*
 * Three filters chosen by image and video flags; filter keeps only image or video MIME types that
 * the flags allow.
 */
package com.tencent.od.app.profilecard.photo.misc;

/**
 * 媒体过滤方式，按序号从 intent 传递：0 图片和视频，1 只要图片，2 只要视频。
 */
public enum MediaFileFilter implements IMediaFilter {

    MEDIA_FILTER_DEFAULT(true, true),
    MEDIA_FILTER_SHOW_IMAGE(true, false),
    MEDIA_FILTER_SHOW_VIDEO(false, true);

    private final boolean image;
    private final boolean video;

    MediaFileFilter(boolean image, boolean video) {
        this.image = image;
        this.video = video;
    }

    public static MediaFileFilter filterOfOrdinal(int ordinal) {
        // Depends on declaration order, so reordering the constants changes what a passed number
        // means; an out-of-range number throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }

    @Override
    public boolean showImage() {
        return image;
    }

    @Override
    public boolean showVideo() {
        return video;
    }

    @Override
    public boolean filter(String mimeType) {
        String[] type = MimeHelper.parseMimeType(mimeType);
        if (type == null) {
            return true;
        }
        if ("image".equals(type[0])) {
            // Example: "image/png" under MEDIA_FILTER_SHOW_VIDEO returns !false, so the row is
            // skipped.
            return !image;
        }
        if ("video".equals(type[0])) {
            return !video;
        }
        // Unparseable types and any type other than image or video are always skipped.
        return true;
    }
}
