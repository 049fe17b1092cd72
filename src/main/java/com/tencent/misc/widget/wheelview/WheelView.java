/*
 * Keeps a current index and, on each change, rebuilds a column of five adapter views around it,
 * the middle one fully opaque and the rest faded, with a label TextView to the right. Touch drags
 * add up vertical distance, and each item height crossed steps the index through setCurrentItem.
 * setCurrentItem wraps or rejects out-of-range values and notifies listeners. The adapter, the
 * index and the cyclic flag together decide what rebuild shows.
 */
package com.tencent.misc.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the current item of its adapter in the middle with the neighbours above
 * and below, and a label beside it. Dragging up or down by one item height moves to the next or
 * previous item (wrapping round when cyclic); changing listeners hear every move.
 */
public class WheelView extends LinearLayout
{
    /**
     * Odd, so the current item sits in the middle: offsets run from -2 to 2.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Fallback step in pixels for when no item has a height yet, since itemHeight reads the first
     * child's height.
     */
    private static final int DEFAULT_ITEM_HEIGHT = 48;

    private final LinearLayout itemsLayout;
    private final TextView labelView;
    private BaseWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    /**
     * Drag distance not yet turned into steps; a positive value means the finger moved down.
     */
    private float dragged;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context)
    {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Weight 1 with zero width lets the items column take whatever width the label leaves.
        addView(itemsLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        labelView = new TextView(context);
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(BaseWheelAdapter adapter)
    {
        this.adapter = adapter;
        // An index past the new adapter's end is pulled back to its last item, or to 0 for an
        // empty adapter, without telling listeners.
        if (adapter != null && currentItem >= adapter.getItemsCount())
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        rebuild();
    }

    public BaseWheelAdapter getViewAdapter()
    {
        return adapter;
    }

    public void setLabel(String label)
    {
        labelView.setText(label);
    }

    public void setCyclic(boolean cyclic)
    {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    /**
     * An index outside the items is wrapped round when cyclic and ignored otherwise.
     */
    public void setCurrentItem(int index)
    {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0)
            return;
        if (index < 0 || index >= count)
        {
            if (!cyclic)
                return;
            // The double modulo keeps the result non-negative. For example, with count 10, index
            // -1 gives (-1 % 10 + 10) % 10 = 9, and index 12 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners are walked over a copy, so one can add or remove listeners inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners))
            listener.onChanged(this, old, currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.remove(listener);
    }

    private void rebuild()
    {
        itemsLayout.removeAllViews();
        if (adapter == null)
            return;
        int count = adapter.getItemsCount();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++)
        {
            int index = currentItem + offset;
            View item = null;
            // When cyclic with items, every slot wraps to a real index. Otherwise a slot past
            // either end gets the adapter's empty item, or a bare TextView if that is null too. A
            // null convertView means every rebuild asks for new views.
            if (count > 0 && cyclic)
                item = adapter.getItem(((index % count) + count) % count, null, itemsLayout);
            else if (index >= 0 && index < count)
                item = adapter.getItem(index, null, itemsLayout);
            if (item == null)
                item = adapter.getEmptyItem(null, itemsLayout);
            if (item == null)
                item = new TextView(getContext());
            item.setAlpha(offset == 0 ? 1f : 0.4f);
            itemsLayout.addView(item);
        }
    }

    private int itemHeight()
    {
        View first = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0) : null;
        int height = first == null ? 0 : first.getHeight();
        return height > 0 ? height : DEFAULT_ITEM_HEIGHT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled wheel, or one with no adapter, returns false so the touch can go to its
        // parent.
        if (!isEnabled() || adapter == null)
            return false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Returning true for DOWN claims the gesture, so the MOVE events follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                int step = itemHeight();
                while (Math.abs(dragged) >= step)
                {
                    // Dragging down moves to the previous item and dragging up to the next. For
                    // example, with a 48 px step, a 100 px downward drag steps back twice and
                    // leaves 4 px.
                    int direction = dragged > 0 ? -1 : 1;
                    dragged += direction * step;
                    // setCurrentItem may ignore the step at a non-cyclic end, yet the distance is
                    // still used up, so drags past the ends are dropped rather than stored.
                    setCurrentItem(currentItem + direction);
                }
                return true;
            default:
                return true;
        }
    }
}
