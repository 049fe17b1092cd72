/*
 * Flat holder of a room member's uid, nickname and avatar, plus flags for silenced, admin, online
 * and speaking.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

/**
 * 房间管理员信息
 **/
public class KRoomAdminInfo {
    public long uid;
    public String nickName;
    public boolean isSilenced;
    public boolean isAdmin;
    public boolean isOnline;
    public String logoUrl;
    public boolean isSpeaking;
}
