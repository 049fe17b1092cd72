/*
 * Contract for a plugged-in uploader: it uploads a picture feed, opens two app screens, reports
 * whether it is busy, and fetches a feed with a callback.
 */
package com.tencent.biz.qqstory.photo.logic;

import android.app.Activity;

import com.tencent.biz.qqstory.photo.callback.IFetchFeedListener;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;

public abstract interface IUploadPic
{
  public abstract void uploadPic(PicFeedUploadInfo info);
  
  public abstract void navigateToFollowTab(Activity activity);
  
  public abstract void navigateToMainActivity(Activity activity);
  
  public abstract boolean isUploaderWorking();
  
  public abstract void fetchFeed(PicFeedUploadInfo info, IFetchFeedListener listener);
}
