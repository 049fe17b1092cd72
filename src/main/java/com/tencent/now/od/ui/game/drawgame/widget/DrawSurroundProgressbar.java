/*
 * Draws a ring along the edges of a FrameLayout, on top of its children, showing the unused share
 * of a countdown. setDuration stores the total and remaining milliseconds. startProgress animates
 * progress linearly from the share already used up to 1 over the remaining time, and each frame
 * goes through setProgress, which redraws. The animator is cancelled on a restart, on stopProgress
 * and when the view leaves the window.
 */
package com.tencent.now.od.ui.game.drawgame.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 卡片外圈的环形进度：progress 为已用去的比例（0~1），setDuration(总毫秒, 剩余毫秒) 后 startProgress 让它匀速走到 1。
 */
public class DrawSurroundProgressbar extends FrameLayout {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private float progress;
  private long totalMs;
  private long remainingMs;
  private ValueAnimator animator;

  public DrawSurroundProgressbar(Context context) {
    this(context, null);
  }

  public DrawSurroundProgressbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    paint.setStyle(Paint.Style.STROKE);
    // A 4 dp stroke converted to pixels with the screen density.
    paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    paint.setColor(Color.parseColor("#FFD000"));
  }

  public void setDuration(long totalMs, long remainingMs) {
    this.totalMs = totalMs;
    this.remainingMs = remainingMs;
  }

  public void startProgress() {
    // Cancelling first means only one animator ever drives progress.
    stopProgress();
    // With no positive total the ratio below has no meaning, so nothing animates and progress
    // keeps its last value.
    if (totalMs <= 0) {
      return;
    }
    // Example: a total of 10000 ms with 4000 ms remaining starts at 0.6 and takes 4000 ms to reach
    // 1.
    float start = 1f - (float) remainingMs / totalMs;
    animator = ValueAnimator.ofFloat(start, 1f);
    // A negative remaining time becomes a zero-length animation that lands on 1 at once.
    animator.setDuration(Math.max(0, remainingMs));
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setProgress((Float) animation.getAnimatedValue());
      }
    });
    animator.start();
  }

  public void stopProgress() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }

  public void setProgress(float progress) {
    this.progress = progress;
    invalidate();
  }

  public float getProgress() {
    return progress;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopProgress();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Insetting by half the stroke width keeps the whole stroke inside the view. In the arc below,
    // progress 0.25 starts at 0 degrees (three o'clock) and sweeps 270 degrees clockwise back to
    // the top.
    float half = paint.getStrokeWidth() / 2;
    rect.set(half, half, getWidth() - half, getHeight() - half);
    // the part still left is drawn, from the top clockwise
    canvas.drawArc(rect, -90 + 360 * progress, 360 * (1 - progress), false, paint);
  }
}
