// Stand-in for the story SDK's photo helpers (com.tencent.biz.qqstory.photo.util, not served): loads an
// image into a view at a target size (through the served Universal Image Loader), grabs a video's first
// frame and saves a bitmap as a JPEG beside the video.
package com.tencent.biz.qqstory.photo.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoUtil {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).build();

    public static void loadImage(ImageView view, String uri, int width, int height) {
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), OPTIONS, new ImageSize(width, height), null, null);
    }

    public static void loadImage(ImageView view, String uri, int size) {
        loadImage(view, uri, size, size);
    }

    /** The video's first frame, or null. */
    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Saves bitmap as "<videoPath>.jpg"; returns its path, or null when there is nothing to save. */
    public static String saveBitmap(String videoPath, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = videoPath + ".jpg";
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
