/*
 * Singleton that uploads logs for users whom the server marks for color logging. Once register()
 * has subscribed it, each login records the uin and starts a ColorDataProvider check for it, and
 * each logout resets the uin to 0. wnsLogReport does nothing unless the latest finished check said
 * the user is a color user. When it is, the method logs the title and content, calls
 * WnsClientLog.b(), and five seconds later sends both with the current account uin through an
 * LcsTask.
 */
package com.tencent.now.framework.report.colorlog;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.lcs.client.LcsTask;
import com.tencent.misc.event.NoUsedLogin;
import com.tencent.misc.event.NoUsedLogout;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.Feedback;
import com.tencent.wns.client.WnsClientLog;

public class ColorLogReportMgr
{
  public static final String TAG = ColorLogReportMgr.class.getSimpleName();
  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static ColorLogReportMgr instance = new ColorLogReportMgr();
  private ColorDataProvider dataProvider;
  private Feedback feedback;
  private Subscriber<NoUsedLogin> loginSubscriber = new Subscriber<NoUsedLogin>()
  {
    @Override
    public void onEvent(NoUsedLogin login)
    {
      // Null events are ignored. The check's answer arrives asynchronously, so a wnsLogReport call
      // made right after login may still see the flag from before this login.
      if (login != null) {
        ColorLogReportMgr.this.currentUin = login.uin;
        ColorLogReportMgr.this.dataProvider.checkColorUid(login.uin);
      }
    }
  };
  /**
   * Uin of the last login, or 0 after a logout.
   */
  private long currentUin;
  /**
   * Set to the current time on each call that passes the color-user check.
   */
  private long lastReportTime;

  private Subscriber<NoUsedLogout> logoutSubscriber = new Subscriber<NoUsedLogout>()
  {
    @Override
    public void onEvent(NoUsedLogout logout)
    {
      if (logout != null) {
        ColorLogReportMgr.this.currentUin = 0L;
      }
    }
  };

  private ColorLogReportMgr() {
    this.dataProvider = new ColorDataProvider();
    this.feedback = new Feedback();
  }

  /**
   * Must run before a login for that login to trigger a color check; until then neither subscriber
   * receives events.
   */
  public void register() {
    NotificationCenter.getInstance().subscribe(NoUsedLogin.class, this.loginSubscriber);
    NotificationCenter.getInstance().subscribe(NoUsedLogout.class, this.logoutSubscriber);
  }

  public static ColorLogReportMgr getInstance()
  {
    return instance;
  }

  public void wnsLogReport(final String title, final String content) {
    if (this.dataProvider.isColorUser()) {
      this.lastReportTime = System.currentTimeMillis();
      LogUtil.i(TAG, "wnsLogReport,title=" + title + ",content=" + content, new Object[0]);

      WnsClientLog.b();
      // upload after a 5 second delay
      ThreadCenter.postDelayedUITask(new Runnable()
      {
        @Override
        public void run() {
          Bundle bundle = new Bundle();
          // The uin is read when the task runs, five seconds after the call, from AppRuntime
          // rather than currentUin, so a logout or account switch within that window changes which
          // uin is sent.
          bundle.putLong("KEY_COLOR_UIN", AppRuntime.getAccountInfo().getUin());
          bundle.putString("KEY_COLOR_TITLE", title);
          bundle.putString("KEY_COLOR_CONTENT", content);
          new LcsTask().setCmd(4).setSubCmd(3).send(bundle);
        }
      }
      , 5000);
    }
  }
}
