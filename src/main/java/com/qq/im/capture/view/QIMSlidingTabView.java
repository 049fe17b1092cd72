/*
 * Lays tab labels in a horizontally scrolling row. setTabIcons rebuilds the row from the list, and
 * checkTab recolours the tabs. Both a tap and a rebuild go through checkTab, so the checked
 * position carries over to a new set of tabs.
 */
package com.qq.im.capture.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The capture panels' tab strip: one tab per TabIcon (its name); the checked tab is white, the
 * others grey, and choosing one tells the listener.
 */
public class QIMSlidingTabView extends HorizontalScrollView {

    public static class TabIcon {
        public String name;
    }

    public interface IOnTabCheckListener {
        void selectTab(int position);
    }

    private final LinearLayout row;
    private IOnTabCheckListener listener;
    /**
     * Stays -1 until a tab is checked, which leaves every tab grey; a position past the last tab
     * also leaves them all grey.
     */
    private int checked = -1;

    public QIMSlidingTabView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setTabCheckListener(IOnTabCheckListener listener) {
        this.listener = listener;
    }

    public void setTabIcons(ArrayList<TabIcon> icons) {
        row.removeAllViews();
        for (int i = 0; i < icons.size(); i++) {
            // Captured as a final copy so that each click handler reports its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(icons.get(i).name);
            tab.setGravity(Gravity.CENTER);
            // 12 dp in pixels; at density 3 this gives 36 px left and right and 18 px top and
            // bottom.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolours before notifying, so the strip updates even when no listener is
                    // set.
                    checkTab(position);
                    if (listener != null) {
                        listener.selectTab(position);
                    }
                }
            });
            row.addView(tab);
        }
        // Re-applies the previously checked position to the new tabs.
        checkTab(checked);
    }

    public void checkTab(int position) {
        checked = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
