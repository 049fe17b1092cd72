package com.tencent.now.app.teenage.msg;

/**
 * function: 青少年模式退出登录消息
 */
public class TeenageLoginOutEvent {
}
