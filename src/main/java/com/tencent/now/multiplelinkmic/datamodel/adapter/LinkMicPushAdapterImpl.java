/*
 * Returns a new LinkMicPushImpl on every call, so each presenter given this adapter gets its own
 * pair of channel receivers.
 */
package com.tencent.now.multiplelinkmic.datamodel.adapter;

import com.tencent.now.multiplelinkmic.datamodel.push.IPushReceiver;
import com.tencent.now.multiplelinkmic.datamodel.push.LinkMicPushImpl;

public class LinkMicPushAdapterImpl implements LinkMicPushAdapter {

  @Override
  public IPushReceiver getPushReceiver() {
    return new LinkMicPushImpl();
  }
}
