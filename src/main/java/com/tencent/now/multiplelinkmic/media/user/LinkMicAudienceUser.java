/*
 * Starts and stops an audience-side link-mic stream. It creates a download media user in the
 * inherited media room, sets its render target and link values, and subscribes to its stream
 * events. start refuses to run without a room or while already started, and stop removes the media
 * user from the room.
 */
package com.tencent.now.multiplelinkmic.media.user;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.pe.config.PEConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  构建观众连麦用户
 */
public class LinkMicAudienceUser extends LinkMicUser {

    public LinkMicAudienceUser() {
    }

    @Override
    public boolean start() {
        if (mediaRoom == null) {
            LogUtil.e("LinkMic|LinkMicAudienceUser", "startLinkMic mediaRoom == null");
            return false;
        }

        if (started) {
            LogUtil.e("LinkMic|LinkMicAudienceUser", "startLinkMic link mic is start");
            return false;
        }

        // A user left over from an earlier run is stopped and released here. stop removes it from
        // the room but keeps the reference, so this is where it is freed.
        if (mediaUser != null) {
            mediaUser.stop();
            mediaUser.release();
        }
        // 构造连麦用户
        mediaUser = mediaRoom.createUser("downloadUser");
        if (mediaUser == null) {
            LogUtil.e("LinkMic|LinkMicAudienceUser", "startLinkMic mediaUser == null");
            return false;
        }

        // Only these event types are subscribed on the media user.
        List<Integer> list = new ArrayList<>();
        list.add(PEConst.EVENTS.FIRST_VIDEO_BUFFER);
        list.add(PEConst.EVENTS.FIRST_VIDEO_FRAME);
        list.add(PEConst.EVENTS.STREAM_CONNECTED);
        list.add(PEConst.EVENTS.RESOLUTION_CHANGED);
        list.add(PEConst.EVENTS.STREAM_STOPPED);
        list.add(PEConst.EVENTS.STREAM_ERROR);

        if (this.renderRect != null) {
            mediaUser.putValue("render_setRect", renderRect);
        }
        createRender(mediaUser, renderView);
        mediaUser.putValue("toroomsid", roomId);
        mediaUser.putValue("identifier", userId);
        mediaUser.putValue("linkroomkey", sig);

        mediaUser.addEventObserver(eventDelegate, list);
        mediaUser.start();

        // started becomes true only after the media user has started. Every earlier exit returns
        // false and leaves it unchanged.
        started = true;
        enableReceiveAudio(true);

        dispatchEvent(5, new HashMap<>());
        new MonitorLog().setModule("mul_link_mic")
                .appendKey("LinkMicAudienceUser.start")
                .appendPair("userId", userId)
                .appendPair("toUid", toUid)
                .appendPair("roomId", roomId)
                .flush();
        return true;
    }

    @Override
    public boolean stop() {
        // removeUser runs even when the base stop fails, but started is cleared only when the base
        // stop succeeds.
        boolean ret = super.stop();
        if (mediaRoom != null && mediaUser != null) {
            mediaRoom.removeUser(mediaUser);
        }

        if (ret) {
            started = false;
        }
        return ret;
    }
}
