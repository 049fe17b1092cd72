/*
 * Uploads a recorded short video as a feed in a fixed chain of steps: hash the file, ask the
 * server for upload credentials and hosts, send the file over HTTPS in length-prefixed chunks,
 * upload the cover and doodle images, then publish the feed record. Only one run is active at a
 * time. Its state lives in the shared mUploadInfo and mUploadResult, and any further requests wait
 * in taskQueue until postResult clears that state and starts the next one. Each step sets flowStep
 * before it works, and progress rises through 5, 10, 10–80, 85 or 90, then 100. retryUpload can
 * resume at the image or feed step using URLs saved by an earlier attempt.
 */
package com.tencent.now.app.shortvideo.logic;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.ImageUploader;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qt.framework.util.IOUtils;
import com.tencent.shortvideo.ShortVideo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All run state lives in instance fields, so one instance drives one upload at a time. Callers get
 * only a boolean back from upload or retryUpload; everything else reaches them through the
 * UploadListener callbacks.
 */
public class VideoFeedsUploader {

  private static final String TAG = "SvManager";

  /**
   * Each step stores its constant in UploadResult.flowStep as it begins, so a failed result shows
   * where the run stopped. retryUpload also compares UploadInfo.preStep against these values to
   * choose where to resume.
   */
  public static final int STEP0_CALC_MD5 = 0;
  public static final int STEP1_APPLY = 1;
  public static final int STEP2_UPLOAD_VIDEO = 2;
  public static final int STEP3_UPLOAD_LOGO = 3;
  public static final int STEP4_UPLOAD_DOODLE = 4;
  public static final int STEP5_SEED_FEEDS = 5;
  public static final int STEP_COMPOSITE_VIDEO_SOURCE = -100;

  /**
   * errorCode can also hold a server retcode, an HTTP status from step 2 or an ImageUploader
   * result, so not every reported value matches one of these constants.
   */
  private static final int ERROR_CODE_UNKOWN = -1;
  public static final int ERROR_CODE_ACCOUNT_ERROR = -100;
  public static final int ERROR_CODE_FILE_NO_EIXST = -101;
  public static final int ERROR_CODE_GET_MD5_EMPTY = -102;
  public static final int ERROR_CODE_MD5_DIFFERENT = -103;
  public static final int ERROR_CODE_INVALID_PARAM = -1002;
  public static final int ERROR_CODE_TIME_OUT = -1003;
  public static final int ERROR_CODE_SEND_FAIL = -1004;
  public static final int ERROR_CODE_EXCEPTION = -1005;
  public static final int ERROR_CODE_RETURN_ERROR = -1006;
  public static final int ERROR_CODE_FILEID_IS_NULL = -1007;
  public static final int ERROR_CODE_NO_NETWORK = -1008;
  public static final int ERROR_CODE_RETRY_TIMES_FAIL = -1009;
  public static final int ERROR_CODE_CHECK_NETWORK_EXCEPTION = -1010;

  /**
   * Caps retries in two places. Step 1 resends until its retry count reaches this value, which
   * allows four sends in all. Step 2 makes at most this many POST attempts per chunk, because
   * canAutoRetry refuses once the attempt count reaches it.
   */
  private static final int MAX_UPLOAD_RETRY_NUM = 3;

  /**
   * Mutable progress and outcome record for the current run. The uploader keeps one instance,
   * fills it in as steps run, and gives listeners a copy made by the copy constructor.
   */
  public static class UploadResult {

    public int errorCode;        // 错误码
    public int flowStep; // 错误的发生阶段(0:计算md5；1:申请上传；2：上传短视频文件；3：上传封面文件；4：上传涂鸦图片；5：发送feed);
    public int networkErrorCode;      // 错误时，返回的网络库（cgi，access）的错误码
    public int logoErrorCode;       // 封面上传错误码
    public long videoCreatedSeq;      // 用于服务器短视频的去重
    public String md5Str;            //视频文件的md5值
    public long uploadedLen;            // 在错误发生时已经上传的长度(步骤2)
    public String fileId;            // 如果步骤2--上传短视频文件成功，就会返回这个字段(字符串)'
    public String feedId;            // 如果步骤5--feed上传成功，就会返回这个字段(字符串)'
    public String logoUrl;          // 短视频封面URL (步骤3)
    public String doodlePicUrl;          // 涂鸦图片URL (步骤4)
    public String videoUrl;          // 短视频CDN URL  (步骤2)
    public String uploadUrl;         //上传的url
    public String errorMsg;          // 如果步骤5--feed上传失败，就会返回这个字段
    public long workBeginTime;            //整个过程开始的时间
    public long uploadBeginTime;             // 开始上传时间
    public long totalElpase;                 //整个过程运行的时长
    public long videoUploadElpase;           //上传视频运行的时长
    public int autoRetryTotalNum;
    public int  networkBreakNum;//网络断了的次数
    public long totalSize;//总大小
    public UploadResult() {
      this.reset();
    }

    /**
     * Used by postResult to snapshot the shared result before it is reset. Null strings become
     * empty strings, so every string field a listener reads is non-null.
     */
    public UploadResult(UploadResult info) {
      if (info == null) {
        this.reset();
      } else {
        this.errorCode  = info.errorCode;
        this.flowStep   = info.flowStep;
        this.networkErrorCode   = info.networkErrorCode;
        this.logoErrorCode    = info.logoErrorCode;
        this.videoCreatedSeq    = info.videoCreatedSeq;
        this.uploadedLen    = info.uploadedLen;
        this.md5Str      = info.md5Str == null ? "" : info.md5Str;
        this.fileId      = new String(info.fileId == null ? "" : info.fileId);
        this.feedId    = new String(info.feedId == null ? "" : info.feedId);
        this.logoUrl = new String(info.logoUrl == null ? "" : info.logoUrl);
        this.doodlePicUrl = new String(info.doodlePicUrl == null ? "" : info.doodlePicUrl);
        this.videoUrl   = new String(info.videoUrl == null ? "" : info.videoUrl);
        this.uploadUrl    = new String(info.uploadUrl == null ? "" : info.uploadUrl);
        this.errorMsg    = new String(info.errorMsg == null ? "" : info.errorMsg);
        this.totalElpase = info.totalElpase;
        this.videoUploadElpase = info.videoUploadElpase;
        this.autoRetryTotalNum = info.autoRetryTotalNum;
        this.networkBreakNum = info.networkBreakNum;
        this.totalSize = info.totalSize;
      }
    }

    /**
     * Returns the record to its before-any-step state: flowStep -1, counters zero, strings empty.
     * workBeginTime is left alone because upload and retryUpload set it right after calling this,
     * and postResult recomputes totalElpase.
     */
    public void reset() {
      errorCode       = 0;
      flowStep        = -1;
      networkErrorCode        = 0;
      logoErrorCode         = 0;
      videoCreatedSeq      = 0;
      uploadedLen      = 0;
      autoRetryTotalNum = 0;
      networkBreakNum = 0;
      md5Str      = "";
      fileId      = "";
      feedId      = "";
      logoUrl  = "";
      doodlePicUrl  = "";
      videoUrl    = "";
      uploadUrl    = "";
      uploadBeginTime = 0;
      errorMsg    = "";
      videoUploadElpase = 0;
      totalSize = 0;
    }

