/*
 * Shows a one-time follow-guide popup below an anchor info view. checkNeedPopup asks
 * GuideFollowPresenter, whose render callback posts showRunnable after the server's delay.
 * showRunnable places the popup only if the anchor and all its ancestors are visible and no
 * outstanding DismissEvent blocks it. It then records the show with the presenter and posts
 * dismissRunnable three seconds later. All delayed tasks are keyed to this controller, so destroy
 * can drop them all with ThreadCenter.clear.
 */
package com.tencent.now.app.videoroom.guide.follow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.videoroom.widget.AnchorInfoCtrl;
import com.tencent.room.R;

import java.util.concurrent.atomic.AtomicInteger;

public class GuideFollowController implements ThreadCenter.HandlerKeyable {
  private static final String TAG = "GuideFollowController";

  private Eventor eventor;
  private AtomicInteger atomicInteger = new AtomicInteger(0);

  private PopupWindow popupWindow;

  private View anchorView;
  private Context context;
  private OnFollowPopupAction popupAction;

  private GuideFollowPresenter presenter;

  private long anchorUid;

  private boolean checkedPopup = false;

  public GuideFollowController(long anchorUid, Context context, View anchorView, String anchorName) {
    // Counts DismissEvents: dismissed=true adds one, and false subtracts one but never goes below
    // zero. Any positive count blocks showing. For true, true, false the count is 1 and the popup
    // is skipped, while false, false leaves 0, not -2.
    this.eventor = new Eventor().addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object obj) {
        handleDismissEvent((DismissEvent) obj);
      }

      public void handleDismissEvent(DismissEvent event) {
        if (event != null) {
          if (event.dismissed) {
            // has dismissed
            atomicInteger.getAndIncrement();
          } else {
            atomicInteger.getAndDecrement();
            if (atomicInteger.get() < 0) {
              atomicInteger.set(0);
            }
          }
        }
      }
    });

    this.anchorUid = anchorUid;
    this.context = context;
    this.anchorView = anchorView;

    IView iView = new IView() {
      @Override
      public void render(GuideModel model) {
        // Posts only when both flags are set. delayShowTime is in seconds, so a value of 10
        // becomes a 10000 ms delay.
        if (model != null && model.guideEnabled && model.showGuide) {
          LogUtil.e(TAG, "showPopupWindow");
          // 显示悬浮窗
          ThreadCenter.postDelayedUITask(GuideFollowController.this, showRunnable, model.delayShowTime * 1000);
        }
      }
    };

    presenter = new GuideFollowPresenter(this.anchorUid, iView);
    // The anchor view must implement OnFollowPopupAction here and must be an AnchorInfoCtrl in
    // showPopupAtAnchor, or these casts throw ClassCastException.
    this.popupAction = (OnFollowPopupAction) anchorView;

    // Runs after context is assigned, because initPopupWindow inflates the layout with it.
    initPopupWindow(anchorName);
  }

  public void destroy() {
    if (eventor != null) {
      eventor.removeAll();
      eventor = null;
    }

    dismissPopup();

    context = null;
    anchorView = null;
    popupAction = null;
    presenter.release();
    ThreadCenter.clear(GuideFollowController.this);
  }

  public void dismissPopup() {
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
    // Once both runnables are removed, a pending auto-dismiss no longer fires, so onPopupDismiss
    // is not called through that path.
    ThreadCenter.removeUITask(GuideFollowController.this, dismissRunnable);
    ThreadCenter.removeUITask(GuideFollowController.this, showRunnable);
  }

  public void checkNeedPopup() {
    LogUtil.e(TAG, "checkNeedPopup");
    // checkedPopup makes the server check run at most once per controller, even if this is called
    // again.
    if (!checkedPopup && !AppConfig.isFollowGuideDisabled()) {
      checkedPopup = true;
      presenter.checkPopup();
    }
  }

  private void initPopupWindow(String anchorName) {
    View popupView = LayoutInflater.from(context).inflate(R.layout.guide_follow_popup_layout,
        null);
    TextView tipsTv = (TextView) popupView.findViewById(R.id.guide_follow_tips_tv);
    if (tipsTv != null) {
      tipsTv.setText(anchorName);
    }
    popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setAnimationStyle(R.style.PopupFadeInOutAnim);

    ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
    popupWindow.setBackgroundDrawable(dw);
  }

  private void showPopupAtAnchor() {
    if (anchorView == null) {
      return;
    }

    if (anchorView.getVisibility() != View.VISIBLE
        || anchorView.getMeasuredHeight() <= 0
        || anchorView.getMeasuredWidth() <= 0) {
      return;
    }

    if (atomicInteger.get() > 0) {
      return;
    }

    ViewParent viewParent = anchorView.getParent();
    boolean shouldShow = true;
    // Walks up the tree while parents are Views and stops at the first parent that is not a View.
    // Any ancestor that is not VISIBLE cancels the show.
    while (viewParent != null) {
      if (viewParent instanceof View) {
        View view = (View) viewParent;
        if (view.getVisibility() != View.VISIBLE) {
          shouldShow = false;
          break;
        }
        viewParent = viewParent.getParent();
      } else {
        break;
      }
    }

    if (!shouldShow) {
      LogUtil.e(TAG, "up view is not visible, mInteger " + atomicInteger.get());

      return;
    }

    int[] pos = new int[2];

    pos[0] = ((AnchorInfoCtrl) anchorView).getFollowBtnOffset();
    pos[1] = anchorView.getBottom();

    // y is the anchor's bottom plus a fixed 85 px, so a bottom of 120 puts the popup at y 205,
    // placed with LEFT|TOP gravity in the parent's window.
    pos[1] += 85;
    LogUtil.e(TAG, "pop pos is x: " + pos[0] + ", y: " + pos[1]);

    try {
      if (popupWindow != null) {
        popupWindow.showAtLocation((View) anchorView.getParent(), Gravity.LEFT | Gravity.TOP, pos[0], pos[1]);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The show is recorded even if showAtLocation threw, because that exception is only printed.
    recordPopupTime();

    ThreadCenter.postDelayedUITask(GuideFollowController.this, dismissRunnable, 3 * 1000);
  }

  private Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.e(TAG, "mShowRunnable");
      showPopupAtAnchor();

      // onPopupShow is called whenever this delayed task runs, including when showPopupAtAnchor
      // returned early.
      if (popupAction != null) {
        popupAction.onPopupShow();
      }
    }
  };

  private Runnable dismissRunnable = new Runnable() {

    @Override
    public void run() {
      LogUtil.e(TAG, "mDismissRunnable");
      if (popupWindow != null && popupWindow.isShowing()) {
        try {
          popupWindow.dismiss();
        } catch (IllegalArgumentException ignored) {
        }
      }

      if (popupAction != null) {
        // Notifies the anchor 550 ms after dismissing. The task is keyed to this controller, so
        // destroy cancels it if it is still pending.
        ThreadCenter.postDelayedUITask(GuideFollowController.this, new Runnable() {
          @Override
          public void run() {
            popupAction.onPopupDismiss();
          }
        }, 500 + 50);
      }
    }
  };

  private void recordPopupTime() {
    LogUtil.i(TAG, "record popup time");
    long now = TimeUtil.getServerCurTime();

    presenter.recordPopup(now);
  }
}
