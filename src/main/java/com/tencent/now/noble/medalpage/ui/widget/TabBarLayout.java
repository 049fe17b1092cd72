/*
 * Horizontal row of text tabs that marks one as selected and reports taps. setTitle rebuilds one
 * TextView per title and reapplies the remembered selection. setSelectedTab restyles every child:
 * bold and opaque for the chosen index, normal at 60% alpha for the rest. A tap selects its tab
 * first and then calls the listener, if one is set.
 */
package com.tencent.now.noble.medalpage.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The title bar's tabs (medals, cars): one title each, the selected one bold; a tap selects it and
 * tells the listener its index.
 */
public class TabBarLayout extends LinearLayout {

  public interface IItemClickSelectedListener {
    void onItemClickSelected(int index);
  }

  private IItemClickSelectedListener listener;
  private int selected;

  public TabBarLayout(Context context) {
    this(context, null);
  }

  public TabBarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
  }

  public void setTitle(List<String> titles) {
    removeAllViews();
    for (int i = 0; i < titles.size(); i++) {
      // Copied into a final local so that each click lambda captures its own index.
      final int index = i;
      TextView title = new TextView(getContext());
      title.setText(titles.get(i));
      title.setTextSize(17);
      title.setPadding(24, 0, 24, 0);
      title.setOnClickListener(v -> {
        setSelectedTab(index);
        if (listener != null) {
          listener.onItemClickSelected(index);
        }
      });
      addView(title);
    }
    // Keeps the previous selection when it still fits, otherwise falls back to 0; for example a
    // stored 2 with only 2 titles resets to 0.
    setSelectedTab(selected < titles.size() ? selected : 0);
  }

  public void setSelectedTab(int index) {
    selected = index;
    // An index outside the child range is still stored, but then no tab is drawn bold.
    for (int i = 0; i < getChildCount(); i++) {
      TextView title = (TextView) getChildAt(i);
      title.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
      title.setAlpha(i == index ? 1f : 0.6f);
    }
  }

  public void setItemClickSelectedListener(IItemClickSelectedListener listener) {
    this.listener = listener;
  }
}
