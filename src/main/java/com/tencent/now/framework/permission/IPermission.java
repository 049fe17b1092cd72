package com.tencent.now.framework.permission;

/**
 * Permission flow hooks. This interface fixes only the method signatures, not the order in which
 * they are called.
 */
public interface IPermission {

  /**
   * 判断是否允许权限
   *
   * @param permission 权限
   * @return 是否允许
   */
  boolean isPermissionGranted(String permission);

  /**
   * 请求权限
   *
   * @param permission 权限唯一字符串
   * @param requestCode 请求代码
   */
  void requestPermission(String permission, int requestCode);

  /**
   * 需要的权限未打开
   */
  void requiredPermissionNotAllowed();

  /**
   * 已经同意了权限，回调
   */
  void onPermissionGranted();

  /**
   * 展示权限设置
   */
  void showPermissionSetting();
}
