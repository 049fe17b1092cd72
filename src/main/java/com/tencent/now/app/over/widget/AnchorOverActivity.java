/*
 * Shows the anchor's end-of-broadcast summary screen. startActivity packs room details into Intent
 * extras, and onCreate reads them back, loads a blurred background, sizes the layout once after
 * the first layout pass and asks LiveOverManager for the harvest data. A progress dialog stays up
 * until infoListener receives the response. infoListener then fills the audience, earnings,
 * duration, description lines and status tip, and may overlay an achievement or red-packet share
 * view on the root FrameLayout. Every button click goes through onClick, and an Eventor handler
 * reports failed share results until onDestroy clears it.
 */
package com.tencent.now.app.over.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.common.event.WxShareEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.common.widget.redpacket.RedPacketShareView;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.over.data.AchievementImgInfo;
import com.tencent.now.app.over.logic.LiveOverManager;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.pb.ProtocalLiveHarvest;

import java.util.List;

/**
 * Acts as the single click listener for the back, score and share buttons, which onClick tells
 * apart by view id.
 */
public class AnchorOverActivity extends AppActivity implements View.OnClickListener {

  /**
   * Values of achievement.type that handleAchievement recognises; TYPE_RED_PACKET is also the obj1
   * value reported when that view pops up, while any other type reports 0.
   */
  public static final int TYPE_RED_PACKET = 1;
  public static final int TYPE_ACHIEVEMENT = 2;
  private TextView watchCountView;
  private TextView earningsView;
  private TextView liveDurationView;
  private TextView liveTimeTips;
  private TextView anchorCommentsButton;
  private ColorfulAvatarView avatarView;
  /**
   * Read from the "anchor_uin" extra and defaulting to 0 when it is absent; it is sent with
   * reports and handed to the share views.
   */
  private long anchorUin;
  /**
   * Defaults to 0 when the extra is missing, and that 0 is then used as the room to query and the
   * roomId in share data.
   */
  private long mainRoomId;
  private String anchorName;
  private String roomName;
  /**
   * Shown once by onResume and then set to null, so later resumes don't show the notice again.
   */
  private String superviseErrMsg;
  /**
   * A non-empty value suppresses the share section and selects the secret-broadcast tip in
   * showHarvestStatus.
   */
  private String secretKey;
  private String logoUrl = null;
  private String roomLabels;
  private TextView liveDesc1View;
  private TextView liveDesc2View;
  /**
   * Set from recorded_share_url in showHarvestStatus, or to an empty string when the response
   * lacks it.
   */
  private String shareUrl = null;
  private QTXProgressDialog progressDialog;
  private FrameLayout rootView;
  /**
   * A value of 1 makes showHarvestStatus show the audio tip and skip every other status check.
   */
  private int liveType;
  private Button backButton;
  private LiveOverManager liveOverManager;

  /**
   * Shared by all instances: cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel
   * instead of 4) and faded in over 200 ms.
   */
  public static final DisplayImageOptions mBkgImgOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .displayer(new FadeInBitmapDisplayer(200))
      .build();

