/*
 * Holds one-to-one chat operations for a target; every method is empty, and getUnreadCount returns
 * -1.
 */
package com.tencent.now.app.privatemessage.logic;

/**
 * 处理一对一聊天内容的逻辑helper
 */

public class PMOneToOneMessageHandler
{
    public PMOneToOneMessageHandler(long target)
    {
    }

    public int getUnreadCount(String msgId)
    {
        return -1;
    }

    public void sendMessage(String content, int msgType)
    {
    }


}
