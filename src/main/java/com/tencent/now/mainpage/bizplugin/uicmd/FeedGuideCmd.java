/*
 * UI command carrying one guideShown flag, which starts false.
 */
package com.tencent.now.mainpage.bizplugin.uicmd;

import com.tencent.now.mainpage.bizplugin.framework.BaseUICmd;

/**
 * 关注引导消息
 */
public class FeedGuideCmd extends BaseUICmd {
    public boolean guideShown = false;
}
