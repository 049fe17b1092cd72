/*
 * Shows a warning dialog with a close button and an action button that opens the system
 * notification settings for this app. Callers get an instance from newInstance and chain setTitle,
 * setContent, setStyle and the listener setters before showing it. onCreateDialog reads those
 * fields when it builds the view. Title, content and style go into the saved state and are read
 * back when the dialog is recreated. The closed listener fires from the close button and from the
 * back key, and the clicked listener fires after the action button dismisses the dialog.
 */
package com.tencent.now.framework.permission;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.afwrapper.R;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public class NotifyPermissionWarningDialog extends BaseDialogFragment
    implements DialogInterface.OnKeyListener {

  /**
   * The default title and content are read from app resources when the dialog is constructed, and
   * the setters replace them.
   */
  private String title = AppRuntime.getContext().getString(R.string.notify_warning_title);
  private String content = AppRuntime.getContext().getString(R.string.notify_warning_content);
  /**
   * Picks the icon in bindViews: 0 gives permiss_setting_icon and 1 gives
   * red_packet_notify_warning.
   */
  private int style = 0;

  private static final String KEY_TITLE = "notify_warning_title";
  private static final String KEY_CONTENT = "notify_warning_content";
  private static final String KEY_STYLE = "notify_warning_style";

  public static NotifyPermissionWarningDialog newInstance() {
    return new NotifyPermissionWarningDialog();
  }

  public NotifyPermissionWarningDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public NotifyPermissionWarningDialog setStyle(@IDialogStyle.STYLE int style) {
    this.style = style;
    return this;
  }

  public NotifyPermissionWarningDialog setContent(String content) {
    this.content = content;
    return this;
  }

  public interface IDialogClickedListener {

    void onDialogClicked();
  }

  public interface IDialogClosedListener {

    void onDialogClosed();
  }

  private IDialogClickedListener clickedListener;
  private IDialogClosedListener closedListener;

  public NotifyPermissionWarningDialog setOnDialogClickedListener(
      IDialogClickedListener clickedListener) {
    this.clickedListener = clickedListener;
    return this;
  }

  public NotifyPermissionWarningDialog setOnDialogClosedListener(
      IDialogClosedListener closedListener) {
    this.closedListener = closedListener;
    return this;
  }

  @SuppressLint("InflateParams")
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Restored values win over the ones set before showing. If a key is missing, the current field
    // value is kept as the fallback.
    if (savedInstanceState != null) {
      title = savedInstanceState.getString(KEY_TITLE, title);
      content = savedInstanceState.getString(KEY_CONTENT, content);
      style = savedInstanceState.getInt(KEY_STYLE, style);
    }
    final Dialog dialog = new Dialog(getActivity(), R.style.PermissSettingDialogAnimationStyle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    View view;
    // The orientation is checked only here, so the portrait or landscape layout is fixed for the
    // life of this dialog instance.
    if (DeviceManager.isScreenPortrait(getActivity())) {
      view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permiss_setting, null,
          false);
    } else {
      view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permiss_setting_landscape,
          null, false);
    }

    dialog.setContentView(view);
    // A touch outside dismisses the dialog without calling either listener.
    dialog.setCanceledOnTouchOutside(true);
    // Routes key events to onKey so the back key can notify the closed listener.
    dialog.setOnKeyListener(this);
    bindViews(view);

    Window win = dialog.getWindow();
    if (win != null) {
      win.setWindowAnimations(R.style.DialogAnimationStyle);
    }

    return dialog;
  }

  /**
   * Each view is looked up and used only if the inflated layout contains it, so a layout without a
   * given id simply skips that part.
   */
  private void bindViews(View view) {
    if (view != null) {
      if (view.findViewById(R.id.defg_close_iv) != null) {
        view.findViewById(R.id.defg_close_iv).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismissAllowingStateLoss();
            if (closedListener != null) {
              closedListener.onDialogClosed();
            }
          }
        });
      }

      if (view.findViewById(R.id.check_info) != null) {
        view.findViewById(R.id.check_info).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissAllowingStateLoss();
            // Settings are opened only while the fragment still has an activity, but the clicked
            // listener is called either way.
            if (getActivity() != null) {
              // On API 21 and up, the notification settings screen is opened with the package and
              // uid extras. Older versions open the app details screen for a package URI.
              if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                startActivity(intent);
              } else {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(intent);
              }
            }
            if (clickedListener != null) {
              clickedListener.onDialogClicked();
            }
          }
        });
      }

      final TextView titleText = (TextView) view.findViewById(R.id.title_text);
      final TextView descText = (TextView) view.findViewById(R.id.desc_text);
      if (titleText != null) {
        // A null or empty title or content is shown as an empty string.
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
      }
      if (descText != null) {
        descText.setText(TextUtils.isEmpty(content) ? "" : content);
      }
      int drawableRes = R.drawable.permiss_setting_icon;
      // Any other value, such as 5, falls through to default and keeps permiss_setting_icon.
      switch (style) {
        case 0:
          drawableRes = R.drawable.permiss_setting_icon;
          break;
        case 1:
          drawableRes = R.drawable.red_packet_notify_warning;
          break;
        default:
          break;
      }
      if (view.findViewById(R.id.dialog_icon) != null) {
        ((ImageView) view.findViewById(R.id.dialog_icon)).setImageResource(drawableRes);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_TITLE, title);
    outState.putString(KEY_CONTENT, content);
    outState.putInt(KEY_STYLE, style);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // The closed listener fires only on ACTION_UP, so one back press notifies it once and not on
    // both down and up.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        if (closedListener != null) {
          closedListener.onDialogClosed();
        }
      }
    }
    // Returning false leaves the event unconsumed, so the dialog's own back handling still closes
    // it.
    return false;
  }

}
