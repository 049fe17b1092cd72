/*
 * Registers itself with WnsClient as soon as it is constructed, so every push batch arrives in
 * a(). Receivers are kept in a copy-on-write list without duplicates. Each push is handed to every
 * receiver whose cmd equals the push's cmd. kickoffListener is only stored here.
 */
package com.tencent.component.account.impl.push;

import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the server's pushes from the WNS client and hands each to the receivers registered for
 * its command.
 */
public class PushCenter implements WnsClient.PushListener
{
    OnInnerKickoff kickoffListener;
    /**
     * Copy-on-write lets receivers be added or removed during a delivery; the loop iterates the
     * list as it was when the loop began.
     */
    final CopyOnWriteArrayList<Channel.PushReceiver> receivers = new CopyOnWriteArrayList<Channel.PushReceiver>();

    public PushCenter()
    {
        WnsClient.addPushListener(this);
    }

    public void setKickoffListener(OnInnerKickoff kickoffListener)
    {
        this.kickoffListener = kickoffListener;
    }

    public void addPushReceiver(Channel.PushReceiver receiver)
    {
        // Adding the same receiver twice keeps one entry, so it gets each push once.
        receivers.addIfAbsent(receiver);
    }

    public void removePushReceiver(Channel.PushReceiver receiver)
    {
        receivers.remove(receiver);
    }

    @Override
    public boolean a(PushData[] pushes)
    {
        for (PushData push : pushes)
        {
            for (Channel.PushReceiver receiver : receivers)
            {
                if (receiver.cmd == push.cmd)
                {
                    // The third onPush argument is always null here.
                    receiver.callback.onPush(push.cmd, push.data, null);
                }
            }
        }
        // Every batch is reported as handled, whether or not any receiver matched.
        return true;
    }
}
