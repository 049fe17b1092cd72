/*
 * Header view that inflates its own layout and shows a user's avatar, level and medal count from a
 * UserInfo, plus a car count that is set separately as text. The two entry areas forward taps
 * through notifyClicked, with index 0 for medals and 1 for cars. setData and setCarNumber touch
 * different views, so they can be called in either order.
 */
package com.tencent.now.noble.medalpage.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.UserInfo;

/**
 * The head of the medal wall: the owner's picture and level, and the medal and car counts; a tap
 * on a count tells the listener which (0 medals, 1 cars).
 */
public class UserInfoLayout extends LinearLayout {

  public interface IClickedNumberListener {
    void onNumberClicked(int index);
  }

  private ImageView avatar;
  private TextView level;
  private TextView medalNumber;
  private TextView carNumber;
  private IClickedNumberListener listener;

  public UserInfoLayout(Context context) {
    this(context, null);
  }

  public UserInfoLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_medal_wall_user_info, this, true);
    avatar = (ImageView) findViewById(R.id.medal_wall_avatar);
    level = (TextView) findViewById(R.id.medal_wall_level);
    medalNumber = (TextView) findViewById(R.id.medal_wall_medal_number);
    carNumber = (TextView) findViewById(R.id.medal_wall_car_number);
    // notifyClicked drops taps that arrive before a listener is set.
    findViewById(R.id.medal_wall_medal_entry).setOnClickListener(v -> notifyClicked(0));
    findViewById(R.id.medal_wall_car_entry).setOnClickListener(v -> notifyClicked(1));
  }

  private void notifyClicked(int index) {
    if (listener != null) {
      listener.onNumberClicked(index);
    }
  }

  public void setData(UserInfo userInfo) {
    // A null UserInfo leaves whatever was shown before.
    if (userInfo == null) {
      return;
    }
    // a user with no logo keeps the layout's default face
    ImageLoader.getInstance().displayImage(userInfo.logoUrl, avatar, new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.management_history_avatar_default).build());
    // The level goes through a format string resource, so the number lands wherever
    // R.string.medal_wall_level places its argument.
    level.setText(getContext().getString(R.string.medal_wall_level, userInfo.level));
    medalNumber.setText(String.valueOf(userInfo.medalCount));
  }

  /**
   * It takes text rather than a number, so the caller formats the count.
   */
  public void setCarNumber(String number) {
    carNumber.setText(number);
  }

  public void setOnClickedNumberListener(IClickedNumberListener listener) {
    this.listener = listener;
  }
}
