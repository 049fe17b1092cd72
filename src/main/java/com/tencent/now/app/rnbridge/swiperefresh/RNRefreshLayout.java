/*
 * Implements pull-to-refresh as a ViewGroup holding a fixed-size header it creates itself plus one
 * content child; both are shifted together with offsetTopAndBottom rather than laid out again. A
 * vertical drag is intercepted only while the content cannot scroll further up; its travel is
 * halved and mapped through a resistance curve to a header position. Releasing past the threshold
 * animates the header fully into view and enters the refreshing state; otherwise the header
 * animates back out of sight. currentOffset tracks the header's top, and every shift reports the
 * visible header height to an OnRefreshListener, which also gets threshold changes and onRefresh
 * once a refresh animation ends. While refreshing, touches are consumed and not passed to
 * children.
 */
package com.tencent.now.app.rnbridge.swiperefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.tencent.misc.utils.DeviceManager;

@SuppressLint("ClickableViewAccessibility")
public class RNRefreshLayout extends ViewGroup {

    /**
     * Reads the standard enabled attribute so XML can turn pulling off; defaults to enabled.
     */
    private static final int[] ENABLED_ATTRS = new int[]{android.R.attr.enabled};
    private OnRefreshListener refreshListener;
    private boolean refreshing = false;
    private int touchSlop;

    private View contentView;
    private RefreshHeaderLayout headerView;
    private final DecelerateInterpolator interpolator;
    /**
     * Distance the halved finger travel must exceed to trigger a refresh; 50dp once the first
     * measure has run, 0 before that.
     */
    private float totalDragDistance;
    private float initialMotionY;
    private boolean hasMeasured = false;
    private int headerWidth;
    private int headerHeight;
    /**
     * -1 means no pointer is tracked; the move handling in onInterceptTouchEvent and the release
     * handling both bail out on it.
     */
    private int activePointerId = -1;
    private boolean isBeingDragged;
    /**
     * Halved drag distance at which dragPercent reaches 1; set equal to maxDragDistance (192dp) in
     * the constructor.
     */
    private float scaleDistance = -1;
    /**
     * Header top when fully hidden: minus the header's measured height, fixed on the first
     * measure.
     */
    protected int startOffset;
    /**
     * Header top that an offset or reset animation starts from; both animations read it on every
     * frame.
     */
    protected int animationFromOffset;
    private float maxDragDistance;
    /**
     * Current top of the header, re-read from headerView.getTop() after each shift.
     */
    private int currentOffset;
    /**
     * Whether the end of the next refresh animation should call onRefresh; true for user pulls and
     * setRefreshing(true), false when setRefreshingState is called with notify false.
     */
    private boolean notifyRefresh;

    public RNRefreshLayout(Context context) {
        this(context, null);
    }

    public RNRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        interpolator = new DecelerateInterpolator(2f);
        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();

        // Header spans the full screen width and is 50dp tall, the same as totalDragDistance, so a
        // fully revealed header sits exactly at the threshold.
        final int screenWidth = DeviceManager.getScreenWidth(getContext());
        final int headerViewWidth = screenWidth;
        final int headerViewHeight = DeviceManager.dip2px(50f);

        headerWidth = headerViewWidth;
        headerHeight = headerViewHeight;
        addHeaderView();

