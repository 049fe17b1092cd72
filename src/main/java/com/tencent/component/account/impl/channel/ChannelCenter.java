/*
 * Implements the Channel interface by turning each send into an InnerChannelTask whose error,
 * receive and timeout callbacks forward to the caller's OnChannel listener, then sending the
 * payload. Push receivers, the kickoff listener and channel events are not held here; they go to
 * the PushCenter and CsMgr components looked up from AccountRuntime on each call, so those
 * components must be registered before use. setChannelId and resetStatus do nothing.
 */
package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.push.PushCenter;
import com.tencent.component.interfaces.channel.Channel;

public class ChannelCenter implements Channel
{
    final String logTag = "acc_channel_log";

    /**
     * Hands the kickoff listener to PushCenter during construction, so PushCenter must already be
     * available from AccountRuntime.
     */
    public ChannelCenter(OnInnerKickoff kickoffListener)
    {
        AccountRuntime.getComponent(PushCenter.class).setKickoffListener(kickoffListener);
    }

    @Override
    public void setChannelId(int channel)
    {
    }

    @Override
    public void send(final int cmd, int timeout, final byte[] data, final OnChannel listener)
    {
        // Sends with flag 0, which becomes false on the task.
        send(cmd, timeout, data, listener, 0);
    }

    @Override
    public void send(int cmd, int timeout, byte[] data, final OnChannel listener, int flag)
    {
        // The numeric command goes to setCmd and the timeout value to setSubCmd. Flag 1 sets the
        // task flag to true and any other value to false. The listener is called without a null
        // check, so it must be non-null.
        new InnerChannelTask().setCmd(cmd).setSubCmd(timeout).setOnError(new OnCsError()
        {
            @Override
            public void onError(int type, String errorInfo)
            {
                listener.onFailure(type, errorInfo);
            }
        }).setOnRecv(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] body)
            {
                listener.onResponse(body);
            }
        }).setOnTimeout(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                listener.onTimeout();
            }
        }).setFlag(flag == 1 ? true : false).send(data);
    }

    @Override
    public void send(int cmd, int timeout, byte[] data, final OnChannel listener, int flag, int isNetworkPriority)
    {
        // Forwards to the five-argument send, so only cmd, timeout, data, listener and flag reach
        // the task.
        send(cmd, timeout, data, listener, flag);
    }

    @Override
    public void send(String cmd, byte[] data, final OnChannel listener, int flag)
    {
        // String commands go through setServiceCmd, and this path sets no sub-command on the task.
        new InnerChannelTask().setServiceCmd(cmd).setOnError(new OnCsError()
        {
            @Override
            public void onError(int type, String errorInfo)
            {
                listener.onFailure(type, errorInfo);
            }
        }).setOnRecv(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] body)
            {
                listener.onResponse(body);
            }
        }).setOnTimeout(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                listener.onTimeout();
            }
        }).setFlag(flag == 1 ? true : false).send(data);
    }

    @Override
    @Deprecated
    public void send(String cmd, byte[] data, final OnChannel listener)
    {
        // Uses the legacy command setter and never sets the flag.
        new InnerChannelTask().setLegacyCmd(cmd).setOnError(new OnCsError()
        {
            @Override
            public void onError(int type, String errorInfo)
            {
                listener.onFailure(type, errorInfo);
            }
        }).setOnRecv(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] body)
            {
                listener.onResponse(body);
            }
        }).setOnTimeout(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                listener.onTimeout();
            }
        }).send(data);
    }

    @Override
    public void addPushReceiver(PushReceiver receiver)
    {
        // Receivers are kept by the shared PushCenter, so adding or removing here affects every
        // user of that component.
        AccountRuntime.getComponent(PushCenter.class).addPushReceiver(receiver);
    }

    @Override
    public void removePushReceiver(PushReceiver receiver)
    {
        AccountRuntime.getComponent(PushCenter.class).removePushReceiver(receiver);
    }

    @Override
    public void resetStatus()
    {

    }

    @Override
    public void setOnChannelEvent(OnChannelEvent event)
    {
        // The listener is stored on the CsMgr component, not on this object.
        AccountRuntime.getComponent(CsMgr.class).setOnChannelEvent(event);
    }
}
