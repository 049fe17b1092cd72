/*
 * Shows one user's noble level, chosen by the uin extra or by the uin saved across recreation,
 * through a preview, a privilege list and a driving section for the car in use. refreshData starts
 * two independent requests through NobleDataMgr. The level fetch fills the title, preview and
 * privileges or shows the error view. The car fetch loads the car icon and reveals the driving
 * section only after the image has loaded. The more button opens the noble center at the fetched
 * level through a URI.
 */
package com.tencent.now.noble.noblecenter.activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.datacenter.listener.ICarInfoListener;
import com.tencent.now.noble.datacenter.listener.INobleLevelListener;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;
import com.tencent.now.noble.noblecenter.widget.NoblePreviewView;
import com.tencent.now.noble.noblecenter.widget.NoblePrivilegeView;
import com.tencent.now.noble.noblecenter.widget.NobleSpecialDrivingView;
import com.tencent.now.noble.noblecenter.widget.NobleTitleBar;
import com.tencent.now.noble.util.NobleReportUtils;

import java.util.List;

public class NobleLevelActivity extends AppActivity {
  private static final String TAG = "NobleLevelActivity";

  private NobleTitleBar titleBar;

  private NoblePreviewView previewView;
  private NobleSpecialDrivingView specialDrivingView;
  private NoblePrivilegeView privilegeView;

  private NobleCenterViewModel viewModel;

  private View networkErrorView;
  private HorizontalBallLoadingView loadingView;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(NobleCenterViewModel.class);
    // The intent supplies the uin first; a saved instance state overrides it below.
    if (getIntent() != null) {
      viewModel.setUid(getIntent().getLongExtra("uin", 0L));
      LogUtil.i(TAG, "curUin=" + viewModel.getUid());
    }
    if (savedInstanceState != null) {
      viewModel.setUid(savedInstanceState.getLong("uin"));
      LogUtil.i(TAG, "onSaveInstance,curUin=" + viewModel.getUid());
    }
    // Any exception from building or loading the page is logged, which can leave the page partly
    // built.
    try {
      initViews();
      refreshData();
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    setContentView(R.layout.activity_layout_noble_level);
    titleBar = (NobleTitleBar) findViewById(R.id.noble_title_bar);

    previewView = (NoblePreviewView) findViewById(R.id.preview_view);
    specialDrivingView = (NobleSpecialDrivingView) findViewById(R.id.special_driving_view);
    privilegeView = (NoblePrivilegeView) findViewById(R.id.privilege_view);

    loadingView = (HorizontalBallLoadingView) findViewById(R.id.loading);
    networkErrorView = findViewById(R.id.noble_network_error);
    networkErrorView.setOnClickListener(v -> {
      refreshData();
    });

    View moreBtn = findViewById(R.id.more_btn);
    moreBtn.setOnClickListener(v -> {
      // Uses level 0 while nobleInfo is unset, which the noble center maps to the viewing user's
      // own level.
      String protocol = "tnow://openpage/noble?level=" + (viewModel.nobleInfo != null ? viewModel.nobleInfo.type : 0);
      AppRuntime.getNowHandler().dispatchUri(protocol, null);
    });
    // 给更多按钮设置手指按下的时候透明度变化和手指松开的时候恢复原来样式
    moreBtn.setOnTouchListener((v, event) -> {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
        v.setAlpha(0.5f);
      } else {
        v.setAlpha(1f);
      }
      return false;
    });

