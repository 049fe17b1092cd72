/*
 * Static access point that fetches channel components from AppRuntime by class and constructs a
 * new room or player object on each call. chooseChannel picks between two channel classes by a
 * flag, and createPlayer maps a small integer code to a player class.
 */
package com.tencent.now.framework.component;

import com.tencent.component.av.peplayer.AudioRecordPlayerPE;
import com.tencent.component.av.peplayer.LinkMicPlayerPE;
import com.tencent.component.av.peplayer.PhonePlayerPE;
import com.tencent.component.av.peplayer.PreviewPlayerPE;
import com.tencent.component.av.peplayer.RecordPlayerPE;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.roommgr.logic.action.NowRoom;
import com.tencent.now.framework.channel.AFChannel;
import com.tencent.now.framework.channel.AFChannelPush2Pull;

/**
 * Component. this class should has all applications Components Reference
 */
public class Component {
    public static Channel getChannel() {
        return AppRuntime.getComponent(AFChannel.class);
    }

    /**
     * With usePull false this is the same lookup as getChannel; with true it asks AppRuntime for
     * AFChannelPush2Pull instead.
     */
    public static Channel chooseChannel(boolean usePull) {
        if (usePull) {
            return AppRuntime.getComponent(AFChannelPush2Pull.class);
        } else {
            return getChannel();
        }
    }

    public static RoomInterface createRoom() {
        return new NowRoom();
    }

    /**
     * Only codes 0 through 4 are accepted, and each gives a fresh instance of one player class.
     */
    public static AVPlayer createPlayer(int type) {
        if (type == 0) {
            return new PhonePlayerPE();
        } else if (type == 1) {
            return new RecordPlayerPE();
        } else if (type == 2) {
            return new PreviewPlayerPE();
        } else if (type == 3) {
            return new LinkMicPlayerPE();
        } else if (type == 4) {
            return new AudioRecordPlayerPE();

        }
        // Any other code, such as -1 or 5, ends here, so callers must handle a null player.
        return null;
    }
}
