// Stand-in for the maker's biz data module (com.tencent.biz.common.module): the red packet data
// the short video red packet screen shows, filled from the draw answer.
package com.tencent.biz.common.module;

import java.io.Serializable;

public class RedPacketData implements Serializable {
    public long packetId;
    private String fromNickName;
    private int money;
    private int packetType;
    private int leftPacketNum;
    private RedPacketShortVideo redPacketShortVideo;
    private RedPacketShortVideo.RedPacketWording wording;

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public int getLeftPacketNum() {
        return leftPacketNum;
    }

    public void setLeftPacketNum(int leftPacketNum) {
        this.leftPacketNum = leftPacketNum;
    }

    public RedPacketShortVideo getRedPacketShortVideo() {
        return redPacketShortVideo;
    }

    public void setRedPacketShortVideo(RedPacketShortVideo redPacketShortVideo) {
        this.redPacketShortVideo = redPacketShortVideo;
    }

    public RedPacketShortVideo.RedPacketWording getWording() {
        return wording;
    }

    public void setWording(RedPacketShortVideo.RedPacketWording wording) {
        this.wording = wording;
    }
}
