/*
 * Downloads voice, image and video files on a lazily created pool of three threads. Each task
 * first checks a FileCache, then reports the outcome to the CloudServicePresenter. Voice files
 * live under fileDir and are buffered fully in memory before saving. Images and videos live under
 * cacheDir: videos are streamed straight to disk, and images are decoded to a Bitmap first. Images
 * and videos also get a Base64 preview that is passed on with the local path. Any Exception inside
 * a task is caught and turned into a status call.
 */
package com.webank.mbank.ccs.net.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tencent.component.core.nowthreadpoll.NowExecutors;
import com.webank.mbank.ccs.CloudServicePresenter;
import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.ccs.cache.FileCache;
import com.webank.mbank.ccs.handler.entity.DownloadInfo;
import com.webank.mbank.ccs.util.BitmapUtils2;
import com.webank.mbank.ccs.util.MediaUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * 语音、图片和视频下载类
 */
public class FileDownloader {

    private Context context;
    private CloudServicePresenter listener;
    /**
     * Created on the first call to either download method, and shared by both.
     */
    private ExecutorService executor;
    /**
     * Images and videos are cached here; voice files go to fileDir.
     */
    private File cacheDir;
    private File fileDir;

    public FileDownloader(Context context, CloudServicePresenter listener, File cacheDir,
        File fileDir) {
        this.context = context;
        this.listener = listener;
        this.cacheDir = cacheDir;
        this.fileDir = fileDir;
    }

