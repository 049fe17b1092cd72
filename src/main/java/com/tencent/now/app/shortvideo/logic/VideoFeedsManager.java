/*
 * Turns finished short-video publish events into uploads and relays upload progress to listeners.
 * A publish event is checked, turned into an UploadInfo and given topics; then a location request,
 * a background MD5 hash and a return to the UI thread run in turn before upload() hands the job to
 * the single shared VideoFeedsUploader. That uploader runs one job at a time, so upload and
 * retryUpload refuse new work while it is busy. mUploadListener turns each uploader stage into an
 * in-process event chosen by video type, a cross-process Bundle and report tasks.
 */
package com.tencent.now.app.shortvideo.logic;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.common.reportutils.EditDataReportCollection;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.misc.temp.StoryRuntimeComponent;
import com.tencent.misc.temp.StoryVideoProcessEvent;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.mainpage.event.UploadVideoEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader.UploadInfo;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader.UploadListener;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader.UploadResult;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.RoomReportMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFeedsManager implements  StoryRuntimeComponent
{

    /**
     * Set by onCreate and not read anywhere else in this class; GPS checks use
     * AppRuntime.getContext() instead.
     */
    private Context mContext;
    /**
     * The one uploader behind upload, retryUpload and isUploaderWorking; its isWorking() state is
     * what makes those methods return -1.
     */
    private VideoFeedsUploader mUploader = new VideoFeedsUploader();

    private final static String TAG = "ShortVideo";
    /**
     * Bundle "type" values sent by handleCallBack: 0 marks a start, 1 a progress tick, 2 a success
     * and 3 a failure.
     */
    public static final int CMD_UPLOAD_RESULT = 1;
    public static final int CMD_UPLOAD_RELEASE = 2;
    public static  final  String KEY_TYPE = "type";
    public static  final String KEY_PROCESS = "progress";
    public static  final String KEY_FEEDID = "feedID";

    /**
     * Callback for ShortVideoDataManager.buildLogoImage; it receives the path of the cover image
     * made from the video.
     */
    interface OnLogoBuildListener{
        void onResult(String path);
    };


    @Override
    public void onCreate(Context context)
    {
        // Kept only as a field here.
        mContext = context;
    }

    @Override
    public void onDestroy()
    {
        // Clears the uploader's listener and drops both event receivers, so no stage events reach
        // this manager after teardown.
        getUploader().resetListener();
        mProcessEventReceiver.removeAll();
        mPulishEventReceiver.removeAll();
    }


    //视频处理事件接收
    Eventor mProcessEventReceiver = new Eventor()
            .addOnEvent(new OnEvent<StoryVideoProcessEvent>() {
                @Override
                public void onRecv(StoryVideoProcessEvent event) {

                }
            });


    /**
     * Sends upload state to other processes through MultiProcessEvent under the key
     * "VideoFeedsManager". Progress is an integer percent that becomes a float fraction: 45
     * becomes 0.45f and 100 becomes 1.0f. The feed id is filled in only for a success and is ""
     * otherwise.
     */
    private void handleCallBack(int type, int progress, String feedId)
    {
        LogUtil.e("multiview", "web type:" + type
                + " progress:" + progress);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putFloat(KEY_PROCESS, progress / 100.0f);
        bundle.putString(KEY_FEEDID, feedId);
        MultiProcessEvent processEvent = AppRuntime.getComponent(MultiProcessEvent.class);
        processEvent.post("VideoFeedsManager", bundle);
    }


    //视频合成后发布事件接收
    private Eventor mPulishEventReceiver = new Eventor().addOnEvent(new OnEvent<StoryVideoPulishEvent>() {
        @Override
        public void onRecv(StoryVideoPulishEvent event)
        {
            // Both null checks only log and return, so a bad event ends silently with no toast.
            if (event == null) {
                LogUtil.i(TAG, "StoryVideoPulishEvent is null.");
                return;
            }

            if (event.pulishInfo == null) {
                LogUtil.i(TAG, "PulishInfo is null.");
                return;
            }

            LogUtil.e("UploadVideo", "StoryVideoPulishEvent:" + SystemClock.uptimeMillis());

            // The uploader and anchor fields both get the current account, because the user
            // posting the story is its owner.
            UploadInfo info = new UploadInfo();
            info.copyFromEvent(event.pulishInfo);
            info.mineUin = Account.getCurrentUid();
            info.anchorUin = Account.getCurrentUid();
            info.anchorName = Account.getCurrentUserName();
            info.locationInfo = event.pulishInfo.locationInfo;
            info.isLocalVideo = event.pulishInfo.isLocalVideo;  //是否是本地导入的视频源

            // Only parsed pieces that pass isTopicTag are kept, unwrapped. The last piece is
            // tested with the flag set to true, so it may be judged by a different rule than the
            // rest. If nothing passes, info.topic stays an empty list, not null.
            if (!TextUtils.isEmpty(event.pulishInfo.topic)) {
                List<String> topics = TopicUtil.parseTopics(event.pulishInfo.topic, null);
                if (topics != null && topics.size() > 0) {

                    info.topic = new ArrayList<>();
                    int topicLen = topics.size();
                    for (int i = 0; i < topicLen; i++) {
                        String tt = topics.get(i);
                        if (TopicUtil.isTopicTag(tt, i==(topicLen - 1))) {
                            tt = TopicUtil.unwrapTopic(tt);
                            info.topic.add(tt);
                        }
                    }
                }
            }

            // Command 1 only announces the video to the UI with result code 0 and returns, so no
            // upload starts. The composite check below applies only to other commands.
            if (1 == event.cmd) {
                UploadVideoEvent eventfeeds = new UploadVideoEvent();
                eventfeeds.resultCode = 0;
                eventfeeds.uploadInfo = info;
                EventCenter.post(eventfeeds);
                return;
            }

            // An empty output path or a non-zero error code means compositing failed; the user
            // sees a toast with the code and nothing is uploaded.
            if (TextUtils.isEmpty(event.pulishInfo.videoPath) || event.errorCode != 0) {
                //视频合成失败
                LogUtil.i(TAG, "Composite error, errorCode=%d, videoPath=%s",
                                event.errorCode, event.pulishInfo.videoPath != null ? event.pulishInfo.videoPath : "");
                UIUtil.showToast("视频合成失败，请重新拍摄(error="+event.errorCode+")", true, Toast.LENGTH_SHORT);
                return;
            }
            // The upload continues asynchronously, starting with a location request.
            setShortVideoLocation(info);

        }
    });


    /**
     * 获取上传器
     */
    public VideoFeedsUploader getUploader()
    {
        // Both the public accessor and internal code reach the same single uploader instance.
        return mUploader;
    }

    //上传中
    @Override
    public boolean isUploaderWorking()
    {
        return getUploader().isWorking();
    }

    //单例
    public static VideoFeedsManager getInstance()
    {
        // Looks the component up in RuntimeCenter instead of building one, so every caller shares
        // the instance the runtime holds.
        return RuntimeCenter.getComponent(VideoFeedsManager.class);
    }

    /**
     * 发起Feeds上传和添加上传
     * @param info  请参考 UploadInfo，包括设置的文本，地理位置，话题，是否是公开feeds的原始数据，视频和图片文件
     * @return 值 <0为失败，
     *          -1 为有任务正在上传中  不可以重新提交
     *          -2 为内部错误
     *          0 为成功
     *
     */
    public int upload(final UploadInfo info)
    {
        // A return of 0 means only that the job was accepted. When a cover has to be built first,
        // the real upload starts later in the callback and any failure there is not reported
        // through this value.
        int result = 0;
        if (mUploader.isWorking()) {
            result = -1;
        } else {
            //数据管理器记录上传的VideoInfo
            ShortVideoDataManager.getInstance().setUploadingInfo(info);
            // A cover is built when there is a video path and the logo path is null, empty or
            // names a missing file. The upload then runs on a copy of info that carries the new
            // cover path.
            if (info.videoPath != null && !info.videoPath.isEmpty()
                    && (info.logoPath == null || info.logoPath.isEmpty()
                    || !ShortVideoDataManager.getInstance().isFileExist(info.logoPath)))
            {
                ShortVideoDataManager.getInstance().buildLogoImage(info.videoPath, new OnLogoBuildListener() {
                    @Override
                    public void onResult(String path) {
                        UploadInfo newinfo = new UploadInfo(info);
                        if (newinfo != null)
                            newinfo.logoPath = path;
                        mUploader.upload(newinfo, mUploadListener);
                    }
                });
            } else {
                // This branch alone can return -2, when the uploader rejects the job straight
                // away.
                if (!mUploader.upload(info, mUploadListener)) {
                    result = -2;
                }
            }

        }
        return result;
    }

    /**
     * 重试某次发起的Feeds上传和添加上传，如果失败的话
     *  采用断点续传
     * @param feedId
     * @return  值 <0为失败，
     *              -1 为有任务正在上传中  不可以重新提交
     *              -2 为内部错误
     *              -3 表示找不到待上传数据， feedId指定错误
     *            0 为成功
     */
    public int retryUpload(boolean rebuild, final String feedId)
    {
        // Follows the same codes and cover rule as upload, with -3 when no saved data exists for
        // feedId. A retry passes the stored pre* resume fields, written by onResult, back to the
        // uploader.
        int result = 0;
        if (mUploader.isWorking()) {
            result = -1;
        } else {
            //从数据管理器取出上传的VideoInfo
            final UploadInfo info = ShortVideoDataManager.getInstance().getUploadInfo(feedId);
            if (info != null) {

                // With rebuild set, the entry is shown in the UI again with a fresh sequence
                // number taken from the current time, so it counts as a new upload attempt.
                if (rebuild) {
                    //界面上添加数据
                    UploadVideoEvent event = new UploadVideoEvent();
                    event.resultCode = 0;
                    info.videoCreatedSeq = System.currentTimeMillis();  //新的上传seq
                    event.uploadInfo = info;
                    EventCenter.post(event);
                }
                if (info.videoPath != null && !info.videoPath.isEmpty()
                        && (info.logoPath == null || info.logoPath.isEmpty()
                        || !ShortVideoDataManager.getInstance().isFileExist(info.logoPath))) {
                    ShortVideoDataManager.getInstance().buildLogoImage(info.videoPath, new OnLogoBuildListener() {
                        @Override
                        public void onResult(String path) {
                            UploadInfo newinfo = new UploadInfo(info);
                            if (newinfo != null)
                                newinfo.logoPath = path;
                            // Unlike the synchronous branch, a false return here is not reported.
                            mUploader.retryUpload(newinfo, mUploadListener);
                        }
                    });
                } else {
                    if (!mUploader.retryUpload(info, mUploadListener)) {
                        result = -2;
                    }
                }
            }  else {
                result = -3;
            }
        }
        return result;
    }

    /**
     * Copies latitude, longitude and city into the info as new strings. The MD5 of the video file
     * is computed off the UI thread, since hashing a whole file can be slow, and then upload()
     * runs back on the UI thread.
     */
    private void startUploadStoryVideo(final UploadInfo tmpInfo, LocationInfo location) {

        if (tmpInfo != null) {
            tmpInfo.mVideoLatitude = new String(location.getLatitude()) ;
            tmpInfo.mVideoLongitude = new String(location.getLongitude()) ;
            tmpInfo.mVideoCity = new String(location.getCity());
        }

        LogUtil.i("LocationInfo", "startUploadStoryVideo --- city: " + tmpInfo.mVideoCity + ", lat: " + tmpInfo.mVideoLatitude
                + ", lnt: " + tmpInfo.mVideoLongitude);

        // 拿这个做MD5 要在子线程进行计算
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {

                // The MD5 digest bytes become a hex string, which later goes into the quality
                // report as "roomid".
                final String md5_str = (BasicUtils.bytesToHex(FileUtils.computeMd5(new File(tmpInfo.videoPath))));

                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        tmpInfo.md5 = md5_str;
                        // Only -1, the busy uploader, is logged; other results pass with no note.
                        if (-1 == upload(tmpInfo))  {
                            LogUtil.i(TAG, "uploader is working, upload fail!");
                        }
                    }
                });

            }
        });

    }

    /**
     * The upload starts whether location lookup succeeds or fails; onFail still passes a
     * LocationInfo, and its values are used as they come. Each outcome also sends a "location"
     * report, whose obj1 is 0 when GPS is on and 1 when it is off.
     */
    private void setShortVideoLocation(final UploadInfo uploadInfo)
    {
        AppRuntime.getComponent(TLocationManager.class).sendLocationRequest(new LocationListener(){
            @Override
            public void onSuccess(LocationInfo location) {
                startUploadStoryVideo(uploadInfo, location);     //开始上传
                new ReportTask().setModule("short_record")
                        .setAction("location")
                        .put("obj1", isGpsOpen() ? 0 : 1)
                        .put("obj2",location.getLatitude())
                        .put("obj3",location.getLongitude())
                        .send();
            }

            @Override
            public void onFail(LocationInfo location) {
                startUploadStoryVideo(uploadInfo, location);     //开始上传
                new ReportTask().setModule("short_record")
                        .setAction("location")
                        .put("obj1", isGpsOpen() ? 0 : 1)
                        .put("obj2", location.getLatitude())
                        .put("obj3", location.getLongitude())
                        .send();
            }
        });
    }

    /**
     * Returns false when the GPS provider is off or when querying it throws a SecurityException.
     */
    private boolean isGpsOpen() {
        boolean isOpenGps = false;
        LocationManager loctionManager;
        String contextService = Context.LOCATION_SERVICE;
        try {
            loctionManager = (LocationManager) AppRuntime.getContext().getSystemService(contextService);
            isOpenGps = loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (SecurityException e){
        }
        return isOpenGps;
    }

    //Uploader的回调函数
    private UploadListener mUploadListener = new UploadListener() {
        // Result codes 1, 2 and 3 in this listener mark start, progress and finish. STORY uploads
        // go to EventCenter as UploadVideoEvent; RECORD_VIDEO uploads go to NotificationCenter as
        // ShortVideoUploadEvent with matching operType. Other types get only handleCallBack.
        @Override
        public void onStart(UploadInfo info) {

            if (info.mVideoType == UploadInfo.ShortVideoType.STORY) {
                UploadVideoEvent event = new UploadVideoEvent();
                event.resultCode = 1;
                event.uploadInfo = info;
                EventCenter.post(event);
            }
            else if (info.mVideoType == UploadInfo.ShortVideoType.RECORD_VIDEO) {
                ShortVideoUploadEvent event = new ShortVideoUploadEvent();
                event.operType = 1;
                event.info = info;
                NotificationCenter.getInstance().post(event);
            }
            // The start callback sends type 0 with 0 progress, so receivers see 0.0f before any
            // ticks.
            handleCallBack(0, 0, "");
        }

        @Override
        public void onProcessing(UploadInfo info, int progress) {

            if (info.mVideoType == UploadInfo.ShortVideoType.STORY) {
                LogUtil.e("UploadVideo", "onProcessing:" + progress + ":" + SystemClock.uptimeMillis());
                UploadVideoEvent event = new UploadVideoEvent();
                event.resultCode = 2;
                event.position = progress;
                event.uploadInfo = info;
                EventCenter.post(event);
            }
            else if (info.mVideoType == UploadInfo.ShortVideoType.RECORD_VIDEO) {
                ShortVideoUploadEvent event = new ShortVideoUploadEvent();
                event.operType = 2;
                event.process = progress;
                event.info = info;
                NotificationCenter.getInstance().post(event);
            }

            // The raw percent goes out as a fraction; a tick of 70 arrives as 0.7f.
            handleCallBack(CMD_UPLOAD_RESULT, progress, "");
        }

        @Override
        public void onResult(UploadInfo info, UploadResult result) {
            if (info == null) {
                LogUtil.i(TAG, "onResult UploadInfo == null");
                return ;
            }
            //更新缓存的上传信息

            LogUtil.e("UploadVideo", "onResult:" + SystemClock.uptimeMillis());

            // Copies the uploader's step, byte count, file id and URLs back into info. These pre*
            // fields are what retryUpload hands back to the uploader to resume from where the last
            // attempt stopped.
            info.preStep = result.flowStep;
            info.preUploadedLen = result.uploadedLen;
            info.md5 = result.md5Str;
            info.preUploadedFileId = result.fileId;
            info.preUploadedVideUrl = result.videoUrl;
            info.preUploadedPicUrl = result.logoUrl;
            info.videoCreatedSeq = result.videoCreatedSeq;

            // Saves the info with a success flag so retryUpload can find it again by feed id.
            ShortVideoDataManager.getInstance().setUploadedResult((result.errorCode == 0), info);

            if (info.mVideoType == UploadInfo.ShortVideoType.STORY) {
                UploadVideoEvent event = new UploadVideoEvent();
                event.resultCode = 3;
                event.uploadResult = result;  //传递上传结果
                event.uploadInfo = info;
                EventCenter.post(event);
            }
            else if (info.mVideoType == UploadInfo.ShortVideoType.RECORD_VIDEO) {
                ShortVideoUploadEvent event = new ShortVideoUploadEvent();
                event.operType = 3;
                event.result = result;
                event.info = info;
                NotificationCenter.getInstance().post(event);
            }

            AddFeedsHelper addHelper = new AddFeedsHelper();

            if (result.errorCode == 0) {

                // On success, type 2 goes out with a progress of 100, which arrives as 1.0f, plus
                // the new feed id.
                handleCallBack(CMD_UPLOAD_RELEASE, 100, result.feedId);

                //上传成功
                if (info.isLocalVideo == 1) {
                    //本地视频上传成功
                    new ReportTask().setModule("media_import")
                            .setAction("success")
                            .send();
                }

            } else {
                // On failure, type 3 goes out with zero progress and no feed id, and
                // AddFeedsHelper is asked to fetch feed info for this upload with mode 2.
                handleCallBack(3, 0, "");
                addHelper.fetchFeedsInfo(info, 2, null);
            }

            //上报数据信息
            ReportTask report = new ReportTask();
            // This quality report is sent for every result, success or failure, and carries error
            // codes, timings and byte counts from UploadResult.
            report.setTid("personal_live_liveroom_quality")
                    .setModule("VideoFeedsQuality")
                    .setAction("UploadFlow")
                    .put("anchor", info.anchorUin)
                    .put("roomid", info.md5)
                    .put("subroomid", result.feedId)
                    .put("errCode", result.errorCode)
                    .put("subErrCode", result.networkErrorCode)
                    .put("obj1", result.logoErrorCode)
                    .put("obj2", result.flowStep)
                    .put("obj3", result.uploadUrl)
                    .put("obj4", result.videoUrl)
                    .put("obj5", result.fileId)
                    .put("obj6", result.logoUrl)
                    .put("res1", result.totalElpase)
                    .put("res2", result.uploadedLen)
                    .put("res3", result.totalSize)
                    .put("res4", result.videoUploadElpase)
                    .put("res5", result.autoRetryTotalNum)
                    .put("res6", result.networkBreakNum);

            report.send();

            if(result.errorCode == 0)
            {
                //统计数据
                if (3 == info.feedType)
                {
                    // Pendant state is "3" when the edit session's pendant flag is off; otherwise
                    // it is "1" if the video has a pendant and "2" if not.
                    String pendantState = "3";
                    if (EditDataReportCollection.getInstance().pendant)
                    {
                        pendantState = info.isHavePendant != 0 ? "1" : "2";
                    }

                    int modeId;

                    // Mode id combines camera and music: front camera with music gives 1, front
                    // without gives 3, back with music gives 2 and back without gives 4.
                    if (EditDataReportCollection.getInstance().frontCamera) {
                       modeId = EditDataReportCollection.getInstance().useMusic ? 1 : 3 ;
                    } else {
                        modeId = EditDataReportCollection.getInstance().useMusic ? 2 : 4 ;
                    }

                    new ReportTask().setModule("short_record")
                            .setAction("upload_record_success")
                            .put("obj1", pendantState)
                            .put("obj2", modeId)
                            .put("obj3", String.valueOf(info.filterMode))
                            .put("res1", String.valueOf(EditDataReportCollection.getInstance().segmentCount))
                            .put("res3", String.valueOf(info.mask.isEmpty() ? "2" : "1"))
                            .put("anchor", String.valueOf(info.anchorUin))
                            .put("res2", String.valueOf(EditDataReportCollection.getInstance().useFilter ? "1": "2"))
                            .put("timelong", String.valueOf(info.videoPlayTime))
                            .send();
                }
                else if (1 == info.feedType)
                {
                    // For feed type 1, obj1 is 1 when at least one topic was kept and 0 otherwise.
                    ReportTask rept = new ReportTask()
                            .setModule("video_record")
                            .setAction("upload_live")
                            .put("obj1", info.topic != null && info.topic.size() > 0 ? 1 : 0)
                            .put("anchor", info.anchorUin)
                            .put("timelong", info.videoPlayTime)
                            .put("res2", result.feedId)
                            .put("roomid", info.mRoomId)
                            .put("anchorid", info.mExplicitUid);


                    //在房间内，且房间玩法类型为9001
                    if (AppRuntime.getComponent(RoomReportMgr.class).isInRoom()
                            && AppRuntime.getComponent(RoomReportMgr.class).getRoomGameType() == 9001)
                    {
                        // Only inside a room whose game type is 9001 does the report add res3 = 10
                        // and the linked anchor's uid.
                        rept.put("res3", 10)
                                .put("res6", AppRuntime.getComponent(RoomReportMgr.class).getLinkAnchorUid());

                    }
                    rept.send();
                }
            }

        }

    };


}
