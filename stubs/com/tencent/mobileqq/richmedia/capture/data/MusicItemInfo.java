// Stand-in for the QQ capture music item (com.tencent.mobileqq.richmedia.capture.data.MusicItemInfo, not served):
// a downloaded music file and the range (ms) of it used under a video.
package com.tencent.mobileqq.richmedia.capture.data;

public class MusicItemInfo {
    public String localPath;
    public int musicStart;
    public int musicEnd;
    /** Music the user picked from own files: only musicStart..musicEnd of it is used. */
    public boolean myMusic;

    public String getLocalPath() {
        return localPath;
    }

    public boolean isMyMusicInfo() {
        return myMusic;
    }

    public MusicItemInfo copy() {
        MusicItemInfo info = new MusicItemInfo();
        info.localPath = localPath;
        info.musicStart = musicStart;
        info.musicEnd = musicEnd;
        info.myMusic = myMusic;
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MusicItemInfo)) {
            return false;
        }
        String other = ((MusicItemInfo) o).localPath;
        return localPath == null ? other == null : localPath.equals(other);
    }

    @Override
    public int hashCode() {
        return localPath == null ? 0 : localPath.hashCode();
    }
}
