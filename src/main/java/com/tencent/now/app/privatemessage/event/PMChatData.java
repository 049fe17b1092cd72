/*
 * Plain data holder pairing a peer id with its chat messages.
 */
package com.tencent.now.app.privatemessage.event;

import com.tencent.now.app.privatemessage.data.PMChatMessage;

import java.util.List;

/**
 *  说明: 用于私信模块
 */
public class PMChatData {
  public long peerId;
  public List<PMChatMessage> messages;
}
