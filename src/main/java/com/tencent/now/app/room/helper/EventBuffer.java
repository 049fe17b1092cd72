/*
 * Buffers incoming chat events and releases them to listeners a few at a time. addEvent appends
 * until capacity is reached and recomputes how many events one dispatchBatch call may deliver.
 * dispatchBatch hands the oldest events, in arrival order, to every listener and removes them,
 * leaving the rest for later calls.
 */
package com.tencent.now.app.room.helper;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.OnChatListener;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.now.framework.component.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBuffer
{

    private List<ChatEvent> events = new ArrayList<>(100);

    // max receive events
    private int capacity = 160;
    // 权重
    private int weight = 200;

    // 批大小
    private long batchCount = 1L;

    public EventBuffer(int capacity, int weight)
    {
        this.capacity = capacity;
        this.weight = weight;
    }

    // 消费event
    public void dispatchBatch(List<OnChatListener> listeners)
    {
        if (events.size() > 0)
        {
            LogUtil.i("postEventBatch", "mEventHolders.size() is " + events.size());
            int count = 0;
            Iterator<ChatEvent> it = events.iterator();
            while (it.hasNext())
            {
                ChatEvent event = it.next();
                // Only the first batchCount events are delivered and removed; later ones stay
                // queued.
                if (count <= batchCount - 1)
                {
                    for (OnChatListener listener : listeners)
                    {
                        listener.onChatEvent(event);
                    }
                    it.remove();
                    count++;
                }
            }

        }
    }

    // 添加event
    public void addEvent(ChatEvent event)
    {
        // When the buffer is full, the event is dropped and batchCount keeps its value.
        if (events.size() < capacity)
        {
            events.add(event);
            long heartbeatInterval = ((AFChannelPush2Pull) Component.chooseChannel(true))
                    .getHeartbeatInterval() + 1;
            // Grows with queue length, using integer division: 10 queued, weight 200 and a
            // heartbeat interval of 999 give 2000 / 1000 + 1 = 3 events per batch. The +1 on the
            // interval avoids dividing by zero when the interval is 0.
            batchCount = Math.max(events.size() * weight / heartbeatInterval + 1, 1L);
        }
    }
}