  /**
   * With a null roomContext only the supervise message and secret key are sent, so onCreate falls
   * back to 0 or null for everything else. The "room_lables" key must match the one onCreate
   * reads.
   */
  public static void startActivity(Activity activity, RoomContext roomContext, String
      superviseErrMsg
      , String secretKey, String roomLabels) {
    Intent intent = new Intent();
    if (roomContext != null) {
      intent.putExtra("anchor_uin", roomContext.getAnchorUid());
      intent.putExtra("main_room_id", roomContext.getMainRoomId());
      intent.putExtra("anchor_name", roomContext.getAnchorInfo().nickname);
      intent.putExtra("room_name", roomContext.getRoom().roomInfo.roomName);
      intent.putExtra("room_lables", roomLabels);
      String imageUrl = UrlConfig.getRoomPicUrl(roomContext.getMainRoomId(), 640, roomContext
          .getRoomTimeStamp2());
      intent.putExtra("logo_url", imageUrl);
      intent.putExtra("liveType", roomContext.liveMode);
    }

    intent.putExtra("supervise_errmsg", superviseErrMsg);
    intent.putExtra("secret_key", secretKey);
    intent.setClass(activity, AnchorOverActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //去掉标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Called after requestWindowFeature because Android rejects window features requested once
    // content has been added.
    setContentView(R.layout.activity_anchor_over);

    Intent extra = getIntent();
    if (extra != null) {
      mainRoomId = extra.getLongExtra("main_room_id", 0L);
      anchorUin = extra.getLongExtra("anchor_uin", 0L);
      anchorName = extra.getStringExtra("anchor_name");
      roomName = extra.getStringExtra("room_name");
      superviseErrMsg = extra.getStringExtra("supervise_errmsg");
      secretKey = extra.getStringExtra("secret_key");
      logoUrl = extra.getStringExtra("logo_url");
      roomLabels = extra.getStringExtra("room_lables");
      liveType = extra.getIntExtra("liveType", 0);
      final ImageView bkgView = (ImageView) findViewById(R.id.container_bkg);
      // Loading is asynchronous. On success the sharp bitmap is displayed first, and the blurred
      // copy replaces it when AudioLiveBgMgr reports back.
      ImageLoader.getInstance().displayImage(logoUrl, bkgView, mBkgImgOptions, new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          AudioLiveBgMgr.blurBitmap(loadedImage, new AudioLiveBgMgr.FastBlurListener() {
            @Override
            public void onBlurred(Bitmap result) {
              bkgView.setImageBitmap(result);
            }
          });
        }
      });
      avatarView = (ColorfulAvatarView) findViewById(R.id.head_view);

    }

    // rootView must be bound before setupRootLayoutListener reads it, and initViews opens the
    // progress dialog that infoListener closes.
    backButton = (Button) findViewById(R.id.back_btn);
    rootView = (FrameLayout) findViewById(R.id.root_view);
    setupRootLayoutListener();
    initLiveOverManager();
    initViews();

