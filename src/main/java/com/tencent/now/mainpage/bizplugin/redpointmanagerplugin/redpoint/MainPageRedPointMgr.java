/*
 * Keeps per-position red-point counts and forwards show and hide requests to a tab view held by
 * weak reference. setMainShow must be called first; until then, and after the view is collected,
 * show and hide do nothing. readLocal adds the uploading and upload-failure counts and, when
 * positive, marks position 2. clean drops a position's local count and sends a clear request to
 * the server, ignoring the reply. The lifecycle methods do nothing.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

import android.content.Context;
import android.util.SparseArray;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.pbredpoint.RedPointProtocol;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainPageRedPointMgr implements RuntimeComponent {

  public static boolean enabled = false;
  /**
   * Held weakly so this manager does not keep the view alive.
   */
  private WeakReference<OnRedPointShow> mainShow;
  /**
   * Maps a position to its count; only positive counts are ever stored.
   */
  private SparseArray<Integer> redPointCounts = new SparseArray<>();

  public void setMainShow(OnRedPointShow onRedPointShow) {
    mainShow = new WeakReference<>(onRedPointShow);
  }

  public void readLocal() {
    int point = 0;
    Tuple<Integer> length = new Tuple<>();
    Tuple<Integer> segnum = new Tuple<>();
    // Each count arrives through a Tuple out-parameter and is added only when the call returns
    // non-null and the value is set, so 3 uploading plus 1 failed gives 4 at position 2.
    if (Outsource.IAppApiDef.getUploadingCount(length) != null && length.value != null) {
      point += length.value;
    }
    if (Outsource.IAppApiDef.getUploadFailureCount(segnum) != null && segnum.value != null) {
      point += segnum.value;
    }
    if (point > 0) {
      setRedPointCount(2, point);
      showRedPoint(2);
    }
  }

  /**
   * A zero or negative count is ignored: nothing is stored or shown and any earlier entry stays.
   */
  private void setRedPointCount(int type, int count) {
    if (count > 0) {
      redPointCounts.put(type, count);
      showRedPoint(type);
    }
  }

  public void showUploadFailureRedPoint(int count) {
    setRedPointCount(2, count);
  }

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void onDestroy() {

  }

  public void showRedPoint(int pos) {
    if (mainShow != null) {
      OnRedPointShow mainShow = this.mainShow.get();
      if (mainShow != null) {
        mainShow.showRedPoint(pos);
      }
    }
  }

  public void hideRedPoint(int pos) {
    if (mainShow != null) {
      OnRedPointShow mainShow = this.mainShow.get();
      if (mainShow != null) {
        mainShow.hideRedPoint(pos);
      }
    }
  }

  /**
   * 清掉小红点
   */
  public void clean(int pos) {
    // The local count is removed before the request is sent, whatever the server answers.
    redPointCounts.remove(pos);
    List<Integer> posList = new ArrayList<>();
    posList.add(pos);
    // Sends command type 3 with a one-element position list; the reply is ignored.
    sendRedPointRequest(3, posList, new OnCsRecv() {
      @Override
      public void onRecv(byte[] busiBuf) {
        // do Nothing
      }
    });
  }

  /**
   * Reads the current user's uin at send time; errors and timeouts are dropped silently.
   */
  private void sendRedPointRequest(int type, List<Integer> pos, OnCsRecv onCsRecv) {
    RedPointProtocol.ReqBody reqBody = new RedPointProtocol.ReqBody();
    //获取uid
    reqBody.uint64_uid.set(UserManager.getInstance().getCurrentUser().getUin());
    //拉取的类型
    reqBody.uint32_cmd_type.set(type);
    //拉哪个地方的tab
    reqBody.rpt_red_point_type.set(pos);

    new CsTask()
        .setCmd(12289)
        .setSubCmd(4)
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int resultCode, String resultMsg) {

          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {

          }
        })
        .setRecvCallback(onCsRecv)
        .sendMessage(reqBody);
  }
}