    /**
     * Builds the one-line key=value summary that postResult logs. Timing and size fields are not
     * included.
     */
    public String getDebugInfo() {
      String log = "errorCode=" + errorCode;
      log += ";flowStep=" + flowStep;
      log += ";errorMsg=" + errorMsg;
      log += ";videoCreatedSeq=" + videoCreatedSeq;
      log += ";networkErrorCode=" + networkErrorCode;
      log += ";logoErrorCode=" + logoErrorCode;

      log += ";fileId=" + fileId;
      log += ";feedId=" + feedId;
      log += ";logoUrl=" + logoUrl;
      log += ";doodlePicUrl=" + doodlePicUrl;
      log += ";videoUrl=" + videoUrl;
      log += ";autoRetryTotalNum=" + autoRetryTotalNum;
      log += ";networkBreakNum=" + networkBreakNum;
      return log;
    }
  }

  interface Md5Listener {

    void onResult(String md5);
  }

  /**
   * Describes one video to publish, plus resume data from an earlier attempt in the pre* fields.
   * upload works on a copy of it, while retryUpload keeps the caller's instance as the working
   * object.
   */
  public static class UploadInfo {

    public long mineUin;
    public long anchorUin;
    public String md5;
    public long videoPlayTime;
    public long videoCreatedSeq;
    public long videoWidth;
    public long videoHeight;
    public String videoPath;
    public String logoPath;
    public String doodlePicPath;
    public long mRoomId;
    public long mExplicitUid;

    public String anchorName;
    public List<String> topic;

    /**
     * Defaults to RECORD_VIDEO; copyFromEvent switches it to STORY.
     */
    public ShortVideoType mVideoType = ShortVideoType.RECORD_VIDEO;

    //断点续传的参数
    public String isLocalVideoTag = "is_local";
    /**
     * Step reached by an earlier attempt. retryUpload resumes at step 3 or later only when this is
     * above STEP2_UPLOAD_VIDEO and a video URL was saved; otherwise it starts again from the hash.
     */
    public int preStep;
    /**
     * Any value above zero makes isReupload true. Step 2 itself always reads the file from byte 0
     * and only logs this value.
     */
    public long preUploadedLen;
    public String preUploadedFileId;
    public String preUploadedPicUrl;
    public String preUploadedVideUrl;
    /**
     * retryUpload copies this value into the result's doodlePicUrl, and step 4 skips the doodle
     * upload whenever it is non-empty.
     */
    public String preUploadedDoodlePicPath;

    /**
     * Sent as the feed description in step 5, but only when non-empty.
     */
    public String mask;
    public long videoStartTime; // 视频开始位置
    /**
     * Sent as the feed's vid, but only when non-empty.
     */
    public String videoVid;

    public int feedType = 1;// feed类型
    public int isHavePendant = 2;//是否装饰挂件 1:是 2:否
    public int filterMode = 0;//滤镜模式
    public boolean isFrontCamera = true;// 是否为前置摄像头
    /**
     * Step 5 maps this to has_face: 1 when it is above zero, otherwise 2.
     */
    public int videoFacesCount = 0;
    public int isLocalVideo;//是否本地视频

    public String mVideoLongitudeTag = "video_lng";
    public String mVideoLatitudeTag = "video_lat";
    public String mVideoCityTag = "video_city";

    /**
     * Step 5 sends these as the feed's lng, lat and city. Both the copy constructor and step 5
     * call methods on them without null checks, so they must hold strings, even empty ones, before
     * an upload starts.
     */
    public String mVideoLongitude;
    public String mVideoLatitude;
    public String mVideoCity;


    /**
     * Optional. When it is present and has a non-empty city, step 5 attaches an LbsInfo to the
     * request; when it is present at all, a location report is sent after success.
     */
    public LocationInfo locationInfo;

    public int tempId = 0; //模版ID

    public interface UploadPageSource {

      //上传的来源
      int UPLOAD_PAGE_UnKnow = 0;                            //未知界面
      int UPLOAD_PAGE_PUBLISH_DIALOG = 1;           //发布dialog
    }

    // 上传的来源界面
    public int uploadPageSource = UploadPageSource.UPLOAD_PAGE_UnKnow;

    public enum ShortVideoType {
      STORY, RECORD_VIDEO
    }

    public UploadInfo() {
      this.reset();
    }

    /**
     * Copies field by field and turns null strings into empty ones. The topic list is shared by
     * reference, while locationInfo is copied through its own copy constructor.
     */
    public UploadInfo(UploadInfo info) {
      if (info == null) {
        this.reset();
      } else {
        this.topic = info.topic;
        this.mineUin = info.mineUin;
        this.anchorUin = info.anchorUin;
        this.md5 = new String(info.md5 == null ? "" : info.md5);
        this.videoPlayTime = info.videoPlayTime;
        this.videoCreatedSeq = info.videoCreatedSeq;
        this.videoWidth = info.videoWidth;
        this.videoHeight = info.videoHeight;
        this.videoPath = new String(info.videoPath == null ? "" : info.videoPath);
        this.logoPath = new String(info.logoPath == null ? "" : info.logoPath);
        this.doodlePicPath = new String(info.doodlePicPath == null ? "" : info.doodlePicPath);
        this.anchorName = new String(info.anchorName == null ? "" : info.anchorName);
        this.mask = new String(info.mask == null ? "" : info.mask);

        this.preStep = info.preStep;
        this.preUploadedLen = info.preUploadedLen;
        this.preUploadedFileId = new String(info.preUploadedFileId == null ? "" : info.preUploadedFileId);
        this.preUploadedPicUrl = new String(info.preUploadedPicUrl == null ? "" : info.preUploadedPicUrl);
        this.preUploadedVideUrl = new String(info.preUploadedVideUrl == null ? "" : info.preUploadedVideUrl);
        this.preUploadedDoodlePicPath = new String(
            info.preUploadedDoodlePicPath == null ? "" : info.preUploadedDoodlePicPath);
        this.videoStartTime = info.videoStartTime;
        this.videoVid = new String(info.videoVid == null ? "" : info.videoVid);
        this.feedType = info.feedType;
        this.isHavePendant = info.isHavePendant;
        this.filterMode = info.filterMode;
        this.mVideoType = info.mVideoType;

        this.isLocalVideo = info.isLocalVideo;

        this.mVideoLongitude = new String(info.mVideoLongitude);
        this.mVideoLatitude = new String(info.mVideoLatitude);
        this.mVideoCity = new String(info.mVideoCity);
        if (info.locationInfo != null) {
          this.locationInfo = new LocationInfo(info.locationInfo);
        }
        this.tempId = info.tempId;
        this.uploadPageSource = info.uploadPageSource;
        mRoomId = info.mRoomId;
        this.mExplicitUid = info.mExplicitUid;
        videoFacesCount = info.videoFacesCount;
        LogUtil.i("LocationInfo", "UploadInfo --- lng: " + mVideoLongitude + ", lat: " +
            mVideoLatitude + ", city: " + mVideoCity + ", isLocalVideo: " + isLocalVideo);
      }
    }

    /**
     * Resets this object, fills it from a publish event and marks it as STORY. For a null event it
     * returns false and leaves the object untouched. Topic ends up null after the reset, and the
     * location strings keep whatever they held before.
     */
    public boolean copyFromEvent(final StoryVideoPulishEvent.PulishInfo info) {
      boolean ret = true;
      if (info == null) {
        ret = false;
      } else {
        this.reset();
        this.md5 = info.md5;
        this.mineUin = info.mineUin;
        this.anchorUin = info.anchorUin;
        this.videoPlayTime = info.videoPlayTime;
        this.videoCreatedSeq = info.videoCreatedSeq;
        this.videoWidth = info.videoWidth;
        this.videoHeight = info.videoHeight;
        this.anchorName = info.anchorName;
        this.videoPath = info.videoPath;
        this.logoPath = info.logoPath;
        this.doodlePicPath = info.doodlePicPath;
        this.mask = info.mask;
        this.feedType = info.feedType;
        this.mVideoType = ShortVideoType.STORY;
        this.tempId = info.tempId;
        this.isHavePendant = info.isHavePendant;
        this.filterMode = info.filterMode;
        this.videoFacesCount = info.facesCount;
        this.isLocalVideo = info.isLocalVideo;
        this.isFrontCamera = info.isFrontCamera;
      }
      return ret;
    }

