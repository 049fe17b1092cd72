/*
 * Shows the role badge for a VIP seat. bindViews finds the role container and label in a given
 * layout, and updateRole fills the label with the seat's role name, adds the host icon for seat
 * type 3 and picks the background by seat type.
 */
package com.tencent.now.od.ui.common.controller.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.utils.DatingListUIUtil;

public class ODVipReceiverRoleCtrl {
  /**
   * Indexed directly by IVipSeat.getSeatType(). Types 1 to 3 map to the male VIP, female VIP and
   * host backgrounds. Any type above 3 goes past the array's end.
   */
  private static final int[] roleBackgrounds = {-1, R.drawable.biz_od_ui_gift_receiver_role_male_vip_bkg, R.drawable.biz_od_ui_gift_receiver_role_female_vip_bkg, R.drawable.biz_od_ui_gift_receiver_role_host_bkg};

  /**
   * Left package-visible so the picker controller can toggle roleContainer directly.
   */
  TextView roleView;
  ViewGroup roleContainer;

  public void bindViews(View container) {
    roleContainer = ((ViewGroup) container.findViewById(R.id.biz_od_ui_vip_role_container));
    roleView = ((TextView) container.findViewById(R.id.biz_od_ui_vip_role));
  }

  /**
   * The container shows only when needShow is true and the seat has a user. A null or empty seat
   * just hides it and leaves the old text and background. For example, a seat of type 2 with a
   * user and needShow false is hidden but still restyled.
   */
  public void updateRole(IVipSeat seat, boolean needShow) {
    IODUser user = seat == null ? null : seat.getUser();
    boolean hasRole = user != null;
    int v = needShow && hasRole ? View.VISIBLE : View.GONE;
    roleContainer.setVisibility(v);
    if (hasRole) {
      roleView.setText(DatingListUIUtil.getRoleName(seat));
      int icon = seat.getSeatType() == 3 ? R.drawable.biz_od_ui_host_role_icon : 0;
      roleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
      int index = seat.getSeatType();
      roleContainer.setBackgroundResource(roleBackgrounds[index]);
    }
  }
}
