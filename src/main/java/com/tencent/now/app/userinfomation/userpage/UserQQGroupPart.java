/*
 * Shows a QQ group number with a join button. setQQId stores the group id, the owner's uin and the
 * Activity, then displays the id. Pressing the button sends guests to the login page; other users
 * get a report event and the group's card opened through JumpQQUtil.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.JumpQQUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class UserQQGroupPart extends LinearLayout {

  private long qqId;
  private long ownerUin;
  private Activity activity;

  private TextView qqIdView;

  public UserQQGroupPart(Context context) {
    super(context);
    initViews(context);
  }

  public UserQQGroupPart(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public UserQQGroupPart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_user_center_qq, this);
    qqIdView = (TextView) findViewById(R.id.qq_user_center_id);
    findViewById(R.id.qq_user_center_follow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        joinQqGroup();
      }
    });
  }

  /**
   * Must run before the button is pressed, since joinQqGroup reads all three stored values. The id
   * is shown as its decimal text.
   */
  public void setQQId(long qqId, long ownerUin, Activity activity) {
    this.qqId = qqId;
    this.ownerUin = ownerUin;
    this.activity = activity;
    String idStr = "";
    idStr += this.qqId;
    qqIdView.setText(idStr);
  }

  /**
   * Guests are only redirected to login, with no report sent. Logged-in users report the group id
   * as obj2 and the owner's uin as obj3.
   */
  void joinQqGroup() {
    if (AppRuntime.getLoginManager().isGuest()) {
      String jumpto = "tnow://openpage/login";
      AppRuntime.getNowHandler().dispatch(Uri.parse(jumpto),null);
    } else {
      new ReportTask().setModule("group_join")
          .setAction("click")
          .put("obj1", 1)
          .put("obj2", qqId)
          .put("obj3", ownerUin)
          .send();
      JumpQQUtil.openQQCard(activity, qqId);
    }
  }
}
