/*
 * Shows a red packet's short video, amount and wording texts, using the RedPacketData taken from
 * the launching intent. onCreate styles the window, looks up the views and then binds the data.
 * The cover appears first. Playback starts at once on Wi-Fi, or waits for the play button
 * otherwise, and each wording text can get its own link. PlaybackListener hides the cover once the
 * player is prepared, rewinds at the end and reports each play using fromAutoPlay. A process-wide
 * map remembers each packet's mute choice, and the lifecycle methods resume, pause and release the
 * player.
 */
package com.tencent.shortvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.biz.common.module.RedPacketData;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.ext.ObjReportTask;
import com.tencent.shortvideoplayer.logic.RedPacketDataController;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;
import com.tencent.shortvideoplayer.utils.FitXImageView;
import com.tencent.shortvideoplayer.utils.FitXImageViewAware;
import com.tencent.videoplayer.R;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedPacketVideoActivity extends AppActivity
{
  // 红包是否静音
  private static Map<Long, Boolean> mutedPackets = new ConcurrentHashMap<Long, Boolean>();
  // 播放按钮
  private ImageView playButton;
  // 静音按钮
  private ImageView muteButton;
  // 是否静音
  private boolean muted = false;

  // 视频容器
  private ExoTextureVideoView videoView;
  // 是否自动播放的
  private boolean fromAutoPlay = true;
  // 封面图
  private FitXImageView coverImage;

  // 红包大标题
  private TextView mainTitleText;

  // 红包金额
  private TextView moneyText;

  // 红包特殊说明
  private TextView specialText;

  // 收益
  private TextView incomeText;

  // 红包来源
  private TextView referText;

  // 关闭
  private ImageView backButton;

  // 关注check
  private CheckBox followCheck;
  // 关注的text
  private TextView followText;
  // 关注的Layout
  private LinearLayout followLayout;

  // 红包数据
  private RedPacketData redPacketData = null;

  // 网络事件通知
  private Eventor networkEventor = new Eventor().addOnEvent(new OnEvent()
  {
    @Override
    public void onRecv(Object event)
    {
      handleNetworkChange((NetworkChangeEvent)event);
    }

    // Starts the video when a Wi-Fi event arrives while the play button is still visible. A
    // visible button means bindData found no Wi-Fi and the user has not pressed play yet. It
    // follows the same reset-then-set-URL steps as bindData and counts as an automatic start, so
    // the report carries 1.
    public void handleNetworkChange(NetworkChangeEvent event)
    {
      // 网络变化后若播放按钮仍在显示，则开始播放视频
      if ((event != null) && (!event.closed) && (event.wifi))
      {
        // Without redPacketData there is no URL to play, so the event is ignored; onDestroy sets
        // the field to null for this reason.
        if ((playButton != null) && (redPacketData != null) && (playButton.getVisibility() == View.VISIBLE))
        {
          playButton.setVisibility(View.GONE);
          if (videoView != null)
          {
            videoView.reset();
            videoView.setVideoUrl(redPacketData.getRedPacketShortVideo().getVideoUrl());
            fromAutoPlay = true;
            new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("video_play").setObj1(1).send();
          }
        }
      }
    }
  });

  /**
   * Order matters here. The no-title feature must be requested before setContentView, as Android
   * requires. initViews must run before bindData, because binding writes into the views. When the
   * intent carries no data the activity finishes, but initMuteState still runs and copes with the
   * null data.
   */
  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The screen stays on while this page is shown.
    super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Color 0 is fully transparent in ARGB, so the window paints nothing behind the layout.
    super.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // setStatusBarColor exists only from API 21, so there the layout extends under a transparent
    // status bar that the window draws itself. On API 19 and 20 only the translucent status flag
    // is set.
    if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    setContentView(R.layout.layout_redpacket_video_activity);
    // 初始化可用变量
    initViews();

    // getSerializableExtra returns null when the "redpacketdata" extra is absent, which leads to
    // finish() below.
    redPacketData = (RedPacketData)getIntent().getSerializableExtra("redpacketdata");
    if (redPacketData == null)
    {
      finish();
    }
    else
    {
      bindData();
    }
    initMuteState();
  }

  /**
   * Must run before bindData and initMuteState, because both use these fields without null checks
   * on the views.
   */
  private void initViews()
  {
    videoView = (ExoTextureVideoView)findViewById(R.id.redpacket_exoview);
    coverImage = (FitXImageView)findViewById(R.id.redpacket_cover);
    moneyText = (TextView)findViewById(R.id.redpacket_number);
    specialText = (TextView)findViewById(R.id.redpacket_special_packet);
    incomeText = (TextView)findViewById(R.id.redpacket_income);
    referText = (TextView)findViewById(R.id.redpacket_from);
    backButton = (ImageView)findViewById(R.id.redpacket_back);
    backButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        finish();
      }
    });
    followCheck = (CheckBox)findViewById(R.id.redpacket_follow_check);
    followText = (TextView)findViewById(R.id.redpacket_follow_text);
    followLayout = (LinearLayout)findViewById(R.id.redpacket_follow_ll);
    mainTitleText = (TextView)findViewById(R.id.redpacket_main_title_tv);
    playButton = (ImageView)findViewById(R.id.redpacket_video_play);

    PlaybackListener pb = new PlaybackListener();
    videoView.setListenerMux(new ListenerMux(pb));
  }

  /**
   * Restores the stored choice only when it is true; a missing or false entry leaves the layout's
   * default unmuted icon and label. It relies on redPacketData already being assigned. The click
   * listener is attached even when there is no data.
   */
  void initMuteState()
  {
    muteButton = (ImageView)findViewById(R.id.mute);
    if (redPacketData != null && mutedPackets.containsKey(redPacketData.packetId)) {
      muted = mutedPackets.get(redPacketData.packetId);
      if (muted) {
        videoView.setVolume(0f);
        muteButton.setBackgroundResource(R.drawable.mute);
        ((TextView) findViewById(R.id.mute_word)).setText("取消静音");
      }
    }
    muteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        toggleMute();
      }
    });
  }

  /**
   * Flips the volume between 0 and 1, swaps the icon and label, and stores the new state under
   * packetId. Example: muted false gives volume 0 and stores true, so the next activity for that
   * packet starts muted.
   */
  void toggleMute() {
    if (!muted) {
      videoView.setVolume(0f);
      muted = true;
      muteButton.setBackgroundResource(R.drawable.mute);
      ((TextView) findViewById(R.id.mute_word)).setText("取消静音");
      mutedPackets.put(redPacketData.packetId, true);
    }
    else {
      videoView.setVolume(1f);
      muted = false;
      muteButton.setBackgroundResource(R.drawable.volume);
      ((TextView) findViewById(R.id.mute_word)).setText("静音");
      mutedPackets.put(redPacketData.packetId, false);
    }
  }

  /**
   * onCreate only calls this with non-null data, so the null branch only logs. Each view is filled
   * from redPacketData and the click handlers are attached.
   */
  private void bindData()
  {
    if (redPacketData == null)
    {
      LogUtil.e("RedPacketVideoActivity", "the return data is error , please contact server");
    }
    else
    {
      // 封面图：先查内存缓存，没有再加载
      if (redPacketData.getRedPacketShortVideo().getCoverUrl() != null)
      {
        // A bitmap already in ImageLoader's memory cache under the cover URL is shown
        // synchronously; only a miss goes through the asynchronous loadCover.
        Bitmap coverBm = ImageLoader.getInstance().getMemoryCache().get(redPacketData.getRedPacketShortVideo().getCoverUrl());
        if (coverBm != null)
        {
          coverImage.setImageBitmap(coverBm);
        }
        else
        {
          loadCover(redPacketData.getRedPacketShortVideo().getCoverUrl());
        }
      }
      // Playback starts by itself only on Wi-Fi. Otherwise the play button is shown, and
      // networkEventor's handler can still start playback if Wi-Fi arrives later.
      boolean netOk = NetworkUtil.isWifi();
      if (netOk)
      {
        videoView.reset();
        if (redPacketData.getRedPacketShortVideo().getVideoUrl() != null)
        {
          videoView.setVideoUrl(redPacketData.getRedPacketShortVideo().getVideoUrl());
        }
        fromAutoPlay = true;
        new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("video_play").setObj1(1).send();
      }
      else
      {
        playButton.setVisibility(View.VISIBLE);
        // A tap hides the button and starts playback with fromAutoPlay false, so both the start
        // report and later end-of-video reports carry 2.
        playButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            playButton.setVisibility(View.GONE);
            if (videoView != null)
            {
              videoView.reset();
              if (redPacketData.getRedPacketShortVideo().getVideoUrl() != null)
              {
                videoView.setVideoUrl(redPacketData.getRedPacketShortVideo().getVideoUrl());
              }
              fromAutoPlay = false;
              new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("video_play").setObj1(2).send();
            }
          }
        });
      }
      // Each wording text below is set only when non-null, so a null value leaves the layout's
      // text. A link is attached only when its click flag is set, and a null URL is parsed as an
      // empty string before dispatch.
      if (redPacketData.getWording().getMainTitleWord() != null)
      {
        mainTitleText.setText(redPacketData.getWording().getMainTitleWord());
      }
      if (redPacketData.getWording().isMainTitleClick())
      {
        mainTitleText.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            Uri reachUri = Uri.parse(redPacketData.getWording().getMainTitleUrl() == null ? "" : redPacketData.getWording().getMainTitleUrl());
            AppRuntime.getNowHandler().dispatch(reachUri, null);
          }
        });
      }

      // 钱 先除100，在2位小数
      DecimalFormat format = new DecimalFormat("0.00");
      // Money is held in hundredths: 1234 shows as 12.34 and 5 as 0.05. Any exception while
      // formatting shows 0.00 instead.
      try
      {
        moneyText.setText(format.format((float)redPacketData.getMoney() / 100f) + "");
      }
      catch (Exception exception)
      {
        moneyText.setText("0.00");
      }
      // Hides the special text for type 0, and for type 1 once leftPacketNum is 0; every other
      // case shows it. Example: type 1 with 3 left shows it, and type 2 with 0 left also shows it.
      if ((redPacketData.getPacketType() != 0) && ((redPacketData.getPacketType() != 1) || (redPacketData.getLeftPacketNum() != 0)))
      {
        if (redPacketData.getWording().getSpecialCueWord() != null)
        {
          specialText.setText(redPacketData.getWording().getSpecialCueWord());
        }
        specialText.setVisibility(View.VISIBLE);
        if (redPacketData.getWording().isSpecialCueClick())
        {
          specialText.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              Uri reachUri = Uri.parse(redPacketData.getWording().getSpecialCueUrl() == null ? "" : redPacketData.getWording().getSpecialCueUrl());
              AppRuntime.getNowHandler().dispatch(reachUri, null);
            }
          });
        }
      }
      else
      {
        specialText.setVisibility(View.GONE);
      }
      if (redPacketData.getWording().getJumpIncomeWord() != null)
      {
        incomeText.setText(redPacketData.getWording().getJumpIncomeWord());
      }
      if (redPacketData.getWording().isJumpIncomeClick())
      {
        incomeText.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            // Reports obj2 value 2 for a tap on the income text; the follow listener below sends 4
            // for follow and 3 for unfollow.
            new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("hongbao_open_click").setObj1(1).setObj2(2).send();
            Uri reachUri = Uri.parse(redPacketData.getWording().getJumpIncomeUrl() == null ? "" : redPacketData.getWording().getJumpIncomeUrl());
            AppRuntime.getNowHandler().dispatch(reachUri, null);
          }
        });
      }
      if (redPacketData.getWording().getReferWord() != null)
      {
        referText.setText(redPacketData.getWording().getReferWord());
      }
      if (redPacketData.getWording().isReferClick())
      {
        referText.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            Uri reachUri = Uri.parse(redPacketData.getWording().getReferUrl() == null ? "" : redPacketData.getWording().getReferUrl());
            AppRuntime.getNowHandler().dispatch(reachUri, null);
          }
        });
      }
      // 关注
      if (redPacketData.getRedPacketShortVideo().getFollowState() == 0)
      {
        // The follow row is made visible only when followState is 0; otherwise it keeps the
        // layout's visibility.
        followText.setText("已关注主播" + redPacketData.getRedPacketShortVideo().getAnchorNickName());
        followLayout.setVisibility(View.VISIBLE);
      }
      // Attached in every case, but it acts only when followState is 0, the same condition that
      // shows the row.
      followCheck.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
      {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          if ((redPacketData != null) && (redPacketData.getRedPacketShortVideo() != null) && (redPacketData.getRedPacketShortVideo().getFollowState() == 0))
          {
            Long anchorUid = redPacketData.getRedPacketShortVideo().getAnchorUid();
            if (isChecked)
            {
              // When a top alive activity exists and phone certification reports forbidden, an
              // alert is shown on that activity and no subscribe happens. With no top activity the
              // check is skipped and subscribe proceeds.
              Activity curActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
              if ((curActivity != null) && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden())
              {
                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(curActivity, PhoneCertificationText.followAlertWarning, -1);
              }
              else
              {
                RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().subscribe(anchorUid.longValue());
                new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("hongbao_open_click").setObj1(1).setObj2(4).send();
              }
            }
            else
            {
              RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().unSubscribe(anchorUid);
              new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("hongbao_open_click").setObj1(1).setObj2(3).send();
            }
          }
        }
      });
    }
  }

  /**
   * Shared options for cover loads: caching in memory and on disk, RGB_565 decoding at two bytes
   * per pixel with no alpha, and a default drawable for an empty URI.
   */
  public static DisplayImageOptions mBkgImgOptions =
    new DisplayImageOptions.Builder().cacheInMemory(true)
    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.room_default_bkg_2).build();

  /**
   * An empty URL only logs, and the cover keeps what it already shows. Otherwise ImageLoader loads
   * the image asynchronously through FitXImageViewAware. The completion callback also sets the
   * bitmap directly, and a failure only logs.
   */
  private void loadCover(final String url)
  {
    if (StringUtil.isEmpty(url))
    {
      LogUtil.e("RedPacketVideoActivity", "cover url is empty!!");
    }
    else
    {
      ImageLoader.getInstance().displayImage(url, new FitXImageViewAware(coverImage), mBkgImgOptions, new ImageLoadingListener()
      {
        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
          LogUtil.e("RedPacketVideoActivity", "cover image load failed! url is: " + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
          if ((url != null) && (loadedImage != null) && (coverImage != null))
          {
            LogUtil.d("RedPacketVideoActivity", "cover image load complete! and bitmap not null!");
            coverImage.setImageBitmap(loadedImage);
          }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
      });
    }
  }

  /**
   * Called from onPrepared, so the cover stays in place until the player reports it is prepared.
   * The check avoids setting GONE a second time.
   */
  private void hideCover()
  {
    if (coverImage.getVisibility() != View.GONE) {
      coverImage.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (videoView != null)
    {
      videoView.resume();
    }
  }

  @Override
  public void onPause()
  {
    LogUtil.i("RedPacketVideoActivity", "enter onpause");
    super.onPause();
    if (videoView != null)
    {
      videoView.pause();
    }
  }

  /**
   * Drops redPacketData first, so the network and follow callbacks, which check it for null, do
   * nothing afterwards. It then releases the player, calls RedPacketDataController.releaseAll and
   * removes networkEventor's handlers before super.onDestroy.
   */
  @Override
  public void onDestroy()
  {
    LogUtil.i("RedPacketVideoActivity", "enter destory");
    redPacketData = null;
    if (videoView != null)
    {
      videoView.release();
    }
    RedPacketDataController.releaseAll();
    networkEventor.removeAll();
    super.onDestroy();
  }

  /**
   * Of these callbacks, only error, end and prepared do any work. shouldNotifyCompletion returns
   * true for every position.
   */
  class PlaybackListener extends ListenerMux.Notifier {
    private PlaybackListener() {
    }

    @Override
    public void onBufferUpdated(int percent) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public boolean shouldNotifyCompletion(long position) {
      return true;
    }

    @Override
    public void onPlayerError(ExoMediaPlayer who, Exception e) {
      LogUtil.e("RedPacketVideoActivity", "redpacket video play error : message is : " + e.getMessage());
    }

    @Override
    public void onPlaybackEnded()
    {
      LogUtil.i("RedPacketVideoActivity", "onMediaPlaybackEnded, play completion");
      // Rewinds to position 0 at the end. Each end sends another video_play report with 1 or 2
      // from fromAutoPlay, in addition to the report sent when playback started.
      RedPacketVideoActivity.this.videoView.seekTo(0L);
      new ObjReportTask().setObjStringValue("annual_hongbao").setObjStringKey("video_play")
        .setObj1(fromAutoPlay ? 1 : 2).send();
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onPrepared() {
      RedPacketVideoActivity.this.hideCover();
    }

    @Override
    public void onPreviewStateChanged(boolean mayRetry) {
    }
  }

}
