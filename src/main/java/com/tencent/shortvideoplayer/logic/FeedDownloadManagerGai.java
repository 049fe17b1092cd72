/*
 * Downloads one feed item, either a video or a picture, into public device storage and reports
 * progress, success or failure to a single listener on the UI thread. For a video, OkHttp streams
 * the body through a progress-reporting wrapper into a cache file. On API 18+ the file is remuxed,
 * and it is then paired with a watermark image that is built in parallel. WaterMarkHelper burns
 * the watermark in, and the result is copied into a camera folder. For a picture, the body is
 * decoded and re-encoded as JPEG into DCIM/NOW. All per-download state lives in the singleton's
 * fields, so starting a new download replaces the previous one's listener and flags. The watermark
 * image is keyed by mPublisherNowId, which stays -1 until requestNowId's reply has arrived.
 */
package com.tencent.shortvideoplayer.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.rx.RxException;
import com.tencent.util.IOUtils;
import com.tencent.util.IWatermarkProcessListener;
import com.tencent.util.WaterMarkHelper;
import com.tencent.util.WaterMarkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class FeedDownloadManagerGai {
    private static final String TAG = "FeedDownloadManagerGai";

    /**
     * Eagerly created single instance. Every caller shares the fields below, so only one
     * download's state is tracked at a time.
     */
    private static FeedDownloadManagerGai sIns = new FeedDownloadManagerGai();

    private FeedDownloadManagerGai() {
    }

    public static FeedDownloadManagerGai getInstance() {
        return sIns;
    }

    /**
     * Callbacks are posted to the UI thread through ThreadCenter or come from the timer on the
     * main thread. Progress values run from 0 to 100.
     */
    public interface OnDownloadListener {
        void onSuccess();

        void onProgress(int progress);

        void onFailure();
    }

    private OnDownloadListener mListener;

    /**
     * Only 0 and 1 start a pipeline in download; any other value makes download do nothing and no
     * callback ever fires. reportSave maps 0 to 1 and every other value to 2.
     */
    private int mFeedSource = 0; // 0: 视频, 1: 图片

    /**
     * Kept so that cancel can abort a blocking execute or body read on the IO thread.
     */
    private Call mCall;

    /**
     * Set by mObserver.onSubscribe, so it refers to whichever pipeline subscribed last.
     */
    private Disposable mDisposable;

    /**
     * Volatile because it is written on the caller's thread and read on IO, main and watermark
     * callback threads.
     */
    private volatile boolean mCanceled = false;

    /**
     * Shared progress value, written by the OkHttp progress callback, the watermark callbacks and
     * addWatermark, and read to seed the ProgressTimer.
     */
    private volatile int mProgress = 0;

    private ProgressTimer mProgressTimer;
    private int mFeedType = -1; // 为1时不加水印

    /**
     * Resets the cancel flag and stores the parameters, then starts the pipeline matching
     * feedSource. mProgress is reset later, in requestVideo, not here.
     */
    public void download(int feedSource, int feedType, String feedUrl, OnDownloadListener listener) {
        mCanceled = false;
        mListener = listener;
        mFeedSource = feedSource;
        mFeedType = feedType;
        LogUtil.i(TAG, "download: mFeedSource is " + mFeedType);
        if (mFeedSource == 0)
            downloadVideo(feedUrl);
        else if (mFeedSource == 1)
            downloadPic(feedUrl);
    }

    /**
     * 取消整个下载过程
     */
    public void cancel() {
        // The flag is set first so that steps already running on the IO thread see it at their
        // next check and bail out.
        mCanceled = true;
        // Clearing the listener also silences runnables that were already posted, because each of
        // them re-checks mListener before calling it.
        mListener = null;
        if (mCall != null) {
            // Cancelling the call makes a blocking execute or body read throw, which stops the
            // download step.
            mCall.cancel();
            mCall = null;
        }
        if (mDisposable != null) {
            // Disposing stops mObserver from receiving the result of the pipeline that is in
            // flight.
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mProgressTimer != null) {
            mProgressTimer.stopTicking();
            mProgressTimer = null;
        }
    }

    /**
     * 上报保存个数
     * @param actionType 2: 保存成功; 3: 保存失败
     */
    public void reportSave(int actionType) {
        // obj1 is 1 for a video and 2 for a picture, and obj2 is the action type. It is reached
        // through notifySuccess and notifyFailure, and notifyAndRefresh only calls those when the
        // download has not been canceled.
        new ReportTask().setModule("save").setAction("click")
                .put("obj1", mFeedSource == 0 ? 1 : 2).put("obj2", actionType).send();
    }

    private void downloadVideo(String url) {
        // Stages run in this order: HTTP request, save to cache (and remux), pairing with the
        // watermark image, watermarking, and a copy to the camera folder. Each stage emits one
        // File or an error, and the final File goes to mObserver.
        Observable.just(url)
                .flatMap(new Function<String, ObservableSource<Response>>() {
                    @Override
                    public ObservableSource<Response> apply(String url) throws Exception {
                        LogUtil.i(TAG, "rxDownloadVideo: start okhttp");
                        // requestVideo blocks on the IO thread until the response headers arrive.
                        return requestVideo(url);
                    }
                }).flatMap(new Function<Response, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(Response response) throws Exception {
                LogUtil.i(TAG, "rxDownloadVideo: will call saveVideo");
                return saveVideo(response);
            }
        }).zipWith(createWatermarkObservable(), new BiFunction<File, File, WatermarkJob>() {
            @Override
            public WatermarkJob apply(File video, File waterMark) throws Exception {
                LogUtil.i(TAG, "rxDownloadVideo: zipWith");
                WatermarkJob job = new WatermarkJob();
                job.videoFile = video;
                job.watermarkFile = waterMark;
                return job;
            }
        }).flatMap(new Function<WatermarkJob, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(WatermarkJob job) throws Exception {
                LogUtil.i(TAG, "rxDownloadVideo: will call addWaterMarkToVideo");
                return addWatermark(job);
            }
        }).flatMap(new Function<File, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(final File file) throws Exception {
                // Wrapping the copy in create makes an IOException thrown by copyVideoToDCIM reach
                // mObserver as onError, which results in a failure.
                return Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        LogUtil.i(TAG, "rxDownloadVideo: will call copyVideoToDCIM");
                        File copyFile = copyVideoToDCIM(file);
                        emitter.onNext(copyFile);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(mObserver);
    }

    /**
     * Shared by both the video and the picture pipelines. onNext and onError both go to
     * handleResult, where a null file means failure.
     */
    private Observer<File> mObserver = new Observer<File>() {
        @Override
        public void onSubscribe(Disposable d) {
            LogUtil.i(TAG, "mObserver: onSubscribe");
            mDisposable = d;
        }

        @Override
        public void onNext(File file) {
            handleResult(file);
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.i(TAG, "mObserver: error, e is " + e);
            handleResult(null);
        }

        @Override
        public void onComplete() {
            // 不做任何操作
        }

        public void handleResult(File file) {
            LogUtil.i(TAG, "mObserver: finish");
            notifyAndRefresh(file);
        }
    };

    /**
     * Streams the response body into a timestamped cache MP4 and always closes the response and
     * streams in finally. It then starts the timer that fills the remaining progress and remuxes
     * the file on API 18+. Reading the body here is what drives the ProgressBody callbacks set up
     * in requestVideo.
     */
    private Observable<File> saveVideo(Response response) throws IOException {
        // Both the cancel case and the null case become an error with code -1, which ends in
        // onError and a failure result.
        if (mCanceled || response == null) {
            LogUtil.i(TAG, "saveVideo: error, because mCanceled");
            return Observable.error(new RxException(-1));
        }
        byte[] buf = new byte[8192];
        File mediaFile = new File(AppRuntime.getContext().getCacheDir(), "NOW-feed-" + System.currentTimeMillis() + ".mp4");
        InputStream is = response.body().byteStream();
        FileOutputStream fos = null;
        int len;
        try {
            fos = new FileOutputStream(mediaFile);
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
        } finally {
            response.close();
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }

        // Cancel is checked again because the copy above can take a long time. The cache file is
        // left in place in this case.
        if (mCanceled) {
            return Observable.error(new RxException(-1));
        }

        // Any earlier timer is stopped so that two timers never report progress at the same time.
        if (mProgressTimer != null) {
            mProgressTimer.stopTicking();
            mProgressTimer = null;
        }

        // 下载完成， 加载进度条的剩余进度  --start--
        mProgressTimer = new ProgressTimer(mProgress);
        if (mFeedType != 1) {  // 需要加水印时，用定时器推进剩余进度
            int remaining = 100 - mProgress;
            // Converts the duration to whole seconds and adds one. For example, 15000 ms gives
            // 15.0 + 1, which is 16. A duration of 0 (an unreadable file) gives 1.
            int duration = (int) (1.0f * getVideoDuration(mediaFile.getPath()) / 1000 + 1);
            // Spreads the remaining percent over twice the duration. For example, with progress at
            // 10 and a duration of 16, the period is 16*2*1000/90, which is 355 ms per tick, so
            // the 90 ticks take about 32 s.
            long period = duration * 2 * 1000 / remaining;      // 按视频时长的两倍估算剩余进度的推进间隔
            mProgressTimer.startTicking(period);
        }
        // -- end --

        // 处理媒体文件
        File finalFile = mediaFile;
        // MediaMuxer needs API 18 (see the annotation on muxVideo). Below that, the raw download
        // is used as it is.
        if (Build.VERSION.SDK_INT >= 18) {
            // The "-2" suffix keeps the output name distinct from the source name even when both
            // are created in the same millisecond.
            String muxerFileName = AppRuntime.getContext().getCacheDir() + "/NOW-feed-" + System.currentTimeMillis() + "-2.mp4";
            finalFile = muxVideo(mediaFile.getAbsolutePath(), muxerFileName);   // 合成音频和视频
        }

        return Observable.just(finalFile);
    }

    /**
     * Copies the first video track and the first audio track of videoPath into a new MP4 at
     * muxPath, regenerating the video timestamps from the average frame spacing. It returns
     * muxPath and deletes the source on success. On any Throwable it returns the untouched source
     * file, and finally always stops and releases the muxer and extractors.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private File muxVideo(String videoPath, String muxPath) {

        //定义MediaExtractor
        MediaExtractor videoExtractor = null;
        // Stays -1 when the file has no track whose MIME type starts with "video/".
        int videoIndex = -1;
        //在选轨时，用于存储track中的MediaFormat
        MediaFormat videoFormat = null, audioFormat = null;
        //定义MediaMuxer
        MediaMuxer mediaMuxer = null;
        //定义MediaExtractor,加入音频轨道
        MediaExtractor audioExtractor = null;
        int audioIndex = -1;
        try {
            //实例化视频的MediaExtractor
            videoExtractor = new MediaExtractor();
            try {
                //设置视频extractor所需要的文件
                videoExtractor.setDataSource(videoPath);
            } catch (IOException e) {
                LogUtil.e(TAG, "muxerVideo: videoExtractor e = " + e);
            }
            //选视频Track
            int numTracks = videoExtractor.getTrackCount();
            // Keeps the format of the first track whose MIME type starts with "video/", which is
            // the format later passed to addTrack.
            for (int i = 0; i < numTracks; i++) {
                //保存然后选择原视频文件中的视频Track
                videoFormat = videoExtractor.getTrackFormat(i);
                String mime = videoFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoIndex = i;
                    break;
                }
            }
            //实例化音频的MediaExtractor
            audioExtractor = new MediaExtractor();
            try {
                //设置音频extractor所需要的文件
                audioExtractor.setDataSource(videoPath);
            } catch (IOException e) {
                LogUtil.e(TAG, "muxerVideo: audioExtractor e = " + e);
            }
            //选音频Track
            numTracks = audioExtractor.getTrackCount();
            for (int i = 0; i < numTracks; i++) {
                //保存然后选择原视频文件中的音频Track
                audioFormat = audioExtractor.getTrackFormat(i);
                String mime = audioFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioIndex = i;
                    break;
                }
            }
            //将音频与视频轨道选择到extractor中
            videoExtractor.selectTrack(videoIndex);
            audioExtractor.selectTrack(audioIndex);
            //放数据所用的变量
            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            //实例化MediaMuxer文件
            try {
                mediaMuxer = new MediaMuxer(muxPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                LogUtil.e(TAG, "muxerVideo: e = " + e);
            }
            // The muxer's own track indices are used in writeSampleData. Both tracks have to be
            // added before start.
            int videoIndex1 = mediaMuxer.addTrack(videoFormat);
            int audioIndex1 = mediaMuxer.addTrack(audioFormat);
            //启动MediaMuxer
            mediaMuxer.start();

            // Every video sample has to fit in this 1,024,000-byte buffer.
            ByteBuffer videoByteBuffer = ByteBuffer.allocate(1024 * 1000);
            long lastVideoPts = -1, tempVideoSampeTime;
            int videoCount = 0;
            // 先遍历一遍视频帧，求出最大时间戳和帧数
            while (videoExtractor.readSampleData(videoByteBuffer, 0) >= 0) {
                tempVideoSampeTime = videoExtractor.getSampleTime();
                if (lastVideoPts <= tempVideoSampeTime) {
                    lastVideoPts = videoExtractor.getSampleTime();
                }
                videoCount++;
                videoExtractor.advance();
            }
            // With no samples at all, the original file is returned. The finally block still stops
            // and releases the muxer that was started.
            if (lastVideoPts == -1 || videoCount == 0) {
                return new File(videoPath);
            }
            long videoPtsPerFrame = lastVideoPts / videoCount;

            int audioChunk;
            long tempAudioChunk = 0, sumAudioChunk = 0;
            //回到轨道的起点
            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Second pass: each sample's timestamp is the previous one plus videoPtsPerFrame,
            // starting from the BufferInfo's initial 0, so with a step of 33,222 the samples get
            // 33,222, 66,444 and so on. If a value is not above the last written one, it is set to
            // the last value plus the first written timestamp instead.
            while ((audioChunk = videoExtractor.readSampleData(videoByteBuffer, 0)) >= 0) {
                videoBufferInfo.size = audioChunk;
                videoBufferInfo.presentationTimeUs += videoPtsPerFrame;
                if (videoBufferInfo.presentationTimeUs <= tempAudioChunk) {
                    videoBufferInfo.presentationTimeUs = tempAudioChunk + sumAudioChunk;
                }
                tempAudioChunk = videoBufferInfo.presentationTimeUs;
                if (sumAudioChunk == 0) {
                    sumAudioChunk = tempAudioChunk;
                }
                videoBufferInfo.offset = 0;
                videoBufferInfo.flags = videoExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(videoIndex1, videoByteBuffer, videoBufferInfo);
                videoExtractor.advance();
            }


            //audio buffer size
            ByteBuffer audioBuffer = ByteBuffer.allocate(1024 * 1000);
            int audioSampleSize;
            long audioTempPts = 0, audioLastPts = 0;
            // Audio keeps the extractor's timestamps. A timestamp that repeats or goes backwards
            // is replaced with the last written one plus audioLastPts. For example, with
            // timestamps 0, 23,219 and 46,439, audioLastPts latches 23,219 at the third sample, so
            // a later 46,439 would become 69,658.
            while ((audioSampleSize = audioExtractor.readSampleData(audioBuffer, 0)) >= 0) {
                audioBufferInfo.size = audioSampleSize;
                audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                if (audioBufferInfo.presentationTimeUs <= audioTempPts) {
                    audioBufferInfo.presentationTimeUs = audioTempPts + audioLastPts;
                }
                if (audioLastPts == 0) {
                    audioLastPts = audioTempPts;
                }
                audioTempPts = audioBufferInfo.presentationTimeUs;
                audioBufferInfo.offset = 0;
                audioBufferInfo.flags = audioExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(audioIndex1, audioBuffer, audioBufferInfo);
                audioExtractor.advance();
            }
            // The downloaded source is deleted only on this success path. The error paths return
            // it instead.
            new File(videoPath).delete();//删除临时文件
            return new File(muxPath);
        } catch (Throwable e) {
            LogUtil.e(TAG, "muxerVideo: e = " + e);
            return new File(videoPath);
        } finally {
            // stop can throw (for example, when nothing was written), so it has its own catch and
            // release still runs.
            try {
                if (mediaMuxer != null) {
                    try {
                        mediaMuxer.stop();
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "muxerVideo e = " + e);
                    }
                    mediaMuxer.release();
                }
                if (videoExtractor != null) {
                    videoExtractor.release();
                }
                if (audioExtractor != null) {
                    audioExtractor.release();
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "muxerVideo e = " + e);
            }
        }
    }

    /**
     * Moves progress forward one percent per tick while the watermark work has not reported yet.
     * Its tickCount is also read by addWatermark as the progress already shown.
     */
    class ProgressTimer {
        private Disposable tickDisposable;
        private volatile int tickCount;

        ProgressTimer(int initCount) {
            tickCount = initCount;
        }

        /**
         * Observable.interval emits every period ms and the ticks are handled on the main thread.
         * The disposable captured in onSubscribe is what stopTicking disposes.
         */
        public void startTicking(long period) {
            Observer<Long> timerObservable = new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    tickDisposable = d;
                }

                @Override
                public void onNext(Object o) {
                    onTick((Long) o);
                }

                @Override
                public void onError(Throwable e) {
                    // 不做任何操作
                }

                @Override
                public void onComplete() {
                    // 不做任何操作
                }

                public void onTick(Long tick) {
                    tickCount++;
                    // The timer disposes itself when the count passes 99, so it never reports more
                    // than 99. Only the watermark path reports 100.
                    if (tickCount > 99) {
                        tickDisposable.dispose();
                    } else if (mListener != null && !mCanceled) {
                        mListener.onProgress(tickCount);
                    }
                }
            };

            Observable.interval(period, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timerObservable);
        }

        /**
         * Can be called repeatedly, because the disposable is cleared after the first call.
         */
        public void stopTicking() {
            if (tickDisposable != null) {
                tickDisposable.dispose();
                tickDisposable = null;
            }
        }
    }

    /**
     * Emits exactly one File: either the generated PNG, or File("") when no watermark is wanted or
     * creating it fails. File("") does not exist, so addWatermark treats it as "no watermark".
     */
    private Observable<File> createWatermarkObservable() {
        LogUtil.i(TAG, "createWaterMarkEx: into");
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws Exception {
                if (mFeedType == 1) {
                    LogUtil.e(TAG, "createWaterMarkEx: feed_type is 1, not need add water mark");
                    emitter.onNext(new File(""));
                    return;
                }
                IWatermarkProcessListener listener = new IWatermarkProcessListener() {
                    @Override
                    public void onProgress(int i) {
                        // 无需做进度通知
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.i(TAG, "createWaterMarkEx: onSuccess, path is " + s);
                        File mWaterMarkFile = new File(s);
                        emitter.onNext(mWaterMarkFile);
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtil.i(TAG, "createWaterMarkEx: onFailure, msg is " + s);
                        emitter.onNext(new File(""));
                    }
                };
                // mPublisherNowId is -1 until requestNowId's reply has been received, so the id in
                // the file name depends on that call having finished first.
                String nowUid = String.valueOf(mPublisherNowId);
                String watermarkFilePath = "/storage/emulated/0/examplecorp/now/watermark/" + nowUid + ".png";
                LogUtil.i(TAG, "createWaterMarkEx: id is " + nowUid + ", waterMarkPath is " + watermarkFilePath);
                WaterMarkUtils.createWaterMark(AppRuntime.getContext(), nowUid, null, watermarkFilePath, listener);
            }
        });
    }

    /**
     * Copies the final video into a public folder and deletes the cache source afterwards. A
     * top-level "相机" directory is used if it exists; otherwise the file goes to DCIM/Camera, or to
     * DCIM when that is missing. A null or missing source returns File(""), which notifyAndRefresh
     * reports as a failure.
     */
    private File copyVideoToDCIM(File source) throws IOException {
        File file = null;
        if (source == null || !source.exists()) {   //source文件有问题，那么必定失败，报失败进度
            file = new File("");
            return file;
        }
        String fileName = "NOW-feed-" + System.currentTimeMillis() + ".mp4";
        file = new File(getCameraDir(), fileName);  //在DCIM写入文件
        // This directory takes precedence over the DCIM choice made just above.
        File mediaFile = new File(Environment.getExternalStorageDirectory(), "相机");       //自定义路径，存在就保存到这里
        byte[] buf = new byte[8192];
        int len;
        InputStream is = new FileInputStream(source);
        FileOutputStream out = null;
        FileOutputStream out1 = null;
        try {
            if (mediaFile.exists() && mediaFile.isDirectory()) {
                //保存文件到相机路径上
                file = new File(mediaFile, fileName);
                out1 = new FileOutputStream(file);
                while ((len = is.read(buf)) > 0) {
                    out1.write(buf, 0, len);
                }
            } else {
                //保存文件到DCIM路径上
                out = new FileOutputStream(file);
                while ((len = is.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(out1);
            throw e;
        }
        source.delete();
        IOUtils.closeQuietly(is);
        IOUtils.closeQuietly(out);
        // The extra media scan is only done for the "相机" branch. notifyAndRefresh scans the
        // returned file again afterwards.
        if (out1 != null && !mCanceled) {
            MediaScannerConnection.scanFile(AppRuntime.getContext(), new String[]{file.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.i(TAG, "copyVideoToDCIM: path = " + path + ", uri = " + uri);
                        }
                    });
        }
        IOUtils.closeQuietly(out1);
        return file;
    }

    /**
     * Returns DCIM/Camera if that directory exists, otherwise DCIM itself. It never creates a
     * directory.
     */
    private File getCameraDir() {
        File dir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return dir.exists() ? dir : Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * Checks are made in order: cancel gives error -1, a missing video gives error 0, and a
     * missing watermark passes the video through with progress 100. Otherwise WaterMarkHelper
     * writes a new cache MP4. Each outcome emits exactly one File, except a failure after cancel,
     * which emits nothing.
     */
    private Observable<File> addWatermark(final WatermarkJob job) {
        LogUtil.i(TAG, "addWaterMarkToVideo: into");

        if (mCanceled) {
            return Observable.error(new RxException(-1));
        }
        if (job.videoFile == null || !job.videoFile.exists()) {
            LogUtil.i(TAG, "addWaterMarkToVideo: mTempVideoFile is error");
            return Observable.error(new RxException(0));
        }
        if (job.watermarkFile == null || !job.watermarkFile.exists()) {
            return Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                    LogUtil.i(TAG, "addWaterMarkToVideo: mWaterMarkFile is error");
                    // The timer is stopped before 100 is reported, so no later tick can lower the
                    // progress shown.
                    if (mProgressTimer != null) {
                        mProgressTimer.stopTicking();
                    }
                    mProgress = 100;
                    notifyProgress(mProgress);
                    emitter.onNext(job.videoFile);
                }
            });
        }
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) {
                final String waterMarkPath = job.watermarkFile.getPath();
                final String mediaSrcFileName = job.videoFile.getPath();
                final String mediaDstFileName = AppRuntime.getContext().getCacheDir() + "/NOW-feed-" + System.currentTimeMillis() + ".mp4";

                LogUtil.i(TAG, "addWaterMarkToVideo: waterMarkPath is " + waterMarkPath);
                LogUtil.i(TAG, "addWaterMarkToVideo: mediaSrc is " + mediaSrcFileName);
                LogUtil.i(TAG, "addWaterMarkToVideo: mediaDst is " + mediaDstFileName);

                final WaterMarkHelper helper = new WaterMarkHelper(
                        AppRuntime.getContext(), mediaSrcFileName, mediaDstFileName, waterMarkPath);
                helper.setListener(new IWatermarkProcessListener() {
                    @Override
                    public void onProgress(int progress) {
                        //0-> 100
                        if (mProgressTimer != null) {
                            mProgressTimer.stopTicking();
                            // Freezes the timer and rescales the helper's 0–100 progress into the
                            // part still left. For example, with the timer at 40, adPrevCount is
                            // 60, and helper progress 50 gives 60*0.5 + 40 = 70. Helper progress
                            // 100 gives exactly 100.
                            int adPrevCount = 100 - mProgressTimer.tickCount;
                            // 已走的进度加上合成进度在剩余部分中的占比
                            mProgress = (int) (adPrevCount * (1.0f * progress) / 100) + (100 - adPrevCount);
                            notifyProgress(mProgress);
                        }
                        // On cancel, an empty file is emitted and the listener is detached before
                        // stopping, so the helper's later result callbacks go nowhere.
                        if (mCanceled) {
                            LogUtil.i(TAG, "addWaterMarkToVideo: canceled");
                            job.watermarkFile.delete();
                            emitter.onNext(new File(""));
                            helper.setListener(null);     //清理监听，不回调结果
                            helper.stop();
                        }
                    }

                    @Override
                    public void onSuccess(String savePath) {
                        // The watermark image is deleted whatever the outcome. The watermarked
                        // output replaces the input only if it exists; otherwise the unwatermarked
                        // video is passed on.
                        job.watermarkFile.delete();
                        mProgress = 100;
                        notifyProgress(mProgress);
                        File mediaFile = new File(savePath);
                        if (mediaFile.exists()) {
                            LogUtil.i(TAG, "addWaterMarkToVideo: onSuccess, new file exist");
                            job.videoFile.delete();
                            emitter.onNext(mediaFile);
                        } else {
                            LogUtil.i(TAG, "addWaterMarkToVideo: onSuccess, new file is not exist");
                            emitter.onNext(job.videoFile);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        LogUtil.i(TAG, "addWaterMarkToVideo: onFailure, msg is " + errMsg);
                        // After cancel, onProgress has already emitted, so nothing more is sent
                        // here.
                        if (mCanceled) {
                            return;
                        }
                        job.watermarkFile.delete();
                        mProgress = 100;
                        notifyProgress(mProgress);
                        emitter.onNext(job.videoFile);     //打不上水印时直接返回原视频
                    }
                });
                helper.start();
            }
        });
    }

    /**
     * Resets progress and builds a client whose interceptor wraps each response body in
     * ProgressBody. Progress is therefore reported while the body is read later, in saveVideo or
     * savePic. The synchronous execute returns the response only if it succeeded and its content
     * length is not 0; in every other case the response is closed and the result is an error with
     * code -1.
     */
    private Observable<Response> requestVideo(String url) throws IOException {
        mProgress = 0;
        OkHttpClient client = OkHttpUtil.newClientBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder().body(
                                new ProgressBody(response.body(),
                                        new ProgressBody.ProgressListener() {
                                            @Override
                                            public void onProgress(long bytesRead, long contentLength,
                                                                   boolean done) {
                                                // Skipping a length of 0 avoids a division by zero.
                                                if (contentLength != 0) {
                                                    // 需要加水印的视频，下载只占进度的前10%
                                                    if (mFeedSource == 0 &&
                                                            mFeedType != 1) {
                                                        // For example, 5 MB read out of 10 MB reports 5 when
                                                        // a watermark is needed and 50 otherwise, which
                                                        // leaves 10 to 100 for the timer and the watermark
                                                        // step.
                                                        mProgress = (int) (10 * bytesRead / contentLength);
                                                    } else {
                                                        mProgress = (int) (100 * bytesRead / contentLength);
                                                    }
                                                    notifyProgress(mProgress);
                                                }
                                            }
                                        })
                        ).build();
                    }
                })
                .build();

        // Reports the reset value of 0 before the request starts.
        notifyProgress(mProgress);
        // The call is stored in mCall before execute so that cancel can abort it while it blocks.
        // The request carries a fixed Referer header.
        mCall = client.newCall(new NowRequest.Builder().url(url)
                .header("Referer", "https://video-portal.example")
                .get().build());
        Response response = mCall.execute();

        Observable<Response> downloadObservable;
        // Cancel is checked after execute returns because execute blocks until the headers arrive.
        if (mCanceled) {
            LogUtil.i(TAG, "flatMapDownload: download error, because mCanceled");
            response.close();
            downloadObservable = Observable.error(new RxException(-1));
        } else if (response.isSuccessful() && response.body().contentLength() != 0) {
            downloadObservable = Observable.just(response);
        } else {
            LogUtil.e(TAG, "flatMapDownload: success = " + response.isSuccessful() + ", len = " + response.body().contentLength());
            response.close();
            downloadObservable = Observable.error(new RxException(-1));
        }
        return downloadObservable;
    }

    /**
     * Same request step as for video, followed by savePic. There is no timer and no watermark, so
     * download progress covers the full 0 to 100.
     */
    private void downloadPic(String url) {
        Observable.just(url)
                .flatMap(new Function<String, ObservableSource<Response>>() {
                    @Override
                    public ObservableSource<Response> apply(String url) throws Exception {
                        LogUtil.i(TAG, "rxDownloadPic: start okhttp");
                        return requestVideo(url);
                    }
                })
                .flatMap(new Function<Response, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Response response) throws Exception {
                        LogUtil.i(TAG, "rxDownloadPic: will call savePic");
                        return savePic(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(mObserver);
    }

    /**
     * Decodes the body into a Bitmap and re-encodes it as JPEG at quality 100 into the cache. It
     * then copies the JPEG into DCIM/NOW and deletes the cache copy. BitmapFactory.decodeStream
     * returns null for undecodable data, which makes compress throw and the pipeline end in
     * failure.
     */
    private Observable<File> savePic(Response response) throws IOException {
        if (mCanceled || response == null) {
            LogUtil.e(TAG, "savePic: error, because mCanceled");
            return Observable.error(new RxException(-1));
        }

        File imgFile = new File(AppRuntime.getContext().getCacheDir(),
                "NOW-feed-" + System.currentTimeMillis() + ".jpg");
        InputStream is = response.body().byteStream();
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            is.close();
            fos.flush();
            fos.close();
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }

        // On cancel after decoding, the cache JPEG is removed and nothing is written to public
        // storage.
        if (mCanceled) {
            response.close();
            imgFile.delete();
            return Observable.error(new RxException(-1));
        }

        // Second step: a byte copy from the cache file into the public NOW directory under a new
        // timestamped name.
        byte[] buf = new byte[8192];
        InputStream imgIs = new FileInputStream(imgFile);
        int len;
        File finalFile = new File(getNowDir(),
                "NOW-feed-" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos1 = null;
        try {
            fos1 = new FileOutputStream(finalFile);
            while ((len = imgIs.read(buf)) > 0) {
                fos1.write(buf, 0, len);
            }
            response.close();
            imgFile.delete(); // 删除cache图片
        } finally {
            IOUtils.closeQuietly(imgIs);
            IOUtils.closeQuietly(fos1);
        }
        return Observable.just(finalFile);
    }

    /**
     * Returns DCIM/NOW, creating it first if it is missing.
     */
    private File getNowDir() {
        File dir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "NOW");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Holds the video and watermark file that zipWith paired up for addWatermark.
     */
    static class WatermarkJob {
        File videoFile;
        File watermarkFile;

        private WatermarkJob() {
        }
    }

    /**
     * Runs on the main thread. Nothing happens after cancel, not even the report. A null or
     * missing file counts as failure. Otherwise success is reported and the file is handed to the
     * media scanner so it shows up in the gallery.
     */
    private void notifyAndRefresh(File file) {
        if (mCanceled) {
            LogUtil.i(TAG, "canceled");
            return;
        }
        if (file == null || !file.exists()) {
            notifyFailure();
        } else {
            notifySuccess();
            // 刷新mobile 媒体库
            MediaScannerConnection.scanFile(AppRuntime.getContext(), new String[]{file.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.i(TAG, "notifyAndRefresh: path = " + path + ", uri = " + uri);
                        }
                    });
        }
    }

    /**
     * mListener is checked again inside the posted runnable because cancel can clear it between
     * the post and the run.
     */
    private void notifyProgress(final int progress) {
        if (mListener == null || mCanceled) {
            return;
        }
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onProgress(progress);
            }
        });
    }

    /**
     * The save is reported before the listener check, so it is counted even when no listener is
     * attached.
     */
    private void notifySuccess() {
        reportSave(2);
        if (mListener == null || mCanceled) {
            return;
        }
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onSuccess();
            }
        });
    }

    private void notifyFailure() {
        reportSave(3);
        if (mListener == null || mCanceled) {
            return;
        }
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onFailure();
            }
        });
    }

    /**
     * 获取视频时长
     */
    private long getVideoDuration(String filePath) {
        // Returns the duration metadata in milliseconds, or 0 when the file is invalid or the
        // metadata cannot be read or parsed. A null metadata value makes Long.valueOf throw, and
        // that is caught here.
        long duration = 0;
        if (filePath != null && isValidFile(filePath)) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                duration = Long.valueOf(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                // 取不到时长时返回已有的值
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return duration;
    }

    /**
     * True only for a path that exists and is a regular file. Any exception is logged and gives
     * false.
     */
    private boolean isValidFile(String filename) {
        boolean ret = false;
        try {
            File file = new File(filename);
            if (file.exists() && file.isFile()) {
                ret = true;
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
        return ret;
    }

    /**
     * -1 means not fetched yet. The watermark file name is built from this value.
     */
    public long mPublisherNowId = -1;
    /**
     * Asynchronously asks the server for the publisher's id. It returns at once if the id is
     * already known, and calls made before a reply arrives each send a request. Errors and
     * timeouts are only logged, leaving the id at -1 so that a later call tries again.
     */
    public void requestNowId(long millUid) {
        if (mPublisherNowId != -1) {
            LogUtil.i(TAG, "request now id, mPublisherNowId has got, just return");
            return;
        }

        long millId = millUid;
        NewVideoReedProto.TransUid2NowIdReq req = new NewVideoReedProto.TransUid2NowIdReq();
        req.uid.set(millId);
        LogUtil.i(TAG, "request now id, uid is " + millId);

        // Sent over the CsTask channel with the given command and sub-command. The callbacks run
        // when the reply, the error or the timeout arrives.
        new CsTask()
                .setCmd(0x3901)
                .setSubCmd(0x3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rspData) {
                        NewVideoReedProto.TransUid2NowIdRsp rsp = new NewVideoReedProto.TransUid2NowIdRsp();
                        // A null payload, or one that fails to parse, leaves mPublisherNowId
                        // unchanged.
                        if (rspData != null) {
                            try {
                                rsp.mergeFrom(rspData);
                                mPublisherNowId = rsp.nowid.get();
                                LogUtil.e(TAG, "get now id success, now id is " + mPublisherNowId);
                            } catch (Exception e) {
                                LogUtil.logException(TAG, e);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.e(TAG, "get now id error, code is " + code + ", msg is " + msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "get now id timeout");
                    }
                })
                .sendMessage(req);
    }
}