        maxDragDistance = DeviceManager.dip2px(192f);
        scaleDistance = maxDragDistance;
    }

    /**
     * Replaces the header's content with headView filling it; a null headView is ignored.
     */
    public void setHeaderView(View headView) {
        if (headView != null && headerView != null) {
            headerView.removeAllViews();
            LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.addView(headView, layoutParams);
        }
    }

    private void addHeaderView() {
        headerView = new RefreshHeaderLayout(getContext());
        headerView.setVisibility(View.GONE);
        addView(headerView);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Starting a refresh moves header and content straight to the refreshing position, then runs a
     * 10 ms no-op animation whose end calls finishAnimation, which fires onRefresh. Any other
     * call, including stopping, goes through setRefreshingState without notifying, and a repeated
     * true does nothing. Before the first measure, totalDragDistance and startOffset are still 0.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            // Example: a 50dp header gives startOffset -50dp and totalDragDistance 50dp, so
            // endTarget is 0 and the header is fully shown.
            int endTarget = (int) (totalDragDistance + startOffset);
            setTargetOffsetTopAndBottom(endTarget - currentOffset);
            notifyRefresh = true;
            startAnimationWithListener(endAnimationListener);
        } else {
            setRefreshingState(refreshing, false /* notify */);
        }
    }

    /**
     * The empty animation exists only to get an end callback through RefreshHeaderLayout once the
     * view system has run it.
     */
    private void startAnimationWithListener(Animation.AnimationListener listener) {
        headerView.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
            }
        };
        animation.setDuration(10);
        if (listener != null) {
            headerView.setRefreshAnimationListener(listener);
        }
        headerView.clearAnimation();
        headerView.startAnimation(animation);
    }

    /**
     * Does nothing when the state is unchanged. Entering refresh animates the header to fully
     * shown and leaving animates it back to startOffset; both end in finishAnimation via
     * endAnimationListener.
     */
    private void setRefreshingState(boolean refreshingState, final boolean notify) {
        if (refreshing != refreshingState) {
            notifyRefresh = notify;
            ensureContentView();
            refreshing = refreshingState;
            if (refreshing) {
                animateToOffset(currentOffset, endAnimationListener);
            } else {
                animateBackToStart(currentOffset, endAnimationListener);
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Caches the first child that is not the header; once found, it is not looked up again.
     */
    private void ensureContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(headerView)) {
                    contentView = child;
                    break;
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.i("RNRefreshLayout", "call onLayout");
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (contentView == null) {
            ensureContentView();
        }
        if (contentView == null) {
            return;
        }
        // Content sits directly below the header: at rest currentOffset equals minus the header
        // height, so the content's top is just the top padding.
        int offset = currentOffset + headerView.getMeasuredHeight();
        final View child = contentView;
        int childLeft = getPaddingLeft();
        int childTop = offset + getPaddingTop();
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
        int headViewWidth = headerView.getMeasuredWidth();
        int headViewHeight = headerView.getMeasuredHeight();
        // The header is centred horizontally with its top at currentOffset, so it lies above the
        // visible area when hidden.
        headerView.layout(width / 2 - headViewWidth / 2, currentOffset,
                width / 2 + headViewWidth / 2, currentOffset + headViewHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("RNRefreshLayout", "call onMeasure");
        if (contentView == null) {
            ensureContentView();
        }
        if (contentView == null) {
            return;
        }
        // Content fills the padded area exactly; the header always gets its fixed headerWidth by
        // headerHeight.
        contentView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));

        headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));

        // Offsets depend on the measured header height, so they are set once here; a refresh
        // requested earlier places the header at the refreshing position.
        if (!hasMeasured) {
            hasMeasured = true;
            startOffset = -headerView.getMeasuredHeight();
            totalDragDistance = DeviceManager.dip2px(50f);
            currentOffset = refreshing ? (int) (totalDragDistance + startOffset) : startOffset;
            notifyOffsetChanged();
        }
    }

    /**
     * A pull may start only in this state.
     */
    public boolean isContentAtTop() {
        return !ViewCompat.canScrollVertically(contentView, -1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing, the short-circuit skips super.dispatchTouchEvent, so every event is
        // consumed here and children receive none.
        if (isRefreshing() || super.dispatchTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    /**
     * Left empty, so children cannot stop this layout from intercepting a pull, and the request is
     * not passed on to ancestors.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureContentView();
        int action = MotionEventCompat.getActionMasked(ev);
        // Only a pull can be intercepted; when the layout is disabled, refreshing, or its content
        // is scrolled away from the top, the child keeps the gesture.
        if (!isEnabled() || refreshing || !isContentAtTop()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Snaps header and content back to the hidden position at the start of each
                // gesture.
                setTargetOffsetTopAndBottom(startOffset - headerView.getTop());
                activePointerId = MotionEventCompat.getActionIndex(ev);
                isBeingDragged = false;
                float initialY = getMotionEventY(ev);
                // -1 is the marker getMotionEventY returns when no pointer index is available.
                if (initialY == -1) {
                    return false;
                }
                initialMotionY = initialY;
            }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    return false;
                }
                float y = getMotionEventY(ev);
                if (y == -1) {
                    return false;
                }
                final float yDiff = y - initialMotionY;
                // Only a downward move beyond the touch slop starts a drag; from then on this
                // method returns true and later events go to onTouchEvent.
                if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
            }
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;

        }
        return isBeingDragged;
    }

    private float getMotionEventY(MotionEvent event) {
        int index = MotionEventCompat.getActionIndex(event);
        if (index < 0) {
            return -1;
        }
        return event.getY(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        // Same gate as interception, except that refreshing is not checked, since
        // dispatchTouchEvent already swallows events in that state.
        if (!isEnabled() || !isContentAtTop()) {
            return false;
        }

        return handleTouchAction(event, action);
    }

    private boolean handleTouchAction(MotionEvent event, int action) {
        int pointerIndex;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Pointer 0 becomes the tracked pointer; initialMotionY keeps the value recorded
                // by onInterceptTouchEvent.
                activePointerId = event.getPointerId(0);
                isBeingDragged = false;
                break;
            // A newly pressed finger takes over tracking.
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = MotionEventCompat.getActionIndex(event);
                activePointerId = event.getPointerId(pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = event.getY(pointerIndex);
                if (!isBeingDragged && y - initialMotionY > touchSlop) {
                    isBeingDragged = true;
                }
                // Finger travel is halved so the pull feels resistant.
                final float yDiff = (y - initialMotionY) * 0.5f;

                if (isBeingDragged) {
                    // Moving above the start point makes this negative, and the event is then not
                    // consumed.
                    float originalDragPercent = yDiff / scaleDistance;
                    if (originalDragPercent < 0) {
                        return false;
                    }
                    float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
                    float extraOS = Math.abs(yDiff) - scaleDistance;
                    float slingshotDist = maxDragDistance * 2;

                    // Worked example with maxDragDistance 192dp and startOffset -50dp: yDiff 100dp
                    // gives dragPercent 0.52 and no tension, so targetY = 100 - 50 = 50dp. yDiff
                    // 288dp gives dragPercent 1, extraOS 96dp, tensionSlingshotPercent 0.5,
                    // tensionPercent about 0.219 and extraMove about 84dp, so targetY is about 192
                    // + 84 - 50 = 226dp.
                    float tensionSlingshotPercent = Math.max(0, (Math.min(extraOS, slingshotDist))
                            / (maxDragDistance));
                    // tensionSlingshotPercent lies in 0..2, so tensionPercent rises from 0 to at
                    // most 0.5 and extraMove to at most maxDragDistance.
                    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - (Math.pow(
                            (tensionSlingshotPercent / 4), 2))) * 2f;
                    float extraMove = maxDragDistance * tensionPercent * 2;

                    int targetY = (int) ((maxDragDistance * dragPercent) + extraMove) + startOffset;
                    if (headerView.getVisibility() != View.VISIBLE) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    // Reported on every move, not only when the threshold is crossed.
                    if (yDiff < totalDragDistance) {
                        if (refreshListener != null) {
                            refreshListener.onPullThresholdChanged(false);
                        }
                    } else if (refreshListener != null) {
                        refreshListener.onPullThresholdChanged(true);
                    }
                    // Shifts by the difference so the header top lands exactly on targetY.
                    setTargetOffsetTopAndBottom(targetY - currentOffset);
                }

                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointerId == -1) {
                    return false;
                }

                final int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Uses the same halving as the move handling, so the release test matches the drag
                // position shown.
                final float overscrollTop = (event.getY(index) - initialMotionY) * 0.5f;
                isBeingDragged = false;
                // Past the threshold, the layout enters refresh and onRefresh fires once the
                // header reaches its place; otherwise the header slides back and finishAnimation
                // hides it.
                if (overscrollTop > totalDragDistance) {
                    setRefreshingState(true /* refreshing */, true /* notify */);
                } else {
                    refreshing = false;
                    Animation.AnimationListener callback = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            finishAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    };

                    animateBackToStart(currentOffset, callback);
                }
                activePointerId = -1;
                return false;
        }

        return true;
    }

    /**
     * Animates the header top from animationFromOffset to totalDragDistance minus the header
     * height, which is 0 for a 50dp header (fully shown); each frame shifts by the difference from
     * the header's current top.
     */
    private final Animation offsetAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {

            int targetTop = (int) (totalDragDistance - Math.abs(startOffset));
            int marginTop = (int) ((targetTop - animationFromOffset) * interpolatedTime) + animationFromOffset;
            int targetY = marginTop - headerView.getTop();
            setTargetOffsetTopAndBottom(targetY);
        }

        @Override
        public void setAnimationListener(Animation.AnimationListener listener) {
            super.setAnimationListener(listener);
        }
    };

    /**
     * The parameter shadows the field of the same name; it only seeds animationFromOffset.
     */
    private void animateToOffset(int currentOffset, Animation.AnimationListener listener) {
        animationFromOffset = currentOffset;
        offsetAnimation.reset();
        offsetAnimation.setDuration(200L);
        offsetAnimation.setInterpolator(interpolator);
        if (listener != null) {
            headerView.setRefreshAnimationListener(listener);
        }
        headerView.clearAnimation();
        headerView.startAnimation(offsetAnimation);
    }

    /**
     * Interpolates from animationFromOffset back to startOffset; for example, from 80 to -150 px,
     * halfway gives 80 + (-230 * 0.5) = -35 px.
     */
    private final Animation resetAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int marginTop = animationFromOffset +
                    (int) ((startOffset - animationFromOffset)
                            * interpolatedTime);
            int targetY = marginTop - headerView.getTop();
            setTargetOffsetTopAndBottom(targetY);
        }
    };

    /**
     * Shared end handler for the animations that start and stop a refresh.
     */
    private Animation.AnimationListener endAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finishAnimation();
        }
    };

    /**
     * Runs when an animation ends. While refreshing, it calls onRefresh only if notifyRefresh is
     * set; otherwise it hides the header and snaps everything back to startOffset. Either way the
     * listener gets the final offset.
     */
    private void finishAnimation() {
        if (refreshing) {
            if (notifyRefresh && refreshListener != null) {
                Log.i("RNRefreshLayout", "performRefresh: call onRefresh");
                refreshListener.onRefresh();
            }
        } else {
            headerView.setVisibility(View.GONE);
            setTargetOffsetTopAndBottom(startOffset - currentOffset);
        }
        currentOffset = headerView.getTop();
        notifyOffsetChanged();
    }

    private void animateBackToStart(final int offset, Animation.AnimationListener listener) {
        animationFromOffset = offset;

        resetAnimation.reset();
        resetAnimation.setDuration(200L);
        resetAnimation.setInterpolator(interpolator);
        if (listener != null) {
            headerView.setRefreshAnimationListener(listener);
        }
        headerView.clearAnimation();
        headerView.startAnimation(resetAnimation);
        // The delay matches the 200 ms animation, so the children are laid out at rest after it
        // ends, unless a refresh or drag has started in between.
        postLayoutDelayed(200);
    }

    /**
     * Header and content always move by the same delta, which keeps the content just below the
     * header; bringToFront makes the header draw over the content.
     */
    private void setTargetOffsetTopAndBottom(int offset) {
        headerView.bringToFront();
        headerView.offsetTopAndBottom(offset);
        if (contentView != null) {
            contentView.offsetTopAndBottom(offset);
        }
        currentOffset = headerView.getTop();
        notifyOffsetChanged();
    }

    private void notifyOffsetChanged() {
        // Reports the visible header height: 0 when the header is hidden at startOffset, the full
        // header height when it is fully shown.
        int offset = currentOffset + headerView.getHeight();
        if (refreshListener != null) {
            refreshListener.onOffsetChanged(offset);
        }
    }

    public void postLayoutDelayed(int time) {
        // A Handler built this way binds to the calling thread's Looper, so this has to run on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !isBeingDragged) {
                    layoutChildren();
                }
            }
        }, time);
    }

    /**
     * Places the content at the padded top with its current size, and the header in the band just
     * above it, from minus its height to 0.
     */
    public void layoutChildren() {
        int width = getMeasuredWidth();
        final View child = contentView;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
        int headViewWidth = headerView.getMeasuredWidth();
        int headViewHeight = headerView.getMeasuredHeight();
        headerView.layout(width / 2 - headViewWidth / 2, -headViewHeight,
                width / 2 + headViewWidth / 2, 0);
    }

    /**
     * When the tracked pointer lifts, tracking moves to whichever of the first two pointer indices
     * did not lift.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Header container that forwards the view's own animation start and end to the listener set
     * last; that is how the layout learns an animation has finished.
     */
    class RefreshHeaderLayout extends FrameLayout {

        public RefreshHeaderLayout(Context context) {
            super(context);
        }

        private Animation.AnimationListener animationListener;

        public void setRefreshAnimationListener(Animation.AnimationListener listener) {
            animationListener = listener;
        }

        @Override
        public void onAnimationStart() {
            super.onAnimationStart();
            if (animationListener != null) {
                animationListener.onAnimationStart(getAnimation());
            }
        }

        @Override
        public void onAnimationEnd() {
            super.onAnimationEnd();
            if (animationListener != null) {
                animationListener.onAnimationEnd(getAnimation());
            }
        }
    }

    /**
     * onPullThresholdChanged reports whether the halved pull has reached totalDragDistance;
     * onOffsetChanged receives the visible header height in pixels.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onPullThresholdChanged(boolean ready);
        void onOffsetChanged(int offset);
    }
}
