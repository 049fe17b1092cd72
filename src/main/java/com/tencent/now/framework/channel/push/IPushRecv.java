package com.tencent.now.framework.channel.push;

/**
 * 推送分发的接口
 */
public interface IPushRecv {

    /**
        服务器推送消息过来
     */
    void onRecv(int pushCmd,byte[] data);
}
