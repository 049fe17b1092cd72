/*
 * Draws a pulsing ripple. Thirteen filled white circles sit stacked in the centre of this layout.
 * Each grows from 1x to 1.8x while its alpha fades from 0.4 to 0 over one second. All animators
 * are built once, at construction, and played together in one AnimatorSet, where each circle's
 * start delay staggers the pulses into three bursts. A running flag is shared by start, stop and
 * the set's end listener, so the set restarts itself after each pass until a stop or window
 * detachment clears the flag.
 */
package com.tencent.misc.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.misc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceLinkMicEffect extends RelativeLayout {

    private static final int NORMAL_RIPLE_ANIM_DURATION = 1000;
    private static final int FIRST_ANIM_DELAY_TIME = 500;
    private static final float ONE_FRAME_DURATION = 0.033333335f;

    private static final int SECOND_ANIM_DELAY_TIME = 3266;
    private static final int THIRD_ANIM_DELAY_TIME = 5933;

    /**
     * Final scale on both axes. With the default 35dp radius, a circle grows from a 70dp to a
     * 126dp diameter.
     */
    private float rippleScale = 1.8f;
    /**
     * One square, centred params object is shared by all thirteen circles. Its side is twice the
     * radius.
     */
    private RelativeLayout.LayoutParams rippleParams;
    private AnimatorSet animatorSet;
    /**
     * Each circle adds three animators in stage order (scale X, scale Y, alpha), so the list ends
     * with 39 entries.
     */
    private List<Animator> animatorList;
    /**
     * The end listener reads this flag to decide whether to start another pass. It must be false
     * before the set is ended or cancelled.
     */
    private boolean animationRunning = false;
    private int rippleColor = Color.argb(255, 255, 255, 255);
    /**
     * Holds every circle so startRippleAnimation can make them visible. Each circle is created
     * INVISIBLE.
     */
    private ArrayList<RippleView> rippleViewList = new ArrayList<>();

    public VoiceLinkMicEffect(Context context) {
        this(context, null);
    }

    public VoiceLinkMicEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLinkMicEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void startRippleAnimation() {
        // Ends a pass that is still running, so a repeated call begins a fresh pass from time
        // zero.
        stopRippleAnimation();
        this.animationRunning = true;
        Iterator it = this.rippleViewList.iterator();
        while (it.hasNext()) {
            ((RippleView) it.next()).setVisibility(View.VISIBLE);
        }
        this.animatorSet.start();
        // The listener is replaced, not added. Repeated calls would otherwise stack listeners, and
        // each one would call start again on every end.
        this.animatorSet.removeAllListeners();
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            // AnimatorSet reports onAnimationEnd after a cancel, so clearing the flag here stops
            // that end from restarting the set.
            public void onAnimationCancel(Animator animator) {
                VoiceLinkMicEffect.this.animationRunning = false;
            }

            // A pass ends when its latest child finishes, at 9666 + 1000 = 10666 ms. The restart
            // replays every start delay from zero.
            public void onAnimationEnd(Animator animator) {
                if (VoiceLinkMicEffect.this.animationRunning) {
                    VoiceLinkMicEffect.this.animatorSet.start();
                }
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // The flag is cleared before end(), because end() reports onAnimationEnd and the
            // listener would otherwise start the set again. end() also moves every animator to its
            // end value, alpha 0, so the circles vanish while staying VISIBLE.
            this.animationRunning = false;
            this.animatorSet.end();
        }
    }

    public boolean isRippleAnimationRunning() {
        return this.animationRunning;
    }

    private void init(AttributeSet attrs) {
        // In edit mode no circles or animators are created, and animatorSet stays null.
        if (!isInEditMode()) {
            // default radius: 35dp, rounded to pixels
            float rippleSize = getContext().getResources().getDisplayMetrics().density * 35.0f + 0.5f;
            if (attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceLinkMicEffect);
                // When set, the waveRadius attribute replaces the default. getDimension returns a
                // value already converted to pixels.
                rippleSize = typedArray.getDimension(R.styleable.VoiceLinkMicEffect_waveRadius, rippleSize);
                typedArray.recycle();
            }
            // The radius becomes a diameter and is truncated. At density 2, rippleSize is 70.5, so
            // each circle is laid out at 141 x 141 pixels.
            this.rippleParams = new RelativeLayout.LayoutParams((int) (2.0f * rippleSize), (int) (2.0f * rippleSize));
            // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, so every circle
            // is centred on the same point.
            this.rippleParams.addRule(13, -1);
            this.animatorSet = new AnimatorSet();
            this.animatorList = new ArrayList();
            addAnimStageOne();
            addAnimStageTwo();
            addAnimStageThree();
            // Every animator starts when the set starts. Only the start delays set in the three
            // stage methods spread them out in time.
            this.animatorSet.playTogether(this.animatorList);
        }
    }

    /**
     * Builds the first burst: two circles delayed by i * 500 ms, so they start at 0 and 500 ms.
     * The second pulse begins halfway through the first.
     */
    private void addAnimStageOne() {
        for (int i = 0; i < 2; i++) {
            RippleView rippleView = new RippleView(getContext(), this.rippleColor);
            addView(rippleView, this.rippleParams);
            this.rippleViewList.add(rippleView);
            ObjectAnimator ObjectAnimator_scaleX = ObjectAnimator.ofFloat(rippleView, "ScaleX", new float[]{1.0f, this.rippleScale});
            ObjectAnimator_scaleX.setStartDelay((long) (i * FIRST_ANIM_DELAY_TIME));
            this.animatorList.add(ObjectAnimator_scaleX);
            ObjectAnimator ObjectAnimator_scaleY = ObjectAnimator.ofFloat(rippleView, "ScaleY", new float[]{1.0f, this.rippleScale});
            ObjectAnimator_scaleY.setStartDelay((long) (i * FIRST_ANIM_DELAY_TIME));
            this.animatorList.add(ObjectAnimator_scaleY);
            ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(rippleView, "Alpha", new float[]{0.4f, 0.0f});
            alphaAnima.setStartDelay((long) (i * FIRST_ANIM_DELAY_TIME));
            this.animatorList.add(alphaAnima);
            ObjectAnimator_scaleX.setDuration(1000);
            ObjectAnimator_scaleY.setDuration(1000);
            alphaAnima.setDuration(1000);
        }
    }

    /**
     * Builds the second burst: three circles starting at 3266, 3499 and 3899 ms. Each circle
     * shares one delay across its three animators.
     */
    private void addAnimStageTwo() {
        for (int i = 0; i < 3; i++) {
            RippleView rippleView = new RippleView(getContext(), this.rippleColor);
            addView(rippleView, this.rippleParams);
            this.rippleViewList.add(rippleView);
            ObjectAnimator ObjectAnimator_scaleX = ObjectAnimator.ofFloat(rippleView, "ScaleX", new float[]{1.0f, this.rippleScale});
            this.animatorList.add(ObjectAnimator_scaleX);
            ObjectAnimator ObjectAnimator_scaleY = ObjectAnimator.ofFloat(rippleView, "ScaleY", new float[]{1.0f, this.rippleScale});
            this.animatorList.add(ObjectAnimator_scaleY);
            ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(rippleView, "Alpha", new float[]{0.4f, 0.0f});
            this.animatorList.add(alphaAnima);
            ObjectAnimator_scaleX.setDuration(1000);
            ObjectAnimator_scaleY.setDuration(1000);
            alphaAnima.setDuration(1000);
            if (i == 0) {
                ObjectAnimator_scaleX.setStartDelay(SECOND_ANIM_DELAY_TIME);
                ObjectAnimator_scaleY.setStartDelay(SECOND_ANIM_DELAY_TIME);
                alphaAnima.setStartDelay(SECOND_ANIM_DELAY_TIME);
            } else if (i == 1) {
                ObjectAnimator_scaleX.setStartDelay(3499);
                ObjectAnimator_scaleY.setStartDelay(3499);
                alphaAnima.setStartDelay(3499);
            } else {
                ObjectAnimator_scaleX.setStartDelay(3899);
                ObjectAnimator_scaleY.setStartDelay(3899);
                alphaAnima.setStartDelay(3899);
            }
        }
    }

    /**
     * Builds the third burst: eight circles starting between 5933 and 9666 ms. The last one,
     * ending at 10666 ms, sets the length of a whole pass.
     */
    private void addAnimStageThree() {
        for (int i = 0; i < 8; i++) {
            RippleView rippleView = new RippleView(getContext(), this.rippleColor);
            addView(rippleView, this.rippleParams);
            this.rippleViewList.add(rippleView);
            ObjectAnimator ObjectAnimator_scaleX = ObjectAnimator.ofFloat(rippleView, "ScaleX", new float[]{1.0f, this.rippleScale});
            this.animatorList.add(ObjectAnimator_scaleX);
            ObjectAnimator ObjectAnimator_scaleY = ObjectAnimator.ofFloat(rippleView, "ScaleY", new float[]{1.0f, this.rippleScale});
            this.animatorList.add(ObjectAnimator_scaleY);
            ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(rippleView, "Alpha", new float[]{0.4f, 0.0f});
            this.animatorList.add(alphaAnima);
            ObjectAnimator_scaleX.setDuration(1000);
            ObjectAnimator_scaleY.setDuration(1000);
            alphaAnima.setDuration(1000);
            if (i == 0) {
                ObjectAnimator_scaleX.setStartDelay(THIRD_ANIM_DELAY_TIME);
                ObjectAnimator_scaleY.setStartDelay(THIRD_ANIM_DELAY_TIME);
                alphaAnima.setStartDelay(THIRD_ANIM_DELAY_TIME);
            } else if (i == 1) {
                ObjectAnimator_scaleX.setStartDelay(6433);
                ObjectAnimator_scaleY.setStartDelay(6433);
                alphaAnima.setStartDelay(6433);
            } else if (i == 2) {
                ObjectAnimator_scaleX.setStartDelay(7433);
                ObjectAnimator_scaleY.setStartDelay(7433);
                alphaAnima.setStartDelay(7433);
            } else if (i == 3) {
                ObjectAnimator_scaleX.setStartDelay(7666);
                ObjectAnimator_scaleY.setStartDelay(7666);
                alphaAnima.setStartDelay(7666);
            } else if (i == 4) {
                ObjectAnimator_scaleX.setStartDelay(7999);
                ObjectAnimator_scaleY.setStartDelay(7999);
                alphaAnima.setStartDelay(7999);
            } else if (i == 5) {
                ObjectAnimator_scaleX.setStartDelay(8666);
                ObjectAnimator_scaleY.setStartDelay(8666);
                alphaAnima.setStartDelay(8666);
            } else if (i == 6) {
                ObjectAnimator_scaleX.setStartDelay(9166);
                ObjectAnimator_scaleY.setStartDelay(9166);
                alphaAnima.setStartDelay(9166);
            } else if (i == 7) {
                ObjectAnimator_scaleX.setStartDelay(9666);
                ObjectAnimator_scaleY.setStartDelay(9666);
                alphaAnima.setStartDelay(9666);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the running flag and ends the set, so the end listener cannot restart it once the
        // view has left its window.
        stopRippleAnimation();
    }

    /**
     * One filled circle. Its colour is fixed by the constructor argument, and its size comes from
     * the shared layout params.
     */
    class RippleView extends View {
        Paint paint = new Paint();

        public RippleView(Context context, int rippleColor) {
            super(context);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(rippleColor);
            // startRippleAnimation sets it to VISIBLE.
            setVisibility(View.INVISIBLE);
        }

        public void onDraw(Canvas canvas) {
            // Uses integer half of the shorter side. A 141 x 141 view gives radius 70, so the
            // circle is drawn at (70, 70) and fills the square.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle((float) radius, (float) radius, (float) radius, this.paint);
        }
    }
}
