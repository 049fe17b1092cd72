/*
 * Listener that LinkMicPushPresenter calls with decoded results: video state broadcasts from
 * command 75 and link-mic list changes from command 216.
 */
package com.tencent.now.multiplelinkmic.datamodel.push;

import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;

public interface LinkMicPushEvent {
  void onVideoBroadcast(VideoBroadcastEventNew event);

  void onLinkMicStateChanged(ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo);
}
