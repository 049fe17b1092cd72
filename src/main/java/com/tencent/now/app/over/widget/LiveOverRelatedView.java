/*
 * Shows related lives as one horizontal row of three square RelatedLiveLayout tiles, each sized
 * from the screen width.
 */
package com.tencent.now.app.over.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.over.data.RelatedLiveInfo;

import java.util.List;

public class LiveOverRelatedView extends LinearLayout
{
  private Context context;
  private int itemSize;

  public LiveOverRelatedView(Context context)
  {
    super(context);
    init(context);
  }

  public LiveOverRelatedView(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public LiveOverRelatedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context)
  {
    this.context = context;
    // For example, a 1080px screen at density 3 takes away 117px for 39dp, giving (1080 - 117) / 3
    // = 321px per tile.
    itemSize = (DeviceManager.getScreenWidth(context) -
        DeviceManager.dip2px(context, 39)) / 3;
    setOrientation(HORIZONTAL);
  }

  public void setData(List<RelatedLiveInfo> infos)
  {
    // Nothing is added for a null list or one with fewer than three items; extra items are
    // ignored, and each accepted call appends three more children.
    if(infos == null || infos.size() < 3)
    {
      return;
    }
    int margin = DeviceManager.dip2px(context, 7.5f);
    // item0
    LayoutParams layoutParams0 = new LayoutParams(itemSize, itemSize);
    // Only the first two tiles get a 7.5dp right margin, so the last one sits flush at the end.
    layoutParams0.setMargins(0, 0, margin, 0);
    RelatedLiveLayout layout0 = new RelatedLiveLayout(context);
    addView(layout0, layoutParams0);
    layout0.setData(infos.get(0));
    // item1
    LayoutParams layoutParams1 = new LayoutParams(itemSize, itemSize);
    layoutParams1.setMargins(0, 0, margin, 0);
    RelatedLiveLayout layout1 = new RelatedLiveLayout(context);
    addView(layout1, layoutParams1);
    layout1.setData(infos.get(1));
    // item2
    LayoutParams layoutParams2 = new LayoutParams(itemSize, itemSize);
    RelatedLiveLayout layout2 = new RelatedLiveLayout(context);
    addView(layout2, layoutParams2);
    layout2.setData(infos.get(2));
  }
}