    // report show end
    new ReportTask().setModule("show_end")
        .setAction("view")
        .put("obj1", 0)
        .put("anchor", anchorUin)
        .put("roomid", mainRoomId)
        .send();

  }

  /**
   * Binds the summary views, opens the progress dialog and routes every button to onClick. The
   * score button becomes visible when the configured score version is newer than the stored one,
   * or outside the release environment. For example, config 3 and stored 2 shows it; once onClick
   * stores 3 it is not made visible again in release.
   */
  private void initViews() {

    showProgress(true);

    watchCountView = ((TextView) this.findViewById(R.id.watch_count_view));
    earningsView = ((TextView) this.findViewById(R.id.earnings_view));
    liveDurationView = ((TextView) this.findViewById(R.id.live_duration_view));
    liveTimeTips = (TextView) findViewById(R.id.live_time_tips);
    liveDesc1View = (TextView) findViewById(R.id.live_desc_1);
    liveDesc2View = (TextView) findViewById(R.id.live_desc_2);
    anchorCommentsButton = (TextView) findViewById(R.id.anchor_comments_button);
    anchorCommentsButton.setOnClickListener(this);
    if (AVConfig.getAnchorScoreVersion() > StorageCenter.getLong("anchor_score_version", 0L) ||
        !AppUtils.config.isReleaseEnv()) {
      anchorCommentsButton.setVisibility(View.VISIBLE);
    }
    // The test environment gets different back-button text and hides the Sina share button without
    // giving it a listener.
    if (BasicUtils.isTestEnvironment()) {
      backButton.setText(R.string.live_over_back_btn);
    } else {
      backButton.setText(R.string.live_back_main);
    }
    backButton.setOnClickListener(this);

    // These share buttons reach onClick's default branch, which only shows a toast.
    findViewById(R.id.btn_share_qq).setOnClickListener(this);
    findViewById(R.id.btn_share_qzone).setOnClickListener(this);
    findViewById(R.id.btn_share_wchat).setOnClickListener(this);
    findViewById(R.id.btn_share_wchat_timeline).setOnClickListener(this);
    if (BasicUtils.isTestEnvironment()) {
      findViewById(R.id.btn_share_sina).setVisibility(View.GONE);
    } else {
      findViewById(R.id.btn_share_sina).setOnClickListener(this);
    }
  }

  /**
   * Results come back through infoListener, which closes the progress dialog opened in initViews.
   */
  private void initLiveOverManager() {
    liveOverManager = new LiveOverManager(this);
    liveOverManager.queryLiveOverInfo(mainRoomId, true);
    liveOverManager.setLiveOverInfoListener(infoListener);
  }

  /**
   * The root height is only known after measurement, so this runs once after the first layout pass
   * and then removes itself, so later layouts don't reapply padding. If the height is still 0,
   * padding is skipped and never retried. isWide is true when the root is within 10 px of the
   * content-view height, e.g. 1920 − 1915 = 5.
   */
  private void setupRootLayoutListener() {
    final ViewTreeObserver observer = rootView.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        final int rootHeight = rootView.getMeasuredHeight();
        LogUtil.i("AnchorRoomOverActivity", "adjustPadding rootHeight= " + rootHeight);
        if (rootHeight > 0) {
          boolean isWide = DeviceManager.getActivityContentViewHeight(AnchorOverActivity.this) -
              rootHeight < 10;
          applyPadding(rootHeight, isWide);
        }
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  /**
   * Scales fixed dp spacings by factor = rootHeight / 647dp, so the screen keeps its proportions
   * at any root height. For example, at density 3, 647dp is 1941 px. A 1500 px root then gives a
   * factor of about 0.773, so the 40dp (120 px) wide-case title padding becomes 92 px. The isWide
   * branch uses smaller spacings and the same margin at the button's sides and bottom.
   */
  private void applyPadding(int rootHeight, boolean isWide) {
    float factor = (float) rootHeight / DeviceManager.dip2px(this, (float) 647);
    int titlePadding;
    int timeTipsPadding;
    int liveDesc1Padding;
    int infoLayoutPadding;
    int shareTitlePadding;

    int bottomBtnMargin;
    int bottomBtnMarginV;
    if (isWide) {
      bottomBtnMargin = (int) (DeviceManager.dip2px(this, (float) 30) * factor);
      bottomBtnMarginV = bottomBtnMargin;
      titlePadding = (int) (DeviceManager.dip2px(this, (float) 40) * factor);
      timeTipsPadding = (int) (DeviceManager.dip2px(this, (float) 38) * factor);
      liveDesc1Padding = (int) (DeviceManager.dip2px(this, (float) 15) * factor);
      infoLayoutPadding = (int) (DeviceManager.dip2px(this, (float) 21) * factor);
    } else {
      bottomBtnMargin = (int) (DeviceManager.dip2px(this, (float) 30) * factor);
      bottomBtnMarginV = (int) (DeviceManager.dip2px(this, (float) 35) * factor);
      titlePadding = (int) (DeviceManager.dip2px(this, (float) 50) * factor);
      timeTipsPadding = (int) (DeviceManager.dip2px(this, (float) 42) * factor);
      liveDesc1Padding = (int) (DeviceManager.dip2px(this, (float) 18) * factor);
      infoLayoutPadding = (int) (DeviceManager.dip2px(this, (float) 25) * factor);
    }

    findViewById(com.tencent.av.R.id.title_view).setPadding(0, titlePadding, 0, 0);
    findViewById(R.id.live_time_tips).setPadding(0, 0, 0, timeTipsPadding);
    findViewById(R.id.live_desc_1).setPadding(0, liveDesc1Padding, 0, 0);
    findViewById(R.id.info_layout).setPadding(0, infoLayoutPadding, 0, 0);
    // The share title reuses the first description line's padding, but as bottom padding.
    findViewById(com.tencent.room.R.id.share_title).setPadding(0, 0, 0, liveDesc1Padding);

    // Replaces the button's layout params entirely: 40dp tall, full width minus the scaled side
    // margins, so values set for it in the layout file are not kept.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
        .LayoutParams.FILL_PARENT, DeviceManager.dip2px(this, (float) 40));
    params.setMargins(bottomBtnMargin, 0, bottomBtnMargin, bottomBtnMarginV);
    backButton.setLayoutParams(params);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Cleared after showing so the notice appears only on the first resume.
    if (!TextUtils.isEmpty(superviseErrMsg)) {
      SuperviseUtil.showSuperviseNoticeOnActivity(this, superviseErrMsg);
      superviseErrMsg = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the share-event handler registered in the field initialiser when the screen goes away.
    if (eventor != null) {
      eventor.removeAll();
    }
    ViewUtils.fixInputMethodManagerLeak(this);
    if (!BasicUtils.isTestEnvironment()) {
      ViewUtils.fixAudioManagerLeak(this);
    }

    AudioLiveBgMgr.release();
  }

  @Override
  public void finish() {
    // Every finish, including the one from the back button, plays the stay/pop-out animation pair
    // instead of the default transition.
    super.finish();
    overridePendingTransition(com.tencent.room.R.anim.activity_stay, com.tencent.room.R.anim.activity_popup_out);
  }

  /**
   * Only non-zero results are reported, as a real-time failure report; successful shares are
   * ignored. The cast assumes every event delivered here is a WxShareEvent.
   */
  private Eventor eventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object ev) {
      onShareEvent((WxShareEvent) ev);
    }

    public void onShareEvent(WxShareEvent ev) {
      if (ev.result != 0) {
        new RTReportTask().setCmd(61445).setAttrId(2231181)
            .addParam("desc", "share over weixin or pyq failed")
            .send();
      }
    }
  });

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    // Back calls finish before startActivity; this still opens the main page because finish only
    // schedules closing. The score case appends the account identity as the URL's only query
    // parameter. Login type 0 adds the uin, 1 adds the openid, and any other type adds nothing. It
    // then stores the current score version and, in release, hides the button until a newer
    // version is configured.
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        startActivity(new Intent(this, LiveMainActivity.class));
        new ReportTask().setModule("show_end").setAction("anchor_click").send();
        break;
      case R.id.anchor_comments_button: {
        AnchorScoreDialog scoreDialog = new AnchorScoreDialog();
        Bundle bundle = new Bundle();
        String anchorScoreUrl = "https://now.qq.com/activity/score-project/index.html?";
        String loginParam = "";
        int loginType = AppRuntime.getLcsClient().accountProxy.getAccountType();
        if (loginType == 0) {
          loginParam = "uin=" + AppRuntime.getAccountInfo().getUin();
        } else if (loginType == 1) {
          loginParam = "openid=" + AppRuntime.getAccountInfo().getOpenId();
        }
        anchorScoreUrl = anchorScoreUrl + loginParam;

        bundle.putString("url", anchorScoreUrl);
        scoreDialog.setArguments(bundle);
        scoreDialog.show(getFragmentManager(), "anchor_score_dialog");
        StorageCenter.putLong("anchor_score_version", AVConfig.getAnchorScoreVersion());
        if (AppUtils.config.isReleaseEnv()) {
          anchorCommentsButton.setVisibility(View.GONE);
        }
      }
      break;
      default:
        UIUtil.showToast("\u6682\u65f6\u4e0d\u652f\u6301\u5206\u4eab", false);
        break;
    }
  }

  /**
   * Closes the progress dialog first, even when the activity is finishing or rsp is null, so the
   * dialog never stays open. The views are updated only while the activity is alive and a response
   * exists, and achievements are handled only when that field is present.
   */
  LiveOverManager.LiveOverInfoListener infoListener = new LiveOverManager.LiveOverInfoListener() {
    @Override
    public void onInfoReceived(ProtocalLiveHarvest.iLive_Harvest_Rsp rsp) {
      showProgress(false);
      if (!isFinishing()) {
        if (rsp != null) {
          watchCountView.setText(BasicUtils.formatCountLong(rsp.total_people.get()));
          earningsView.setText(BasicUtils.formatCountLong(rsp.total_money.get()));
          showLiveDuration(rsp.total_time.get());
          showEndPageMsg(rsp.end_page_msg.get());
          avatarView.setData(rsp.logo_full_url.get());
          showHarvestStatus(rsp);
          if (rsp.achievement.has()) {
            handleAchievement(rsp.achievement.get());
          }
        }
      }
    }
  };

  /**
   * Splits seconds into hours, minutes and seconds. For example, 3725 gives "01:02:05" and 125
   * gives "00:02:05"; hours above 99 print with more digits.
   */
  private void showLiveDuration(int liveDuration) {
    int durationHour = liveDuration / 3600;
    int durationMins = liveDuration % 3600 / 60;
    int durationSeconds = liveDuration % 60;

    if (durationHour == 0) {
      liveDurationView.setText(String.format("00:%02d:%02d",
          durationMins, durationSeconds));
    } else {
      liveDurationView.setText(String.format("%02d:%02d:%02d",
          durationHour, durationMins, durationSeconds));
    }
  }

  /**
   * Server elements take priority: type 1 pieces go to the first line and type 2 to the second.
   * Each piece is coloured with el_bg_color when present, used as a text colour, and other types
   * are dropped. Without elements, default text appears only when total_show_times is positive;
   * otherwise both lines keep their layout text.
   */
  private void showEndPageMsg(ProtocalLiveHarvest.EndPageMsg endPageMsg) {

    List<ProtocalLiveHarvest.MsgElement> msgElementList = endPageMsg.live_element.get();
    if (msgElementList != null && msgElementList.size() > 0) {
      // Cleared because the loop uses append, which would otherwise add to the layout's text.
      liveDesc1View.setText("");

      liveDesc2View.setText("");

      SpannableString ss;
      for (ProtocalLiveHarvest.MsgElement msgElement : msgElementList) {
        if (msgElement.el_type.get() == 1) {

          ss = new SpannableString(msgElement.msg.get());
          if (msgElement.el_bg_color.has()) {
            ss.setSpan(new ForegroundColorSpan(msgElement.el_bg_color.get()), 0, ss.length(),
                Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
          }
          liveDesc1View.append(ss);
        } else if (msgElement.el_type.get() == 2) {
          ss = new SpannableString(msgElement.msg.get());
          if (msgElement.el_bg_color.has()) {
            ss.setSpan(new ForegroundColorSpan(msgElement.el_bg_color.get()), 0, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          liveDesc2View.append(ss);
        }
      }

    } else {
      int hitCount = endPageMsg.total_show_times.get();
      if (hitCount > 0) {
        liveDesc1View.setText(getString(R.string.live_over_desc_default));

        String hitStr = String.valueOf(hitCount);
        // Colours from index 5 for as many characters as the count has digits, so it relies on the
        // formatted resource placing the number at index 5. For example, count 128 colours indices
        // 5 to 7.
        SpannableString ss = new SpannableString(getString(R.string.live_over_desc2_default, hitCount));
        ss.setSpan(new ForegroundColorSpan(0xffffe00e), 5, String.valueOf(hitStr).length() + 5,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        liveDesc2View.setText(ss);
      }
    }
  }

  /**
   * Checks run in order: an audio broadcast only gets the audio tip. A recording that is flagged
   * for sending and valid, with no secret key, shows the share section and its tip. Otherwise the
   * tip is the secret title when a key exists, or the short-broadcast or network-error text
   * depending on validFlag.
   */
  private void showHarvestStatus(ProtocalLiveHarvest.iLive_Harvest_Rsp liveHarvestRsp) {
    // 结束页状态
    int flowFlg = liveHarvestRsp.sendflow_flag.get();
    int validFlag = liveHarvestRsp.recorded_valid.get();

    LogUtil.i("AnchorRoomOverActivity", "flowFlg= " + flowFlg + " validFlag= " + validFlag + " " +
        "msecretKey= " + TextUtils.isEmpty(secretKey));
    if (liveType == 1) {
      liveTimeTips.setText(getString(R.string.anchor_audio_over_time_tip));
    } else if (flowFlg == 1 && validFlag == 1 && TextUtils.isEmpty(secretKey)) {
      //文案不变化,满足条件则展示分享文案
      findViewById(com.tencent.room.R.id.share_title).setVisibility(View.VISIBLE);
      findViewById(com.tencent.room.R.id.share_layout).setVisibility(View.VISIBLE);
      // Decoding errors are only logged. If the first read throws, shareUrl keeps its previous
      // value, which is null before any response; firstFrameUrl is used only in the log.
      try {
        String firstFrameUrl = "";
        if (liveHarvestRsp.first_frame_url.has()) {
          firstFrameUrl = liveHarvestRsp.first_frame_url.get().toStringUtf8();
        }
        if (liveHarvestRsp.recorded_share_url.has()) {
          shareUrl = liveHarvestRsp.recorded_share_url.get().toStringUtf8();
        } else {
          shareUrl = "";
        }
        LogUtil.i("AnchorRoomOverActivity", "videoUrl= " + firstFrameUrl + " mShareUrl= " +
            shareUrl);

      } catch (Exception e) {
        LogUtil.e("AnchorRoomOverActivity", "iLiveHarvestRsp error" + e.getMessage());
        e.printStackTrace();
      }

      // Server wording replaces the default tip only when recorded_too_long_flag is 1; otherwise
      // the default text is shown even if wording was sent.
      int showFlg = 0;
      if (liveHarvestRsp.recorded_too_long_flag.has()) {
        showFlg = liveHarvestRsp.recorded_too_long_flag.get();
      }
      String showText = getString(R.string.anchor_over_time_tip);
      if (liveHarvestRsp.recorded_too_long_wording.has()) {
        showText = liveHarvestRsp.recorded_too_long_wording.get();
      }
      if (showFlg == 1) {
        liveTimeTips.setText(showText);
      } else {
        liveTimeTips.setText(getString(R.string.anchor_over_time_tip));
      }

    } else {
      if (TextUtils.isEmpty(secretKey)) {
        if (validFlag != 1) {
          liveTimeTips.setText(getString(R.string.anchor_over_time_short));
        } else {
          liveTimeTips.setText(getString(R.string.anchor_over_network_error));
        }
      } else {
        liveTimeTips.setText(getString(R.string.secret_anchor_over_title));
      }
      LogUtil.i("AnchorRoomOverActivity", "mLogoUrl= " + logoUrl);
    }
  }

  /**
   * Builds one ShareInfo from the response and overlays a share view for type 2 (achievement with
   * gradient and image) or type 1 (red packet). Each view is added to the root FrameLayout and
   * removed by its own close callback. Any other type adds no view but is still reported, with
   * obj1 0.
   */
  private void handleAchievement(ProtocalLiveHarvest.Achievement achievement) {
    ShareInfo data = new ShareInfo();
    data.title = achievement.share_info.share_title.get();
    data.desc = achievement.share_info.share_msg.get();
    data.coverUrl = achievement.share_info.pic_url.get();
    data.shareUrl = achievement.share_info.jump_url.get();
    data.packageId = achievement.red_package_id.get();
    data.roomId = mainRoomId;

    LogUtil.i("AnchorRoomOverActivity", "handleAchievement--" + achievement.type.get());
    int reportType = 0;
    if (achievement.type.get() == TYPE_ACHIEVEMENT) {
      final AchievementShareView shareView = new AchievementShareView(this);
      rootView.addView(shareView);
      AchievementImgInfo info = new AchievementImgInfo();
      info.bgColorStart = achievement.bg_color_start.get();
      info.bgColorEnd = achievement.bg_color_end.get();
      info.bgColorAngle = achievement.bg_color_angle.get();
      info.imageUrl = achievement.image_url.get();
      shareView.setData(this, achievement.achievemt_name.get(), achievement.achievemt_desc.get(),
          info,
          data, new OnCloseListener() {
            @Override
            public void onClose() {
              if (rootView != null && shareView != null) {
                rootView.removeView(shareView);
              }
            }
          });
      shareView.setAnchorUin(anchorUin);

    } else if (achievement.type.get() == TYPE_RED_PACKET) {
      reportType = TYPE_RED_PACKET;

      final RedPacketShareView shareView = new RedPacketShareView(this);
      rootView.addView(shareView);
      shareView.setData(this, achievement.achievemt_name.get(), achievement.achievemt_desc.get(),
          data, new OnCloseListener() {
            @Override
            public void onClose() {
              if (rootView != null && shareView != null) {
                rootView.removeView(shareView);
              }

            }
          });
      shareView.setAnchorUin(anchorUin);
    }
    // 上报弹出view
    new ReportTask().setModule("show_end")
        .setAction("pop_view")
        .put("obj1", reportType)
        .put("obj2", achievement.achievemt_name.get())
        .send();
  }


  /**
   * Passing true creates a new dialog each time and overwrites the reference, and passing false
   * cancels only the most recently created one.
   */
  private void showProgress(boolean show) {
    if (show) {
      progressDialog = QTXProgressDialog.show(this, "", 10);
    } else {
      if (progressDialog != null) {
        progressDialog.cancel();
      }
    }
  }


}
