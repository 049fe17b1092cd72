/*
 * Asks the server whether a uid is flagged for color logging and caches the answer. checkColorUid
 * wraps a CheckColorUidRequest in an UlsProxyMessage and sends it through a CsTask. The receive
 * callback sets isColorUser and saves it in StoreMgr under a key built from the uid. The flag
 * stays false until a response arrives, and a failed request or an unparseable response leaves it
 * unchanged.
 */
package com.tencent.now.framework.report.colorlog;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.pb.ColorLog;

public class ColorDataProvider
{
  private static final String TAG = ColorDataProvider.class.getSimpleName();
  /**
   * False until the first successful response; each later response overwrites it, whichever uid
   * that response was for.
   */
  private boolean isColorUser;

  public boolean isColorUser()
  {
    return this.isColorUser;
  }

  public void checkColorUid(final long uid) {
    ColorLog.UlsProxyMessage message = new ColorLog.UlsProxyMessage();
    ColorLog.CheckColorUidRequest request = new ColorLog.CheckColorUidRequest();
    request.uid.set(uid);
    message.check_color_uid_req.set(request);
    message.uri.set(102);
    new CsTask().setCmd(28673).setSubCmd(1).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] data)
      {
        ColorLog.UlsProxyMessage responseMessage = new ColorLog.UlsProxyMessage();
        try {
          responseMessage.mergeFrom(data);
          ColorLog.CheckColorUidResponse response = responseMessage.check_color_uid_resp.get();
          // Only an is_color_uid value of exactly 1 counts as a color user; any other value,
          // including 0, clears the flag.
          ColorDataProvider.this.isColorUser = (response.is_color_uid.get() == 1);
          LogUtil.i(ColorDataProvider.TAG, "is_color_uid =" + response.is_color_uid.get(), new Object[0]);
          // The key is the fixed prefix followed by the uid, so uid 12345 is stored under
          // "LOCAL_COLOR_LOG_STATUS12345".
          StoreMgr.saveBoolean("LOCAL_COLOR_LOG_STATUS" + uid, Boolean.valueOf(ColorDataProvider.this.isColorUser));
        } catch (Exception e) {
          // A parse failure is only printed; the flag and the stored value keep their previous
          // state.
          e.printStackTrace();
        }
      }
    }).setErrorCallback(new OnCsError()
    {
      @Override
      public void onError(int errorCode, String errorMsg)
      {
        // The error is only logged, so isColorUser keeps whatever value it had before this check.
        LogUtil.e(ColorDataProvider.TAG, "checkNewWorkColorStatus failed, msg = " + errorMsg, new Object[0]);
      }
    })
    .sendMessage(message);
  }
}
