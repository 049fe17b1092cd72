/*
 * Wraps each content view in an inflated layout that holds a title bar. The content is added to
 * that layout's root FrameLayout with a top margin equal to title_bar_height, and the root becomes
 * the window content. initTitleBar then looks up the bar's views, so the setters below take effect
 * only after setContentView has run; before that each one sees a null view and does nothing.
 * Clicks on the left button, the right button and, when enabled, the title go to overridable
 * hooks; the left button defaults to back.
 */
package com.tencent.od.app.profilecard;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.misc.R;
import com.tencent.misc.utils.DeviceManager;

/**
 * 自定义标题的Activity
 *
 */
public class PhotoCustomTitleActivity extends Activity {

  protected View titleBar;

  private TextView titleView;
  private View leftButton;
  private View rightButton;
  private ImageView leftImage;
  private ImageView rightImage;
  private TextView leftText;
  private TextView rightText;

  @Override
  public void setContentView(int layoutResID) {
    // The single-argument form builds a title bar with no nav drawable.
    this.setContentView(layoutResID, false);
  }

  public void setContentView(int layoutResID, boolean hasTitleNav) {
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflating with a null parent drops the layout's own root layout params; the FrameLayout
    // params below take their place.
    View layout = inflater.inflate(layoutResID, null);
    setContentView(layout, hasTitleNav);
  }

  public void setContentView(View view, boolean hasTitleNav) {
    LayoutInflater inflater = LayoutInflater.from(this);
    View titlebar = inflater.inflate(R.layout.photo_custom_title_activity, null);
    FrameLayout rootLayout = (FrameLayout) titlebar.findViewById(R.id.titlebar_root);
    titleBar = titlebar.findViewById(R.id.title_bar);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // The top margin equals the bar height, so the content starts below the bar instead of under
    // it.
    params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.title_bar_height), 0, 0);
    rootLayout.addView(view, params);
    super.setContentView(rootLayout);

    initTitleBar(hasTitleNav);
  }

  private void initTitleBar(boolean hasTitleNav) {
    // These lookups search the window, so they work only after super.setContentView above.
    titleView = (TextView) findViewById(R.id.title_view);

    leftButton = findViewById(R.id.ivTitleBtnLeft);
    rightButton = findViewById(R.id.ivTitleBtnRight);
    leftImage = (ImageView) findViewById(R.id.ivTitleImageLeft);
    rightImage = (ImageView) findViewById(R.id.ivTitleImageRight);
    leftText = (TextView) findViewById(R.id.ivTitleTextLeft);
    rightText = (TextView) findViewById(R.id.ivTitleTextRight);

    if (hasTitleNav) {
      final Drawable drawable = this.getResources().getDrawable(R.drawable.photo_title_nav);
      // setCompoundDrawables uses the drawable's bounds, so they are set explicitly to 12dp
      // square; the title is clickable only in nav mode.
      drawable.setBounds(0, 0, DeviceManager.dip2px(this, 12), DeviceManager.dip2px(this, 12));
      titleView.setCompoundDrawablePadding(DeviceManager.dip2px(this, 7));
      titleView.setCompoundDrawables(null, null, drawable, null);
      titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onTitleClick();
        }
      });
    }

    // Both button listeners are set with no null check, so the bar layout must contain both
    // buttons.
    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onLeftClick();
      }
    });
    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRightClick();
      }
    });
  }

  @Override
  public void setTitle(CharSequence title) {
    // Updates the activity title as well, and the title view once it exists.
    super.setTitle(title);
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  /**
   * For each button, text and image are exclusive: showing one hides the other.
   */
  public void setLeftButtonText(String text) {
    if (leftText != null) {
      leftText.setVisibility(View.VISIBLE);
      leftText.setText(text);
    }
    if (leftImage != null) {
      leftImage.setVisibility(View.GONE);
    }
  }

  /**
   * Text and image exclude each other here as well: showing the text hides the image.
   */
  public void setRightButtonText(int resid) {
    if (rightText != null) {
      rightText.setVisibility(View.VISIBLE);
      rightText.setText(resid);
    }
    if (rightImage != null) {
      rightImage.setVisibility(View.GONE);
    }
  }

  public void setLeftButtonImageDrawable(Drawable drawable) {
    if (leftImage != null) {
      leftImage.setVisibility(View.VISIBLE);
      leftImage.setImageDrawable(drawable);
    }
    if (leftText != null) {
      leftText.setVisibility(View.GONE);
    }
  }

  public void setRightButtonImageResource(int resid) {
    if (rightImage != null) {
      rightImage.setVisibility(View.VISIBLE);
      rightImage.setImageResource(resid);
    }
    if (rightText != null) {
      rightText.setVisibility(View.GONE);
    }
  }

  public void setLeftButtonVisibility(int visibility) {
    if (leftButton != null) {
      leftButton.setVisibility(visibility);
    }
  }

  public void setRightButtonVisibility(int visibility) {
    if (rightButton != null) {
      rightButton.setVisibility(visibility);
    }
  }

  public void setTitleBackgroundColor(int color) {
    if (titleBar != null) {
      titleBar.setBackgroundColor(color);
    }
  }

  public void setTitleTextColor(int color) {
    if (titleView != null) {
      titleView.setTextColor(color);
    }
  }

  public void setTitleTextSize(int unit, float dimen) {
    if (titleView != null) {
      titleView.setTextSize(unit, dimen);
    }
  }

  protected void onLeftClick() {
    // By default the left button behaves like the system Back key.
    this.onBackPressed();
  }

  /**
   * Does nothing unless a subclass overrides it.
   */
  protected void onRightClick() {

  }

  protected void onTitleClick() {
  }
}