    // 清空标题，并隐藏预览中的标题和金币区域
    TextView title = (TextView) titleBar.findViewById(R.id.title);
    // The title stays empty until a successful fetch writes the level name.
    title.setText("");
    previewView.findViewById(R.id.title).setVisibility(View.GONE);
    previewView.findViewById(R.id.coin_container).setVisibility(View.GONE);
    View bg = findViewById(R.id.background);
    bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int width = bg.getWidth();
        ViewGroup.LayoutParams lp = bg.getLayoutParams();
        // squared again only when the width changed, so the page settles
        if (lp.height != width) {
          lp.height = width;
          bg.setLayoutParams(lp);
          bg.requestLayout();
        }
      }
    });

    privilegeView.setViewModel(viewModel);
    TextView priNum = (TextView) privilegeView.findViewById(R.id.privilege_num);
    // Labels the privilege list as belonging to the other user.
    priNum.setText("TA的特权");
  }

  // 拉取贵族等级数据，并填充页面
  private void refreshData() {
    LogUtil.i(TAG, "refreshData: start!");
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (networkErrorView != null) {
      networkErrorView.findViewById(R.id.network_error_holder).setVisibility(View.GONE);
    }
    viewModel.fetchPointInfo(null);
    // Cleared so the more button falls back to level 0 while loading and after a failure.
    viewModel.nobleInfo = null;
    NobleDataMgr.getNobleInfoCenter().fetchOthersNobleInfo(viewModel.getUid(), new INobleLevelListener() {
      @Override
      public void onNobleLevelFetched(int result, SelfNoble selfNoble, NobleInfo nobleInfo,
          List<PrivilegesInfo> privilegesList) {
        // Both callbacks return early when these views were never assigned, for example after
        // initViews threw.
        if (specialDrivingView == null || privilegeView == null) {
          return;
        }
        if (loadingView != null) {
          loadingView.setVisibility(View.GONE);
        }
        // Success needs result 0 and a non-null NobleInfo; the result is stored for the more
        // button before the page is filled.
        if (result == 0 && nobleInfo != null) {
          viewModel.nobleInfo = nobleInfo;
          // 页面展现上报
          NobleReportUtils.createReportTaskWrapper("vip_new_center", "exposure")
              .obj1(nobleInfo.type)
              .obj2(2)
              .send();
          findViewById(R.id.scroll).setVisibility(View.VISIBLE);
          networkErrorView.setVisibility(View.GONE);
          TextView title = (TextView) titleBar.findViewById(R.id.title);
          title.setText(nobleInfo.nobleName + "贵族");
          // The preview gets no self noble here, and privileges are filled only when a list came
          // back.
          previewView.setLevel(nobleInfo, null);
          previewView.startAnim();
          if (privilegesList != null) {
            privilegeView.setLevel(nobleInfo, null, privilegesList);
          }
        } else {
          LogUtil.i(TAG, "fetch nobleinfo fail, result=" + result);
          networkErrorView.setVisibility(View.VISIBLE);
          networkErrorView.findViewById(R.id.network_error_holder).setVisibility(View.VISIBLE);
        }
      }
    });
    // Runs independently of the level fetch, so the two callbacks can arrive in either order.
    NobleDataMgr.getNobleCarCenter().fetchBeInUseCar(viewModel.getUid(), new ICarInfoListener() {
      @Override
      public void onCarInfoFetched(int result, long uin, CarInfo car) {
        LogUtil.i(TAG, "result=" + result + ", uin=" + uin + ", car=" + (car != null ? car.toString() : ""));
        if (specialDrivingView == null || privilegeView == null) {
          return;
        }
        // The scroll area is shown whether or not a car exists.
        findViewById(R.id.scroll).setVisibility(View.VISIBLE);
        // The icon is loaded only for result 0 with a car, a non-empty icon URL and an image view
        // to show it in.
        if (result == 0 && car != null && !TextUtils.isEmpty(car.iconUrl)
            && specialDrivingView.getDrivingImageView() != null) {
          String driPath = car.iconUrl.trim();
          ImageLoader.getInstance().displayImage(driPath, specialDrivingView.getDrivingImageView(),
              NobleSpecialDrivingView.getImageOptions(),
              new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                  // The load completes asynchronously, so views are not touched once the activity
                  // is finishing or destroyed.
                  if (isFinishing() || isActivityDestroyed()) {
                    return;
                  }
                  // The driving section appears only after a successful image load; failed or
                  // cancelled loads leave it hidden.
                  specialDrivingView.setVisibility(View.VISIBLE);
                  privilegeView.findViewById(R.id.privilege_list_root).setBackgroundColor(Color.WHITE);
                  findViewById(R.id.split_bkg).setBackgroundColor(Color.WHITE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
              });
        }
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so a recreated activity fetches the same user rather than the intent's uin.
    outState.putLong("uin", viewModel.getUid());
  }
}
