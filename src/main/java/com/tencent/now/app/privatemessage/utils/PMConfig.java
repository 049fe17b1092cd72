package com.tencent.now.app.privatemessage.utils;

/**
 * Names shown for private message senders that have no nick of their own.
 */
public class PMConfig {
  public static final String DEFAULT_TITLE = "私信";
  public static final String SYSTEM_ACCOUNT_TITLE = "系统消息";
  public static final String NOTICE_ACCOUNT_TITLE = "通知";
  public static final String ASSISTANT_NICK_NAME = "小助手";
  public static final String NOBLE_ASSISTANT_NICK_NAME = "贵族小助手";
  public static final String NOTICE_NICK_NAME = "通知";
}
