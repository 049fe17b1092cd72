/*
 * Turns raw link-mic pushes into typed events for a LinkMicPushEvent listener. setAdapter gets an
 * IPushReceiver and registers a callback that routes command 216 to processPushEvent and command
 * 75 to processVideoStateBroadcast. processPushEvent decodes a LinkMicEvent into a
 * LinkMicChangeInfo, and processVideoStateBroadcast decodes a RoomVideoStateBroadcast into a
 * VideoBroadcastEventNew. The listener can be set before or after the adapter, because it is read
 * only when a push is handled. release unregisters the receiver and clears the listener.
 */
package com.tencent.now.multiplelinkmic.datamodel.push;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.datamodel.adapter.LinkMicPushAdapter;
import com.tencent.now.multiplelinkmic.util.LinkMicProtoUtil;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicEvent;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.qt.base.protocol.VideoStateProtos;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class LinkMicPushPresenter {

  /**
   * Obtained from the adapter in setAdapter; it stays null, and nothing is registered, while the
   * adapter is null.
   */
  IPushReceiver pushReceiver;
  /**
   * Null-checked at each delivery, so events decoded while it is unset are dropped.
   */
  LinkMicPushEvent eventListener;
  private final int pushCmd = 216;  //多人连麦通道
  LinkMicPushAdapter adapter;

  public LinkMicPushPresenter() {
  }

  public void setEventListener(LinkMicPushEvent eventListener) {
    this.eventListener = eventListener;
  }

  /**
   * Registration happens right away. With a null adapter any earlier receiver stays in place and
   * registerPushCallback runs on it again.
   */
  public void setAdapter(LinkMicPushAdapter adapter) {
    this.adapter = adapter;
    if (this.adapter != null) {
      this.pushReceiver = adapter.getPushReceiver();
    }
    //注册监听
    registerPushCallback();
  }

  protected void registerPushCallback() {
    if (pushReceiver != null) {
      pushReceiver.register(new PushCallback() {
        @Override
        public void onPush(int cmd, byte[] pb) {
          // Commands other than 216 and 75 are ignored.
          if (cmd == pushCmd) {
            processPushEvent(pb);
          } else if (cmd == 75) {
            processVideoStateBroadcast(pb);
          }

        }
      });
    }
  }

  /**
   * @section 进行监听事件解释
   */
  protected boolean processPushEvent(byte[] pb) {
    // Returns false for null bytes or a null parse result. Otherwise it returns true, even when
    // parsing or the listener threw and the exception was only reported to MonitorLog.
    if (pb == null) {
      return false;
    }
    try {
      // A nano protobuf parseFrom throws on malformed bytes, and that exception is handled by the
      // catch below.
      LinkMicEvent linkMicEvent = LinkMicEvent.parseFrom(pb);
      if (linkMicEvent == null) {
        new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.push.linkMicEvent.null")
            .flush();
        return false;
      }
      // parseChangeInfo always returns a new object, so the listener receives one even for event
      // types it does not fill in.
      ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo = parseChangeInfo(linkMicEvent);
      if (this.eventListener != null) {
        eventListener.onLinkMicStateChanged(linkMicChangeInfo);
      }
    } catch (Exception e) {
      new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.processPushExp")
          .appendPair("message", e.getMessage()).flush();
    }
    return true;
  }

  /**
   * Decodes a command 75 payload. It forwards the event only when the close type is not 10,
   * playing info is present, and VideoChanel is present and equal to 0; every other case is logged
   * and dropped. Only IOException is caught here.
   */
  private void processVideoStateBroadcast(byte[] pb) {
    //视频状态修改
    //把pb的包头砍掉
    ByteArrayInputStream pbStream = new ByteArrayInputStream(pb);
    try {
      // Extracts the length-prefixed body from the raw push; a null or empty result means there is
      // nothing to decode.
      byte[] videoInfoByte = IOUtils.readWLenData(pbStream, true);
      if (videoInfoByte == null || videoInfoByte.length == 0) {
        LogUtil.d("LinkMicPushPresenter", "pb length is invalid!");
        return;
      }
      VideoStateProtos.RoomVideoStateBroadcast videoStateInfo =
          new VideoStateProtos.RoomVideoStateBroadcast();
      videoStateInfo.mergeFrom(videoInfoByte);
      VideoBroadcastEventNew videoBroadcastEvent = new VideoBroadcastEventNew();
      videoBroadcastEvent.timestamp = videoStateInfo.uint64_Uin.get();
      videoBroadcastEvent.eventType = videoStateInfo.OperType.get();
      videoBroadcastEvent.level = videoStateInfo.LiveType.get();
      // count defaults to 0 when CloseType is absent, so only an explicit close type of 10 takes
      // the first branch below.
      videoBroadcastEvent.count =
          videoStateInfo.CloseType.has() ? videoStateInfo.CloseType.get() : 0;
      videoBroadcastEvent.content = videoStateInfo.CloseDescription.get().toStringUtf8();
      // An OperType of 0 becomes -2 before any branch runs; for example, OperType 0 with playing
      // info on channel 0 reaches the listener as -2.
      if (videoBroadcastEvent.eventType == 0) {
        videoBroadcastEvent.eventType = -2;
      }
      // Branch order matters. A close type of 10 is checked before missing playing info, and in
      // both cases eventType is reassigned but the event is only logged, not passed to the
      // listener.
      if (videoBroadcastEvent.count == 10) {
        videoBroadcastEvent.eventType = 6;
        LogUtil.d("LinkMicPushPresenter", "violate supervise");
      } else if (!videoStateInfo.PlayingInfos.has()) {
        videoBroadcastEvent.eventType = -2;
        LogUtil.d("LinkMicPushPresenter", "has none live playing info");
      } else {
        // Delivery needs VideoChanel to be present and equal to 0; an absent field falls through
        // to the log below.
        if (videoStateInfo.VideoChanel.has() && videoStateInfo.VideoChanel.get() == 0) {
          if (eventListener != null) {
            eventListener.onVideoBroadcast(videoBroadcastEvent);
          }
        } else {
          LogUtil.d("LinkMicPushPresenter", "video channel %d not supported!",
              videoStateInfo.VideoChanel.get());
        }
      }
    } catch (IOException e) {
      LogUtil.logException(e);
    }
  }

  /**
   * Works when no adapter was set; the receiver reference itself is kept after unregister.
   */
  public void release() {
    if (this.pushReceiver != null) {
      this.pushReceiver.unregister();
    }
    this.eventListener = null;
  }

  /**
   * Only type 2 fills linkMicList, linkMicId and playType. Any other type yields a
   * LinkMicChangeInfo with none of these set, which is still logged with its type and returned.
   */
  protected ILinkMicStateListener.LinkMicChangeInfo parseChangeInfo(LinkMicEvent linkMicEvent) {
    ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo =
        new ILinkMicStateListener.LinkMicChangeInfo();

    if (linkMicEvent.type == 2) {
      //全量列表 使用中列表
      linkMicChangeInfo.linkMicList = generateLinkMicList(linkMicEvent);
      if (linkMicEvent.list != null) {
        linkMicChangeInfo.linkMicId = linkMicEvent.list.linkMicId;
        linkMicChangeInfo.playType = linkMicEvent.list.playType;
      }
    }
    new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.parsePush")
        .appendPair("type", linkMicEvent.type)
        .appendPair("info", linkMicChangeInfo.toString())
        .flush();
    return linkMicChangeInfo;
  }

  /**
   * Builds users from list.currentList via LinkMicProtoUtil.convertUsers and takes list.ts as the
   * version. With no list it returns a LinkMicList with nothing set rather than null.
   */
  private ILinkMicStateListener.LinkMicList generateLinkMicList(LinkMicEvent linkMicEvent) {
    ILinkMicStateListener.LinkMicList linkMicList = new ILinkMicStateListener.LinkMicList();
    if (linkMicEvent.list != null) {
      linkMicList.users = LinkMicProtoUtil.convertUsers(linkMicEvent.list.linkMicId,
          linkMicEvent.list.currentList);
      LogUtil.i("LinkMicPushPresenter", "generateLinkMicUserList current_list size = "
          + (linkMicList.users == null ? 0 : linkMicList.users.size()));
      linkMicList.version = linkMicEvent.list.ts;
    } else {
      LogUtil.i("LinkMicPushPresenter", "generateLinkMicUserList linkMicEvent.list ==null ");
    }
    return linkMicList;
  }
}
