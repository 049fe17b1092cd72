/*
 * Empty subclass of BaseShortVideoUICmd whose type routes commands to the business executor that
 * PlayerBusinessPlugin registers.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerbusinessplugin;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoUICmd;

public class PlayerBusinessCmd extends BaseShortVideoUICmd {
}
