/*
 * Shows a clickable channel label in the room. init hides the label, listens for system notice
 * visibility and, one second later, asks the server for the room's channel info with command
 * 1040/1. A successful reply fills topic and title and shows the label, while any failure hides
 * it. Clicking opens a ChannelDialog for the topic, and both exposure and clicks are reported.
 * unInit nulls channelView, so late timers and replies return early.
 */
package com.tencent.now.app.room.bizplugin.channelplugin;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.ChannelDialog;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;
import com.tencent.room.channel.RoomChannel;

public class ChannelLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

  private static final String LOG_TAG = "ChannelLogic";

  // views


  private ChannelDialog channelDialog;
  private TextView channelView;

  /**
   * Cleared while a system notice is shown. setChannelVisible can show the label only while this
   * is true.
   */
  private boolean channelVisible = true;


  private long roomId;

  private String topic, title;
  private int referer;

  @Override
  public void init(Context activity, RoomContext context) {
    super.init(activity, context);
    channelView = (TextView) findViewById2(R.id.channel_view);
    // Without the view or an activity, nothing else is set up: no listener, no extension and no
    // request.
    if (channelView == null || getActivity() == null) {
      return;
    }
    roomId = context.getMainRoomId();
    referer = context.initArgs.source;
    LogUtil.i(LOG_TAG, "[debug][channel] room referer: " + referer);
    bindClickListener();
    ExtensionCenter.addExtension("extension_on_system_notice_visibility", visibilityExtension);
    // Keyed to this so that unInit's ThreadCenter.clear cancels it. The null check covers a run
    // after unInit has nulled the view.
    ThreadCenter.postDelayedUITask(this, new Runnable() {
      @Override
      public void run() {
        if (channelView != null) {
          requestChannelUrl();
        }
      }
    }, 1000);
  }


  /**
   * 获取房间标签信息
   */
  private void requestChannelUrl() {
    RoomChannel.GetRoomChannelUrlReq req = new RoomChannel.GetRoomChannelUrlReq();
    req.roomId.set(roomId);
    new CsTask().setCmd(1040)
        .setSubCmd(1).setRecvCallback((result) -> {
          // unInit sets channelView to null, so a reply that arrives after teardown is ignored.
          if (channelView == null) {
            return;
          }
          RoomChannel.GetRoomChannelUrlRsp rsp = new RoomChannel.GetRoomChannelUrlRsp();
          try {
            rsp.mergeFrom(result);
            if (rsp.result.get() == 0) {
              RoomChannel.ChannelUrlInfo info = rsp.url_info.get();
              topic = info.topic.get();
              title = info.title.get();
              // An empty title keeps the label's current text, but the label is still shown.
              if (!TextUtils.isEmpty(title)) {
                channelView.setText(title);
              }
              setChannelVisible(true);
              reportView();
              LogUtil.i(LOG_TAG, "[debug][channel] CMD_GET_ROOM_CHANNEL_URL " + roomId +
                  " topic " + topic + " title " + title);
            } else {
              setChannelVisible(false);
              LogUtil.i(LOG_TAG, "[debug][channel] CMD_GET_ROOM_CHANNEL_URL " + roomId +
                  " onRecv result " + rsp.result.get());
            }
          } catch (InvalidProtocolBufferMicroException e) {
            setChannelVisible(false);
            e.printStackTrace();
          }
        }).setTimeoutCallback(() -> {
      LogUtil.i(LOG_TAG, "[debug][channel] CMD_GET_ROOM_CHANNEL_URL " + roomId + " onTimeout");
      setChannelVisible(false);
    }).setErrorCallback((errCode, errMsg) -> {
      LogUtil.i(LOG_TAG, "[debug][channel] CMD_GET_ROOM_CHANNEL_URL " + roomId + " onError code " +
          errCode);
      setChannelVisible(false);
    }).sendMessage(req);
  }


  /**
   * Shows the label only when the caller asks and no system notice has hidden it. For example,
   * with a notice on, a successful reply still leaves the label GONE.
   */
  private void setChannelVisible(boolean visible) {
    if (channelView != null) {
      if (visible && channelVisible) {
        channelView.setVisibility(View.VISIBLE);
      } else {
        channelView.setVisibility(View.GONE);
      }
    }
  }

  private IExtension visibilityExtension = new IExtension() {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void process(ExtensionData data) {
      // A visible notice hides the label and blocks later shows. When the notice goes away, the
      // label returns only if a successful reply stored a non-empty title and topic.
      if (data.getBoolean("visibility", false)) {
        channelView.setVisibility(View.GONE);
        channelVisible = false;
      } else {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(topic)) {
          channelView.setVisibility(View.VISIBLE);
          channelVisible = true;
        }
      }
    }

    @Override
    public void onDestroy() {

    }
  };


  private void bindClickListener() {
    // The label starts hidden until the channel reply decides its visibility.
    channelView.setVisibility(View.GONE);
    channelView.setOnClickListener((view) -> {
      // The network check comes first, so an offline tap shows a toast and opens no dialog.
      if (!ChannelManager.getInstance().isNetworkAvailable()) {
        UIUtil.showToast("当前没有网络连接", true);
        return;
      }
      LogUtil.i(LOG_TAG, "[debug][channel] channel label clicked");
      FragmentManager fragmentManager = getFragmentManager2();
      if (fragmentManager == null) {
        LogUtil.e(LOG_TAG, "[debug][channel] FragmentManager is null");
        return;
      }
      // Each click creates a new dialog, and the field keeps the latest one so that unInit can
      // dismiss it.
      channelDialog = new ChannelDialog();
      channelDialog.setQuery(topic, roomId);
      channelDialog.show(fragmentManager, "channel_list_dialog");
      reportClick();
    });
  }

  @Override
  public void unInit() {
    super.unInit();
    if (channelDialog != null) {
      channelDialog.dismiss();
    }
    ExtensionCenter.removeExtension("extension_on_system_notice_visibility", visibilityExtension);
    // Cancels the delayed channel request if it has not run yet.
    ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
    channelView = null;
  }


  /**
   * 上报曝光
   */
  private void reportView() {
    // The exposure report carries the entry source as obj2, while the click report below sends
    // only the topic.
    new ReportTask().setModule("category_labels").setAction("view").put("obj1", topic).put("obj2",
        referer).send();
  }

  /**
   * 上报点击
   */
  private void reportClick() {
    new ReportTask()
        .setModule("category_labels")
        .setAction("click")
        .put("obj1", topic)
        .send();
  }
}
