/*
 * Entry point for creating a FloatWindow through a fluent Builder, whose package-visible fields
 * the FloatWindow constructor reads directly. The defaults are wrap-content size, top-start
 * gravity, position 0,0 and dismissOnBack true. build() returns null unless a view is set or
 * layoutResId is non-zero. Otherwise it inflates the layout when no view is given and passes the
 * builder to FloatWindow.
 */
package com.tencent.now.app.room.floatwindow.view;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class FloatWindowMgr {
  private FloatWindowMgr() {
  }

  /**
   * 创建FloatWindow，需要在主线程运行
   */
  @MainThread
  public static Builder newBuilder(@NonNull Context context) {
    return new Builder(context);
  }

  public static class Builder {

    Context context;
    View view;
    int width, height, gravity, x, y;
    boolean dismissOnBack;
    /**
     * Passed to FloatLifecycle together with dismissOnBack, and stays null unless
     * setActivityFilter is called.
     */
    Class[] ignoredActivities;

    private int layoutResId;

    Builder(Context context) {
      width = WindowManager.LayoutParams.WRAP_CONTENT;
      height = WindowManager.LayoutParams.WRAP_CONTENT;
      gravity = Gravity.START | Gravity.TOP;
      dismissOnBack = true;
      this.context = context;
    }

    private Builder() {

    }

    /**
     * 指定视图
     */
    public Builder setView(@NonNull View view) {
      this.view = view;
      return this;
    }

    /**
     * 指定宽度
     */
    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    /**
     * 指定高度
     */
    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    /**
     * 指定X坐标
     */
    public Builder setX(int x) {
      this.x = x;
      return this;
    }

    /**
     * 指定Y坐标
     */
    public Builder setY(int y) {
      this.y = y;
      return this;
    }

    /**
     * 设定对哪些Activity的页面进行过滤
     */
    public Builder setActivityFilter(boolean mode, @NonNull Class... activities) {
      // The mode argument replaces the default dismissOnBack of true.
      dismissOnBack = mode;
      ignoredActivities = activities;
      return this;
    }

    /**
     * 创建iFloatWindow
     */
    public FloatWindow build() {
      LogUtil.i("FloatWindowMgr","build iFloatWindow");
      if (view == null && layoutResId == 0) {
        LogUtil.e("FloatWindowMgr","build view or layout is error");
        return null;
      }
      if (view == null) {
        // Inflated with a null parent, so the root layout params from the layout file are not
        // applied.
        view = LayoutInflater.from(AppRuntime.getContext()).inflate(layoutResId,null);
      }
      return new FloatWindow(this);
    }
  }
}
