package com.tencent.now.app.common.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.webview.R;

/**
 * The title bar of a screen, filled into the screen's action bar view: a back button on the left,
 * the title (and a sub-title) in the middle, a text or icon button on the right. Pages that scroll
 * under a transparent bar cross-fade a light and a dark back and right icon.
 */
public class CommonActionBar {
  private final Activity activity;
  private final View root;
  private final View leftBox;
  private final TextView left;
  private final ImageView leftLight;
  private final ImageView leftDark;
  private final TextView title;
  private final TextView subTitle;
  private final View right;
  private final TextView rightText;
  private final ImageView rightIcon;
  private final TextView rightWord;
  private final ImageView rightIconLight;
  private final View rightRedPoint;
  private final View divider;

  public CommonActionBar(Activity activity, View actionBarView) {
    this.activity = activity;
    ViewGroup container = (ViewGroup) actionBarView;
    View content = container.findViewById(R.id.cab_root);
    if (content == null) {
      content = LayoutInflater.from(activity).inflate(R.layout.layout_common_action_bar, container, false);
      container.addView(content);
    }
    root = content;
    leftBox = content.findViewById(R.id.cab_left_box);
    left = (TextView) content.findViewById(R.id.cab_left);
    leftLight = (ImageView) content.findViewById(R.id.cab_left_light);
    leftDark = (ImageView) content.findViewById(R.id.cab_left_dark);
    title = (TextView) content.findViewById(R.id.cab_title);
    subTitle = (TextView) content.findViewById(R.id.cab_sub_title);
    right = content.findViewById(R.id.cab_right);
    rightText = (TextView) content.findViewById(R.id.rightText);
    rightIcon = (ImageView) content.findViewById(R.id.rightImage);
    rightWord = (TextView) content.findViewById(R.id.cab_right_word);
    rightIconLight = (ImageView) content.findViewById(R.id.cab_right_icon_light);
    rightRedPoint = content.findViewById(R.id.cab_right_red_point);
    divider = content.findViewById(R.id.cab_divider);
    leftBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonActionBar.this.activity.finish();
      }
    });
  }

  public void show() {
    root.setVisibility(View.VISIBLE);
  }

  /** The bar holds no loading view of its own (a web page's loading is the web view's): nothing to hide. */
  public void hideLoading() {
  }

  public void setTitle(CharSequence text) {
    title.setText(text);
  }

  public void setTitle(int resId) {
    title.setText(resId);
  }

  public String getTitle() {
    return title.getText().toString();
  }

  public TextView getTitleView() {
    return title;
  }

  public void setSubTitle(String text) {
    subTitle.setText(text);
    subTitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
  }

  public void setLeftText(String text) {
    left.setText(text);
  }

  public void setLeftClickListener(View.OnClickListener listener) {
    leftBox.setOnClickListener(listener);
  }

  public void setLeftButtonVisible(boolean visible) {
    leftBox.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void hideLeftButton() {
    setLeftButtonVisible(false);
  }

  /** The right button as text in the bar's own colour. */
  public void setRightText(String text) {
    setRightText(text, (ColorStateList) null);
  }

  public void setRightText(String text, int colorRes) {
    setRightText(text, activity.getResources().getColorStateList(colorRes));
  }

  public void setRightText(String text, ColorStateList colors) {
    rightText.setText(text);
    if (colors != null) {
      rightText.setTextColor(colors);
    }
    rightText.setVisibility(View.VISIBLE);
    rightIcon.setVisibility(View.GONE);
    rightWord.setVisibility(View.GONE);
    right.setVisibility(View.VISIBLE);
  }

  /** Text of the given colour and size (sp). */
  public void setRightText(CharSequence text, int colorRes, int textSizeSp) {
    setRightText(String.valueOf(text), colorRes);
    rightText.setTextSize(textSizeSp);
  }

  public void setRightTextWithDrawables(String text, int colorRes, Drawable leftDrawable, Drawable rightDrawable) {
    setRightText(text, colorRes);
    rightText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
  }

  public void setRightIcon(int resId) {
    setRightIcon(resId, 0);
  }

  /** The icon with its word under it (wordResId 0: none), which takes no finger. */
  public void setRightIcon(int resId, int wordResId) {
    rightIcon.setImageResource(resId);
    rightIcon.setVisibility(View.VISIBLE);
    rightText.setVisibility(View.GONE);
    if (wordResId != 0) {
      rightWord.setText(wordResId);
    }
    rightWord.setVisibility(wordResId == 0 ? View.GONE : View.VISIBLE);
    right.setVisibility(View.VISIBLE);
  }

  /** The dark right icon of a transparent bar; the one set by setRightIcon becomes the light one. */
  public void setRightIconDark(int resId) {
    rightIconLight.setImageDrawable(rightIcon.getDrawable());
    rightIconLight.setVisibility(View.VISIBLE);
    rightIcon.setImageResource(resId);
  }

  /** The text or the icon is the clicked view, so a screen can tell them apart by id (rightText, rightImage). */
  public void setRightClickListener(View.OnClickListener listener) {
    rightText.setOnClickListener(listener);
    rightIcon.setOnClickListener(listener);
  }

  /** The screen itself takes the clicks of the right button. */
  public void setClickListener(View.OnClickListener listener) {
    setRightClickListener(listener);
  }

  public void setRightEnabled(boolean enabled) {
    right.setEnabled(enabled);
    rightText.setEnabled(enabled);
    rightIcon.setEnabled(enabled);
  }

  public void setRightVisible(boolean visible) {
    right.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void showRightView() {
    setRightVisible(true);
  }

  public void hideRightButton() {
    setRightVisible(false);
  }

  public void showRightRedPoint() {
    rightRedPoint.setVisibility(View.VISIBLE);
  }

  public void setBarBackgroundColor(int color) {
    root.setBackgroundColor(color);
  }

  public void setBackgroundResId(int resId) {
    root.setBackgroundResource(resId);
  }

  public void setDividerColor(int colorRes) {
    divider.setBackgroundColor(activity.getResources().getColor(colorRes));
  }

  public void hideDividerLine() {
    divider.setVisibility(View.GONE);
  }

  /** No background and no divider: the page shows through; back and right use their icons. */
  public void setTransparentStyle() {
    root.setBackgroundColor(0);
    divider.setVisibility(View.GONE);
    left.setVisibility(View.GONE);
    leftLight.setVisibility(View.VISIBLE);
    leftDark.setVisibility(View.VISIBLE);
  }

  public void setLightBackIcon(int resId) {
    leftLight.setImageResource(resId);
  }

  public void setDarkBackIcon(int resId) {
    leftDark.setImageResource(resId);
  }

  public void setLightBackIconAlpha(float alpha) {
    leftLight.setAlpha(alpha);
  }

  public void setDarkBackIconAlpha(float alpha) {
    leftDark.setAlpha(alpha);
  }

  public void setLightRightIconAlpha(float alpha) {
    rightIconLight.setAlpha(alpha);
  }

  public void setDarkRightIconAlpha(float alpha) {
    rightIcon.setAlpha(alpha);
  }
}
