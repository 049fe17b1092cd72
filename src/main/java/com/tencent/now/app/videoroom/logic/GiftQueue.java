/*
 * Holds incoming gift broadcasts in six lists and hands them out one at a time in a fixed priority
 * order. add routes each event by sender and giftType. pollGift takes from the first non-empty
 * list in the order self, 104, 105, 101/106, 102, 160, and peekGift returns the event pollGift
 * would take without removing it. Within a list the account's own gifts go to the front. Once a
 * list holds four or more events with another user's gift at its head, the newest one is served
 * first.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.now.app.AppRuntime;

import java.util.LinkedList;

public class GiftQueue {
    private LinkedList<GiftBroadcastEvent> selfQueue = new LinkedList<GiftBroadcastEvent>();
    private LinkedList<GiftBroadcastEvent> roomQueue = new LinkedList<GiftBroadcastEvent>();
    private LinkedList<GiftBroadcastEvent> mcQueue = new LinkedList<GiftBroadcastEvent>();
    private LinkedList<GiftBroadcastEvent> gift102Queue = new LinkedList<GiftBroadcastEvent>();
    private LinkedList<GiftBroadcastEvent> hcQueue = new LinkedList<GiftBroadcastEvent>();
    private LinkedList<GiftBroadcastEvent> vipQueue = new LinkedList<GiftBroadcastEvent>();
    private boolean selfGiftPolled;

    public boolean add(GiftBroadcastEvent o) {
        boolean ret = false;
        if (o != null) {
            LogUtil.i("RichGiftLog", "Add gift to list, Type=%d, Id=%d, Name=%s, uName=%s",
                    o.giftType, o.giftid, o.giftName, o.uName);

            // Gifts whose uin matches the current user go to selfQueue whatever their type; other
            // events with an unlisted type are dropped and add returns false.
            if (o.uin == UserManager.getInstance().getCurrentUser().uin) {
                ret = offerToQueue(selfQueue, o);
            } else {
                switch (o.giftType) {
                    case 101:
                    case 106:
                        ret = offerToQueue(mcQueue, o);
                        break;
                    case 102:
                        ret = offerToQueue(gift102Queue, o);
                        break;
                    case 104:
                        ret = offerToQueue(roomQueue, o);
                        break;
                    case 105:
                        ret = offerToQueue(hcQueue, o);
                        break;
                    case 160:
                        ret = offerToQueue(vipQueue, o);
                        break;
                    default:
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Events from the account's own uin are pushed to the head so they are served before waiting
     * gifts; all others are appended.
     */
    private boolean offerToQueue(LinkedList<GiftBroadcastEvent> queue, GiftBroadcastEvent o) {
        boolean ret = false;
        if (o.uin == AppRuntime.getAccountInfo().getUin()) {
            ret = queue.offerFirst(o);
        } else {
            ret = queue.offer(o);
        }

        return ret;
    }

    public boolean isSelfGiftPolled() {
        return selfGiftPolled;
    }

    public GiftBroadcastEvent pollGift() {
        GiftBroadcastEvent o = pollFrom(selfQueue);
        // Records whether this call took a gift from selfQueue; any poll that does not resets it
        // to false.
        selfGiftPolled = o != null;

        if (o == null) {
            o = pollFrom(roomQueue);
        }
        if (o == null) {
            o = pollFrom(hcQueue);
        }
        if (o == null) {
            o = pollFrom(mcQueue);
        }
        if (o == null) {
            o = pollFrom(gift102Queue);
        }
        if (o == null) {
            o = pollFrom(vipQueue);
        }

        return o;
    }

    private GiftBroadcastEvent pollFrom(LinkedList<GiftBroadcastEvent> queue) {
        GiftBroadcastEvent o = queue.peek();
        // Example: with five other users' gifts queued, the fifth one added is returned and the
        // first four stay; with three queued, the first is returned. An own-account gift at the
        // head is always taken from the head.
        if (o != null && o.uin != AppRuntime.getAccountInfo().getUin() && queue.size() >= 4) {
            o = queue.pollLast();
        } else {
            o = queue.poll();
        }

        return o;
    }

    //获取gift对象，但不从队列里删除
    public GiftBroadcastEvent peekGift() {
        GiftBroadcastEvent o = peekFrom(selfQueue);

        if (o == null) {
            o = peekFrom(roomQueue);
        }
        if (o == null) {
            o = peekFrom(hcQueue);
        }
        if (o == null) {
            o = peekFrom(mcQueue);
        }
        if (o == null) {
            o = peekFrom(gift102Queue);
        }
        if (o == null) {
            o = peekFrom(vipQueue);
        }

        return o;
    }

    /**
     * Applies the same rule as pollFrom so that peekGift and pollGift agree on the next event.
     */
    private GiftBroadcastEvent peekFrom(LinkedList<GiftBroadcastEvent> queue) {
        GiftBroadcastEvent o = queue.peek();
        if (o != null && o.uin != AppRuntime.getAccountInfo().getUin() && queue.size() >= 4) {
            o = queue.peekLast();
        } else {
            o = queue.peek();
        }

        return o;
    }

    public int getTotalSize() {
        LogUtil.e("GiftQueue|GiftAnimation",
                " SQ=" + selfQueue.size() + " rq=" + roomQueue.size() + " mcq=" + mcQueue.size()
                        + " hcq=" + hcQueue.size() + " vip=" + vipQueue.size());
        return selfQueue.size() + roomQueue.size() + gift102Queue.size()
                + mcQueue.size() + hcQueue.size() + vipQueue.size();
    }

    int getSelfQueueSize() {
        return selfQueue.size();
    }


}
