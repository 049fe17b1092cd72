/*
 * Packages FFmpeg jobs as command units and hands them to the shared FFmpeg instance. Each unit
 * holds a numeric command type, an ordered argument list and a response callback. The single-step
 * methods wrap the caller's arguments and callback in one unit. remuxVideo and the
 * background-music methods chain several units through temporary files, so one unit's output path
 * is the next unit's input, and list order is execution order. Wrapper callbacks log, report
 * timings, forward events to the caller and delete the temporary files in the last unit's
 * onFinish. Every entry point ends the same way: enqueue if a command is running, otherwise
 * execute at once.
 */
package com.tencent.biz.qqstory.utils.ffmpeg;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.biz.qqstory.app.QQStoryConstant;
import com.tencent.biz.qqstory.base.videoupload.VideoCompositeHelper;
import com.tencent.biz.qqstory.support.report.StoryReportor;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.SvConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FFmpegUtils {

    /**
     * Receiver for ExtractAudioCallback: gets the command's message string on success, or the
     * failure message as the reason.
     */
    public static interface ExtractAudioListener {
        public abstract void onFailed(String reason);

        public abstract void onSuccess(String url);
    }
    /**
     * Adapts FFmpegExecuteResponseCallback to an ExtractAudioListener. Only onSuccess and
     * onFailure reach the listener; start, progress and finish events are dropped.
     */
    public static class ExtractAudioCallback implements FFmpegExecuteResponseCallback {

        /**
         * Held through a WeakReference, so a pending job does not keep the listener reachable.
         * Once the listener is collected, results are discarded without notice.
         */
        private WeakReference<FFmpegUtils.ExtractAudioListener> listenerRef;

        public ExtractAudioCallback(FFmpegUtils.ExtractAudioListener listener) {
            this.listenerRef = new WeakReference(listener);
        }

        public void onStart() {
        }

        public void onProgress(String progress) {
        }

        public void onSuccess(String message) {
            // Nothing is delivered when the reference is null or its listener has been
            // garbage-collected; the same guard protects onFailure.
            if (this.listenerRef != null && this.listenerRef.get() != null) {
                this.listenerRef.get().onSuccess(message);
            }
        }

        public void onFailure(String message) {
            if (this.listenerRef != null && this.listenerRef.get() != null) {
                this.listenerRef.get().onFailed(message);
            }
        }

        public void onFinish(boolean success) {
        }
    }
    /**
     * Times a job from onStart to onSuccess and reports the elapsed time as a "play_video" event.
     * Failures are forwarded to the optional wrapped callback and logged.
     */
    public static class ExecuteFhlipResponseCallback implements FFmpegExecuteResponseCallback {

        /**
         * Set from uptimeMillis in onStart and subtracted in onSuccess. If onStart has not run
         * first, the reported duration is the whole uptime since boot.
         */
        public long startTime;
        /**
         * Optional downstream callback. It receives only onFailure, and a null value is skipped.
         */
        public FFmpegExecuteResponseCallback callback;

        public void onStart() {
            this.startTime = SystemClock.uptimeMillis();
        }

        public void onSuccess(String message) {
            // Elapsed uptime in milliseconds, sent as a string, e.g. start 5000 and success at
            // 7300 report "2300".
            String duration = String.valueOf(SystemClock.uptimeMillis() - this.startTime);
            StoryReportor.reportEvent((Object) "play_video", "down_watermark_hfliptime", 0, 0, duration);
            if (QLog.isColorLevel()) {
                QLog.d(FFmpeg.TAG, 2, "play_video down_watermark_hfliptime:" + duration);
            }
        }

        public void onFailure(String message) {
            if (this.callback != null) {
                this.callback.onFailure(message);
            }
            if (QLog.isColorLevel()) {
                QLog.e(FFmpeg.TAG, 2, "play_video hflip video Error:" + message);
            }
        }

        public void onFinish(boolean success) {
        }

        public void onProgress(String message) {
        }
    }
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

    /**
     * Queues one unit of command type 12 with arguments in the order source path, mode,
     * destination path. The caller's callback is attached directly, so it receives every event the
     * FFmpeg instance emits.
     */
    public static void flipVideo(Context context, String srcPath, String mode, String distPath, FFmpegExecuteResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
        FFmpegCommandUnit fFmpegCommandUnit = new FFmpegCommandUnit();
        fFmpegCommandUnit.cmdType = 12;
        fFmpegCommandUnit.arguments = new ArrayList<Object>() {

            {
                add(srcPath);
                add(mode);
                add(distPath);
            }
        };
        fFmpegCommandUnit.callback = callback;
        units.add(fFmpegCommandUnit);
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        // Dispatch rule shared by every entry point here: add the units behind a running command,
        // or start them immediately when the instance is idle.
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }

    /**
     * Runs two units in sequence: type 16 splits the source into a temporary .h264 file and a
     * temporary .m4a file, then type 17 combines those two into distPath. Both temporary files are
     * deleted when the second unit finishes.
     */
    public static void remuxVideo(final Context context, final String srcPath, final String distPath, final FFmpegExecuteResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        String tmpH264 = null;
        String tmpAudio = null;
        // Temporary names replace the extension with a millisecond timestamp, e.g. "/v/a.mp4"
        // becomes "/v/a<millis>.h264" and "/v/a<millis>.m4a". A path without a dot keeps its full
        // text as the prefix. The two names read the clock separately, so their timestamps can
        // differ.
        int index = srcPath.lastIndexOf('.');
        if (index <= -1 || index >= srcPath.length()) {
            tmpH264 = srcPath + System.currentTimeMillis() + ".h264";
            tmpAudio = srcPath + System.currentTimeMillis() + ".m4a";
        } else {
            tmpH264 = srcPath.substring(0, index) + System.currentTimeMillis() + ".h264";
            tmpAudio = srcPath.substring(0, index) + System.currentTimeMillis() + ".m4a";
        }
        if (tmpAudio != null && tmpH264 != null) {
            // Effectively-final copies so the anonymous argument lists and callbacks below can
            // capture the paths.
            final String h264Path = tmpH264;
            final String tmpAudio2 = tmpAudio;
            ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
            // first split the source into a raw h264 stream and an audio file
            FFmpegCommandUnit fFmpegCommandUnit = new FFmpegCommandUnit();
            fFmpegCommandUnit.cmdType = 16;
            fFmpegCommandUnit.arguments = new ArrayList<Object>() {

                {
                    add(srcPath);
                    add(h264Path);
                    add(tmpAudio2);
                }
            };
            // The caller hears from this first stage only on failure. Its success is just logged
            // and its start is not forwarded, so the caller's onStart comes from the second stage.
            fFmpegCommandUnit.callback = new ExecuteBinResponseCallback() {

                public void onStart() {
                    super.onStart();
                }

                public void onSuccess(String message) {
                    // Cost is computed from the callback's startime field and appears only in the
                    // log.
                    String costTime = String.valueOf(System.currentTimeMillis() - this.startime);
                    if (QLog.isColorLevel()) {
                        QLog.w(FFmpeg.TAG, 2, "重新：" + costTime + "\n" + message);
                    }
                }

                public void onFailure(String message) {
                    if (QLog.isColorLevel()) {
                        QLog.e(FFmpeg.TAG, 2, message);
                    }
                    callback.onFailure(message);
                }
            };
            units.add(fFmpegCommandUnit);
            // then mux both parts back into the destination file
            FFmpegCommandUnit fFmpegCommandUnit2 = new FFmpegCommandUnit();
            fFmpegCommandUnit2.cmdType = 17;
            fFmpegCommandUnit2.arguments = new ArrayList<Object>() {

                {
                    add(h264Path);
                    add(tmpAudio2);
                    add(distPath);
                }
            };
            // The second stage drives the caller's onStart, onSuccess, onFailure and onFinish.
            fFmpegCommandUnit2.callback = new ExecuteBinResponseCallback() {

                public void onStart() {
                    super.onStart();
                    callback.onStart();
                }

                public void onSuccess(String data) {
                    String costTime = String.valueOf(System.currentTimeMillis() - this.startime);
                    callback.onSuccess(data);
                }

                public void onFailure(String data) {
                    callback.onFailure(data);
                }

                // Removes both intermediates whether or not the job succeeded, then forwards the
                // finish flag, so the caller never sees the temporary files after onFinish.
                public void onFinish(boolean b) {
                    File h264 = new File(h264Path);
                    if (h264.exists()) {
                        h264.delete();
                    }
                    File audio = new File(tmpAudio2);
                    if (audio.exists()) {
                        audio.delete();
                    }
                    callback.onFinish(b);
                }
            };
            units.add(fFmpegCommandUnit2);
            FFmpeg ffmpeg = FFmpeg.getInstance(context, true);
            if (ffmpeg.isCommandRunning()) {
                ffmpeg.enqueueCommands(units);
            } else {
                ffmpeg.executeCommands(units);
            }
        }
    }

    /**
     * One unit of command type 13 taking source and destination paths; the caller's callback is
     * attached directly.
     */
    public static void convertVideo(Context context, String srcPath, String distPath, FFmpegExecuteResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
        FFmpegCommandUnit fFmpegCommandUnit = new FFmpegCommandUnit();
        fFmpegCommandUnit.cmdType = 13;
        fFmpegCommandUnit.arguments = new ArrayList<Object>() {

            {
                add(srcPath);
                add(distPath);
            }
        };
        fFmpegCommandUnit.callback = callback;
        units.add(fFmpegCommandUnit);
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }

    /**
     * One unit of command type 11. The primitives are boxed to Integer and Boolean because the
     * argument list holds Object. The order is source, start, length, bit rate, keep-audio flag,
     * destination.
     */
    public static void clipVideo(Context context, String srcPath, int start, int length, int mediaBitRate, boolean isKeepAudio, String distPath, FFmpegExecuteResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
        FFmpegCommandUnit fFmpegCommandUnit = new FFmpegCommandUnit();
        fFmpegCommandUnit.cmdType = 11;
        fFmpegCommandUnit.arguments = new ArrayList<Object>() {

            {
                add(srcPath);
                add(Integer.valueOf(start));
                add(Integer.valueOf(length));
                add(Integer.valueOf(mediaBitRate));
                add(Boolean.valueOf(isKeepAudio));
                add(distPath);
            }
        };
        fFmpegCommandUnit.callback = callback;
        units.add(fFmpegCommandUnit);
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }

    /**
     * One unit of command type 9 taking source and destination paths, with the caller's callback
     * attached directly.
     */
    public static void picToVideo(Context context, String srcPath, String distPath, FFmpegExecuteResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
        FFmpegCommandUnit fFmpegCommandUnit = new FFmpegCommandUnit();
        fFmpegCommandUnit.cmdType = 9;
        fFmpegCommandUnit.arguments = new ArrayList<Object>() {

            {
                add(srcPath);
                add(distPath);
            }
        };
        fFmpegCommandUnit.callback = callback;
        units.add(fFmpegCommandUnit);
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }

    /**
     * Delegates to the looping and trimming combineBackgroundMusic with video codec argument
     * "h264".
     */
    public static void combineBackgroundMusicH264(Context context, String src, String bgMusiPath, int musicOffset, int musicDuration, long videoLen, String dest, ExecuteBinResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        combineBackgroundMusic(context, src, bgMusiPath, "h264", musicOffset, musicDuration, videoLen, dest, callback);
    }

    /**
     * Uses codec "copy" through the two-step _combinBackgroundMusic. That path takes no video
     * length, so the music is neither looped nor cut to fit the video.
     */
    public static void combineBackgroundMusicCopy(Context context, String src, String bgMusiPath, int musicOffset, int musicDuration, String dest, ExecuteBinResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        _combinBackgroundMusic(context, src, bgMusiPath, "copy", musicOffset, musicDuration, dest, callback);
    }

    /**
     * Same as the h264 variant, but passes "copy" as the codec argument to the looping and
     * trimming path.
     */
    public static void combineBackgroundMusicCopyWithDuration(Context context, String src, String bgMusiPath, int musicOffset, int musicDuration, long videoLen, String dest, ExecuteBinResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        combineBackgroundMusic(context, src, bgMusiPath, "copy", musicOffset, musicDuration, videoLen, dest, callback);
    }

    /**
     * Two units: type 3 clips the music into a temporary file, then type 4 muxes it with the video
     * using videocodec. musicDuration is treated as an end position: offset 3 and musicDuration 10
     * clip 7 units starting at 3.
     */
    private static void _combinBackgroundMusic(Context context, final String src, final String bgMusiPath, final String videocodec, final int musicOffset, final int musicDuration, final String dest, final ExecuteBinResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        String ext = getFileExtension(bgMusiPath);
        File mscTmpDir = new File(QQStoryConstant.TMP_MUSIC_DIR);
        if (!mscTmpDir.exists()) {
            mscTmpDir.mkdirs();
        }
        StringBuffer sb = new StringBuffer();
        // Temporary name is the music path's hashCode, offset and end position plus
        // getFileExtension's result, which already includes the dot. Identical inputs map to the
        // same file.
        sb.append(QQStoryConstant.TMP_MUSIC_DIR).append(bgMusiPath.hashCode()).append("_").append(musicOffset).append("_").append(musicDuration).append(ext);
        final String tmpFileM4p = new String(sb);
        ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
        FFmpegCommandUnit fFmpegCommandUnit = new FFmpegCommandUnit();
        fFmpegCommandUnit.cmdType = 3;
        fFmpegCommandUnit.arguments = new ArrayList<Object>() {

            {
                add(bgMusiPath);
                add(tmpFileM4p);
                add(Integer.valueOf(musicOffset));
                add(Integer.valueOf(musicDuration - musicOffset));
            }
        };
        // Clip stage: on success it only reports and logs the cost. On failure it logs, forwards
        // to the caller and reports a music_clip error.
        fFmpegCommandUnit.callback = new ExecuteBinResponseCallback() {

            public void onStart() {
                super.onStart();
            }

            public void onSuccess(String message) {
                String costTime = String.valueOf(System.currentTimeMillis() - this.startime);
                StoryReportor.reportEvent((Object) "music_composite", "music_clip", 0, 0, costTime);
                if (QLog.isColorLevel()) {
                    QLog.w(FFmpeg.TAG, 2, "音乐截取成功耗时：" + costTime + "\n" + message);
                }
            }

            public void onFailure(String message) {
                if (QLog.isColorLevel()) {
                    QLog.e(FFmpeg.TAG, 2, message);
                }
                callback.onFailure(message);
                StoryReportor.reportError("music_composite", "music_clip", 0, 1);
            }
        };
        units.add(fFmpegCommandUnit);
        FFmpegCommandUnit fFmpegCommandUnit2 = new FFmpegCommandUnit();
        fFmpegCommandUnit2.cmdType = 4;
        fFmpegCommandUnit2.arguments = new ArrayList<Object>() {

            {
                add(src);
                add(tmpFileM4p);
                add(videocodec);
                add(dest);
            }
        };
        // Mux stage: forwards start, success and failure to the caller with timing or error
        // reports. Its onFinish deletes the clipped music file before forwarding.
        fFmpegCommandUnit2.callback = new ExecuteBinResponseCallback() {

            public void onStart() {
                super.onStart();
                callback.onStart();
            }

            public void onSuccess(String data) {
                String costTime = String.valueOf(System.currentTimeMillis() - this.startime);
                StoryReportor.reportEvent((Object) "music_composite", "video_music_composite", 0, 0, costTime);
                callback.onSuccess(data);
            }

            public void onFailure(String data) {
                StoryReportor.reportError("music_composite", "video_music_composite", 0, 1);
                callback.onFailure(data);
            }

            public void onFinish(boolean b) {
                File audio = new File(tmpFileM4p);
                if (audio.exists()) {
                    audio.delete();
                }
                callback.onFinish(b);
            }
        };
        units.add(fFmpegCommandUnit2);
        FFmpeg ffmpeg = FFmpeg.getInstance(context, true);
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }

    /**
     * Writes a concat list file for audioPathList and returns an unqueued unit of command type 19.
     * Its arguments are the list file's canonical path and dstAudioPath. The list file is deleted
     * when the unit finishes.
     */
    private static FFmpegCommandUnit getAudioConcatCommandUnit(List<String> audioPathList, String dstAudioPath, final ExecuteBinResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        // The list file sits in TMP_MUSIC_DIR and is named after dstAudioPath.hashCode(). Any
        // stale copy is deleted first, because the writer below opens in append mode and would
        // otherwise add to old lines.
        final File concatInputFile = new File(QQStoryConstant.TMP_MUSIC_DIR, builder.append(dstAudioPath.hashCode()).append("_concat_input.txt").toString());
        if (concatInputFile.exists()) {
            concatInputFile.delete();
        }
        if (!concatInputFile.getParentFile().exists()) {
            concatInputFile.getParentFile().mkdirs();
        }
        // input list for the concat command, one "file '<path>'" line per audio file
        BufferedWriter bufferedWriter = null;
        // An IOException while writing is only logged; the unit is still built and returned.
        try {
            concatInputFile.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(concatInputFile, true));
            for (int i = 0; i < audioPathList.size(); i++) {
                String audioPath = audioPathList.get(i);
                builder.setLength(0);
                builder.append("file '");
                // Each entry is written in FFmpeg's concat-list form with a canonical path. The
                // same path may appear several times, which is how combineBackgroundMusic loops
                // one clip.
                builder.append(new File(audioPath).getCanonicalPath());
                builder.append("'");
                String content = builder.toString();
                SvLogger.info(FFmpeg.TAG, "getAudioConcatCommandUnit - " + i + " - " + content);
                bufferedWriter.write(content);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (IOException e) {
            SvLogger.logThrowableWithTag(FFmpeg.TAG, e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                }
            }
        }
        FFmpegCommandUnit unit = new FFmpegCommandUnit();
        unit.cmdType = 19;
        ArrayList<Object> args = new ArrayList<Object>();
        try {
            args.add(concatInputFile.getCanonicalPath());
        } catch (IOException exception) {
        }
        args.add(dstAudioPath);
        unit.arguments = args;
        // Forwards start, progress, success, failure and finish to the optional callback after the
        // base behaviour, skipping null. onFinish also removes the list file.
        unit.callback = new ExecuteBinResponseCallback() {

            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            public void onFinish(boolean b) {
                super.onFinish(b);
                if (concatInputFile != null && concatInputFile.exists()) {
                    concatInputFile.delete();
                }
                if (callback != null) {
                    callback.onFinish(b);
                }
            }

            public void onSuccess(String s) {
                super.onSuccess(s);
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            public void onProgress(String s) {
                super.onProgress(s);
                if (callback != null) {
                    callback.onProgress(s);
                }
            }

            public void onFailure(String s) {
                super.onFailure(s);
                if (callback != null) {
                    callback.onFailure(s);
                }
            }
        };
        return unit;
    }

    /**
     * Builds an unqueued unit of command type 3 with arguments input, output, start and duration.
     * Start and duration are narrowed from long to int by cast.
     */
    private static FFmpegCommandUnit getAudioClipCommandUnit(String inputPath, String outPath, long startSec, long durationSec, final ExecuteBinResponseCallback callback) {
        FFmpegCommandUnit unit = new FFmpegCommandUnit();
        unit.cmdType = 3;
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(inputPath);
        args.add(outPath);
        args.add(Integer.valueOf((int) startSec));
        args.add(Integer.valueOf((int) durationSec));
        unit.arguments = args;
        unit.callback = new ExecuteBinResponseCallback() {
            public void onFinish(boolean b) {
                super.onFinish(b);
                if (callback != null) {
                    callback.onFinish(b);
                }
            }

            public void onProgress(String s) {
                super.onProgress(s);
                if (callback != null) {
                    callback.onProgress(s);
                }
            }

            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            // Reports the clip cost as a music_clip event, forwards success, then logs the output
            // text.
            public void onSuccess(String s) {
                String costTime = String.valueOf(System.currentTimeMillis() - this.startime);
                StoryReportor.reportEvent((Object) "music_composite", "music_clip", 0, 0, costTime);
                if (callback != null) {
                    callback.onSuccess(s);
                }
                SvLogger.format(FFmpeg.TAG, "getAudioClipCommandUnit music clip succeed cost: %s, message: ", costTime);
                if (!TextUtils.isEmpty(s)) {
                    // log the output in chunks of 4096 characters
                    int pos = 0;
                    // Example: a 10000-character output is logged as [0,4096), [4096,8192) and
                    // [8192,10000). The last chunk is capped at the string length.
                    while (pos < s.length()) {
                        int end = pos + 4096;
                        if (end > s.length()) {
                            end = s.length();
                        }
                        SvLogger.format(FFmpeg.TAG, s.substring(pos, end));
                        pos = end;
                    }
                }
            }

            // Failure is logged, forwarded to the optional callback and reported as a music_clip
            // error.
            public void onFailure(String s) {
                SvLogger.error(FFmpeg.TAG, "getAudioClipCommandUnit clip audio error");
                if (callback != null) {
                    callback.onFailure(s);
                }
                StoryReportor.reportError("music_composite", "music_clip", 0, 1);
            }
        };
        return unit;
    }

    /**
     * Builds up to four chained units so the music matches videoLen. First it clips the selected
     * range, then it concatenates copies when the music is shorter than the video, then it trims
     * the loop back to videoLen, and finally it muxes with src. Each optional stage falls back to
     * the previous stage's path when skipped, so the mux always reads the last audio actually
     * produced.
     */
    private static void combineBackgroundMusic(Context context, final String src, final String bgMusiPath, final String videocodec, final int musicOffset, final int musicDuration, final long videoLen, final String dest, final ExecuteBinResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        String ext = VideoCompositeHelper.getFileSuffix(bgMusiPath);
        SvLogger.info(FFmpeg.TAG, "_combinBackgroundMusic musicOffset: " + musicOffset + " musicDuration: " + musicDuration + " videoDuration: " + videoLen);
        File mscTmpDir = new File(QQStoryConstant.TMP_MUSIC_DIR);
        if (!mscTmpDir.exists()) {
            mscTmpDir.mkdirs();
        }
        // Every intermediate path is collected here so the mux unit's onFinish can delete it.
        // bgMusiPath itself is never added.
        final List<String> temps = new ArrayList<String>();
        String tmpFileM4p = null;
        String tmpAudioConcat = null;
        // Starts as the selected length, end position minus offset, in the same unit as videoLen.
        int duration = musicDuration - musicOffset;
        ArrayList<FFmpegCommandUnit> units = new ArrayList<FFmpegCommandUnit>();
        // clip the music to the selected range, no longer than the video
        if (musicOffset > 0 || musicDuration - musicOffset > videoLen) {
            // Example: offset 2, musicDuration 12, videoLen 25 gives min(25, 10) = 10. Offset 0,
            // musicDuration 40, videoLen 25 gives 25.
            duration = (int) Math.min(videoLen, (long) (musicDuration - musicOffset));
            StringBuffer sb = new StringBuffer();
            // This name puts a "." before ext, unlike the concat and second-clip names built
            // later.
            sb.append(QQStoryConstant.TMP_MUSIC_DIR).append(bgMusiPath.hashCode()).append("_")
                    .append(musicOffset).append("_").append(duration).append(".").append(ext);
            tmpFileM4p = new String(sb);
            temps.add(tmpFileM4p);
            SvLogger.info(FFmpeg.TAG, "_combinBackgroundMusic clip audio first");
            FFmpegCommandUnit cmdUnit = getAudioClipCommandUnit(bgMusiPath, tmpFileM4p, (long) musicOffset, (long) duration,
                    new ExecuteBinResponseCallback() {
                        public void onFailure(String s) {
                            super.onFailure(s);
                            SvLogger.error(FFmpeg.TAG, "_combinBackgroundMusic clip audio first failed: ");
                            // Only failure output longer than 4096 characters is logged, in
                            // 4096-character chunks. Shorter output is reported through the header
                            // line and the forwarded message only.
                            if (!TextUtils.isEmpty(s) && s.length() > 4096) {
                                int pos = 0;
                                while (pos < s.length()) {
                                    int end = pos + 4096;
                                    if (end > s.length()) {
                                        end = s.length();
                                    }
                                    SvLogger.error(FFmpeg.TAG, s.substring(pos, end));
                                    pos = end;
                                }
                            }
                            if (callback != null) {
                                callback.onFailure(s);
                            }
                        }
                    });
            units.add(cmdUnit);
        }
        // When no clip was queued, later stages read the original music file.
        if (TextUtils.isEmpty(tmpFileM4p)) {
            tmpFileM4p = bgMusiPath;
        }
        // Tracks the length of the audio the next stage will receive, so the later trim can tell
        // whether looping overshot the video.
        long audioTmpLen = (long) duration;
        // music shorter than the video: loop it by concatenating copies
        if (videoLen > audioTmpLen) {
            int musicDurationOffset = musicDuration - musicOffset;
            SvConfig config = SvConfig.getInstance();
            // The per-copy length is the selected range. If that range is zero or negative, the
            // configured minimum video length is used instead.
            int repeatCount = musicDurationOffset <= 0 ? config.getMinVideoLength() : musicDurationOffset;
            // Example: videoLen 25 and repeatCount 10 give 25 / 10 + 1 = 3 copies. The +1 covers
            // the remainder, and an exact multiple such as 30 still yields 4 copies.
            int repeatNum = (int) (videoLen / ((long) repeatCount) + 1);
            if (repeatNum < 1) {
                repeatNum = 1;
            }
            // Caps the copy count at the configured maximum video duration divided by the minimum
            // video length.
            int i = config.getMaxVideoDuration() / config.getMinVideoLength();
            if (i <= repeatNum) {
                repeatNum = i;
            }
            List<String> files = new ArrayList<String>();
            // Uses the possibly clipped duration, e.g. 10 × 3 = 30, which exceeds videoLen 25 and
            // triggers the trim below.
            audioTmpLen = (long) duration * repeatNum;
            SvLogger.info(FFmpeg.TAG, "_combinBackgroundMusic concat audio loop: " + repeatNum);
            while (repeatNum > 0) {
                files.add(tmpFileM4p);
                repeatNum--;
            }
            StringBuilder sb = new StringBuilder(QQStoryConstant.TMP_MUSIC_DIR);
            // The concat output name includes the number of copies, e.g. "<hash>_concat_3"
            // followed by ext.
            sb.append(bgMusiPath.hashCode()).append("_concat_").append(files.size()).append(ext);
            tmpAudioConcat = sb.toString();
            temps.add(tmpAudioConcat);
            FFmpegCommandUnit unit = getAudioConcatCommandUnit(files, tmpAudioConcat, new ExecuteBinResponseCallback() {
                public void onFailure(String s) {
                    super.onFailure(s);
                    SvLogger.error(FFmpeg.TAG, "_combinBackgroundMusic concat audio failed: " + s);
                    if (callback != null) {
                        callback.onFailure(s);
                    }
                }
            });
            units.add(unit);
        }
        // Without a concat stage, the next stage reads the clipped or original music.
        if (TextUtils.isEmpty(tmpAudioConcat)) {
            tmpAudioConcat = tmpFileM4p;
        }
        String audioClip2 = null;
        // looped audio longer than the video: cut it to the video length
        if (audioTmpLen > videoLen) {
            SvLogger.info(FFmpeg.TAG, "_combinBackgroundMusic clip audio again");
            StringBuilder sb = new StringBuilder(QQStoryConstant.TMP_MUSIC_DIR);
            sb.append(tmpAudioConcat.hashCode()).append("_clip_2").append(ext);
            audioClip2 = sb.toString();
            temps.add(audioClip2);
            // Cuts from 0 for videoLen, e.g. the 30-long loop becomes 25.
            FFmpegCommandUnit unit = getAudioClipCommandUnit(tmpAudioConcat, audioClip2, 0, videoLen, new ExecuteBinResponseCallback() {
                public void onFailure(String s) {
                    super.onFailure(s);
                    SvLogger.error(FFmpeg.TAG, "_combinBackgroundMusic clip audio again failed: " + s);
                    if (callback != null) {
                        callback.onFailure(s);
                    }
                }

                public void onSuccess(String s) {
                    super.onSuccess(s);
                    SvLogger.info(FFmpeg.TAG, "_combinBackgroundMusic clip audio again succeed: " + s);
                }
            });
            units.add(unit);
        }
        // The final audio path is whichever of the original, clipped, concatenated or trimmed
        // files was produced last.
        if (TextUtils.isEmpty(audioClip2)) {
            audioClip2 = tmpAudioConcat;
        }
        // Mux unit of command type 4 with arguments video, audio, codec, destination, the same
        // layout _combinBackgroundMusic uses.
        FFmpegCommandUnit unit = new FFmpegCommandUnit();
        unit.cmdType = 4;
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(src);
        args.add(audioClip2);
        args.add(videocodec);
        args.add(dest);
        unit.arguments = args;
        unit.callback = new ExecuteBinResponseCallback() {
            public void onStart() {
                super.onStart();
                callback.onStart();
            }

            public void onSuccess(String data) {
                String costTime = String.valueOf(System.currentTimeMillis() - this.startime);
                StoryReportor.reportEvent((Object) "music_composite", "video_music_composite",
                        0, 0, costTime);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            public void onFailure(String data) {
                StoryReportor.reportError("music_composite", "video_music_composite", 0, 1);
                if (callback != null) {
                    callback.onFailure(data);
                }
            }

            // Deletes every temporary in temps regardless of outcome, then forwards the finish
            // flag.
            public void onFinish(boolean b) {
                for (String temp : temps) {
                    File tmp = new File(temp);
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }
                if (callback != null) {
                    callback.onFinish(b);
                }
            }
        };
        units.add(unit);
        // All stages go out as one list, so they run in the order added.
        FFmpeg ffmpeg = FFmpeg.getInstance(context, true);
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }

    public static String getFileExtension(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return "";
        }
        int index = localPath.lastIndexOf(".");
        // Returns the extension including its dot: "song.mp3" gives ".mp3". "song." gives ""
        // because the dot is the last character, and "song" or an empty path also give "".
        return index <= -1 || index >= localPath.length() + -1 ? "" : localPath.substring(index);
    }

    public static String generateVideoName(String prefix, String extName) {
        // Example: prefix "abc" and extName null give "QQStoryMoment<millis>_abc.mp4". A non-null
        // extName is appended as given, so it must carry its own dot.
        return "QQStoryMoment" + System.currentTimeMillis() + "_" + prefix + (extName == null ? ".mp4" : extName);
    }

    /**
     * One unit of command type 18 with the video path and destination music path. The callback,
     * such as an ExtractAudioCallback, is attached directly.
     */
    public static void extractAudio(Context ctx, final String srcVideoPath, final String distMusicPath, FFmpegExecuteResponseCallback callback) throws FFmpegCommandAlreadyRunningException, IOException {
        ArrayList<FFmpegCommandUnit> units = new ArrayList<>();
        FFmpegCommandUnit unit = new FFmpegCommandUnit();
        unit.cmdType = 18;
        unit.arguments = new ArrayList<Object>() {
            {
                add(srcVideoPath);
                add(distMusicPath);
            }
        };
        unit.callback = callback;
        units.add(unit);
        FFmpeg ffmpeg = FFmpeg.getInstance(ctx);
        if (ffmpeg.isCommandRunning()) {
            ffmpeg.enqueueCommands(units);
        } else {
            ffmpeg.executeCommands(units);
        }
    }
}
