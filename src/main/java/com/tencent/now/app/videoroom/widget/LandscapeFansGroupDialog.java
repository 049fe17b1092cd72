package com.tencent.now.app.videoroom.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.now.app.videoroom.FansGroupDialog;
import com.tencent.room.R;

/**
 * The fans-group page of a landscape room: the same page as FansGroupDialog, in a full-height
 * panel on the right edge that does not dim the room.
 */
public class LandscapeFansGroupDialog extends FansGroupDialog {

  public static LandscapeFansGroupDialog newLandscapeInstance(String url) {
    LandscapeFansGroupDialog dialog = new LandscapeFansGroupDialog();
    Bundle args = new Bundle();
    args.putString("url", url);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onDialogCreated(Dialog dialog) {
    if (dialog != null && dialog.getWindow() != null) {
      Window window = dialog.getWindow();
      window.setBackgroundDrawable(new ColorDrawable(0));
      WindowManager.LayoutParams params = window.getAttributes();
      params.dimAmount = 0.0F;
      params.gravity = Gravity.RIGHT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      window.setAttributes(params);
      window.setWindowAnimations(R.style.LandscapeDialogAnim);
    }
  }
}
