/*
 * A fragment that rains five kinds of bitmap confetti over its container. onCreateView inflates
 * the layout and loads the sizes and scaled bitmaps. Each onResume adds a new ConfettiManager that
 * emits without end, and stopAnimation terminates every manager. pause() marks a user stop.
 * Otherwise onPause calls super.onResume again when the container is missing or holds children and
 * the screen is on.
 */
package com.tencent.now.app.medal.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 勋章撒花效果Fragment：
 */
public class MedalAnimationFragment extends Fragment {

  /**
   * Screen density divided by 4. For example, a density of 3 gives 0.75. It is reassigned each
   * time resources load.
   */
  public static float sizeScale = 1f;
  PowerManager powerManager;
  private FrameLayout container;
  private View rootView = null;
  /**
   * Set only by pause(), and it stops onPause from calling super.onResume again.
   */
  private boolean userStopped = false;
  private int confettiSize;
  private int slowVelocity;
  private int normalVelocity;
  private int rectHeight;
  private int screenWidth;

  List<Bitmap> bitmaps = new ArrayList<>();
  /**
   * Gains one manager per startConfetti. stopAnimation terminates all of them and empties the
   * list.
   */
  private final List<ConfettiManager> managers = new ArrayList<>();

  public void pause() {
    userStopped = true;
    stopAnimation();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's layout parameters are not resolved against the
    // container.
    rootView = inflater.inflate(R.layout.layout_medal_anim, null);
    initResources();
    return rootView;
  }

  private void initResources() {
    powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
    container = (FrameLayout) rootView.findViewById(R.id.container);
    sizeScale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density
        / 4;
    Resources resources = getResources();
    confettiSize = resources.getDimensionPixelSize(R.dimen.default_confetti_size_12);
    slowVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_slow);
    normalVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_normal);
    // The confetti area is 335 dp tall, converted to pixels.
    rectHeight = DeviceManager.dip2px(335);
    screenWidth = DeviceManager.getScreenWidth(getContext());

    // All five bitmaps are scaled to confettiSize by confettiSize without filtering. generator
    // picks from exactly these five.
    bitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.sahua_1), confettiSize, confettiSize, false));
    bitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.sahua_2), confettiSize, confettiSize, false));
    bitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.sahua_3), confettiSize, confettiSize, false));
    bitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.sahua_4), confettiSize, confettiSize, false));
    bitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.sahua_5), confettiSize, confettiSize, false));

  }

  @Override
  public void onResume() {
    try {
      // An exception from super.onResume is printed, and the confetti still starts.
      super.onResume();
    } catch (Exception e) {
      e.printStackTrace();
    }
    startConfetti();
  }

  @Override
  public void onPause() {
    LogUtil.i("medal", "onpause begin");
    // Emission stops before the superclass pause runs.
    stopAnimation();
    try {
      super.onPause();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Re-resumes only when the container is missing or still has children, the user did not call
    // pause(), and the screen is on.
    if (container == null || container.getChildCount() > 0) {
      if (!userStopped && !isScreenOff()) {
        super.onResume();
        LogUtil.i("medal", "onpause onResume");
      }
      LogUtil.i("medal", "onpause end");
    }
  }

  private boolean isScreenOff() {
    boolean screenIsOn;
    boolean screenIsOff;
    screenIsOn = powerManager.isScreenOn();
    screenIsOff = !screenIsOn;
    return screenIsOff;
  }

  private void startConfetti() {
    LogUtil.e("MedalAnimationFragment", "runAnimation ");
    // Each call adds a manager and none are reused, so repeated resumes without a pause would
    // stack emitters.
    managers.add(createConfettiManager());
  }

  private void stopAnimation() {
    LogUtil.e("MedalAnimationFragment", "stopAnimation ");
    for (ConfettiManager mgr : managers) {
      mgr.terminate();
    }
    managers.clear();
  }

  protected ConfettiManager createConfettiManager() {
    // Emits 80 confetti at once, then 20 per second. Long.MAX_VALUE makes emission effectively
    // endless, and the fade-out uses the reversed progress of QuickAcceleratorInterpolator.
    return buildConfettiManager()
        .setNumInitialCount(80)
        .setEmissionDuration(Long.MAX_VALUE) // will be stopped with stopAnimation()
        .setEmissionRate(20f)
        .enableFadeOut(new QuickAcceleratorInterpolator())
        .animate();
  }

  ConfettoGenerator generator = new ConfettoGenerator() {
    @Override
    public Confetto generateConfetto(Random random) {
      LogUtil.e("MedalAnimationFragment", " generateConfetto ");
      // nextInt(5) yields 0 to 4, which needs all five bitmaps from initResources to be loaded
      // first.
      return new BitmapConfetto(bitmaps.get(random.nextInt(5)));
    }
  };

  private ConfettiManager buildConfettiManager() {
    // 从屏幕顶部上方一行发射
    ConfettiSource confettiSource = new ConfettiSource(0, -confettiSize, screenWidth, -confettiSize);
    LogUtil.e("MedalAnimationFragment", " w=" + container.getWidth() + " h=" + container.getHeight());
    // Each velocity or acceleration pair is a base value and its allowed deviation. Horizontal
    // speed is 0 ± slow, vertical is normal ± slow, and horizontal acceleration is 180 ± 90.
    ConfettiManager confettiManager = new ConfettiManager(getContext(), generator, confettiSource, container)
        .setVelocityX(0f, slowVelocity)
        .setVelocityY(normalVelocity, slowVelocity)
        .setAccelerationX(180f, 90f)
        .setTouchEnabled(true);
    // Keeps the confetti inside screenWidth by rectHeight, measured from the top-left corner.
    Rect rect = new Rect(0, 0, screenWidth, rectHeight);
    confettiManager.setBound(rect);
    return confettiManager;
  }
}
