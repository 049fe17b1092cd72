/*
 * Keeps, per child tab id, the red dot the server last reported and the dot ids the user has
 * clicked, and notifies Observers when what should show changes. checkRedPoints asks the server,
 * either when called or every 30 minutes from the Timer started in onCreate.
 * handleRedPointResponse then rebuilds validRedPoints, skipping dots already clicked.
 * cancelRedPoint removes a tab's dot, records its id as clicked, notifies observers with the tab
 * id and then tells the server. Clicked ids live only in memory, and onDestroy clears them along
 * with everything else.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.userredpoint.UserRedPointProto;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频间入口红点管理器
 */
public class ChannelRedPointMgr extends Observable implements RuntimeComponent {

  /**
   * 触发检查视频间红点的间隔时间
   */
  private static final long CHECK_POINT_INVERVAL_TIME = 1000 * 60 * 30;

  /**
   * 有效的红点信息列表，key为二级tab的childTabId
   */
  private LongSparseArray<ChannelDotInfo> validRedPoints = new LongSparseArray<>();

  /**
   * 已点击的红点id
   */
  private LongSparseArray<List<Long>> clickedRedPoints = new LongSparseArray<>();

  /**
   * 检查视频间红点的定时器
   */
  private Timer timer;


  @Override
  public void onCreate(Context context) {
    // An existing timer is reused, and each onCreate call schedules one more repeating task on it.
    if (timer == null) {
      timer = new Timer();
    }

    // The first check runs after one full interval of 1,800,000 ms (30 minutes), not immediately.
    // The checks run on the Timer's own thread.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        checkRedPoints();
      }
    }, CHECK_POINT_INVERVAL_TIME, CHECK_POINT_INVERVAL_TIME);

  }

  @Override
  public void onDestroy() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
      // A cancelled Timer cannot take new tasks, so the field is set to null and the next onCreate
      // creates a fresh one.
      timer = null;
    }

    validRedPoints.clear();
    clickedRedPoints.clear();
    // After this, no observer is left to hear further changes.
    deleteObservers();
  }

  @Override
  public synchronized void addObserver(Observer o) {
    super.addObserver(o);
    LogUtil.i("ChannelRedPointMgr", "addObserver: observer changed, notify");
    // Every registered observer is notified, not only the new one, with a null argument, so the
    // new one can read the current state straight away.
    setChanged();
    notifyObservers();
  }

  /**
   * 获取二级tab的红点信息
   *
   * @param childTabId 二级tab id
   */
  public ChannelDotInfo getRedDotInfo(long childTabId) {
    // Returns null when the tab has no stored dot, including after cancelRedPoint removed it.
    return validRedPoints.get(childTabId);
  }

  /**
   * 判断二级tab是否显示红点
   *
   * @param childTabId 二级tab id
   */
  public boolean isRedDotShowing(long childTabId) {

    ChannelDotInfo validRedPoint = validRedPoints.get(childTabId);
    if (validRedPoint == null) {
      LogUtil.i("ChannelRedPointMgr", "isRedDotShowing: mValidRedPoints not has childTabId = "
          + childTabId);
      return false;
    }

    List<Long> invalidRedPoint = clickedRedPoints.get(childTabId);
    if (invalidRedPoint == null) {
      LogUtil.i("ChannelRedPointMgr", "isRedDotShowing: mInvalidRedPoints not has childTabId = "
          + childTabId);
      return true;
    }

    // For example, if tab 5 holds dot 42 and tab 5's clicked list contains 42, the result is
    // false; if it holds dot 43 instead, the result is true.
    boolean isShow = !invalidRedPoint.contains(validRedPoint.redDotId);
    LogUtil.i("ChannelRedPointMgr", "isRedDotShowing: isShow = " + isShow);
    return isShow;
  }

  /**
   * 触发检查视频间二级tab红点
   */
  public void checkRedPoints() {

    UserRedPointProto.GetChannelUserRedDotInfoReq req = new UserRedPointProto.GetChannelUserRedDotInfoReq();
    long myUid = AppRuntime.getAccountInfo().getUid();
    LogUtil.i("ChannelRedPointMgr", "checkRedPoints: myUid is " + myUid);
    req.uid.set(myUid);

    // Sub-command 0x05 queries dots; cancelRedPoint uses 0x06 under the same command.
    new CsTask().setCmd(0x2521)
        .setSubCmd(0x05)
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errorCode, String msg) {
            LogUtil.e("ChannelRedPointMgr",
                "checkRedPoints: error, code is " + errorCode + ", msg is " + msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.w("ChannelRedPointMgr", "checkRedPoints: timeout");
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            LogUtil.i("ChannelRedPointMgr", "checkRedPoints: succeed");
            // The reply is parsed and the maps are changed on whatever thread delivers this
            // callback.
            handleRedPointResponse(data);
          }
        }).sendMessage(req);

  }

  /**
   * 处理响应的红点列表
   */
  private void handleRedPointResponse(byte[] data) {

    UserRedPointProto.GetChannelUserRedDotInfoRsp rsp = new UserRedPointProto.GetChannelUserRedDotInfoRsp();
    try {

      rsp.mergeFrom(data);
      // Runs only after mergeFrom succeeds, so a parse failure keeps the old dots. An empty list
      // clears them all and notifies observers before returning.
      validRedPoints.clear();

      List<UserRedPointProto.RedDotInfo> redDotInfos = rsp.reddots.get();
      // An empty list leaves validRedPoints empty and still notifies.
      if (redDotInfos.size() < 1) {
        LogUtil.w("ChannelRedPointMgr", "addValidRedDot: no red points info");
        setChanged();
        notifyObservers();
        return;
      }

      boolean hasChanged = false;
      for (UserRedPointProto.RedDotInfo redDotInfo : redDotInfos) {
        if (redDotInfo.tab_id.get() != 0) {
          // 只处理二级tab的红点
          continue;
        }

        ChannelDotInfo channelDotInfo = new ChannelDotInfo();
        // Entries are keyed by child tab id, so a later entry for the same tab replaces an earlier
        // one.
        channelDotInfo.childTabId = redDotInfo.tad_id_child.get();
        channelDotInfo.redDotId = redDotInfo.reddot_id.get();
        channelDotInfo.type = redDotInfo.type.get();
        channelDotInfo.uint32Content = redDotInfo.uint32_content.get();
        channelDotInfo.stringContent = redDotInfo.string_content.get();

        // 过滤掉已点击的红点
        List<Long> clickedIDs = clickedRedPoints.get(channelDotInfo.childTabId);
        // Filtering matches both tab and dot id. If tab 5 has clicked id 42 and the reply brings
        // dot 43 for tab 5, dot 43 is stored and shows.
        if (clickedIDs != null && clickedIDs.contains(channelDotInfo.redDotId)) {
          LogUtil
              .w("ChannelRedPointMgr", "addValidRedDot: clicked, id is" + channelDotInfo.childTabId);
          continue;
        }

        validRedPoints.put(channelDotInfo.childTabId, channelDotInfo);
        LogUtil.i("ChannelRedPointMgr",
            "addValidRedDot: not clicked, just add it, id is" + channelDotInfo.childTabId);
        hasChanged = true;
      }

      // hasChanged is set only when at least one dot was stored in this pass.
      if (hasChanged) {
        // 有变化时，进行通知，更新红点
        LogUtil.i("ChannelRedPointMgr", "addValidRedDot: red point changed, just update it");
        setChanged();
        notifyObservers();
      }

    } catch (Exception e) {
      // Any exception, including a parse failure, is logged with an empty message.
      LogUtil.i("ChannelRedPointMgr", "");
    }
  }

  /**
   * 标记红点已点击
   *
   * @param childTabId 二级tab id
   * @param redDotId 对应二级tab的红点id
   */
  private void markClicked(long childTabId, long redDotId) {

    // Each tab's list is created on its first click. Ids are appended without a duplicate check
    // and are removed only by onDestroy.
    List<Long> clickedIDs = clickedRedPoints.get(childTabId);
    if (clickedIDs == null) {
      clickedIDs = new ArrayList<>();
      clickedRedPoints.put(childTabId, clickedIDs);
    }
    clickedIDs.add(redDotId);
  }

  /**
   * 取消二级tab的红点显示，且将本地标记已点击，向服务器告知已点击
   *
   * @param childTabId 当前点击的二级tab id
   */
  public void cancelRedPoint(long childTabId) {

    // No dot, or a dot already clicked, returns here without a server request.
    if (!isRedDotShowing(childTabId)) {
      // 无红点，不用进行取消
      LogUtil.i("ChannelRedPointMgr", "cancelRedPoint: has canceled");
      return;
    }

    // 标记点击的红点id，并取消显示
    long redDotId = validRedPoints.get(childTabId).redDotId;
    // Local state changes and observers are told before the server answers. An error or timeout is
    // only logged, so the dot stays cancelled locally.
    validRedPoints.remove(childTabId);
    markClicked(childTabId, redDotId);
    LogUtil.i("ChannelRedPointMgr", "cancelRedPoint: red dot changed, notify listener");
    setChanged();
    // Here the observers receive the tab id as the argument, while the other notifications in this
    // class pass none.
    notifyObservers(childTabId);

    // 将点击红点的行为告知服务器
    long myUid = AppRuntime.getAccountInfo().getUid();
    LogUtil.i("ChannelRedPointMgr",
        "cancelRedPoint: myUid is " + myUid + ", childTabId is " + childTabId + ", redDotId is "
            + redDotId);

    UserRedPointProto.CancelChannelUserRedDotReq cancelReq = new UserRedPointProto.CancelChannelUserRedDotReq();
    cancelReq.uid.set(myUid);
    cancelReq.reddot_id.set(redDotId);

    new CsTask().setCmd(0x2521)
        .setSubCmd(0x06)
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errorCode, String msg) {
            LogUtil.e("ChannelRedPointMgr",
                "cancelRedPoint: error, code is " + errorCode + ", msg is " + msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("ChannelRedPointMgr", "cancelRedPoint: Timeout");
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {

            UserRedPointProto.CancelChannelUserRedDotRsp rsp = new UserRedPointProto.CancelChannelUserRedDotRsp();
            try {

              rsp.mergeFrom(data);
              // The server's result is only logged and does not change local state.
              LogUtil.i("ChannelRedPointMgr",
                  "cancelRedPoint: succeed! result is " + rsp.result.get());
            } catch (Exception e) {
              LogUtil.i("ChannelRedPointMgr", "");
            }
          }
        }).sendMessage(cancelReq);
  }


}
