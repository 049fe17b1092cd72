package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerbusinessplugin;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoUICmd;

/**
 * Commands for the player's page overlays in teenage mode. cmdId 1: show the pause picture (play not
 * allowed on this network).
 */
public class PlayerBusinessCmd extends BaseShortVideoUICmd {
}
