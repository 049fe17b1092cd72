/*
 * One voice message: its local file, the url and md5 set by upload, its length, sender, and status
 * codes, with state starting at 1.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import com.tencent.hy.module.room.RoomUser;

public class VoiceItem {
    public String localPath;

    public int state = 1;
    public int status;

    public String url;
    public String md5;
    public int length;
    public RoomUser user;
}
