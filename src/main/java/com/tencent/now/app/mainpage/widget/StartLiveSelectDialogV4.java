/*
 * Bottom sheet for starting a live broadcast, with an optional game guide row and an optional
 * entry filled in by an extension. onCreateDialog builds the 200dp bottom window, asks the
 * extension about its entry and reads a flag file for the game row. onCreate queues the entry
 * animation 300 ms later, once the binding exists. Permissions are requested one at a time
 * (camera, then audio, then storage), and starting live checks network, login and offline
 * resources before StartLiveActivity opens.
 */
package com.tencent.now.app.mainpage.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.floatwindow.listener.FloatWindowDismissEvent;
import com.tencent.now.app.shortvideo.SvManagerMgr;
import com.tencent.now.app.shortvideo.logic.SvCheckOfflineRes;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragmentV4;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.DialogChooseLiveTypeV4Binding;

import org.json.JSONException;
import org.json.JSONObject;

public class StartLiveSelectDialogV4 extends BaseDialogFragmentV4 implements ThreadCenter.HandlerKeyable {
  /**
   * Created in onCreateDialog, which runs after onCreate; the delayed animation depends on that
   * order.
   */
  DialogChooseLiveTypeV4Binding binding;
  /**
   * Held from onAttach to onDismiss. startLive checks only that it is non-null and launches
   * through the application context.
   */
  private Activity activity = null;
  /**
   * Set from the "source" argument when the animation runs. It is sent as from_tab, and plus one
   * as the report's obj1.
   */
  private int source = 0;