    /**
     * Restores the defaults for most fields. mVideoType, isFrontCamera, locationInfo and the three
     * location strings keep their values. postResult calls this on mUploadInfo when a run ends.
     */
    public void reset() {
      this.mineUin = 0;
      this.anchorUin = 0;
      this.videoPlayTime = 0;
      this.videoCreatedSeq = 0;
      this.videoWidth = 0;
      this.videoHeight = 0;
      this.videoPath = "";
      this.logoPath = "";
      this.doodlePicPath = "";
      this.anchorName = "";
      this.topic = null;
      this.mask = "";

      this.preStep = 0;
      this.preUploadedLen = 0;
      this.md5 = "";
      this.preUploadedFileId = "";
      this.preUploadedPicUrl = "";
      this.preUploadedVideUrl = "";
      this.preUploadedDoodlePicPath = "";
      this.videoStartTime = 0;
      this.videoVid = "";
      this.feedType = 1;
      this.isHavePendant = 2;
      this.filterMode = 0;

      this.tempId = 0;
      this.uploadPageSource = UploadPageSource.UPLOAD_PAGE_UnKnow;

      this.mRoomId = 0;
      this.mExplicitUid = 0;
      this.videoFacesCount = 0;
      this.isLocalVideo = 0;
    }

    /**
     * True when either uin is 0 or videoPath is empty. For such info, upload and retryUpload
     * return false, and steps 0, 1, 2 and 5 stop with ERROR_CODE_INVALID_PARAM.
     */
    public boolean isEmpty() {
      return (0 == this.mineUin || 0 == this.anchorUin || this.videoPath.isEmpty());
    }

    /**
     * postResult uses this to send a queued task to retryUpload instead of upload.
     */
    public boolean isReupload() {
      return (this.preUploadedLen > 0);
    }

    public String getDebugInfo() {
      String log;
      if (isReupload()) {
        log = "Retry upload：";
      } else {
        log = "First upload：";
      }
      log += "md5=" + md5;
      log += ";mineUin=" + mineUin;
      log += ";anchorUin=" + anchorUin;
      log += ";anchorName=" + anchorName;
      log += ";videoPlayTime=" + videoPlayTime;
      log += ";videoCreatedSeq=" + videoCreatedSeq;
      log += ";videoWidth=" + videoWidth;
      log += ";videoHeight=" + videoHeight;
      log += ";videoPath=" + videoPath;
      log += ";logoPath=" + logoPath;
      log += ";doodlePicPath=" + doodlePicPath;
      log += ";mask=" + mask;

      log += ";preStep=" + preStep;
      log += ";preUploadedLen=" + preUploadedLen;
      log += ";preUploadedFileId=" + preUploadedFileId;
      log += ";preUploadedPicUrl=" + preUploadedPicUrl;
      log += ";preUploadedVideUrl=" + preUploadedVideUrl;
      log += ";preUploadedDoodlePicPath=" + preUploadedDoodlePicPath;

      log += ";videoStartTime=" + videoStartTime;
      log += ";videoVid=" + videoVid;
      log += ";feedType=" + feedType;
      log += ";isHavePendant=" + isHavePendant;
      log += ";filterMode=" + filterMode;
      log += ";videoLongitude=" + mVideoLongitude;
      log += ";videoLatitude=" + mVideoLatitude;
      log += ";videoCity=" + mVideoCity;
      log += ";videoFacesCount=" + videoFacesCount;
      log += ";isLocalVideo=" + isLocalVideo;
      return log;
    }
  }

  /**
   * Pairs a queued request with the listener it reports to; it stays in taskQueue until the
   * current run ends.
   */
  class UploadTask {

    public UploadInfo mInfo;
    public UploadListener mListener;

    public UploadTask(UploadInfo info, UploadListener listener) {
      mInfo = info;
      mListener = listener;
    }
  }

  /**
   * Callbacks are posted through ThreadCenter.postUITask and receive copies of the info and
   * result, so changing those copies does not affect the running upload. onResult comes from
   * postResult, which every terminal path calls.
   */
  public interface UploadListener {

    void onStart(UploadInfo info);

    void onResult(UploadInfo info, UploadResult result);

    void onProcessing(UploadInfo info, int progress);
  }

  public interface UploadStoryVideoListener {

    void onUploadComplete();

    void onUploadFailed();

    void onUploadProgressUpdate(int videoLength, int progress);
  }

  /**
   * Later callbacks that were already posted read mListener when they run, so they find null and
   * are skipped. The upload itself keeps going.
   */
  public void resetListener() {
    mListener = null;
  }

  /**
   * True from the start of a run until the reset task posted by postResult runs. While it is true,
   * new requests go into the queue instead of starting.
   */
  private boolean mWorking = false;
  private UploadListener mListener = null;
  private UploadInfo mUploadInfo = new UploadInfo();
  /**
   * Handler on mLogicThread, created by the first run and then reused. Step 2 is posted here
   * because its file reads, HTTP calls and network waits block.
   */
  private volatile Handler mLogicHandler;
  /**
   * Single result object reused across runs. It is reset when a run starts and again after its
   * result has been delivered.
   */
  private UploadResult mUploadResult = new UploadResult();
  /**
   * FIFO of requests made while busy. Each time a run ends, postResult starts at most one of them.
   */
  private Queue<UploadTask> taskQueue = new LinkedList<UploadTask>();
  /**
   * Picks each step 2 chunk size from the previous chunk's size in KB and how long it took;
   * enableSpeedLimit switches it on or off.
   */
  private UploadSpeedLimit mLimiter = new UploadSpeedLimit();
  private HandlerThread mLogicThread;// 处理逻辑流程的线程, 携带网络任务, 转CS

  private ImageUploader mImageUploader = new ImageUploader();

  public VideoFeedsUploader() {
  }

  /**
   * Starts a fresh upload from the hash step, or queues it if a run is active; it returns false
   * only for null or empty info. The info is copied, so later edits by the caller do not reach the
   * running upload. The result's seq and md5 are seeded from the info, so even an early failure
   * reports them.
   */
  public boolean upload(UploadInfo info, UploadListener listener) {
    if (info == null || info.isEmpty()) {
      return false;
    }

    if (mWorking) {
      LogUtil.i(TAG, "uploader is working, offer queue");
      taskQueue.offer(new UploadTask(info, listener));
    } else {
      mWorking = true;
      mListener = listener;
      mUploadInfo = new UploadInfo(info);
      mUploadResult.reset();
      mUploadResult.workBeginTime = System.currentTimeMillis();
      mUploadResult.videoCreatedSeq = mUploadInfo.videoCreatedSeq;
      mUploadResult.md5Str = mUploadInfo.md5;

      // The logic thread is started lazily, once, and shared by all later runs.
      if (mLogicHandler == null) {
        mLogicThread = new HandlerThread("Video_Feeds_Upload_Thread");
        mLogicThread.start();
        mLogicHandler = new Handler(mLogicThread.getLooper());
      }
      LogUtil.i(TAG, info.getDebugInfo());
      step0_calcVideoMd5();
    }

    return true;
  }

  public boolean isWorking() {
    return mWorking;
  }

