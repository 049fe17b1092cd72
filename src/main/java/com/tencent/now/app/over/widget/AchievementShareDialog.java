/*
 * Shows the achievement share card in a dialog fragment. onCreateDialog inflates a layout holding
 * an AchievementShareView and fills it from the fragment arguments under the keys "title", "desc",
 * "imageInfo" and "shareInfo". The card's close callback dismisses the dialog. The window is
 * stretched to full width and height and anchored to the bottom. setAnchorUin is not called, so
 * the card's share reports carry anchor 0.
 */
package com.tencent.now.app.over.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.av.R;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.over.data.AchievementImgInfo;

import java.util.ArrayList;

/**
 * 直播结束页的成就分享dialog类
 *
 */
public class AchievementShareDialog extends DialogFragment
{
  private View contentView;

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);

    contentView = LayoutInflater.from(getActivity()).inflate(com.tencent.nowod.R.layout.dialog_achievement_share, null, false);

    AchievementShareView achievementShare = (AchievementShareView) contentView.findViewById(com.tencent.nowod.R.id.achievement_share);

    Bundle bundle = getArguments();
    // Without arguments, setData never runs and the card stays unbound, so a share click only
    // shows a toast. When arguments are present, "imageInfo" must be included, because bindData
    // reads its fields directly.
    if (bundle != null) {
      String title = bundle.getString("title");
      ArrayList<String> descList = bundle.getStringArrayList("desc");
      AchievementImgInfo imgInfo = bundle.getParcelable("imageInfo");
      ShareInfo shareInfo = bundle.getParcelable("shareInfo");

      achievementShare.setData(getActivity(), title, descList, imgInfo, shareInfo, new OnCloseListener() {
        @Override
        public void onClose() {
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      });
    }

    // 设置dialog
    dialog.setContentView(contentView);
    // Window attributes are changed after setContentView and applied together through
    // setAttributes.
    Window window = dialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);

    return dialog;
  }
}
