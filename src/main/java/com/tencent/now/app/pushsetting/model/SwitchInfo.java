/*
 * Plain holder pairing a switch status with its mode. Both stay 0 when the no-argument constructor
 * is used.
 */
package com.tencent.now.app.pushsetting.model;

/**
 *
 * 开关配置信息
 */

public class SwitchInfo {
    // 开关
    public int status;
    // 模式,推送还是软消息
    public int mode;


    public SwitchInfo() {

    }

    public SwitchInfo(int st, int md) {
        status = st;
        mode = md;
    }
}
