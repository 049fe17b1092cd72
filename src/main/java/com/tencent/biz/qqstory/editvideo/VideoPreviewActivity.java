/*
 * Shows a full-screen preview of one recorded video whose details arrive as a parcelable intent
 * extra. onCreate reads that extra, wires the views, loads the doodle picture into a cover image
 * sized to the video's aspect ratio, and starts the player only when a video path is present. The
 * title bar slides out one second after start and is toggled by tapping the cover. The delete
 * button opens a confirmation dialog whose first item ends the activity with result -1, while the
 * back button ends it with result 0.
 */
package com.tencent.biz.qqstory.editvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.boundaries.extension.widgets.TrimTextureVideoView;
import com.tencent.biz.qqstory.playvideo.player.mediaplayer.wrapper.IMediaPlayer;
import com.tencent.biz.qqstory.view.SlidingDialogExt;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.framework.baseactivity.AppActivity;

public class VideoPreviewActivity extends AppActivity implements ThreadCenter.HandlerKeyable {
   private static final String TAG = VideoPreviewActivity.class.getSimpleName();
   private ImageView backButton;
   private ImageView coverImage;
   private ImageView deleteButton;
   SlidingDialogExt deleteDialog;
   private int fromSource;
   /**
    * Position 0 is the single menu item that deleteMedia adds. Position 1 only closes the dialog
    * and keeps the preview open.
    */
   private SlidingDialogExt.ItemClick dialogItemClick = new SlidingDialogExt.ItemClick() {
      @Override
      public void onItemClick(int which) {
         VideoPreviewActivity activity;
         if (which == 0) {
            activity = VideoPreviewActivity.this;
            activity.setResult(-1);
            activity.finish();
         } else if (which == 1) {
            activity = VideoPreviewActivity.this;
            activity.deleteDialog.dismiss();
         }

      }
   };
   private StoryVideoPulishEvent.PulishInfo publishInfo;
   private View titleBar;
   private TrimTextureVideoView videoView;

   private void hideTitleBar() {
      // The bar slides up by its own height over 500 ms. The animation does not move the view for
      // good, so onAnimationEnd sets it to GONE; without that step it would snap back into place.
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.titleBar.getHeight());
      animation.setDuration(500L);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationEnd(Animation anim) {
            VideoPreviewActivity.this.titleBar.setVisibility(View.GONE);
         }

         @Override
         public void onAnimationRepeat(Animation anim) {
         }

