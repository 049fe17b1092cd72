/*
 * Draws a press-to-talk circle: a translucent outer disc, a white inner disc, an icon while idle
 * and a green progress arc while held. Touch events go to AudioButtonTouchProxy: down starts
 * recording, move checks whether the raw finger position left a zone at the bottom centre of the
 * screen, and up or cancel stops. The press animation is started by startPress. When it ends, a
 * runnable repeats every 16 ms on the UI thread, growing the arc from the proxy's record start
 * time. At 360 degrees (20000 ms) it ends the recording by itself and plays the release animation.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

public class AudioChatButton extends View
{
	private Bitmap icon;
	private Paint fillPaint;
	private Paint ringPaint;
	private Rect iconRect;

	/**
	 * Animation progress: 0 when idle and 0.95 while held, with a brief overshoot to 1 on press.
	 */
	private float scale;
	private float sweepAngle;

	private ValueAnimator pressAnimator;
	private ValueAnimator releaseAnimator;

	/**
	 * Screen-coordinate bounds of the zone computed in onMeasure. A finger outside them counts as
	 * cancelling; there is no lower Y bound.
	 */
	private int minTouchX;
	private int maxTouchX;
	private int minTouchY;

	private RectF arcBounds;
	private int viewWidth;
	private int viewHeight;

	private AudioButtonTouchProxy touchProxy;

	/**
	 * Set only by startPress. Without it, moves are rejected and up just tells the proxy without
	 * reversing any animation.
	 */
	private boolean touchHeld = false;
	private boolean outside = false;
	/**
	 * True only after the press animation ends normally; it switches drawing from the icon to the
	 * progress arc.
	 */
	private boolean pressed = false;
	/**
	 * Set when the arc reaches full, so a later up or move does not stop the recording a second
	 * time.
	 */
	private boolean countdownFinished = false;

	/**
	 * Inset of the white disc grows from minPaddingPx to maxInsetPx as scale rises. buttonSizePx
	 * sets the width and height of the touch zone.
	 */
	private static final int minPaddingPx = DeviceManager.dip2px(5.0f);
	private static final int maxInsetPx = DeviceManager.dip2px(30.0f);
	private static final int buttonSizePx = DeviceManager.dip2px(96.0f);

	public AudioChatButton(Context context)
	{
		super(context);
		initView();
	}

	public AudioChatButton(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public AudioChatButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView()
	{
		arcBounds = new RectF();

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);

		ringPaint = new Paint();
		ringPaint.setColor(0xff6bffc3);
		ringPaint.setAntiAlias(true);
		ringPaint.setDither(true);
		ringPaint.setStrokeWidth(10);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);

		iconRect = new Rect();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_chat_audio_press_bt, options);

		initAnimators();
	}

	private void initAnimators()
	{
		// Overshoots to 1 and settles at 0.95 in 150 ms; the release animator starts from the same
		// 0.95.
		pressAnimator = ValueAnimator.ofFloat(0f, 1f, 0.95f);
		pressAnimator.setDuration(150);
		pressAnimator.addUpdateListener(animation ->
		{
			scale = (float) animation.getAnimatedValue();
			invalidate();
		});

		pressAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				// The countdown only starts when the press animation finishes; a restart or cancel
				// stops it.
				pressed = false;
				stopCountdown();
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				pressed = true;
				startCountdown();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				pressed = false;
				stopCountdown();
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}
		});

		releaseAnimator = ValueAnimator.ofFloat(0.95f, 0f);
		releaseAnimator.setDuration(150);
		releaseAnimator.addUpdateListener(animation ->
		{
			scale = (float) animation.getAnimatedValue();
			invalidate();
		});

		releaseAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				pressed = false;
				stopCountdown();
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}
		});
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		viewWidth = getWidth();
		viewHeight = getHeight();
		if(viewWidth == 0 || viewHeight == 0)
			return;

		// Scale 0 draws at 80% of the width and 1 at 100%. For example, a width of 200 with scale
		// 0.95 gives an outer radius of 99.
		float scaleFinal = 0.8f + 0.2f * scale;

		fillPaint.setAlpha(51);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth * scaleFinal / 2, fillPaint);
		fillPaint.setAlpha(0xff);
		// The white disc's radius shrinks by an inset that grows with scale, so the translucent
		// ring thickens while held.
		float radius = (viewWidth * scaleFinal / 2) - (minPaddingPx + (int)((maxInsetPx - minPaddingPx) * scale));
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, fillPaint);

		if(!pressed)
		{
			// Shown during both animations. The icon's size scales by 1-scale and its top moves
			// toward 0, so it shrinks and rises as scale grows.
			float iconScale = 1 - scale;
			int iconWidth = (int) (viewWidth * 0.2f * iconScale);
			int iconHeight = (int) (viewHeight * 0.3f * iconScale);
			int top = (viewHeight / 2) - (int) (viewHeight * 0.3f / 2);
			int left = (viewWidth / 2) - (iconWidth / 2);
			int scaleTop = (int) (top * iconScale);

			iconRect.set(left, scaleTop, left + iconWidth, scaleTop + iconHeight);
			canvas.drawBitmap(icon, null, iconRect, null);
		}

		if(pressed)
		{
			drawProgressArc(canvas);
		}
	}

	private void drawProgressArc(Canvas canvas)
	{
		// Inset by 5 px, half of the 10 px stroke, so the arc stays inside the view.
		float radius = (viewWidth / 2) - 5;

		arcBounds.set(
				(viewWidth / 2) - radius,
				(viewHeight / 2) - radius,
				(viewWidth / 2) + radius,
				(viewHeight / 2) + radius);

		// 270 degrees is the top of the circle, and a positive sweep runs clockwise.
		canvas.drawArc(arcBounds,
				270,
				sweepAngle,
				false,
				ringPaint);
	}

	private Runnable countdownRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if(!countdownFinished)
			{
				long cost = System.currentTimeMillis() - touchProxy.getRecordStartTime();
				// 0.018 degrees per ms fills 360 in 20000 ms, matching the 20000 in duration. For
				// example, 10000 ms gives 180 degrees.
				sweepAngle = 0.018f * cost;

				if(sweepAngle >= 360)
				{
					countdownFinished = true;
					sweepAngle = 360;

					// Stops rescheduling and calls onTouchUp(false) so that reaching the limit
					// sends the recording, then plays the release animation.
					ThreadCenter.removeUITask(this);
					LogUtil.i("AudioChatButton", "mTimeRunnable end");

					if(touchProxy != null)
						touchProxy.onTouchUp(false);

					pressAnimator.cancel();
					releaseAnimator.start();
				}
				else
					ThreadCenter.postDelayedUITask(this, 16L);

				// Remaining ms is passed to the proxy only while the finger is inside, so the
				// cancel hint is not replaced by countdown ticks.
				int duration = (int)(20000L - cost);

				if(touchProxy != null && !outside)
					touchProxy.updateCountdown(duration);

				AudioChatButton.this.invalidate();
			}
		}
	};

	private void startCountdown()
	{
		LogUtil.i("AudioChatButton", "startCountdown start");
		sweepAngle = 0;
		// Removing before posting keeps a single copy of the runnable queued.
		ThreadCenter.removeUITask(countdownRunnable);
		ThreadCenter.postUITask(countdownRunnable);
	}

	private void stopCountdown()
	{
		ThreadCenter.removeUITask(countdownRunnable);
		sweepAngle = 0;
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		ThreadCenter.removeUITask(countdownRunnable);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The zone is the bottom buttonSizePx of the screen, buttonSizePx wide and centred. For
		// example, on a 1080 px wide screen with a 288 px button, x runs from 396 to 684.
		minTouchY = DeviceManager.getScreenHeight(getContext()) - buttonSizePx;
		minTouchX = DeviceManager.getScreenWidth(getContext()) / 2 - buttonSizePx / 2;
		maxTouchX = minTouchX + buttonSizePx;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return handleTouch(event);
	}

	private boolean handleTouch(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				outside = false;
				countdownFinished = false;
				touchHeld = false;

				// A false return from startRecording (no permission) marks the touch as outside
				// and returns false, so the rest of the gesture is not delivered. With no proxy,
				// the gesture is still accepted.
				if(touchProxy != null)
					outside = !touchProxy.startRecording();

				if(outside)
					return false;
			}
			break;

			// Falls through, so a system cancel is handled like a release.
			case MotionEvent.ACTION_CANCEL:
				LogUtil.i("AudioChatButton", "ACTION_CANCEL");
			case MotionEvent.ACTION_UP:
			{
				if(!touchHeld)
				{
					if(touchProxy != null)
						touchProxy.onTouchUp(outside);
				}
				else if(countdownFinished)
				{
					LogUtil.i("AudioChatButton", "ACTION_UP, has finish");
				}
				else
				{
					if(touchProxy != null)
						touchProxy.onTouchUp(outside);

					pressAnimator.cancel();
					releaseAnimator.start();
				}
			}
			break;

			case MotionEvent.ACTION_MOVE:
			{
				// Moves are ignored before startPress or after an automatic finish.
				if(!touchHeld || countdownFinished)
					return false;
				
				int x = (int)event.getRawX();
				int y = (int)event.getRawY();

				// Raw screen coordinates are compared with the zone bounds from onMeasure.
				outside = x < minTouchX || x > maxTouchX || y < minTouchY;
				if(touchProxy != null)
					touchProxy.updateCancelState(outside);
			}
			break;
		}

		return true;
	}

	void setTouchProxy(AudioButtonTouchProxy touchProxy)
	{
		this.touchProxy = touchProxy;
	}

	/**
	 * Cancels both animators before starting, so a repeat press restarts from scale 0 and the
	 * countdown is reset.
	 */
	void startPress()
	{
		touchHeld = true;
		pressAnimator.cancel();
		releaseAnimator.cancel();
		pressAnimator.start();
	}
}
