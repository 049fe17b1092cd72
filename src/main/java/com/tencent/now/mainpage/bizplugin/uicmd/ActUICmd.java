package com.tencent.now.mainpage.bizplugin.uicmd;

import com.tencent.now.mainpage.bizplugin.framework.BaseUICmd;

/**
 * activity 子层界面命令
 */
public class ActUICmd extends BaseUICmd {

}
