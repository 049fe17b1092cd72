/*
 * Pairs a GiftBroadcastEvent, created empty in the constructor so callers fill its fields
 * directly, with a precalculated remaining balance; the join/exit handler posts one to announce a
 * viewer's car.
 */
package com.tencent.hy.module.room;

import java.io.Serializable;

public class SelfGiftBroadcastEvent  implements Serializable {


    public GiftBroadcastEvent mGiftBroadcastEvent;

    public long preCalcLeftBalance;

    public SelfGiftBroadcastEvent(){
        mGiftBroadcastEvent = new GiftBroadcastEvent();
    }

    @Override
    public String toString() {
        return "SelfGiftBroadcastEvent{" +
               "mGiftBroadcastEvent=" + mGiftBroadcastEvent +
               ", preCalcLeftBalance=" + preCalcLeftBalance +
               '}';
    }
}
