/*
 * Receives WNS client callbacks and mostly just logs them. Two callbacks act: a server state
 * change is forwarded as a Bundle to the registered Channel.OnChannelEvent listener, and login
 * failure code 3020 passes a type-2 kickoff with the server tip to the kickoff listener given at
 * construction. Each listener is checked for null before use; the event listener is set later
 * through setOnChannelEvent.
 */
package com.tencent.component.account.impl.channel;

import android.os.Bundle;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.wns.client.WnsObserver;

import java.util.Map;

public class ChannelObserver extends WnsObserver
{
    /**
     * May be null; onServerLoginFailed checks it before calling.
     */
    OnInnerKickoff kickoffListener;

    /**
     * Null until setOnChannelEvent runs, so state updates that arrive earlier are only logged.
     */
    Channel.OnChannelEvent channelEventListener;

    final String logTag = "channelobserver_log";

    public ChannelObserver(OnInnerKickoff kickoffListener)
    {
        this.kickoffListener = kickoffListener;
    }

    @Override
    public void onAuthFailed(String account, int errCode)
    {
        LogUtil.e(logTag, "onAuthFailed [nameAccount:" + account + ",errCode:" + errCode + "]");
        // Codes 1 and 15 add a second log line; other codes are logged once.
        switch (errCode)
        {
            case 1:
            case 15:
                LogUtil.i(logTag, "onSuicideTime");
                break;
        }
    }

    @Override
    public void onSuicide(int time)
    {
        LogUtil.d(logTag, "start suicide, empty implementation now");
    }

    @Override
    public void onOtherEvent(Message msg)
    {
        LogUtil.i(logTag, "onOtherEvent");
    }

    @Override
    public void onServerStateUpdate(int oldState, int newState)
    {
        LogUtil.d(logTag, "onServerStateUpdate   oldState=" + oldState + ",newState=" + newState);
        // The Bundle carries the event name onServerStateUpdate and both states as ints under
        // oldState and newState.
        if (channelEventListener != null)
        {
            Bundle b = new Bundle();
            b.putString("event", "onServerStateUpdate");
            b.putInt("oldState", oldState);
            b.putInt("newState", newState);
            channelEventListener.onChannelEvent(b);
        }
    }

    @Override
    public void onServerLoginFailed(long uin, int errCode, String tip)
    {
        LogUtil.e(logTag, "onServerLoginFailed [uin:" + uin + ",errCode:" + errCode + "]");
        switch (errCode)
        {
            // logged in from another place
            case 3020:
            {
                LogUtil.e("wns_kickout", "need re-login, sso received:" + tip);
                // The server tip is passed unchanged as the kickoff message.
                if (kickoffListener != null)
                    kickoffListener.onInnerKickoff(2, tip);
            }
        }
    }

    @Override
    public void a(int state, long uin)
    {
        // Only logs; state 0 is logged as true.
        LogUtil.d(logTag, "wns 心跳成功？:" + (state == 0));
    }

    @Override
    public void onInternalError(int i, String s)
    {
        LogUtil.e(logTag, "onInternalError errCode:" + i);
        // Code 562 is ignored; 580 is the only code handled further.
        switch (i)
        {
            case 562:
                break;

            // captive portal network, s carries the ssid type
            case 580:
            {
                int esnameType;
                try
                {
                    // A non-numeric s throws NumberFormatException, which is printed and
                    // swallowed, so the method still returns normally.
                    esnameType = Integer.parseInt(s);
                    LogUtil.e(logTag, "device connected to a captive portal  network , ssid=" + esnameType);
                }
                catch (NumberFormatException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            }
        }
    }

    @Override
    public void onServiceConnected(long uin)
    {
        LogUtil.i(logTag, "onServiceConnected");
    }

    @Override
    public void onExpVersionLimit(int errCode, String message, String url)
    {
        LogUtil.i(logTag, "onExpVersionLimit");

        // Only 1915 adds a detailed log line with message and url.
        switch (errCode)
        {
            case 1915:
                LogUtil.e(logTag, "no permission access beta version,code:" + errCode + ",message:" + message + ",url:" + url);
                break;

            default:
                break;
        }
    }

    @Override
    public void onServerLoginSucc(long uin, int errCode)
    {
        LogUtil.i(logTag, "onServerLoginSucc");
    }

    @Override
    public void onlineStateUpdate()
    {
        LogUtil.i(logTag, "onlineStateUpdate");
    }

    @Override
    public void a(Map<String, Map<String, Object>> userDatas)
    {

    }

    /**
     * Replaces any earlier listener; passing null stops state-update forwarding.
     */
    public void setOnChannelEvent(Channel.OnChannelEvent event)
    {
        this.channelEventListener = event;
    }
}
