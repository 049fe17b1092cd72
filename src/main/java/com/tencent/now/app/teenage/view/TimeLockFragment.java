/*
 * Shows a non-cancelable lock dialog whose title and message depend on the lock type, then hands
 * the user on to password entry. Callers set the type with setLockType before the view is built,
 * and onCreateView falls back to the time-limit strings when no text was set. The continue button
 * opens an UnlockFragment with the same type on the top alive activity and dismisses this dialog.
 * Each show and dismiss posts a "teenage_lock_fragment" event whose "show" flag tells other
 * processes whether the lock is on screen.
 */
package com.tencent.now.app.teenage.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.nowod.R;

public class TimeLockFragment extends BaseDialogFragment {

  private static final String TAG = TimeLockFragment.class.getSimpleName();

  /**
   * 1 selects the time-limit texts and 2 the curfew texts; the value goes unchanged to
   * UnlockFragment when the user continues.
   */
  private int lockType;

  private String titleText = "";

  private String alertText = "";

  private MultiProcessEvent eventPoster = new MultiProcessEvent();


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.layout_time_lock, container, false);
    TextView title = rootView.findViewById(R.id.teenage_title);
    TextView alert = rootView.findViewById(R.id.teenage_describe);
    // Still empty here means setLockType was not called with 1 or 2, so the time-limit strings are
    // shown.
    titleText = titleText.equals("") ? getResString(R.string.teenage_time_lock) : titleText;
    alertText = alertText.equals("") ? getResString(R.string.teenage_time_alert) : alertText;
    title.setText(titleText);
    alert.setText(alertText);
    TextView textView = rootView.findViewById(R.id.teenage_continue);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        UnlockFragment unlockFragment = new UnlockFragment();
        unlockFragment.setUnlockType(lockType);
        unlockFragment.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "unlockFragment");
        dismiss();
      }
    });
    // The back key and outside touches cannot close the lock, so the continue button is the only
    // way out of it.
    setCancelable(false);
    return rootView;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
    Bundle data = new Bundle();
    data.putBoolean("show", true);
    eventPoster.post("teenage_lock_fragment", data);
  }

  @Override
  public int show(FragmentTransaction transaction, String tag) {
    // This overload posts before the transaction is handed to super, unlike the manager overload,
    // which posts after super.show.
    Bundle data = new Bundle();
    data.putBoolean("show", true);
    eventPoster.post("teenage_lock_fragment", data);
    return super.show(transaction, tag);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    Bundle data = new Bundle();
    data.putBoolean("show", false);
    eventPoster.post("teenage_lock_fragment", data);
  }

  public void setLockType(int lockType) {
    if (lockType == 1) {
      titleText = getResString(R.string.teenage_time_lock);
      alertText = getResString(R.string.teenage_time_alert);
    } else if (lockType == 2) {
      titleText = getResString(R.string.teenage_curfew);
      alertText = getResString(R.string.teenage_curfew_alert);
    }

    this.lockType = lockType;
  }

  private String getResString(int resId) {
    return AppRuntime.getContext().getResources().getString(resId);
  }
}
