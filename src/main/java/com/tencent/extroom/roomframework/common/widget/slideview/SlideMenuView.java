package com.tencent.extroom.roomframework.common.widget.slideview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenu;
import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenuItem;

import java.util.List;

/**
 * The buttons behind a swipeable row, one per SlideMenuItem, left to right. As both callers fill
 * the items: margin is the button width (px), height the title size (sp), width the title colour.
 */
public class SlideMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnSwipeItemClickListener {
        void onItemClick(SlideMenuView view, SlideMenu menu, int index);
    }

    private final SlideMenu menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;

    public SlideMenuView(SlideMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        List<SlideMenuItem> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            SlideMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setId(i);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getHeight());
            button.setTextColor(item.getWidth());
            button.setBackgroundDrawable(item.getBackground());
            button.setOnClickListener(this);
            addView(button, new LayoutParams(item.getMargin(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.onSwipeItemClickListener = listener;
    }

    /** Width of all the buttons together: how far the row slides open. */
    public int getMenuWidth() {
        int width = 0;
        for (SlideMenuItem item : menu.getItems()) {
            width += item.getMargin();
        }
        return width;
    }

    @Override
    public void onClick(View v) {
        menu.setCurrentIndex(v.getId());
        if (onSwipeItemClickListener != null) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }
}
