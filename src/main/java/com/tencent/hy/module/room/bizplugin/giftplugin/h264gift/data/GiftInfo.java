package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data;

/**
 * An h264 gift animation: what the server names (id, zip url and md5, level, vibration) and where its unzipped
 * resources lie once fetched.
 */
public class GiftInfo {
    public String giftId;
    public String name;
    public int version;
    public String md5;
    public int level;
    public String url;
    // the server's md5 differs from the one stored last time: the local files are stale
    public boolean md5Changed;
    public int vibrate;
    public int vibrateRange;
    public String resDir;
    public String videoPath;
    public String dataJsonPath;
    public String lottieStartPath;
    // a gift effect resource as the gift list names it (GiftEffectInfo)
    public String localPath;
    public int width;
    public int height;
    public int duration;
    public int type;
    public String extra;
}
