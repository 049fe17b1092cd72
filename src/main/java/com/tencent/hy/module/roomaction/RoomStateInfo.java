package com.tencent.hy.module.roomaction;

/**
 * A room's state as the enter reply, the room info query and the room state pushes give it: live
 * state, speak/text settings and bans, and the pushed state values.
 */
public class RoomStateInfo {
    public int liveState;
    public long lastChatTime;
    public int speakMode;
    public int interval;
    public int codecAbility;
    public int flag;
    public int textLenLimit;
    public int speakDelayTime;
    public boolean textBan;
    public boolean voiceBan;
    public boolean touristBan;
    public boolean touristVoiceBan;
    public boolean touristTextBan;
    public boolean touristTicketBan;
    public int state30;
    public boolean state36;
    public int state37;
    public int state43;
    public boolean memberState51;
    public boolean memberState52;
    public boolean memberState53;
    // chat limits ChatUtil checks that no reply fills under another name
    public boolean selfForbidden;
    public long enterTime;
    public boolean guestLinkForbidden;
    // MusicLogic's accompaniment flags
    public boolean isAccompanyOn;
    public boolean headsetRequired;
    public boolean isInGame;

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
