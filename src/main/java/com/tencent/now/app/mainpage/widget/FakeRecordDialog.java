/*
 * Shows an invisible, undimmed dialog with no title, whose job is to carry the camera and audio
 * permission requirement declared by the annotation. When the base class reports the permissions
 * granted, the dialog dismisses itself and then tells the optional listener.
 */
package com.tencent.now.app.mainpage.widget;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.av.R;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.util.permission.PermissionRequired;

@PermissionRequired(permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
public class FakeRecordDialog extends BaseDialogFragment {

  OnPermissionListener permissionListener;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = new View(inflater.getContext());
    view.setBackgroundColor(getResources().getColor(R.color.transparent));
    // The window settings are skipped if the dialog or its window does not exist yet, and the
    // blank view is returned regardless.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
      getDialog().setCanceledOnTouchOutside(true);
      getDialog().getWindow().setDimAmount(0);
    }
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onPermissionGranted() {
    super.onPermissionGranted();
    dismiss();
    // The listener is optional and is called only after dismiss.
    if (permissionListener != null) {
      permissionListener.onGranted();
    }
  }

  public interface OnPermissionListener {
    void onGranted();
  }
}
