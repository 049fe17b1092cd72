package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.ManagementHistoryData;
import com.tencent.nowod.R;

/**
 * A row of a room admin's history (type 28): the user's avatar and medal, nick, and the
 * punishment with its time. The managers fill the shared row as their comments say: title the
 * avatar url, coverUrl the nick, playUrl the medal url, roomName the time text, count 1 a removal
 * and 0 a ban.
 */
public class ManagementHistoryView extends BaseHomepageListItem {

  private ImageView avatarView;
  private ImageView medalView;
  private TextView nickView;
  private TextView stateView;
  private TextView timeView;

  public ManagementHistoryView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.layout_management_history_item, this, true);
    avatarView = (ImageView) findViewById(R.id.management_history_avatar);
    medalView = (ImageView) findViewById(R.id.management_history_medal);
    nickView = (TextView) findViewById(R.id.management_history_nick);
    stateView = (TextView) findViewById(R.id.management_history_state);
    timeView = (TextView) findViewById(R.id.management_history_time);
  }

  @Override
  public void setParams(BaseHomepageData data) {
    ManagementHistoryData history = (ManagementHistoryData) data;
    ImageLoader.getInstance().displayImage(history.title, avatarView, plainOptions);
    if (TextUtils.isEmpty(history.playUrl)) {
      medalView.setVisibility(View.GONE);
    } else {
      medalView.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(history.playUrl, medalView, plainOptions);
    }
    nickView.setText(history.coverUrl);
    stateView.setText(history.count == 1 ? R.string.management_history_removed : R.string.management_history_banned);
    timeView.setText(history.roomName);
  }
}
