/*
 * Plain holder carrying a list of message ids, nothing else.
 */
package com.tencent.now.app.privatemessage.event;

import java.util.List;

/**
 * 私信模块
 * 传递被对方读取的消息信息
 */
public class PMMessageReadData {
  public List<Long> readIds;
}
