/*
 * Converts protobuf LinkMicUser entries into LinkMicUserNative objects, copying roomid as the
 * stream id and uid unchanged.
 */
package com.tencent.now.multiplelinkmic.util;

import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicUser;

import java.util.ArrayList;

public class LinkMicProtoUtil {


    /**
     * Null or empty input yields an empty list, never null. Null entries are skipped, and every
     * user gets the same extraInfo as its nick name.
     */
    public static ArrayList<ILinkMicStateListener.LinkMicUserNative> convertUsers(String extraInfo,LinkMicUser[] users) {
        ArrayList<ILinkMicStateListener.LinkMicUserNative> userNatives
                = new ArrayList<>();
        if (users != null && users.length > 0) {
            for (LinkMicUser user : users) {
                if (user != null) {
                    ILinkMicStateListener.LinkMicUserNative linkMicUserNative
                            = new ILinkMicStateListener.LinkMicUserNative();
                    linkMicUserNative.setStreamId(user.roomid);
                    linkMicUserNative.setUid(user.uid);
                    linkMicUserNative.setNickName(extraInfo);
                    userNatives.add(linkMicUserNative);
                }
            }
        }
        return userNatives;
    }
}
