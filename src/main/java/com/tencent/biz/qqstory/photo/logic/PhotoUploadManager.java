/*
 * Process-wide, eagerly created singleton that forwards each call to the IUploadPic set by
 * setUploader. setUploader must run before any other method, because nothing else assigns the
 * uploader. Its context argument is not stored.
 */
package com.tencent.biz.qqstory.photo.logic;

import android.app.Activity;
import android.content.Context;

import com.tencent.biz.qqstory.photo.callback.IFetchFeedListener;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;

public class PhotoUploadManager
{
  private static PhotoUploadManager instance = new PhotoUploadManager();
  private IUploadPic uploader;
  
  private PhotoUploadManager() {}
  
  public static PhotoUploadManager getInstance()
  {
    return instance;
  }
  
  public void setUploader(Context context, IUploadPic uploader)
  {
    // A later call replaces the previous uploader for all callers.
    this.uploader = uploader;
  }
  
  public void uploadPic(PicFeedUploadInfo info)
  {
    this.uploader.uploadPic(info);
  }
  
  public void navigateToFollowTab(Activity activity)
  {
    this.uploader.navigateToFollowTab(activity);
  }
  
  public void navigateToMainActivity(Activity activity)
  {
    this.uploader.navigateToMainActivity(activity);
  }
  
  public void fetchFeed(PicFeedUploadInfo info, IFetchFeedListener listener)
  {
    this.uploader.fetchFeed(info, listener);
  }
  
  public boolean isUploaderWorking()
  {
    return this.uploader.isUploaderWorking();
  }
}
