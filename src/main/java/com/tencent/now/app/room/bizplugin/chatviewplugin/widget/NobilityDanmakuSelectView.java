/*
 * A single nobility tier block. It reads its name and icon from XML attributes, derives a numeric
 * level and a three-state icon set from the name, and swaps its icon as the controller locks,
 * unlocks, selects or deselects it. Selection only takes effect while the block is unlocked.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.room.R;

public class NobilityDanmakuSelectView extends FrameLayout {

  public String nobilityName;
  private Drawable icon;
  private ImageView iconView;
  /**
   * Starts out false, so every setSelectStatus call is ignored until setViewClickable(true) is
   * called.
   */
  private boolean clickable = false;
  private IconSet iconSet;
  /**
   * Stays 0 when the name matches none of the tier keywords.
   */
  private int nobilityLevel;
  public boolean selected = false;

  public NobilityDanmakuSelectView(@NonNull Context context) {
    super(context);
    // Without attributes nobilityName is null, so resolveIconSet leaves the level at 0 and iconSet
    // null.
    initView();
  }

  public NobilityDanmakuSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // The attributes are read before initView because initView uses nobilityName and icon.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NobilityDanmakuSelectView);
    nobilityName = a.getString(R.styleable.NobilityDanmakuSelectView_nobility_name);
    icon = a.getDrawable(R.styleable.NobilityDanmakuSelectView_nobility_icon_src);
    a.recycle();

    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.layout_nobility_select, this);
    iconView = (ImageView) findViewById(R.id.nobility_icon);
    ((TextView) findViewById(R.id.nobility_name)).setText(nobilityName);
    if (icon != null) {
      iconView.setImageDrawable(icon);
    }

    resolveIconSet();
  }

  /**
   * The keywords are checked in order and the first match wins. Levels rise by 10, from silver 20
   * to star diamond 60; the controller compares these numbers against the user's level.
   */
  private void resolveIconSet() {
    if (!TextUtils.isEmpty(nobilityName)) {
      if (nobilityName.contains("白银")) {
        nobilityLevel = 20;
        iconSet = new IconSet(R.drawable.silver_normal, R.drawable.silver_locked, R.drawable.silver_selected);
      } else if (nobilityName.contains("黄金")) {
        nobilityLevel = 30;
        iconSet = new IconSet(R.drawable.golden_normal, R.drawable.golden_locked, R.drawable.golden_selected);
      } else if (nobilityName.contains("铂金")) {
        nobilityLevel = 40;
        iconSet = new IconSet(R.drawable.platinum_normal, R.drawable.platinum_locked, R.drawable.platinum_selected);
      } else if (nobilityName.contains("钻石")) {
        nobilityLevel = 50;
        iconSet = new IconSet(R.drawable.diamond_normal, R.drawable.diamond_locked, R.drawable.diamond_selected);
      } else if (nobilityName.contains("星钻")) {
        nobilityLevel = 60;
        iconSet = new IconSet(R.drawable.star_diamond_normal, R.drawable.star_diamond_locked, R.drawable.star_diamond_selected);
      }
    }
  }

  public int getNobilityLevel() {
    return nobilityLevel;
  }

  /**
   * Shows the normal or the locked icon. This overwrites any selected icon without clearing the
   * selected flag.
   */
  public void setViewClickable(boolean click) {
    clickable = click;
    if (click) {
      iconView.setImageDrawable(getResources().getDrawable(iconSet.normalIcon));
    } else {
      iconView.setImageDrawable(getResources().getDrawable(iconSet.lockedIcon));
    }
  }

  public boolean getClickable() {
    return clickable;
  }

  /**
   * Ignored while the block is locked, so a locked block keeps its locked icon and its previous
   * selected value.
   */
  public void setSelectStatus(boolean selectStatus) {
    if (clickable) {
      selected = selectStatus;
      if (selected) {
        iconView.setImageDrawable(getResources().getDrawable(iconSet.selectedIcon));
      } else {
        iconView.setImageDrawable(getResources().getDrawable(iconSet.normalIcon));
      }
    }
  }

  /**
   * Drawable resource ids for the normal, locked and selected looks.
   */
  class IconSet {
    public int normalIcon;
    public int lockedIcon;
    public int selectedIcon;
    public IconSet(int normalIcon, int lockedIcon, int selectedIcon) {
      this.normalIcon = normalIcon;
      this.lockedIcon = lockedIcon;
      this.selectedIcon = selectedIcon;
    }
  }
}
