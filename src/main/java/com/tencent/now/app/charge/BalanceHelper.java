/*
 * Requests the user's balance over the CS channel and turns each response into a TBalanceEvent
 * posted on NotificationCenter. Both query methods build the same GetBalanceReq and send it
 * asynchronously, with the same callbacks; only how they pick the user id and session key differs.
 * Every successful response goes through handleBalanceRsp, which also updates the static cached
 * balance shared by the whole process.
 */
package com.tencent.now.app.charge;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.pbtdian.pbtdian;

import java.io.IOException;

public class BalanceHelper
{
  /**
   * A process-wide cache starting at 0; only setLeftBalance and a response with result 0 change
   * it.
   */
  private static long leftBalance = 0L;

  static void onBalanceRecv(byte[] paramArrayOfByte)
  {
    handleBalanceRsp(paramArrayOfByte);
  }

  public static long getLeftBalance()
  {
    return leftBalance;
  }

  public static void setLeftBalance(long balance)
  {
    BalanceHelper.leftBalance = balance;
  }

  /**
   * 查询余额
   * @return
   *    true: 查询请求发出成功； false查询请求发送失败
   */
  public static boolean queryBalance()
  {
    // A uid of 0 counts as not logged in: a report is sent and false is returned without any
    // request going out.
    if(AppRuntime.getAccountInfo().getUid() == 0)
    {
      LogUtil.e("BalanceHelper", "user not logined");
      new ReportTask().setTid("personal_live_liveroom_quality").setModule("exception")
      .setAction("uidnull").put("obj1","queryTBalance").send();
      return false;
    }

    pbtdian.GetBalanceReq req = new pbtdian.GetBalanceReq();

    // The id travels as the decimal text of the uid, e.g. uid 12345 becomes the bytes of "12345".
    String suin = String.valueOf(AppRuntime.getAccountInfo().getUid());
    req.user_id.set(ByteStringMicro.copyFrom(suin.getBytes()));

    if(AppRuntime.getAccountInfo().getSigKey() != null) {
      req.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
    }

    req.session_type.set(1);

    // The token is skipped when it is empty or is the literal text "null".
    if(!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken().equals("null"))
    {
      req.from_id.set(ByteStringMicro.copyFrom(NowPluginProxy.getPluginToken().getBytes()));
    }

    // res3 carries the cached balance from before this query, since the response has not arrived
    // yet.
    new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality")
    .setAction("BalanceRequest").put("obj1",TextUtils.isEmpty(suin)?"0":suin).put("res3",String.valueOf(getLeftBalance())).send();

    byte[] req_data = req.toByteArray();

    new CsTask()
    .setCmd(1025).setSubCmd(1)
    .setErrorCallback(new OnCsError() {
      @Override
      public void onError(final int code, final String msg) {
        LogUtil.w("BalanceHelper", "queryTBalance error code= " + code + " msg= " + msg);
      }
    })
    .setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(final byte[] data) {
        BalanceHelper.onBalanceRecv(data);
      }
    })
    .setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        LogUtil.w("BalanceHelper", "queryTBalance timeout");
      }
    })
    .send(req_data);
    // True only means the request was handed to CsTask; errors and timeouts are merely logged and
    // post no event.
    return true;
  }

  private static void handleBalanceRsp(byte[] data)
  {
    // Parses the response and posts one event for any result, unless parsing fails.
    TBalanceEvent balanceEvent = new TBalanceEvent();
    try
    {
      pbtdian.GetBalanceRsp localGetBalanceRsp = new pbtdian.GetBalanceRsp();
      localGetBalanceRsp.mergeFrom(data);
      int i = localGetBalanceRsp.result.get();
      balanceEvent.result = i;
      LogUtil.i("BalanceHelper","tyctest onQueryTBalance result = %d",i);
      // A non-zero result posts an event carrying only the result; uin, balance and allin keep
      // TBalanceEvent defaults, and the cache is untouched.
      if (i != 0)
      {
        NotificationCenter.getInstance().post(balanceEvent);
      }
      else
      {
        String suid = new String(localGetBalanceRsp.user_id.get().toByteArray());
        // An id that does not parse as a long gives uin 0, but the balance is still cached and
        // posted.
        try
        {
          balanceEvent.uin = Long.parseLong(suid);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          balanceEvent.uin = 0L;
        }

        balanceEvent.balance = localGetBalanceRsp.u64_balance.get();
        leftBalance = balanceEvent.balance;
        balanceEvent.allin = localGetBalanceRsp.allin.get();

        new ReportTask().setTid("personal_live_liveroom_quality")
        .setModule("GiftQuality").setAction("BalanceResult")
        .put("obj1", TextUtils.isEmpty(suid) ? "0" : suid).put("res3",String.valueOf(getLeftBalance()))
        .put("obj6",String.valueOf(i)).send();

        LogUtil.i("BalanceHelper", "onQueryTBalance mLeftTBalance = %d", leftBalance);

        NotificationCenter.getInstance().post(balanceEvent);
      }
    }
    catch (IOException localIOException)
    {
      // On a parse failure nothing is posted, so listeners receive no event for this response.
      LogUtil.logException(localIOException);
    }
  }

  public static boolean queryBalanceByUin(final long suid, byte[] ticket)
  {
    // Unlike queryBalance, there is no login check, and it always returns true.
    pbtdian.GetBalanceReq req = new pbtdian.GetBalanceReq();

    String self_uin = String.valueOf(AppRuntime.getAccountInfo().getUid());

    LogUtil.i("BalanceHelper","suin= " + self_uin + " uin= " + suid);

    // When the own uid is 0, the given suid is sent instead, e.g. own uid 0 and suid 678 send
    // "678".
    if("0".equals(self_uin))
      req.user_id.set(ByteStringMicro.copyFrom(String.valueOf(suid).getBytes()));
    else
      req.user_id.set(ByteStringMicro.copyFrom(self_uin.getBytes()));

    // The account's sig key is preferred over ticket; with neither, the request carries no session
    // key.
    if(AppRuntime.getAccountInfo().getSigKey() != null) {
      req.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
    } else if(ticket!=null) {
      req.session_key.set(ByteStringMicro.copyFrom(ticket));
    }
    req.session_type.set(1);
    byte[] req_data = req.toByteArray();

    new CsTask()
    .setCmd(1025).setSubCmd(1)
    .setErrorCallback(new OnCsError() {
      @Override
      public void onError(final int code, final String msg) {
        LogUtil.w("BalanceHelper", "queryTBalance error code= " + code + " msg= " + msg);
      }
    })
    .setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(final byte[] data) {
        BalanceHelper.onBalanceRecv(data);
      }
    })
    .setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        LogUtil.w("BalanceHelper", "queryTBalance timeout");
      }
    })
    .send(req_data);
    return true;
  }
}
