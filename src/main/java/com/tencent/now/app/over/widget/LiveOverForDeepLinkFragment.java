/*
 * Shows the end-of-live screen for deep-link entries as a native fragment, using arguments that
 * carry the anchor info, room and anchor ids, a background URL and a supervision notice.
 * onCreateView first calls loadData, which builds the adapter and LiveOverManager, watches the
 * anchor, requests recommended rooms and sends an exposure report. It then builds the view: a
 * blurred background, the anchor header, a follow button and a grid of at most four
 * recommendations. The manager's follow-state callback restyles the button, and a grid tap
 * dispatches that room's tnow URI and finishes the host activity. onAttach shows the notice once;
 * onDetach restores the skin in test environments and releases the audio background.
 */
package com.tencent.now.app.over.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.ActivitySupport.ActivitySupport;
import com.tencent.av.R;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.room.AnchorInfo;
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
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of livingOver ui for deep link
 */
public class LiveOverForDeepLinkFragment extends Fragment implements View.OnClickListener {
  private String logoUrl = null;
  /**
   * Background images are cached in memory and on disk and decoded as RGB_565. The same default
   * drawable is used while loading, for an empty URI and on failure, and loads fade in over 200
   * ms.
   */
  public static final DisplayImageOptions bkgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.room_default_bkg_2)
      .showImageForEmptyUri(R.drawable.room_default_bkg_2).showImageOnFail(R.drawable.room_default_bkg_2)
      .displayer(new FadeInBitmapDisplayer(200)).build();

  /**
   * Same settings as bkgOptions, but with the discovery default cover as the placeholder for
   * recommendation cells.
   */
  public static final DisplayImageOptions coverOptions =  new DisplayImageOptions.Builder()
      .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
      .showImageOnLoading(com.tencent.nowod.R.drawable.discovery_default_cover)
      .showImageForEmptyUri(com.tencent.nowod.R.drawable.discovery_default_cover)
      .showImageOnFail(com.tencent.nowod.R.drawable.discovery_default_cover)
      .displayer(new FadeInBitmapDisplayer(200)).build();

  /**
   * Feeds the recommendation grid with square cells of 172 dp. The cell size is computed once,
   * when the class loads.
   */
  static class RcmdAdapter extends BaseAdapter {
    private static int itemSize = AppUtils.ui.dp2px(172);
    private Context context;
    /**
     * Starts empty, so the grid shows nothing until setItems delivers the recommendation result.
     */
    private List<RelatedLiveInfo> items = new ArrayList<>(4);

    RcmdAdapter(Context context) {
      this.context = context;
    }

    public void setItems(List<RelatedLiveInfo> items) {
      // The list reference is kept as given, and the grid redraws at once.
      this.items = items;
      notifyDataSetChanged();
    }

    @Override public int getCount() {
      // Caps the grid at four cells: 6 items give 4, 3 items give 3, none gives 0.
      return items.size() <= 4 ? items.size() : 4;
    }

    @Override public Object getItem(int i) {
      return getInfo(i);
    }

    public RelatedLiveInfo getInfo(int i) {
      return items.get(i);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
      ViewHolder holder;
      // A new cell inflates the layout, caches its child views in a ViewHolder tag and gets the
      // fixed square size. A recycled cell reuses that holder.
      if (view == null) {
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(com.tencent.nowod.R.layout.layout_live_over_rcmd_item, null);
        holder.cover = view.findViewById(com.tencent.nowod.R.id.iv_anchor_cover);
        holder.anchorName = view.findViewById(com.tencent.nowod.R.id.tv_anchor_name);
        holder.audienceNum = view.findViewById(com.tencent.nowod.R.id.tv_audience_num);
        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }

      RelatedLiveInfo info = getInfo(i);
      // loadData stores the room cover URL in anchorName and the nickname in liveTitle. So the
      // cover image loads from anchorName, and the name view shows liveTitle.
      ImageLoader.getInstance().displayImage(info.anchorName, holder.cover, coverOptions);
      holder.anchorName.setText(info.liveTitle);

      holder.audienceNum.setText(String.valueOf(info.viewerCount));
      return view;
    }

    class ViewHolder {
      ImageView cover;
      TextView anchorName;
      TextView audienceNum;

      private ViewHolder() {}
    }
  }

  private long mainRoomId;
  private long anchorUin;
  private String superviseErrmsg;
  private AnchorInfo anchorInfo;
  private RcmdAdapter adapter;

  private LiveOverManager liveOverManager;

  private Button subscribeButton;

  private Activity activity;
  private QTXProgressDialog progressDialog;

  /**
   * The bundle should hold the keys onCreate reads: anchor_info, main_room_id, anchor_uin,
   * supervise_errmsg and logo_url.
   */
  public static LiveOverForDeepLinkFragment newInstance(Bundle b) {
    LiveOverForDeepLinkFragment f = new LiveOverForDeepLinkFragment();
    f.setArguments(b);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity is kept here for later callbacks: click handling, the recommendation
    // result check and finishing.
    activity = getActivity();
    Bundle bundle = getArguments();
    if (bundle != null) {
      anchorInfo = bundle.getParcelable("anchor_info");
      mainRoomId = bundle.getLong("main_room_id", 0);
      anchorUin = bundle.getLong("anchor_uin", 0);
      superviseErrmsg = bundle.getString("supervise_errmsg");
      logoUrl = bundle.getString("logo_url");
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // loadData runs first so that adapter and liveOverManager exist before buildView hands the
    // adapter to the grid.
    loadData();
    return buildView(inflater, container);
  }

  private View buildView(LayoutInflater inflater, ViewGroup container) {
    // The progress dialog shown here is cancelled by the recommendation callback in loadData.
    setLoading(true);
    View view = inflater.inflate(com.tencent.nowod.R.layout.fragment_live_over_for_deep_link, container, false);

    final ImageView bgImage = view.findViewById(com.tencent.nowod.R.id.container_bkg);
    // The async blur callback holds only a weak reference, so the blurred bitmap is set only while
    // the image view is still reachable.
    final WeakReference<ImageView> weakImage = new WeakReference<>(bgImage);

    // The plain image, or the default background, appears first. Once it loads, the bitmap is
    // blurred and replaces it.
    ImageLoader.getInstance().displayImage(logoUrl, bgImage, bkgOptions,
        new SimpleImageLoadingListener() {
          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            AudioLiveBgMgr.blurBitmap(loadedImage, blurBitmap -> {
              if (null != weakImage.get()) {
                weakImage.get().setImageBitmap(blurBitmap);
              }
            });
          }
        }
    );


    ColorfulAvatarView headColorfulAvatarView = view.findViewById(com.tencent.nowod.R.id.head_view);
    headColorfulAvatarView.setOnClickListener(this);
    headColorfulAvatarView.setData(anchorInfo.faceUrl);
    TextView anchorNameTextView = view.findViewById(com.tencent.nowod.R.id.anchor_name);
    anchorNameTextView.setText(anchorInfo.nickname);
    subscribeButton = view.findViewById(com.tencent.nowod.R.id.btn_subscribe);
    subscribeButton.setOnClickListener(this);
    GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) view.findViewById(com.tencent.nowod.R.id.gv_anchor);
    View emptyView = new View(activity);
    // The footer is an empty spacer, as wide as the screen and 70 dp tall.
    emptyView.setLayoutParams(new ViewGroup.LayoutParams(DeviceManager.getScreenWidth(activity), AppUtils.ui.dp2px(70)));
    gridView.addFooterView(emptyView);
    gridView.setAdapter(adapter);
    // The item's coverUrl field holds the tnow URI built in loadData. That URI is dispatched with
    // the cover image URL as the "cover_url" extra, and then the host activity finishes.
    gridView.setOnItemClickListener((parent, view1, position, id) -> {
      RelatedLiveInfo info = adapter.getInfo(position);
      Bundle b = new Bundle();
      b.putString("cover_url", info.anchorName);
      AppRuntime.getNowHandler().dispatchUri(info.coverUrl, b);
      activity.finish();
    });

    view.findViewById(com.tencent.nowod.R.id.btn_back).setOnClickListener(this);

    return view;
  }

  /**
   * true always shows a new dialog. false only cancels a dialog that was shown before.
   */
  private void setLoading(boolean doLoading) {
    if (doLoading) {
      progressDialog = QTXProgressDialog.show(getContext(), "", 10);
    } else {
      if (progressDialog != null) {
        progressDialog.cancel();
      }
    }
  }

  /**
   * The manager reports follow state through this listener. Followed gives the checked label and
   * the plain background; not followed gives the "+" label and the green background.
   */
  LiveOverManager.SubscribeStateListener subscribeStateListener = new LiveOverManager.SubscribeStateListener() {
    @Override public void onFollowStateChanged(boolean isSubscribed) {
      if (isSubscribed) {
        subscribeButton.setText("√ 已关注");
        subscribeButton.setBackgroundResource(com.tencent.nowod.R.drawable.live_room_button_bg);
      } else {
        subscribeButton.setText("+ 关注");
        subscribeButton.setBackgroundResource(R.drawable.live_room_btn_green_bg);
      }
    }
  };

  private void loadData() {
    adapter = new RcmdAdapter(getContext());
    liveOverManager = new LiveOverManager(getActivity());
    liveOverManager.setSubscribeStateListener(subscribeStateListener);
    liveOverManager.watchAnchor(anchorUin);
    // The dialog is cancelled first in every case. Nothing is shown if the host is gone or
    // finishing, or if the response is null.
    liveOverManager.queryRecommendListForDeepLink(mainRoomId, response -> {
      setLoading(false);
      if(activity == null || activity.isFinishing() || response == null){
        return;
      }
      List<RelatedLiveInfo> result = new ArrayList<>(4);
      for (ActivitySupport.RecommendAnchorInfo recommendAnchorInfo : response.recommendAnchorInfo.get()) {
        RelatedLiveInfo info = new RelatedLiveInfo();
        info.liveTitle = recommendAnchorInfo.nick.get();
        info.anchorName = recommendAnchorInfo.room_cover_url.get();
        info.viewerCount = recommendAnchorInfo.liveNum.get();
        info.coverUrl = "tnow://openpage/anchor?roomid=" + recommendAnchorInfo.room_id.get() + "&type=77&cover_url=" + Uri.encode(info.anchorName);
        result.add(info);
        LogUtil.i("LiveOver", "[deepLink][liveOver] cover: " + info.anchorName + " tnow: " + info.coverUrl);
      }

      // All recommendations are passed in, but the adapter's getCount shows only the first four.
      adapter.setItems(result);
    });


    // In test environments the skin is disabled here and restored in onDetach.
    if (BasicUtils.isTestEnvironment()) {
      AntiSkinEngine.disableSkin(activity.getApplicationContext());
    }
    // Test environments report to the room channel module with the launch source. Other
    // environments use the show_end module.
    if (BasicUtils.isTestEnvironment()) {
      new ReportTask().setModule(BasicUtils.getRoomChannelName())
          .setAction("show_end_view")
          .put("obj1", 1)
          .put("anchor", anchorUin)
          .put("roomid", mainRoomId)
          .put("source", LauncherUtil.startSource)
          .send();
    } else {
      new ReportTask().setModule("show_end").setAction("view")
          .put("obj1", 1)
          .put("anchor", anchorUin)
          .put("roomid", mainRoomId)
          .send();
    }
  }

  @Override
  public void onClick(View v) {
    // The header opens the anchor's user page, the follow button toggles follow state through the
    // manager, and back returns to the main activity. Header and back clicks send user_click
    // reports with obj1 set to 0 and 3.
    switch (v.getId()) {
      case com.tencent.nowod.R.id.head_view:
        BaseUserCenterActivity.show(activity, anchorUin);
        new ReportTask().setModule("show_end")
            .setAction("user_click").put("obj1", 0).send();
        break;
      case com.tencent.nowod.R.id.btn_subscribe:
        if (liveOverManager != null) {
          liveOverManager.toggleFollow();
        }
        break;
      case com.tencent.nowod.R.id.btn_back:
        activity.finish();
        // This fragment's startActivity is called after the host is told to finish. It opens the
        // main activity.
        startActivity(new Intent(activity, LiveMainActivity.class));
        new ReportTask().setModule("show_end")
            .setAction("user_click").put("obj1", 3).send();
        break;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // 防沉迷错误信息处理
    Bundle args = getArguments();
    if (args != null) {
      superviseErrmsg = args.getString("supervise_errmsg");
    }
    if (!TextUtils.isEmpty(superviseErrmsg)) {
      SuperviseUtil.showSuperviseNoticeOnActivity(getActivity(), superviseErrmsg);
      superviseErrmsg = null;
      // Removing the argument as well as the field keeps the notice from showing again on a later
      // attach.
      args.remove("supervise_errmsg");
    }
    HomeRefreshMgr.getInstance().notifyLiveEnded();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (BasicUtils.isTestEnvironment()) {
      AntiSkinEngine.restoreSkin();
    }
    // Releases the audio background, as LiveOverFlutterActivity does in onDestroy.
    AudioLiveBgMgr.release();
  }
}