         @Override
         public void onAnimationStart(Animation anim) {
         }
      });
      this.titleBar.startAnimation(animation);
   }

   private void initVideoPlayer() {
      // This runs only from onCreate, after it has checked that publishInfo and its videoPath are
      // non-null.
      this.videoView.setVideoPath(this.publishInfo.videoPath);
      this.videoView.setVideoRotationAndSize(this.publishInfo.rotation, (int)this.publishInfo.videoWidth, (int)this.publishInfo.videoHeight);
      // Preparation can fire more than once. The range and restart are reapplied each time.
      this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
         @Override
         public void onPrepared(IMediaPlayer player) {
            VideoPreviewActivity.this.onVideoPrepared();
         }
      });
      this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
         @Override
         public boolean onError(IMediaPlayer player, int what, int extra) {
            // stop playback after an error
            VideoPreviewActivity.this.videoView.stopPlayback();
            return true;
         }
      });
   }

   private void initViews() {
      this.titleBar = this.findViewById(R.id.titlebar_ll);
      this.backButton = (ImageView)this.findViewById(R.id.ivBack);
      this.coverImage = (ImageView)this.findViewById(R.id.video_cover_iv);
      this.deleteButton = (ImageView)this.findViewById(R.id.ivDelete);
      this.videoView = (TrimTextureVideoView)this.findViewById(R.id.videoplayer_exoview);
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            VideoPreviewActivity activity = VideoPreviewActivity.this;
            activity.setResult(0);
            activity.finish();
         }
      });
      // The bar hides one second after the views are set up. The activity itself is passed as the
      // handler key.
      ThreadCenter.postDelayedUITask(this, new Runnable() {
         @Override
         public void run() {
            VideoPreviewActivity.this.hideTitleBar();
         }
      }, 1000L);
      this.coverImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // A tap toggles the bar.
            if (VideoPreviewActivity.this.titleBar.getVisibility() == View.VISIBLE) {
               VideoPreviewActivity.this.hideTitleBar();
            } else {
               VideoPreviewActivity.this.showTitleBar();
            }

         }
      });
      this.deleteButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            VideoPreviewActivity.this.deleteMedia();
         }
      });
   }

   private void loadCoverImage() {
      if (this.publishInfo != null) {
         if (!ImageLoader.getInstance().isInited()) {
            // The ImageLoader singleton is set up only on first use. Later callers in the process,
            // such as the cover adapter, reuse this configuration.
            ImageLoaderConfiguration configuration = (new ImageLoaderConfiguration.Builder(this)).memoryCacheExtraOptions(800, 400).threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(this, 5000, 30000)).build();
            ImageLoader.getInstance().init(configuration);
         }

         StringBuilder uri = new StringBuilder();
         // The doodle picture is a local path, so it is turned into a file URI before being handed
         // to ImageLoader.
         uri.append("file://");
         uri.append(this.publishInfo.doodlePicPath);
         ImageLoader.getInstance().displayImage(uri.toString(), this.coverImage);
      }

   }

   private void onVideoPrepared() {
      // Any running playback is paused first. The range is then reset to run from 0 to
      // videoPlayTime, cast to an int, before playback starts again with the flag true.
      if (this.videoView.isPlaying()) {
         this.videoView.pausePlayback();
      }

      this.videoView.setPlayRange(0, (int)this.publishInfo.videoPlayTime);
      this.videoView.startPlayback(true);
   }

   private void showTitleBar() {
      // The bar is made visible before the animation starts so the slide-in is drawn. The
      // animation starts one bar height above the bar's place and ends in it.
      this.titleBar.setVisibility(View.VISIBLE);
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -this.titleBar.getHeight(), 0.0F);
      animation.setDuration(500L);
      this.titleBar.startAnimation(animation);
   }

   public void deleteMedia() {
      // Each tap builds a new dialog and keeps it in deleteDialog, so dialogItemClick dismisses
      // the most recent one.
      this.deleteDialog = new SlidingDialogExt();
      SlidingDialogExt.MenuItemParams params = new SlidingDialogExt.MenuItemParams();
      // Only one menu item is added, shown in this text color, so only position 0 can mean delete.
      params.textColor = Color.parseColor("#f56723");
      Pair[] pairs = new Pair[1];
      pairs[0] = new Pair("删除", params);
      this.deleteDialog.setMenuItems(pairs);
      this.deleteDialog.setTitle("要删除视频吗？");
      this.deleteDialog.setOnItemClickListener(this.dialogItemClick);
      this.deleteDialog.setStyle(com.tencent.misc.R.style.mmalertdialog, com.tencent.misc.R.style.mmalertdialog);
      this.deleteDialog.show(this.getFragmentManager(), "delete_confirm_dialog");
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_video_preview);
      // If there is no intent, publishInfo stays null. The cover then stays blank and the player
      // is never set up.
      if (this.getIntent() != null) {
         this.publishInfo = (StoryVideoPulishEvent.PulishInfo)this.getIntent().getParcelableExtra("publishVideoEntry");
         StringBuilder message = new StringBuilder();
         message.append("onCreate publishVideoEntry: ");
         message.append(this.publishInfo);
         SvLogger.info(TAG, message.toString());
         this.fromSource = this.getIntent().getIntExtra("from", 0);
      }

      this.initViews();
      this.loadCoverImage();
      // On notched screens the bar grows to the status bar height plus 49 dp. Top padding equal to
      // the status bar height keeps its content below the notch.
      if (NotchUtil.hasNotch()) {
         NotchUtil.adjustActivity(this, null, true);
         RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)this.titleBar.getLayoutParams();
         if (titleParams != null) {
            titleParams.height = NotchUtil.getStatusBarHeight(this) + DeviceManager.dip2px(49.0F);
         }

         this.titleBar.setLayoutParams(titleParams);
         this.titleBar.setPadding(0, NotchUtil.getStatusBarHeight(this), 0, 0);
      }

      if (this.publishInfo != null && this.publishInfo.videoPath != null) {
         this.initVideoPlayer();
         DisplayMetrics metrics = new DisplayMetrics();
         this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         float screenHeight = metrics.heightPixels;
         float screenWidth = metrics.widthPixels;
         float videoWidth = this.publishInfo.videoWidth;
         float videoHeight = this.publishInfo.videoHeight;
         // For local videos turned 90 or 270 degrees, width and height are swapped. For example,
         // 1920x1080 at rotation 90 becomes 1080x1920 for the fit below.
         if (this.publishInfo.rotation % 180 == 90 && this.publishInfo.isLocalVideo == 1) {
            videoWidth = this.publishInfo.videoHeight;
            videoHeight = this.publishInfo.videoWidth;
         }

         int rotation = this.publishInfo.rotation;
         // fit the cover into the screen, keeping the video's aspect ratio
         if (videoHeight * screenWidth > videoWidth * screenHeight) {
            screenWidth = videoWidth * screenHeight / videoHeight;
         } else {
            screenHeight = videoHeight * screenWidth / videoWidth;
         }

         RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams((int)screenWidth, (int)screenHeight);
         coverParams.addRule(13, -1);
         this.coverImage.setLayoutParams(coverParams);
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onPause() {
      super.onPause();
      // videoView is null only if onCreate failed before initViews ran.
      if (this.videoView != null && this.videoView.isPlaying()) {
         this.videoView.pausePlayback();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Resumes only after initViews has run and while the player is shown.
      if (this.videoView != null && this.videoView.getVisibility() == View.VISIBLE) {
         this.videoView.resumePlayback();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }
}
