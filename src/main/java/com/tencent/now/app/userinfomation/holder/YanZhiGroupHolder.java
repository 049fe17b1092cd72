/*
 * A user-page row that binds no data and opens a privilege page when its container is tapped. The
 * constructor registers the holder as the click handler and sets the row background and flag
 * image. The page code is 7 when the viewed userId equals the logged-in account's uid, and 8
 * otherwise.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.facevalue.module.privilege.logic.PrivilegeWebMgr;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.nowod.R;

public class YanZhiGroupHolder extends BaseHolder<NewUserCenterInfo.GetPersonalInfoRsp>
  implements View.OnClickListener
{
  public YanZhiGroupHolder(long uin, View parent, Activity activity)
  {
    super(uin, parent, activity);
    ViewGroup content = (ViewGroup)parent;
    content.findViewById(R.id.yanzhi_container).setOnClickListener(this);
    content.findViewById(R.id.fans_group_content).setBackgroundResource(com.tencent.room.R.drawable.selector_common_list_item_bkg);
    ((ColorfulAvatarView)content.findViewById(R.id.fans_group_flag)).setData(R.drawable.userinfo_yanzhi_flag);
  }

  @Override
  public void bindData(NewUserCenterInfo.GetPersonalInfoRsp personalInfoRsp)
  {
  }

  @Override
  public void clearActivity()
  {
    super.clearActivity();
  }

  @Override
  public void onClick(View v)
  {
    PrivilegeWebMgr.openPrivilegePage(AppRuntime.getAccountInfo().getUid() == this.userId ? 7 : 8);
  }
}
