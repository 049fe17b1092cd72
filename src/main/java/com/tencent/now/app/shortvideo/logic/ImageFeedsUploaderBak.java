/*
 * Runs photo feed uploads one at a time. Each request is saved to ImageDataManager and wrapped in
 * an ImageFeedsUploadTask. The task is posted to a background thread, or queued in mTaskQueue
 * while another task is working. The task's callback stores failures, reports the result to the
 * UploadListener and calls continueUpload, which clears working and starts the next queued task.
 * Retries find a failed record by timestamp, delete it and resubmit it with a new timestamp; queue
 * membership is judged by that timestamp.
 */
package com.tencent.now.app.shortvideo.logic;

import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.framework.report.ReportTask;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class ImageFeedsUploaderBak
{
    private static final String TAG = "ImageFeedsUploaderBak";
    private static final int MAX_UPLOAD_RETRY_NUM = 3;

    private Queue<PicFeedUploadInfo> taskQueue = new LinkedList<PicFeedUploadInfo>();
    private UploadListener uploadListener;

    /**
     * Tasks waiting for the running one to finish; the running task has already left this queue.
     */
    private Queue<ImageFeedsUploadTask> mTaskQueue = new LinkedList<ImageFeedsUploadTask>();

    public interface UploadListener {
        void onStart(PicFeedUploadInfo info);

        void onResult(PicFeedUploadInfo info, int result);

        void onProcessing(PicFeedUploadInfo info, int process);
    }

    /**
     * True from posting a task until its callback calls continueUpload.
     */
    private volatile boolean working;

    public void setUploadListener(UploadListener uploadListener)
    {
        this.uploadListener = uploadListener;
    }

    public void uploadPic(final PicFeedUploadInfo uploadInfo)
    {
        LogUtil.i(TAG, "uploadPic");
        // Saved before the task starts; the task's feed request deletes this record on success.
        ImageDataManager.getInstance().save(uploadInfo);

        executeUploadTask(new ImageFeedsUploadTask(uploadInfo, new ImageFeedsUploadTask.Callback() {
            @Override public void onError(PicFeedUploadInfo info, int errorCode)
            {
                errorSave(info);

                if (uploadListener != null) {
                    // The listener receives a new PicFeedUploadInfo built from uploadInfo, not the
                    // object the task keeps changing.
                    PicFeedUploadInfo tmpInfo = new PicFeedUploadInfo(uploadInfo);
                    uploadListener.onResult(tmpInfo, errorCode);
                }
                continueUpload();

            }

            @Override public void onSuccess(PicFeedUploadInfo info)
            {

                sendDataReport(info);

                if (uploadListener != null) {
                    PicFeedUploadInfo tmpInfo = new PicFeedUploadInfo(uploadInfo);
                    uploadListener.onResult(tmpInfo, 0);
                }
                continueUpload();
            }
        }));

    }

    public void executeUploadTask(ImageFeedsUploadTask task) {
        // onStart is posted for every submitted task, including tasks that are queued or skipped
        // as duplicates.
        postStart(task);

        if (working) {
            LogUtil.i(TAG, "uploader is working, offer queue");
            // 判断当前TASK是否在队列中
            if (!isInTaskQueue(task)) {
                mTaskQueue.offer(task);
            }
        } else {
            working = true;
            ThreadCenter.postBackgroundTask(task);
        }
    }

    // 重新上传失败任务
    public void retryUpload(long timeStamp)
    {
        // An upload already waiting in the queue is not resubmitted; otherwise the failure list is
        // searched and the first record with this timestamp is retried.
        LogUtil.i(TAG, "retryUpload");
        if (isInTaskQueue(timeStamp)) {
            // 如果已经在队列中不再重复放入
            return;
        }
        List<PicFeedUploadInfo> failList = ImageDataManager.getInstance().getFailUploadList();
        if (failList != null) {
            for (PicFeedUploadInfo info : failList) {
                if (info.timeStamp == timeStamp) {
                    // 删除已经失败的文件
                    retryUploadInner(info);

                    break;
                }
            }
        }
    }

    public void retryUpload(PicFeedUploadInfo info)
    {
        LogUtil.i(TAG, "retryUpload");
        if (isInTaskQueue(info)) {
            return;
        }
        retryUploadInner(info);

    }

    private void retryUploadInner(PicFeedUploadInfo info) {
        // 删除已经失败的文件
        ImageDataManager.getInstance().delete(info);
        // A new timestamp is set before resubmitting through uploadPic, which saves the info
        // again.
        info.timeStamp = System.currentTimeMillis();
        uploadPic(info);
    }

    private void sendDataReport(PicFeedUploadInfo info)
    {
        // obj1 is 0 when topics are present and 1 otherwise; obj2 is 0 when a description is
        // present and 1 otherwise; obj3 is the description length. Example: no topics and desc
        // "abc" give obj1 1, obj2 0, obj3 3.
        new ReportTask().setModule("picture")
                        .setAction("upload_direct")
                        .put("obj1", (info.topic != null && info.topic.size() > 0) ? 0 : 1)
                        .put("obj2", (info.desc != null && info.desc.length() > 0) ? 0 : 1)
                        .put("obj3", (info.desc != null && info.desc.length() > 0) ? info.desc.length() : 0)
                        .send();
        // The location report is sent only when the info has location data and a current user
        // exists.
        boolean ifGetPOIFail = (info == null || info.locationInfo == null || UserManager.getInstance().getCurrentUser() == null);
        if (!ifGetPOIFail) {
            new ReportTask().setModule("publish")
                            .setAction("location_success")
                            .put("obj1", 0)
                            .put("anchor", UserManager.getInstance().getCurrentUser().uin)
                            .send();//定位成功率
        }
    }

    public boolean isWorking() {
        return working;
    }

    private boolean isInTaskQueue(long timeStamp) {
        for (ImageFeedsUploadTask task : mTaskQueue) {
            if (task.mPicFeedUploadInfo.timeStamp == timeStamp) {
                return true;
            }
        }
        return false;
    }

    private boolean isInTaskQueue(PicFeedUploadInfo info) {
        return isInTaskQueue(info.timeStamp);
    }

    private boolean isInTaskQueue(ImageFeedsUploadTask task) {
        return isInTaskQueue(task.mPicFeedUploadInfo);
    }

    private void postStart(final ImageFeedsUploadTask task) {
        // Status 1 is set as soon as the task is submitted, whether it runs at once or waits in
        // the queue.
        task.mPicFeedUploadInfo.uploadStatus = 1;

        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (uploadListener != null) {
                    uploadListener.onStart(task.mPicFeedUploadInfo);
                }
            }
        });
    }

    private void errorSave(PicFeedUploadInfo info) {
        // 保存错误记录时更新上传的状态为错误
        PicFeedUploadInfo tmpInfo = new PicFeedUploadInfo(info);
        // The error status is set on a copy, so the status field of the passed info is not
        // changed.
        tmpInfo.uploadStatus = 2;
        ImageDataManager.getInstance().save(tmpInfo);
    }

    private void continueUpload() {
        // Cleared before polling so executeUploadTask treats the next task as startable and posts
        // it at once.
        working = false;
        final ImageFeedsUploadTask task = mTaskQueue.poll();
        if (task != null) {
            executeUploadTask(task);
        }
    }
}
