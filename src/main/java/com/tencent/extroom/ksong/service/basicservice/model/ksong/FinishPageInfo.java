/*
 * Mutable bean for a singer's end-of-song result: the singer's uin, avatar and name, a follow
 * flag, the received gift value and the listener count. Each field sits behind a getter and setter
 * pair, and toString prints all six fields.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

/**
 * K歌房间演唱结束页展示信息
 */
public class FinishPageInfo {
    /**
     * 演唱者信息
     */
    private long uin;
    private String avatarUrl;
    private String name;
    /**
     * Read through isFollow, and printed by toString under the key isFollow rather than follow.
     */
    private boolean follow;
    /**
     * 收到的礼物价值
     */
    private int giftValue;

    /**
     * 听友数量
     */
    private int listenerNum;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(int giftValue) {
        this.giftValue = giftValue;
    }

    public int getListenerNum() {
        return listenerNum;
    }

    public void setListenerNum(int listenerNum) {
        this.listenerNum = listenerNum;
    }

    /**
     * The uin accessors come last here, but toString prints uin first.
     */
    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    @Override
    public String toString() {
        return "FinishPageInfo{" +
                "uin=" + uin +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", isFollow=" + follow +
                ", giftValue=" + giftValue +
                ", listenerNum=" + listenerNum +
                '}';
    }
}
