/*
 * Wraps a ViewPager whose adapter shows a caller-supplied list of views and turns forward on a
 * main-thread timer. With five or more views, the first two and last two are treated as copies.
 * When scrolling settles on a copy, the pager jumps without animation by the real page count, and
 * listeners get the real index. setViews stops the timer, so startLoop must be called again after
 * it; detaching also stops it.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager that turns by itself and loops. The page list it gets carries two copies of the last pages
 * before the first page and two copies of the first pages after the last one (DiscoveryBannerViewModel pads it
 * so); when the pager settles on a copy it jumps without animation to the page it copies.
 */
public class LooperViewPager extends ViewPager {

  /** Number of copied pages at each end of the page list. */
  private static final int PADDING = 2;

  public interface ILooperViewPagerPrepareViews {
    List<View> buildPageViews();
  }

  public interface ICurrentPositionChangeListener {
    void onPositionChanged(int position);
  }

  private final List<View> views = new ArrayList<View>();
  /**
   * A main-looper handler, so page turns run on the UI thread whichever thread starts the loop.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private long interval;
  private boolean looping;
  private ICurrentPositionChangeListener positionChangeListener;

  private final Runnable turnPage = new Runnable() {
    @Override
    public void run() {
      // Reposts itself only while looping; with one view or none the chain ends until startLoop
      // runs again.
      if (looping && views.size() > 1) {
        setCurrentItem(getCurrentItem() + 1, true);
        handler.postDelayed(this, interval);
      }
    }
  };

  private final PagerAdapter adapter = new PagerAdapter() {
    @Override
    public int getCount() {
      return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes notifyDataSetChanged drop and re-add every page, since setViews may
      // replace the whole list.
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = views.get(position);
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  };

  public LooperViewPager(Context context) {
    this(context, null);
  }

  public LooperViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAdapter(adapter);
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (positionChangeListener != null) {
          positionChangeListener.onPositionChanged(realPosition(position));
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Acts only once scrolling has settled, so the jump never cuts into a swipe or the
        // animated auto-turn.
        if (state != SCROLL_STATE_IDLE || !isPadded()) {
          return;
        }
        // Example: 7 views give 3 real pages at indexes 2..4; settling on 1 jumps to 4, and
        // settling on 5 jumps to 2.
        int count = views.size() - 2 * PADDING;
        int current = getCurrentItem();
        if (current < PADDING) {
          setCurrentItem(current + count, false);
        } else if (current >= PADDING + count) {
          setCurrentItem(current - count, false);
        }
      }
    });
  }

  public void setViews(List<View> pageViews) {
    stopLoop();
    views.clear();
    if (pageViews != null) {
      views.addAll(pageViews);
    }
    adapter.notifyDataSetChanged();
    // Starts on the first real page, index 2, when padded, and on index 0 otherwise.
    setCurrentItem(isPadded() ? PADDING : 0, false);
  }

  public void setInterval(long interval) {
    this.interval = interval;
  }

  public void setCurrentPositionChangeListener(ICurrentPositionChangeListener listener) {
    this.positionChangeListener = listener;
  }

  public void startLoop() {
    // Clears any pending turn first, so repeated calls never stack two timers.
    stopLoop();
    looping = true;
    handler.postDelayed(turnPage, interval);
  }

  public void stopLoop() {
    looping = false;
    handler.removeCallbacks(turnPage);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the timer so a detached pager does not keep posting turns.
    stopLoop();
    super.onDetachedFromWindow();
  }

  /**
   * Four or fewer views are shown as they are, with no jump and no index mapping.
   */
  private boolean isPadded() {
    return views.size() > 2 * PADDING;
  }

  private int realPosition(int position) {
    if (!isPadded()) {
      return position;
    }
    int count = views.size() - 2 * PADDING;
    // Adding count before the second modulo keeps the result non-negative: with 3 real pages,
    // position 1 gives (-1 % 3 + 3) % 3 = 2, the last real page, and position 5 gives 0.
    return ((position - PADDING) % count + count) % count;
  }
}
