/*
 * Describes a song by id, mid, name and singer. It offers a copy constructor, a strict matches
 * check and conversion to the ilive_karaoke_room.SongInfo protobuf message.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

import com.tencent.hy.common.utils.StringUtil;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;

public class SongInfo {
    public String songId;
    public String mid;
    public String songName;
    public String singerName;

    public SongInfo() {
    }

    /**
     * Copies the four string references, so other must be non-null.
     */
    public SongInfo(SongInfo other) {
        this.songId = other.songId;
        this.mid = other.mid;
        this.songName = other.songName;
        this.singerName = other.singerName;
    }

    /**
     * Returns false when the argument is null, or when its name or singer is blank, before any ids
     * are compared. For example, singer "" gives false at once. Otherwise all four fields must be
     * equal, and equals is called on the argument's values, so its songId and mid must be
     * non-null.
     */
    public boolean matches(SongInfo songInfo) {
        if (songInfo == null) {
            return false;
        }

        if (StringUtil.isBlank(songInfo.songName) || StringUtil.isBlank(songInfo.singerName)) {
            return false;
        }

        return (songInfo.songId.equals(songId) && songInfo.songName.equals(songName) && songInfo.mid.equals(mid) && songInfo.singerName.equals(singerName));
    }

    @Override
    public String toString() {
        return "{" +
                "song_id='" + songId +
                ", mid='" + mid + '\'' +
                ", song_name='" + songName + '\'' +
                ", singer_name='" + singerName + '\'' +
                '}';
    }

    /**
     * songInfo must be non-null; its four strings are set directly on the matching protobuf
     * fields.
     */
    public static ilive_karaoke_room.SongInfo toProto(SongInfo songInfo) {
        ilive_karaoke_room.SongInfo protoSong = new ilive_karaoke_room.SongInfo();
        protoSong.song_id.set(songInfo.songId);
        protoSong.mid.set(songInfo.mid);
        protoSong.song_name.set(songInfo.songName);
        protoSong.singer_name.set(songInfo.singerName);

        return protoSong;
    }
}
