package com.tencent.now.app.teenage.msg;

/**
 * function: 青少年模式切换用户收到的消息
 */
public class TeenageChangeAccountEvent {
}
