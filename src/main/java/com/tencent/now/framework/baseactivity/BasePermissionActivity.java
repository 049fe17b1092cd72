package com.tencent.now.framework.baseactivity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.permission.IPermission;
import com.tencent.now.framework.permission.PermissionHelper;
import com.tencent.now.framework.permission.support.PermissionsPageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base that runs the runtime permission flow: the permissions its class names in
 * PermissionRequired are checked in onCreate (from API 23; below that they count as granted), and
 * onPermissionGranted follows once they are all granted. checkPermissionState asks for further
 * permissions and reports the answer to the one registered result listener.
 */
public class BasePermissionActivity extends FragmentActivity implements IPermission {
  private static final String TAG = "BasePermissionActivity";
  private static final int REQUEST_CODE_STATE = 0x200;

  protected PermissionHelper mPermissionHelper;
  /**
   * Whether the activity logs in once its permissions are granted.
   */
  protected boolean mIsNeedPreLogin = true;

  private IPermissionResultInterface mPermissionResultListener;
  private boolean mStateRequired;

  public interface IPermissionResultInterface {
    void onPermissionResult(boolean result);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= 23) {
      mPermissionHelper = new PermissionHelper(this);
      mPermissionHelper.checkPermissions(getClass());
    } else {
      onPermissionGranted();
    }
  }

  /**
   * One listener at a time; null removes it.
   */
  public void addPermissionResultListener(IPermissionResultInterface listener) {
    mPermissionResultListener = listener;
  }

  /**
   * Requests the permissions not yet granted; the registered listener hears whether all were
   * granted. When required is set, a refusal ends the activity as a missing class permission does.
   */
  public void checkPermissionState(String[] permissions, boolean required) {
    mStateRequired = required;
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (!isPermissionGranted(permission)) {
        missing.add(permission);
      }
    }
    if (missing.isEmpty()) {
      if (mPermissionResultListener != null) {
        mPermissionResultListener.onPermissionResult(true);
      }
      return;
    }
    ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_STATE);
  }

  @Override
  public boolean isPermissionGranted(String permission) {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /** True when every permission the class's PermissionRequired names is granted. */
  public boolean isAllRequiredGranted() {
    com.tencent.now.util.permission.PermissionRequired required =
        getClass().getAnnotation(com.tencent.now.util.permission.PermissionRequired.class);
    if (required != null) {
      for (String permission : required.permissions()) {
        if (!isPermissionGranted(permission)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void requestPermission(String permission, int requestCode) {
    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
  }

  @Override
  public void requiredPermissionNotAllowed() {
    finish();
  }

  @Override
  public void onPermissionGranted() {
  }

  @Override
  public void showPermissionSetting() {
    PermissionsPageManager.openPermissionPage(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (grantResults.length == 0) {
      LogUtil.i(TAG, "grant result is nil");
      return;
    }
    if (requestCode == REQUEST_CODE_STATE) {
      boolean granted = true;
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          granted = false;
        }
      }
      if (mPermissionResultListener != null) {
        mPermissionResultListener.onPermissionResult(granted);
      }
      if (!granted && mStateRequired) {
        requiredPermissionNotAllowed();
      }
    } else if (mPermissionHelper != null) {
      mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
  }
}
