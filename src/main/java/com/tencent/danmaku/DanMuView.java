/*
 * add() may be called from any thread and queues items by priority under the pending list's lock.
 * Each onDraw after prepare() moves queued items into free lanes, lazily building those lanes from
 * the view height. It then asks the painter picked by item class or display type to move and draw
 * each showing item, and drops items that report themselves no longer alive. The view keeps
 * requesting frames while anything is queued or showing.
 */
package com.tencent.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.DatingLoveDanmakuModel;
import com.tencent.danmaku.model.NobilityDanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;
import com.tencent.danmaku.model.painter.B2TPainter;
import com.tencent.danmaku.model.painter.DanMuPainter;
import com.tencent.danmaku.model.painter.DatingLoveDanmakuPainter;
import com.tencent.danmaku.model.painter.L2RPainter;
import com.tencent.danmaku.model.painter.NobilityDanmakuPainter;
import com.tencent.danmaku.model.painter.R2LPainter;
import com.tencent.danmaku.model.utils.PaintUtils;
import com.tencent.danmaku.view.IDanMuParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows danmaku items in lanes. New items wait until a lane is free (higher priority first), enter
 * from the right edge, and are moved and drawn each frame by the painter of their kind until they
 * leave the view.
 */
public class DanMuView extends View implements IDanMuParent {

  /**
   * Width of the visible window, set by the room before items are added.
   */
  public static int screenWidth;

  /**
   * Sorted by descending priority, with equal priorities kept in arrival order; always accessed
   * under synchronized (pending).
   */
  private final List<DanMuModel> pending = new ArrayList<>();
  private final List<DanMuModel> showing = new ArrayList<>();
  private final List<DanMuChannel> channels = new ArrayList<>();
  /**
   * Zero means lanes take their height from the first item placed.
   */
  private int channelHeight;
  private boolean prepared;

  private final DanMuPainter r2lPainter = new R2LPainter();
  private final DanMuPainter l2rPainter = new L2RPainter();
  private final DanMuPainter b2tPainter = new B2TPainter();
  private final DanMuPainter nobilityPainter = new NobilityDanmakuPainter();
  private final DanMuPainter datingLovePainter = new DatingLoveDanmakuPainter();

  public DanMuView(Context context) {
    super(context);
  }

  public DanMuView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setChannelHeight(int channelHeight) {
    this.channelHeight = channelHeight;
    // Clearing the lanes makes the next frame rebuild them with the new height.
    channels.clear();
  }

  public void prepare() {
    // Until this is called onDraw draws nothing, and added items only accumulate in pending.
    prepared = true;
    invalidate();
  }

  public void release() {
    prepared = false;
    clear();
  }

  public void clear() {
    synchronized (pending) {
      pending.clear();
    }
    showing.clear();
    for (DanMuChannel channel : channels) {
      // Lanes are kept but forget their last item, so every lane counts as free.
      channel.last = null;
    }
    invalidate();
  }

  @Override
  public void add(DanMuModel model) {
    if (model == null) {
      return;
    }
    synchronized (pending) {
      int i = 0;
      // Stops at the first strictly lower priority. With pending priorities [5, 3, 3], a new 3
      // goes to index 3 after the equal ones, and a new 4 goes to index 1.
      while (i < pending.size() && pending.get(i).getPriority() >= model.getPriority()) {
        i++;
      }
      pending.add(i, model);
    }
    // postInvalidate rather than invalidate, so add works off the UI thread.
    postInvalidate();
  }

  /**
   * Items waiting for a lane and items on screen.
   */
  public int getCount() {
    synchronized (pending) {
      return pending.size() + showing.size();
    }
  }

  private void buildChannels(int itemHeight) {
    // Before layout the view width is 0, so the static screenWidth is used instead.
    int width = getWidth() > 0 ? getWidth() : screenWidth;
    int lane = channelHeight > 0 ? channelHeight : itemHeight;
    // Without a lane height or a laid-out view nothing is built; placePending then returns and
    // retries on the next frame.
    if (lane <= 0 || getHeight() <= 0) {
      return;
    }
    channels.clear();
    // Lane count is the height divided by the lane height, but at least 1. A 500 px view with 120
    // px lanes gets 4 lanes at topY 0, 120, 240 and 360, leaving the bottom 20 px unused.
    int count = Math.max(1, getHeight() / lane);
    for (int i = 0; i < count; i++) {
      DanMuChannel channel = new DanMuChannel();
      channel.width = width;
      channel.height = lane;
      channel.topY = i * lane;
      channels.add(channel);
    }
  }

