/*
 * Shows a noble medal's detail screen from values passed in the launch Intent and, for the medal's
 * owner, toggles whether it is worn. startActivity packs the arguments as extras and keeps the
 * caller's callback in a static weak reference; onCreate reads the extras back, fills in the name,
 * deadline and looping animation, and wires the wear button. A tap records the intended state in
 * pendingUse and calls MedalCenter, which answers through onOperateCompleted. Only then is isUse
 * updated, the button redrawn and the callback told.
 */
package com.tencent.now.noble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.videoanim.VideoAnimView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.noble.datacenter.MedalCenter;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.listener.IOperateMedalListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

/**
 * Detail screen of the noble medal: its animation (url + md5), the noble name and the expiry
 * (level 3, the title that is not renewed, is permanent). Only the owner gets the wear button;
 * the caller's callback hears the new wear state.
 */
public class NobleMedalDetailActivity extends AppActivity implements IOperateMedalListener {

  public static final String TAG = "NobleMedalDetailActivity";

  /**
   * It is static so it carries over from startActivity into the new instance, and weak so this
   * screen does not keep the caller reachable; a launch with a null callback leaves the previous
   * one in place.
   */
  private static WeakReference<CarAndMedalStateCallback> stateCallback;

  private MedalCenter medalCenter = NobleDataMgr.getMedalCenter();
  private VideoAnimView animView;
  private TextView wearButton;
  private int medalId;
  private boolean isUse;
  /**
   * Holds the state asked for by the last tap; it is copied into isUse only when the operation
   * reports success.
   */
  private boolean pendingUse;

  public static void startActivity(Context context, int medalId, String nobleName, String animUrl,
      String animMd5, long endTime, boolean isUse, int level, boolean isSelf,
      CarAndMedalStateCallback callback) {
    Intent intent = new Intent(context, NobleMedalDetailActivity.class);
    intent.putExtra("id", medalId);
    intent.putExtra("name", nobleName);
    intent.putExtra("animUrl", animUrl);
    intent.putExtra("animMd5", animMd5);
    intent.putExtra("endTime", endTime);
    intent.putExtra("isUse", isUse);
    intent.putExtra("level", level);
    intent.putExtra("isSelf", isSelf);
    if (callback != null) {
      stateCallback = new WeakReference<>(callback);
    }
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this comes ahead of
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_noble_medal_detail);

    Intent intent = getIntent();
    medalId = intent.getIntExtra("id", 0);
    isUse = intent.getBooleanExtra("isUse", false);
    long endTime = intent.getLongExtra("endTime", 0);
    String animUrl = intent.getStringExtra("animUrl");

    ((TextView) findViewById(R.id.medal_name)).setText(intent.getStringExtra("name"));
    TextView deadline = (TextView) findViewById(R.id.deadline);
    // Level 3 shows as permanent whatever endTime holds. Otherwise endTime is in seconds and is
    // multiplied by 1000 for the formatter, so 1500000000 becomes 1500000000000 ms. A zero or
    // negative endTime hides the deadline view.
    if (intent.getIntExtra("level", 0) == 3) {
      deadline.setText("永久");
    } else if (endTime > 0) {
      deadline.setText(new SimpleDateFormat("有效期至: yyyy/MM/dd").format(endTime * 1000));
    } else {
      deadline.setVisibility(View.GONE);
    }

    animView = (VideoAnimView) findViewById(R.id.noble_medal_anim);
    // With a null or empty url the animation view is never started.
    if (!TextUtils.isEmpty(animUrl)) {
      animView.setUrl(animUrl).setMd5(intent.getStringExtra("animMd5")).setLoop(true).play();
    }

    wearButton = (TextView) findViewById(R.id.wear);
    if (intent.getBooleanExtra("isSelf", false)) {
      updateWearButton();
      wearButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // pendingUse is the opposite of the current state; isUse itself is left unchanged until
          // onOperateCompleted reports success.
          pendingUse = !isUse;
          if (isUse) {
            medalCenter.unadornMedal(medalId, NobleMedalDetailActivity.this);
          } else {
            medalCenter.adornMedal(medalId, NobleMedalDetailActivity.this);
          }
        }
      });
    } else {
      wearButton.setVisibility(View.GONE);
    }
    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void updateWearButton() {
    wearButton.setText(getString(isUse ? R.string.medal_cancel : R.string.wear_medal));
    wearButton.setBackgroundResource(isUse ? R.drawable.btn_bottom_selector_white : R.drawable.btn_bottom_selector_green);
  }

  @Override
  public void onOperateCompleted(int result, int medalId) {
    LogUtil.i(TAG, "onOperateCompleted: result=" + result + ",medalId=" + medalId);
    // Any non-zero result shows a toast and leaves isUse, the button and the callback untouched.
    if (result != 0) {
      UIUtil.showToast(R.string.network_not_available_click, false, 0);
      return;
    }
    isUse = pendingUse;
    updateWearButton();
    // The callback may already have been collected, or may never have been set, so both cases are
    // checked.
    CarAndMedalStateCallback callback = stateCallback != null ? stateCallback.get() : null;
    if (callback != null) {
      callback.onStateChanged(medalId, isUse);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the animation view's resources together with the screen.
    animView.release();
  }
}
