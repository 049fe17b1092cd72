/*
 * Callback contracts for AV upload and download results. Download adds start and progress
 * notifications, and every failure carries a code and message.
 */
package com.tencent.extroom.room.service.logic.avmgr;

public interface IAVEvent {

    public interface IAVUploadEvent {
        public void onSuccess();

        public void onFailure(int code, String msg);
    }

    public interface IAVDownloadEvent {
        public void onSuccess();

        public void onFailure(int code, String msg);

        public void onProgress(long totalsize);

        public void onStart();
    }
}
