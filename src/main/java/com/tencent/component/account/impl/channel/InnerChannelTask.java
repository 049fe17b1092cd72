package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.mobileqq.pb.MessageMicro;

/**
 * One request of the account process over the WNS channel: the setters fill a TaskWrapper and
 * send hands it to CsMgr.
 */
public class InnerChannelTask
{
    final CsUtil.TaskWrapper wrapper = new CsUtil.TaskWrapper();

    public InnerChannelTask setCmd(int cmd)
    {
        wrapper.cmd = cmd;
        return this;
    }

    public InnerChannelTask setSubCmd(int subCmd)
    {
        wrapper.subCmd = subCmd;
        return this;
    }

    /**
     * A service command goes out on its own route, without the forward head.
     */
    public InnerChannelTask setServiceCmd(String cmd)
    {
        wrapper.routeKey = cmd;
        return this;
    }

    /**
     * A legacy string command is sent through the forward proxy under that name.
     */
    public InnerChannelTask setLegacyCmd(String cmd)
    {
        wrapper.customKey = cmd;
        return this;
    }

    /**
     * The wait for the answer in seconds (the callers' 2 and 1); CsMgr counts it in ms.
     */
    public InnerChannelTask setTimeout(long timeoutSeconds)
    {
        wrapper.timeoutMs = timeoutSeconds * 1000;
        return this;
    }

    /**
     * The codec flag: true when the body needs the server's codec.
     */
    public InnerChannelTask setFlag(boolean flag)
    {
        wrapper.codec = flag ? 1 : 0;
        return this;
    }

    public InnerChannelTask setOnRecv(OnCsRecv recv)
    {
        wrapper.recvCallback = recv;
        return this;
    }

    public InnerChannelTask setOnError(OnCsError error)
    {
        wrapper.errorCallback = error;
        return this;
    }

    public InnerChannelTask setOnTimeout(OnCsTimeout timeout)
    {
        wrapper.timeoutCallback = timeout;
        return this;
    }

    public void send(MessageMicro msg)
    {
        send(msg.toByteArray());
    }

    public void send(byte[] data)
    {
        wrapper.busiBuf = data;
        AccountRuntime.getComponent(CsMgr.class).send(wrapper);
    }
}
