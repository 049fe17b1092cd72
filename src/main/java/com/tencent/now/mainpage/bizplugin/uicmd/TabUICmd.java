/*
 * Tab UI command built through static factories that set the inherited cmd code. createForType
 * copies the given type and leaves tabId and subTabId at -1, the unset value. createSelect uses
 * code 5 and createScroll uses code 6, and both fill in the two ids. TabUICmdType is an empty
 * annotation kept only in source.
 */
package com.tencent.now.mainpage.bizplugin.uicmd;

import com.tencent.now.mainpage.bizplugin.framework.BaseUICmd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * tab 界面命令
 */
public class TabUICmd extends BaseUICmd {

    public int tabId = -1;
    public int subTabId = -1;

    public static TabUICmd createForType(int type) {
        TabUICmd cmd = new TabUICmd();
        cmd.cmd = type;
        return cmd;
    }

    public static TabUICmd createSelect(int tabId, int subTabId) {
        TabUICmd cmd = new TabUICmd();
        cmd.cmd = 5;
        cmd.tabId = tabId;
        cmd.subTabId = subTabId;
        return cmd;
    }

    public static TabUICmd createScroll(int tabId, int subTabId) {
        TabUICmd cmd = new TabUICmd();
        cmd.cmd = 6;
        cmd.tabId = tabId;
        cmd.subTabId = subTabId;
        return cmd;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabUICmdType {

    }

}
