package com.tencent.hy.module.room;

import com.tencent.hy.kernel.account.User;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;

/**
 * A User with per-room extras. invisible starts false. mEffect stays null until setChatEffect is
 * called, so getChatEffect may return null.
 */
public class RoomUser extends User {
    /** whether a room user is invisible on the user list */
    boolean invisible = false;
    /** special chat effect */
    public ilive_special_chat_effects_svr.Effect mEffect;

    /**
     * set in-room user's invisibility
     */
    public void setInvisible(boolean i) {
        invisible = i;
    }
    /**
     * get whether the user is invisible on use list
     */
    public boolean isInvisible() {
        return invisible;
    }

    /**
     * get special chat effect
     */
    public ilive_special_chat_effects_svr.Effect getChatEffect() {
        return mEffect;
    }

    /**
     * set special chat effect
     */
    public void setChatEffect(ilive_special_chat_effects_svr.Effect effect) {
        mEffect = effect;
    }

    /** whether the user is the current account (gift lines mark the sender) */
    boolean self = false;
    /** the user's role in a game room's public info */
    String role;

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /** whether the user is the anchor of the room being watched (the danmaku colours the anchor's messages) */
    public boolean isAnchor() {
        com.tencent.now.app.videoroom.logic.RoomContext rc =
                com.tencent.now.app.AppRuntime.getComponent(com.tencent.now.app.roommgr.RoomCenter.class).getRoomContext();
        return rc != null && rc.getAnchorUid() != 0 && rc.getAnchorUid() == getUin();
    }


}