  /**
   * Works like upload, but keeps the caller's info object as the working state, so postResult's
   * reset later clears that object's fields. It can also skip past the video transfer. Resuming
   * needs a saved video URL and a preStep of 3 or more; the result is then seeded with the saved
   * fileId and URLs, which step 5 requires.
   */
  public boolean retryUpload(UploadInfo info, UploadListener listener) {
    if (info == null || info.isEmpty()) {
      return false;
    }

    if (mWorking) {
      LogUtil.i(TAG, "uploader is working, offer queue");
      taskQueue.offer(new UploadTask(info, listener));
    } else {
      mListener = listener;
      mWorking = true;
      mUploadInfo = info;
      mUploadResult.reset();
      mUploadResult.workBeginTime = System.currentTimeMillis();
      mUploadResult.videoCreatedSeq = mUploadInfo.videoCreatedSeq;
      mUploadResult.md5Str = mUploadInfo.md5;

      if (mLogicHandler == null) {
        mLogicThread = new HandlerThread("Video_Feeds_Upload_Thread");
        mLogicThread.start();
        mLogicHandler = new Handler(mLogicThread.getLooper());
      }
      LogUtil.i(TAG, info.getDebugInfo());
      if (!TextUtils.isEmpty(mUploadInfo.preUploadedVideUrl) &&
          mUploadInfo.preStep > STEP2_UPLOAD_VIDEO) {
        mUploadResult.logoUrl   = mUploadInfo.preUploadedPicUrl;
        mUploadResult.videoUrl   = mUploadInfo.preUploadedVideUrl;
        mUploadResult.fileId = mUploadInfo.preUploadedFileId;
        if (!TextUtils.isEmpty(mUploadInfo.preUploadedDoodlePicPath)) {
          mUploadResult.doodlePicUrl = mUploadInfo.preUploadedDoodlePicPath;
        }
        // Runs the first unfinished step: the cover when preStep is 3 or no cover URL was saved,
        // else the doodle when preStep is 4 or no doodle value was saved, else the feed. Example:
        // preStep 5 with both saved goes straight to step 5, while preStep 5 with no doodle saved
        // redoes step 4.
        if (mUploadInfo.preStep == STEP3_UPLOAD_LOGO ||
            TextUtils.isEmpty(mUploadInfo.preUploadedPicUrl)) {
          step3_uploadLogoImage();
        } else if (mUploadInfo.preStep == STEP4_UPLOAD_DOODLE ||
            TextUtils.isEmpty(mUploadInfo.preUploadedDoodlePicPath)) {
          step4_uploadDoodleImage();
        } else {
          step5_sendFeeds();
        }
      } else {
        // Without a saved video URL, or with preStep 2 or lower, the whole flow restarts from the
        // hash.
        step0_calcVideoMd5();
      }
    }

    return true;
  }

  // 是否开启限速
  public void enableSpeedLimit(boolean isEnable) {
    mLimiter.enableSpeedLimit(isEnable);
  }

  /**
   * Returns the live working object rather than a snapshot, so a caller sees it change and then
   * cleared by reset.
   */
  protected UploadInfo getUploadingInfo() {
    return mUploadInfo;
  }

