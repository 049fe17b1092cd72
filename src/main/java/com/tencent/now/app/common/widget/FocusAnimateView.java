/*
 * Draws a tap-to-focus square over an area and reports the tapped region to a listener. Every
 * touch goes through dispatchTouchEvent to a gesture detector. A single tap stores the point and
 * time and triggers a redraw, and onDraw animates from those stored values. The reported Rect uses
 * a -1000..1000 range across each view axis.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.misc.utils.DeviceManager;

public class FocusAnimateView extends View {

	public interface OnRequestFocusListener {
		void onFocusRequested(Rect focus);
	}

	protected int viewWidth;
	protected int viewHeight;

	protected boolean enableFocus = true;
	protected boolean lastEnableFocus = true;

	protected Paint paint;
	protected float touchX;
	protected float touchY;

	protected float startRadius;
	protected float radius;

	protected float cornerLength;

	protected float growthRate;
	protected float alphaFactor;
	protected long lastTapTime = 0;

	protected OnRequestFocusListener focusListener;
	protected GestureDetector gestureDetector;

	public FocusAnimateView(Context context) {
		super(context);
		init(context);
	}

	public FocusAnimateView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	protected void init(Context context) {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DeviceManager.dip2px(context, 1.0f));

		startRadius = DeviceManager.dip2px(context, 80);
		radius = DeviceManager.dip2px(context, 40);

		cornerLength = DeviceManager.dip2px(context, 4.0f);

		// The rate is negative: over 250 ms the square's half-size shrinks from 80 dp to 40 dp.
		// Meanwhile alphaFactor raises alpha to about 203 by 249 ms.
		growthRate = (radius - DeviceManager.dip2px(context, 80)) / 250.0f;
		alphaFactor = 0.816f;

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Taps are ignored until onSizeChanged has supplied a size, because the
						// mapping below divides by width and height.
						if (!enableFocus || viewWidth <= 0 || viewHeight <= 0) {
							return false;

						}

						// A false lastEnableFocus swallows exactly one tap and then re-arms, so
						// setLastEnableFocus(false) skips only the next tap.
						if (!lastEnableFocus) {
							lastEnableFocus = true;
							return true;

						}

						lastTapTime = SystemClock.uptimeMillis();

						touchX = e.getX();
						touchY = e.getY();

						invalidate();

						OnRequestFocusListener focusListener = FocusAnimateView.this.focusListener;

						if (focusListener != null) {
							// Maps the square around the touch into -1000..1000 and clamps each
							// edge. With width 1000, touchX 500 and radius 120, left is
							// 381*2000/1000-1000 = -238 and right is 621*2-1000 = 242.
							int left = Math.max(-1000,
									(int) ((touchX - radius + 1) * 2000.0f
											/ viewWidth - 1000));

							int right = Math.min(
									(int) ((touchX + radius + 1) * 2000.0f
											/ viewWidth - 1000), 1000);

							int top = Math.max(-1000,
									(int) ((touchY - radius + 1) * 2000.0f
											/ viewHeight - 1000));

							int bottom = Math.min(
									(int) ((touchY + radius + 1) * 2000.0f
											/ viewHeight - 1000), 1000);

							focusListener.onFocusRequested(new Rect(left, top,
									right, bottom));
						}

						return true;
					}
				});
	}

	public void setEnableFocus(boolean enableFocus) {
		this.enableFocus = enableFocus;
	}

	public void setLastEnableFocus(boolean enableFocus) {
		this.lastEnableFocus = enableFocus;
	}

	public void setOnRequestFocusListener(OnRequestFocusListener listener) {
		this.focusListener = listener;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The view's normal handling runs first, then the gesture detector; returning true keeps
		// the whole gesture stream coming to this view.
		super.dispatchTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!enableFocus) {
			return;
		}

		// Before the first tap lastTapTime is 0, so the offset equals the uptime and is normally
		// past 2000 ms, drawing nothing.
		long offset = SystemClock.uptimeMillis() - lastTapTime;

		// In the first 250 ms the square shrinks and fades in, redrawn every frame.
		if (offset < 250) {
			float currentRadius = startRadius + offset * growthRate;
			int alpha = (int) (alphaFactor * offset);
			// White with alpha in the top byte; alpha stays below 256 because the offset is under
			// 250.
			paint.setColor((alpha << 24) | 0xFFFFFF);

			canvas.drawRect(touchX - currentRadius, touchY - currentRadius,
					touchX + currentRadius, touchY + currentRadius, paint);

			invalidate();

		} else if (offset < 2000) {
			paint.setColor(0xFFFFFFFF);

			float left = touchX - radius;
			float top = touchY - radius;
			float right = touchX + radius;
			float bottom = touchY + radius;

			canvas.drawRect(touchX - radius, touchY - radius, touchX + radius,
					touchY + radius, paint);

			// Short ticks start at the middle of each side and point inward, each cornerLength
			// long.
			canvas.drawLine(left, touchY, left + cornerLength, touchY, paint);
			canvas.drawLine(touchX, top, touchX, top + cornerLength, paint);

			canvas.drawLine(right, touchY, right - cornerLength, touchY, paint);
			canvas.drawLine(touchX, bottom, touchX, bottom - cornerLength, paint);

			// One delayed redraw lands at the 2000 ms mark, where the offset falls outside both
			// branches and the square disappears.
			postInvalidateDelayed(2000 - offset);
		}
	}

}
