/*
 * Holds the data from a parsed GetDismissEngPageInfoRsp: anchor profile fields, listener and mic
 * counts, total time, the follow flag and a list of karaoke room entries.
 * ExtRoomImpl.getDestroyRoomInfo parses the channel reply, passes it to fromRsp, and hands the
 * result to its callback.
 */
package com.tencent.extroom.roomframework.protocol.model;

import com.tencent.ilive_karaoke_endpage.ilive_karaoke_endpage;

import java.util.ArrayList;
import java.util.List;

public class DestroyRoomInfo {

    public long anchorUid;
    public String anchorPic;
    public String anchorNick;
    public int listenNum;
    public String roomName;
    public String roomPic;
    public int isFollow;
    public long totalTime;
    public int micNum;

    /**
     * Holds one room_info entry from the response: root room id, user count and picture.
     */
    public static class KaraokeRoomInfo{
        public long rootRoomId;
        public long userNum;
        public String roomPic;
    }

    public List<KaraokeRoomInfo> karaokeRoomList;

    /**
     * Returns null only when rsp is null. Otherwise karaokeRoomList is always a newly allocated
     * list, and it is empty when room_info has no entries, so callers can read its size without a
     * null check.
     */
    public static DestroyRoomInfo fromRsp(ilive_karaoke_endpage.GetDismissEngPageInfoRsp rsp){
        if (rsp == null){
            return null;
        }
        DestroyRoomInfo roomInfo = new DestroyRoomInfo();
        roomInfo.anchorUid = rsp.anchor_uid.get();
        roomInfo.anchorPic = rsp.anchor_pic.get();
        roomInfo.anchorNick = rsp.anchor_nick.get();
        roomInfo.listenNum = rsp.listen_num.get();
        roomInfo.roomName = rsp.room_name.get();
        roomInfo.roomPic = rsp.room_pic.get();
        roomInfo.isFollow = rsp.is_follow.get();
        roomInfo.totalTime = rsp.total_time.get();
        roomInfo.micNum = rsp.mic_num.get();
        roomInfo.karaokeRoomList = new ArrayList<KaraokeRoomInfo>();
        int len = rsp.room_info.size();
        // Each room_info entry becomes one KaraokeRoomInfo, kept in the response's order. For
        // example, three entries produce a list of size 3.
        for (int i = 0 ; i < len ; i++){
            KaraokeRoomInfo info = new KaraokeRoomInfo();
            info.rootRoomId = rsp.room_info.get(i).root_room_id.get();
            info.userNum = rsp.room_info.get(i).user_num.get();
            info.roomPic = rsp.room_info.get(i).room_pic.get();
            roomInfo.karaokeRoomList.add(info);
        }
        return roomInfo;
    }
}
