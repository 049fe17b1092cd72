/*
 * Uploads images, videos and other chat files through one ChatFileUploader and forwards each
 * result to a CloudServicePresenter, using a separate pair of presenter methods per kind. Images
 * are first scaled and saved again in cacheDir on a background executor, and that copy is
 * uploaded. Videos and other files go to the uploader directly on the calling thread. Success
 * passes the returned file id and hash with the file's getUrl() value; failure passes the error
 * code and message.
 */
package com.webank.mbank.ccs.net.upload;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.tencent.component.core.nowthreadpoll.NowExecutors;
import com.webank.mbank.ccs.CcsConfig;
import com.webank.mbank.ccs.CloudServicePresenter;
import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.ccs.cache.FileCache;
import com.webank.mbank.ccs.model.ChatFile;
import com.webank.mbank.ccs.model.ChatImage;
import com.webank.mbank.ccs.model.ChatVideo;
import com.webank.mbank.ccs.util.BitmapUtils2;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class FileUploadManager {
    private ChatFileUploader uploader;
    File cacheDir;
    private CloudServicePresenter listener;

    /**
     * Only uploadImage submits work to it.
     */
    private ExecutorService executor;

    public FileUploadManager(File cacheDir, CloudServicePresenter listener) {
        this.cacheDir = cacheDir;
        this.listener = listener;
        uploader = new ChatFileUploader();
        executor = NowExecutors.getExecutor();
    }

    public void uploadImage(final ChatImage chatImage) {
        executor.submit(new Runnable() {
            @Override public void run() {
                // A null file has already been reported as code 1 inside compressImage, so the
                // task just stops.
                File file = compressImage(chatImage.getFileId(), chatImage.getUrl());
                if (file == null) {
                    return; // 文件压缩失败
                }
                // Rebuilt from the original url and the compressed file's absolute path before
                // upload.
                ChatImage image = new ChatImage(chatImage.getUrl(), file.getAbsolutePath());
                uploader.upload(image, new UploadCallback<UploadResult<ChatImage>>() {
                    @Override public void onFailure(String messageId, int errCode, String msg) {
                        listener.sendSelfMedia(messageId, errCode, msg);
                    }

                    @Override public void onSuccess(UploadResult<ChatImage> chatFileUploadResult) {
                        ChatImage response = chatFileUploadResult.getFile();
                        listener.sendSelfText(response.getUrl(), chatFileUploadResult.fileId,
                            chatFileUploadResult.fileHash);
                    }
                });
            }
        });
    }

    /**
     * Unlike images, videos are uploaded unchanged and without the executor. Results go to the
     * peer media and text methods.
     */
    public void uploadVideo(ChatVideo chatVideo) {
        uploader.upload(chatVideo, new UploadCallback<UploadResult<ChatVideo>>() {
            @Override public void onFailure(String messageId, int errCode, String msg) {
                listener.sendPeerMedia(messageId, errCode, msg);
            }

            @Override public void onSuccess(UploadResult<ChatVideo> chatVideoUploadResult) {
                ChatVideo response = chatVideoUploadResult.getFile();
                listener.sendPeerText(response.getUrl(), chatVideoUploadResult.fileId,
                    chatVideoUploadResult.fileHash);
            }
        });
    }

    public void uploadFile(final ChatFile file) {
        uploader.upload(file, new UploadCallback<UploadResult<ChatFile>>() {
            @Override public void onFailure(String messageId, int errCode, String msg) {
                // Uses file.getUrl() rather than messageId, although ChatFileUploader always fills
                // messageId with that same value.
                listener.sendSystemMedia(file.getUrl(), errCode, msg);
            }

            @Override public void onSuccess(UploadResult<ChatFile> chatFileUploadResult) {
                listener.sendSystemText(file.getUrl(), chatFileUploadResult.fileId,
                    chatFileUploadResult.fileHash);
            }
        });
    }

    /**
     * Passes CcsConfig.getVoiceMaxSize() as the size limit to BitmapUtils2.loadScaledBitmap and
     * saves the result under url in cacheDir. If no file comes back, it reports code 1 through
     * sendSelfMedia and returns null.
     */
    @Nullable private File compressImage(String filePath, String url) {
        long maxSize = CcsConfig.getVoiceMaxSize();
        final Bitmap bitmap = BitmapUtils2.loadScaledBitmap(maxSize, filePath);
        File file = FileCache.getInstance(cacheDir).saveBitmap(url, bitmap);
        if (file == null) {
            CssLogger.error("ChatFileUploaders",
                "图片上传找不到文件:" + url + "," + filePath);
            listener.sendSelfMedia(url, 1, "找不到文件");
            return null;
        }
        // Size is logged in thousands of bytes, so a 250,999-byte file logs as 250 because integer
        // division drops the remainder.
        CssLogger.debug("ChatFileUploaders", "图片压缩后的文件大小:" + file.length() / 1000L);
        return file;
    }
}
