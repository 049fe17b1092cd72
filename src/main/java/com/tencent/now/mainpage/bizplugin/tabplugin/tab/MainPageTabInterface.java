/*
 * Exposes a JavaScript module named "mainpage" to the tab-choosing web page, so the page can show
 * or hide a loading dialog, close itself, or fetch config from the server before closing.
 * updateConfigAndEnterNowApp leads to requestComConfig, which asks the server for one config item.
 * Its receive, timeout and error callbacks all end in closePage. On receive, handleConfigResponse
 * takes the "sub_tab_order" value, the item's timestamp and the response uid, and passes them to
 * savePageIdOrders. That method weighs them against per-uid values kept in multi-process storage
 * and against ServerConfig. The loadingDialog field is shared by showLoading, hideLoading and the
 * dialog's dismiss listener.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab;

import android.content.DialogInterface;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.newuser.choose.channel.NewUserChoosesChannelPb;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.outsourcedef.model.ServerConfig;

import java.util.List;
import java.util.Map;

public class MainPageTabInterface extends BaseJSModule {
  /**
   * Null until showLoading runs, and set back to null by the dismiss listener, so hideLoading only
   * acts on a dialog that has not yet been dismissed.
   */
  private TabChooseLoadingDialog loadingDialog;

  public MainPageTabInterface(BaseWebManager baseWebManager) {
    super(baseWebManager);
  }

  @Override
  public String getName() {
    // TabChooseWebActivity registers this module under the same key, so the two strings must stay
    // equal.
    return "mainpage";
  }

  @Override
  public void onJsCreate() {

  }

  @Override
  public void onJsDestroy() {

  }

  @NewJavascriptInterface
  public void updateConfigAndEnterNowApp(Map<String, String> params) {
    LogUtil.i("MainPageTabInterface", "updateConfigAndEnterNowApp");
    requestComConfig();
  }

  @NewJavascriptInterface
  public void showLoading(Map<String, String> params) {
    LogUtil.i("MainPageTabInterface", "showLoading");
    // The dialog is attached to the hosting activity's fragment manager. The listener clears the
    // field so that a later hideLoading does nothing once the dialog is gone.
    loadingDialog = TabChooseLoadingDialog.createAndShow(mActivity.getFragmentManager());
    loadingDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        loadingDialog = null;
      }
    });
  }

  @NewJavascriptInterface
  public void hideLoading(Map<String, String> params) {
    LogUtil.i("MainPageTabInterface", "hideLoading");
    // Covers calls made before any showLoading and calls made after the dialog was already
    // dismissed.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @NewJavascriptInterface
  public void enterNowApp(Map<String, String> params) {
    LogUtil.i("MainPageTabInterface", "enterNowApp");
    // Leaves at once without refreshing the tab order, unlike updateConfigAndEnterNowApp.
    closePage();
  }

  private void requestComConfig() {
    // Asks for exactly one item, of type 3, and handleConfigResponse filters the reply by that
    // same type.
    final NewUserChoosesChannelPb.ComConfInfoReq req = new NewUserChoosesChannelPb.ComConfInfoReq();
    NewUserChoosesChannelPb.ComConfItem item = new NewUserChoosesChannelPb.ComConfItem();
    item.type.set(3);
    req.req_items.add(item);

    // Every outcome closes the page. On receive, the response is handled before closing, so any
    // new order is stored before the exit navigation runs.
    new CsTask()
            .setCmd(21250)
            .setSubCmd(17)
            .setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] bytes) {
                  LogUtil.i("MainPageTabInterface", "onRecv");
                  handleConfigResponse(bytes);
                  closePage();
                }
            })
            .setTimeoutCallback(new OnCsTimeout() {
              @Override
              public void onTimeout() {
                LogUtil.i("MainPageTabInterface", "onTimeout");
                closePage();
              }
            })
            .setErrorCallback(new OnCsError() {
              @Override
              public void onError(int i, String s) {
                LogUtil.i("MainPageTabInterface", "onError, code is " + i);
                closePage();
              }
            })
            .sendMessage(req);
  }

  /**
   * Any parse or read exception is logged and swallowed, so stored values stay as they were and
   * the caller still closes the page.
   */
  private void handleConfigResponse(byte[] bytes) {
    NewUserChoosesChannelPb.ComConfInfoRsp rsp = new NewUserChoosesChannelPb.ComConfInfoRsp();
    try {
      rsp.mergeFrom(bytes);
      List<NewUserChoosesChannelPb.ComConfItem> rsp_items = rsp.rsp_items.get();
      if (rsp_items != null && rsp_items.size() >= 1) {
        // Stops at the first item of type 3. Inside it only the first "sub_tab_order" pair is
        // used, and a type-3 item without that key ends the search with nothing saved.
        for (NewUserChoosesChannelPb.ComConfItem item: rsp_items) {
          if (item.type.get() == 3) {
            List<NewUserChoosesChannelPb.PairMsg> msgs = item.parmlist.get();
            // A missing timestamp counts as 0, so it loses to any positive stored timestamp in
            // savePageIdOrders.
            long currentTimestamp = 0L;
            if (item.current_settings_timestamp.has()) {
              currentTimestamp = item.current_settings_timestamp.get();
            }
            // The response uid keys both stored values, so each user keeps a separate order.
            long uin = rsp.uid.get();
            if (msgs != null && msgs.size() > 0) {
              for (NewUserChoosesChannelPb.PairMsg msg: msgs) {
                if (msg.key.get().equals("sub_tab_order")) {
                  String pageIdOrders = msg.value.get();
                  savePageIdOrders(pageIdOrders, currentTimestamp, uin);
                  break;
                }
              }
            }
            break;
          }
        }
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }

  }

  /**
   * If no ServerConfig is available, nothing is compared or written and only the log lines run.
   */
  private void savePageIdOrders(String pageIdOrders, long currentTimestamp, long uin) {
    LogUtil.i("MainPageTabInterface", "savePageIdOrders -> pageIdOrders from net ids = "
        + pageIdOrders + ", timestamp = " + currentTimestamp + ", uin = " + uin);
    Tuple tuple = new Tuple<>();
    if (Outsource.IAppApiDef.getServerConfig(tuple).success && tuple.value != null) {
      ServerConfig serverConfig = (ServerConfig) tuple.value;
      //服务器时间戳比本地存储的旧时，使用本地存储的值
      long lastTimestamp = MultiProcessStorageCenter.getLong(ServerConfig.getPageIdOrdersTimestampKey(uin), 0L);
      // The comparison is strict, so equal timestamps keep the server value. Example: stored 200
      // and server 150 means the stored string and 200 replace the incoming pair, while server 250
      // keeps the incoming pair.
      if (currentTimestamp < lastTimestamp) {
        pageIdOrders = MultiProcessStorageCenter.getString(ServerConfig.getPageIdOrdersKey(uin), "");
        currentTimestamp = lastTimestamp;
      }
      // The returned flag decides whether storage is written. The string and its timestamp are
      // written together so they stay paired under the same uin.
      boolean shouldSave = serverConfig.updatePageIdOrders(pageIdOrders, currentTimestamp);
      if (shouldSave) {
        MultiProcessStorageCenter.putString(ServerConfig.getPageIdOrdersKey(uin), pageIdOrders);
        MultiProcessStorageCenter.putLong(ServerConfig.getPageIdOrdersTimestampKey(uin), currentTimestamp);
      }
    }
    // Logs the pair after reconciliation, which may be the stored pair rather than the one from
    // the network.
    LogUtil.i("MainPageTabInterface", "savePageIdOrders -> pageIdOrders savel to local ids = "
                + pageIdOrders + ", timestamp = " + currentTimestamp + ", uin = " + uin);
  }

  /**
   * Does nothing for other hosts; for TabChooseWebActivity, closeCurrentPage also runs its exit
   * navigation.
   */
  private void closePage() {
    if (mActivity instanceof TabChooseWebActivity) {
      ((TabChooseWebActivity)mActivity).closeCurrentPage();
    }
  }
}
