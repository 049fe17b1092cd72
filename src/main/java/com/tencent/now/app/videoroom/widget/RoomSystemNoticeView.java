/*
 * Shows one system notice as a marquee. prepareScroll measures the text and, when it is wider than
 * the layout width, doubles it with a gap. startScroll reveals the parent and, after 700ms, starts
 * a runnable that moves the draw offset left every 30ms until the end of the text comes into view.
 * fadeOut then hides the parent and tells the listener. onDraw paints the text itself with the
 * paint set in prepareScroll, so prepareScroll must run before anything is drawn. stopScroll
 * cancels every pending step and hides the parent.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;

public class RoomSystemNoticeView
  extends AppCompatTextView
  implements ThreadCenter.HandlerKeyable
{
  private final int MARGIN = DeviceManager.dip2px(12.0F);
  private final int REAL_MARGIN = DeviceManager.dip2px(60.0F);
  private final int SCROLL_ACC = 4;
  private final String TAG = "RoomSystemNoticeView";
  public int color;
  /**
   * Starts as two 12dp margins; the XML constructors replace it with twice the text size.
   */
  private int gap = MARGIN * 2;
  private TextPaint paint;
  private boolean running = false;
  /**
   * Horizontal draw position of the text; negative values move it left. It stays at -1 until
   * prepareScroll sets it to 0.
   */
  private float scrollOffset = -1.0F;
  Runnable scrollRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // When the text is wider than the view, it moves 3px left every 30ms until the offset
      // reaches -(textWidth - width + 2). For example, textWidth 500 and width 300 stop after 68
      // steps at -204, about two seconds. Text that fits waits 2000ms and then fades.
      if (RoomSystemNoticeView.this.textWidth > RoomSystemNoticeView.this.getLayoutParams().width)
      {
        if (RoomSystemNoticeView.this.scrollOffset > -(RoomSystemNoticeView.this.textWidth - RoomSystemNoticeView.this.getLayoutParams().width + 2))
        {
          RoomSystemNoticeView.this.scrollOffset -= 3.0F;
          RoomSystemNoticeView.this.postInvalidate();
          RoomSystemNoticeView.this.postDelayed(this, 30L);
        }
        else
        {
          RoomSystemNoticeView.this.fadeOut();
        }
      }
      else
      {
        // text fits: keep it shown for a while before fading out
        ThreadCenter.postDelayedUITask(RoomSystemNoticeView.this, new Runnable()
        {
          @Override
          public void run()
          {
            RoomSystemNoticeView.this.fadeOut();
          }
        }, 2000L);
      }
    }
  };
  /**
   * Six of these separate the two copies of a long notice.
   */
  private String separator = " ";
  private int separatorWidth;
  private final int showDelay = 700;
  MarqueeStateListener stateListener;
  private int textWidth;
  
  public RoomSystemNoticeView(Context paramContext)
  {
    super(paramContext);
  }
  
  public RoomSystemNoticeView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    updateGap(paramAttributeSet);
  }
  
  public RoomSystemNoticeView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    updateGap(paramAttributeSet);
  }
  
  /**
   * Waits 1500ms, then fades the view out over 400ms. When the fade ends, it clears running, hides
   * the parent and calls onScrollFinished.
   */
  private void fadeOut()
  {
    // Posted with this view as the key, so stopScroll can cancel it through ThreadCenter.clear.
    ThreadCenter.postDelayedUITask(this, new Runnable()
    {
      @Override
      public void run()
      {
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(400L);
        localAlphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymous2Animation)
          {
            RoomSystemNoticeView.this.running = false;
            if (RoomSystemNoticeView.this.getParent() != null) {
              ((ViewGroup)RoomSystemNoticeView.this.getParent()).setVisibility(GONE);
            }
            if (RoomSystemNoticeView.this.stateListener != null) {
              RoomSystemNoticeView.this.stateListener.onScrollFinished();
            }
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymous2Animation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymous2Animation) {}
        });
        RoomSystemNoticeView.this.startAnimation(localAlphaAnimation);
      }
    }, 1500L);
  }
  
  private void updateGap(AttributeSet paramAttributeSet)
  {
    // The gap is twice the text size, for example 36px for 18px text.
    this.gap = ((int)(2.0F * getTextSize()));
  }
  
  public boolean isRunning()
  {
    return this.running;
  }
  
  @Override
  public void onDraw(Canvas paramCanvas)
  {
    if (this.paint == null)
    {
      LogUtil.e("RoomSystemNoticeView", "this.contentPaint == null");
    }
    else
    {
      // The baseline sits at two thirds of the layout height using integer division; for example,
      // height 100 gives 100/3*2 = 66. The text is drawn at the truncated scroll offset.
      float f = getLayoutParams().height / 3 * 2;
      paramCanvas.drawText(getText().toString(), (int)this.scrollOffset, (int)f, this.paint);
    }
  }
  
  public void prepareScroll()
  {
    this.paint = getPaint();
    this.paint.setColor(this.color);
    // Each width is the ceiling of the desired single-line width, so neither layout wraps.
    StaticLayout textLayout = new StaticLayout(getText(), this.paint, (int)Math.ceil(StaticLayout.getDesiredWidth(getText(), this.paint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    StaticLayout separatorLayout = new StaticLayout(this.separator, this.paint, (int)Math.ceil(StaticLayout.getDesiredWidth(this.separator, this.paint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    this.textWidth = textLayout.getWidth();
    this.separatorWidth = separatorLayout.getWidth();
    this.scrollOffset = 0.0F;
    postInvalidate();
    StringBuilder builder = new StringBuilder(getText());
    // repeat the text after a gap so the marquee can scroll through it
    if (this.textWidth > getLayoutParams().width)
    {
      // Wide text becomes the text, six separators, then the text again. The runnable stops once
      // the end of this doubled string reaches the right edge, so the second copy scrolls into
      // view. Calling prepareScroll again on doubled text appends yet another copy.
      for (int i = 0; i < 6; i++) {
        builder.append(this.separator);
      }
      builder.append(getText());
    }
    setText(builder.toString());
    // Re-measured so textWidth covers the doubled text that the scroll runnable compares against
    // the layout width.
    this.textWidth = new StaticLayout(getText(), this.paint, (int)Math.ceil(StaticLayout.getDesiredWidth(getText(), this.paint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getWidth();
  }
  
  public void setStateListener(MarqueeStateListener paramMarqueeStateListener)
  {
    this.stateListener = paramMarqueeStateListener;
  }
  
  public void startScroll()
  {
    // Ignored while the text is empty or a scroll is already running. stopScroll first clears any
    // pending step, fade or animation and hides the parent, so running has to be set after it and
    // the parent shown again.
    if ((!TextUtils.isEmpty(getText())) && (!isRunning()))
    {
      stopScroll();
      this.running = true;
      if (getParent() != null) {
        ((ViewGroup)getParent()).setVisibility(VISIBLE);
      }
      postInvalidate();
      // The first scroll step starts after the 700ms show delay.
      postDelayed(this.scrollRunnable, 700L);
    }
  }
  
  public void stopScroll()
  {
    // Resets running so a later startScroll is accepted. Scroll steps posted on the view and
    // ThreadCenter tasks keyed by this view, including the fade and the 2000ms wait, are all
    // removed.
    this.running = false;
    removeCallbacks(this.scrollRunnable);
    ThreadCenter.clear(this);
    clearAnimation();
    if (getParent() != null) {
      ((ViewGroup)getParent()).setVisibility(GONE);
    }
  }
  
  public static abstract interface MarqueeStateListener
  {
    public abstract void onScrollFinished();
  }
}
