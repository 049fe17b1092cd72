/*
 * Caches account settings received from the server: an enable flag, three boolean modes, two
 * watch-time counters, an hour range and five message texts. query sends a CsTask request with
 * command 1343, subcommand 1 and three retries. Its receive callback parses the reply bytes and,
 * when the reply has content, hands it to applyMinorInfo, which fills the fields. Timeouts, errors
 * and parse failures are only logged and leave earlier values in place.
 */
package com.tencent.now.mainpage.bizplugin.minorplugin;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.protobuf.minorManageQuery.MinorManager;

public class MainPageMinorComponent implements RuntimeComponent {
  private static final String TAG = MainPageMinorComponent.class.getSimpleName();
  /**
   * Holds Long.MAX_VALUE until an enabled reply overwrites it.
   */
  private long maxWatchingSecond = Long.MAX_VALUE;
  private long currWatchingSecond = 0l;
  private boolean enabled = false;
  private boolean adultType = false;
  private boolean notRealName = false;
  private boolean parentalMode = false;
  /**
   * Both hour bounds default to 0 until an enabled reply sets them.
   */
  private int noWatchingHStart;
  private int noWatchingHEnd;
  private boolean hasLoaded = false;

  /**
   * These five texts are built-in defaults. applyMinorInfo keeps each default whenever the reply
   * carries an empty string for that text.
   */
  private String wording =
    "\u4f60\u4eca\u5929\u7684\u89c2\u770b\u65f6\u957f\u5df2\u7ecf\u8d85\u8fc72\u4e2a\u5c0f\u65f6\u4e86\uff0c\u9700\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\uff0c\u624d\u80fd\u7ee7\u7eed\u89c2\u770b";

  private String minorWording =
    "\u7531\u4e8e\u4f60\u662f\u672a\u6210\u5e74\u4eba\uff0c\u4f60\u4eca\u5929\u7684\u89c2\u770b\u65f6\u957f\u5df2\u7ecf\u8d85\u8fc72\u4e2a\u5c0f\u65f6\u4e86\uff0c\u6682\u65f6\u65e0\u6cd5\u7ee7\u7eed\u89c2\u770b\uff0c\u8bf7\u5408\u7406\u5b89\u6392\u65f6\u95f4\u3002";

  private String minorParentalWording =
    "\u4f60\u5904\u4e8e\u5bb6\u957f\u6a21\u5f0f\uff0c\u4eca\u5929\u7684\u89c2\u770b\u65f6\u957f\u5df2\u7ecf\u8d85\u8fc72\u4e2a\u5c0f\u65f6\uff0c\u6682\u65f6\u65e0\u6cd5\u7ee7\u7eed\u89c2\u770b\u3002\n\uff08\u5982\u9700\u5173\u95ed\u5bb6\u957f\u6a21\u5f0f\uff0c\u53ef\u81f3\u4e2a\u4eba\u4e2d\u5fc3-\u5bb6\u957f\u6a21\u5f0f\u4e2d\u5173\u95ed\uff09";

  private String noRealNameWording =
    "\u4f60\u4eca\u5929\u7684\u89c2\u770b\u65f6\u957f\u5df2\u7ecf\u8d85\u8fc72\u4e2a\u5c0f\u65f6\u4e86\uff0c\u9700\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\uff0c\u624d\u80fd\u7ee7\u7eed\u89c2\u770b";

  private String noWatchingWording =
    "\u4f60\u5904\u4e8e\u5bb6\u957f\u6a21\u5f0f\uff0c\u6bcf\u5929\u51cc\u666819\u70b9-23\u70b9\u65e0\u6cd5\u89c2\u770b\u76f4\u64ad\u3002\n\uff08\u5982\u9700\u5173\u95ed\u5bb6\u957f\u6a21\u5f0f\uff0c\u53ef\u81f3\u4e2a\u4eba\u4e2d\u5fc3-\u5bb6\u957f\u6a21\u5f0f\u4e2d\u5173\u95ed\uff09";


  @Override
  public void onCreate(Context context) {
    // Stores false under "is_dialog_show" each time the component is created.
    StorageCenter.putBoolean("is_dialog_show", false);
  }

  @Override
  public void onDestroy() {

  }

  /**
   * Each call sends a new request, with nothing preventing overlapping calls. MinorPlugin calls it
   * on init and again on every pause.
   */
  public void query() {
    MinorManager.QueryMinorInfoReq pbReq = new MinorManager.QueryMinorInfoReq();
    new CsTask().setCmd(1343).setSubCmd(1).setRetryCount(3)
      .setTimeoutCallback(() -> LogUtil.d(TAG, "queryMinorInfo onTimeout"))
      .setErrorCallback((errorCode, errorMsg) -> LogUtil.d(TAG,
        "queryMinorInfo onError, code=" + errorCode + ", msg=" + errorMsg))
      .setRecvCallback(rsp -> {
        MinorManager.QueryMinorInfoRsp fRsp = new MinorManager.QueryMinorInfoRsp();
        try {
          // If the bytes cannot be parsed, mergeFrom throws InvalidProtocolBufferMicroException;
          // it is logged and no field changes.
          fRsp.mergeFrom(rsp);
          // A reply for which has() is false is skipped, so the cached values stay as they were.
          if (fRsp.has()) {
            applyMinorInfo(fRsp);
          }
        } catch (InvalidProtocolBufferMicroException e) {
          LogUtil.logException(e);
        }
        // Logged on every receipt, including ones that failed to parse.
        LogUtil.d(TAG, "queryMinorInfo onRecv");
      }).sendMessage(pbReq);
  }

  /**
   * Always returns false, whatever the cached state is.
   */
  public boolean interceptAction() {
    return false;
  }

  private void applyMinorInfo(MinorManager.QueryMinorInfoRsp rsp) {
    // A disabled reply changes only the enabled flag. For example, a reply with is_enable 0 after
    // an enabled one leaves maxWatchingSecond at the server value, not at Long.MAX_VALUE.
    if (rsp.is_enable.get() == 0) {
      enabled = false;
    } else {
      enabled = true;
      // Integer fields become booleans by exact match. adult_type 1 gives true and any other value
      // gives false; is_real_name 0 makes notRealName true.
      adultType = rsp.adult_type.get() == 1;
      notRealName = rsp.is_real_name.get() == 0;
      parentalMode = rsp.parental_mode.get() == 1;
      wording = rsp.ext_info.wording.get().isEmpty() ? wording : rsp.ext_info.wording.get();
      minorWording = rsp.ext_info.minor_wording.get().isEmpty() ? minorWording
        : rsp.ext_info.minor_wording.get();
      minorParentalWording =
        rsp.ext_info.minor_parental_wording.get().isEmpty() ? minorParentalWording
          : rsp.ext_info.minor_parental_wording.get();
      noRealNameWording =
        rsp.ext_info.no_real_name_wording.get().isEmpty() ? noRealNameWording
          : rsp.ext_info.no_real_name_wording.get();
      noWatchingWording =
        rsp.ext_info.no_watching_wording.get().isEmpty() ? noWatchingWording
          : rsp.ext_info.no_watching_wording.get();
      // Numeric fields are copied with no empty check, unlike the texts. Whatever get() returns, 0
      // included, replaces the cached value.
      maxWatchingSecond = rsp.ext_info.max_watching_second.get();
      currWatchingSecond = rsp.ext_info.curr_watching_second.get();
      noWatchingHStart = rsp.ext_info.no_watching_h_start.get();
      noWatchingHEnd = rsp.ext_info.no_watching_h_end.get();
    }
  }


}
