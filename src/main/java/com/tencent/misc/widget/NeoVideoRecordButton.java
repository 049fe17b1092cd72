/*
 * Renders a circular record button whose ring fills clockwise with recording time and which
 * animates while held. Three ring entries are handed to the RingView base in the constructor: the
 * outer ring, a pulsing wave and a center circle. Animator update listeners change their radius,
 * thickness and color and request a redraw. A touch down notifies the listener and plays a 400 ms
 * grow animation followed by an endlessly repeating wave. Release, cancel, or updateProgress
 * reaching 10 s calls stopRecord, which resets the ring and animates the sizes back over 200 ms.
 */
package com.tencent.misc.widget;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NeoVideoRecordButton extends RingView implements View.OnTouchListener {

    /**
     * Pixel sizes converted from dp at construction; the plain names are the idle sizes and the
     * _END names are the sizes reached while recording.
     */
    final int BORDER_OUT_RADIUS;
    final int RING_WIDTH;
    final int CENTER_CIRCLE_RADIUS;
    final int BORDER_OUT_RADIUS_END;
    final int RING_WIDTH_END;
    final int CENTER_CIRCLE_RADIUS_END;

    public float mProgress = 0.0f;
    public DrawInfo mRingInfoRing;
    public DrawInfo mDrawInfoCenterWave;
    public DrawInfo mDrawInfoCenter;
    public ValueAnimator mStartAnimator;
    public ValueAnimator mCenterAnimator;
    public AnimatorSet mStartAnimatorSet;
    public ValueAnimator mEndAnimator;

    /**
     * Recording time in ms that maps to a full ring; updateProgress stops recording at or past it.
     */
    private final int MAX_RECORD_TIME = 10000;//10s
    private long mRecordTime;
    private int mTimeLast = -1;
    private ICameraVideoRecordListener mCameraVideoRecordListener;

    // 是否收集触屏数据
    private boolean mTouchEnable = true;
    /**
     * Ring angles in degrees: progress 0 starts at -90, and a full 360 sweep ends at 270.
     */
    public static final int ANGLE_START = -90;
    public static final int ANGLE_END = 270;


    /**
     * 带中心圆的摄像录制按钮
     */
    public static final int RECORD_WITH_CENTER = 0;

    /**
     * 不带中心圆的摄像录制按钮
     */
    public static final int RECORD_WITHOUT_CENTER = 1;

    /**
     * 摄像录制按钮绘制样式
     */
    private volatile int mRecordStyle = RECORD_WITH_CENTER;

    public NeoVideoRecordButton(Context context) {
        this(context, null);
    }

    public NeoVideoRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);

        // dip2px rounds to the nearest pixel; at density 3 the 37.5 dp border becomes 112.5 + 0.5,
        // so 113 px.
        BORDER_OUT_RADIUS = dip2px(context, 37.5f);
        RING_WIDTH = dip2px(context, 6);
        CENTER_CIRCLE_RADIUS = dip2px(context, 1);

        BORDER_OUT_RADIUS_END = dip2px(context, 45.5f);
        RING_WIDTH_END = dip2px(context, 6);
        CENTER_CIRCLE_RADIUS_END = dip2px(context, 31.8f);

        // Entries are added to the base in this order: ring, wave, center.
        mRingInfoRing = new DrawInfo(ANGLE_START, ANGLE_END, BORDER_OUT_RADIUS, 0, RING_WIDTH, 0,
                0xFF05D380, 0xFFFFFFFF, Paint.Style.STROKE);
        super.addDrawInfo(mRingInfoRing);
        mDrawInfoCenterWave = new DrawInfo(ANGLE_START, ANGLE_END, 1, 0, 1, 0, 0x40FFFFFF, 0, Paint.Style.FILL);
        super.addDrawInfo(mDrawInfoCenterWave);
        mDrawInfoCenter = new DrawInfo(ANGLE_START, ANGLE_END, CENTER_CIRCLE_RADIUS, 0, 1, 0, 0xFFFFFFFF, 0,
                Paint.Style.FILL);
        super.addDrawInfo(mDrawInfoCenter);

        mStartAnimator = new ValueAnimator();
        // Over 400 ms the border grows from 37.5 to 45.5 dp, the ring width stays at 6 dp, the
        // center radius grows from 1 to 31.8 dp, and the center color moves from white to the
        // ring's color.
        mStartAnimator.setValues(PropertyValuesHolder.ofObject("border", new IntEvaluator(), BORDER_OUT_RADIUS,
                BORDER_OUT_RADIUS_END), PropertyValuesHolder.ofObject("ring", new IntEvaluator(), RING_WIDTH,
                RING_WIDTH_END), PropertyValuesHolder.ofObject("center", new IntEvaluator(), CENTER_CIRCLE_RADIUS,
                CENTER_CIRCLE_RADIUS_END), PropertyValuesHolder.ofObject("color", new ArgbEvaluator(), 0xFFFFFFFF,
                0xFF05D380));
        mStartAnimator.setDuration(400);
        mStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRingInfoRing.setRadius((Integer) animation.getAnimatedValue("border"), 0);
                mRingInfoRing.setThickness((Integer) animation.getAnimatedValue("ring"), 0);
                mDrawInfoCenter.setRadius((Integer) animation.getAnimatedValue("center"), 0);
                mDrawInfoCenter.mRingColorForeground = (Integer) animation.getAnimatedValue("color");
                safeInvalidate();
            }
        });
        mCenterAnimator = new ValueAnimator();
        // The wave grows from radius 1 to the grown border less the ring width. Its five evenly
        // spaced color keyframes keep it transparent for the first half of its fraction, bring it
        // to about half alpha at three quarters, and fade it out by the end.
        mCenterAnimator.setValues(PropertyValuesHolder.ofObject("radius", new IntEvaluator(), 1,
                BORDER_OUT_RADIUS_END - RING_WIDTH), PropertyValuesHolder.ofObject("color", new ArgbEvaluator(),
                0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0x7FFFFFFF, 0x00FFFFFF));
        mCenterAnimator.setInterpolator(new DecelerateInterpolator());
        mCenterAnimator.setDuration(1500);
        mCenterAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCenterAnimator.setRepeatMode(ValueAnimator.RESTART);
        mCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawInfoCenterWave.setRadius((Integer) animation.getAnimatedValue("radius"), 0);
                mDrawInfoCenterWave.mRingColorForeground = (Integer) animation.getAnimatedValue("color");
                safeInvalidate();
            }
        });
        mStartAnimatorSet = new AnimatorSet();
        // The wave loop starts only after the 400 ms grow finishes.
        mStartAnimatorSet.play(mStartAnimator).before(mCenterAnimator);

        // stopRecord sets the values each time from the current sizes and color, so the shrink
        // starts from wherever the drawing is.
        mEndAnimator = new ValueAnimator();
        mEndAnimator.setDuration(200);
        mEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRingInfoRing.setRadius((Integer) animation.getAnimatedValue("border"), 0);
                mRingInfoRing.setThickness((Integer) animation.getAnimatedValue("ring"), 0);
                mDrawInfoCenter.setRadius((Integer) animation.getAnimatedValue("center"), 0);
                mDrawInfoCenter.mRingColorForeground = (Integer) animation.getAnimatedValue("color");
                safeInvalidate();
            }
        });

        // Puts the ring's end angle at ANGLE_START and hides the center and wave until recording
        // starts.
        setProgress(mProgress);
        mDrawInfoCenter.disableDraw();
        mDrawInfoCenterWave.disableDraw();
    }

    /**
     * 是否响应触摸事件
     *
     * @param enable true表示响应camera
     */
    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    public interface ICameraVideoRecordListener {
        /**
         * Called when start recording video
         */
        void onStartRecord();

        /**
         * Called when finish recording video cause's by user's finish
         */
        void onFinishRecord();
    }

    /*
     * Public method to update recordButton progress
     */
    public void updateProgress(long time) {
        mRecordTime = time;

        // This path stops the animation but does not call onFinishRecord; only touch release does.
        // Animators run on the main thread, so a call from another thread posts the stop there.
        if (mRecordTime >= MAX_RECORD_TIME) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                stopRecord();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                });
            }
        } else {
            // For example, 2500 ms gives 0.25, a 90 degree sweep and an end angle of 0.
            setProgress(mRecordTime / (float) MAX_RECORD_TIME);
        }

    }

    /**
     * The method to add listener to this record button
     */
    public void setCameraVideoRecordListener(ICameraVideoRecordListener listener) {
        mCameraVideoRecordListener = listener;
    }

    /**
     * 设置摄像录制按钮绘制样式
     *
     * @param recordStyle recordStyle: RECORD_WITH_CENTER,RECORD_WITHOUT_CENTER
     */
    public void setRecordStyle(int recordStyle) {
        mRecordStyle = recordStyle;
    }

    /**
     * The center and wave stay hidden, but the same animator set runs so the ring still grows.
     */
    private void startRecordWithoutCenter() {
        mDrawInfoCenter.disableDraw();
        mDrawInfoCenterWave.disableDraw();
        mStartAnimatorSet.start();
    }

    private void startRecordWithCenter() {
        mDrawInfoCenter.enableDraw();
        mDrawInfoCenterWave.enableDraw();
        mStartAnimatorSet.start();
    }

    /**
     * Hides the center and wave and ends the start set before reading the current ring and center
     * values, which become the start of the 200 ms return to the idle sizes and white.
     */
    public void stopRecord() {
        setProgress(0);
        mDrawInfoCenter.disableDraw();
        mDrawInfoCenterWave.disableDraw();
        mStartAnimatorSet.end();
        mEndAnimator.setValues(PropertyValuesHolder.ofObject("border", new IntEvaluator(), mRingInfoRing.mRadius,
                BORDER_OUT_RADIUS), PropertyValuesHolder.ofObject("ring", new IntEvaluator(), mRingInfoRing.mThickness,
                RING_WIDTH), PropertyValuesHolder.ofObject("center", new IntEvaluator(), mDrawInfoCenter.mRadius,
                CENTER_CIRCLE_RADIUS), PropertyValuesHolder.ofObject("color", new ArgbEvaluator(),
                mDrawInfoCenter.mRingColorForeground, 0xFFFFFFFF));
        mEndAnimator.start();
    }

    private void setProgress(float progress) {
        mProgress = progress;
        // Only the ring's end angle changes; its start stays at ANGLE_START.
        mRingInfoRing.mAngleEnd = getAngleByProgress(mProgress);
        safeInvalidate();
    }

    private void safeInvalidate() {
        // invalidate must run on the main thread, and postInvalidate queues it from any other
        // thread, so setProgress can be driven by updateProgress off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.invalidate();
        } else {
            super.postInvalidate();
        }
    }

    private int getAngleByProgress(float progress) {
        // Zero or negative progress gives an empty sweep, and progress above 1 wraps once, so 1.25
        // maps like 0.25 to an end angle of 0.
        if (progress <= 0.0f) {
            return ANGLE_START;
        }
        if (progress > 1.0f) {
            progress -= 1.0f;
        }
        int degree = (int) (360 * progress);
        return degree + ANGLE_START;
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = getDensity(context);
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        // While disabled, every event is consumed without starting or stopping anything.
        if (!mTouchEnable) {
            return true;
        }
        // ACTION_MASK strips the pointer index, so extra-finger down and up events match none of
        // these cases.
        switch ((evt.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                // The listener hears about the start before the animation begins.
                if (mCameraVideoRecordListener != null) {
                    mCameraVideoRecordListener.onStartRecord();
                }
                if (RECORD_WITH_CENTER == mRecordStyle) {
                    startRecordWithCenter();
                } else {
                    startRecordWithoutCenter();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like a release: the button resets and the listener is told
                // recording finished.
                stopRecord();
                if (mCameraVideoRecordListener != null) {
                    mCameraVideoRecordListener.onFinishRecord();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
