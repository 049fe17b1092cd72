/*
 * Builds the fixed, ordered set of short-video business plugins that the plugin manager attaches
 * to each page. The list order is the order in which every plugin receives attach, lifecycle and
 * page callbacks.
 */
package com.tencent.mainpageshortvideo.shortvideo.config;

import com.tencent.mainpageshortvideo.shortvideo.bizplugin.MorePlugin.MorePlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentPlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.gesturedetectorplugin.GestureDetectorPlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.likeplugin.LikePlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerbusinessplugin.PlayerBusinessPlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerplugin.ShortVideoPlayerPlugin;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.shareplugin.SharePlugin;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;

import java.util.ArrayList;

/**
 * 短视频业务插件管理类
 * 在createPlugins的时候，先创建ShortVideoPlayerPlugin，保证这个Plugin第一个attach
 */
public class ShortVideoPluginRegistry {
    private ArrayList<BaseShortVideoPlugin> plugins = new ArrayList<>();


    public ArrayList<BaseShortVideoPlugin> createPlugins(){
       // Every call returns the same list object, so clearing first keeps repeated calls from
       // piling up duplicate plugins. A caller still holding an earlier result sees that list
       // emptied and refilled.
       plugins.clear();
        // Added first so the player plugin is attached before all the others.
        plugins.add(new ShortVideoPlayerPlugin()); //播放器
        plugins.add(new SVCommentPlugin()); //评论
        plugins.add(new PlayerBusinessPlugin());
        plugins.add(new AnchorInfoPlugin()); //主播信息
        plugins.add(new LikePlugin()); //点赞
        plugins.add(new SharePlugin()); //分享

        plugins.add(new GestureDetectorPlugin()); //手势
        plugins.add(new MorePlugin()); //更多

        return plugins;
    }
}
