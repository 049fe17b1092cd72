/*
 * Shows room errors in one of several forms picked by a mode number: a toast, an in-room tips bar,
 * a modal dialog or a detail dialog, or it clears the bar. The constructor takes the container,
 * tips, loading and text views. resetViews and hideContainer clear those views, while showTips
 * looks up its own child views by id inside the container. OnShowerListener gets confirm and
 * dismiss callbacks from the dialog and from the tips bar.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tencent.biz.common.util.Util;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

public class RoomErrorShower
{
  private View loadingView;
  private View rootView;
  private TextView tipsText;
  private View tipsView;
  
  public RoomErrorShower(View paramView1, View paramView2, View paramView3, TextView paramTextView)
  {
    this.rootView = paramView1;
    this.tipsView = paramView2;
    this.loadingView = paramView3;
    this.tipsText = paramTextView;
  }
  
  public void hideAll()
  {
    resetViews();
    hideContainer();
  }
  
  public void hideContainer()
  {
    if (this.rootView != null) {
      this.rootView.setVisibility(View.GONE);
    }
  }
  
  public void resetViews()
  {
    if (this.tipsText != null)
    {
      this.tipsText.setText("");
      this.tipsText.setVisibility(View.GONE);
    }
    if (this.loadingView != null) {
      this.loadingView.setVisibility(View.GONE);
    }
    if (this.tipsView != null) {
      this.tipsView.setVisibility(View.GONE);
    }
  }
  
  public void showDialog(Activity paramActivity, String paramString, final OnShowerListener paramOnShowerListener)
  {
    if (paramActivity == null)
    {
      LogUtil.i("Room", "context is null, just return");
    }
    else
    {
      try
      {
        // A message that contains a specific failure phrase is replaced by a fixed network-error
        // text. A null message throws inside contains and lands in the catch below, so no dialog
        // appears.
        QQCustomDialog dialog = NowDialogUtil.createDialog(paramActivity, null, paramString.contains("开播失败，请重试") ? "网络异常，请重新开播" : paramString, paramActivity.getString(R.string.btn_know), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
          {
            if (paramOnShowerListener != null) {
              paramOnShowerListener.onConfirm();
            }
          }
        });
        // The listener gets onConfirm from the button and onDismissed whenever the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
          @Override
          public void onDismiss(DialogInterface paramAnonymousDialogInterface)
          {
            if (paramOnShowerListener != null) {
              paramOnShowerListener.onDismissed();
            }
          }
        });
        LogUtil.i("Room", "show reason: %s", paramString);
        dialog.show();
      }
      catch (Exception e)
      {
        LogUtil.logException(e);
      }
    }
  }
  
  public void showError(String paramString1, String paramString2, int paramInt, OnShowerListener paramOnShowerListener)
  {
    // Mode 0 shows a short toast and mode 1 a toast of type 0. Modes 2 and 3 show the tips bar
    // when a listener is given, otherwise a type-3 toast. Mode 4 clears and hides the bar. Mode 5
    // shows a detail dialog with paramString2, but only when Config allows it. Any other value
    // does nothing.
    if (paramInt == 0)
    {
      UIUtil.showToast(paramString1, false);
    }
    else if ((2 != paramInt) && (3 != paramInt))
    {
      if (1 == paramInt)
      {
        UIUtil.showToast(paramString1, true, 0);
      }
      else if (4 == paramInt)
      {
        resetViews();
        hideContainer();
      }
      else if ((5 == paramInt) && (Config.canShowDetaiError()))
      {
        // Relies on the container's context being an Activity.
        Util.showDialog((Activity)this.rootView.getContext(), paramString2, null);
      }
    }
    else if (paramOnShowerListener != null)
    {
      showTips(paramString1, paramOnShowerListener);
    }
    else
    {
      UIUtil.showToast(paramString1, true, 3);
    }
  }
  
  /**
   * Without a listener only the text is set. With one, the loading bar becomes a static warning
   * icon, the container gets a fixed background colour, and a tap anywhere on it calls onConfirm.
   */
  public void showTips(String paramString, final OnShowerListener paramOnShowerListener)
  {
    if (this.rootView == null) {
      return;
    }
    this.rootView.setVisibility(View.VISIBLE);
    ((TextView)this.rootView.findViewById(R.id.tips_txt)).setText(paramString);
    if (paramOnShowerListener != null)
    {
      this.rootView.findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
      this.rootView.findViewById(R.id.loading_bar).setBackgroundResource(R.drawable.toast_icon_warning_qui);
      this.rootView.findViewById(R.id.loading_bar).clearAnimation();
      this.rootView.setBackgroundColor(-103316);
      this.rootView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          if (paramOnShowerListener != null) {
            paramOnShowerListener.onConfirm();
          }
        }
      });
    }
  }
  
  public static abstract interface OnShowerListener
  {
    public abstract void onConfirm();
    
    public abstract void onDismissed();
  }
}
