/*
 * Extracts cover thumbnails from a short video, writes them as image files into one cache
 * directory on external storage, and reports each saved file to a listener. generateCoversInRange
 * clamps a time range and picks a frame count. It then calls generateCoverFrames, which sizes the
 * thumbnails from the video's dimensions and rotation and grabs frames through the native trimmer.
 * If that path is unsupported, fails to initialise or throws an exception, generateCovers samples
 * the whole video with MediaMetadataRetriever instead. The metadata helpers each open and release
 * their own retriever and return 0 when the file is missing or unreadable; clearCoverCache empties
 * the shared directory on an IO thread.
 */
package com.tencent.biz.qqstory.editvideo.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tencent.biz.qqstory.editvideo.widget.UIUtils;
import com.tencent.maxvideo.trim.TrimNative;
import com.tencent.mobileqq.activity.richmedia.trimvideo.video.utils.ThumbnailUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.thread.ThreadPoolAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoSelectCoverUtils
{
    /**
     * Both generators write here, and clearCoverCache deletes from here; the trailing slash lets
     * file names be appended directly.
     */
    private static final String coverDirectory = Environment.getExternalStorageDirectory() +
                                                "/Tencent/now/shortvideo/cover/";

    /**
     * Half of the screen width left after subtracting 39dp, e.g. a 1080px screen at density 3
     * gives (int)(1080 - 117) / 2 = 481, truncated by integer division.
     */
    public static int getDefaultCoverWidth(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, dm);
        return (int) (dm.widthPixels - width) / 2;
    }


    public static int dp39ToPx(Context context)
    {
        return dpToPx(context, 39);
    }

    public static int dp52ToPx(Context context)
    {
        return dpToPx(context, 52);
    }

    /**
     * The float result is truncated, so 52dp at density 2.75 gives 143 but fractional pixels are
     * dropped.
     */
    public static int dpToPx(Context context, int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Invoked synchronously on the generating thread, with the loop index and the full path of the
     * file just saved.
     */
    public interface CoverGenerateListener
    {
        void onFrameGenerate(int index, String frame);
    }

    /**
     * Returns 0 for a null or missing file or absent metadata; exceptions from setDataSource or
     * parseInt are not caught and reach the caller, though the finally block still releases the
     * retriever.
     */
    public static int getVideoRotation(String videoFileName)
    {
        int rotation = 0;

        if (videoFileName != null && isVideoFileExists(videoFileName))
        {
            MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
            try
            {
                localMediaMetadataRetriever.setDataSource(videoFileName);
                String stringRotation;
                stringRotation = localMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (stringRotation != null)
                {
                    if (!TextUtils.isEmpty(stringRotation))
                    {
                        rotation = Integer.parseInt(stringRotation);
                    }
                }
            }
            finally
            {
                releaseRetriever(localMediaMetadataRetriever);
            }
        }

        return rotation;
    }


    /**
     * Frames are taken every (endTimeMs - startTimeMs) / frameNum ms starting at startTimeMs; each
     * JPEG is saved before the listener hears about it.
     */
    public static void generateCoverFrames(Context context, String videoPath, CoverGenerateListener coverGenerateListener, int frameNum, long startTimeMs, long endTimeMs)
    {
        if (videoPath == null || !isVideoFileExists(videoPath))
        {
            return;
        }
        boolean result = false;
        File f = new File(coverDirectory);
        if (!f.exists())
        {
            // Created before frames are written because saveBitmap only creates the file, not
            // missing parent folders.
            f.mkdirs();
        }

        int videoRotation = getVideoRotation(videoPath);

        int videoWidth = getVideoWidth(videoPath);
        int videoHeight = getVideoHeight(videoPath);
        int covertWidth = UIUtils.getThumbnailWidth(context);
        int covertHeight = UIUtils.getThumbnailHeight(context);

        // For an unrotated landscape video, the thumbnail keeps the thumbnail width and takes its
        // height from the video's aspect ratio.
        if (videoRotation == 0 || videoRotation == 180)
        {
            if (videoWidth > videoHeight)
            {
                // Simplifies to covertWidth * videoHeight / videoWidth; e.g. width 100 for a
                // 1920x1080 video gives 150 * (100 / (0.1389 * 1920)) ≈ 56.25, truncated to 56.
                covertHeight = (int)(covertHeight * (covertWidth * 1.0f / ((covertHeight * 1.0f / videoHeight) * videoWidth)));
                videoWidth = covertWidth;
                videoHeight = covertHeight;
            }
        }

        // A 90° video always has its width and height swapped, a 270° video only when it is wider
        // than tall, so the bitmap matches the displayed orientation.
        if (videoRotation == 90 || (videoRotation == 270 && videoWidth > videoHeight))
        {
            int width = videoWidth;

            videoWidth = videoHeight;
            videoHeight = width;
        }

        // Any failure while initialising the native decoder leaves result false, which routes the
        // work to the retriever fallback below.
        try
        {
            ThumbnailUtils.init(videoPath ,videoWidth ,videoHeight ,0 ,0 ,videoWidth ,videoHeight);
            result = true;
        }
        catch (Throwable e)
        {

        }

        // E.g. a 0–20000 ms range with 15 frames gives steps of 1333 ms.
        long micTimeSpan = (endTimeMs - startTimeMs) / frameNum;

        if (UIUtils.isTrimNativeSupported() && result)
        {
            try
            {
                for (int i = 0; i < frameNum; ++i)
                {
                    // Names come from the current millisecond clock, so each frame's name depends
                    // on when it is written.
                    String coverName = coverDirectory + "shortvideocover_" + System.currentTimeMillis() + ".jpg";
                    Bitmap target = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);

                    // A zero return is treated as success; any other value logs and returns, so
                    // later frames are neither generated nor handed to the fallback.
                    if (TrimNative.getThumbnail(startTimeMs, startTimeMs, target) == 0)
                    {
                        saveBitmap(target, Bitmap.CompressFormat.JPEG, 100, coverName);
                    }
                    else
                    {
                        QLog.e("VideoSelectCover", 2, "TrimNative return error!");

                        return;
                    }

                    startTimeMs += micTimeSpan;

                    if (coverGenerateListener != null)
                    {
                        coverGenerateListener.onFrameGenerate(i, coverName);
                    }
                }

            }catch (Exception e){
                QLog.e("VideoSelectCover", 2, "create bitmap error :%s", e);

                generateCovers(videoPath, coverGenerateListener);
            }

        }
        else
        {
            generateCovers(videoPath, coverGenerateListener);
        }
    }

    public static void generateCoversInRange(Context context, final String videoPath, CoverGenerateListener coverGenerateListener, long startTimeMs, long endTimeMs)
    {
        long videoDuration = getVideoDuration(videoPath);

        QLog.d("VideoSelectCover", 2, "duration : " + videoDuration + "ms");

        // -1 means "to the end"; an end past the real duration is also clamped to it.
        if (endTimeMs == -1 || endTimeMs > videoDuration) {
            endTimeMs = videoDuration;
        }
        if (startTimeMs < 0) {
            startTimeMs = 0;
        }
        if (startTimeMs > endTimeMs){
            // an inverted range falls back to the whole video
            startTimeMs = 0;
            endTimeMs = videoDuration;
        }

        // Same rule as generateCovers: a span under 15 seconds yields 10 frames, otherwise 15,
        // e.g. 12000 ms gives 10 frames 1200 ms apart.
        int frameNum = (endTimeMs - startTimeMs) / 1000 < 15 ? 10 : 15;

        generateCoverFrames(context, videoPath, coverGenerateListener, frameNum, startTimeMs, endTimeMs);
    }

    /**
     * True only for an existing regular file; a directory, a missing path or an exception all give
     * false.
     */
    public static boolean isVideoFileExists(String imagePath)
    {
        try
        {
            File file = new File(imagePath);
            if (file.exists() && file.isFile()) {
                QLog.d("VideoSelectCover", 2, imagePath + "--------->file have exist");

                return true;
            } else {
                QLog.d("VideoSelectCover", 2, imagePath + "---------->file not exists");

                return false;
            }
        }
        catch (Exception e)
        {
            QLog.d("VideoSelectCover", 2, "--------->fileIsExists exception");

            e.printStackTrace();
        }

        return false;
    }

    public static void clearCoverCache()
    {
        // Deletion runs on the IO thread, so the files may still exist when this method returns.
        ThreadPoolAdapter.postToIoThread(new Runnable()
        {
            @Override
            public void run()
            {
                File directory = new File(coverDirectory);
                if (directory.isDirectory())
                {
                    for (File file : directory.listFiles())
                    {
                        // Only direct entries are removed; File.delete fails for a subdirectory
                        // that is not empty.
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * Returns 0 for a missing file, API levels below 10, absent metadata or any exception while
     * reading or parsing.
     */
    public static int getVideoWidth(String videoPath)
    {
        int videoWidth = 0;
        if (videoPath != null && isVideoFileExists(videoPath))
        {
            if (Build.VERSION.SDK_INT >= 10)
            {
                MediaMetadataRetriever retriever = null;
                try
                {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                    // Released before parsing so the retriever is freed even if the value turns
                    // out unusable.
                    releaseRetriever(retriever);
                    if (width != null)
                    {
                        videoWidth = Integer.valueOf(width);
                    }
                }
                catch (Exception e)
                {
                    if (QLog.isColorLevel())
                    {
                        QLog.d("VideoSelectCover", 2, "MediaMetadataRetriever Exception" + e.getMessage());
                    }

                    releaseRetriever(retriever);
                }
            }
        }

        return videoWidth;
    }

    public static int getVideoHeight(String videoPath)
    {
        int videoHeight = 0;
        if (videoPath != null && isVideoFileExists(videoPath))
        {
            if (Build.VERSION.SDK_INT >= 10)
            {
                MediaMetadataRetriever retriever = null;
                try
                {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                    releaseRetriever(retriever);
                    if (height != null)
                    {
                        videoHeight = Integer.valueOf(height);
                    }
                }
                catch (Exception e)
                {
                    if (QLog.isColorLevel())
                    {
                        QLog.d("VideoSelectCover", 2, "MediaMetadataRetriever Exception" + e.getMessage());
                    }

                    releaseRetriever(retriever);
                }
            }
        }

        return videoHeight;
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever)
    {
        if (retriever != null)
        {
            // The IOException declared by release is swallowed so callers never see a failure
            // while cleaning up.
            try { retriever.release(); } catch (IOException e) { }
        }
    }

    /**
     * Duration in milliseconds as reported by the container metadata; 0 signals any failure.
     */
    public static long getVideoDuration(String videoPath)
    {
        if (videoPath != null && isVideoFileExists(videoPath))
        {
            if (Build.VERSION.SDK_INT >= 10)
            {
                MediaMetadataRetriever retriever = null;
                try
                {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null)
                    {
                        long videoDuration = Long.valueOf(duration);
                        releaseRetriever(retriever);
                        return videoDuration;
                    }
                    releaseRetriever(retriever);
                }
                catch (Exception e)
                {
                    releaseRetriever(retriever);
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Samples the whole video from 0 ms, regardless of any range the caller had, and saves PNG
     * files instead of the JPEGs the native path writes.
     */
    public static void generateCovers(String videoPath, CoverGenerateListener coverGenerateListener)
    {
        long beginGenerateCovers = System.currentTimeMillis();
        // 实现从视频生成图片
        if (videoPath == null || !isVideoFileExists(videoPath))
        {
            return ;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            File f = new File(coverDirectory);
            if (!f.exists())
            {
                f.mkdirs();
            }
            retriever.setDataSource(videoPath);
            // A missing duration makes parseInt throw, which jumps to the catch and produces no
            // covers.
            int duration = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));

            QLog.d("VideoSelectCover", 2, "duration : "+duration + "ms");

            int gap_count = 15;
            if (duration / 1000 < 15) {
                gap_count = 10;
            }

            // E.g. 30000 ms gives 15 frames 2000 ms apart, at 0, 2000, …, 28000 ms.
            long gap_duration = duration / gap_count;
            Bitmap bitmap = null;

            long currentTime = 0L;
            for (int i = 0; i < gap_count; i++) {

                String coverName = coverDirectory + "shortvideocover_" + System.currentTimeMillis() + ".png";
                // getFrameAtTime expects microseconds, hence the factor 1000 on the millisecond
                // position.
                bitmap = retriever.getFrameAtTime(currentTime*1000l);
                currentTime += gap_duration;

                // A frame the retriever cannot decode is skipped silently, so reported indices can
                // have gaps.
                if (bitmap != null)
                {
                    saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, coverName);

                    if (coverGenerateListener != null)
                    {
                        coverGenerateListener.onFrameGenerate(i, coverName);
                    }
                }
            }

            retriever.release();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            if (retriever != null)
            try { retriever.release(); } catch (IOException e) { }
        }

        long costTime = System.currentTimeMillis() - beginGenerateCovers;

        QLog.d("VideoSelectCover", 2, "生成cover 花费时间 : "+ costTime +"ms");

    }

    /**
     * True means the file was opened and compress ran without an exception; the stream is closed
     * in finally either way.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path)
    {
        if (bitmap == null)
        {
            return false;
        }

        boolean result = false;
        File f = new File(path);
        FileOutputStream fOutputStream = null;

        try
        {
            if (!f.exists())
            {
                f.createNewFile();
            }
            fOutputStream = new FileOutputStream(f);
            bitmap.compress(format, quality, fOutputStream);
            result = true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fOutputStream != null)
            {
                try
                {
                    fOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the position of the first element equal to path, or 0 when the list is empty, path
     * is empty or nothing matches, so 0 cannot tell "not found" from a match at the first slot.
     */
    public static int indexOfPath(String path, ArrayList<String> paths)
    {
        int index = 0;

        if (paths == null || paths.size() == 0 || TextUtils.isEmpty(path))
        {
            return index;
        }

        for (int i = 0; i < paths.size(); i++)
        {
            if (paths.get(i).equals(path))
            {
                return i;
            }
        }

        return index;
    }

}
