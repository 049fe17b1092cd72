/*
 * Keeps the local database of short-video uploads so that unfinished uploads can be resumed. The
 * lazy singleton maps between database rows (UploadInfoEntry) and VideoFeedsUploader.UploadInfo
 * objects in both directions: setUploadInfoEntry writes the JSON location blob in the res8 column,
 * and parseRes8Info reads it back, falling back to an older underscore-separated form. Retry
 * listing filters rows by account, by the upload in progress and by file validity; on the first
 * load it also deletes rows whose video file is gone. Upload progress and failures are inserted or
 * updated by md5 key, and a successful upload deletes its row.
 */
package com.tencent.now.app.shortvideo.logic;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.Account;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.shortvideo.UploadInfoEntry;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.shortvideo.data.ShortVideoDBHelper;
import com.tencent.now.app.start.location.LocationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 小视频数据管理类
 *
 */
public class ShortVideoDataManager
{
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private volatile static ShortVideoDataManager sDataManager = null;

  private static final String TAG = "ShortVideo";
  
  /**
   * 定位信息相关
   *
   */
  public interface Contants
  {
    /**
     * Key names inside the "selectLocation" JSON object; setUploadInfoEntry writes these keys and
     * parseRes8Info reads them back, so changing one breaks rows already stored.
     */
    String lngTag = "lng";
    String latTag = "lat";
    String cityTag = "city";
    String addressTag = "address";
    String nameTag = "name";
    String isForeignTag = "is_foreign";
  }

  /**
   * 获取实例
   * @return
   */
  public static ShortVideoDataManager getInstance()
  {
    // The first check skips the lock after creation, and the second check inside the lock stops
    // two threads that both saw null from each creating an instance.
    if (sDataManager == null)
    {
      synchronized (ShortVideoDataManager.class) {
        if (sDataManager == null)
        {
          sDataManager = new ShortVideoDataManager();
        }
      }
    }
    return sDataManager;
  }

  /**
   * 重置单例
   */
  public static void destroy()
  {
    synchronized (ShortVideoDataManager.class)
    {
      // The next getInstance builds a fresh manager, so mFirstLoad is true again and missing-file
      // cleanup runs once more.
      sDataManager = null;
    }
  }