  private void placePending() {
    synchronized (pending) {
      Iterator<DanMuModel> it = pending.iterator();
      while (it.hasNext()) {
        DanMuModel model = it.next();
        if (channels.isEmpty()) {
          // Lanes are sized from the first pending item's itemHeight, or its height when
          // itemHeight is 0.
          buildChannels(model.itemHeight > 0 ? model.itemHeight : model.getHeight());
          if (channels.isEmpty()) {
            return;
          }
        }
        DanMuChannel free = null;
        for (DanMuChannel channel : channels) {
          if (channel.canAdd()) {
            free = channel;
            break;
          }
        }
        if (free == null) {
          // Placement stops at the first item with no free lane, so lower-priority items behind it
          // cannot jump ahead.
          return;
        }
        if (model.getWidth() == 0) {
          // An unmeasured width is computed here; an unset height takes the lane's height.
          model.setWidth(measure(model));
        }
        if (model.getHeight() == 0) {
          model.setHeight(free.height);
        }
        // For an item 200 wide in a 1080-wide lane, left-to-right items start at x = -200, just
        // off the left edge; every other display type starts at x = 1080.
        model.setX(model.getDisplayType() == DanMuModel.DISPLAY_L2R ? -model.getWidth() : free.width);
        model.setY(free.topY);
        // Recording the item as the lane's last keeps the lane busy until DanMuChannel.canAdd
        // allows another.
        free.last = model;
        showing.add(model);
        it.remove();
      }
    }
  }

  private int measure(DanMuModel model) {
    // Sums the fixed parts and adds the text width rounded up. Avatar 40, badge margin 4, badge
    // 30, text margin 8 and padding 10 give 92; text measuring 101.3 adds 102, for 194.
    int width = model.avatarWidth + model.badgeMargin + model.badgeWidth + model.textMargin + model.paddingLeft;
    if (model.text != null) {
      android.text.TextPaint paint = PaintUtils.getTextPaint();
      // A textSize of 0 leaves the paint at its default size.
      if (model.textSize > 0) {
        paint.setTextSize(model.textSize);
      }
      width += (int) Math.ceil(StaticLayout.getDesiredWidth(model.text, paint));
    }
    return width;
  }

  private DanMuPainter painterOf(DanMuModel model) {
    // Subclass checks come first, so these items use their own painter whatever their display
    // type.
    if (model instanceof NobilityDanMuModel) {
      return nobilityPainter;
    }
    if (model instanceof DatingLoveDanmakuModel) {
      return datingLovePainter;
    }
    if (model.getDisplayType() == DanMuModel.DISPLAY_L2R) {
      return l2rPainter;
    }
    if (model.getDisplayType() == DanMuModel.DISPLAY_B2T) {
      return b2tPainter;
    }
    return r2lPainter;
  }

  private DanMuChannel channelOf(DanMuModel model) {
    for (DanMuChannel channel : channels) {
      // The lane is found by matching the item's y, truncated to int, to a lane top. An item whose
      // y matches no lane gets the first lane, or a fresh zero-sized lane when none exist.
      if (channel.topY == (int) model.getY()) {
        return channel;
      }
    }
    return channels.isEmpty() ? new DanMuChannel() : channels.get(0);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!prepared) {
      return;
    }
    // Placement runs before drawing so newly placed items appear in this same frame.
    placePending();
    Iterator<DanMuModel> it = showing.iterator();
    while (it.hasNext()) {
      DanMuModel model = it.next();
      DanMuChannel channel = channelOf(model);
      painterOf(model).render(canvas, model, channel);
      // Removal happens after render, so an item's last frame is still drawn.
      if (!model.isAlive()) {
        it.remove();
      }
    }
    // getCount already includes showing. The frame loop stops once both lists are empty and
    // restarts when add calls postInvalidate.
    if (!showing.isEmpty() || getCount() > 0) {
      postInvalidateOnAnimation();
    }
  }
}
