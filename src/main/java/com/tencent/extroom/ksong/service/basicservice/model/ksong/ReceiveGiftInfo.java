/*
 * Pairs a gift value with a count; the only constructor sets both together.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

/**
 * 金银瓜子兑换礼物通知
 */
public class ReceiveGiftInfo {
    //礼物金额
    public long value;
    //礼物数量
    public int count;

    public ReceiveGiftInfo(long value, int count) {
        this.value = value;
        this.count = count;
    }
}
