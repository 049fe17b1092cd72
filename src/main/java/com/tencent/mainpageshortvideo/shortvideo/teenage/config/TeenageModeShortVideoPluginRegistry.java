/*
 * Builds the plugins for a teenage-mode short-video page in a fixed order: player, player
 * business, gesture detector, anchor info, then the teenage button. The manager loops over this
 * list by index, so this order is the order in which each plugin receives every view and lifecycle
 * callback.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.config;

import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.gesturedetectorplugin.GestureDetectorPlugin;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerbusinessplugin.PlayerBusinessPlugin;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerplugin.ShortVideoPlayerPlugin;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.teenageplugin.TeenagePlugin;
import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.BaseTeenageShortVideoPlugin;

import java.util.ArrayList;

public class TeenageModeShortVideoPluginRegistry {
	private ArrayList<BaseTeenageShortVideoPlugin> plugins = new ArrayList<BaseTeenageShortVideoPlugin>();

	public ArrayList<BaseTeenageShortVideoPlugin> createPlugins() {
		// Clearing first means a repeated call returns the same list object, holding only new
		// instances rather than a growing pile of them.
		plugins.clear();

		plugins.add(new ShortVideoPlayerPlugin());

		plugins.add(new PlayerBusinessPlugin());

		plugins.add(new GestureDetectorPlugin());

		plugins.add(new AnchorInfoPlugin());

		plugins.add(new TeenagePlugin());

		return plugins;
	}
}
