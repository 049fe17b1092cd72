/*
 * Marker command type with no members of its own; everything comes from BaseShortVideoUICmd.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerplugin;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoUICmd;

public class ShortVideoPlayerCmd extends BaseShortVideoUICmd {
}
