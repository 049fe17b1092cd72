/*
 * Lists failed video and image uploads and lets the user retry, delete or preview each one.
 * loadFailedUploads reads both failure lists from their managers, builds an UploadFailItem for
 * each entry and stores the entry in uploadInfoByTime under its creation time. It then sorts
 * newest first and posts OnRefreshEvent so other lists refresh. Three Eventor fields take retry,
 * delete and local-play events; each finds the source entry by the item's creation time and treats
 * it as a video upload or, failing that, an image upload. onDestroy clears all three.
 */
package com.tencent.now.app.followanchor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.followanchor.adapter.UploadFailAdapter;
import com.tencent.now.app.followanchor.entity.UploadFailItem;
import com.tencent.now.app.followanchor.event.DeleteUploadFailEvent;
import com.tencent.now.app.followanchor.event.LocalPlayEvent;
import com.tencent.now.app.followanchor.event.RetryUploadEvent;
import com.tencent.now.app.mainpage.logic.OnRefreshEvent;
import com.tencent.now.app.shortvideo.logic.ImageFeedsManager;
import com.tencent.now.app.shortvideo.logic.ShortVideoDataManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布失败界面
 */

public class UploadFailActivity extends AppActivity implements ThreadCenter.HandlerKeyable {
  public static final String TAG = "UploadFailActivity";

  private LiteLiveListView listView;
  private UploadFailAdapter adapter;
  private List<UploadFailItem> failItems = new ArrayList<>();
  //发布失败（重试）的视频列表
  private List<VideoFeedsUploader.UploadInfo> uploadInfos;
  //获取发布失败的图片列表
  private List<PicFeedUploadInfo> imageUploadInfos;

