/*
 * Asks the server for the tab and page ids that match this app's channel and passes them to a
 * callback. The request carries Config's channel id and goes out through a CsTask. The receive,
 * error and timeout callbacks each call the callback exactly once. Any failure path, including an
 * empty reply or a parse exception, reports tabid 0 and pageid 0. Callers can read 0, 0 as "no
 * configuration".
 */
package com.tencent.hy.module.login;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowlove.rank.pb.TabAndPageByChannel;

public class MainPageHelper {
  public interface ITabAndPageCallBack {
    void onTabAndPageResult(int tabid, int pageid);
  }

  /**
   * callBack may be null; every path checks it before calling.
   */
  public static void loadTabAndPage(final ITabAndPageCallBack callBack) {
    LogUtil.i("MainPageHelper", "getTabAndPageByChannel");
    TabAndPageByChannel.GetNowLoveTabConfReq msg = new TabAndPageByChannel.GetNowLoveTabConfReq();
    msg.channelid.set(Config.getChannelId());


    // The reply arrives asynchronously in one of the three chained callbacks, never as a return
    // value of this method.
    new CsTask().setCmd(21863).setSubCmd(2).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        TabAndPageByChannel.GetNowLoveTabConfRsp rsp = new TabAndPageByChannel.GetNowLoveTabConfRsp();
        try {
          // Parsing runs before the length check; if mergeFrom throws, the catch below still
          // reports 0, 0.
          rsp.mergeFrom(data);
          if (data != null && data.length != 0) {
            if (callBack != null) {
              // The callback runs before the log line, so the ids are logged only after the caller
              // has them.
              callBack.onTabAndPageResult(rsp.tabid.get(), rsp.pageid.get());
            }
            LogUtil.i("MainPageHelper",
                "getTabAndPageByChannel tabid :" + rsp.tabid.get() + " pageid:" + rsp.pageid.get());
          } else {
            if (callBack != null) {
              callBack.onTabAndPageResult(0, 0);
            }
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          if (callBack != null) {
            callBack.onTabAndPageResult(0, 0);
          }
        }
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int error, String msg) {
        // A channel error gives the same 0, 0 as an empty reply, so callers cannot tell the two
        // apart.
        if (callBack != null) {
          callBack.onTabAndPageResult(0, 0);
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        // A timeout also reports 0, 0.
        if (callBack != null) {
          callBack.onTabAndPageResult(0, 0);
        }
      }
    }).sendMessage(msg);
  }
}
