/*
 * Base for the logic object a plugin loads. It keeps its own copy of the plugin's views and gets a
 * context and room context from init. findViewById looks only through that copied list, not
 * through a view hierarchy. unInit clears the views, removes all listeners from the eventor and
 * sets it and the context to null, so the eventor and the view lookup cannot be used afterwards.
 */
package com.tencent.now.app.room.framework;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.component.core.event.Eventor;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *
 * 用于开启房间时启动的基类。
 *
 * </pre>
 */
public abstract class BaseRoomLogic {

  /**
   * Set to null by unInit. Code that uses it after that point gets a NullPointerException.
   */
  protected Eventor eventor = new Eventor();

  private List<View> views;
  public RoomContext roomContext;
  public Context context;

  @CallSuper
  public void init(Context context, RoomContext rc) {

    this.context = context;
    this.roomContext = rc;
  }

  @CallSuper
  public void unInit() {
    // release data object in uninit
    if (views != null) {
      views.clear();
      views = null;
    }
    roomContext = null;
    if (eventor != null) {
      eventor.removeAll();
      eventor = null;
    }
    context = null;
  }

  public void onActivityStop() {
  }

  public void onActivityResume() {

  }

  public void onActivityStart() {

  }


  public void onActivityPause() {
  }


  public void onAudioFocusChange(boolean focusGained) {
  }

  public boolean onBackPressed() {
    return true;
  }

  public void onLandScape(boolean isLand) {
  }

  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  protected final void setViews(List<View> view) {
    // Copies the list, so the plugin clearing its own list later does not affect this one.
    views = new ArrayList<>(view);
  }

  /**
   * Returns the first view in list order whose getId equals id. It returns null if no view matches
   * or after unInit. The cast to T is unchecked.
   */
  public final <T extends View> T findViewById2(int id) {

    if (views != null) {
      for (View view : views) {
        if (view == null) continue;
        if (id == view.getId()) {
          return (T) view;
        }
      }
    }

    return null;
  }

  /** The logics' other call form of findViewById2. */
  public final <T extends View> T findViewById(int id) {
    return findViewById2(id);
  }

  public final Context getContext2() {
    return context;
  }

  public final Activity getActivity() {
    // Casts the context, so a context that is not an Activity throws ClassCastException.
    return context == null ? null : (Activity) context;
  }

  public final FragmentManager getFragmentManager2() {

    Activity activity = getActivity();

    return activity != null ? activity.getFragmentManager() : null;
  }


  protected final android.support.v4.app.FragmentManager getSupportFragmentManager2() {

    Activity activity = getActivity();

    // Returns null when the activity is missing or is not a FragmentActivity.
    return (activity != null && activity instanceof FragmentActivity) ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
  }
}
