/*
 * Uploads a photo feed in three stages on the thread that calls run. First it hashes every local
 * photo file. Then it uploads the photos one at a time through a static ImageUploader. Once the
 * last photo's upload callback reports success, it sends an add-feed request to the backend with
 * each photo's URL, size, file id and MD5. The lock, a condition created for each upload pass and
 * the isUploading flag keep the uploads in order: the loop waits until the previous photo's
 * callback clears the flag and signals. The causeError and allSuccess flags are shared between the
 * loop and those callbacks, and they stop further work; outcomes reach the caller through
 * Callback.
 */
package com.tencent.now.app.shortvideo.logic;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.ImageUploader;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ImageFeedsUploadTask implements Runnable
{
    private static final String TAG = "ImageFeedsUploadTask";
    private  ReentrantLock lock;
    /**
     * Per-photo results keyed by local path. calcPicMd5s fills in the MD5 and the upload callback
     * fills in the error code and URL; photos with the same path share one key.
     */
    private HashMap<String, VideoFeedsUploader.UploadResult> mResultHashMap = new HashMap<String, VideoFeedsUploader.UploadResult>();
    PicFeedUploadInfo mPicFeedUploadInfo;
    /**
     * Set by a failed stage; the upload loop and its wait both test it, so no further photo is
     * started after a failure.
     */
    boolean causeError;
    /**
     * Set only when the last photo's upload succeeds; it also ends the wait in the upload loop.
     */
    boolean allSuccess;
    /**
     * Set when an upload is issued and cleared by its callback, which may run on another thread,
     * so the field is volatile.
     */
    private volatile boolean isUploading = false;

    private Callback mCallback;

    /**
     * Static, so one uploader instance serves every task object.
     */
    private static ImageUploader imageUploader = new ImageUploader();

    /**
     * Seeds one result entry per photo, using the photo's current URL as its logoUrl.
     */
    public ImageFeedsUploadTask(PicFeedUploadInfo info, Callback callback){
        causeError = false;
        allSuccess = false;
        lock = new ReentrantLock();
        mCallback = callback;
        mPicFeedUploadInfo = info;
        for (LocalMediaInfo localMediaInfo : info.photoInfo) {
            VideoFeedsUploader.UploadResult result = new VideoFeedsUploader.UploadResult();
            result.logoUrl = localMediaInfo.url;
            mResultHashMap.put(localMediaInfo.path, result);
        }
    }

    @Override
    public void run(){
        calcPicMd5s();
        if (!causeError) {
            uploadPics();
        }
    }

    private void uploadPics(){
        LogUtil.i(TAG, "uploadPics start");
        // A new condition for this pass; the upload callbacks capture and signal this same
        // instance.
        final Condition condition = lock.newCondition();
        // Photos are issued in list order; after issuing the last one the loop ends without
        // waiting, and that photo's callback handles completion.
        for (int i = 0; i < mPicFeedUploadInfo.photoInfo.size(); i++) {
            final LocalMediaInfo mediaInfo = mPicFeedUploadInfo.photoInfo.get(i);

            try {
                lock.lock();

                // Blocks while the previous photo is still uploading, and re-tests after each
                // wakeup. Example with three photos: photo 0 is issued and the flag set; on the
                // next iteration the loop waits here until photo 0's callback signals, then issues
                // photo 1.
                while (isUploading && !causeError && !allSuccess && !Thread.currentThread()
                        .isInterrupted()) {
                    condition.await();
                }
                // A failed earlier upload ends the pass here without starting the next photo.
                if (causeError || Thread.currentThread().isInterrupted()) {
                    return;
                }
                isUploading = true;

                LogUtil.i(TAG, "uploadPics path = " + mediaInfo.path);

                // Captured as a final local so the callback can tell whether it is finishing the
                // last photo.
                final int index = i;
                if (!imageUploader.uploadPicFeed(3, mediaInfo.path, new ImageUploader.OnResultListener()
                {
                    @Override public void onResult(int result, String url)
                    {
                        LogUtil.i(TAG, "uploadPics image: result=%d, url=%s", result, url);
                        // Only a result of 0 counts as success; any other value fails the whole
                        // feed.
                        if (result == 0) {
                            mediaInfo.url = url;
                            mediaInfo.uploaded = true;

                            // 保存上传结果
                            ImageDataManager.getInstance().save(mPicFeedUploadInfo);
                            // Only the last index triggers the feed request; each photo waits for
                            // the one before it, so reaching this point means all earlier photos
                            // succeeded. Example with four photos: index 3 succeeding sets
                            // allSuccess and calls fetchFeedsInfoAfterUpload.
                            if (index == mPicFeedUploadInfo.photoInfo.size() - 1) {
                                allSuccess = true;
                                mPicFeedUploadInfo.uploadStatus = 3;
                                fetchFeedsInfoAfterUpload();
                            }
                            VideoFeedsUploader.UploadResult uploadResult = mResultHashMap.get(mediaInfo.path);
                            if (uploadResult != null) {
                                uploadResult.errorCode = result;
                                uploadResult.logoErrorCode = result;
                                uploadResult.logoUrl = url;
                            }


                            // Cleared before signalling so the woken loop sees the flag down and
                            // issues the next photo.
                            isUploading = false;
                            ReentrantLock lock = ImageFeedsUploadTask.this.lock;
                            lock.lock();
                            try {
                                // Condition.signal requires the lock to be held, so the lock is
                                // taken around the call.
                                condition.signal();
                            } finally {
                                lock.unlock();
                            }
                        } else {
                            LogUtil.e(TAG, "uploadPics error image: result=%d, url=%s", result, url);
                            // Set before signalling, so the waiting loop returns instead of
                            // starting the next photo.
                            causeError = true;
                            isUploading = false;
                            mCallback.onError(mPicFeedUploadInfo, result);
                            lock.lock();
                            try {
                                condition.signal();
                            } finally {
                                lock.unlock();
                            }
                        }

                    }
                })) {
                    // uploadPicFeed returning false is reported as -100 and ends the pass; the
                    // finally block still releases the lock.
                    causeError = true;
                    isUploading = false;
                    mCallback.onError(mPicFeedUploadInfo, -100);
                    return;
                }

            } catch (InterruptedException e) {
                LogUtil.logError(TAG, e, "uploadPics InterruptedException");
                return;
            } finally {
                // Releases the lock taken at the top of each iteration, on every return path
                // inside the try as well.
                lock.unlock();

            }
        }

    }

    // 计算md5
    private void calcPicMd5s()
    {
        LogUtil.i(TAG, "calcPicMd5s start");
        // Hashes each photo file into a hex string stored on the photo and on its result entry.
        // The first photo whose hash is empty or throws stops the loop with -102. When mCallback
        // is null, an exception is only logged and the next photo is hashed.
        if (mPicFeedUploadInfo != null) {
            for (LocalMediaInfo localMediaInfo : mPicFeedUploadInfo.photoInfo) {
                String path = localMediaInfo.path;
                String md5_Str = "";
                try {
                    byte[] md5_bytes = FileUtils.computeMd5(new File(path));
                    if (md5_bytes != null && md5_bytes.length > 0) {
                        md5_Str = BasicUtils.bytesToHex(md5_bytes);
                    }
                    LogUtil.i(TAG, "calcPicMd5s success md5_Str = " + md5_Str);
                    // md5_Str stays empty when computeMd5 returns null or zero bytes, and that
                    // case is caught here.
                    if (md5_Str == null || md5_Str.isEmpty()) {
                        causeError = true;
                        mCallback.onError(mPicFeedUploadInfo, -102);
                        return;
                    }
                    localMediaInfo.md5 = md5_Str;
                    VideoFeedsUploader.UploadResult result = mResultHashMap.get(localMediaInfo.path);
                    if (result != null) {
                        result.md5Str = md5_Str;
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    LogUtil.e(TAG, "calcPicMd5s Exception");
                    if (mCallback != null) {
                        causeError = true;
                        mCallback.onError(mPicFeedUploadInfo, -102);
                        return;
                    }
                }
            }
        } else {
            // A null upload info is reported with -1002.
            mCallback.onError(mPicFeedUploadInfo, -1002);
        }
    }

    // 图片上传完毕，调用后台接口添加图片动态
    public void fetchFeedsInfoAfterUpload()
    {
        // Builds an AddFeedReq from the upload info and sends it through CsTask. In this file it
        // is invoked from the last photo's success callback. Strings become bytes through
        // String.getBytes, which uses the platform default charset.
        final PicFeedUploadInfo info = mPicFeedUploadInfo;
        LogUtil.i(TAG, "fetchFeedsInfoAfterUpload start info.photoInfo =" + info.photoInfo.toString() + ",topic=" + info.topic);
        ilive_feeds_write.AddFeedReq req = new ilive_feeds_write.AddFeedReq();
        req.feed_type.set(4);
        req.feed_source.set(2);
        req.feed_upload_status.set(3);
        req.nowid.set(UserManager.getInstance().getCurrentUser().getExplicitUid());

        ilive_feeds_tmem.PicFeed picFeed = new ilive_feeds_tmem.PicFeed();
        // The local feed id string is sent as feed_md5; on success the response's feed_id replaces
        // info.feedId.
        picFeed.feed_md5.set(ByteStringMicro.copyFrom(info.feedId.getBytes()));
        picFeed.desc.set(ByteStringMicro.copyFrom(info.desc.getBytes()));
        //话题
        if (info.topic != null && info.topic.size() > 0) {
            List<ByteStringMicro> tmpTopic = new ArrayList<ByteStringMicro>();
            for (int i = 0; i < info.topic.size(); ++i) {
                tmpTopic.add(ByteStringMicro.copyFrom(info.topic.get(i).getBytes()));
            }
            picFeed.topic.set(tmpTopic);
        }

        // 图片数组
        if (info.photoInfo != null && info.photoInfo.size() > 0) {
            List<ilive_feeds_tmem.PicInfo> infos = new ArrayList<ilive_feeds_tmem.PicInfo>();
            //将经纬度 存入，服务器从pb 中获取
            for (int i = 0; i < info.photoInfo.size(); ++i) {
                ilive_feeds_tmem.PicInfo picInfo = new ilive_feeds_tmem.PicInfo();
                LocalMediaInfo localMediaInfo = info.photoInfo.get(i);
                picInfo.url.set(ByteStringMicro.copyFrom(localMediaInfo.url.getBytes()));
                picInfo.width.set(localMediaInfo.mediaWidth);
                picInfo.hight.set(localMediaInfo.mediaHeight);
                picInfo.file_id.set(ByteStringMicro.copyFrom(localMediaInfo.fileId.getBytes()));
                picInfo.pic_md5.set(ByteStringMicro.copyFrom(localMediaInfo.md5.getBytes()));
                picInfo.lng.set(ByteStringMicro.copyFrom(info.lng.getBytes()));
                picInfo.lat.set(ByteStringMicro.copyFrom(info.lat.getBytes()));
                picInfo.city.set(ByteStringMicro.copyFrom(info.city.getBytes()));
                infos.add(picInfo);
            }
            picFeed.infos.set(infos);
        }
        req.pic_info.set(picFeed);

        LocationInfo locationInfo = info.locationInfo;
        // Location info is attached only when a city is present; the place name is added only if
        // it is non-empty.
        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
            ilive_feeds_write.LbsInfo lbsInfo = new ilive_feeds_write.LbsInfo();
            lbsInfo.lng.set(ByteStringMicro.copyFrom(locationInfo.getLongitude().getBytes()));
            lbsInfo.lat.set(ByteStringMicro.copyFrom(locationInfo.getLatitude().getBytes()));
            lbsInfo.city.set(ByteStringMicro.copyFrom(locationInfo.getCity().getBytes()));
            if (!TextUtils.isEmpty(locationInfo.getName())) {
                lbsInfo.name.set(ByteStringMicro.copyFrom(locationInfo.getName().getBytes()));
            }
            req.lbs_info.set(lbsInfo);
        }

        // Sent with a retry count of 3. The receive path reports onSuccess or -1005, the error
        // path reports -1004 and the timeout path reports -1003.
        new CsTask()
                .setCmd(22528)
                .setSubCmd(4)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        ilive_feeds_write.AddFeedRsp rsp = new ilive_feeds_write.AddFeedRsp();
                        try {
                            rsp.mergeFrom(data);
                            LogUtil.e(TAG, "fetchFeedsInfoAfterUpload onRecv ret =" + rsp.ret.get());
                            // A nonzero ret rejects the feed, and the saved record is left in
                            // place.
                            if (rsp.ret.get() != 0) {
                                if (mCallback != null) {
                                    mCallback.onError(mPicFeedUploadInfo, -1005);
                                }
                            } else {
                                // On acceptance the server-assigned feed id replaces the local
                                // one, and the saved record is deleted before onSuccess.
                                mPicFeedUploadInfo.feedId = new String(rsp.feed_id.get().toByteArray());
                                ImageDataManager.getInstance().delete(mPicFeedUploadInfo);

                                if (mCallback != null) {
                                    mCallback.onSuccess(mPicFeedUploadInfo);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            ThrowableExtension.printStackTrace(e);
                            if (mCallback != null) {
                                mCallback.onError(mPicFeedUploadInfo, -1005);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int retCode, String cmd)
                    {
                        LogUtil.e(TAG, "fetchFeedsInfoAfterUpload onError code =" + retCode);
                        mCallback.onError(mPicFeedUploadInfo, -1004);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.e(TAG, "fetchFeedsInfoAfterUpload onTimeout ");
                        mCallback.onError(mPicFeedUploadInfo, -1003);
                    }
                })
                .setRetryCount(3)
                .sendMessage(req);
    }

    /**
     * onError receives a code naming the failed stage: -102 or -1002 for hashing, -100 or the
     * uploader's nonzero result for uploads, and -1003 to -1005 for the feed request.
     */
    interface Callback
    {
        void onSuccess(PicFeedUploadInfo info);
        void onError(PicFeedUploadInfo info, int error);
    }
}
