/*
 * Gives the chat screen one entry point to a download task and an upload task, created together
 * and given the same state listener. Downloads, play requests, removal and activity lifecycle go
 * to the download task. New uploads, retries, cancel notices and the finish action go to the
 * upload task, and destroy shuts down both.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import com.tencent.hy.module.room.RoomUser;

public class VoiceQueueController {
    private DownloadTaskEx downloadTask;
    private UploadTaskEx uploadTask;

    public interface AudioChatStateListener {
        void onStateChanged(String path, int state);
        void onVoiceItemState(VoiceItem voiceItem);
    }

    public VoiceQueueController() {
        downloadTask = new DownloadTaskEx();
        uploadTask = new UploadTaskEx();
    }

    /**
     * Both tasks report through this one listener, so its path argument may belong to a download
     * or to an upload.
     */
    void setStateListener(AudioChatStateListener audioChatStateListener) {
        downloadTask.setStateListener(audioChatStateListener);
        uploadTask.setStateListener(audioChatStateListener);
    }

    void addDownload(int repeatId, String repeatMd5, RoomUser fromUser) {
        downloadTask.addLocalVoice(repeatId, repeatMd5, fromUser);
    }

    void addDownloadTask(String url, String permKey, long size, RoomUser fromUser) {
        downloadTask.addRemoteVoice(url, permKey, size, fromUser);
    }

    void upload(VoiceItem item) {
        uploadTask.enqueue2(item);
    }

    /**
     * Unlike upload, which uses enqueue2, a retry goes through addFirst.
     */
    void retryUpload(VoiceItem item) {
        uploadTask.addFirst(item);
    }

    void addToPlayQueue(PlayVoiceTaskEx.PlayBean playBean) {
        downloadTask.playVoice(playBean);
    }

    /**
     * Passes the md5 as the name to the download task's onNameSet.
     */
    void removeDownload(String md5) {
        if (downloadTask != null) {
            downloadTask.onNameSet(md5);
        }
    }

    /**
     * Only reports state 4 for the path through notifyState.
     */
    void cancelUpload(String path) {
        if (uploadTask != null) {
            uploadTask.notifyState(path);
        }
    }

    void setUploadFinishAction(OnUploadFinishAction action) {
        if (uploadTask != null) {
            uploadTask.setOnUploadFinishAction(action);
        }
    }

    /**
     * Only the download task follows the activity lifecycle.
     */
    void onActivityResume() {
        if (downloadTask != null) {
            downloadTask.onStart();
        }
    }

    void onActivityStop() {
        if (downloadTask != null) {
            downloadTask.onStop();
        }
    }

    public void destroy() {
        downloadTask.destroy();
        uploadTask.destroy();
    }

    public interface OnUploadFinishAction {
        void onUploadFinish(VoiceItem item);
    }

    public interface OnAudioChatListChange {
        void onVoiceItemChanged(VoiceItem item);
        void onPlayBeanChanged(PlayVoiceTaskEx.PlayBean playBean);
        void onItemRemoved(String md5);
    }
}