  private void startPageControllerWithCustomAnimation() {
    Bundle arguments = getArguments();
    int endX = arguments.getInt("startX");
    int endY = arguments.getInt("startY");
    source = arguments.getInt("source");
    int[] location = new int[2];
    // Each block targets a divider's screen centre, and its section springs from the argument
    // point to that centre while fading in over 300 ms.
    binding.dividerThree.getLocationOnScreen(location);
    int liveButtonX = location[0] + binding.dividerThree.getWidth() / 2;
    int liveButtonY = location[1] + binding.dividerThree.getHeight() / 2;
    BounceInUpAnimator oneDAnimator = new BounceInUpAnimator(endX, endY, liveButtonX, liveButtonY);
    oneDAnimator.animateIn(binding.bottomContainer);
    YoYo.with(Techniques.FadeIn)
        .duration(300)
        .playOn(binding.bottomContainer);
    if (binding.optionContainer.getVisibility() == View.VISIBLE) {
      int[] location1 = new int[2];
      binding.dividerTwo.getLocationOnScreen(location1);
      int liveButtonX1 = location1[0] + binding.dividerTwo.getWidth() / 2;
      int liveButtonY1 = location1[1] + binding.dividerTwo.getHeight() / 2;
      BounceInUpAnimator oneDAnimator1 = new BounceInUpAnimator(endX, endY, liveButtonX1, liveButtonY1);
      oneDAnimator1.animateIn(binding.optionContainer);
      YoYo.with(Techniques.FadeIn)
          .duration(300)
          .playOn(binding.optionContainer);
    }
    int[] location2 = new int[2];
    binding.dividerOne.getLocationOnScreen(location2);
    int closeButtonX1 = location2[0] + binding.dividerOne.getWidth() / 2;
    int closeButtonY1 = location2[1] + binding.dividerOne.getHeight() / 2;
    // dividerOne starts one height below its own centre and springs straight up; equal X values
    // mean vertical-only motion.
    BounceInUpAnimator oneDAnimator2 = new BounceInUpAnimator(closeButtonX1, closeButtonY1 + binding.dividerOne.getHeight(), closeButtonX1, closeButtonY1);
    oneDAnimator2.animateIn(binding.dividerOne);
    binding.dividerOne.setVisibility(View.VISIBLE);
    // The extension entry animates only if setupOdLiveEntry showed the container and the extension
    // put a view with od_live_btn_icon in it. Otherwise the container is hidden, even if the
    // extension asked to show it.
    View frameContain = binding.frameContainer.findViewById(R.id.od_live_btn_icon);
    if (binding.frameContainer.getVisibility() == View.VISIBLE && frameContain != null) {
      int[] location3 = new int[2];
      frameContain.getLocationOnScreen(location3);
      int closeButtonX = location3[0] + frameContain.getWidth() / 2;
      int closeButtonY = location3[1] + frameContain.getHeight() / 2;
      BounceInUpAnimator oneDAnimator3 = new BounceInUpAnimator(endX, endY, closeButtonX, closeButtonY);
      oneDAnimator3.animateIn(binding.frameContainer);
      YoYo.with(Techniques.FadeIn)
          .duration(300)
          .playOn(binding.frameContainer);
    }else{
      binding.frameContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.HalfBackgroundAnimationStyle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    DialogChooseLiveTypeV4Binding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_choose_live_type_v4, null, false);
    binding.setDialogV4(this);

    this.binding = binding;
    dialog.setContentView(this.binding.getRoot());
    dialog.setCanceledOnTouchOutside(true);

    // Both change visibility of bound views before the delayed animation reads their positions and
    // visibility.
    setupOdLiveEntry();

    showGameView();

    WindowManager.LayoutParams windowParams;
    Window window = dialog.getWindow();
    windowParams = window.getAttributes();
    windowParams.gravity =  Gravity.BOTTOM;
    windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    windowParams.height = DeviceManager.dip2px(getActivity(), 200);
    window.setAttributes(windowParams);
    window.setWindowAnimations(com.tencent.room.R.style.DialogAnimationWithExitStyle);
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keyed by this fragment so onDismiss can clear the task if the sheet closes within 300 ms.
    ThreadCenter.postDelayedUITask(this, new Runnable() {
      @Override
      public void run() {
        startPageControllerWithCustomAnimation();
      }
    }, 300);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public void onResume() {
    super.onResume();
    // This applies only after the helper has made a request. If the user comes back with camera,
    // audio or storage still denied, the sheet closes rather than staying open without them.
    if (permissionHelper != null
        && permissionHelper.hasRequested()
        && (!isPermissionGranted(Manifest.permission.CAMERA)
        || !isPermissionGranted(Manifest.permission.RECORD_AUDIO)
        || !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
      dismissAllowingStateLoss();
    }
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    this.activity = null;//clean activity
    ThreadCenter.clear(this);
  }

  @Override
  public void onPermissionGranted() {
    super.onPermissionGranted();

    //非自动排查权限
    if (permissionHelper != null) {
      // The helper's automatic checking is turned off so the chain below drives the remaining
      // requests.
      permissionHelper.setCheckEnabled(false);
    }
    // Only the first missing permission is requested. Request codes 2 and 3 let
    // onRequestPermissionsResult continue the chain, and code 0 ends it. With camera granted but
    // audio missing, this asks for audio with code 3, and granting that then asks for storage.
    if (!isPermissionGranted(Manifest.permission.CAMERA)) {
      requestPermission(Manifest.permission.CAMERA, 2);
    } else if (!isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
      requestPermission(Manifest.permission.RECORD_AUDIO, 3);
    } else if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked because each request asks for a single permission. A denial
    // or an empty result stops the chain.
    if (permissions.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    if (2 == requestCode) {  //摄像头权限通过就申请录音权限
      requestPermission(Manifest.permission.RECORD_AUDIO, 3);
    } else if (3 == requestCode) { // 录音权限通过就申请文件存储权限
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
    }
  }
  public void onCancelClick(View view) {
    dismissAllowingStateLoss();
  }

  public void onStartClick(View view) {
    // Guests are sent to the login page and the sheet stays open. For everyone else the report is
    // sent even if startLive stops early on network or login.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else {
      startLive();
      new ReportTask()
              .setModule("show")
              .setAction("live_start")
              .put("obj1", source + 1)
              .send();
    }
  }

  public void onGameGuideClick(View view) {
    // Guests go to login, and the sheet stays open; others get the game launch guide web page, and
    // the sheet closes.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else {
      AppRuntime.getNowHandler().dispatchUri(
              "tnow://openpage/web?url=https://live.example/app/GameLaunchGuide/index.html?_wv=16778245&_bid=3552", null);
      dismissAllowingStateLoss();
    }

  }

  private void showGameView() {
    // The flag file is read as JSON, and anything that is not a JSONObject hides the game row and
    // spacerTwo.
    Object showGameViewObject = FileUtils.loadJsonFromFile("2322", "live_game_flag.json");
    if (showGameViewObject instanceof JSONObject) {
      JSONObject flagJsonObject = (JSONObject) showGameViewObject;
      boolean test = false;
      try {
        // A missing show_game_view throws JSONException and leaves test false, which hides the
        // row; only the value 1 shows it.
        test = flagJsonObject.getInt("show_game_view") == 1;
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (test) {
        binding.optionContainer.setVisibility(View.VISIBLE);
        binding.spacerTwo.setVisibility(View.VISIBLE);
        return;
      }
    }

    binding.optionContainer.setVisibility(View.GONE);
    binding.spacerTwo.setVisibility(View.GONE);
  }

  /**
   * 开始直播
   */
  private void startLive() {
    // No network or no login shows one toast and stops before the float window is dismissed.
    if (!ChannelManager.getInstance().isNetworkAvailable() || !AppRuntime.getLoginManager().isLoggedIn()) {
      UIUtil.showToast(getString(com.tencent.av.R.string.start_live_alert_roomid), false, 0);
      return;
    }
    EventCenter.post(new FloatWindowDismissEvent());
    if (activity != null) {
      // The live page opens only after the offline resource check succeeds. A failed check does
      // nothing and leaves the sheet open.
      SvManagerMgr.getInstance().checkSvOfflineRes(AppRuntime.getContext(), 1, true, new SvCheckOfflineRes.OnCheckListener() {
        @Override
        public void onCheckSucceed() {
          // Because it starts from the application context, the intent needs
          // FLAG_ACTIVITY_NEW_TASK. The sheet closes only after the launch.
          Intent intent = new Intent(AppRuntime.getContext(), StartLiveActivity.class);
          intent.putExtra("from_tab", source);
          intent.putExtra("from", 0);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          AppRuntime.getContext().startActivity(intent);
          dismissAllowingStateLoss();
        }

        @Override
        public void onCheckFailed(int retCode) {
        }
      });
    }
  }

  /**
   * Springs a view along the straight line from the start point to its laid-out position.
   */
  public class BounceInUpAnimator {

    final int startX;
    final int startY;
    final int endX;
    final int endY;
    private final int deltaX;
    private final int deltaY;
    private final float slope;
    private final float intercept;
    SpringSystem springSystem;

    public BounceInUpAnimator(int startX, int startY, int endX, int endY) {
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      // Deltas are end minus start: for start (100, 900) and end (300, 500) they are 200 and -400.
      deltaX = this.endX - this.startX;
      deltaY = this.endY - this.startY;
      // A deltaX of 0 keeps slope at 0, avoiding division by zero; updateView then moves
      // only vertically.
      if (deltaX != 0) {
        slope = (float) deltaY / deltaX;
      } else {
        slope = 0;
      }
      // In that example, slope is -400 / 200 = -2 and intercept is 500 - (-2 * 300) = 1100, which
      // is the line through both points.
      intercept = this.endY - (slope * this.endX);

      springSystem = SpringSystem.create();
    }

    /**
     * The spring starts at 0 and heads for 1 with Origami tension 10 and friction 5, so it
     * overshoots 1 before settling, which gives the bounce. Every update moves the view.
     */
    public void animateIn(final View view) {
      Spring spring = springSystem.createSpring();
      spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(10, 5));
      spring.addListener(new SimpleSpringListener() {

        @Override
        public void onSpringUpdate(Spring spring) {
          float mappedValue = (float) spring.getCurrentValue();
          updateView(view, mappedValue);
        }
      });
      spring.setEndValue(1);
    }

    /**
     * X is interpolated, Y is taken from the line, and both become translations from the end
     * point. In the example, 0 gives (100, 900) and a translation of (-200, 400), while 1 gives a
     * translation of 0. An overshoot to 1.1 gives (320, 460), just past the target. With deltaX 0,
     * only Y moves.
     */
    private void updateView(View view, float mappedValue) {

      if (deltaX == 0) {
        float mappedY = mappedValue * deltaY + startY;
        view.setTranslationY(mappedY - endY);
      } else {
        float mappedX = mappedValue * deltaX + startX;
        float mappedY = slope * mappedX + intercept;
        view.setTranslationX(mappedX - endX);
        view.setTranslationY(mappedY - endY);
      }

    }
  }

  /**
   * The extension named by the string resource receives the container and this fragment, and it
   * may fill the container and set show_od_live. Without that key, the entry and spacerOne are
   * hidden.
   */
  private void setupOdLiveEntry() {
    ExtensionData data = new ExtensionData();
    data.put("container", binding.frameContainer);
    data.put("fragment", this);
    ExtensionCenter.dispatch(AppRuntime.getContext().getString(R.string.start_od_live_extension), data);
    boolean showOdLive = data.getBoolean("show_od_live", false);

    if (showOdLive) {
      binding.frameContainer.setVisibility(View.VISIBLE);
      binding.spacerOne.setVisibility(View.VISIBLE);
    } else {
      binding.frameContainer.setVisibility(View.GONE);
      binding.spacerOne.setVisibility(View.GONE);
    }
  }
}
