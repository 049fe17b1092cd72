package com.tencent.now.app.videoroom.Event;

public class UserApplyOnStageEvent {
    public int seat;
    public String nickName;
    public String uid;



    /**
     * Private so instances come only from create, which fills every field.
     */
    private UserApplyOnStageEvent() {

    }

    public static UserApplyOnStageEvent create(int seat, String uid, String nickName) {
        UserApplyOnStageEvent event = new UserApplyOnStageEvent();
        event.seat = seat;
        event.uid = uid;
        event.nickName = nickName;
        return event;
    }
}
