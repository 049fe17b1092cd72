/*
 * A super-user report menu for the mini user card in a K-song room, shown only when the current
 * user is a super user. getMenuItems prepends the fixed admin items to the published menu for the
 * target's role and, when link-mic forbidding applies, slips a forbid-K or cancel-forbid-K entry
 * in at index 1. Selecting the forbid entry opens a second sliding menu of reasons held in the
 * anonymous reportMenu, which forbids through miniDialogHelper with a reason code. Both menus
 * match selections by their text, so labels and comparisons must stay in step.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.extroom.R;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.IReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.GeneralUserReportMenu;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * K歌房超管举报菜单
 */
public class KSongSuperUserReportMenu extends GeneralUserReportMenu {
	
	/**
	 * Nested second-level menu that reuses the outer class's dialogHelper, activity and
	 * miniDialogHelper, so showing it replaces whatever sliding dialog that helper already has
	 * open.
	 */
	private IReportMenu reportMenu = new IReportMenu() {
        @Override
        public void show2() {
        	  // The helper is created lazily on first use, and on later calls the previous dialog
        	  // is dismissed before a new one is shown.
        	  if (dialogHelper == null) {
                  dialogHelper = new SlidingDialogHelper();
              } else {
                  dialogHelper.dismissDialog();
              }
              if (activity != null) {
            	  List<String> reportItems = getMenuItems();
            	  if (reportItems != null) {
                	  // The list is converted to an array in display order, so the click
                	  // callback's text is exactly one of the three strings from getMenuItems.
                	  dialogHelper.createAndShowDialog(activity.getFragmentManager(), reportItems.toArray(new String[reportItems.size()]),
                              null, createItemClickListener(), null);
            	  }
              }
        }

        @Override
        public List<String> getMenuItems() {
            List<String> reportMenuItems = new ArrayList<String>();
            reportMenuItems.add("K歌时使用过激言论");
            reportMenuItems.add("K歌时出现裸露等不文明行为");
            reportMenuItems.add("其他");
            return reportMenuItems;
        }

        @Override
        public void onItemSelected(int position,String item) {
            // Items are matched by their text, so these strings must stay identical to those in
            // getMenuItems. The two serious reasons pass codes 2 and 1 through a confirm dialog.
            // "其他" forbids right away with code 3.
            if (TextUtils.equals(item, "K歌时使用过激言论")) {
                showForbidConfirm(2);
            } else if (TextUtils.equals(item,"K歌时出现裸露等不文明行为")) {
                showForbidConfirm(1);
            }else if (TextUtils.equals(item,"其他")) {
               miniDialogHelper.setLinkMicForbidden(true, 3);
            }
        }

        public SlidingDialog.ItemStrClick createItemClickListener() {
            return new SlidingDialog.ItemStrClick() {
				@Override
				public void onItemClick(int paramInt, String paramString) {
					 onItemSelected(paramInt,paramString);
				}
            };
        }

        // Asks for confirmation first, and only the positive button forbids with the given reason;
        // cancelling does nothing.
        private void showForbidConfirm(final int reason) {
            if (activity != null) {
                NowDialogUtil.createDialog(activity, "", "举报后用户可能会被封禁连麦功能，确定用户有出现这个严重问题吗？",
                        activity.getString(R.string.cancel), activity.getString(R.string.ok), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                miniDialogHelper.setLinkMicForbidden(true, reason);
                            }
                        }).show();
            }
        }
    };

	/**
	 * The base class fills menuItems first, and "管理历史" is appended after its entries, so it sits
	 * at the end of the fixed part of the menu.
	 */
	KSongSuperUserReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish showDialogFinish, Activity activity, long anchorUin, long userUin,
			long mainRoomId, String roomId) {
		super(miniDialogHelper, showDialogFinish, activity, anchorUin, userUin, mainRoomId, roomId);
		menuItems.add("管理历史");
	}
	
	@Override
	public void onItemSelected(int position, String item) {
		// The base class gets every selection first; the two checks below only add K-song specific
		// handling on top of it.
		super.onItemSelected(position, item);
        if (TextUtils.equals(item, "禁止K歌")) {
            // Opens the reason menu instead of forbidding directly; the forbid itself happens only
            // after a reason is picked, and confirmed for codes 2 and 1.
            reportMenu.show2();
        } else if (TextUtils.equals(item, "取消禁止K歌")) {
            // Lifting the ban needs no reason or confirmation.
            miniDialogHelper.setLinkMicForbidden(false);
        } 
	}

	@Override
	public List<String> getMenuItems() {
		// Callers of this override get null rather than an empty list when the viewer is not a
		// super user.
		if (reportMenuManager.isSuperUser) {

            // Role type 2 is used when the target user is the anchor and 3 otherwise, and it
            // selects which published menu is fetched.
            int roleType = isAnchor(userId) ? 2 : 3;
            List<String> tmpList = appendGovTitle(reportMenuManager.getPublishMenu(roleType));

            boolean isShowForbiddenLinkMic = miniDialogHelper.isShowForbiddenLinkMic() && !isAnchor(userId);
            boolean isShowForbiddenK = miniDialogHelper.isLinkMicForbidden();
            // The forbid-K entry is added only for a non-anchor target when the link-mic option is
            // shown and the published list is not empty; otherwise the published list passes
            // through unchanged.
            List<String> newList = isShowForbiddenLinkMic && tmpList.size() > 0 ? addForbidKItem(tmpList, isShowForbiddenK) : tmpList;

            // A fresh list is built so that the shared menuItems field is never modified by this
            // call.
            List<String> result = new ArrayList<String>(menuItems);
            result.addAll(newList);
            return result;
        } else {
            return null;
        }
	}
	
    /**
     * Returns the list with the forbid-K label at index 1, choosing the cancel label when K-song
     * is already forbidden. Example: ["A","B"] with neither label present becomes ["A", forbid_k,
     * "B"]; with a single item ["A"] the label is appended after it.
     */
    private List<String> addForbidKItem(List<String> list, boolean isShowForbiddenK) {
        String forbidK;
        if (isShowForbiddenK) {
            forbidK = Global.getContext().getString(com.tencent.room.R.string.cancel_forbid_k);
        } else {
            forbidK = Global.getContext().getString(com.tencent.room.R.string.forbid_k);
        }

        if (list != null && list.size() >= 1) {
            if (list.contains(Global.getContext().getString(com.tencent.room.R.string.cancel_forbid_k))
                    || list.contains(Global.getContext().getString(com.tencent.room.R.string.forbid_k))) {
                // When either label is already present, index 1 is overwritten rather than
                // inserted, so repeated calls do not add duplicates.
                list.set(1, forbidK);
            } else {
                list.add(1, forbidK);
            }
        } else {
            list = new ArrayList<String>();
            list.add(forbidK);
        }
        return list;
    }
}
