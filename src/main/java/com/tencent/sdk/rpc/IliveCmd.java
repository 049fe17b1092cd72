/*
 * Defines a fixed set of backend commands. Each one carries a command id, a sub-command id, an
 * address, a short-connection port and an l5 string. The three constants differ only in their ids
 * and ports. The setters change enum singletons, so a change made anywhere is seen by every user
 * of that constant.
 */
package com.tencent.sdk.rpc;

/**
 * 注册所有后台地址
 */
public enum IliveCmd //后台 cmd定义
{
    GetFreshUserGift(0x426, 1, "", 5232, ""),      //游戏直播sdk
    SendReportToTdbank(0x4AA, 1, "", 9159, ""),//tdbank上报
    VerifyWtLogin(0x4DC, 1, "", 8213, "");// wt login 验证


    private int cmd;
    private int subCmd;
    private String ip;
    private int port;//普通的短连接端口
    private String l5;//包装成l5后获得的ip和端口信息
    private long uid;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getL5() {
        return l5;
    }

    public void setL5(String l5) {
        this.l5 = l5;
    }

    public long getUid() {
        return uid;
    }

    private IliveCmd(int cmd, int subCmd, String ip, int port, String l5) {
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.ip = ip;
        this.port = port;
        this.l5 = l5;
        // The uid is read once, while the enum class initializes, so the account info must already
        // be available at that point. There is no setter for uid, so later account changes are not
        // picked up.
        this.uid = LoginInfoBridge.getAccountInfo().getUid();
    }


}
