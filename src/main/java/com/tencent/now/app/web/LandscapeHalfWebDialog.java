/*
 * Variant of the half-size dialog that docks on the right edge at full height, with no background
 * dimming and its own enter animation; layout and containers match the parent.
 */
package com.tencent.now.app.web;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.webview.R;

public class LandscapeHalfWebDialog
  extends HalfSizeWebviewDialog
{
  @Override
  public int getLayoutId()
  {
    return R.layout.half_web_dialog_layout;
  }
  
  @Override
  public FrameLayout findPageContainer(View view)
  {
    return (FrameLayout)view.findViewById(R.id.web_container);
  }
  
  @Override
  public FrameLayout findWebContainer(View view)
  {
    return (FrameLayout)view.findViewById(R.id.web_container);
  }
  
  @Override
  public void onDialogCreated(Dialog dialog)
  {
    Window window;
    if (dialog == null) {
      window = null;
    } else {
      window = dialog.getWindow();
    }
    if ((dialog != null) && (window != null))
    {
      WindowManager.LayoutParams attributes = window.getAttributes();
      // dimAmount 0 leaves the content behind the dialog undimmed.
      attributes.dimAmount = 0.0F;
      attributes.gravity = Gravity.RIGHT;
      // On a 1080 px tall screen the width comes to about 900 px.
      int screenHeight = DeviceManager.getScreenHeight(getActivity());
      DeviceManager.getScreenWidth(getActivity());
      attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
      // full height on the right side, five sixths of the screen height wide
      attributes.width = ((int)(screenHeight * 0.8333333F));
      window.setAttributes(attributes);
      window.setWindowAnimations(R.style.LandscapeDialogEnterAnim);
    }
  }
}
