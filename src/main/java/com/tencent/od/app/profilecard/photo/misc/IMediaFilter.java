/*
 * Implemented by MediaFileFilter; AlbumUtil calls filter once per row to skip unwanted types.
 */
package com.tencent.od.app.profilecard.photo.misc;

/**
 * 相册里显示哪些媒体。
 */
public interface IMediaFilter {

    boolean showImage();

    boolean showVideo();

    /**
     * @return true 表示这个类型的文件不显示
     */
    boolean filter(String mimeType);
}
