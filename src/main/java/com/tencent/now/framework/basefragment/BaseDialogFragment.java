/*
 * Dialog fragment on the platform fragment API that runs the runtime permission flow and catches
 * exceptions thrown while showing or dismissing it. From API 23 onCreate makes a PermissionHelper
 * and has it check the permissions of the concrete class; below that, onPermissionGranted runs at
 * once. Results of requestPermissions come back to onRequestPermissionsResult and go on to the
 * helper. requiredPermissionNotAllowed dismisses the dialog, and the settings page opens only
 * while the fragment is attached. The dismiss and cancel listeners are called after the platform's
 * own handling, and each lifecycle step is logged with the fragment's tag.
 */
package com.tencent.now.framework.basefragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.permission.IPermission;
import com.tencent.now.framework.permission.PermissionHelper;
import com.tencent.now.framework.permission.support.PermissionsPageManager;
import com.tencent.now.framework.report.ReportTask;

/**
 * Platform dialog fragment that routes permission results to PermissionHelper and catches
 * exceptions thrown by show and dismiss.
 */
public class BaseDialogFragment extends DialogFragment implements
    IPermission {
  protected OnDismissListener dismissListener;
  protected OnCancelListener cancelListener;
  /**
   * Stays null below API 23 and before onCreate; every use checks for null first.
   */
  protected PermissionHelper permissionHelper;

  /**
   * Does nothing when the helper is null, so it only works once onCreate has made the helper.
   */
  private void registerPermissionClass(Class clz) {
    if (permissionHelper != null) {
      permissionHelper.checkPermissions(clz);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public boolean isPermissionGranted(String permission) {
    // Without a host activity the answer is false. Below API 23 it is true, since no runtime check
    // is made.
    boolean ret = true;
    if (getActivity() == null) {
      ret = false;
    } else if (Build.VERSION.SDK_INT >= 23) {
      int permissionCheck = getActivity().checkSelfPermission(permission);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        ret = false;
      }
    }
    return ret;
  }

  @Override
  public void requestPermission(String permission, int requestCode) {
    if (Build.VERSION.SDK_INT >= 23) {
      // Uses the fragment's own requestPermissions, so the answer comes back to this fragment's
      // onRequestPermissionsResult. Each request is also reported with the permission, code and
      // class name. Below API 23 nothing is requested or reported.
      requestPermissions(new String[]{permission}, requestCode);
      new ReportTask().setTid("personal_live_liveroom_quality")
          .setModule("PermissionQuality")
          .setAction("request")
          .put("obj1", permission)
          .put("obj2", requestCode)
          .put("obj3", getClass().getSimpleName())
          .send();
    }
  }

  @Override
  public void onPermissionGranted() {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array, as when the request is interrupted, is only logged and never reaches
    // the helper.
    if (grantResults.length == 0) {
      LogUtil.i("BaseDialogFragment", "grant result is nil");
    } else {
      if (permissionHelper != null) {
        // The helper is passed the host activity, not this fragment.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
      }
    }
  }

  @Override
  public final void requiredPermissionNotAllowed() {
    // The state-loss variant lets the dismiss go through even after the activity has saved its
    // state. Its exceptions are caught by the override below.
    dismissAllowingStateLoss();
  }

  @Override
  public final void showPermissionSetting() {
    if (isAdded() && getActivity() != null) {
      PermissionsPageManager.openPermissionPage(getActivity());
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      super.show(manager, tag);
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public int show(FragmentTransaction transaction, String tag) {
    // Stays 0 when super throws IllegalStateException, so callers get 0 instead of a back stack
    // id.
    int id = 0;
    try {
      id = super.show(transaction, tag);
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return id;
  }

  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  @Override
  public void dismissAllowingStateLoss() {
    try {
      super.dismissAllowingStateLoss();
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    LogUtil.d("BaseDialogFragment", getTag() + " onAttach...");
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtil.d("BaseDialogFragment", getTag() + " onCreate...");
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= 23) {
      permissionHelper = new PermissionHelper(this);
      registerPermissionClass(getClass());
    } else {
      onPermissionGranted();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    LogUtil.d("BaseDialogFragment", getTag() + " onActivityCreated...");
    // A BadTokenException thrown while super attaches the dialog window is caught and dropped.
    try {
      super.onActivityCreated(savedInstanceState);
    } catch (WindowManager.BadTokenException e) {
    }
  }

  @Override
  public void onStart() {
    LogUtil.d("BaseDialogFragment", getTag() + " onStart...");
    super.onStart();
  }

  @Override
  public void onResume() {
    LogUtil.d("BaseDialogFragment", getTag() + " onResume...");
    super.onResume();
  }

  @Override
  public void onPause() {
    LogUtil.d("BaseDialogFragment", getTag() + " onPause...");
    super.onPause();
  }

  @Override
  public void onStop() {
    LogUtil.d("BaseDialogFragment", getTag() + " onStop...");
    super.onStop();
  }

  @Override
  public void onDestroy() {
    LogUtil.d("BaseDialogFragment", getTag() + " onDestroy...");
    super.onDestroy();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // An exception from super is logged, and the dismiss listener is still called afterwards.
    try {
      super.onDismiss(dialog);
    } catch (Exception e) {
      LogUtil.logException(e);
    }
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  /**
   * Only one listener is kept; a later call replaces it, and null removes it.
   */
  public void setOnDismissListener(OnDismissListener listener) {
    dismissListener = listener;
  }

  public void setOnCancelListener(OnCancelListener listener) {
    cancelListener = listener;
  }

  public interface OnCancelListener {
    void onCancel(DialogInterface dialog);
  }

  public interface OnDismissListener {
    void onDismiss(DialogInterface dialog);
  }
}
