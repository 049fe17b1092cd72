/*
 * Shows a car from the Intent extras that startActivity fills, and lets its owner switch the car
 * in and out of use. The caller's callback is held in a static weak reference: startActivity sets
 * it and a successful operation reads it, so all instances share it and it does not keep the
 * caller alive. The button stays disabled while NobleDataMgr's car center handles returnCar or
 * useCar. inUse, the button text and the callback change only after a result of 0.
 */
package com.tencent.now.noble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.noble.car.CarVideoPlayActivity;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.datacenter.listener.IOperateCarListener;

import java.lang.ref.WeakReference;

/**
 * Detail of one car: its picture, name and (when owned) the expiry date; its video plays in
 * CarVideoPlayActivity. The owner can put the car in use or take it out of use; the caller's
 * callback hears the new state.
 */
public class CarDetailActivity extends LiveCommonTitleActivity {

  /**
   * Static so it survives the Intent hop; a null callback passed to startActivity keeps the
   * earlier reference, and a collected one means no notification.
   */
  private static WeakReference<CarAndMedalStateCallback> stateCallback;

  private int carId;
  private boolean inUse;
  private boolean owned;
  private String videoUrl;
  private TextView useButton;

  public static void startActivity(Context context, int id, String name, String iconUrl, String videoUrl,
      long expireTime, boolean inUse, int carType, boolean owned, int sourceType,
      CarAndMedalStateCallback callback) {
    Intent intent = new Intent(context, CarDetailActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("name", name);
    intent.putExtra("iconUrl", iconUrl);
    intent.putExtra("videoUrl", videoUrl);
    intent.putExtra("expireTime", expireTime);
    intent.putExtra("inUse", inUse);
    intent.putExtra("carType", carType);
    intent.putExtra("owned", owned);
    intent.putExtra("sourceType", sourceType);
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
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_detail);
    Intent intent = getIntent();
    // Missing extras fall back to id 0, not in use and not owned; not owned hides the use button.
    carId = intent.getIntExtra("id", 0);
    inUse = intent.getBooleanExtra("inUse", false);
    owned = intent.getBooleanExtra("owned", false);
    videoUrl = intent.getStringExtra("videoUrl");
    String name = intent.getStringExtra("name");
    setTitle(name);

    ImageLoader.getInstance().displayImage(intent.getStringExtra("iconUrl"), (ImageView) findViewById(R.id.car_detail_icon));
    ((TextView) findViewById(R.id.car_detail_name)).setText(name);
    TextView expire = (TextView) findViewById(R.id.car_detail_expire);
    long expireTime = intent.getLongExtra("expireTime", 0);
    // The date line shows only for an owned car with a positive expiry time.
    if (owned && expireTime > 0) {
      expire.setText(getString(R.string.car_detail_expire, TimeUtils.formatDate(expireTime)));
    } else {
      expire.setVisibility(View.GONE);
    }
    View play = findViewById(R.id.car_detail_play);
    // An empty or missing video URL hides the play button.
    play.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
    play.setOnClickListener(v -> CarVideoPlayActivity.startActivity(CarDetailActivity.this, videoUrl));

    useButton = (TextView) findViewById(R.id.car_detail_use);
    useButton.setVisibility(owned ? View.VISIBLE : View.GONE);
    updateUseButton();
    useButton.setOnClickListener(v -> {
      // Disabled until the listener runs, so a second tap cannot send another request in the
      // meantime.
      useButton.setEnabled(false);
      IOperateCarListener listener = (result, carInfo) -> {
        useButton.setEnabled(true);
        // Any nonzero result leaves inUse unchanged and shows a failure toast; the button was
        // already re-enabled above.
        if (result != 0) {
          UIUtil.showToast(R.string.car_detail_operate_failed, false, 1);
          return;
        }
        // Flipped locally rather than read from carInfo, then passed to the callback as the new
        // state.
        inUse = !inUse;
        updateUseButton();
        CarAndMedalStateCallback callback = stateCallback != null ? stateCallback.get() : null;
        if (callback != null) {
          callback.onStateChanged(carId, inUse);
        }
      };
      // The request follows the state before the tap: a car in use is returned, otherwise it is
      // used.
      if (inUse) {
        NobleDataMgr.getNobleCarCenter().returnCar(carId, listener);
      } else {
        NobleDataMgr.getNobleCarCenter().useCar(carId, listener);
      }
    });
  }

  private void updateUseButton() {
    useButton.setText(inUse ? R.string.car_detail_unuse : R.string.car_detail_use);
  }
}
