/*
 * A home-page list item that only adds vertical blank space: the constructor inflates a spacer
 * layout once and adds it to itself, and any data handed to it is ignored.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.nowod.R;

public class UserFeedFootBlankItem extends BaseHomepageListItem {

  private View blankView;
  private Context context;

  public UserFeedFootBlankItem(Context context) {
    super(context);
    this.context = context;
    initOptions();
  }

  private void initOptions() {
    blankView = LayoutInflater.from(context).inflate(R.layout.layout_user_feed_foot_blank, null);
    setOrientation(LinearLayout.VERTICAL);
    addView(blankView);
  }

  /**
   * Nothing is bound here, so the spacer looks the same for every data item.
   */
  @Override
  public void setParams(BaseHomepageData data) {

  }
}
