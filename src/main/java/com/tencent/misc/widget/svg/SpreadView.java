/*
 * Draws 18 short white rays around the view's centre, pushes them outward and shrinks them until
 * they vanish. Two linear ObjectAnimators run for 700 ms each and drive the drawing through two
 * Property objects. One moves the rays' inner radius out by 30dp. The other shrinks each ray from
 * 4dp to 0. Each setter stores the float, turns it into the int that onDraw reads, and
 * invalidates. start() and stop() run or cancel both animators together, and the end of the length
 * animator calls the IFinishAnim callback if one is set.
 */
package com.tencent.misc.widget.svg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;

/**
 * Animated spread view
 */
public class SpreadView extends View implements Animatable {
	public static final String TAG = SpreadView.class.getSimpleName();
	/**
	 * Base inner radius of every ray, 80dp, computed once from the application context when the
	 * class loads.
	 */
	public static final int radius = DeviceManager.dip2px(AppRuntime.getContext(), 80);
    private Paint mPaint;
    /**
     * Pixel offset added to radius, a truncated copy of mCurrentStart.
     */
    private int mStartX;
    private float mCurrentStart;
    private float mCurrentLength;
    /**
     * Ray length in pixels, 4dp minus the animated length value; it stays 0 until setLength first
     * runs, so before start() every ray has zero length.
     */
    private int mLength;
    private ObjectAnimator mStartAnimator;
    private ObjectAnimator mLengthAnimator;
    private IFinishAnim mFinishAnim;
    
    public interface IFinishAnim {
    	void finishAnim();
    }
    
    public void setFinishAnim(IFinishAnim finishAnim) {
    	mFinishAnim = finishAnim;
    }
    
    public SpreadView(Context context) {
        super(context);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(DeviceManager.dip2px(getContext(), 1));
        mPaint.setAntiAlias(true);
        // Constructors call this after field initializers have run, so mStartProperty and
        // mLengthProperty already exist when the animators are built.
        setUpAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        final int rayNum = 18;
        // Ray i points i*20 degrees clockwise from straight up, with sin giving the x offset and
        // cos the upward y offset; for i=1 (20°) and inner radius R the ray starts at (w/2 +
        // 0.342R, w/2 − 0.940R), and both centre coordinates use width/2.
        for (int i = 0; i < rayNum; i++) {
        	canvas.drawLine(
        			width / 2 + (int) ((radius + mStartX) * Math.sin(i * 20 * Math.PI / 180)),
        			width / 2 - (int) ((radius + mStartX) * Math.cos(i * 20 * Math.PI / 180)), 
        			width / 2 + (int) ((radius + mStartX + mLength) * Math.sin(i * 20 * Math.PI / 180)), 
        			width / 2 - (int) ((radius + mStartX + mLength) * Math.cos(i * 20 * Math.PI / 180)), mPaint);
        }
    }

    public void setUpAnimation() {
        // With a single target value the animator reads its start value through mStartProperty.get
        // when it starts, so a first run goes from 0 to 30dp and a later run begins wherever the
        // last one stopped.
        mStartAnimator = ObjectAnimator.ofFloat(this, mStartProperty, new float[] { DeviceManager.dip2px(AppRuntime.getContext(), 30) });
        mStartAnimator.setDuration(700);
        mStartAnimator.setInterpolator(new LinearInterpolator());
        mLengthAnimator = ObjectAnimator.ofFloat(this, mLengthProperty, new float[] { DeviceManager.dip2px(AppRuntime.getContext(), 4) });
        mLengthAnimator.setDuration(700);
        mLengthAnimator.setInterpolator(new LinearInterpolator());
        mLengthAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the length animator has this listener; cancelling a running animator also
				// ends it, so stop() can trigger this callback as well.
				if (mFinishAnim != null) mFinishAnim.finishAnim();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
    }

    public void setStart(Float startX) {
        mCurrentStart = startX;
        mStartX = startX.intValue();
        invalidate();
    }
    
    public void setLength(Float length) {
    	mCurrentLength = length;
    	// Inverts the animated value: length 0 gives a 4dp ray, 2dp gives a 2dp ray and the final
    	// 4dp gives 0.
    	mLength = DeviceManager.dip2px(AppRuntime.getContext(), 4) - length.intValue();
    	invalidate();
    }

    /**
     * Lets ObjectAnimator read and write the "start" value; get supplies the value an animation
     * begins from.
     */
    Property<SpreadView, Float> mStartProperty = new Property<SpreadView, Float>(Float.class, "start") {
        @Override
        public Float get(SpreadView object) {
            return object.getCurrentStart();
        }

        @Override
        public void set(SpreadView object, Float value) {
            object.setStart(value);
        }
    };
    Property<SpreadView, Float> mLengthProperty = new Property<SpreadView, Float>(Float.class, "length") {
        @Override
        public Float get(SpreadView object) {
            return object.getCurrentLength();
        }

        @Override
        public void set(SpreadView object, Float value) {
            object.setLength(value);
        }
    };

    public float getCurrentStart() {
        return mCurrentStart;
    }
    
    public float getCurrentLength() {
        return mCurrentLength;
    }

    
    @Override
    public void start() {
    	// Both animators share duration and interpolator, so they move in step and finish
    	// together.
    	mStartAnimator.start();
    	mLengthAnimator.start();
    }
    
    @Override
    public void stop() {
    	mStartAnimator.cancel();
    	mLengthAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
