/*
 * Event holding a like count and a like total, both zero until set.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event;

public class UserLikeEvent {

    public long likeCount = 0;
    public long likeTotal = 0;

}
