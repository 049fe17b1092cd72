package com.tencent.now.app.shortvideo.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.nowod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files of a recorded short video: its cover frame, its length, removal; and the camera-busy notice. */
public class MediaUtils {

    public static void showCameraDialog(Activity activity) {
        showCameraDialog(activity, false);
    }

    /** Tells the user the camera can't be opened; finishOnClose closes the activity with it. */
    public static void showCameraDialog(final Activity activity, final boolean finishOnClose) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.camera_unavailable)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static Bitmap getVideoThumb(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /** Saves the cover beside the video as a JPEG and returns its path, or null on failure. */
    public static String saveVideoThumb(String videoPath, Bitmap bitmap) {
        if (videoPath == null || bitmap == null) {
            return null;
        }
        String picPath = videoPath + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return picPath;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void removeFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Length of the video in milliseconds, 0 when it can't be read. */
    public static long getVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
