/*
 * Receives the link-mic state already converted from a server reply.
 */
package com.tencent.now.multiplelinkmic.datamodel;

import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;

public interface OnILiveCsRecv {
  void onRecv(ILinkMicStateListener.LinkMicChangeInfo rsp);
}
