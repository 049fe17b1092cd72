/*
 * Holds one room session as public fields that other code fills in, plus a SimpleRoomStateProfile
 * that is created with the room and keeps it in step with server pushes. The constructor puts the
 * pass room id into roomInfo and the actual room id into currentRoomInfo. The profile's push
 * handlers compare incoming room ids against currentRoomInfo.roomId. After dealloc,
 * getStateProfile returns null.
 */
package com.tencent.hy.module.room;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.roomaction.RoomStateInfo;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.RoomInfo;
import com.tencent.mediasdk.nowsdk.voice.AudioConfig;

import java.util.List;

public class Room {
    public int          roomStatus;
    public int roomType;
    public long           startTime;
    public String title;
    public byte[]         sessionKey;
    public int            roomLevel;
    public List<Integer> adminIdList;
    public List<Integer>  blockedIdList;
    public RoomUser       roomUser;
    // the room's anchor as a chat user (RoomManager fills uin and name from the enter reply)
    public RoomUser       anchorUser = new RoomUser();
    public List<Integer>  pendingIdList;
    public List<Integer> userIdList;
    public int            roomFlags;
    public byte[] payload;
    public byte[] signature;
    public byte[] extraKey;
    public RoomInfo roomInfo;
    public RoomInfo currentRoomInfo;
    public RoomStateInfo roomState;

    /**
     * Static, so one value is shared by every Room instance rather than kept per room.
     */
    public static long sequence;
    public static int roomRefreshIndex;

    public AudioConfig audioConfig;

    public boolean isMuted = false;
    public boolean isLocked;
    public long expireTime;
    public boolean isActive = true;
    public byte[] data;
    public long lastUpdateTime;
    public List<GiftInfo> giftInfos = null;
    public List<Integer> videoIps;
    public List<Integer> videoPorts;
    public List<Integer> voiceIps;
    public List<Integer> voicePorts;
    public long ownerId;
    public long videoId;
    public boolean hostFlag;
    public int roomAttr;
    public byte[] videoSig;
    public byte[] videoKey;
    public byte[] voiceSig;
    public byte[] voiceKey;
    public long videoStreamId;
    public long voiceStreamId;
    public String voicesUrl;
    public int videoMgrIp;
    public boolean useNewVideoUpload;
    public boolean preferSameIp;
    public byte[] streamExtraInfo;

    /**
     * Built with a reference back to this room, and that reference is dropped again in its
     * release; null after dealloc.
     */
    SimpleRoomStateProfile stateProfile = null;

    public Room(long passRoomId, long actualRoomId) {
        // The profile constructor only stores the reference and registers listeners, so it is safe
        // to create it before roomInfo and currentRoomInfo exist.
        stateProfile = new SimpleRoomStateProfile(this);
        roomInfo = new RoomInfo();
        roomInfo.roomId = passRoomId;
        currentRoomInfo = new RoomInfo();
        // currentRoomInfo keeps both ids; only its roomId is what incoming pushes must match.
        currentRoomInfo.roomId = actualRoomId;
        currentRoomInfo.passRoomId = passRoomId;
        roomState = new RoomStateInfo();
    }

    /**
     * Releasing the profile cancels its timer and push listeners before the lists are emptied. The
     * lists are cleared in place rather than replaced, so any other holder of the same list
     * objects sees them empty too.
     */
    public void dealloc() {
        LogUtil.i("Room", "dealloc:");
        if (stateProfile != null)
            stateProfile.release();
        stateProfile = null;
        if (pendingIdList != null) {
            pendingIdList.clear();
        }
        if (userIdList != null) {
            userIdList.clear();
        }
        audioConfig = null;
    }

    public SimpleRoomStateProfile getStateProfile() {
        return stateProfile;
    }
}
