/*
 * Supplies the push receiver that LinkMicPushPresenter registers its callback on.
 */
package com.tencent.now.multiplelinkmic.datamodel.adapter;

import com.tencent.now.multiplelinkmic.datamodel.push.IPushReceiver;

public interface LinkMicPushAdapter {
  IPushReceiver getPushReceiver();
}