  // 计算拍摄的video文件的md5, 在子线程处理
  private boolean step0_calcVideoMd5() {
    if (mListener != null) {
      mListener.onStart(mUploadInfo);
    }
    LogUtil.i(TAG, "step0: calcVideoMd5");
    mUploadResult.flowStep = STEP0_CALC_MD5;
    postProcess(5, 0);

    if (mUploadInfo == null || mUploadInfo.isEmpty()) {
      mUploadResult.errorCode = ERROR_CODE_INVALID_PARAM;
      postResult(mUploadResult);
      return false;
    } else {
      // The path is read before leaving this thread, so the background task keeps a fixed value
      // even if reset clears videoPath meanwhile.
      final String videoPath = mUploadInfo.videoPath;
      ThreadCenter.postBackgroundTask(new Runnable() {
        @Override
        public void run() {
          String tmpMd5 = "";
          try {
            byte[] arrayOfByte = FileUtils.computeMd5(new File(videoPath));

            // A thrown or empty hash leaves tmpMd5 empty, which the UI task below turns into
            // ERROR_CODE_GET_MD5_EMPTY.
            if (arrayOfByte != null && arrayOfByte.length > 0) {
              String str = BasicUtils.bytesToHex(arrayOfByte);
              tmpMd5 = str;
            }
          } catch (Exception ex) {
            LogUtil.logException(ex);
          }

          final String tmpMd5Bak = tmpMd5;
          ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
              if (tmpMd5Bak == null || tmpMd5Bak.isEmpty()) {
                mUploadResult.errorCode = ERROR_CODE_GET_MD5_EMPTY;
                postResult(mUploadResult);
              } else {
                // 如果md5和重试的不一致，返回失败
                if (mUploadInfo.md5 != null && tmpMd5Bak.compareTo(mUploadInfo.md5) == 0) {
                  mUploadInfo.md5 = tmpMd5Bak;
                  mUploadResult.md5Str = tmpMd5Bak;
                  // Step 1 starts with a retry count of zero.
                  step1_uploadPreparing(0);
                } else {
                  mUploadResult.errorCode = ERROR_CODE_MD5_DIFFERENT;
                  postResult(mUploadResult);
                }
              }
            }
          });
        }
      });
    }
    return true;
  }

  // 向服务器请求上传短视频文件, 申请上传
  private void step1_uploadPreparing(final int retryNum) {
    LogUtil.i(TAG, "Step1: upload apply.");
    mUploadResult.flowStep = STEP1_APPLY;

    if (mUploadInfo == null || mUploadInfo.isEmpty()) {
      mUploadResult.errorCode = ERROR_CODE_INVALID_PARAM;
      postResult(mUploadResult);
      return;
    }
    // 请求正式上传视频文件

    ShortVideo.UploadReq req = new ShortVideo.UploadReq();
    req.ver.set(0);

    CsTask task = new CsTask();
    task.setCmd(24592).setSubCmd(1).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        ShortVideo.UploadRsp rsp = new ShortVideo.UploadRsp();
        try {
          rsp.mergeFrom(data);
          int retcode = rsp.retcode.get();
          if (retcode != 0) {
            mUploadResult.errorCode = retcode;
            postResult(mUploadResult);
          } else {
            postProcess(10, 0); // 上传进度成功10%

            byte[] authKey = rsp.authkey.get().toByteArray();
            int expireTime = rsp.expiretime.get();
            final int frontId = rsp.frontid.get();
            List<Integer> frontIpList = rsp.frontip.get();
            List<Integer> zoneIpList = rsp.zoneip.get();

            // Front IPs come first and zone IPs after, and zero entries are skipped. Step 2 only
            // ever uses the first entry. Each IP arrives as an int with the first octet in its low
            // byte.
            final List<String> ipList = new ArrayList<String>();
            for (int i = 0; i < frontIpList.size(); i++) {
              if (frontIpList.get(i) != 0) {
                ipList.add(longToIp(frontIpList.get(i)));
              }
            }
            for (int i = 0; i < zoneIpList.size(); i++) {
              if (zoneIpList.get(i) != 0) {
                ipList.add(longToIp(zoneIpList.get(i)));
              }
            }

            if (ipList.size() > 0) {
              // 进入step2,并附带申请上传后获取的信息
              final byte[] authKeyInStep2;
              authKeyInStep2 = authKey;
              final String md5InStep2 = mUploadInfo.md5;
              mLogicHandler.post(new Runnable() {
                @Override
                public void run() {
                  step2_uploadVideoFile(ipList, authKeyInStep2, md5InStep2, 0);
                }
              });
            } else {
              mUploadResult.errorCode = ERROR_CODE_RETURN_ERROR;
              postResult(mUploadResult);
              LogUtil.i(TAG, "frontip is empty!");
            }
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          mUploadResult.errorCode = ERROR_CODE_EXCEPTION;
          postResult(mUploadResult);
        }
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String system) {
        mUploadResult.errorCode = ERROR_CODE_SEND_FAIL;
        mUploadResult.networkErrorCode = code;
        if (retryNum < MAX_UPLOAD_RETRY_NUM) {
          LogUtil.i(TAG, "step1_uploadPreparing, retry send " + retryNum);
          step1_uploadPreparing(retryNum + 1);
        } else {
          postResult(mUploadResult);
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        mUploadResult.errorCode = ERROR_CODE_TIME_OUT;
        if (retryNum < MAX_UPLOAD_RETRY_NUM) {
          LogUtil.i(TAG, "step1_uploadPreparing, retry send " + retryNum);
          step1_uploadPreparing(retryNum + 1);
        } else {
          postResult(mUploadResult);
        }
      }
    }).sendMessage(req);
  }

  // 上传视频文件
  private void step2_uploadVideoFile(final List<String> ipList, final byte[] authKey,
      final String md5, final int retryNum) {
    LogUtil.i(TAG, "Step2: upload short video file.");

    mUploadResult.flowStep = STEP2_UPLOAD_VIDEO;
    mUploadResult.uploadBeginTime = System.currentTimeMillis(); // 开始上传的时间

    if (mUploadInfo == null || mUploadInfo.isEmpty() || ipList.isEmpty()) {
      mUploadResult.errorCode = ERROR_CODE_INVALID_PARAM;
      postResult(mUploadResult);
      return;
    }

    // When the caller gave no videoCreatedSeq, this timestamp becomes the result's seq.
    long seq = System.currentTimeMillis();
    String videoPath = mUploadInfo.videoPath;
    // Only the first host from step 1 is used, for every chunk and every attempt.
    String url = String.format("https://%s/asn.com/qqstorageupload", ipList.get(0));

    if (0L == this.mUploadInfo.videoCreatedSeq) { // 若视频实际文件创建编号为0，就将当前时间作为编号
      mUploadResult.videoCreatedSeq = seq;
    }
    mUploadResult.uploadUrl = new String(url);
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(videoPath);
      long videoLen = new File(videoPath).length();
      mUploadResult.totalSize = videoLen;

      LogUtil.i(TAG, "upload video_len=%dK, begUpload=%d, url=%s", videoLen / 1024,
          mUploadInfo.preUploadedLen, url);

      // A zero-length file ends the run here, before any request field is built.
      if (videoLen <= 0) {  // 视频文件无效
        fileInputStream.close();
        mUploadResult.errorCode = ERROR_CODE_FILE_NO_EIXST;
        postResult(mUploadResult);
        return;
      }

      ArrayList<String> keys = new ArrayList<String>();
      ArrayList<byte[]> vals = new ArrayList<byte[]>();
      makeKeysAndVals(keys, vals, authKey, md5, videoLen);

      byte[] videoData = null;

      int readSize = mLimiter.getNextUploadSize(0, 0);
      // Transfer always starts at byte 0, and offset counts bytes already accepted by the server.
      int offset = 0;
      // The loop only ends normally on timeout; end of file and failures return from inside it.
      while (!isUploadTimeout(videoLen)) {// 检查是否超时
        videoData = new byte[readSize];

        int len = fileInputStream.read(videoData, 0, readSize);
        // fileId and videoUrl are written only by parseResponseBuf, so if either is empty here, no
        // response named it. On that failure they and uploadedLen are cleared so a later retry
        // cannot reuse them.
        if (-1 == len) {
          fileInputStream.close();
          // 确认fileId与videoUrl不为空
          if (mUploadResult.fileId.isEmpty() || mUploadResult.videoUrl.isEmpty()) {
            mUploadResult.errorCode = ERROR_CODE_FILEID_IS_NULL;    // 上传错误
            mUploadResult.uploadedLen = 0;         // 上传错误, 需要重试, 且不使用旧的url
            mUploadResult.fileId = "";
            mUploadResult.videoUrl = "";
            mUploadResult.videoUploadElpase = System.currentTimeMillis() -
                mUploadResult.uploadBeginTime;
            postResult(mUploadResult);
          } else {
            mUploadResult.errorCode = 0;
            mUploadResult.networkErrorCode = 0;
            mUploadResult.videoUploadElpase = System.currentTimeMillis() -
                mUploadResult.uploadBeginTime;
            // Step 3 and everything after it run from a UI task, not on the logic thread.
            ThreadCenter.postUITask(new Runnable() {// 直接触发上传logo文件
              @Override
              public void run() {
                step3_uploadLogoImage();
              }
            });
          }
          return;
        } else {
          // The last chunk is usually shorter than readSize, so it is trimmed to send and count
          // only the bytes actually read.
          if (len != readSize) {
            byte[] arr = new byte[len];
            System.arraycopy(videoData, 0, arr, 0, len);
            videoData = arr;
          }

          // 把数据上传到服务器
          long timeBegin = 0;
          int flowId = offset;

          // The indexes follow makeKeysAndVals: 4 is rangestart, 5 is rangeend and 12 is filedata.
          // The range is inclusive; for example, a 65536-byte chunk at offset 131072 sends 131072
          // and 196607.
          vals.set(4, String.format("%d", flowId).getBytes());
          vals.set(5, String.format("%d", flowId + len - 1).getBytes());

          vals.set(12, videoData);

          //把上传的数据打成一个包
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          for (int i = 0; i < keys.size() && i < vals.size(); ++i) {
            IOUtils.writeInt(byteArrayOutputStream, keys.get(i).length(), true);
            byteArrayOutputStream.write(keys.get(i).getBytes(), 0, keys.get(i).length());
            IOUtils.writeInt(byteArrayOutputStream, vals.get(i).length, true);
            byteArrayOutputStream.write(vals.get(i), 0, vals.get(i).length);
          }

          //重新计时上传速度，并重新计算上传的长度
          timeBegin = System.currentTimeMillis();
          // The same whole-file budget serves as the connect, write and read timeout for each
          // request of this chunk.
          long maxUploadTime = calcMaxUploadTime(videoLen);//计算最大上传时间
          // A successful attempt breaks out of this loop. Any failure falls through to
          // canAutoRetry, which may wait for the network and then either allow another pass or end
          // the run with its own code.
          for (int i = 0; i < MAX_UPLOAD_RETRY_NUM; i++) {
            LogUtil.i(TAG, "sending...");

            try {
              timeBegin = System.currentTimeMillis();
              RequestBody body = RequestBody.create(null, byteArrayOutputStream.toByteArray());
              Request request = new NowRequest.Builder().url(url).post(body).build();

              // A new client is built for each attempt but shares OkHttpUtil's connection pool.
              OkHttpClient.Builder builder = new OkHttpClient.Builder();
              builder.connectionPool(OkHttpUtil.getConnectionPool())
                  .connectTimeout(maxUploadTime, TimeUnit.MILLISECONDS)
                  .writeTimeout(maxUploadTime, TimeUnit.MILLISECONDS)
                  .readTimeout(maxUploadTime, TimeUnit.MILLISECONDS)
                  .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                      // 不校验域名
                      return true;
                    }
                  });
              OkHttpClient client = builder.build();

              okhttp3.Response response = client.newCall(request).execute();
              if (response.isSuccessful()) {
                long contentLen = response.body().contentLength();
                byte[] responseBuf = response.body().bytes();
                response.body().close();

                // An HTTP success can still carry a non-zero retcode in its body. That counts as a
                // failed attempt and records offset as the bytes known to be accepted.
                int retCode = parseResponseBuf(responseBuf, contentLen);
                if (retCode == 0) { // 上传成功！！
                  break;
                } else {
                  mUploadResult.errorCode = retCode;
                  mUploadResult.networkErrorCode = retCode;
                  mUploadResult.uploadedLen = offset;
                }
              } else {
                // For an HTTP failure, the status code becomes both errorCode and
                // networkErrorCode.
                int retCode = response.code();
                byte[] postBodyBytes = response.body().bytes();
                response.body().close();
                LogUtil.i(TAG, "错误码：" + response.code() + "; 内容：" + new String(postBodyBytes));

                mUploadResult.errorCode = retCode;
                mUploadResult.networkErrorCode = retCode;//是否要调成response.code();
                NowRequest.reportErrorCode(response.code());
              }
            } catch (Exception ex) {
              LogUtil.logException(ex);
              mUploadResult.errorCode = ERROR_CODE_EXCEPTION;
              mUploadResult.fileId = "";
              mUploadResult.videoUrl = "";
            }

            // Receives the number of attempts made so far. After the third failure, i + 1 is 3 and
            // it returns ERROR_CODE_RETRY_TIMES_FAIL, which then replaces errorCode, while
            // uploadedLen still holds the bytes accepted in earlier chunks.
            int ret = canAutoRetry(videoLen, i + 1);
            if (ret == 0) {
              mUploadResult.autoRetryTotalNum++;
              continue;
            } else {
              byteArrayOutputStream.close();
              fileInputStream.close();
              mUploadResult.errorCode = ret;
              mUploadResult.videoUploadElpase = System.currentTimeMillis() -
                  mUploadResult.uploadBeginTime;
              postResult(mUploadResult);
              return;
            }
          }
          byteArrayOutputStream.close();

          // 本次上传耗时
          timeBegin = System.currentTimeMillis() - timeBegin;
          offset += len;
          // 算出下次要读取的数量
          readSize = mLimiter.getNextUploadSize(len / 1024, (int) timeBegin);
          mUploadResult.uploadedLen = offset;

          // 上传进度
          int process = (int) (10 + ((long) offset * (80 - 10)) / videoLen);
          postProcess(process, len);
        }
      }

      // 超时
      fileInputStream.close();
      mUploadResult.errorCode = ERROR_CODE_TIME_OUT;
      postResult(mUploadResult);
    } catch (Exception ex) {
      mUploadResult.errorCode = ERROR_CODE_EXCEPTION;
      mUploadResult.uploadedLen = 0;
      mUploadResult.fileId = "";
      mUploadResult.videoUrl = "";
      postResult(mUploadResult);
      LogUtil.logException(ex);
    } finally {
      org.apache.commons.io.IOUtils.closeQuietly(fileInputStream);
    }
  }

  //step3-上传logo图片
  private void step3_uploadLogoImage() {
    LogUtil.i(TAG, "step3: uploadLogoImage");
    mUploadResult.flowStep = STEP3_UPLOAD_LOGO;

    //没有logo图片，跳转到step4
    boolean isUploadLogo = true;
    if (mUploadInfo == null) {
      isUploadLogo = false;
    } else if (mUploadInfo.preUploadedPicUrl != null &&
        !TextUtils.isEmpty(mUploadInfo.preUploadedPicUrl)) {
      isUploadLogo = false;
    } else if (mUploadInfo.logoPath != null && TextUtils.isEmpty(mUploadInfo.logoPath)) {
      isUploadLogo = false;
    }

    if (isUploadLogo) {
      // 上传封面图片
      mImageUploader.uploadPicFeed(3, mUploadInfo.logoPath, new ImageUploader.OnResultListener() {
        @Override
        public void onResult(int result, String url) {
          if (result == 0 && !TextUtils.isEmpty(url)) {
            LogUtil.i(TAG, "upload logo image: result=%d, url=%s", result, url);
            mUploadResult.logoUrl = url;

            // The file size is only logged with the progress, and a failure to read it leaves 0.
            int size = 0;
            try {
              size = (int) new File(mUploadInfo.logoPath).length();
            } catch (Exception e) {
              LogUtil.logException(e);
            }
            postProcess(85, size);
            mUploadResult.logoErrorCode = result;
            step4_uploadDoodleImage();
          } else {
            // logo上传失败，结束上传
            mUploadResult.errorCode = result;
            mUploadResult.logoErrorCode = result;

            mUploadResult.errorCode = result;
            mUploadResult.logoErrorCode = result;
            postResult(mUploadResult);
          }
        }
      });
    } else {
      postProcess(90, 0);
      step4_uploadDoodleImage();
    }
  }

  //step4-上传涂鸦图片
  private void step4_uploadDoodleImage() {
    LogUtil.i(TAG, "step4: uploadDoodleImage");
    mUploadResult.flowStep = STEP4_UPLOAD_DOODLE;

    //没有涂鸦图片，跳转到step5
    boolean isUploadDoodle = true;
    if (mUploadInfo == null) {
      isUploadDoodle = false;
    } else if (!TextUtils.isEmpty(mUploadInfo.preUploadedDoodlePicPath)) {
      isUploadDoodle = false;
    } else if (TextUtils.isEmpty(mUploadInfo.doodlePicPath)) {
      isUploadDoodle = false;
    }

    if (isUploadDoodle) {
      mImageUploader.uploadPicFeed(3, mUploadInfo.doodlePicPath, new ImageUploader.OnResultListener() {
        @Override
        public void onResult(int result, String url) {
          if (result == 0 && !TextUtils.isEmpty(url)) {
            mUploadResult.doodlePicUrl = url;
            LogUtil.i(TAG, "upload doodle image: result=%d, url=%s", result, url);

            int size = 0;
            try {
              size = (int) new File(mUploadInfo.doodlePicPath).length();
            } catch (Exception e) {
              LogUtil.logException(e);
            }
            postProcess(90, size);
            step5_sendFeeds();

          } else {
            // 涂鸦上传失败
            mUploadResult.errorCode = result;
            mUploadResult.errorCode = result;
            postResult(mUploadResult);
          }
        }
      });
    } else {
      postProcess(90, 0);
      step5_sendFeeds();
    }
  }

  // 发送feed到服务器, 上传信息
  private void step5_sendFeeds() {
    LogUtil.i(TAG, "Step5: sendFeeds.");
    mUploadResult.flowStep = STEP5_SEED_FEEDS;

    if (mUploadInfo == null || mUploadInfo.isEmpty() || TextUtils.isEmpty(mUploadInfo.md5)) {
      mUploadResult.errorCode = ERROR_CODE_INVALID_PARAM;
      postResult(mUploadResult);
      return;
    }

    if (TextUtils.isEmpty(mUploadResult.videoUrl) || TextUtils.isEmpty(mUploadResult.fileId)) {
      mUploadResult.errorCode = ERROR_CODE_FILEID_IS_NULL;
      postResult(mUploadResult);
      return;
    }

    ilive_feeds_write.AddFeedReq req = new ilive_feeds_write.AddFeedReq();
    req.feed_type.set(mUploadInfo.feedType);
    req.feed_source.set(2);
    // getCurrentUser() is dereferenced without a check, so a user must be logged in when this step
    // runs.
    req.nowid.set(UserManager.getInstance().getCurrentUser().getExplicitUid());
    req.feed_upload_status.set(3);
    req.local_video_flag.set(mUploadInfo.isLocalVideo);

    ilive_feeds_tmem.VideoFeed videoFeed = new ilive_feeds_tmem.VideoFeed();
    videoFeed.anchor_uin.set(mUploadInfo.anchorUin);
    videoFeed.video_time.set((int) mUploadInfo.videoPlayTime);
    videoFeed.video_width.set((int) mUploadInfo.videoWidth);
    videoFeed.video_hight.set((int) mUploadInfo.videoHeight);
    // logoUrl and doodlePicUrl stay empty when no image was uploaded, and are then sent as empty
    // byte strings.
    videoFeed.file_id.set(ByteStringMicro.copyFrom(mUploadResult.fileId.getBytes()));
    videoFeed.pic_url.set(ByteStringMicro.copyFrom(mUploadResult.logoUrl.getBytes()));
    videoFeed.doodle_pic_url.set(ByteStringMicro.copyFrom(mUploadResult.doodlePicUrl.getBytes()));
    videoFeed.video_url.set(ByteStringMicro.copyFrom(mUploadResult.videoUrl.getBytes()));
    videoFeed.video_md5.set(ByteStringMicro.copyFrom(mUploadInfo.md5.getBytes()));
    videoFeed.start_time.set((int) mUploadInfo.videoStartTime);
    videoFeed.has_face.set(mUploadInfo.videoFacesCount > 0 ? 1 : 2);
    LogUtil.i(TAG, "Step5: sendFeeds.mUploadInfo.topic=" + mUploadInfo.topic);
    if (mUploadInfo.topic != null) {
      for (String s : mUploadInfo.topic) {
        LogUtil.i(TAG, "Step5: sendFeeds.topic=" + s);
        videoFeed.topic.add(ByteStringMicro.copyFrom(s.getBytes()));
      }
    }

    //Lng--经度，Lat--纬度
    videoFeed.lng.set(ByteStringMicro.copyFrom(mUploadInfo.mVideoLongitude.getBytes()));
    videoFeed.lat.set(ByteStringMicro.copyFrom(mUploadInfo.mVideoLatitude.getBytes()));
    videoFeed.city.set(ByteStringMicro.copyFrom(mUploadInfo.mVideoCity.getBytes()));
    LogUtil.i("LocationInfo", "step5_sendFeeds --- city: " + mUploadInfo.mVideoCity + ", lat: " +
        mUploadInfo.mVideoLatitude + ", lnt: " + mUploadInfo.mVideoLongitude + ", isLocalVideo: "
        + mUploadInfo.isLocalVideo);

    if (!TextUtils.isEmpty(mUploadInfo.mask)) {
      videoFeed.desc.set(ByteStringMicro.copyFrom(mUploadInfo.mask.getBytes()));
    }

    if (!TextUtils.isEmpty(mUploadInfo.videoVid)) {
      videoFeed.vid.set(ByteStringMicro.copyFrom(mUploadInfo.videoVid.getBytes()));
    }

    if (mUploadInfo.topic != null && mUploadInfo.topic.size() > 0) {
      List<ByteStringMicro> topicList = new ArrayList<ByteStringMicro>();

      for (int i = 0; i < mUploadInfo.topic.size(); i++) {
        topicList.add(ByteStringMicro.copyFrom(mUploadInfo.topic.get(i).getBytes()));
      }

      videoFeed.topic.set(topicList);
    }

    req.feed_video.set(videoFeed);

    // lbs_info needs a non-empty city; longitude and latitude are then read without checks, while
    // the place name is optional.
    if (mUploadInfo.locationInfo != null) {
      LocationInfo locationInfo = mUploadInfo.locationInfo;
      if (!TextUtils.isEmpty(locationInfo.getCity())) {
        ilive_feeds_write
            .LbsInfo lbsInfo = new ilive_feeds_write.LbsInfo();
        lbsInfo.lng.set(ByteStringMicro.copyFrom(locationInfo.getLongitude().getBytes()));
        lbsInfo.lat.set(ByteStringMicro.copyFrom(locationInfo.getLatitude().getBytes()));
        lbsInfo.city.set(ByteStringMicro.copyFrom(locationInfo.getCity().getBytes()));
        if (!TextUtils.isEmpty(locationInfo.getName())) {
          lbsInfo.name.set(ByteStringMicro.copyFrom(locationInfo.getName().getBytes()));
        }
        req.lbs_info.set(lbsInfo);
      }
    } else {
      LogUtil.w(TAG, "step5_sendFeeds: locationInfo null.");
    }


    CsTask task = new CsTask();
    task.setCmd(24608).setSubCmd(1).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        ilive_feeds_write.AddFeedRsp rsp = new ilive_feeds_write.AddFeedRsp();
        try {
          rsp.mergeFrom(data);
          if (rsp.ret.get() != 0) {
            mUploadResult.errorCode = rsp.ret.get();
            mUploadResult.errorMsg = new String(rsp.err_msg.get().toByteArray());
            postResult(mUploadResult);
          } else {
            mUploadResult.errorCode = 0;
            mUploadResult.feedId = new String(rsp.feed_id.get().toByteArray());
            LogUtil.i(TAG, "feedId=" + mUploadResult.feedId);
            // The report goes out only after the server accepts the feed, and before the result is
            // posted.
            sendDataReport();//上报位置相关数据
            postProcess(100, 0);
            postResult(mUploadResult);
          }
        } catch (InvalidProtocolBufferMicroException e) {
          mUploadResult.errorCode = ERROR_CODE_EXCEPTION;
          postResult(mUploadResult);
          e.printStackTrace();
        }
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int code, String system) {
        mUploadResult.errorCode = ERROR_CODE_SEND_FAIL;
        mUploadResult.networkErrorCode = code;
        postResult(mUploadResult);
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        mUploadResult.errorCode = ERROR_CODE_TIME_OUT;
        postResult(mUploadResult);

      }
    }).sendMessage(req);
  }

  /**
   * 上报位置相关数据
   */
  private void sendDataReport() {
    // Sent only when the run carried a LocationInfo and a user is logged in. The anchor value is
    // the current user's uin, not anchorUin.
    if (mUploadInfo != null && mUploadInfo.locationInfo != null
        && UserManager.getInstance().getCurrentUser() != null) {
      new ReportTask()
          .setModule("publish")
          .setAction("location_success")
          .put("obj1", 1)
          .put("anchor", UserManager.getInstance().getCurrentUser().uin)
          .send();
    }
  }

  /**
   * Decodes a reply made of length-prefixed strings that alternate key and value, and writes
   * fileId and videoUrl straight into mUploadResult, which is how step 2 learns them. It returns a
   * non-zero retcode as soon as one appears, and 0 once contentLen bytes have been walked or a
   * non-positive length is read. It returns -1 for a null buffer or a zero contentLen, and -2 on
   * any read or number-format error.
   */
  private int parseResponseBuf(byte[] responseBuf, long contentLen) {
    int retCode = -1;
    if (responseBuf != null && 0 != contentLen) {
      try {
        ByteArrayInputStream bais = new ByteArrayInputStream(responseBuf);

        int readSize = 0;
        String lastKey = "";
        while (readSize < contentLen) {// 按长度前缀拆包
          // 读取长度
          long strLen = IOUtils.readInt(bais, true);

          if (strLen <= 0) {
            break;  // 数据格式错误，退出
          }

          // 读取内容
          byte[] bytes = IOUtils.readBytes(bais, Math.min(1024 * 16, (int) strLen));
          String str = new String(bytes);

          // 内容放到结果集中
          if (lastKey.compareToIgnoreCase("fileid") == 0) {
            mUploadResult.fileId = str;//文件ID
            LogUtil.i(TAG, "fileid=" + str);
          } else if (lastKey.compareToIgnoreCase("cdnurl") == 0) {
            mUploadResult.videoUrl = str;//cdn加速URL
            LogUtil.i(TAG, "videoUrl=" + str);
          } else if (lastKey.compareToIgnoreCase("retcode") == 0) {
            Integer retcode = Integer.valueOf(str);
            // A retcode of 0 lets parsing continue. A non-zero one returns at once, leaving fields
            // already captured in mUploadResult.
            if (retcode != null && 0 != retcode) {
              return retcode;
            }
          }

          // The 4 accounts for the int length prefix in front of each string.
          readSize += 4 + strLen;
          lastKey = str;
        }
        bais.close();
        LogUtil.d("DebugLog", "read result: contentLen=%d, totalsize=%d, readsize=%d", contentLen,
            responseBuf.length, readSize);
        retCode = 0;
      } catch (Exception ex) {
        mUploadResult.errorCode = ERROR_CODE_EXCEPTION;
        LogUtil.logException(ex);
        retCode = -2;
      }
    }
    return retCode;
  }

  /**
   * Snapshots mUploadInfo right away, so the listener sees the info as it was at this moment even
   * if the run has ended before the task runs. size is only logged.
   */
  private void postProcess(final int progress, final int size) {
    final UploadInfo tmpInfo = new UploadInfo(mUploadInfo);
    ThreadCenter.postUITask(new Runnable() {

      @Override
      public void run() {
        if (mListener != null) {
          mListener.onProcessing(tmpInfo, progress);
        }
      }
    });
    LogUtil.i(TAG, "upload process: %d%%, size:%d", progress, size);
  }

  /**
   * Ends the current run and is reached by every terminal path, success included. It stamps the
   * total and transfer durations, snapshots the info and result, and posts onResult. It then posts
   * a second task that resets the shared state, clears mWorking and starts the next queued
   * request. Because the snapshots come first, the listener's copies keep their values after the
   * reset.
   */
  private void postResult(final UploadResult result) {
    result.totalElpase = System.currentTimeMillis() - result.workBeginTime;
    // uploadBeginTime stays 0 until step 2 starts, so runs that never reach step 2 report
    // videoUploadElpase as 0.
    if (result.uploadBeginTime > 0) {
      result.videoUploadElpase = System.currentTimeMillis() - result.uploadBeginTime;
    }
    final UploadInfo tmpInfo = new UploadInfo(mUploadInfo);
    final UploadResult tmpResult = new UploadResult(result);

    ThreadCenter.postUITask(new Runnable() {

      @Override
      public void run() {
        if (mListener != null) {
          mListener.onResult(tmpInfo, tmpResult);
        }
      }
    });
    if (result != null) {
      LogUtil.i(TAG, "upload result: " + result.getDebugInfo());
    }

    ThreadCenter.postUITask(new Runnable() {

      @Override
      public void run() {
        mUploadInfo.reset();
        mUploadResult.reset();
        mWorking = false;

        // Only one queued task starts here; the rest wait for that run's own postResult.
        if (taskQueue.size() > 0) {
          UploadTask task = taskQueue.poll(); // 从队列获取的视频，准备uploader
          if (task.mInfo.isReupload()) {
            retryUpload(task.mInfo, task.mListener);
          } else {
            upload(task.mInfo, task.mListener);
          }
        }
      }
    });
  }

  /**
   * Formats a 32-bit address stored with the first octet in the lowest byte; for example,
   * 0x0100007F becomes 127.0.0.1. Masking each byte also removes any sign extension from the int
   * source.
   */
  private String longToIp(long i) {
    return ((i >> 0) & 0xFFL) + "." + ((i >> 8) & 0xFFL) + "." +
        ((i >> 16) & 0xFFL) + "." + ((i >> 24) & 0xFFL);
  }

  // 计算最大上传时长(单位: 毫秒)
  private long calcMaxUploadTime(long videoSize) {
    long timeInMs = (1000L * videoSize) / 16384;
    long maxTimeInMs = 1000L * 2 * 60;  // 2分钟
    return Math.max(timeInMs, maxTimeInMs);
  }

  // 上传视频超时检查
  private boolean isUploadTimeout(long videoSize) {
    long timeDiffInS = (System.currentTimeMillis() - mUploadResult.uploadBeginTime) / 1000;
    long maxTimeInS = calcMaxUploadTime(videoSize) / 1000;
    if (mUploadResult.uploadBeginTime > 0 && 0 < maxTimeInS && timeDiffInS >= maxTimeInS) {
      LogUtil.i(TAG, "上传已经耗时%d秒，超出最大耗时%d秒，结束上传!", timeDiffInS, maxTimeInS);
      return true;
    }
    return false;
  }

  // 检查自动重试功能
  private int canAutoRetry(long videoSize, int retryCount) {
    LogUtil.i(TAG, "第%d次尝试重试", retryCount);
    if (isUploadTimeout(videoSize)) {
      return ERROR_CODE_TIME_OUT;
    }

    if (retryCount >= MAX_UPLOAD_RETRY_NUM) {
      return ERROR_CODE_RETRY_TIMES_FAIL;
    }

    final int sleepInMs = 1000; // 1秒为单位
    int sleepTime = 0;

    // 检查无网络重连
    while (sleepTime < 15 && !NetworkUtil.isNetworkAvailable()) {
      try {
        Thread.sleep(sleepInMs);
        sleepTime++;
      } catch (Exception ex) {
        LogUtil.logException(ex);
        return ERROR_CODE_CHECK_NETWORK_EXCEPTION;
      }
    }

    // After 15 polls without a network, this check returns ERROR_CODE_NO_NETWORK.
    if (!NetworkUtil.isNetworkAvailable()) {
      LogUtil.i(TAG, "当前无网络，重试失败，结束上传!");
      return ERROR_CODE_NO_NETWORK;
    }

    return 0;
  }

  /**
   * Fills the two parallel lists with 15 request fields in a fixed order that step 2 depends on by
   * index, replacing 4, 5 and 12 for every chunk. Once the lists are built, md5 is written into
   * both filekey at index 7 and filemd5 at index 14. It does nothing when either list is null.
   */
  private void makeKeysAndVals(List<String> retKeys, List<byte[]> retVals, byte[] authkey,
      String md5, long videoLen) {

    if (retKeys == null || retVals == null) {
      return;
    }

    //每次上传，都是一个新的seq
    long newSeq = System.currentTimeMillis();

    retKeys.add("ver");
    retVals.add("0".getBytes());
    retKeys.add("seq");
    retVals.add(String.format("%d", newSeq).getBytes());
    retKeys.add("openid");
    retVals.add(String.format("%d", Account.getCurrentUid()).getBytes());
    retKeys.add("authkey");
    retVals.add(authkey);
    retKeys.add("rangestart");
    retVals.add("0".getBytes());
    retKeys.add("rangeend");
    retVals.add("0".getBytes());
    retKeys.add("filetype");
    retVals.add("2306".getBytes());
    retKeys.add("filekey");
    retVals.add("".getBytes());
    retKeys.add("isneedbitmap");
    retVals.add("0".getBytes());
    retKeys.add("totalsize");
    retVals.add(String.format("%d", videoLen).getBytes());
    retKeys.add("bid");
    retVals.add("10011".getBytes());
    retKeys.add("subbid");
    retVals.add("".getBytes());
    retKeys.add("filedata");
    retVals.add("".getBytes());
    retKeys.add("touser");
    retVals.add("".getBytes());

    retKeys.add("filemd5");
    retVals.add("".getBytes());
    // md5
    retVals.set(7, md5.getBytes());
    retVals.set(14, md5.getBytes());
  }
}
