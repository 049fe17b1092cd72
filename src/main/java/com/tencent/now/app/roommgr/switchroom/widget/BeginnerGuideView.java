/*
 * Shows a guide overlay made of a masked background, a white circle bouncing up and down inside a
 * centred indicator, and a line of text below it. Making the view visible starts the bounce, then
 * hides the overlay again when the bounce finishes or after 3000 ms, whichever comes first. The
 * bounce is drawn by an IAniEngine that the inner CircleIndicatorView creates on its first layout;
 * each half of the bounce is one sprite, and that sprite's end listener starts the next half.
 * initViews must be called before the view is made visible, and every task posted here is keyed to
 * the outer view and cleared when it detaches.
 */
package com.tencent.now.app.roommgr.switchroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.lightsurface.AniEngineFactory;
import com.tencent.lightsurface.IAniEngine;
import com.tencent.lightsurface.ani.Alpha;
import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.ani.Translate;
import com.tencent.lightsurface.sprite.CircleSprite;
import com.tencent.lightsurface.sprite.Sprite;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HandlerKeyable so that its posted UI tasks are grouped under it and can be dropped
 * together by ThreadCenter.clear.
 */
public class BeginnerGuideView extends RelativeLayout implements ThreadCenter.HandlerKeyable {
  private CircleIndicatorView indicatorView;
  public BeginnerGuideView(Context context) {
    super(context);
  }

