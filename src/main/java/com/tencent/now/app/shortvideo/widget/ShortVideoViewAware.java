/*
 * Adapts a ShortVideoView to the file loader, which calls back here to draw the cover, report
 * download progress and bind the downloaded video. A click, possible only while the play button
 * shows, starts a load of mData.nickname with this object as target and listener. Progress updates
 * the ring, a failure shows the play button again, and a cancel resets the view. Binding a file
 * sets the video path and, when mData is set, sends a watch request. For network loads, each
 * finishing callback also sends a quality report built from the shared time and byte fields.
 */
package com.tencent.now.app.shortvideo.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.core.listener.FileLoadingProgressListener;
import com.nostra13.universalfileloader.utils.L;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_feeds.ilive_feeds_source;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.mainpage.data.ShortVideoData;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.io.File;

public class ShortVideoViewAware extends ViewAware implements View.OnClickListener, FileAware, FileLoadingListener, FileLoadingProgressListener {
  public static final String WARN_CANT_SET_UI = "Can't set a file into view. You should call FileLoader on UI thread for it.";

  /**
   * The item shown; while it is null, clicks do nothing and no requests or reports are sent.
   */
  ShortVideoData mData;
  public ShortVideoViewAware(ShortVideoView view) {
    super(view);
    // Makes this object the view's click handler, so a tap on the play button starts the download.
    view.setOnPlayClickListener(this);
  }

  public void setShortVideoData(ShortVideoData data) {
    mData = data;
  }

  @Override
  public void setImageDrawableInto(Drawable drawable, View view) {
    ((ShortVideoView)view).coverView.setImageDrawable(drawable);
    // An animated cover is started here because putting it into an ImageView does not start it.
    if (drawable instanceof AnimationDrawable) {
      ((AnimationDrawable)drawable).start();
    }
  }

  @Override
  public void setImageBitmapInto(Bitmap bitmap, View view) {
    ((ShortVideoView)view).coverView.setImageBitmap(bitmap);
  }

