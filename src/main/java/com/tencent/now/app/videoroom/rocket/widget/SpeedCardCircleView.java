/*
 * Draws a clockwise arc from the top of a square view that grows toward a full circle during a
 * countdown, ticking every 50 ms on the UI thread through ThreadCenter. setCountdownTime must come
 * before start, which derives the angle added per tick and optionally resumes partway.
 * tickRunnable advances the arc and reposts itself until it reaches 360 degrees, then calls the
 * finish listener. stop cancels the ticks and clears the arc, and detaching clears every task
 * keyed by this view.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.component.core.thread.ThreadCenter;

public class SpeedCardCircleView extends View implements ThreadCenter.HandlerKeyable{

  private Paint arcPaint;
  private RectF arcRect = new RectF();
  /**
   * Opaque ARGB colour used for the arc stroke.
   */
  private int color = 0xff6bffc3;
  private float strokeWidth = 10;
  private int centerX;
  private int centerY;
  private long countdownTime = 0;

  private float sweepAngle;
  private float angleStep;
  private OnFinish finishListener;

  private final Object lock = new Object();
  private boolean stopped = false;
  private long elapsedTime = 0;

  public interface OnFinish{
    void onFinish();
  }

  public SpeedCardCircleView(Context context) {
    this(context, null, 0);
  }

  public SpeedCardCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpeedCardCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint(context);
  }

  private void initPaint(Context context){
    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setDither(true);
    arcPaint.setStrokeWidth(strokeWidth);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  public void reset(){
    sweepAngle = 0;
    countdownTime = 0;
    invalidate();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // Forces a square that fits the constrained spec sizes; an unspecified side follows the other.
    if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
      width = Math.max(width, height);
    } else if (widthMode == MeasureSpec.UNSPECIFIED) {
      width = height;
    } else if (heightMode != MeasureSpec.UNSPECIFIED) {
      width = Math.min(width, height);
    }
    height = width;
    setMeasuredDimension(width, height);
    // The centre comes from the final square size, so centerX equals centerY.
    centerX = getMeasuredWidth()/2;
    centerY = getMeasuredHeight()/2;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawArc(canvas);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ThreadCenter.clear(this);
  }

  private void drawArc(Canvas canvas){
    arcPaint.setColor(color);
    // The radius is inset by half the stroke so the stroke stays inside the view: a 200 px view
    // gives centre 100 and radius 95.
    float radius = Math.max(centerX, centerY) - strokeWidth/2;
    arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    // In Canvas angles 0 points right and angles grow clockwise, so 270 starts the arc at the top.
    canvas.drawArc(arcRect, 270, sweepAngle, false, arcPaint);
  }

  public void setCountdownTime(long time){
    countdownTime = time;
  }

  public void start(boolean refresh, long leftTime){
    synchronized (lock){
      stopped = false;
      // Degrees added per 50 ms tick: a 10000 ms countdown gives 360/10000*50 = 1.8, so 200 ticks
      // fill the circle.
      angleStep = 360f / countdownTime * 50;
      if(!refresh){
        // Resuming: with 4000 ms left of 10000, elapsed is 6000 and the sweep starts at
        // 1.8/50*6000 = 216 degrees.
        elapsedTime = countdownTime - leftTime;
        sweepAngle = angleStep / 50 * elapsedTime;
      }else{
        elapsedTime = 0;
        sweepAngle = 0;
      }
      ThreadCenter.postDelayedUITask(SpeedCardCircleView.this, tickRunnable,50);
    }
  }

  public void stop(){
    synchronized (lock){
      // Setting stopped under the lock makes a tick that is already queued or running return
      // without redrawing.
      stopped = true;
      ThreadCenter.removeUITask(SpeedCardCircleView.this,tickRunnable);
      reset();
    }
  }

  private Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (lock){
        if(stopped){
          return;
        }
        elapsedTime += 50;
        sweepAngle += angleStep;
        // At a full circle the ticking ends and the listener is told; below it the runnable
        // reposts itself for the next 50 ms.
        if(sweepAngle >= 360){
          stopped = true;
          ThreadCenter.removeUITask(SpeedCardCircleView.this, this);
          finishListener.onFinish();
        }else{
          ThreadCenter.postDelayedUITask(SpeedCardCircleView.this,this,50);
        }
        invalidate();
      }
    }
  };

  public void setListener(OnFinish listener){
    finishListener = listener;
  }


}
