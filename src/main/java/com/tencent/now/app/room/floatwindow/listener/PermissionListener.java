/*
 * Callback pair reporting whether a requested permission was granted or denied.
 */
package com.tencent.now.app.room.floatwindow.listener;

/**
 * 权限回调接口
 */
public interface PermissionListener {

  void onPermissionGranted();

  void onPermissionDenied();
}