  @Override
  public boolean bindUI(File file) {
    boolean result = false;
    // Views may only be touched on the main thread. From any other thread nothing is bound, a
    // warning is logged and false is returned.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // ViewAware holds the view weakly; if it has been collected, false tells the loader nothing
      // was bound.
      View view = viewRef.get();
      if (view != null) {
        bindView(file, (ShortVideoView)view);
        result = true;
      }
    } else {
      L.c(WARN_CANT_SET_UI);
    }
    return result;
  }

  @Override
  public boolean bindUI(Drawable drawable) {
    // For a drawable, playback is stopped and the cover shown; the drawable itself is not
    // displayed here.
    boolean result = false;
    if (Looper.myLooper() == Looper.getMainLooper()) {
      View view = viewRef.get();
      if (view != null) {
        ((ShortVideoView)view).videoView.stopPlayback();
        ((ShortVideoView)view).showCover();
        result = true;
      }
    } else {
      L.c(WARN_CANT_SET_UI);
    }
    return result;
  }

  protected void bindView(File file, ShortVideoView view) {
    // Only the source is set; playback begins in ShortVideoView.onPrepared once the player is
    // ready.
    view.videoView.setVideoPath(file.getAbsolutePath());
    if (mData != null) {
      ilive_feeds_source.CollectFeedsDataReq collectFeedsDataReq = new ilive_feeds_source.CollectFeedsDataReq();
      collectFeedsDataReq.client_type.set(2);
      collectFeedsDataReq.feeds_id.set(ByteStringMicro.copyFromUtf8(mData.videoId));
      collectFeedsDataReq.feeds_topic.set(mData.tags);
      // send watch short video
      LogUtil.i("shortvideo", "report watch short video");
      new CsTask().setCmd(24640).setSubCmd(3)
              .setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] data) {
                  // The response is parsed only to log its error code; a parse failure is logged
                  // and otherwise ignored.
                  try {
                    ilive_feeds_source.CollectFeedsDataRsp rsp = new ilive_feeds_source.CollectFeedsDataRsp();
                    rsp.mergeFrom(data);
                    LogUtil.i("shortvideo", "report watch short video recv " + rsp.error_code.get());
                  } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(e);
                  }
                }
              }).sendMessage(collectFeedsDataReq);
    }
  }

  @Override
  public void onLoadingStarted(String uri, View view) {
    // Counters and the start time are reset for each load, so the elapsed time and byte counts in
    // the reports refer to this load only.
    mLoadedBytes = 0;
    mTotalBytes = 0;
    mStartTime = SystemClock.elapsedRealtime();
    if (view != null) {
      ((ShortVideoView)view).showProgress(0);
    }
  }

  @Override
  public void onLoadingFailed(String uri, View view, FailReason failReason, LoadedFrom from) {
    if (view != null) {
      ((ShortVideoView)view).showPlayButton(R.drawable.play);
    }
    // Only network loads with data set are reported. UNKNOWN and OUT_OF_MEMORY get their own error
    // codes, and every other fail type shares a third.
    if (from == LoadedFrom.NETWORK && mData != null) {
      int rsr = 0;
      if (failReason.a() == FailReason.FailType.UNKNOWN) {
        rsr = -1;
      } else if (failReason.a() == FailReason.FailType.OUT_OF_MEMORY) {
        rsr = -10006;
      } else {
        rsr = -10001;
      }
      new ReportTask().setTid("personal_live_liveroom_quality")
          .setModule("VideoFeedsQuality")
          .setAction("DownloadFlow")
          .put("subroomid", mData.videoId)
          .put("errCode", rsr)
          .put("subErrCode", failReason.b())
          .put("obj3", mData.nickname)
          .put("res1", (SystemClock.elapsedRealtime() - mStartTime))
          .put("res2", mLoadedBytes)
          .put("res3", mTotalBytes).send();
    }
  }

  int mLoadedBytes;
  int mTotalBytes;
  long mStartTime;
  @Override
  public void onLoadingComplete(String uri, View view, File data, LoadedFrom from) {
    if (from == LoadedFrom.NETWORK && mData != null) {
      int rsr = 0;
      // When the file exists, both byte fields become its length, so the report shows a full
      // download even if no progress callback came.
      if (data != null && data.exists()) {
        rsr = -1;
        mLoadedBytes = (int)data.length();
        mTotalBytes = mLoadedBytes;
      } else {
        mLoadedBytes = 0;
        rsr = 0;
      }
      new ReportTask().setTid("personal_live_liveroom_quality")
          .setModule("VideoFeedsQuality")
          .setAction("DownloadFlow")
          .put("subroomid", mData.videoId)
          .put("errCode", rsr)
          .put("subErrCode", 0)
          .put("obj3", mData.nickname)
          .put("res1", (SystemClock.elapsedRealtime() - mStartTime))
          .put("res2", mLoadedBytes)
          .put("res3", mTotalBytes).send();
    }
  }

  @Override
  public void onLoadingCancelled(String uri, View view, LoadedFrom from) {
    // reset stops playback, clears the source, hides the button and progress, and shows the cover.
    if (view != null) {
      ((ShortVideoView)view).reset();;
    }
    if (from == LoadedFrom.NETWORK && mData != null) {
      int rsr = -10005;
      new ReportTask().setTid("personal_live_liveroom_quality")
          .setModule("VideoFeedsQuality")
          .setAction("DownloadFlow")
          .put("subroomid", mData.videoId)
          .put("errCode", rsr)
          .put("subErrCode", 0)
          .put("obj3", mData.nickname)
          .put("res1", (SystemClock.elapsedRealtime() - mStartTime))
          .put("res2", mLoadedBytes)
          .put("res3", mTotalBytes).send();
    }
  }

  @Override
  public void onProgressUpdate(String uri, View view, int current, int total) {
    // Byte counts are stored only while the view is present. The percentage uses long arithmetic
    // so current*100 cannot overflow, and a total of 0 gives 0. For example, current 3,000,000 of
    // total 12,000,000 gives 25.
    if (view != null) {
      mLoadedBytes = current;
      mTotalBytes = total;
      ((ShortVideoView)view).showProgress(total == 0 ? 0 : (int)(current * 100L / total));
    }
  }

  @Override
  public void onClick(View v) {
    // A null or empty nickname leaves nothing to load, so the click is ignored.
    if (mData != null && mData.nickname != null && mData.nickname.length() > 0) {
      // This object serves as display target, loading listener and progress listener; no display
      // options are passed.
      FileLoader.getInstance().displayFile(mData.nickname, this, null, this, this);
    }
  }
}