    /**
     * A cache hit or a successful save sends the local path with status 0. A failed save reports
     * status 1, and any exception reports status 2.
     */
    public void downloadAudio(DownloadInfo info) {
        if (executor == null) {
            executor = NowExecutors.newThreadPool(3);
        }
        final Downloader downloader = new DefaultDownloader();
        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    File file = FileCache.getInstance(fileDir).getFile(info.getFileId());

                    // A null result and a file missing on disk both count as a miss and lead to a
                    // download.
                    if (file != null && file.exists()) {
                        CssLogger.info("FileDownloader", "语音命中缓存:" + info.getMessageId());
                        listener.sendVoiceMessage(info.getMessageId(), 0, file.getAbsolutePath());
                    } else {
                        // 否则开始请求
                        Downloader.Result result = downloader.download(Uri.parse(info.getUrl()));
                        java.io.InputStream stream = result.getStream();

                        try {
                            // saveBytes returns null instead of throwing on a read error, and the
                            // null check below turns that into status 1.
                            file = saveBytes(stream, fileDir, info.getFileId());
                        } finally {
                            // The stream is closed whether saving succeeds or throws, before any
                            // result is reported.
                            closeQuietly(stream);
                        }
                        CssLogger.info("FileDownloader",
                            "语音网络请求结果:" + info.getMessageId() + ":" + (file != null));
                        if (file != null) {
                            listener.sendVoiceMessage(info.getMessageId(), 0, file.getAbsolutePath());
                        } else {
                            listener.sendVoiceStatus(1, "保存语音失败", info.getMessageId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CssLogger.error("FileDownloader", "下载出错:messageId:" + info.getMessageId()
                        + ",url:"
                        + info.getUrl()
                        + ","
                        + "错误信息: " + e.getMessage());
                    // Exceptions from the cache lookup, the download (including a
                    // ResponseException for a non-2xx status) or the presenter all end up as
                    // status 2.
                    listener.sendVoiceStatus(2, "网络请求失败.", info.getMessageId());
                }
            }
        });
    }

    /**
     * info.isVideo() picks the branch. Both cache hits and fresh downloads end in sendVideo, with
     * a duration, or addSelfPhoto, each carrying a Base64 preview and the local path.
     */
    public void downloadImage(DownloadInfo info) {
        final Downloader downloader = new DefaultDownloader();
        if (executor == null) {
            executor = NowExecutors.newThreadPool(3);
        }
        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    // 找缓存目录是否有
                    File file = FileCache.getInstance(cacheDir).getFile(info.getFileId());

                    if (file != null && file.exists()) {
                        CssLogger.info("FileDownloader", "图片|视频命中缓存:" + info.getMessageId());
                        String result = encodeToBase64(file.getAbsolutePath(), info);
                        if (info.isVideo()) {
                            int duration = MediaUtils2.getDuration(file.getAbsolutePath());
                            listener.sendVideo(info.getMessageId(), result, duration,
                                file.getAbsolutePath());
                        } else {
                            listener.addSelfPhoto(info.getMessageId(), result, file.getAbsolutePath());
                        }
                    } else {
                        Downloader.Result result = downloader.download(Uri.parse(info.getUrl()));
                        java.io.InputStream stream = result.getStream();
                        try {
                            if (info.isVideo()) {
                                int durtion = 0;
                                // Video bytes are written unchanged, then the saved file is read
                                // back for its duration and thumbnail.
                                file = saveStream(stream, cacheDir, info.getFileId());
                                durtion = MediaUtils2.getDuration(file.getAbsolutePath());
                                String response = encodeToBase64(file.getAbsolutePath(), info);
                                listener.sendVideo(info.getMessageId(), response, durtion,
                                    file.getAbsolutePath());
                            } else {
                                // What gets cached for an image is produced from the decoded
                                // Bitmap, not copied from the raw stream.
                                Bitmap originBitmap = BitmapFactory.decodeStream(stream);

                                file = saveBitmap(originBitmap, cacheDir, info.getFileId());

                                String response = encodeToBase64(file.getAbsolutePath(), info);
                                listener.addSelfPhoto(info.getMessageId(), response, file.getAbsolutePath());
                            }
                        } finally {
                            closeQuietly(stream);
                        }
                    }
                } catch (Exception e) {
                    CssLogger.warn("FileDownloader", "下载出错:messageId:" + info.getMessageId() + ",url:"
                        + info.getUrl()
                        + ","
                        + "错误信息: " + e.getMessage());
                    e.printStackTrace();
                    // Failures are routed by media type, with videos to sendPeerEvent and images
                    // to sendSelfEvent, both using Integer.MIN_VALUE as the code.
                    if (info.isVideo()) {
                        listener.sendPeerEvent(Integer.MIN_VALUE, "出错了.", info.getMessageId());
                    } else {
                        listener.sendSelfEvent(Integer.MIN_VALUE, "出错了.", info.getMessageId());
                    }
                }
            }
        });
    }

    /**
     * Ignores null and swallows an IOException from close, so cleanup in a finally block cannot
     * replace the real outcome.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File saveStream(java.io.InputStream actualInputStream, File cacheDir, String urlKey) {
        return FileCache.getInstance(cacheDir).saveStream(urlKey, actualInputStream);
    }

    /**
     * The empty default applies when info is neither an image nor a video.
     */
    @NonNull private String encodeToBase64(String filePath, DownloadInfo info) {
        String result = "";
        if (info.isImage()) {
            result = BitmapUtils2.encodeScaledImage(filePath);
        } else if (info.isVideo()) {
            result = BitmapUtils2.encodeVideoThumbnail(filePath);
        }
        CssLogger.debug("FileDownloader",
            "缓存图片Base64数据:" + info.getMessageId() + ":" + result.length());
        return result;
    }

    // 开销比较大的写文件方式
    private File saveBytes(java.io.InputStream actualInputStream, File cacheDir, String urlKey) {
        // Reads in 1024-byte chunks until read returns -1. A 300 KiB voice file takes 300 reads
        // and sits whole in the byte array before FileCache writes it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int count;
        try {
            while ((count = actualInputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            return FileCache.getInstance(cacheDir).saveBytes(urlKey, baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Static, so a caller without an instance can store a Bitmap under a key in the FileCache for
     * any directory.
     */
    public static File saveBitmap(Bitmap bitmap, File cacheDir, String url) {
        return FileCache.getInstance(cacheDir).saveBitmap(url, bitmap);
    }
}