  public BeginnerGuideView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BeginnerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Builds the children; indicatorView stays null until this runs, and setVisibility(VISIBLE)
   * would then fail inside its posted task.
   */
  public void initViews() {
    setBackgroundColor(getResources().getColor(R.color.video_gallery_mask));
    indicatorView = new CircleIndicatorView(getContext());
    indicatorView.setId(R.id.circle_view);
    // The 95 by 250 dp box is the track the circle bounces along, and startAnimation reads this
    // size once the view is laid out.
    LayoutParams layoutParams = new LayoutParams(
        DeviceManager.dip2px(getContext(), 95),
        DeviceManager.dip2px(getContext(), 250)
    );
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(indicatorView, layoutParams);

    TextView tvText = new TextView(getContext());
    tvText.setTextSize(14f);
    tvText.setTextColor(getResources().getColor(R.color.white));
    tvText.setId(R.id.tv_guide_text);
    tvText.setText(getResources().getString(R.string.switch_guide_text));
    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.addRule(RelativeLayout.BELOW, R.id.circle_view);
    // Unlike the indicator size, this margin is in raw pixels.
    layoutParams.topMargin = 18;
    addView(tvText, layoutParams);
  }


  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Only showing starts work; GONE and INVISIBLE just pass through, which is why the hide calls
    // below do not recurse further.
    if (visibility == VISIBLE) {
      // Posted rather than run at once; startAnimation reads the indicator's current size and
      // needs its engine, and if the engine is still null the animation does nothing, so only the
      // 3000 ms timeout below hides the view.
      ThreadCenter.postUITask(BeginnerGuideView.this, new Runnable() {
        @Override
        public void run() {
          indicatorView.startAnimation(new CircleIndicatorView.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
              ThreadCenter.postUITask(BeginnerGuideView.this, new Runnable() {
                @Override
                public void run() {
                  setVisibility(GONE);
                }
              });

            }
          });
        }
      });
      // Hides after 3000 ms even if the bounce is still running; whichever hide runs second just
      // sets GONE again.
      ThreadCenter.postDelayedUITask(BeginnerGuideView.this, new Runnable() {
        @Override
        public void run() {
          setVisibility(GONE);
        }
      }, 3000);
    }
  }
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops the show, hide and timeout tasks still queued under this key.
    ThreadCenter.clear(this);
  }

  /**
   * Draws through an animation engine rather than child views; removeAllViews in initListeners and
   * onVisibilityChanged keeps it without children.
   */
  static class CircleIndicatorView extends FrameLayout {
    /**
     * Computed once, when the class loads, from the app context's density.
     */
    private static final int radius = DeviceManager.dip2px(AppRuntime.getContext(), 25);
    int centerX;
    int startX;
    int bottomY;
    int topY;
    int viewWidth;
    int viewHeight;
    /**
     * Created at most once, on the first global layout; until then every animation call returns
     * without effect.
     */
    private volatile IAniEngine aniEngine = null;
    private Interpolator decelerateInterpolator = new DecelerateInterpolator(1f);
    private Interpolator linearInterpolator = new LinearInterpolator();
    /**
     * Counts finished down strokes and is never reset: the first showing bounces twice before the
     * callback, while a later showing goes from 2 to 3 and calls back after one round trip.
     */
    private int bounceCount = 0;
    public CircleIndicatorView(Context context) {
      super(context);
      initListeners();
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initListeners();
    }

    public CircleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initListeners();
    }

    private void initListeners() {
      ViewTreeObserver vto = getViewTreeObserver();
      // A one-shot listener: it removes itself after the first layout, so the engine is built only
      // once the view has been laid out.
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          Paint paint = new Paint();
          paint.setColor(Color.WHITE);
          paint.setTextSize(DeviceManager.dip2px(getContext(), 15));
          paint.setAntiAlias(true);
          paint.setFilterBitmap(true);
          if (aniEngine == null) {
            aniEngine = AniEngineFactory.create(CircleIndicatorView.this);
            aniEngine.attachView();
            aniEngine.setPaint(paint);
            aniEngine.setClearColor(-1);
            aniEngine.startRendering();
          }
          getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
      removeAllViews();
    }

    public void startAnimation(AnimationEndCallback callback) {
      // The size is read at call time; if called before layout both values are 0 and the circle
      // moves between y = -radius and y = radius.
      viewWidth = getWidth();
      viewHeight = getHeight();
      centerX = viewWidth / 2;
      bottomY = viewHeight;
      startX = centerX;
      topY = 0;
      animateFirstHalf(callback);
    }

    private void animateFirstHalf(final AnimationEndCallback callback) {
      if (aniEngine == null) {
        return;
      }
      Sprite startSprite = new CircleSprite(centerX, bottomY - radius,
          radius, radius, getResources().getColor(R.color.white), radius);
      List<Animator> animators = new ArrayList<>();
      startSprite.setAnimators(animators);
      Animator alpha = new Alpha(255, 0, 1000, 30, linearInterpolator);
      animators.add(alpha);
      // Moves straight up from one radius above the bottom to one radius below the top while
      // fading out; for example, with a 250 px tall view and a 50 px radius, y goes from 200 to
      // 50.
      Translate translate = new Translate(centerX, bottomY - radius,
          startX, topY + radius, 1000, 30, decelerateInterpolator);
      animators.add(translate);
      // Only the translate has a listener, so the sprite is removed and the return stroke starts
      // when the move ends, whatever state the alpha is in.
      translate.listener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Sprite sprite, Animator animation) {
        }

        @Override
        public void onAnimationEnd(Sprite sprite, Animator animation) {
          if (aniEngine != null) {
            aniEngine.removeSprite(sprite);
          }
          animateSecondHalf(callback);
        }
      };
      aniEngine.addSprite(startSprite);
    }

    private void animateSecondHalf(final AnimationEndCallback callback) {
      if (aniEngine == null) {
        return;
      }
      // Mirrors the first half: it starts where that half ended and returns to the bottom
      // position.
      Sprite startSprite = new CircleSprite(startX, topY + radius,
          radius, radius, getResources().getColor(R.color.white), radius);
      List<Animator> animators = new ArrayList<>();
      startSprite.setAnimators(animators);
      Animator alpha = new Alpha(255, 0, 1000, 30, linearInterpolator);
      animators.add(alpha);
      Translate translate = new Translate(startX, topY + radius,
          centerX, bottomY - radius, 1000, 30, decelerateInterpolator);
      animators.add(translate);
      translate.listener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Sprite sprite, Animator animation) {
        }

        @Override
        public void onAnimationEnd(Sprite sprite, Animator animation) {
          if (aniEngine != null) {
            aniEngine.removeSprite(sprite);
          }
          // One increment per full up-and-down cycle; reaching 2 ends the sequence, otherwise
          // another up stroke starts.
          bounceCount++;
          if (bounceCount >= 2) {
            callback.onAnimationEnd();
          } else {
            animateFirstHalf(callback);
          }
        }
      };
      aniEngine.addSprite(startSprite);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      removeAllViews();
      // Reattaches the engine and restarts rendering on each change to VISIBLE; before the first
      // layout the engine is null and this step is skipped.
      if (visibility == VISIBLE && aniEngine != null) {
        aniEngine.attachView();
        aniEngine.startRendering();
      }
    }

    @Override
    public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (aniEngine != null) {
        // Stops rendering but keeps the engine reference, so a later visibility change can call
        // attachView and startRendering on it again.
        aniEngine.stopEngine();
      }
    }

    @Override
    public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
    }

    /**
     * Invoked by animateSecondHalf once bounceCount reaches 2; it is never reached if the engine
     * was null when the animation began.
     */
    interface AnimationEndCallback {
      void onAnimationEnd();
    }
  }
}
