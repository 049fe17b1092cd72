/*
 * A text view that scrolls its own text horizontally through posted steps. It reports itself as
 * never focused or selected. startScroll measures the text and posts itself as a Runnable after
 * 1200 ms. Each run moves the scroll by marqueeVelocity pixels and reposts after 10 ms until the
 * text's right end reaches the view's right edge. At that point it stops, replaces the scroll with
 * an equal negative left margin, and calls the completion listener. Text that already fits reports
 * completion immediately. reset clears the margin and the measurement, while stopScroll and
 * detaching cancel pending steps.
 */
package com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Description: 小时榜 跑马灯 控件
 */
public class HourRankMarqueeTextView extends android.support.v7.widget.AppCompatTextView implements Runnable
{
    /**
     * Measured on the first draw and again when the marquee starts; cleared by reset().
     */
    private int textWidth;
    /**
     * Makes onDraw measure only once until reset clears it. Text set afterwards keeps the old
     * width until startScroll measures again.
     */
    private boolean textWidthMeasured = false;
    /**
     * Set when the end is reached or by stopScroll and detach. run then returns without scrolling,
     * but only after the fit check.
     */
    private boolean stopped = false;
    /**
     * Pixels scrolled so far in the current pass. It is back to 0 after every stop, end or reset.
     */
    private int scrollOffset;
    private OnMarqueeCompleteListener completeListener;
    private int repeatLimit = 1;
    /**
     * Pixels per step. At the 10 ms step interval, the default of 1 gives about 100 px per second,
     * ignoring scheduling delay.
     */
    private int marqueeVelocity = 1;

    public interface OnMarqueeCompleteListener
    {
        /**
         * on marquee complete callback
         */
        void onMarqueeComplete();
    }

    public HourRankMarqueeTextView(Context context) {
        this(context, null);
    }

    public HourRankMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourRankMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        repeatLimit = getMarqueeRepeatLimit();
    }

    public OnMarqueeCompleteListener getMarqueeCompleteListener()
    {
        return completeListener;
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener completeListener)
    {
        this.completeListener = completeListener;
    }

    public int getMarqueeVelocity()
    {
        return marqueeVelocity;
    }

    public void setMarqueeVelocity(int velocity)
    {
        this.marqueeVelocity = velocity;
    }

    @Override
    @ViewDebug.ExportedProperty(
            category = "focus"
    )
    public boolean isFocused() {
        // Always false, and isSelected below is likewise always false, whatever the real focus or
        // selection state.
        return false;
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!textWidthMeasured){
            textWidth = getTextWidth();
            textWidthMeasured = true;
        }
    }

    public int getTextWidth() {
        // The width of the whole text in this paint, in pixels, truncated to int. Padding is not
        // included.
        return (int) getPaint().measureText(getText().toString());
    }

    @Override
    public void run() {
        // Text no wider than the view needs no scroll, and the listener is told at once. A width
        // of 0, meaning not yet measured, also lands here.
        if(textWidth <= getWidth()){
            if(completeListener != null){
                completeListener.onMarqueeComplete();
            }
            return;
        }
        if (stopped) {
            return;
        }
        scrollOffset += marqueeVelocity;
        scrollTo(scrollOffset, 0);
        int width = this.getWidth();
        // For example, with a width of 200 and textWidth of 350, the pass ends once scrollX
        // reaches 150. At velocity 1 that is 150 steps, about 1.5 s after the first 1200 ms delay.
        if(textWidth != 0 && this.getScrollX() >= (textWidth - width)){
            stopped = true;
            scrollOffset = 0;
            // The scroll goes back to 0 and the left margin becomes width minus textWidth (−150 in
            // the example), so the text keeps its position on screen. Any parent other than
            // FrameLayout or LinearLayout is cast to RelativeLayout params.
            if (getLayoutParams() instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
                if (lp != null){
                    lp.setMargins(width -textWidth,0,0,0);
                    this.setLayoutParams(lp);
                    scrollTo(scrollOffset, 0);
                }

            }else if (getLayoutParams() instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.getLayoutParams();
                if (lp != null){
                    lp.setMargins(width -textWidth,0,0,0);
                    this.setLayoutParams(lp);
                    scrollTo(scrollOffset, 0);
                }
            }else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
                if (lp != null){
                    lp.setMargins(width -textWidth,0,0,0);
                    this.setLayoutParams(lp);
                    scrollTo(scrollOffset, 0);
                }
            }
            //滚动完毕通知监听者
            if(completeListener != null){
                completeListener.onMarqueeComplete();
            }
        }else{
            // Not at the end yet, so the next step runs in 10 ms.
            postDelayed(this, 10);
        }
    }

    /**
     * Measures the current text and redraws; the first step runs 1200 ms later.
     */
    private void startScroll() {
        stopped = false;
        // Removing first keeps repeated starts from running two step chains at once, which would
        // scroll twice as fast.
        removeCallbacks(this);
        textWidth = getTextWidth();
        textWidthMeasured = true;
        // Remeasures and redraws before the delayed first step, so run compares against the
        // current text.
        invalidate();
        scrollOffset = 0;
        postDelayed(this, 1200);
    }

    /**
     * stop marquee
     */
    public void stopScroll() {
        // Cancels pending steps and scrolls back to 0. A margin set at the end of a pass stays
        // until reset.
        removeCallbacks(this);
        stopped = true;
        scrollOffset = 0;
        scrollTo(scrollOffset, 0);
    }

    /**
     * restart marquee
     */
    public void restartScroll() {
        scrollOffset = 0;
        startScroll();
    }

    /**
     * reset TextView offset
     */
    public void reset(){
        // Undoes everything a finished pass left behind, including the negative margin, so the
        // next startScroll begins from the left edge. onDraw remeasures on the next draw.
        stopped = false;
        scrollOffset = 0;
        textWidth = 0;
        textWidthMeasured = false;
        scrollTo(scrollOffset, 0);
        if (getLayoutParams() instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
            if (lp != null){
                lp.setMargins(0,0,0,0);
                this.setLayoutParams(lp);
            }

        }else if (getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.getLayoutParams();
            if (lp != null){
                lp.setMargins(0,0,0,0);
                this.setLayoutParams(lp);
            }
        }else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
            if (lp != null){
                lp.setMargins(0,0,0,0);
                this.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels pending steps and drops the listener. After reattaching, the listener must be
        // set again before completion is reported.
        removeCallbacks(this);
        stopped = true;
        scrollOffset = 0;
        completeListener = null;
        super.onDetachedFromWindow();
    }

}
