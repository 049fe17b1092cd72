/*
 * Shows the end-of-live screen for a room, using room, anchor, story and logo values read from the
 * arguments bundle in onCreate. onCreateView inflates the layout, loads and blurs the background,
 * registers a one-shot layout listener, starts the data requests in loadData and then binds
 * widgets in initViews, which also puts up the loading dialog. LiveOverManager answers through the
 * two listener fields: one fills in the avatar, viewer count, duration, anchor name and related
 * lives and closes the dialog, the other sets the follow button. Clicks follow the anchor or open
 * login for guests, open the anchor's page, or leave the screen.
 */
package com.tencent.now.app.over.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.av.R;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.logic.HomeRefreshMgr;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.AntiSkinEngine;
import com.tencent.now.app.over.data.RelatedLiveInfo;
import com.tencent.now.app.over.logic.LiveOverManager;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.videoroom.logic.StoryRoomService;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.pb.ProtocalLiveHarvest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveOverFragment extends Fragment implements View.OnClickListener
{
  /**
   * Shared by every instance; the same placeholder drawable shows while loading, for an empty URI
   * and on failure, and RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
   */
  public static final DisplayImageOptions displayOptions =
      new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .showImageOnLoading(R.drawable.room_default_bkg_2)
          .showImageForEmptyUri(R.drawable.room_default_bkg_2)
          .showImageOnFail(R.drawable.room_default_bkg_2)
          .displayer(new FadeInBitmapDisplayer(200))
          .build();

  private Activity activity;
  /**
   * Stays 0 when the bundle lacks the key; it is sent in the info query, the reports and the
   * next-room request.
   */
  private long mainRoomId;
  /**
   * Seeded from the arguments and then replaced by the uid in the info response, so later clicks
   * and reports use the server's value.
   */
  private long anchorUin;
  private ColorfulAvatarView headView;
  private TextView watchCountView;
  private TextView liveDurationView;
  private TextView anchorNameView;
  private LiveOverRelatedView relatedView;
  private View rootView;
  private LiveOverManager liveOverManager;
  private Button backButton;
  private QTXProgressDialog progressDialog;
  /**
   * Cleared after the notice is shown in onActivityCreated, so it appears at most once.
   */
  private String superviseErrMsg;
  private String logoUrl = null;
  /**
   * A null or empty value gives the back button the return-to-main label and behaviour; otherwise
   * back asks for the next room.
   */
  private String storyId = null;
  private String topicName = null;
  private String secretKey = null;
  /**
   * When true, back only finishes the activity, and onDetach opens an external page.
   */
  private boolean fromKandian = false;
  private StoryRoomService storyRoomService;
  private Button subscribeButton;

  /**
   * onCreate reads the room, anchor and story values from these arguments; any key that is missing
   * leaves its default.
   */
  public static LiveOverFragment newInstance(Bundle args)
  {
    final LiveOverFragment fragment = new LiveOverFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Cached here because the click handlers and onActivityCreated use it later.
    activity = getActivity();

    final Bundle args = getArguments();
    if (args != null)
    {
      mainRoomId = args.getLong("main_room_id", 0L);
      anchorUin = args.getLong("anchor_uin", 0L);
      superviseErrMsg = args.getString("supervise_errmsg");
      topicName = args.getString("topic_name");
      secretKey = args.getString("secret_key");
      storyId = args.getString("story_id");
      logoUrl = args.getString("logo_url");
      fromKandian = args.getBoolean("from_kandian", false);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
  {

    // Not attached here because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(com.tencent.nowod.R.layout.fragment_live_over, container, false);

    final ImageView bkgView = (ImageView)rootView.findViewById(com.tencent.nowod.R.id.container_bkg);
    final WeakReference<ImageView> viewRef = new WeakReference<>(bkgView);
    // A null logoUrl gets the placeholder through showImageForEmptyUri. On success the loaded
    // bitmap is blurred before it is shown.
    ImageLoader.getInstance().displayImage(logoUrl, bkgView, displayOptions, new SimpleImageLoadingListener()
    {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
      {

        AudioLiveBgMgr.blurBitmap(loadedImage, new AudioLiveBgMgr.FastBlurListener()
        {
          @Override
          public void onBlurred(Bitmap bitmap)
          {
            // The blur result arrives through a callback; the weak reference does not keep the
            // view alive, and if the view is gone the blurred bitmap is dropped.
            if(viewRef.get() != null)
            {
              viewRef.get().setImageBitmap(bitmap);
            }
          }
        });
      }
    });

    // Looked up before observeLayout because adjustPadding replaces this button's layout params.
    backButton = (Button)rootView.findViewById(com.tencent.nowod.R.id.back_btn);

    observeLayout();
    // Starts the info query; initViews then creates the dialog that onInfoReceived cancels and
    // assigns the views that the listeners write to.
    loadData();
    initViews();

    return rootView;
  }

  private void initViews()
  {
    // Each call to showLoading(true) replaces the stored dialog, so only the latest one can be
    // cancelled.
    showLoading(true);

    watchCountView = (TextView)rootView.findViewById(com.tencent.nowod.R.id.watch_count_view);
    liveDurationView = (TextView)rootView.findViewById(com.tencent.nowod.R.id.live_duration_view);
    anchorNameView = (TextView)rootView.findViewById(com.tencent.nowod.R.id.anchor_name);
    relatedView = (LiveOverRelatedView)rootView.findViewById(com.tencent.nowod.R.id.related_liver);
    headView = (ColorfulAvatarView)rootView.findViewById(com.tencent.nowod.R.id.head_view);
    headView.setOnClickListener(this);

    backButton.setOnClickListener(this);
    // The label matches what onClick does: no story goes back to the main page, a story moves on
    // to the next room.
    if (TextUtils.isEmpty(storyId))
    {
      backButton.setText(com.tencent.nowod.R.string.live_back_main);
    }
    else
    {
      backButton.setText(com.tencent.nowod.R.string.live_over_back_btn);
    }

    subscribeButton = (Button) rootView.findViewById(com.tencent.nowod.R.id.subscribe);
    subscribeButton.setOnClickListener(this);
  }

  private void showLoading(boolean visible)
  {
    if (visible)
    {
      progressDialog = QTXProgressDialog.show(getContext(), "", 10f);
    }
    else
    {
      // Cancelling is skipped when no dialog has been created.
      if (progressDialog != null)
      {
        progressDialog.cancel();
      }
    }
  }

  //重新加载主播数据
  private void loadData()
  {
    storyRoomService = new StoryRoomService();
    storyRoomService.setResultListener(new StoryRoomService.RoomListResultListener()
    {
      @Override
      public void onNextRoom(long roomId)
      {

      }

      @Override
      public void onError(String msg)
      {

      }
    });

    // The info and follow-state results come back through the two listener fields below.
    liveOverManager = new LiveOverManager(getActivity());
    liveOverManager.setLiveOverInfoListener(liveOverInfoListener);
    liveOverManager.setSubscribeStateListener(subscribeStateListener);

    // 拉取收看信息
    TLocationManager tLocationManager = AppRuntime.getComponent(TLocationManager.class);
    // Location is sent only when both coordinates are known; if either is null the query goes
    // without it.
    if (tLocationManager != null && tLocationManager.latitude != null && tLocationManager.longitude != null)
    {
      liveOverManager.queryLiveOverInfoWithLocation(mainRoomId,false, tLocationManager.latitude, tLocationManager.longitude);
    }
    else
    {
      liveOverManager.queryLiveOverInfo(mainRoomId,false);
    }
    // 拉取关注、粉丝状态
    liveOverManager.watchAnchor(anchorUin);

    // 关闭换肤
    if (BasicUtils.isTestEnvironment())
    {
      AntiSkinEngine.disableSkin(getActivity().getApplicationContext());
    }

    // The exposure report goes to a channel-named module in the test environment and to the
    // "show_end" module otherwise.
    if (BasicUtils.isTestEnvironment())
    {
      new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("show_end_view")
          .put("obj1", 1).put("anchor", anchorUin).put("roomid", mainRoomId).put("source", LauncherUtil.startSource).send();
    }
    else
    {
      new ReportTask().setModule("show_end").setAction("view")
          .put("obj1", 1).put("anchor", anchorUin).put("roomid", mainRoomId)
          .send();
    }
  }

  private void observeLayout()
  {
    FrameLayout container = (FrameLayout)rootView.findViewById(R.id.container);
    // Runs once: the listener removes itself after its first call, even when the height is still
    // 0, and in that case no scaling happens.
    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        int height = container.getMeasuredHeight();
        if (height > 0)
        {
          int activityContentHeight = DeviceManager.getActivityContentViewHeight(getActivity());
          if (activityContentHeight - height < 10)
          {
          }
          // Always the portrait set of values, because this is the only caller and it passes
          // false.
          adjustPadding(height, false);
        }

        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  private void adjustPadding(int currentHit, boolean isLandscapeMode)
  {
    // Paddings are designed for a 647dp tall container and scaled by this ratio; a container
    // measuring 647dp gives 1.0 and a 50dp top padding, while one measuring half that gives 0.5
    // and 25dp.
    float ratio = (float)currentHit / DeviceManager.dip2px(getContext(), 647);
    int horizontalMargin;
    int topViewPaddingTop;
    int topViewPaddingBottom;
    int anchorNamePadding;
    int infoPaddingTop;
    int relatedTitlePaddingBottom;
    int buttonMarginBottom;

    if (isLandscapeMode)
    {
      horizontalMargin = (int)(DeviceManager.dip2px(getContext(), 30) * ratio);
      topViewPaddingTop = (int)(DeviceManager.dip2px(getContext(), 40) * ratio);
      topViewPaddingBottom = (int)(DeviceManager.dip2px(getContext(), 18) * ratio);
      anchorNamePadding = (int)(DeviceManager.dip2px(getContext(), 10) * ratio);
      infoPaddingTop = (int)(DeviceManager.dip2px(getContext(), 20) * ratio);
      relatedTitlePaddingBottom = (int)(DeviceManager.dip2px(getContext(), 12) * ratio);
      buttonMarginBottom = (int)(DeviceManager.dip2px(getContext(), 30) * ratio);
    }
    else
    {
      horizontalMargin = (int)(DeviceManager.dip2px(getContext(), 30) * ratio);
      topViewPaddingTop = (int)(DeviceManager.dip2px(getContext(), 50) * ratio);
      topViewPaddingBottom = (int)(DeviceManager.dip2px(getContext(), 20) * ratio);
      anchorNamePadding = (int)(DeviceManager.dip2px(getContext(), 12) * ratio);
      infoPaddingTop = (int)(DeviceManager.dip2px(getContext(), 24) * ratio);
      relatedTitlePaddingBottom = (int)(DeviceManager.dip2px(getContext(), 15) * ratio);
      buttonMarginBottom = (int)(DeviceManager.dip2px(getContext(), 35) * ratio);
    }

    rootView.findViewById(R.id.title_view).setPadding(0, topViewPaddingTop, 0, topViewPaddingBottom);

    rootView.findViewById(com.tencent.nowod.R.id.anchor_name).setPadding(0, anchorNamePadding, 0, anchorNamePadding);

    rootView.findViewById(com.tencent.nowod.R.id.info_layout).setPadding(0, infoPaddingTop, 0, 0);

    rootView.findViewById(com.tencent.nowod.R.id.related_title).setPadding(0, 0, 0, relatedTitlePaddingBottom);

    // The button's height stays a fixed 40dp; only its margins follow the ratio.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(getContext(), 40));
    layoutParams.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, buttonMarginBottom);
    backButton.setLayoutParams(layoutParams);
  }

  @Override
  public void onClick(View v)
  {
    // One listener serves the subscribe button, the back button and the avatar, told apart by view
    // id.
    if (v.getId() == com.tencent.nowod.R.id.subscribe)
    {
      subscribeOrLogin();
    }
    else if (v.getId() == com.tencent.nowod.R.id.back_btn)
    {
      // Checked in this order: the external-entry exit wins over the story check.
      if (fromKandian)
      {
        activity.finish();
      }
      else if (TextUtils.isEmpty(storyId))
      {
        //回到首页
        activity.finish();
        startActivity(new Intent(activity, LiveMainActivity.class));
        new ReportTask().setModule("show_end").setAction("user_click").put("obj1", 3).send();
      }
      else
      {
        // The next room comes back to the service listener set up in loadData.
        storyRoomService.requestNextRoom(mainRoomId, 2, topicName);
      }
    }
    else if(v.getId() == com.tencent.nowod.R.id.head_view)
    {
      // anchorUin may already hold the uid from the info response rather than the argument.
      BaseUserCenterActivity.show(activity, anchorUin);
      new ReportTask().setModule("show_end").setAction("user_click").put("obj1", 0).send();
    }
  }

  void subscribeOrLogin()
  {
    // Guests are sent to the login page through the app's URI handler; logged-in users toggle
    // follow, and the new state comes back through subscribeStateListener.
    if(AppRuntime.getLoginManager().isGuest())
    {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"),null);
    } else if (liveOverManager != null)
    {
      liveOverManager.toggleFollow();
    }
  }

  private void showDuration(int totalSeconds)
  {
    // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; 125
    // seconds gives "00:02:05".
    int hours = totalSeconds / 3600;
    int minutes = (totalSeconds % 3600) / 60;
    int seconds = totalSeconds % 60;
    if (hours == 0)
    {
      liveDurationView.setText(String.format("00:%02d:%02d", minutes, seconds));
    }
    else
    {
      liveDurationView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }
  }

  private void showRelatedLives(List<ProtocalLiveHarvest.RecmdLive> list)
  {
    // Builds one RelatedLiveInfo per protobuf entry, in list order, copying four fields from each.
    List<RelatedLiveInfo> relatedLiveInfos = new ArrayList<>();
    for (ProtocalLiveHarvest.RecmdLive live : list)
    {
      RelatedLiveInfo info = new RelatedLiveInfo();
      info.viewerCount = live.user_num.get();
      info.anchorName = live.room_pic.get();
      info.coverUrl = live.jump_url.get();
      info.liveStatus = live.anchor_type.get();
      relatedLiveInfos.add(info);
    }
    // The row is made visible even when setData adds nothing, because setData ignores lists with
    // fewer than three items.
    relatedView.setVisibility(View.VISIBLE);
    relatedView.setData(relatedLiveInfos);
  }

  LiveOverManager.LiveOverInfoListener liveOverInfoListener = new LiveOverManager.LiveOverInfoListener()
  {
    @Override
    public void onInfoReceived(ProtocalLiveHarvest.iLive_Harvest_Rsp rsp)
    {
      // The dialog is closed before the guard, so it also goes away when the response is null or
      // the activity is finishing.
      showLoading(false);
      if (getActivity() == null || getActivity().isFinishing() || rsp == null)
      {
        return;
      }

      anchorUin = rsp.uid.get();
      headView.setData(rsp.logo_full_url.get());
      watchCountView.setText(BasicUtils.formatCountLong(rsp.total_people.get()));
      showDuration(rsp.total_time.get());
      anchorNameView.setText(rsp.nick_name.get().toString());

      // With no recommendations, the related title is hidden and the related row keeps its layout
      // visibility.
      if (rsp.recmd_live.has() && rsp.recmd_live.get().size() > 0)
      {
        showRelatedLives(rsp.recmd_live.get());
      }
      else
      {
        rootView.findViewById(com.tencent.nowod.R.id.related_title).setVisibility(View.GONE);
      }

      // A non-empty secret key adds a report with the anchor and the total live time.
      if (!TextUtils.isEmpty(secretKey))
      {
        new ReportTask().setModule("private_live_quit_user").setAction("state")
            .put("obj1", anchorUin).put("obj2", String.valueOf(rsp.total_time.get())).send();
      }
    }
  };

  LiveOverManager.SubscribeStateListener subscribeStateListener = new LiveOverManager.SubscribeStateListener()
  {
    @Override
    public void onFollowStateChanged(boolean isFollow)
    {
      // Each state sets both the text and the background, so repeated toggles always leave the
      // button consistent.
      if (isFollow)
      {
        subscribeButton.setText("已关注");
        subscribeButton.setBackgroundResource(com.tencent.nowod.R.drawable.live_room_button_bg);
      }
      else
      {
        subscribeButton.setText("关注");
        subscribeButton.setBackgroundResource(R.drawable.live_room_btn_green_bg);
      }
    }
  };

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (!TextUtils.isEmpty(superviseErrMsg))
    {
      SuperviseUtil.showSuperviseNoticeOnActivity(activity, superviseErrMsg);
      superviseErrMsg = null;
    }

    // Runs on every activity creation, even when no notice is shown.
    HomeRefreshMgr.getInstance().notifyLiveEnded();
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    if (BasicUtils.isTestEnvironment())
    {
      AntiSkinEngine.restoreSkin();
    }

    if (fromKandian)
    {
      // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
      // an activity.
      Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("mqqapi://readinjoy/open?src_type=internal&version=1&target=1"));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppRuntime.getContext().startActivity(intent);
    }

    AudioLiveBgMgr.release();
  }
}
