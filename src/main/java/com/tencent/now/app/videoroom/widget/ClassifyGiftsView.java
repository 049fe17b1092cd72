/*
 * Horizontal strip of gift cells, each showing a price, an icon and a selection flag, with single
 * selection and detection of drags past either end. The anonymous adapter reads the outer gifts
 * list, selectedPosition and context, so binding and selection share that state. A click moves the
 * flag from the previously selected view to the clicked one and forwards the click to the
 * registered listener, except for the first selection. onTouchEvent watches drags past either end
 * and, while the list is idle, posts an onScrollOver callback naming the edge.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.common.widget.listview.AbsHListView;
import com.tencent.now.app.common.widget.listview.AdapterView;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.room.R;

import java.util.List;

/**
 * 横向礼物选择
 */
public class ClassifyGiftsView extends HListView {

  private BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
      return gifts == null ? null : gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every item reports id 0.
      return 0;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
      GiftViewHolder holder;
      if (convert == null) {
        holder = new GiftViewHolder();
        convert = LayoutInflater.from(context).inflate(R.layout.listitem_rich_pay_gift, null);
        holder.priceView = (TextView) convert.findViewById(R.id.tv_pay_gift_price);
        holder.iconView = (ImageView) convert.findViewById(R.id.iv_pay_gift_icon);
        holder.selectedFlag = convert.findViewById(R.id.selected_flag);
        convert.setTag(holder);
      } else {
        holder = (GiftViewHolder) convert.getTag();
      }
      // The flag is derived again from selectedPosition on each bind, so a recycled cell does not
      // keep another cell's flag.
      final boolean selected = selectedPosition == position;
      holder.selectedFlag.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

      int price = gifts.get(position).price;
      holder.priceView.setText(String.format("%d", price));

      GiftInfo gift = gifts.get(position);
      if (gift != null) {
        long id = gift.giftId;
        String logoplan = gift.activeIcon;
        // Uses the active icon when it is non-empty and the small icon otherwise, together with
        // the gift id, to build the logo url.
        String url =
            UrlConfig.getGiftLogoUrl(TextUtils.isEmpty(logoplan) ? gift.smallIcon : logoplan, id);

        ImageLoader.getInstance().displayImage(url, holder.iconView, getDisplayOptions());
      }

      return convert;
    }

    private DisplayImageOptions userIcon = null;

    class GiftViewHolder {
      TextView priceView;
      ImageView iconView;
      View selectedFlag;
    }

    // Built once and reused for every cell: the default gift drawable covers loading, an empty url
    // and failure, and images are cached in memory and on disk and decoded as RGB_565.
    public DisplayImageOptions getDisplayOptions() {
      if (userIcon == null) {
        userIcon = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gift_default)
       .showImageForEmptyUri(R.drawable.gift_default)
       .showImageOnFail(R.drawable.gift_default)
       .resetViewBeforeLoading(false)
       .cacheInMemory(true)
       .cacheOnDisk(true)
       .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
       .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
       .delayBeforeLoading(1)
       .build();
      }
      return userIcon;
    }
  };
  private AdapterView.OnItemClickListener itemClickListener;

  private List<GiftInfo> gifts;

  /**
   * -1 means no cell has been selected yet.
   */
  protected int selectedPosition = -1;

  private Context context;

  /**
   * The view that currently shows the flag; its flag is cleared in onItemClick before the new view
   * is flagged.
   */
  private View selectedView;

  /**
   * True while the list is in any non-idle scroll state; edge callbacks are suppressed then.
   */
  private boolean scrolling = false;

  private OnScrollOverListener scrollOverListener;

  ViewUtils.TouchMoveHelper touchHelper = new ViewUtils.TouchMoveHelper();

  public ClassifyGiftsView(Context context) {
    super(context);
    init(context);
  }

  public ClassifyGiftsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ClassifyGiftsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public void setOnScrollOverListener(OnScrollOverListener listener) {
    scrollOverListener = listener;
  }

  public void setOnItemClickChangeListener(AdapterView.OnItemClickListener listener) {
    itemClickListener = listener;
  }

  public void init(Context context) {
    this.context = context;
    setSelector(new ColorDrawable(Color.TRANSPARENT));
    setAdapter(adapter);
    setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicking the position that is already selected does nothing.
        if (selectedPosition != position) {
          int lastSelPosition = selectedPosition;
          selectedPosition = position;
          setItemSelected(selectedView, false);
          setItemSelected(view, true);
          selectedView = view;
          // The first selection out of -1, such as an initial setSelectItem, sets the flag without
          // notifying the listener; later changes are forwarded.
          if (lastSelPosition != -1) {
            itemClickListener.onItemClick(adapterView, view, position, id);
          }
        }
      }
    });

    setOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsHListView view, int scrollState) {
        // Only state 0 counts as idle; any other state counts as scrolling.
        if (scrollState == 0) {
          scrolling = false;
        } else {
          scrolling = true;
        }
      }

      @Override
      public void onScroll(
          AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }
    });
  }

  private void setItemSelected(View view, boolean select) {
    if (view != null) {
      view.findViewById(R.id.selected_flag).setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Routes the selection through performItemClick so that the same flag and listener logic as a
   * tap runs.
   */
  public void setSelectItem(int position) {
    currentSelection = position;
    // getChildAt takes a child index, so the adapter position is offset by the first visible
    // position. An item that is off screen has no child view.
    View child = getChildAt(position - getFirstVisiblePosition());
    performItemClick(child, currentSelection, getItemIdAt(currentSelection));
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The list handles the event first, so the edge checks below see its updated layout.
    super.onTouchEvent(ev);
    // With no children there is nothing to measure, so the event is reported as not consumed.
    if (getChildCount() == 0) {
      return false;
    }
    touchHelper.onTouchMove(ev);
    // A right drag at the first item counts as passing the start when that child's left edge lies
    // within 10 px of screen x 0.
    if (touchHelper.isMoveRight && getFirstVisiblePosition() == 0) {
      View childAt = getChildAt(0);
      int[] location = new int[2];
      childAt.getLocationOnScreen(location);

      if (Math.abs(location[0]) < 10) {
        // Posted to the UI thread and checked again there, so a scroll that started in the
        // meantime suppresses the callback.
        ThreadCenter.postUITask(new Runnable() {
          @Override
          public void run() {
            if (scrollOverListener != null && !scrolling) {
              scrollOverListener.onScrollOver(true);
            }
          }
        });
      }
    } else if (touchHelper.isMoveLeft && getLastVisiblePosition() == getCount() - 1) {
      // A left drag with the last item visible counts as passing the end when that child's right
      // edge lies within the view's width.
      View childAt = getChildAt(getChildCount() - 1);
      if (childAt.getRight() <= getWidth()) {
        ThreadCenter.postUITask(new Runnable() {
          @Override
          public void run() {
            if (scrollOverListener != null && !scrolling) {
              scrollOverListener.onScrollOver(false);
            }
          }
        });
      }
    }
    // Once children exist, the event is always consumed.
    return true;
  }

  public interface OnScrollOverListener {
    /**
     * 列表已到最左边或最右边时继续拖动的回调
     *
     * @param left true为已到最左边，false为已到最右边
     */
    void onScrollOver(boolean left);
  }
}