  /**
   * 拉取重试的小视频上传列表
   * @return
   */
  public List<VideoFeedsUploader.UploadInfo> GetRetryUploadedList()
  {
    List<VideoFeedsUploader.UploadInfo> list = new ArrayList<VideoFeedsUploader.UploadInfo>();
    VideoFeedsUploader.UploadInfo playingUpload = getUploading();
    List<UploadInfoEntry> entries = null;
    try
    {
      // A failure here returns null rather than an empty list, so callers must handle both.
      entries = ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().loadAll();
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
      return null;
    }

    /**
     * 要删除的无用的数据
     */
    List<String> deleteInfoList = new ArrayList<String>();

    for (int i = 0; entries != null && i < entries.size(); ++i)
    {
      UploadInfoEntry item = entries.get(i);
      // Rows with no owner, or owned by another account, are skipped but left in the database.
      if (item.getMineUin() == null
          || Account.getCurrentUid() != item.getMineUin().longValue())
      {
        continue;
      }
      if (item.getVideoMd5() == null || item.getVideoMd5().isEmpty())
      {
        continue;
      }

      // 如果和当前正在上传的视频一样,过滤掉
      if (playingUpload != null && !playingUpload.md5.isEmpty()
          && playingUpload.md5.compareTo(item.getVideoMd5()) == 0)
      {
        // Skips the row whose md5 matches the upload in progress, so only idle uploads are offered
        // for retry.
        continue;
      }

      // 删除异常的记录
      if (item.getVideoPath() == null || item.getVideoPath().isEmpty())
      {
        // Rows with an md5 but no video path can't be resumed, so they are collected by md5 key
        // and deleted after the loop.
        deleteInfoList.add(item.getVideoMd5());
        continue;
      }

      // 首次加载时,删除视频文件已经不存在的记录
      if (mFirstLoad && !isFileExist(item.getVideoPath()))
      {
        // The file-existence check runs only on the first call per manager instance, so later
        // calls avoid touching the file system for each row.
        deleteInfoList.add(item.getVideoMd5());
        continue;
      }

      VideoFeedsUploader.UploadInfo info = new VideoFeedsUploader.UploadInfo();
      info.mineUin = item.getMineUin();
      info.anchorUin = item.getAnchorUin();
      info.anchorName = item.getAnchorName();
      info.mask = item.getMaskStr();
      info.videoPath = item.getVideoPath();
      info.logoPath = item.getVideoLogoPath();
      info.doodlePicPath = item.getRes6();
      info.preStep = item.getUploadStep();
      info.preUploadedLen = item.getUploadedOffset();
      info.md5 = item.getVideoMd5();
      info.preUploadedFileId = item.getVideoFileId();
      info.preUploadedVideUrl = item.getVideoUrl();
      info.preUploadedPicUrl = item.getVideoLogoUrl();
      info.preUploadedDoodlePicPath = item.getRes7();
      info.videoCreatedSeq = item.getVideoCreatedSeq();
      info.videoPlayTime = item.getVideoPlayTime();
      info.videoWidth = item.getVideoWidth();
      info.videoHeight = item.getVideoHeight();
      if(item.getRes1() != null)
      {
        info.videoStartTime = item.getRes1();
      }
      // A null or 0 in res2 is read as feed type 1; setUploadInfoEntry always stores feedType
      // here, so only unset rows take the default.
      if(item.getRes2() != null && 0 != item.getRes2())
      {
        info.feedType = item.getRes2().intValue();
      }
      else
      {
        info.feedType = 1;
      }
      if(item.getRes3() != null)
      {
         info.videoFacesCount = item.getRes3().intValue();
      }
      info.videoVid = item.getRes5();


      parseRes8Info(info, item.getRes8());

      // 话题解析
      if (info.mask != null && !info.mask.isEmpty())
      {
        // Keeps only the parsed tags that TopicUtil.isTopicTag accepts, passing whether each tag
        // is the last one, and stores them unwrapped in info.topic.
        List<String> tagList = TopicUtil.parseTopics(info.mask, null);
        if (tagList != null && tagList.size() > 0)
        {
          info.topic = new ArrayList<String>();
          int len = tagList.size();
          for (int j = 0; j < len; ++j)
          {
            String tag = tagList.get(j);
            if (TopicUtil.isTopicTag(tag, j == (len - 1)))
            {
              String tyep = TopicUtil.unwrapTopic(tag);
              info.topic.add(tyep);
            }
          }
        }
      }

      list.add(info);

    }

    // 删除无用的数据
    try
    {
      for (int i = 0; i < deleteInfoList.size(); ++i)
      {
        // Deletes one key at a time; one exception stops the remaining deletes, and the rows left
        // behind are tried again on a later call only if they still fail the path check.
        ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().deleteByKey(deleteInfoList
            .get(i));
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }

    // 按照创建时间排序
    Collections.sort(list, new Comparator<VideoFeedsUploader.UploadInfo>()
    {
      // Nulls sort last; the rest sort by videoCreatedSeq in descending order, e.g. seqs 5 and 9
      // give 9 - 5 = 4 > 0, so the entry with 9 comes first.
      @Override
      public int compare(VideoFeedsUploader.UploadInfo info1, VideoFeedsUploader.UploadInfo info2)
      {
        if (info1 == null && info2 == null)
        {
          return 0;
        }
        else if (info1 == null && info2 != null)
        {
          return 1;
        }
        else if (info1 != null && info2 == null)
        {
          return -1;
        }
        // 创建时间倒序
        return (int) (info2.videoCreatedSeq - info1.videoCreatedSeq);
      }
    });

    // Cleared only after a successful load; an early return on a database error leaves it true.
    mFirstLoad = false;

    return list;
  }

  /**
   * 第一次加载
   */
  private boolean mFirstLoad = true;

  /**
   * 获取要重试的视频上传信息
   *
   * @param videoMd5
   * @return
   */
  public VideoFeedsUploader.UploadInfo getUploadInfo(String videoMd5)
  {
    VideoFeedsUploader.UploadInfo info = null;
    UploadInfoEntry entry = null;
    try
    {
      // The md5 is the primary key, so at most one row matches; a missing row or a database error
      // both give null.
      entry = ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().load(videoMd5);
      if (entry == null)
      {
        return null;
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
      return null;
    }

    info = new VideoFeedsUploader.UploadInfo();
    info.mineUin = entry.getMineUin();
    info.anchorUin = entry.getAnchorUin();
    info.mask = entry.getMaskStr();
    info.videoPath = entry.getVideoPath();
    info.logoPath = entry.getVideoLogoPath();
    info.doodlePicPath = entry.getRes6();
    info.preStep = entry.getUploadStep();
    info.preUploadedLen = entry.getUploadedOffset();
    info.md5 = entry.getVideoMd5();
    info.preUploadedFileId = entry.getVideoFileId();
    info.preUploadedVideUrl = entry.getVideoUrl();
    info.preUploadedPicUrl = entry.getVideoLogoUrl();
    info.preUploadedDoodlePicPath = entry.getRes7();
    info.videoCreatedSeq = entry.getVideoCreatedSeq();
    info.videoPlayTime = entry.getVideoPlayTime();
    info.videoWidth = entry.getVideoWidth();
    info.videoHeight = entry.getVideoHeight();
    // Rows loaded through this method are always marked as the STORY video type.
    info.mVideoType = VideoFeedsUploader.UploadInfo.ShortVideoType.STORY;

    if(entry.getRes1() != null)
    {
      info.videoStartTime = entry.getRes1();
    }
    if(entry.getRes2() != null && 0 != entry.getRes2())
    {
      info.feedType = entry.getRes2().intValue();
    }
    else
    {
      info.feedType = 1;
    }
    if(entry.getRes3() != null)
    {
      info.videoFacesCount = entry.getRes3().intValue();
    }
    info.videoVid = entry.getRes5();

    parseRes8Info(info, entry.getRes8());

    return info;
  }

  /**
   * Fills the city, longitude, latitude, local-video flag and locationInfo of info from the res8
   * column. getString and getInt throw when a key is missing, which sends the whole parse to the
   * underscore fallback; "selectLocation" is optional, and when it is absent, locationInfo is left
   * as it was.
   */
  private void parseRes8Info(VideoFeedsUploader.UploadInfo info, String res8)
  {
    if (res8 != null)
    {
      try
      {
        LogUtil.d(TAG, "getUploadInfo: json:" + res8);
        JSONObject obj = new JSONObject(res8);
        info.mVideoCity = obj.getString(info.mVideoCityTag);
        info.mVideoLongitude = obj.getString(info.mVideoLongitudeTag);
        info.mVideoLatitude = obj.getString(info.mVideoLatitudeTag);
        info.isLocalVideo = obj.getInt(info.isLocalVideoTag);

        // 是否选择了定位信息
        JSONObject selectLocation = obj.optJSONObject("selectLocation");
        if (selectLocation != null)
        {
          info.locationInfo = new LocationInfo();

          String lat = selectLocation.getString(Contants.latTag);
          String lng = selectLocation.getString(Contants.lngTag);
          String city = selectLocation.getString(Contants.cityTag);
          String address = selectLocation.getString(Contants.addressTag);
          String name = selectLocation.getString(Contants.nameTag);
          boolean foreign = selectLocation.getBoolean(Contants.isForeignTag);

          info.locationInfo.setLocation(lng, lat, city, name);
          info.locationInfo.setAddress(address);
          info.locationInfo.setForeign(foreign);
          LogUtil.d(TAG, "getUploadInfo: selectlocation:" + res8);
        }
      }
      catch (Exception e)
      {
        LogUtil.logException(e);
        // Fields set before the exception may already hold JSON values; the fallback overwrites
        // them, and if it fails every field is reset and an empty LocationInfo is given.
        if (!parseRes8Info4Old(info, res8))
        {
          info.mVideoLongitude = "";
          info.mVideoLatitude = "";
          info.mVideoCity = "";
          info.isLocalVideo = 0;

          info.locationInfo = new LocationInfo();
        }
      }
    }
    else
    {
      // With no res8, all location fields become empty or 0 and locationInfo is an empty object
      // rather than null.
      info.mVideoLongitude = "";
      info.mVideoLatitude = "";
      info.mVideoCity = "";
      info.isLocalVideo = 0;

      info.locationInfo = new LocationInfo();
    }

    if(info.locationInfo != null)
    {
      LogUtil.i(TAG, "getUploadInfo: selection:" + info.locationInfo);
    }
    else
    {
      LogUtil.d(TAG, "getUploadInfo: selection null.");
    }

    // 打印日志
    LogUtil.i("LocationInfo", "getUploadInfo --- city: " + info.mVideoCity + ", lat: " + info.mVideoLatitude + ", lnt: "
        + info.mVideoLongitude + ", isLocalVideo: " + info.isLocalVideo);
  }

  /**
   * 为了兼容旧方式
   *
   * @param info
   * @param res8
   * @return
   */
  private boolean parseRes8Info4Old(VideoFeedsUploader.UploadInfo info, String res8)
  {
    // 为了兼容
    String arr[] = res8.split("_");
    // At least four parts are needed: for example "cityA_113.9_22.5_1" gives city "cityA",
    // longitude "113.9", latitude "22.5" and isLocalVideo 1; any parts after the fourth are
    // ignored.
    if (arr.length < 4)
    {
      info.mVideoLongitude = "";
      info.mVideoLatitude = "";
      info.mVideoCity = "";
      info.isLocalVideo = 0;

      return false;
    }
    else
    {
      info.mVideoCity = arr[0];
      info.mVideoLongitude = arr[1];
      info.mVideoLatitude = arr[2];
      try
      {
        // A fourth part that isn't an integer gives 0, but the split still counts as a success.
        info.isLocalVideo = Integer.parseInt(arr[3]);
      }
      catch (Exception e)
      {
        info.isLocalVideo = 0;
      }

      return true;
    }

  }

  /**
   * 删除重试的视频上传
   *
   * @param videoMd5
   */
  public void deleteRetryUploadInfo(String videoMd5)
  {
    // A null or empty md5 is ignored, since it can't match a row key.
    if (videoMd5 == null || videoMd5.isEmpty())
    {
      return;
    }

    getUploadInfo(videoMd5);

    try
    {
      // A delete failure is only logged, so the caller can't tell whether the row went away.
      ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().deleteByKey(videoMd5);
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
  }


  /**
   * 更新上传中的数据
   *
   * @param ulInfo
   */
  public void setUploadingInfo(VideoFeedsUploader.UploadInfo ulInfo)
  {
    // Acts as an upsert: an existing row with a non-empty md5 is updated in full from ulInfo, and
    // otherwise a new row is inserted.
    UploadInfoEntry oldEntry = ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().load
        (ulInfo.md5);
    UploadInfoEntry entry = setUploadInfoEntry(ulInfo);

    try
    {
      /**
       * 已上传数据库，更新数据，不要插入
       */
      if (oldEntry != null && !oldEntry.getVideoMd5().isEmpty())
      {
        ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().update(entry);
      }
      else
      {
        ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().insert(entry);
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
  }

  /**
   * 完成或者失败
   *
   * @param success true 上传成功
   * @param ulInfo  uploadInfo
   */
  public boolean setUploadedResult(boolean success, VideoFeedsUploader.UploadInfo ulInfo)
  {
    // Returns false only for a null info or empty md5; true does not mean the database write
    // succeeded, since those errors are only logged.
    if (ulInfo == null || ulInfo.md5.isEmpty())
    {
      return false;
    }

    if (success)
    {
      try
      {
        // A finished upload drops its row so it no longer shows up in GetRetryUploadedList.
        ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().deleteByKey(ulInfo
            .md5);
      }
      catch (Exception e)
      {
        LogUtil.logException(e);
      }
    }
    else
    {
      /**
       * 如果上传失败，更新本地数据库
       */
      UploadInfoEntry oldEntry = ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().load
          (ulInfo.md5);
      // A failed upload is stored with its current step and offset so it can be resumed from
      // GetRetryUploadedList or getUploadInfo.
      UploadInfoEntry entry = setUploadInfoEntry(ulInfo);

      try
      {
        /**
         * 已上传数据库，更新数据，不要插入
         */
        if (oldEntry != null && !oldEntry.getVideoMd5().isEmpty())
        {
          ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().update(entry);
        }
        else
        {
          ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().insert(entry);
        }
      }
      catch (Exception e)
      {
        LogUtil.logException(e);
      }
    }

    return true;
  }

  /**
   * 构建小视频上传参数数据
   *
   * @param ulInfo 数据结构
   * @return 返回结果
   */
  @NonNull
  private UploadInfoEntry setUploadInfoEntry(VideoFeedsUploader.UploadInfo ulInfo)
  {
    // Every field is replaced from ulInfo, so an update overwrites all stored columns, including
    // nulls.
    UploadInfoEntry entry = new UploadInfoEntry();
    entry.setVideoMd5(ulInfo.md5);
    entry.setUploadStep(ulInfo.preStep);
    entry.setUploadedOffset(ulInfo.preUploadedLen);
    entry.setVideoPath(ulInfo.videoPath);
    entry.setVideoLogoPath(ulInfo.logoPath);
    entry.setVideoUrl(ulInfo.preUploadedVideUrl);
    entry.setVideoFileId(ulInfo.preUploadedFileId);
    entry.setVideoLogoUrl(ulInfo.preUploadedPicUrl);
    entry.setMineUin(ulInfo.mineUin);
    entry.setAnchorUin(ulInfo.anchorUin);
    entry.setMaskStr(ulInfo.mask);
    entry.setVideoCreatedSeq(ulInfo.videoCreatedSeq);
    entry.setVideoPlayTime(ulInfo.videoPlayTime);
    entry.setVideoWidth(ulInfo.videoWidth);
    entry.setVideoHeight(ulInfo.videoHeight);
    entry.setRes1(ulInfo.videoStartTime);
    entry.setRes2((long) ulInfo.feedType);
    entry.setRes3((long) ulInfo.videoFacesCount);
    entry.setRes6(ulInfo.doodlePicPath);
    entry.setRes5(ulInfo.videoVid);
    entry.setRes7(ulInfo.preUploadedDoodlePicPath);

    JSONObject json = new JSONObject();
    String res8 = null;
    try
    {
      // putOpt leaves out null values, so a null city, longitude or latitude writes no key;
      // parseRes8Info's getString then throws on read and the row falls back to the underscore
      // parser.
      json.putOpt(ulInfo.mVideoCityTag, ulInfo.mVideoCity);
      json.putOpt(ulInfo.mVideoLongitudeTag, ulInfo.mVideoLongitude);
      json.putOpt(ulInfo.mVideoLatitudeTag, ulInfo.mVideoLatitude);
      json.put(ulInfo.isLocalVideoTag, ulInfo.isLocalVideo);

      // 定位信息
      if(ulInfo.locationInfo != null)
      {
        LogUtil.d("LocationTest","setUploadInfoEntry: " + ulInfo.locationInfo);
        JSONObject selectLocation = new JSONObject();
        selectLocation.putOpt(Contants.latTag, ulInfo.locationInfo.getLatitude());
        selectLocation.putOpt(Contants.lngTag, ulInfo.locationInfo.getLongitude());
        selectLocation.putOpt(Contants.cityTag, ulInfo.locationInfo.getCity());
        selectLocation.putOpt(Contants.addressTag, ulInfo.locationInfo.getAddress());
        selectLocation.putOpt(Contants.nameTag, ulInfo.locationInfo.getName());
        // isForeign is written with put, so the key is present whenever locationInfo is non-null.
        selectLocation.put(Contants.isForeignTag, ulInfo.locationInfo.isForeign());

        json.putOpt("selectLocation", selectLocation);
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }

    // If building the JSON threw partway, whatever keys were added so far are still stored.
    res8 = json.toString();
    LogUtil.d(TAG, "setUploadInfoEntry: json:" + res8);
    entry.setRes8(res8);
    return entry;
  }

  /**
   * 获取当前正在上传的任务
   *
   * @return 返回结果
   */
  public VideoFeedsUploader.UploadInfo getUploading()
  {
    // Reads the in-progress upload from the uploader held by VideoFeedsManager; it may be null.
    return VideoFeedsManager.getInstance().getUploader().getUploadingInfo();
  }

  /**
   * 删除视频文件
   *
   * @param ulInfo 上传结构体
   */
  private void deleteVideoFile(VideoFeedsUploader.UploadInfo ulInfo)
  {
    // Removes the video, logo and doodle files; each has its own try, so a failure on one doesn't
    // stop the others, and only existing regular files are deleted.
    if (ulInfo == null)
    {
      return;
    }

    try
    {
      if (ulInfo.videoPath != null && !ulInfo.videoPath.isEmpty())
      {
        File f = new File(ulInfo.videoPath);
        if (f.isFile() && f.exists())
        {
          f.delete();
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }


    try
    {
      if (ulInfo.logoPath != null
          && !ulInfo.logoPath.isEmpty())
      {
        File f = new File(ulInfo.logoPath);
        if (f.isFile() && f.exists())
        {
          f.delete();
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }

    try
    {
      if (ulInfo.doodlePicPath != null
          && !ulInfo.doodlePicPath.isEmpty())
      {
        File f = new File(ulInfo.doodlePicPath);
        if (f.isFile() && f.exists())
        {
          f.delete();
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
  }

  /**
   * 判断文件是否存在
   *
   * @param filePath 文件路径
   * @return 返回结果
   */
  public boolean isFileExist(String filePath)
  {
    // Null, empty paths and any exception from File give false, never a throw.
    if (filePath == null || filePath.isEmpty())
    {
      return false;
    }
    try
    {
      File outputFile = new File(filePath);
      return outputFile.exists();
    }
    catch (Exception e)
    {
    }

    return false;
  }

  /**
   * 构建生成logo图片的逻辑
   *
   * @param videoPath     视频路径
   * @param buildListener 构建输出回调
   */
  public void buildLogoImage(final String videoPath, final VideoFeedsManager.OnLogoBuildListener buildListener)
  {
    // With no listener there is nowhere to send a result, so nothing is built.
    if (buildListener == null)
    {
      return;
    }

    if (videoPath == null || videoPath.isEmpty() || !isFileExist(videoPath))
    {
      // An invalid or missing video gets an empty result at once, on the caller's thread.
      buildListener.onResult("");
      return;
    }

    LogUtil.i(TAG, "封面图片为空，开始修正, video=%s", videoPath);

    ThreadCenter.postBackgroundTask(new Runnable()
    {
      @Override
      public void run()
      {
        // Thumbnail extraction and saving run on a background thread; the saved path is then
        // posted back, so the listener always gets it on the UI thread.
        final Bitmap bitmap = MediaUtils.getVideoThumb(videoPath);
        final String logo = MediaUtils.saveVideoThumb(videoPath, bitmap);
        LogUtil.i(TAG, "修正完成, logo=%s", logo);
        ThreadCenter.postUITask(new Runnable()
        {
          @Override
          public void run()
          {
            buildListener.onResult(logo);
          }
        });
      }
    });

  }
  
}
