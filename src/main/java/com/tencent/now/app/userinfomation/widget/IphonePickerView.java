/*
 * Builds a column picker as a vertical layout: a top divider line, a confirm button at the end,
 * then a horizontal row holding one equal-width WheelView per adapter column. setAdapter rebuilds
 * the wheels. Each wheel reads its rows from the PickerViewAdapter through a ColumnAdapter bound
 * to its column index. Wheel changes and button taps go to the pick listener, which is looked up
 * at event time, so the listener can be set before or after the adapter.
 */
package com.tencent.now.app.userinfomation.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.widget.wheelview.BaseWheelAdapter;
import com.tencent.misc.widget.wheelview.OnWheelChangedListener;
import com.tencent.misc.widget.wheelview.WheelView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of several columns side by side (e.g. year / month / day, or province / city /
 * district), one wheel per column, its rows given by the adapter, under a confirm button. Picking a
 * row tells the listener the column and row; the button calls onConfirm.
 */
public class IphonePickerView extends LinearLayout
{
    public interface PickerViewAdapter
    {
        int getColumnCount();

        int getRowCount(int column);

        String getItemText(int column, int row);
    }

    public interface IphonePickListener
    {
        void onItemSelected(int column, int row);

        void onConfirm();
    }

    private PickerViewAdapter adapter;
    private IphonePickListener pickListener;
    /**
     * Wheels in column order; an index into this list is the column number used by setSelection
     * and refreshColumn.
     */
    private final List<WheelView> wheels = new ArrayList<>();
    private final LinearLayout wheelsRow;

    public IphonePickerView(Context context)
    {
        this(context, null);
    }

    public IphonePickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        // density converts dp to pixels for the sizes below; for example, 2.0 makes the button
        // 88px tall.
        float density = context.getResources().getDisplayMetrics().density;
        // a line along the top: where the picker starts over the page under it
        GradientDrawable edge = new GradientDrawable();
        edge.setColor(0xFF888888);
        // The divider is one dp high but never under one pixel, and the layout draws it across its
        // width.
        edge.setSize(0, (int) Math.max(1, density));
        setDividerDrawable(edge);
        // SHOW_DIVIDER_BEGINNING draws the divider only once, above the first child.
        setShowDividers(SHOW_DIVIDER_BEGINNING);
        // a finger-size button at the right, white on blue
        TextView confirm = new TextView(context);
        confirm.setText(R.string.ok);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(0xFFFFFFFF);
        confirm.setBackgroundColor(0xFF0A7CC0);
        confirm.setMinWidth((int) (64 * density));
        confirm.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at tap time, so with no listener set the tap does nothing.
                if (pickListener != null)
                    pickListener.onConfirm();
            }
        });
        LayoutParams confirmParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density));
        confirmParams.gravity = Gravity.END;
        confirmParams.setMargins(0, (int) (4 * density), (int) (8 * density), 0);
        // The button is added before the wheel row, so it sits above the wheels.
        addView(confirm, confirmParams);
        wheelsRow = new LinearLayout(context);
        wheelsRow.setOrientation(HORIZONTAL);
        addView(wheelsRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(PickerViewAdapter adapter)
    {
        this.adapter = adapter;
        // Old wheels and their listeners are dropped before rebuilding; a null adapter leaves the
        // row empty.
        wheelsRow.removeAllViews();
        wheels.clear();
        for (int column = 0; adapter != null && column < adapter.getColumnCount(); column++)
        {
            // col is a final copy, so each listener and ColumnAdapter keeps its own column.
            final int col = column;
            WheelView wheel = new WheelView(getContext());
            wheel.setViewAdapter(new ColumnAdapter(col));
            wheel.addChangingListener(new OnWheelChangedListener()
            {
                @Override
                public void onChanged(WheelView w, int oldValue, int newValue)
                {
                    // newValue is the row index now selected in that column.
                    if (pickListener != null)
                        pickListener.onItemSelected(col, newValue);
                }
            });
            wheels.add(wheel);
            // Width 0 with weight 1 splits the row equally; for example, three columns each take a
            // third.
            wheelsRow.addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPickListener(IphonePickListener listener)
    {
        this.pickListener = listener;
    }

    public void setSelection(int column, int row)
    {
        // Columns out of range are ignored, and the row is passed to the wheel unchecked.
        if (column >= 0 && column < wheels.size())
            wheels.get(column).setCurrentItem(row);
    }

    /**
     * Reloads a column's rows after they changed (e.g. the days of another month).
     */
    public void refreshColumn(int column)
    {
        if (column >= 0 && column < wheels.size())
            wheels.get(column).setViewAdapter(new ColumnAdapter(column));
    }

    private class ColumnAdapter extends BaseWheelAdapter
    {
        private final int column;

        ColumnAdapter(int column)
        {
            this.column = column;
        }

        @Override
        public int getItemsCount()
        {
            // Reads the outer adapter field on each call, so rows come from whichever adapter is
            // set at that moment.
            return adapter.getRowCount(column);
        }

        @Override
        public CharSequence getItemText(int index)
        {
            return adapter.getItemText(column, index);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent)
        {
            // A recycled TextView is reused; anything else is replaced by a new TextView.
            TextView text = cachedView instanceof TextView ? (TextView) cachedView : new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(getItemText(index));
            return text;
        }

        @Override
        public View getEmptyItem(View cachedView, ViewGroup parent)
        {
            // Empty slots get a plain TextView, reusing a cached one when there is one.
            return cachedView instanceof TextView ? cachedView : new TextView(parent.getContext());
        }
    }
}
