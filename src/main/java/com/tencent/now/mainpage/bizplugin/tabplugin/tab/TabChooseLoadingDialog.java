/*
 * A loading dialog fragment with no title that fills the screen and spins an image until it is
 * dismissed. createAndShow builds and shows it in one step, and the owner learns of dismissal
 * through a BaseDialogFragment listener.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.mainpage.R;

public class TabChooseLoadingDialog extends BaseDialogFragment {
  /**
   * Captured in onCreateView so onResume, which runs later in the fragment lifecycle, can size its
   * window.
   */
  Dialog dialog;

  public static TabChooseLoadingDialog createAndShow(FragmentManager manager) {
    // With no manager nothing is shown and null is returned, so callers must check the result.
    if (manager == null) return null;
    TabChooseLoadingDialog dlg = new TabChooseLoadingDialog();
    dlg.setArguments(new Bundle());
    dlg.show(manager, "TabChooseLoadingDialog");
    return dlg;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    dialog = getDialog();
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A tap outside does not close it; it stays until code dismisses it or it is cancelled.
    dialog.setCanceledOnTouchOutside(false);
    ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_tab_choose_loading, container,
            false);
    ImageView imageView = (ImageView) viewGroup.findViewById(R.id.img_tab_choose_loading);
    // The animation is both set and started so the spin begins as soon as the view is shown.
    Animation roateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_main_tab_choose_loading);
    imageView.setAnimation(roateAnimation);
    imageView.startAnimation(roateAnimation);
    return viewGroup;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The size is set here rather than in onCreateView because the dialog window only takes its
    // layout once shown; the null check covers a dialog without a window.
    Window window = dialog.getWindow();
    if (window != null) {
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }
}
