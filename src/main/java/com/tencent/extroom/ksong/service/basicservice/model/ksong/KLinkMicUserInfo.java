/*
 * Extends the linked-mic user with karaoke data decoded from an ilive_karaoke_room.UserExtData
 * message: nobility, fan group, song, lyric sync, host flag, stage confirmation timing and karaoke
 * type. Two factories build it. One starts from a KaraokeUserInfo message, and the other from an
 * ExtRoomLinkUserInfo that carries raw extData. Both copy the base fields and then call
 * fillExtData. isSameUserSong compares a record with an older one to decide whether the same
 * performance is still going on.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

import com.tencent.extroom.ksong.service.basicservice.model.ExtRoomLinkUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.FanGroupLogo;
import com.tencent.extroom.ksong.service.basicservice.model.FansGroupInfo;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

/**
 * K歌房间上麦用户信息
 */
public class KLinkMicUserInfo extends ExtRoomLinkUserInfo {
    /**
     * A single statically shared default object, so its fields start at their defaults:
     * karaokeType -1 and upStageState UPing.
     */
    public static KLinkMicUserInfo instance = new KLinkMicUserInfo();

    public int karaokeType = -1;// karaoke_type为1时取1，为2时取0，其余保持-1
    public long nobilityId; // type:uint64 *	用户贵族id
    public int nobilityLevel; // type:uint32	*	用户贵族等级
    public FansGroupInfo fansGroupInfo; // 粉丝团信息
    public SongInfo songInfo;// 歌曲信息
    public LyricSyncInfo lyricSyncInfo;// 歌词同步信息
    public boolean isHost;// 是否是主播本人 *
    public long onstageConfirmTs;  // 上报该事件时的时间戳 *
    public int previewLagency;//上报该事件时选择的延时

    /**
     * 麦上用户状态
     */
    public enum UserUpStageState {
        UPing,
        Success,
        Failed
    }

    /**
     * Every new object starts as UPing, and neither factory changes it.
     */
    public UserUpStageState upStageState = UserUpStageState.UPing;

    /**
     * @param target [IN]要资源更新的旧值
     * @return true:代表该用户仍在演唱同一首歌
     * 根据歌曲信息+用户ID+用户上麦时间戳去判断某一个用户是否还在演唱该歌曲
     */
    public boolean isSameUserSong(KLinkMicUserInfo target) {
        if (target == null || (target.songInfo == null)) {
            return false;
        }

        // target.songInfo.matches(this.songInfo) returns false when this record's song is null or
        // has a blank name or singer, so such a record never counts as the same song, even when
        // uid and startTime agree.
        if ((target.uid == this.uid) && (target.startTime == this.startTime) && (target.songInfo.matches(this.songInfo))) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + "KLinkMicUserInfo{" +
                "nobility_level=" + nobilityLevel +
                ", nobility_id=" + nobilityId +
                ", fan_group_info=" + fansGroupInfo +
                ", song_info=" + songInfo +
                ", sync_lyrics_info=" + lyricSyncInfo +
                ", is_host=" + isHost +
                '}' + " ";
    }

