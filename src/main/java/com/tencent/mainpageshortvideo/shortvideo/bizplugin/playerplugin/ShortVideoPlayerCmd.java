/*
 * An empty subclass of BaseShortVideoUICmd that adds no fields or behavior.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerplugin;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoUICmd;

public class ShortVideoPlayerCmd extends BaseShortVideoUICmd {

}
