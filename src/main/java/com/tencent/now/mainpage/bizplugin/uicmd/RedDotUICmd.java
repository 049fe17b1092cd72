/*
 * UI command carrying a count, a timestamp and a visibility flag, which start at zero, zero and
 * false.
 */
package com.tencent.now.mainpage.bizplugin.uicmd;

import com.tencent.now.mainpage.bizplugin.framework.BaseUICmd;

/**
 * 显示小红点的命令
 */
public class RedDotUICmd extends BaseUICmd {
    public int count = 0;
    public long timestamp = 0;
    public boolean visible = false;
}
