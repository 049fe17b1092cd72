/*
 * Runs a cross-room link-mic session. start creates a download media user for the remote room's
 * stream and switches roles using a business info that carries the link-room signature. It then
 * asks the media room to link to that room and watches the room's STREAM_CONNECTED event. stop
 * asks the room to leave the link and finishes asynchronously on the UI thread, where it removes
 * the user, restores the configured role and reports event type 2.
 */
package com.tencent.now.multiplelinkmic.media.user;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaBusinessInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 构建跨房间连麦用户：stop方法比基类的多一个退出跨房连麦的调用
 */
public class LinkMicInDifferRoomUser extends LinkMicUser {

    /**
     * Sent both as the media user's linkroomkey and to linkRoom, and its bytes go into the
     * role-change info.
     */
    private String linkRoomSig;// 跨房间request返回的sig

    public LinkMicInDifferRoomUser() {
    }

    public void setLinkRoomSig(String linkRoomSig) {
        this.linkRoomSig = linkRoomSig;
    }

    @Override
    public boolean start() {
        if (started) {
            LogUtil.e("LinkMic|LinkMicInDifferRoomUser", "startLinkMic link mic is start");
            return false;
        }

        if (mediaUser != null) {
            mediaUser.stop();
            mediaUser.release();
        }

        // Adds FIRST_AUDIO_FRAME to the events the audience user subscribes to.
        List<Integer> list = new ArrayList<>();
        list.add(PEConst.EVENTS.FIRST_VIDEO_BUFFER);
        list.add(PEConst.EVENTS.FIRST_VIDEO_FRAME);
        list.add(PEConst.EVENTS.FIRST_AUDIO_FRAME);
        list.add(PEConst.EVENTS.STREAM_CONNECTED);
        list.add(PEConst.EVENTS.RESOLUTION_CHANGED);
        list.add(PEConst.EVENTS.STREAM_STOPPED);
        list.add(PEConst.EVENTS.STREAM_ERROR);

        MediaUser user;
        if (mediaRoom == null) {
            LogUtil.e("LinkMic|LinkMicInDifferRoomUser", "startLinkMic mediaRoom == null");
            return false;
        } else { // 构造连麦用户
            user = mediaRoom.createUser("downloadUser");
        }

        if (user == null) {
            LogUtil.e("LinkMic|LinkMicInDifferRoomUser", "link mic download user is null.");
            return false;
        }

        createRender(user, renderView);
        if (renderRect != null) {
            user.putValue("render_setRect", renderRect);
        }

        user.putValue("toroomsid", roomId);
        user.putValue("identifier", toUid);
        user.putValue("linkroomkey", linkRoomSig);
        user.addEventObserver(eventDelegate, list);

        // linkRoomSig must be non-null here, or getBytes() throws NullPointerException. The bytes
        // use the platform default charset.
        MediaBusinessInfo mediaBusinessInfo = new MediaBusinessInfo(0, 5, linkRoomSig.getBytes());
        changeRoles(mediaBusinessInfo);

        // The role change happens before the media user starts and before the room is linked.
        user.start();
        List<Integer> list1 = new ArrayList<>();
        list1.add(PEConst.EVENTS.STREAM_CONNECTED);
        // eventDelegate2 is removed before it is added, so a repeated start subscribes it again
        // only to STREAM_CONNECTED.
        mediaRoom.removeEventObserver(eventDelegate2);
        mediaRoom.addEventObserver(eventDelegate2, list1);
        // The cast keeps only the low 32 bits, so a roomId of 4294967297 reaches linkRoom as 1.
        mediaRoom.linkRoom((int) roomId, toUid, linkRoomSig);

        // mediaUser is replaced only after every earlier step has succeeded.
        this.mediaUser = user;
        started = true;
        enableReceiveAudio(true);

        dispatchEvent(1, new HashMap<>());
        new MonitorLog().setModule("mul_link_mic")
                .appendKey("LinkMicInDifferRoomUser.start")
                .appendPair("userId", userId)
                .appendPair("toUid", toUid)
                .appendPair("roomId", roomId)
                .appendPair("sig", Arrays.toString(sig))
                .appendPair("linkRoomSig", linkRoomSig)
                .flush();
        return true;
    }

    @Override
    public boolean stop() {
        // The link is left only when the base stop succeeds. stopLinkRoom returns true without
        // waiting for its callback.
        boolean ret = super.stop();
        if (ret) {
            ret = stopLinkRoom();
        }
        return ret;
    }

    /**
     * 退出跨房间连麦
     */
    private boolean stopLinkRoom() {
        // Captures the user being stopped, so the deferred cleanup still acts on it if a new start
        // replaces mediaUser in the meantime.
        final MediaUser stoppedUser = mediaUser;
        mediaRoom.removeEventObserver(eventDelegate2);
        mediaRoom.stopLinkRoomWithCallback((type, code, info) -> {
            LogUtil.e("LinkMic|LinkMicInDifferRoomUser", "stop linkRoom type = " + type + ", code = " + code + ", info = " + info);
            // The cleanup is posted to the UI thread, so mediaUser and started change there, after
            // stop has returned.
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    mediaRoom.removeUser(stoppedUser);
                    // If another start has already installed a new user, only the old user is
                    // removed, and the new session's state is left alone.
                    if (mediaUser != stoppedUser) {
                        return;
                    }
                    mediaUser = null;
                    started = false;
                    // Restores the role named by AVConfig.getRoleName() before reporting event
                    // type 2.
                    MediaBusinessInfo mediaBusinessInfo = new MediaBusinessInfo(0, 1, null);
                    mediaBusinessInfo.role = AVConfig.getRoleName();
                    changeRoles(mediaBusinessInfo);
                    dispatchEvent(2, new HashMap<>());
                    LogUtil.i("LinkMic|LinkMicInDifferRoomUser", "stopLinkMic");
                }
            });

        });
        return true;
    }

    /**
     * Forwards each media room event type and message to dispatchEvent. It is registered in start
     * and removed in stopLinkRoom.
     */
    private IMediaEventDelegate eventDelegate2 = new IMediaEventDelegate() {
        @Override
        public void onEvent(int eventType, MediaDictionary eventMsg) {
            LogUtil.v("LinkMic|LinkMicInDifferRoomUser", "media room eventType: " + eventType + ", eventMsg: " + PEConst.EVENTS.getName(eventType));
            dispatchEvent(eventType, eventMsg);
        }
    };
}
