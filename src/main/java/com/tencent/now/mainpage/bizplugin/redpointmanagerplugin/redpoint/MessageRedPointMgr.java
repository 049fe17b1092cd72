/*
 * Turns unread-data events into the badge on tab index 5, subscribing on onCreate and
 * unsubscribing on onDestroy. Unread messages show a number; with none, unread notices show a
 * plain dot only when notice reminders are enabled; otherwise both number and dot are hidden. The
 * views are held weakly through the two setters, and onDestroy clears them so later calls find
 * nothing to update.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

import android.content.Context;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.now.framework.im.event.PMUnReadData;

import java.lang.ref.WeakReference;

/**
 * 未读消息管理
 */
public class MessageRedPointMgr implements RuntimeComponent {

  private WeakReference<OnRedPointShow> mainShowPoint;

  private WeakReference<OnRedNumShow> mainShowNum;

  private Subscriber<PMUnReadData> unreadSubscriber = new Subscriber<PMUnReadData>() {
    @Override
    public void onEvent(PMUnReadData pmUnReadData) {

      if (pmUnReadData != null) {
        // Messages take precedence: with 3 messages and 2 notices the number 3 is shown and the
        // dot is left as it was.
        if (pmUnReadData.unReadMsgCount > 0) {
          if (mainShowNum != null && mainShowNum.get() != null) {
            mainShowNum.get().showRedNum(5, pmUnReadData.unReadMsgCount);
          }
        } else {
          // The reminder setting defaults to false when the lookup returns null or leaves the
          // value unset.
          Tuple<Boolean> isRemind = new Tuple<>();
          boolean result = false;
          if (Outsource.IAppApiDef.getNoticeRemindEnabled(isRemind) != null
              && isRemind.value != null) {
            result = (boolean) isRemind.value;
          }

          // With 0 messages and 2 notices, reminders on shows the dot; reminders off hides both
          // badges.
          if (pmUnReadData.unReadNoticeCount > 0 && result) {
            if (mainShowPoint != null && mainShowPoint.get() != null) {
              mainShowPoint.get().showRedPoint(5);
            }
          } else {
            if (mainShowNum != null && mainShowNum.get() != null) {
              mainShowNum.get().hideRedNum(5);
            }
            if (mainShowPoint != null && mainShowPoint.get() != null) {
              mainShowPoint.get().hideRedPoint(5);
            }
          }
        }
      }
    }
  };

  @Override
  public void onCreate(Context context) {
    NotificationCenter.getInstance().subscribe(PMUnReadData.class, unreadSubscriber);
  }

  @Override
  public void onDestroy() {
    // Views are cleared before unsubscribing, so an event arriving in between updates nothing.
    mainShowNum = null;
    mainShowPoint = null;
    NotificationCenter.getInstance().unsubscribe(PMUnReadData.class, unreadSubscriber);
  }

  public void setMainShowPoint(OnRedPointShow onRedPointShow) {
    mainShowPoint = new WeakReference<>(onRedPointShow);
  }

  public void setMainShowNum(OnRedNumShow onRedNumShow) {
    mainShowNum = new WeakReference<>(onRedNumShow);
  }
}
