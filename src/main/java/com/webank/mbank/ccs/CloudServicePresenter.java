/*
 * Relays native media, voice, volume and navigation events to the H5 page through an H5Notifier
 * built from the given NativeHost. Each notification method posts its work to a main-looper
 * Handler, so the dispatcher and activity run on the main thread whichever thread calls. sendImage
 * first encodes on a three-thread pool and then hands off to dispatchMessage. The download-success
 * methods record the media on the activity before notifying, so it is stored by the time the page
 * hears of it. sendRequest alone calls the dispatcher directly on the caller's thread.
 */
package com.webank.mbank.ccs;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.core.nowthreadpoll.NowExecutors;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.ccs.handler.BackType;
import com.webank.mbank.ccs.handler.Callback;
import com.webank.mbank.ccs.handler.H5Notifier;
import com.webank.mbank.ccs.handler.NativeHost;
import com.webank.mbank.ccs.handler.entity.ErrorResult;
import com.webank.mbank.ccs.handler.entity.MediaResult;
import com.webank.mbank.ccs.handler.entity.SendResult;
import com.webank.mbank.ccs.model.ChatVoice;
import com.webank.mbank.ccs.util.BitmapUtils2;
import com.webank.mbank.ccs.util.MediaUtils2;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class CloudServicePresenter {
    private H5Notifier dispatcher;
    private CloudServiceActivity activity;
    /**
     * Bound to the main looper; every posted Runnable below runs on the UI thread in posting
     * order.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only by sendImage, to keep file decoding and Base64 encoding off the main thread.
     */
    private ExecutorService executor = NowExecutors.newThreadPool(3);

    public CloudServicePresenter(CloudServiceActivity activity, NativeHost handler) {
        this.activity = activity;
        this.dispatcher = new H5Notifier(handler);
    }

    /**
     * Runs on the executor, then reaches the dispatcher and callback on the main thread through
     * dispatchMessage. The callback is invoked unconditionally, so it must not be null.
     */
    public void sendImage(final String id, final ImageItem path, final Callback<Void> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String fileName = path.getPath();
                // For a video, the thumbnail image is encoded rather than the video file itself.
                if (path.isVideo()) {
                    fileName = path.getThumbnailPath();
                }

                String encoded;

                // If the chosen path is null or missing on disk, for example a video whose
                // thumbnail file is absent, a frame is pulled from the original media path and
                // encoded as a JPEG data URI instead.
                if (fileName != null && new File(fileName).exists()) {
                    // Encode the local file
                    encoded = fileName == null ? "" : BitmapUtils2.encodeScaledImage(fileName);
                } else {
                    // No local file: encode a frame taken from the media
                    Bitmap thumbnail = MediaUtils2.getFrameAtTime(path.getPath());
                    encoded = BitmapUtils2.toBase64DataUri(thumbnail, "data:image/jpeg;base64,");
                }

                // The kind code is 0 for images and 1 for anything else. Only videos get a
                // duration, converted through MediaUtils2.toSeconds from the item's duration.
                MediaResult result = MediaResult.createSuccessWithData(path.isImage() ? 0 : 1, id, encoded);
                if (path.isVideo()) {
                    result.setDuration(MediaUtils2.toSeconds(path.getDuration()));
                }

                dispatchMessage(result, callback);
            }
        });
    }

    /**
     * 发送消息
     */
    public void dispatchMessage(final MediaResult message, final Callback<Void> callback) {
        // The page is notified first, then the callback fires with null, both inside the same
        // main-thread Runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onPhotoPickFinish(message);
                callback.onResult(null);
            }
        });
    }

    /**
     * 通知图片上传成功
     */
    public void sendSelfText(final String id, final String msg, final String content) {
        // Reports a successful upload with kind 0, the same code sendImage uses for images.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 发送成功
                dispatcher.onPhotoUploadFinish(MediaResult.createSuccess(0, id, msg, content));
            }
        });
    }

    /**
     * 通知图片上传失败
     */
    public void sendSelfMedia(final String msg, final int errorCode, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 发送失败
                dispatcher.onPhotoUploadFinish(MediaResult.createFailure(0, errorCode, content, msg));
            }
        });
    }

    /**
     * 记录当前照片并通知图片下载完成
     */
    public void addSelfPhoto(final String id, final String msg, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaResult result = MediaResult.createSuccessData(0, id, msg);
                // The content is stored under the result's message id before the page is told the
                // download finished.
                activity.addCurrentPhoto(result.getMessageId(), content);
                dispatcher.onPhotoDownloadFinish(result);
            }
        });
    }

    /**
     * 通知图片下载出错
     */
    public void sendSelfEvent(final int errorCode, final String msg, final String msgContent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The kind is 0 here and 1 in sendPeerEvent. The parameter order passed to
                // createError differs from this method's own parameter order.
                dispatcher.onPhotoDownloadFinish(MediaResult.createError(0, errorCode, msgContent, msg));
            }
        });
    }

    /**
     * 通知语音上传成功
     */
    public void sendSystemText(final String id, final String msg, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onVoiceUploadFinish(SendResult.success(id, msg, content));
            }
        });
    }

    /**
     * 通知语音上传失败
     */
    public void sendSystemMedia(final String msg, final int errorCode, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 发送失败
                dispatcher.onVoiceUploadFinish(SendResult.failure(errorCode, content, msg));
            }
        });
    }

    /**
     * 通知视频上传成功
     */
    public void sendPeerText(final String id, final String msg, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same photo-upload channel as sendSelfText but with kind 1, the code
                // sendImage gives to non-images.
                dispatcher.onPhotoUploadFinish(MediaResult.createSuccess(1, id, msg, content));
            }
        });
    }

    /**
     * 通知视频上传失败
     */
    public void sendPeerMedia(final String msg, final int errorCode, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 发送失败
                dispatcher.onPhotoUploadFinish(MediaResult.createFailure(1, errorCode, content, msg));
            }
        });
    }

    /**
     * 通知视频下载出错
     */
    public void sendPeerEvent(final int errorCode, final String content, final String id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onPhotoDownloadFinish(MediaResult.createError(1, errorCode, id, content));
            }
        });
    }

    /**
     * 记录当前语音并通知语音下载完成
     */
    public void sendVoiceMessage(final String id, final int seconds, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The voice is recorded on the activity with its id, content and seconds before
                // the download-finished notice goes out.
                activity.addCurrentVoice(new ChatVoice(id, content, seconds));
                dispatcher.onVoiceDownloadFinish(SendResult.create(true, "", id, seconds));
            }
        });
    }

    /**
     * 通知语音下载失败
     */
    public void sendVoiceStatus(final int code, final String status, final String phrase) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failed download always reports 0 seconds.
                dispatcher.onVoiceDownloadFinish(SendResult.create(false, status, phrase, 0));
            }
        });
    }

    /**
     * 记录当前视频并通知视频下载完成
     */
    public void sendVideo(final String id, final String seconds, final int duration, final String file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaResult result = MediaResult.createSuccessData(1, id, seconds);
                // The duration is converted once, so the page's result and the activity's record
                // carry the same seconds value.
                int durationSeconds = MediaUtils2.toSeconds(duration);
                result.setDuration(durationSeconds);
                activity.addCurrentVideo(result.getMessageId(), file, durationSeconds);
                dispatcher.onPhotoDownloadFinish(result);
            }
        });
    }

    /**
     * 通知语音播放消息
     */
    public void sendNotice(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The ErrorResult code is 0 here, 1 in sendNoticeWithTitle and 2 in
                // cancelRecording; this one has an empty title.
                dispatcher.onVoicePlayingMsg(new ErrorResult(msg, 0, ""));
            }
        });
    }

    /**
     * 通知带标题的语音播放消息
     */
    public void sendNoticeWithTitle(final String msg, final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onVoicePlayingMsg(new ErrorResult(msg, 1, title));
            }
        });
    }

    /**
     * 通知录音完成
     */
    public void sendVoice(final ChatVoice voice) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // On success the URL and duration come straight from the recorded ChatVoice.
                dispatcher.onVoiceRecordFinish(SendResult.create(true, "", voice.getUrl(), voice.getDuration()));
            }
        });
    }

    /**
     * 通知录音失败
     */
    public void sendVoiceFailure(final String content, final String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onVoiceRecordFinish(SendResult.create(false, content, status, 0));
            }
        });
    }


    /**
     * 设置音量
     */
    public void setVolume(final double volume) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The volume is clamped and truncated on the main thread before being logged and
                // passed on.
                int result = clampVolume(volume);
                CssLogger.debug("H5MainHandler", "result volume: " + result);
                dispatcher.setVolume(result);
            }
        });
    }

    // 将音量限制在 0 到 100 之间
    private int clampVolume(double volume) {
        // For example, 150.7 becomes 100, -3 becomes 0, and 42.9 becomes 42, because the int cast
        // truncates. NaN fails both comparisons and casts to 0.
        volume = volume > 100.0 ? 100.0 : volume;
        volume = volume < 0.0 ? 0.0 : volume;

        return (int) volume;
    }

    /**
     * 通知录音取消
     */
    public void cancelRecording(final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onVoiceRecordingMsg(new ErrorResult(content, 2, "录音取消"));
            }
        });
    }

    /**
     * 发送回退消息
     */
    public void sendRequest(BackType type, Callback<Boolean> callback) {
        // Not posted: the dispatcher and any callback work run on the caller's thread.
        dispatcher.onBack(type, callback);
    }
}