    /**
     * Returns null for null input. Otherwise it copies the base fields, decodes ext_data and fills
     * the karaoke fields; the base extData field is left unset.
     */
    public static KLinkMicUserInfo fromKaraokeUserInfo(ilive_karaoke_room.KaraokeUserInfo info) {
        KLinkMicUserInfo ret = null;
        if (info == null) {
            return ret;
        }
        ret = new KLinkMicUserInfo();
        ret.uid = info.uid.get();
        ret.nickName = info.nick_name.get();
        ret.logoUrl = info.logo_url.get();
        ret.reqLinkMicTime = info.apply_time.get();
        ret.state = info.state.get();
        ret.isTop = (info.is_top.get() == 1);
        ret.startTime = info.start_time.get();
        ret.topTime = info.top_time.get();

        ilive_karaoke_room.UserExtData user_ext_data = new ilive_karaoke_room.UserExtData();
        // A parse failure is only printed, and fillExtData still runs on the message as it stands.
        try {
            user_ext_data.mergeFrom(info.ext_data.get().toByteArray());
        } catch (InvalidProtocolBufferMicroException e1) {
            e1.printStackTrace();
        }

        if (user_ext_data == null) {
            return ret;
        }

        KLinkMicUserInfo.fillExtData(ret,user_ext_data);
        return ret;
    }
    /**
     * Returns a result only when info is non-null and has extData. For example, an info whose
     * getExtData() is null returns null, even though its base fields were already copied into
     * kinfo.
     */
    public static KLinkMicUserInfo fromExtRoomLinkUserInfo(ExtRoomLinkUserInfo info) {
        KLinkMicUserInfo ret = null;
        if (info == null) {
            return ret;
        }
        KLinkMicUserInfo kinfo = new KLinkMicUserInfo();

        kinfo.uid = info.uid;
        kinfo.nickName = info.nickName;
        kinfo.logoUrl = info.logoUrl;
        kinfo.reqLinkMicTime = info.reqLinkMicTime;
        kinfo.state = info.state;
        kinfo.isTop = info.isTop;
        kinfo.startTime = info.startTime;
        kinfo.topTime = info.topTime;

        byte[] data = info.getExtData();
        if (data == null) {
            return ret;
        }

        ilive_karaoke_room.UserExtData user_ext_data = new ilive_karaoke_room.UserExtData();
        // As in fromKaraokeUserInfo, a parse failure is printed and the fields are still filled
        // from the message as it is.
        try {
            user_ext_data.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e1) {
            e1.printStackTrace();
        }

        if (user_ext_data == null) {
            return ret;
        }

        KLinkMicUserInfo.fillExtData(kinfo,user_ext_data);
        ret = kinfo;
        return ret;
    }
    /**
     * Replaces songInfo, fansGroupInfo and lyricSyncInfo with new objects on each call, so earlier
     * nested values are never merged.
     */
    private static void fillExtData(KLinkMicUserInfo ret, ilive_karaoke_room.UserExtData user_ext_data) {
        ret.nobilityLevel = user_ext_data.nobility_level.get();
        ret.nobilityId = user_ext_data.nobility_id.get();
        ret.isHost = user_ext_data.is_host.get();

        ret.songInfo = new SongInfo();
        ret.songInfo.mid = user_ext_data.song_info.mid.get();
        ret.songInfo.songId = user_ext_data.song_info.song_id.get();
        ret.songInfo.songName = user_ext_data.song_info.song_name.get();
        ret.songInfo.singerName = user_ext_data.song_info.singer_name.get();

        ret.fansGroupInfo = new FansGroupInfo();
        ret.fansGroupInfo.level = user_ext_data.fan_group_info.fan_group_level.get();
        ret.fansGroupInfo.logo = new FanGroupLogo();
        ret.fansGroupInfo.logo.background = user_ext_data.fan_group_info.fan_group_logo.fan_group_bg.get();
        ret.fansGroupInfo.logo.frame = user_ext_data.fan_group_info.fan_group_logo.fan_group_frame.get();
        // The fan group name arrives as bytes and is decoded as UTF-8.
        ret.fansGroupInfo.logo.name = user_ext_data.fan_group_info.fan_group_logo.fan_group_name.get().toStringUtf8();
        ret.fansGroupInfo.logo.uid = user_ext_data.fan_group_info.fan_group_logo.fan_group_uid.get();

        ret.lyricSyncInfo = new LyricSyncInfo();
        ret.lyricSyncInfo.lyricsOffset = user_ext_data.sync_lyrics_info.lyrics_offset.get();
        ret.lyricSyncInfo.audioTs = user_ext_data.sync_lyrics_info.audio_ts.get();
        ret.lyricSyncInfo.songLength = user_ext_data.sync_lyrics_info.song_length.get();
        ret.onstageConfirmTs = user_ext_data.onstage_confirm_ts.get();
        ret.previewLagency = user_ext_data.preview_lagency.get();
        // Only karaoke_type 1 and 2 change the field: 1 stays 1 and 2 becomes 0. Any other value,
        // such as 3, leaves karaokeType as it was, which is -1 on a new object.
        if(user_ext_data.karaoke_type.get() == 1)
        {
            ret.karaokeType = 1;
        }else if(user_ext_data.karaoke_type.get() == 2){
            ret.karaokeType = 0;
        }
    }

}