  /**
   * Creation time maps to the source entry, a video UploadInfo or an image PicFeedUploadInfo.
   * Images are put after videos, so an image with the same time as a video replaces it here.
   */
  private Map<Long, Object> uploadInfoByTime = new HashMap<>();
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_upload_fail_activity);
    initViews();

    uploadInfos = ShortVideoDataManager.getInstance().GetRetryUploadedList();
    imageUploadInfos = ImageFeedsManager.getInstance().getFailUpLoadList();

    // The adapter wraps failItems, which loadFailedUploads fills before setAdapter.
    adapter = new UploadFailAdapter(failItems);

    loadFailedUploads();
    listView.setAdapter(adapter);
    listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {
      @Override
      public void onRefresh() {
        // After 1000 ms the indicator stops and both lists are read again from their managers.
        ThreadCenter.postDelayedUITask(UploadFailActivity.this, new Runnable() {
          @Override
          public void run() {
            listView.stopRefresh();
            loadFailedUploads();
          }
        }, 1000L);
      }

      @Override
      public void onLoadMore() {
        // do nothing
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the eventors stops their handlers from touching this activity's list and adapter
    // after it is destroyed.
    retryEventor.removeAll();
    deleteEventor.removeAll();
    localPlayEventor.removeAll();
  }

  private void initViews() {
    listView = (LiteLiveListView) findViewById(R.id.lite_live_list_view);
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(true);
    listView.setBackgroundColor(0xffffffff);
    listView.getFooterView().setHint("", "", "");
  }

  private void loadFailedUploads() {
    uploadInfos = ShortVideoDataManager.getInstance().GetRetryUploadedList();
    imageUploadInfos = ImageFeedsManager.getInstance().getFailUpLoadList();
    failItems.clear();
    for (VideoFeedsUploader.UploadInfo info : uploadInfos) {
      // Videos are type 2, with their logo file as the cover.
      failItems.add(new UploadFailItem(info.videoCreatedSeq,
          "file://" + info.logoPath, 2));
      uploadInfoByTime.put(info.videoCreatedSeq, info);
    }
    for(PicFeedUploadInfo item : imageUploadInfos) {
      failItems.add(new UploadFailItem(item.timeStamp,
          item.photoInfo.size() == 0 ? null : "file://" + item.photoInfo.get(0).path,1));
      uploadInfoByTime.put(item.timeStamp, item);
    }
    // 按创建时间倒序
    Collections.sort(failItems, new Comparator() {
      @Override
      public int compare(Object o, Object t1) {
        return compareItems((UploadFailItem) o, (UploadFailItem) t1);
      }

      public int compareItems(UploadFailItem arg0, UploadFailItem arg1) {
        // Compares by sign instead of returning the difference, giving newest first: times 200 and
        // 100 give 200 - 100 > 0, so -1, and 200 comes first.
        return arg0.getCreateTime() - arg1.getCreateTime() > 0 ? -1
            : arg0.getCreateTime()
                - arg1.getCreateTime() < 0 ? 1
                    : 0;
      }
    });
    adapter.notifyDataSetChanged();
    //(通知小视频列表界面刷新列表)
    EventCenter.post(new OnRefreshEvent(0));
  }
  /**
   * Takes a View so it can act as a click handler; other lists are told to refresh before the
   * screen closes.
   */
  public void close(View view) {
    //(通知小视频列表界面刷新列表)
    EventCenter.post(new OnRefreshEvent(0));
    finish();
  }

  //(重试发布事件处理)
  private Eventor retryEventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object o) {
      handleRetry((RetryUploadEvent) o);
    }

    public void handleRetry(RetryUploadEvent event) {
      // If no entry is found, instanceof fails and the item is retried as an image by its time.
      Object info = uploadInfoByTime.get(event.item.getCreateTime());//Item的创建时间
      if (info instanceof VideoFeedsUploader.UploadInfo) {
        VideoFeedsUploader.UploadInfo uploadInfo = (VideoFeedsUploader.UploadInfo) info;
        //(重发)
          VideoFeedsManager.getInstance().retryUpload(true, uploadInfo.md5);
      } else {
        ImageFeedsManager.getInstance().retryUpload(event.item.getCreateTime());
      }
      //(删除本列表的UploadFailItem)
      failItems.remove(event.item);
      adapter.notifyDataSetChanged();
      //(通知小视频列表界面刷新列表)
      EventCenter.post(new OnRefreshEvent(0));
    }
  });

  //(删除事件)
  private Eventor deleteEventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object o) {
      handleDelete((DeleteUploadFailEvent) o);
    }

    public void handleDelete(DeleteUploadFailEvent event) {
      // As with retry, a missing entry falls through to the image branch.
      Object info = uploadInfoByTime.get(event.item.getCreateTime());
      if (info instanceof VideoFeedsUploader.UploadInfo) {
        VideoFeedsUploader.UploadInfo uploadInfo = (VideoFeedsUploader.UploadInfo) info;
        //(删除)
          ShortVideoDataManager.getInstance().deleteRetryUploadInfo(uploadInfo.md5);
      } else {
        ImageFeedsManager.getInstance().delete(event.item.getCreateTime());
      }
      //(删除本列表的UploadFailItem)
      failItems.remove(event.item);
      adapter.notifyDataSetChanged();
      //(通知小视频列表界面刷新列表)
      EventCenter.post(new OnRefreshEvent(0));
    }
  });

  /**
   * A video entry has its retry record deleted, then opens in the local player with its details in
   * a Bundle. Any other entry deletes the image record and shows no preview.
   */
  private Eventor localPlayEventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object o) {
      handleLocalPlay((LocalPlayEvent) o);
    }
    public void handleLocalPlay(LocalPlayEvent event) {
      Object info = uploadInfoByTime.get(event.item.getCreateTime());
      if (info instanceof VideoFeedsUploader.UploadInfo) {
        VideoFeedsUploader.UploadInfo uploadInfo = (VideoFeedsUploader.UploadInfo) info;
        //(删除)
          ShortVideoDataManager.getInstance().deleteRetryUploadInfo(uploadInfo.md5);
        //(预览)
        Bundle b = new Bundle();
        // The current user's uin, name and head URL are read for each key from UserManager.
        b.putLong("uin", UserManager.getInstance().getCurrentUser().getUin());
        b.putString("name", UserManager.getInstance().getCurrentUser().getName());
        b.putString("md5", uploadInfo.md5);
        b.putString("vid", uploadInfo.videoVid);
        b.putString("head_url", UserManager.getInstance().getCurrentUser().getHeadUrl());
        b.putString("cover", "file://" + uploadInfo.logoPath);
        b.putString("doodlePicPath", "file://" + uploadInfo.doodlePicPath);
        b.putLong("anchorUin", uploadInfo.anchorUin);
        b.putLong("videoStartTime", uploadInfo.videoStartTime);
        b.putLong("videoPlayTime", uploadInfo.videoPlayTime);
        b.putLong("videoWidth", uploadInfo.videoWidth);
        b.putLong("videoHeight", uploadInfo.videoHeight);
        b.putLong("videoCreatedSeq", uploadInfo.videoCreatedSeq);
        b.putString("videoPath", uploadInfo.videoPath);

        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/local_shortvideo"), b);
      } else {
        ImageFeedsManager.getInstance().delete(event.item.getCreateTime());
      }
    }
  });
}
