package com.tencent.now.mainpage.bizplugin.uicmd;

import com.tencent.now.mainpage.bizplugin.framework.BaseUICmd;

/**
 * 签到命令
 */
public class SignInUICmd extends BaseUICmd {

}
