/*
 * Holds a seat number, nickname and text; the private constructor forces creation through create,
 * which fills all three in one call.
 */
package com.tencent.now.app.videoroom.Event;

public class UserApplyOnStageEvent {
    public int seat;
    public String text;
    public String nickName;



    private UserApplyOnStageEvent() {

    }

    public static UserApplyOnStageEvent create(int seat, String nickName, String text) {
        UserApplyOnStageEvent event = new UserApplyOnStageEvent();
        event.seat = seat;
        event.nickName = nickName;
        event.text = text;
        return event;
    }
}
