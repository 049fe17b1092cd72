/*
 * Builds one row of the settings list, a vertical LinearLayout holding a title, divider,
 * right-side icon and a customizable zone. Every constructor runs the private initAttributes in a
 * fixed order: inflateLayout, look up the title and zone, onViewsBound, apply XML attributes, then
 * bindClickEvents. Subclasses override the three protected hooks to swap the layout, grab extra
 * child views and change which view reports clicks to clickListener.
 */
package com.tencent.now.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.av.R;

/**
 * 设置列表每一项空间（基类）
 */
public class SettingItemView extends LinearLayout {
  /**
   * Any layout a subclass inflates must contain item_text_view and item_customized_zone, because
   * these fields are read from those ids right after inflateLayout and used without null checks.
   */
  private TextView titleView;
  private RelativeLayout customizedZone;
  /**
   * Starts true; the base class never changes it, while the toggle subclasses overwrite it before
   * calling clickListener.
   */
  public boolean itemChecked = true;

  public SettingItemView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public SettingItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  /**
   * 绑定到一个xml布局
   *
   * @param context
   */
  protected void inflateLayout(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_setting_item_view, this);
  }

  /**
   * 布局加载并找到子view后调用，用以初始化某个子view
   */
  protected void onViewsBound() {
  }

  /**
   * 绑定一个点击事件到自身
   */
  protected void bindClickEvents() {
    // clickListener is read when the click happens, so a listener set after construction still
    // takes effect.
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onItemClicked(SettingItemView.this);
        }
      }
    });
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    setOrientation(LinearLayout.VERTICAL);

    // These hooks run inside the superclass constructor, before subclass field initializers, so
    // overrides must not rely on subclass fields that are set later.
    inflateLayout(context);
    titleView = (TextView) findViewById(R.id.item_text_view);
    customizedZone = (RelativeLayout) findViewById(R.id.item_customized_zone);

    onViewsBound();

    if (attrs != null) {
      // Indices follow the attribute order of the SettingItemView styleable; missing values
      // default to a shown icon and divider, layout id 0 and colour 0xff000000.
      final TypedArray a =
          context.obtainStyledAttributes(attrs, com.tencent.nowod.R.styleable.SettingItemView);
      String title = a.getString(0);
      String action = a.getString(4);
      boolean showDetailIcon = a.getBoolean(1, true);
      boolean showDivider = a.getBoolean(2, true);
      int customizeLayoutId =
          a.getResourceId(3, 0);
      int textColor = a.getColor(5, 0xff000000);

      titleView.setTextColor(textColor);
      setItemText(title);
      setDividerVisible(showDivider);
      setRightDetailIconVisible(showDetailIcon);
      setItemClickAction(action);
      setCustomizeLayoutId(customizeLayoutId);

      a.recycle();
    }

    // Without attrs, no title, divider or icon settings are applied, but the row is still made
    // clickable and bound.
    setClickable(true);
    bindClickEvents();
  }

  /**
   * 设置自身的标题
   *
   * @param titleText
   */
  public void setItemText(String titleText) {
    titleView.setText(titleText);
  }

  /**
   * 设置自己的分割线是否可见
   *
   * @param visible
   */
  public void setDividerVisible(boolean visible) {
    // Uses INVISIBLE, so a hidden divider keeps its space, while the right icon uses GONE.
    findViewById(R.id.item_divider_line).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * 控制右侧箭头的可见性
   *
   * @param visible
   */
  public void setRightDetailIconVisible(boolean visible) {
    View rightIconView = findViewById(R.id.item_right_detail_icon);
    if (rightIconView != null) {
      rightIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 设置右侧箭头状态资源
   *
   * @param resId
   */
  public void setRightDetailIconResource(int resId) {
    ImageView rightIconView = (ImageView) findViewById(R.id.item_right_detail_icon);
    if (rightIconView != null) {
      rightIconView.setImageResource(resId);
    }
  }

  /**
   * 为需要右侧空间更丰富的实现设计,因为布局文件以资源id绑定，这里只能传递一个id用来离散设计的各种item
   *
   * @param layoutId 一个容纳各种子view的布局文件的layoutid,传递0将移除所有view
   */
  public void setCustomizeLayoutId(int layoutId) {
    // Clears the zone first, so repeated calls replace the layout instead of stacking; passing 0
    // leaves the zone empty.
    customizedZone.removeAllViews();
    if (layoutId != 0) {
      LayoutInflater.from(getContext()).inflate(layoutId, customizedZone);
    }
  }

  /**
   * 设置item的执行动作是什么
   *
   * @param action
   */
  public void setItemClickAction(String action) {
    if (TextUtils.isEmpty(action)) {
      clickListener = null;
    } else {
      // 这只是一个示例实现
      clickListener = new OnSettingItemClickListener() {
        @Override public void onItemClicked(SettingItemView view) {

        }
      };
    }
  }

  public void setItemClickAction(OnSettingItemClickListener l) {
    clickListener = l;
  }

  // 一个业务回调
  public interface OnSettingItemClickListener {
    void onItemClicked(SettingItemView view);
  }

  public OnSettingItemClickListener clickListener;
}
